<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="adm" uri="/WEB-INF/tld/adm.tld" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Order delivery</title></head>
<body>
<h1>Order delivery</h1>
<p><a href="/main.do">main</a> <a href="/his/trxView.do">transactions</a></p>
<p>Delivery status: 1 ordered, 2 preparing, 3 shipping, 4 delivered (the order's tickets are then used).</p>
<form method="get" action="/his/dlvyListProc.do" target="dlvyList">
	<label>Channel <adm:selectService name="searchChCd" useTitle="true" titleGbn="1"/></label>
	<label>Order no <input name="searchOrderNo"></label>
	<label>Status <select name="searchDlvyStatCd"><option value="">all</option><option>1</option><option>2</option><option>3</option><option>4</option></select></label>
	<label>Receiver <input name="searchRcvrNm"></label>
	<label>Ordered from <input type="date" name="searchStDt"></label> <label>to <input type="date" name="searchEnDt"></label>
	<label>Rows <adm:selectPaging name="recordCountPerPage"/></label>
	<button type="submit">Search</button>
	<button type="submit" formmethod="post" formaction="/sys/reqDownloadProc.json" name="filePage" value="DLY">Download request</button>
</form>
<iframe name="dlvyList" width="100%" height="500"></iframe>

<h2>Invoice upload (xls / xlsx: a header row, then order no and invoice per row)</h2>
<form method="post" action="/his/dlvyRegistProc.do" enctype="multipart/form-data">
	<input type="hidden" name="regId" value="<c:out value="${sessionScope.sessionAdmin.MNG_ID}"/>">
	<label>File <input type="file" name="upload" required></label>
	<label>New status <select name="dlvyStatCd"><option>2</option><option selected>3</option><option>4</option></select></label>
	<button type="submit">Upload</button>
</form>
</body>
</html>
