<%@ include file="_head.jspf" %>
<%-- merchants: the search form loads the list (merchantListProc) into the frame below --%>
<c:set var="listUrl" value="${empty tp ? '/sm/merchantListProc.do' : '/sm/tpMerchantListProc.do'}"/>
<h1><spring:message code="menu.6"/></h1>
<p><a href="${empty tp ? '/sm/merchantRegistView.do' : '/sm/tpMerchantRegistView.do'}">merchantRegistView</a>
	<a href="${empty tp ? '/sm/platformImportMerchantBeforeSelectBrandList.do' : '/sm/tpPlatformImportMerchantBeforeSelectBrandList.do'}">platformImportMerchantBeforeSelectBrandList</a></p>
<form action="${listUrl}" target="list">
	<label>searchMcntId <input name="searchMcntId"></label>
	<label>searchMcntNm <input name="searchMcntNm"></label>
	<label>searchBrndNm <input name="searchBrndNm"></label>
	<select name="recordCountPerPage"><option>10</option><option>30</option><option>50</option></select>
	<button type="submit">search</button>
</form>
<iframe name="list" src="${listUrl}" width="100%" height="500"></iframe>
</body>
</html>
