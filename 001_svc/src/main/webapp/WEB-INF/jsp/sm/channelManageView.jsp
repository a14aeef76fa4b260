<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="adm" uri="/WEB-INF/tld/adm.tld" %>
<%-- channel list page (u = /sm/channel, or /sm/tpChannel for the twin): search form, list fragment in the frame below --%>
<c:if test="${empty u}"><c:set var="u" value="/sm/channel"/></c:if>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Channels</title></head>
<body>
<h1>Channels</h1>
<p><a href="/main.do">Main</a> | <a href="${u}View.do?pageGbn=R" target="_blank">Register a channel</a></p>
<p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p>
<form action="${u}ListProc.do" method="post" target="list">
	Code <input name="searchChCd"> Name <input name="searchChNm"> Status <input name="searchChStatCd" size="2">
	Rows <adm:selectPaging name="recordCountPerPage"/>
	<button type="submit">Search</button>
</form>
<iframe name="list" src="${u}ListProc.do" style="width:100%;height:480px"></iframe>
</body>
</html>
