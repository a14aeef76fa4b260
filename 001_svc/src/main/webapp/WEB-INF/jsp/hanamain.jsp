<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><spring:message code="adm.title"/></title></head>
<body>
<h1><spring:message code="adm.title"/> - <spring:message code="adm.main"/> (hana)</h1>
<p><c:out value="${sessionScope.sessionAdmin.MNG_NM}"/> (<c:out value="${sessionScope.sessionAdmin.MNG_ID}"/>)
	<a href="/hana/login/logout.do"><spring:message code="adm.logout"/></a></p>
<%@ include file="/WEB-INF/jsp/comm/_lang.jspf" %>
<ul>
	<li><spring:message code="menu.9"/>: <a href="/hana/pm/salesGoodsView.do">salesGoodsView</a></li>
	<li><spring:message code="menu.12"/>: <a href="/hana/his/hisView.do">hisView</a></li>
</ul>
</body>
</html>
