<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- result of a *Proc.do form post: resMd (resCd, resMsg, result) --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><spring:message code="adm.result"/></title></head>
<body>
<h1><spring:message code="adm.result"/></h1>
<p id="resCd"><c:out value="${resMd.resCd}"/></p>
<p id="resMsg"><c:out value="${resMd.resMsg}"/></p>
<p><a href="<c:out value="${empty header.referer ? '/main.do' : header.referer}"/>">&lt;&lt;</a> <a href="/main.do"><spring:message code="adm.main"/></a></p>
</body>
</html>
