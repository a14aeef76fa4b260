<%@ include file="_head.jspf"%>
<!DOCTYPE html>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Description</th><th>In use</th><th>URLs</th><th>Registered</th><th></th></tr>
<c:forEach items="${pemsGrpList}" var="g">
<tr><td>${g.PEMS_GRP_ID}</td><td><c:out value="${g.PEMS_GRP_NM}"/></td><td><c:out value="${g.PEMS_GRP_DESC}"/></td><td><c:out value="${g.USE_YN}"/></td>
	<td>${g.URL_CNT}</td><td><c:out value="${g.REG_DT}"/></td><td><a href="pemsGrpModifyView.do?pemsGrpId=${g.PEMS_GRP_ID}" target="_blank">Modify</a></td></tr>
</c:forEach>
</table>
<%@ include file="_paging.jspf"%>
