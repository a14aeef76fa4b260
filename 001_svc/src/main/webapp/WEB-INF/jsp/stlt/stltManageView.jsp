<%@ include file="/WEB-INF/jsp/tpStlt/_head.jspf" %>
<c:if test="${empty listUrl}"><c:set var="listUrl" value="/stlt/stltListProc.do"/><c:set var="dlUrl" value="/sys/reqDownloadProc.json"/></c:if>
<form action="${listUrl}" target="list">
	<select name="stltDivCd"><option value="1">1 goods</option><option value="2">2 book</option></select>
	searchStDt <input name="searchStDt"> searchEnDt <input name="searchEnDt"> searchChCd <input name="searchChCd">
	<button type="submit">search</button>
	<select name="fileType"><option>1</option><option>2</option><option>3</option><option>4</option></select>
	<button type="submit" formaction="/stlt/stltListDownload.json">stltListDownload</button>
	<input type="hidden" name="filePage" value="STLT"><button type="submit" formaction="${dlUrl}">${dlUrl}</button>
</form>
<iframe name="list" width="100%" height="500"></iframe>
</body></html>
