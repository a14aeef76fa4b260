<%@ include file="/WEB-INF/jsp/tpStlt/_head.jspf" %>
<form action="/tpStlt/tpStltGoodsListProc.do" target="list">
	<select name="stltDivCd"><option value="1">1 day</option><option value="2">2 month</option></select> searchGoodsNm <input name="searchGoodsNm" list="acGoods" oninput="ac(this, '/tpStlt/autoCompleteGoodsNm.do', 'GOODS_NM')"><datalist id="acGoods"></datalist> searchBrndNm <input name="searchBrndNm">
	<input name="searchStDt" value="${stDt}"> ~ <input name="searchEnDt" value="${enDt}">
	<button type="submit">search</button>
	<input type="hidden" name="filePage" value="BR_GOODSREPORT"> <button type="submit" formaction="/sys/reqDownloadProc.json">reqDownloadProc</button>
</form>
<iframe name="list" width="100%" height="500"></iframe>
</body></html>
