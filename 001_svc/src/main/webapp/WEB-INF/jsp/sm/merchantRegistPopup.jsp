<%@ include file="_head.jspf" %>
<%-- import platform stores: pick a brand (brandList), its stores not yet here (getMcntList.json), import the checked ones --%>
<h1><spring:message code="menu.6"/>: platformImportMerchantBeforeSelectBrandList</h1>
<select id="brand"><c:forEach items="${brandList}" var="b">
	<option value="<c:out value="${b.BRND_ID}"/>"><c:out value="${b.BRND_ID} ${b.BRND_NM}"/></option></c:forEach></select>
<button type="button" onclick="load(1)">getMcntList</button>
<form action="${empty tp ? '/sm/registPfMcntInfo.do' : '/sm/tpRegistPfMcntInfo.do'}" method="post" onsubmit="pick(this, 'addMcntArr', '^')">
	<input type="hidden" name="csrfToken" value="${sessionScope.CSRF_TOKEN}">
	<input type="hidden" name="addMcntArr">
	<div id="rows"></div>
	<button type="button" id="more" hidden onclick="load(page + 1)">more</button>
	<button type="submit">registPfMcntInfo</button>
</form>
<%@ include file="_pick.jspf" %>
<script>
function load(p) {
	get('/sm/getMcntList.json', {brandId: brand.value, pageCnt: p}, p, function (res) {
		res.mcntList.forEach(function (s) {
			row(s.storeId + ' ' + s.storeName, [brand.value, s.storeId, s.storeName, s.status, s.regDate, s.regTime, s.telNo || ''].map(encodeURIComponent).join(','));
		});
	});
}
</script>
</body>
</html>
