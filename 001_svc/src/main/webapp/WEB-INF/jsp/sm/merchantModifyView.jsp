<%@ include file="_head.jspf" %>
<%-- one merchant (mcntInfo) with the stamps the platform has for it (stampList): modify it, add or delete stamps --%>
<c:set var="mcnt" value="${mcntInfo}"/>
<h1><spring:message code="menu.6"/>: <c:out value="${mcnt.MCNT_NM}"/></h1>
<table border="1">
	<c:forEach items="MCNT_ID,BRND_ID,BRND_NM,AGT_ID,clientAgtId,STAT_CD,ADDR,IMG_URL,REG_DT" var="k">
	<tr><th>${k}</th><td id="${k}"><c:out value="${mcnt[k]}"/></td></tr>
	</c:forEach>
</table>
<h2>stampList</h2>
<table border="1">
	<c:forEach items="${stampList}" var="s">
	<tr><td class="stamp"><c:out value="${s.STAMP_NO}"/></td><td><c:out value="${s.REG_DT}"/></td>
		<td><form class="del" action="/sm/stampDelete.json" method="post">
			<input type="hidden" name="mcntId" value="<c:out value="${mcnt.MCNT_ID}"/>">
			<input type="hidden" name="stampNo" value="<c:out value="${s.STAMP_NO}"/>">
			<button type="submit">stampDelete</button></form></td></tr>
	</c:forEach>
</table>
<form action="${empty tp ? '/sm/modifyMerchantInfo.do' : '/sm/tpModifyMerchantInfo.do'}" method="post" enctype="multipart/form-data" onsubmit="types(this); stamps(this)">
	<input type="hidden" name="mcntId" value="<c:out value="${mcnt.MCNT_ID}"/>">
	<input type="hidden" name="brndId" value="<c:out value="${mcnt.BRND_ID}"/>">
	<input type="hidden" name="oldImgUrl" value="<c:out value="${mcnt.IMG_URL}"/>">
	<input type="hidden" name="platformStampNo">
	<%@ include file="_merchantForm.jspf" %>
	<button type="submit">modifyMerchantInfo</button>
</form>
<%@ include file="_stampXls.jspf" %>
<script>
// the store keeps its stamps and gets the new ones (platformStampNo is the whole list)
function stamps(form) {
	var all = Array.prototype.map.call(document.querySelectorAll('td.stamp'), function (td) { return td.textContent; });
	form.platformStampNo.value = all.concat(form.stampNo.value.split(',')).filter(Boolean).join(',');
}
Array.prototype.forEach.call(document.querySelectorAll('form.del'), function (form) {
	form.onsubmit = function (e) {
		e.preventDefault();
		fetch(form.action, {method: 'POST', body: new URLSearchParams(new FormData(form))}).then(function (r) { return r.json(); }).then(function (j) {
			var res = j.resMd || j;
			if (res.resCd === '0000') { location.reload(); } else { document.getElementById('msg').textContent = res.resCd + ' ' + res.resMsg; }
		});
	};
});
</script>
</body>
</html>
