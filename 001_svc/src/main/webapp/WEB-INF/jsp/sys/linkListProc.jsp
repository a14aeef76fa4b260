<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- channel link list fragment: linkList, pageInfo, iparam.totCnt --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Channel links</title></head>
<body>
<p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p>
<table border="1">
	<tr><th>Channel</th><th>Brand</th><th>Process</th><th>URL</th><th>Class</th><th>Method</th><th>Use</th><th>Registered</th></tr>
	<c:forEach var="r" items="${linkList}">
	<c:url var="m" value="/sys/linkView.do"><c:param name="pageGbn" value="M"/><c:param name="chCd" value="${r.CH_CD}"/>
		<c:param name="brndId" value="${r.BRND_ID}"/><c:param name="procDivCd" value="${r.PROC_DIV_CD}"/></c:url>
	<tr><td><c:out value="${r.CH_NM} [${r.CH_CD}]"/></td><td><c:out value="${r.BRND_NM}"/> <c:if test="${not empty r.BRND_ID}">[<c:out value="${r.BRND_ID}"/>]</c:if></td>
		<td><a href="<c:out value="${m}"/>" target="_blank"><c:out value="${r.PROC_DIV_CD}"/></a></td>
		<td><c:out value="${r.LINK_URL}"/></td><td><c:out value="${r.CLS_NM}"/></td><td><c:out value="${r.METH_NM}"/></td>
		<td><c:out value="${r.USE_YN}"/></td><td><c:out value="${r.REG_DT}"/></td></tr>
	</c:forEach>
</table>
<%@ include file="/WEB-INF/jsp/comm/_paging.jspf" %>
</body>
</html>
