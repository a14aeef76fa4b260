<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="adm" uri="/WEB-INF/tld/adm.tld" %>
<%-- register a category (pageGbn R) or modify one (pageGbn M, categoryInfo); the goods division also registers an xls sheet --%>
<c:if test="${empty u}"><c:set var="u" value="/ctgr/smCategory"/></c:if>
<c:set var="ct" value="${categoryInfo}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Category</title></head>
<body>
<h1>Category <c:out value="${ct.CATEGORY}"/></h1>
<p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p>
<form action="${u}${empty ct ? 'RegistProc' : 'ModifyProc'}.do" method="post" enctype="multipart/form-data">
	<input type="hidden" name="csrfToken" value="${sessionScope.CSRF_TOKEN}">
	<input type="hidden" name="category" value="<c:out value="${ct.CATEGORY}"/>">
	<input type="hidden" name="imgUrl"><input type="hidden" name="oldImgUrl" value="<c:out value="${ct.IMG_URL}"/>">
	<p>Group <adm:selectCategory name="categoryGrpCd" selected="${ct.CATEGORY_GRP_CD}"/></p>
	<p>Name <input name="categoryNm" maxlength="20" value="<c:out value="${ct.CATEGORY_NM}"/>">
		Order <input name="dispOrder" maxlength="3" size="3" value="<c:out value="${ct.DISP_ORDER}"/>">
		External code <input name="extCategory" maxlength="20" value="<c:out value="${ct.EXT_CATEGORY}"/>"></p>
	<p>Image <input type="file" name="imgFile" onchange="this.form.imgUrl.value = this.value"> <c:out value="${ct.IMG_URL}"/></p>
	<button type="submit">Save</button>
</form>
<c:if test="${empty ct and fn:containsIgnoreCase(u, 'pmCategory')}">
<h2>Register from an xls sheet</h2>
<p>Row 1 is a header; columns: group (1-18), name, order, external code, image URL.</p>
<form action="${u}RegistProc.do" method="post" enctype="multipart/form-data">
	<input type="hidden" name="csrfToken" value="${sessionScope.CSRF_TOKEN}">
	<input type="hidden" name="flagExcel" value="T">
	<input type="hidden" name="categoryNm"><input type="hidden" name="dispOrder"><input type="hidden" name="extCategory">
	<input type="file" name="upload" accept=".xls,.xlsx"> <button type="submit">Register the sheet</button>
</form>
</c:if>
</body>
</html>
