<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%-- LoginSessionFilter forwards here (sessionAuthFailURL) when nobody is logged in --%>
<%-- outside the DispatcherServlet: the texts take the session's language from here --%>
<fmt:setLocale value="${sessionScope['org.springframework.web.servlet.i18n.SessionLocaleResolver.LOCALE']}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta http-equiv="refresh" content="2; url=/login/login.do"><title><spring:message code="adm.title"/></title></head>
<body>
<p><spring:message code="adm.sessionOut"/></p>
<p><a href="/login/login.do"><spring:message code="adm.login"/></a></p>
</body>
</html>
