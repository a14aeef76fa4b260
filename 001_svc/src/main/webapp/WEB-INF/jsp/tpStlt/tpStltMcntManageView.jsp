<%@ include file="/WEB-INF/jsp/tpStlt/_head.jspf" %>
<form action="/tpStlt/tpStltMcntListProc_Search.do" target="list">
	<select name="pageGbn"><option value="1">1 day</option><option value="2">2 month</option></select> searchMcntNm <input name="searchMcntNm" list="acMcnt" oninput="ac(this, '/tpStlt/autoCompleteMcntNm.do', 'MCNT_NM')"><datalist id="acMcnt"></datalist>
	<input name="searchStDt" value="${stDt}"> ~ <input name="searchEnDt" value="${enDt}">
	<button type="submit">search</button>
	<button type="submit" formaction="/tpStlt/tpStltMcntListProc.do">all</button>
	<input type="hidden" name="filePage" value="BR_MCNT_REP"><select name="stltDivCd"><option>1</option><option>2</option><option>3</option><option>4</option></select> <button type="submit" formaction="/sys/reqDownloadProc.json">reqDownloadProc</button>
</form>
<iframe name="list" width="100%" height="500"></iframe>
</body></html>
