<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty mainUrl}"><c:set var="mainUrl" value="/main.do"/></c:if>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><spring:message code="adm.title"/></title></head>
<body>
<h1><spring:message code="adm.title"/></h1>
<%@ include file="/WEB-INF/jsp/comm/_lang.jspf" %>

<h2><spring:message code="adm.login"/></h2>
<form id="loginForm" action="/login/tpLoginCheck.json" method="post">
	<label><spring:message code="adm.id"/> <input name="mngId" required></label>
	<label><spring:message code="adm.pwd"/> <input type="password" name="pwd" required></label>
	<button type="submit"><spring:message code="adm.login"/></button>
</form>

<h2><spring:message code="adm.tempPwd"/></h2>
<form id="tempPwdForm" action="/tpSendTempPassword.json" method="post">
	<label><spring:message code="adm.id"/> <input name="mngId" required></label>
	<button type="submit"><spring:message code="adm.tempPwd"/></button>
</form>

<p id="msg"></p>

<script>
// both forms post to .json handlers: send them form-encoded and show the answer's message
function ajaxForm(form, onOk) {
	form.onsubmit = function (e) {
		e.preventDefault();
		fetch(form.action, {method: 'POST', body: new URLSearchParams(new FormData(form))})
			.then(function (r) { return r.json(); })
			.then(function (j) {
				var res = j.resMd || j;
				if (res.resCd === '0000') { onOk(); } else { document.getElementById('msg').textContent = res.resCd + ' ' + res.resMsg; }
			});
	};
}
ajaxForm(document.getElementById('loginForm'), function () { location.href = '${mainUrl}'; });
ajaxForm(document.getElementById('tempPwdForm'), function () {
	document.getElementById('msg').textContent = '<spring:message code="adm.tempPwd.done" javaScriptEscape="true"/>';
});
</script>
</body>
</html>
