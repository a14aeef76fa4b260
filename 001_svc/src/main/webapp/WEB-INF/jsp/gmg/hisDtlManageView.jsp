<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="adm" uri="/WEB-INF/tld/adm.tld" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Coupon use history</title></head>
<body>
<h1>Coupon use history</h1>
<p><a href="/gmg/main.do">main</a></p>
<form method="get" action="/gmg/hisDtlListProc.do" target="ticketList">
	<label>Coupon book <select name="searchSalGoodsCd"><option value="">all</option>
		<c:forEach var="g" items="${chBookGoodsList}"><option value="<c:out value="${g.CH_BOOK_GOODS_CD}"/>"><c:out value="${g.BOOK_GOODS_NM}"/></option></c:forEach></select></label>
	<label>Coupon <select name="searchGoodsCd"><option value="">all</option>
		<c:forEach var="g" items="${chBookGoodsDtlList}"><option value="<c:out value="${g.GOODS_CD}"/>"><c:out value="${g.GOODS_NM} (${g.BRND_NM})"/></option></c:forEach></select></label>
	<label>Phone <input name="searchCustId"></label>
	<label>Status <select name="searchStatCd"><option value="">all</option><option value="1">1 unused</option><option value="3">3 used</option><option value="2">2 cancelled</option><option value="9">9 expired</option></select></label>
	<label>Issued from <input type="date" name="searchStDt"></label> <label>to <input type="date" name="searchEnDt"></label>
	<label>Rows <adm:selectPaging name="recordCountPerPage"/></label>
	<input type="hidden" name="filePage" value="USE">
	<button type="submit">Search</button>
	<button type="submit" formaction="/gmg/excelDownloadProc.do" formtarget="_self">xls</button>
</form>
<iframe name="ticketList" width="100%" height="600"></iframe>
</body>
</html>
