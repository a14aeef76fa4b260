<%@ include file="_head.jspf"%>
<!DOCTYPE html>
<table border="1">
<tr><th>No</th><th>Kind</th><th>File type</th><th>State</th><th>Downloads</th><th>From</th><th>To</th><th>Requested by</th><th>Requested at</th><th>File</th><th>Query</th></tr>
<c:forEach items="${downloadList}" var="d">
<tr><td>${d.DOWNLOAD_SEQ}</td><td><c:out value="${d.DOWNLOAD_DIV_CD}"/></td><td><c:out value="${d.FILE_DIV_CD}"/></td><td><c:out value="${d.PROC_STAT_CD}"/></td>
	<td>${d.DOWNLOAD_CNT}</td><td><c:out value="${d.ST_DT}"/></td><td><c:out value="${d.EN_DT}"/></td><td><c:out value="${d.REG_ID}"/></td>
	<td><c:out value="${d.REG_DT} ${d.REG_TM}"/></td>
	<td><c:if test="${not empty d.FILE_URL}"><a href="${fn:escapeXml(d.FILE_URL)}"><c:out value="${empty d.FILE_NM ? d.FILE_URL : d.FILE_NM}"/></a></c:if></td>
	<td><small><c:out value="${d.QUERY_DATA}"/></small></td></tr>
</c:forEach>
</table>
<%@ include file="_paging.jspf"%>
