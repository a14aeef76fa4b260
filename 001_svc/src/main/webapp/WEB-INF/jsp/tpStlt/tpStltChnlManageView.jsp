<%@ include file="/WEB-INF/jsp/tpStlt/_head.jspf" %>
<form action="/tpStlt/tpStltChnlListProc_Search.do" target="list">
	<select name="pageGbn"><option value="1">1 day</option><option value="2">2 month</option></select> searchChCd <input name="searchChCd"> searchChNm <input name="searchChNm">
	<input name="searchStDt" value="${stDt}"> ~ <input name="searchEnDt" value="${enDt}">
	<button type="submit">search</button>
	<button type="submit" formaction="/tpStlt/tpStltChnlListProc.do">all</button>
	<input type="hidden" name="filePage" value="BR_CHNL_REP"><select name="stltDivCd"><option>1</option><option>2</option><option>3</option><option>4</option></select> <button type="submit" formaction="/sys/reqDownloadProc.json">reqDownloadProc</button>
</form>
<iframe name="list" width="100%" height="500"></iframe>
</body></html>
