<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><spring:message code="adm.title"/></title></head>
<body>
<h1><spring:message code="adm.title"/> - <spring:message code="adm.main"/></h1>
<p><c:out value="${sessionScope.sessionAdmin.MNG_NM}"/> (<c:out value="${sessionScope.sessionAdmin.MNG_ID}"/>)
	<c:out value="${sessionScope.sessionAdmin.connTime}"/>
	<a href="/login/logout.do"><spring:message code="adm.logout"/></a></p>
<%@ include file="/WEB-INF/jsp/comm/_lang.jspf" %>

<%-- the pages of the admin's permission group (PEMS_LIST, stored at login), in the statement's order --%>
<ul>
	<c:forEach var="pems" items="${sessionScope.PEMS_LIST}"><c:if test="${pems.EXP_YN == 'Y'}">
	<li><a href="<c:out value="${pems.URL_ADR}"/>"><c:out value="${pems.URL_NM}"/></a></li></c:if></c:forEach>
	<li><spring:message code="menu.17"/>:
		<form action="/sys/searchAdrCoordinate.json" method="get"><input name="coordinateBrAdr"> <button type="submit">searchAdrCoordinate</button></form></li>
</ul>
</body>
</html>
