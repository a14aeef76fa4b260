<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- a page that could not be shown: resMd (resCd, resMsg), iparam.errorCode --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><spring:message code="adm.title"/></title></head>
<body>
<h1 id="resCd"><c:out value="${iparam.errorCode}"/></h1>
<p id="resMsg"><c:out value="${resMd.resMsg}"/></p>
<p><a href="/main.do"><spring:message code="adm.main"/></a></p>
</body>
</html>
