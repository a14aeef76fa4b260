<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="adm" uri="/WEB-INF/tld/adm.tld" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Transactions</title></head>
<body>
<h1>Transactions</h1>
<p><a href="/main.do">main</a> <a href="/his/dlvyView.do">order delivery</a></p>
<form method="get" action="/his/trxListProc.do" target="trxList">
	<label>Channel <adm:selectService name="searchChCd" useTitle="true" titleGbn="1"/></label>
	<label>Transaction no <input name="searchTrxNo"></label>
	<label>Order no <input name="searchOrderNo"></label>
	<label>Customer <input name="searchCustId"></label>
	<label>From <input type="date" name="searchStDt"></label> <label>to <input type="date" name="searchEnDt"></label>
	<label>Rows <adm:selectPaging name="recordCountPerPage"/></label>
	<button type="submit">Search</button>
	<button type="submit" formmethod="post" formaction="/sys/reqDownloadProc.json" name="filePage" value="TRX">Download request</button>
</form>
<iframe name="trxList" width="100%" height="600"></iframe>
</body>
</html>
