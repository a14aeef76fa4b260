<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Send a coupon book</title></head>
<body>
<h1>Send a coupon book by LMS</h1>
<p><a href="/gmg/main.do">main</a></p>
<%-- 1. a customer's book issues: how many are not sent yet, and their coupons --%>
<form id="findForm">
	<label>Coupon book <select name="searchSalGoodsCd" id="books"><option value="">all</option></select></label>
	<label>Phone <input name="searchCustId" required></label>
	<button type="submit">Find</button>
</form>
<p id="sendCnt"></p>
<table border="1" id="coupons"><tr><th>Issue no</th><th>Coupon no</th><th>Coupon</th><th>Place</th><th>Status</th><th>URL</th></tr></table>
<%-- 2. the LMS (sendPersonCheck.json) --%>
<form id="sendForm" action="/gmg/sendPersonCheck.json">
	<p><label>Sender <input name="sender" required></label> <label>Receiver <input name="receiver" id="receiver" required></label></p>
	<p><label>Subject <input name="subject" size="40"></label></p>
	<p><textarea name="longMsg" id="longMsg" rows="8" cols="60"></textarea></p>
	<button type="submit">Send</button>
</form>
<p id="msg"></p>
<script>
// the book list, the search and the send go to .json handlers: post the form fields and show the answers
function post(url, data) {
	return fetch(url, {method: 'POST', body: new URLSearchParams(data)}).then(function (r) { return r.json(); });
}
function text(v) { return v == null ? '' : String(v); }
post('/gmg/bookGoodsList.json', {}).then(function (j) {
	(j.resMd.result.chBookGoodsList || []).forEach(function (g) { document.getElementById('books').add(new Option(g.BOOK_GOODS_NM, g.CH_BOOK_GOODS_CD)); });
});
document.getElementById('findForm').onsubmit = function (e) {
	e.preventDefault();
	var data = new FormData(this);
	post('/gmg/sendBookIssueCheck.json', data).then(function (j) {
		document.getElementById('sendCnt').textContent = 'Issues not sent yet: ' + text(j.resMd.result.sendCnt) + ' ' + text(j.resMd.resMsg);
	});
	post('/gmg/bookGoodsDtlList.json', data).then(function (j) {
		var table = document.getElementById('coupons'), lines = [];
		while (table.rows.length > 1) { table.deleteRow(1); }
		(j.resMd.result.salGoodsList || []).forEach(function (t) {
			var row = table.insertRow(-1);
			[t.ISSUE_NO, t.TICKET_NO, t.GOODS_NM, t.BRND_NM, t.STAT_CD, t.SHORT_URL].forEach(function (v) { row.insertCell(-1).textContent = text(v); });
			lines.push(text(t.GOODS_NM) + ' ' + text(t.SHORT_URL));
		});
		document.getElementById('receiver').value = data.get('searchCustId');
		document.getElementById('longMsg').value = lines.join('\n');
	});
};
document.getElementById('sendForm').onsubmit = function (e) {
	e.preventDefault();
	post(this.action, new FormData(this)).then(function (j) {
		var res = j.resMd || j;
		document.getElementById('msg').textContent = res.resCd === '0000' ? 'Sent.' : res.resCd + ' ' + text(res.resMsg);
	});
};
</script>
</body>
</html>
