<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- category list fragment: cateList, pageInfo, iparam (totCnt, categoryDivCd) --%>
<c:if test="${empty u}"><c:set var="u" value="/ctgr/smCategory"/></c:if>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Categories</title></head>
<body>
<p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p>
<p>Division <c:out value="${iparam.categoryDivCd}"/></p>
<table border="1">
	<tr><th>Code</th><th>Group</th><th>Name</th><th>Order</th><th>External code</th><th>Image</th><th>Registered</th></tr>
	<c:forEach var="r" items="${cateList}">
	<tr><td><a href="<c:out value="${u}View.do?pageGbn=M&category=${r.CATEGORY}"/>" target="_blank"><c:out value="${r.CATEGORY}"/></a></td>
		<td><c:out value="[${r.CATEGORY_GRP_CD}] ${r.CATEGORY_GRP_NM}"/></td><td><c:out value="${r.CATEGORY_NM}"/></td>
		<td><c:out value="${r.DISP_ORDER}"/></td><td><c:out value="${r.EXT_CATEGORY}"/></td>
		<td><c:out value="${r.IMG_URL}"/></td><td><c:out value="${r.REG_DT}"/></td></tr>
	</c:forEach>
</table>
<%@ include file="/WEB-INF/jsp/comm/_paging.jspf" %>
</body>
</html>
