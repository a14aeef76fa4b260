<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%-- LoginSessionFilter forwards /gmg requests here when nobody is logged in --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta http-equiv="refresh" content="2; url=/gmg/login.do"><title><spring:message code="adm.title"/></title></head>
<body>
<p><spring:message code="adm.sessionOut"/></p>
<p><a href="/gmg/login.do"><spring:message code="adm.login"/></a></p>
</body>
</html>
