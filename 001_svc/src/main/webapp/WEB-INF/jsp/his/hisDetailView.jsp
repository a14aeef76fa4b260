<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- one issue: issueUseInfo (header), salGoodsList (its tickets, B and D), issueUseList (uses) --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Issue <c:out value="${iparam.issueNo}"/></title></head>
<body>
<%@ include file="/WEB-INF/jsp/his/_hisUrls.jspf" %>
<h1>Issue <c:out value="${iparam.issueNo}"/> (<c:out value="${iparam.divCd}"/>)</h1>
<p><a href="${viewUrl}">list</a> <a href="/main.do">main</a></p>
<c:set var="h" value="${issueUseInfo}"/>
<table border="1">
	<tr><th>Channel</th><td><c:out value="${h.CH_NM}"/></td><th>Sales goods</th><td><c:out value="${h.SAL_GOODS_CD} ${h.SAL_GOODS_NM}"/></td></tr>
	<tr><th>Customer</th><td><c:out value="${h.CUST_ID} ${h.BUYER_NM}"/></td><th>Price</th><td><c:out value="${h.SALES_PRICE}"/></td></tr>
	<tr><th>Status</th><td><c:out value="${h.STAT_CD}"/></td><th>Used / tickets</th><td><c:out value="${h.USE_CNT} / ${h.TICKET_CNT}"/></td></tr>
	<tr><th>Send status</th><td><c:out value="${h.SEND_STAT_CD} (retries ${h.RETRY_CNT})"/></td><th>URL</th><td><c:out value="${h.SHORT_URL}"/></td></tr>
	<tr><th>Issued</th><td><c:out value="${h.ISSUE_DT} ${h.ISSUE_TM}"/></td><th>Cancelled</th><td><c:out value="${h.ISSUE_CNCL_DT} ${h.ISSUE_CNCL_TM}"/></td></tr>
	<tr><th>Expires</th><td><c:out value="${h.EXP_DT}"/></td><th>PIN</th><td><c:out value="${h.EXT_ISSUE_NO}"/></td></tr>
	<tr><th>Views</th><td><c:out value="${h.BRWS_CNT}"/></td><th>Ticket</th><td><c:out value="${h.TICKET_NO}"/></td></tr>
</table>

<h2>Tickets</h2>
<table border="1">
	<tr><th>Ticket no</th><th>Goods</th><th>Brand</th><th>PIN</th><th>Status</th><th>Last use</th><th>Expires</th><th>Views</th><th></th></tr>
	<c:forEach var="r" items="${salGoodsList}">
	<tr><td><c:out value="${r.TICKET_NO}"/></td><td><c:out value="${r.GOODS_NM}"/></td><td><c:out value="${r.BRND_NM}"/></td><td><c:out value="${r.EXT_ISSUE_NO}"/></td>
		<td><c:out value="${r.STAT_CD}"/></td><td><c:out value="${r.USE_DT} ${r.USE_TM}"/></td><td><c:out value="${r.EXP_DT}"/></td><td><c:out value="${r.BRWS_CNT}"/></td>
		<td><form method="post" action="/his/initBrws.json" target="res"><input type="hidden" name="ticketNo" value="<c:out value="${r.TICKET_NO}"/>"><button>Reset views</button></form></td></tr>
	</c:forEach>
</table>

<h2>Uses</h2>
<table border="1">
	<tr><th>Ticket no</th><th>Seq</th><th>Used</th><th>Merchant</th><th>Brand</th><th>Goods</th><th>Use status</th><th>Cancelled</th></tr>
	<c:forEach var="r" items="${issueUseList}">
	<tr><td><c:out value="${r.TICKET_NO}"/></td><td><c:out value="${r.USE_SEQ}"/></td><td><c:out value="${r.USE_DT} ${r.USE_TM}"/></td><td><c:out value="${r.MCNT_ID} ${r.MCNT_NM}"/></td>
		<td><c:out value="${r.BRND_NM}"/></td><td><c:out value="${r.GOODS_NM}"/></td><td><c:out value="${r.USE_STAT_CD}"/></td><td><c:out value="${r.CNCL_DT} ${r.CNCL_TM}"/></td></tr>
	</c:forEach>
</table>

<form method="post" action="${useUrl}" target="res">
	<label>Uses of ticket or issue <input name="ticketNo" value="<c:out value="${iparam.issueNo}"/>"></label> <button>Uses (JSON)</button>
</form>
<form method="post" action="/his/initBrws.json" target="res">
	<label>Reset the views of ticket or issue <input name="ticketNo" value="<c:out value="${iparam.issueNo}"/>"></label> <button>Reset views</button>
</form>
<iframe name="res" width="100%" height="150"></iframe>
</body>
</html>
