<%@ include file="_head.jspf"%>
<!DOCTYPE html>
<table border="1">
<tr><th>Agent</th><th>Service</th><th>Client id</th><th>Secret</th><th>Script key</th><th>Server key</th><th>Registered</th></tr>
<c:forEach items="${platformKeyList}" var="k">
<tr><td><c:out value="${k.AGT_ID}"/></td><td><c:out value="${k.SVC_CD}"/></td><td><c:out value="${k.CLIENT_ID}"/></td><td><c:out value="${k.SECRET_KEY}"/></td>
	<td><c:out value="${k.SC_KEY}"/></td><td><c:out value="${k.SVR_KEY}"/></td><td><c:out value="${k.REG_DT}"/></td></tr>
</c:forEach>
</table>
<c:set var="page" value="${empty iparam.currentPageNo ? 1 : iparam.currentPageNo}"/>
<form method="get"><c:if test="${page > 1}"><button name="currentPageNo" value="${page - 1}">previous</button></c:if>
page ${page}<c:if test="${fn:length(platformKeyList) == 10}"> <button name="currentPageNo" value="${page + 1}">next</button></c:if></form>
