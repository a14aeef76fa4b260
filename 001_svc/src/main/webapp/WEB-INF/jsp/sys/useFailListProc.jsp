<%@ include file="_head.jspf"%>
<!DOCTYPE html>
<table border="1">
<tr><th>No</th><th>Channel</th><th>Ticket</th><th>Merchant</th><th>Error</th><th>Message</th><th>At</th></tr>
<c:forEach items="${useFailList}" var="f">
<tr><td>${f.FAIL_SEQ}</td><td><c:out value="${f.CH_NM} (${f.CH_CD})"/></td><td><c:out value="${f.TICKET_NO}"/></td><td><c:out value="${f.MCNT_NM} (${f.MCNT_ID})"/></td>
	<td><c:out value="${f.ERR_CD}"/></td><td><c:out value="${f.ERR_MSG}"/></td><td><c:out value="${f.REG_DT} ${f.REG_TM}"/></td></tr>
</c:forEach>
</table>
<%@ include file="_paging.jspf"%>
