<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- ExceptionView (BizViewException) forwards here with the request attributes resCd and resMsg --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><spring:message code="adm.title"/></title></head>
<body>
<h1><c:out value="${resCd}"/></h1>
<p><c:out value="${resMsg}"/></p>
<p><a href="/main.do"><spring:message code="adm.main"/></a></p>
</body>
</html>
