<%@ include file="_head.jspf"%>
<!DOCTYPE html>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Address</th><th>Link</th><th>Parent</th><th>Level</th><th>Order</th><th>Shown</th><th>Registered</th><th></th></tr>
<c:forEach items="${pemsUrlList}" var="u">
<tr><td>${u.URL_ID}</td><td><c:out value="${u.URL_NM}"/></td><td><c:out value="${u.URL_ADR}"/></td><td><c:out value="${u.LINK}"/></td><td><c:out value="${u.UP_URL_ID}"/></td>
	<td>${u.URL_LEVEL}</td><td>${u.DISP_ORDER}</td><td><c:out value="${u.EXP_YN}"/></td><td><c:out value="${u.REG_DT}"/></td>
	<td><a href="pemsUrlPopupView.do?popGbn=M&amp;urlId=${u.URL_ID}" target="_blank">Modify</a></td></tr>
</c:forEach>
</table>
<%@ include file="_paging.jspf"%>
