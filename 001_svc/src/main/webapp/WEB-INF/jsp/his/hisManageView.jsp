<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="adm" uri="/WEB-INF/tld/adm.tld" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Issue and use history</title></head>
<body>
<%@ include file="/WEB-INF/jsp/his/_hisUrls.jspf" %>
<h1>Issue and use history <c:out value="${pfx}"/></h1>
<p><a href="/main.do">main</a></p>
<form method="get" action="${hisBase}ListProc.do" target="hisList">
	<input type="hidden" name="pfx" value="<c:out value="${pfx}"/>">
	<label>Channel <adm:selectService name="searchChCd" useTitle="true" titleGbn="1"/></label>
	<label>Kind <select name="searchDivCd"><option value="">all</option><option value="G">G single</option><option value="B">B book</option><option value="D">D deal</option></select></label>
	<label>Issue or ticket no <input name="searchIssueNo"></label>
	<label>Customer <input name="searchCustId"></label>
	<label>Status <select name="searchStatCd"><option value="">all</option><option value="1">1 issued</option><option value="2">2 cancelled</option><option value="3">3 used</option><option value="9">9 expired</option></select></label>
	<label>Issued from <input type="date" name="searchStDt"></label> <label>to <input type="date" name="searchEnDt"></label>
	<c:if test="${pfx == 'tp' or pfx == 'tpCh'}"><label>PIN <input name="searchExtPinNo"></label></c:if>
	<label>Rows <adm:selectPaging name="recordCountPerPage"/></label>
	<button type="submit">Issues</button>
	<button type="submit" formaction="${hisBase}DtlListProc.do">Tickets</button>
	<c:set var="dl" value="/sys/${pfx == 'tp' or pfx == 'tpCh' ? 'tpReqDownloadProc' : 'reqDownloadProc'}.json"/>
	<button type="submit" formmethod="post" formaction="${dl}" name="filePage" value="HIS">Issues download request</button>
	<button type="submit" formmethod="post" formaction="${dl}" name="filePage" value="HIS_DTL">Tickets download request</button>
</form>
<iframe name="hisList" width="100%" height="600"></iframe>
</body>
</html>
