<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><spring:message code="adm.title"/></title></head>
<body>
<h1>E998</h1>
<p><spring:message code="E998"/></p>
<p><a href="/login/login.do"><spring:message code="adm.login"/></a></p>
</body>
</html>
