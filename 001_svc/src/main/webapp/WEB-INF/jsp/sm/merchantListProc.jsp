<%@ include file="_head.jspf" %>
<%-- list fragment of merchantManageView: mcntList, pageInfo, iparam.totCnt --%>
<c:set var="listUrl" value="${empty tp ? '/sm/merchantListProc.do' : '/sm/tpMerchantListProc.do'}"/>
<table border="1">
	<tr><th>MCNT_ID</th><th>MCNT_NM</th><th>BRND_ID</th><th>BRND_NM</th><th>STAT_CD</th><th>TEL_NO</th><th>ADDR</th><th>STAMP_CNT</th><th>REG_DT</th></tr>
	<c:forEach items="${mcntList}" var="r">
	<tr><td><a target="_top" href="<c:url value="${empty tp ? '/sm/merchantModifyView.do' : '/sm/tpMerchantModifyView.do'}"><c:param name="mcntId" value="${r.MCNT_ID}"/></c:url>"><c:out value="${r.MCNT_ID}"/></a></td>
		<td><c:out value="${r.MCNT_NM}"/></td><td><c:out value="${r.BRND_ID}"/></td><td><c:out value="${r.BRND_NM}"/></td>
		<td><c:out value="${r.STAT_CD}"/></td><td><c:out value="${r.TEL_NO}"/></td><td><c:out value="${r.ADDR}"/></td>
		<td><c:out value="${r.STAMP_CNT}"/></td><td><c:out value="${r.REG_DT}"/></td></tr>
	</c:forEach>
</table>
<%@ include file="_paging.jspf" %>
