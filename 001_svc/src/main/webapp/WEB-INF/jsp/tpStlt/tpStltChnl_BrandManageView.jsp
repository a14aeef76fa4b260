<%@ include file="/WEB-INF/jsp/tpStlt/_head.jspf" %>
<form action="/tpStlt/tpStltChnl_BrandListProc_Search.do" target="list">
	<select name="stltDivCd"><option value="1">1 day</option><option value="2">2 month</option></select> searchChNm <input name="searchChNm"> searchBrndNm <input name="searchBrndNm">
	<input name="searchStDt" value="${stDt}"> ~ <input name="searchEnDt" value="${enDt}">
	<button type="submit">search</button>
	<button type="submit" formaction="/tpStlt/tpStltChnl_BrandListProc.do">all</button>
	<input type="hidden" name="filePage" value="CH_BR"> <button type="submit" formaction="/sys/reqDownloadProc.json">reqDownloadProc</button>
</form>
<iframe name="list" width="100%" height="500"></iframe>
</body></html>
