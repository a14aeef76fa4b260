<%@ include file="/WEB-INF/jsp/tpStlt/_head.jspf" %>
<form action="/tpStlt/tpStltGoodsMcntListProc.do" target="list">
	<select name="pageGbn"><option value="1">1 merchant</option><option value="2">2 channel</option></select> searchBrndNm <input name="searchBrndNm"> searchGoodsNm <input name="searchGoodsNm">
	<input name="searchStDt" value="${stDt}"> ~ <input name="searchEnDt" value="${enDt}">
	<button type="submit">search</button>
	<input type="hidden" name="filePage" value="BR_GOODS_REP"><select name="stltDivCd"><option>1</option><option>2</option></select> <button type="submit" formaction="/sys/reqDownloadProc.json">reqDownloadProc</button>
</form>
<iframe name="list" width="100%" height="500"></iframe>
</body></html>
