<%@ include file="_head.jspf" %>
<%-- brands: the search form loads the list (brandListProc) into the frame below --%>
<c:set var="listUrl" value="${empty tp ? '/sm/brandListProc.do' : '/sm/tpBrandListProc.do'}"/>
<h1><spring:message code="menu.5"/></h1>
<p><a href="${empty tp ? '/sm/brandRegistView.do' : '/sm/tpBrandRegistView.do'}">brandRegistView</a>
	<a href="${empty tp ? '/sm/getAgnetList.do' : '/sm/tpGetAgnetList.do'}">getAgnetList</a>
	<a href="/sm/platformBrandList.json">platformBrandList</a> <a href="/sm/getAllBrandList.json">getAllBrandList</a></p>
<form action="${listUrl}" target="list">
	<label>searchBrndId <input name="searchBrndId"></label>
	<label>searchBrndNm <input name="searchBrndNm"></label>
	<select name="recordCountPerPage"><option>10</option><option>30</option><option>50</option></select>
	<button type="submit">search</button>
</form>
<iframe name="list" src="${listUrl}" width="100%" height="500"></iframe>
</body>
</html>
