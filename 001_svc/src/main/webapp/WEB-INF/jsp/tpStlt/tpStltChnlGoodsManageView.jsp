<%@ include file="/WEB-INF/jsp/tpStlt/_head.jspf" %>
<form action="/tpStlt/tpStltChnlGoodsListProc.do" target="list">
	searchChCd <input name="searchChCd">
	<input name="searchStDt" value="${stDt}"> ~ <input name="searchEnDt" value="${enDt}">
	<button type="submit">search</button>
	<input type="hidden" name="filePage" value="BR_CHGOODS"> <button type="submit" formaction="/sys/reqDownloadProc.json">reqDownloadProc</button>
</form>
<iframe name="list" width="100%" height="500"></iframe>
</body></html>
