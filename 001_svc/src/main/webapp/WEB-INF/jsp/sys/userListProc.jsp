<%@ include file="_head.jspf"%>
<!DOCTYPE html>
<table border="1">
<tr><th>ID</th><th>Name</th><th>Type</th><th>Channel</th><th>Brand</th><th>Mapped channels</th><th>Mapped brands</th><th>E-mail</th><th>Phone</th><th>Group</th><th>Pwd errors</th><th>Registered</th><th></th></tr>
<c:forEach items="${userList}" var="u">
<tr><td><c:out value="${u.MNG_ID}"/></td><td><c:out value="${u.MNG_NM}"/></td><td><c:out value="${u.DIV_CD}"/></td>
	<td><c:out value="${u.CH_NM}"/></td><td><c:out value="${u.BRND_NM}"/></td>
	<td><c:forEach items="${mngChList}" var="m"><c:if test="${m.MNG_ID == u.MNG_ID}"><c:out value="${m.CH_NM}"/> </c:if></c:forEach></td>
	<td><c:forEach items="${mngBrndList}" var="m"><c:if test="${m.MNG_ID == u.MNG_ID}"><c:out value="${m.BRND_NM}"/> </c:if></c:forEach></td>
	<td><c:out value="${u.EML_ADDR}"/></td><td><c:out value="${u.TEL_NO}"/></td><td><c:out value="${u.PEMS_GRP_NM}"/></td>
	<td><c:out value="${u.PWD_ERR_CNT}"/></td><td><c:out value="${u.REG_DT}"/></td>
	<td><a href="userPopupView.do?popGbn=M&amp;mngId=${fn:escapeXml(u.MNG_ID)}" target="_blank">Modify</a></td></tr>
</c:forEach>
</table>
<%@ include file="_paging.jspf"%>
