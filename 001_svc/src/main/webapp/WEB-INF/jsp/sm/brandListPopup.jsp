<%@ include file="_head.jspf" %>
<%-- import platform brands: pick an agent (agentList), its brands not yet here (getBrandList.json), import the checked ones --%>
<h1><spring:message code="menu.5"/>: getAgnetList</h1>
<select id="agt"><c:forEach items="${agentList.agentList}" var="a">
	<option value="<c:out value="${a.agentId}&${a.clientId}&${a.secret}"/>"><c:out value="${a.agentId} ${a.agentName}"/></option></c:forEach></select>
<button type="button" onclick="load(1)">getBrandList</button>
<form action="${empty tp ? '/sm/registPfBrandInfo.do' : '/sm/tpRegistPfBrandInfo.do'}" method="post" onsubmit="pick(this, 'addbrndArr', '^')">
	<input type="hidden" name="csrfToken" value="${sessionScope.CSRF_TOKEN}">
	<input type="hidden" name="addbrndArr">
	<div id="rows"></div>
	<button type="button" id="more" hidden onclick="load(page + 1)">more</button>
	<button type="submit">registPfBrandInfo</button>
</form>
<%@ include file="_pick.jspf" %>
<script>
function load(p) {
	get('/sm/getBrandList.json', {agtId: agt.value, pageCnt: p}, p, function (res) {
		res.brandList.forEach(function (b) { row(b.brandId + ' ' + b.brandName, [b.brandId, b.brandName, b.regDate, b.regTime].map(encodeURIComponent).join('&')); });
	});
}
</script>
</body>
</html>
