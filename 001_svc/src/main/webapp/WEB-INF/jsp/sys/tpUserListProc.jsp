<%@ include file="_head.jspf"%>
<!DOCTYPE html>
<table border="1">
<tr><th>ID</th><th>Name</th><th>Type</th><th>Channel</th><th>Brand</th><th>Agent</th><th>E-mail</th><th>Phone</th><th>Group</th><th>Approver</th><th>Pwd errors</th><th>Registered</th><th></th></tr>
<c:forEach items="${userList}" var="u">
<tr><td><c:out value="${u.MNG_ID}"/></td><td><c:out value="${u.MNG_NM}"/></td><td><c:out value="${u.DIV_CD}"/></td>
	<td><c:out value="${u.CH_NM}"/></td><td><c:out value="${u.BRND_NM}"/></td><td><c:out value="${u.AGT_ID}"/></td>
	<td><c:out value="${u.EML_ADDR}"/></td><td><c:out value="${u.TEL_NO}"/></td><td><c:out value="${u.PEMS_GRP_NM}"/></td>
	<td><c:out value="${u.APRV_AUTH_YN}"/></td>
	<td><c:out value="${u.PWD_ERR_CNT}"/><c:if test="${u.PWD_ERR_CNT > 0}">
		<form method="post" action="tpResetPwdError.json" target="answer" style="display:inline"><input type="hidden" name="mngId" value="${fn:escapeXml(u.MNG_ID)}"><button>Reset</button></form></c:if></td>
	<td><c:out value="${u.REG_DT}"/></td>
	<td><a href="tpUserPopupView.do?popGbn=M&amp;mngId=${fn:escapeXml(u.MNG_ID)}" target="_blank">Modify</a></td></tr>
</c:forEach>
</table>
<%@ include file="_paging.jspf"%>
<iframe name="answer" style="width:100%;height:60px"></iframe>
