<%@ include file="_head.jspf" %>
<%-- list fragment of brandManageView: brandList, pageInfo, iparam.totCnt --%>
<c:set var="listUrl" value="${empty tp ? '/sm/brandListProc.do' : '/sm/tpBrandListProc.do'}"/>
<table border="1">
	<tr><th>BRND_ID</th><th>BRND_NM</th><th>DIV_CD</th><th>AGT_ID</th><th>CATEGORY</th><th>TEL_NO</th><th>IMG_URL</th><th>REG_DT</th><th></th></tr>
	<c:forEach items="${brandList}" var="r">
	<tr><td><c:out value="${r.BRND_ID}"/></td><td><c:out value="${r.BRND_NM}"/></td><td><c:out value="${r.DIV_CD}"/></td>
		<td><c:out value="${r.AGT_ID}"/></td><td><c:out value="${r.CATEGORY}"/></td><td><c:out value="${r.TEL_NO}"/></td>
		<td><c:out value="${r.IMG_URL}"/></td><td><c:out value="${r.REG_DT}"/></td>
		<td><a target="_top" href="<c:url value="${empty tp ? '/sm/brandView.do' : '/sm/tpBrandView.do'}"><c:param name="pageGbn" value="M"/><c:param name="brndId" value="${r.BRND_ID}"/></c:url>">brandView</a>
			<c:if test="${empty tp}"><a target="_top" href="<c:url value="/sm/brandModifyView.do"><c:param name="brndId" value="${r.BRND_ID}"/></c:url>">brandModifyView</a></c:if></td></tr>
	</c:forEach>
</table>
<%@ include file="_paging.jspf" %>
