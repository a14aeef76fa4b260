<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="adm" uri="/WEB-INF/tld/adm.tld" %>
<%-- category list page of one division (u = /ctgr/smCategory, /ctgr/pmCategory or their tp twins): search form, list fragment in the frame below --%>
<c:if test="${empty u}"><c:set var="u" value="/ctgr/smCategory"/></c:if>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Categories</title></head>
<body>
<h1>Categories <c:out value="${u}"/></h1>
<p><a href="/main.do">Main</a> | <a href="${u}View.do?pageGbn=R" target="_blank">Register a category</a></p>
<p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p>
<form action="${u}ListProc.do" method="post" target="list">
	Group <adm:selectCategory name="searchCategoryGrpCd" useTitle="true" title="(all)"/>
	Name <input name="searchCategoryNm">
	Rows <adm:selectPaging name="recordCountPerPage"/>
	<button type="submit">Search</button>
</form>
<iframe name="list" src="${u}ListProc.do" style="width:100%;height:480px"></iframe>
</body>
</html>
