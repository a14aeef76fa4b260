<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- one transaction: trxHisInfo, trxPayHisList, goodsList, sendList --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Transaction <c:out value="${iparam.trxNo}"/></title></head>
<body>
<c:if test="${resMd.resCd != '0000'}"><p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p></c:if>
<c:set var="t" value="${trxHisInfo}"/>
<h1>Transaction <c:out value="${t.TRX_NO}"/></h1>
<p><a href="/his/trxView.do">list</a> <a href="/main.do">main</a></p>
<table border="1">
	<tr><th>Kind</th><td><c:out value="${t.TRX_DIV_CD}"/></td><th>Channel</th><td><c:out value="${t.CH_NM}"/></td></tr>
	<tr><th>Order no</th><td><c:out value="${t.ORDER_NO}"/></td><th>Customer</th><td><c:out value="${t.CUST_ID}"/></td></tr>
	<tr><th>Amount</th><td><c:out value="${t.TRX_AMT}"/></td><th>Status</th><td><c:out value="${t.STAT_CD}"/></td></tr>
	<tr><th>Date</th><td colspan="3"><c:out value="${t.TRX_DT} ${t.TRX_TM}"/></td></tr>
</table>
<h2>Payments</h2>
<table border="1">
	<tr><th>Seq</th><th>Kind</th><th>Amount</th><th>Approval no</th><th>Date</th><th>Cancelled</th></tr>
	<c:forEach var="r" items="${trxPayHisList}">
	<tr><td><c:out value="${r.PAY_SEQ}"/></td><td><c:out value="${r.PAY_DIV_CD}"/></td><td><c:out value="${r.PAY_AMT}"/></td><td><c:out value="${r.APRV_NO}"/></td>
		<td><c:out value="${r.PAY_DT} ${r.PAY_TM}"/></td><td><c:out value="${r.CNCL_YN}"/></td></tr>
	</c:forEach>
</table>
<h2>Goods</h2>
<table border="1">
	<tr><th>Sales goods</th><th>Name</th><th>Count</th><th>Price</th><th>Status</th></tr>
	<c:forEach var="r" items="${goodsList}">
	<tr><td><c:out value="${r.SAL_GOODS_CD}"/></td><td><c:out value="${r.SAL_GOODS_NM}"/></td><td><c:out value="${r.GOODS_CNT}"/></td><td><c:out value="${r.SALES_PRICE}"/></td><td><c:out value="${r.STAT_CD}"/></td></tr>
	</c:forEach>
</table>
<h2>Sends</h2>
<table border="1">
	<tr><th>Ticket no</th><th>Seq</th><th>Date</th><th>Status</th><th>Retries</th><th>Customer</th></tr>
	<c:forEach var="r" items="${sendList}">
	<tr><td><c:out value="${r.TICKET_NO}"/></td><td><c:out value="${r.SEND_SEQ}"/></td><td><c:out value="${r.SEND_DT} ${r.SEND_TM}"/></td><td><c:out value="${r.SEND_STAT_CD}"/></td>
		<td><c:out value="${r.RETRY_CNT}"/></td><td><c:out value="${r.CUST_ID}"/></td></tr>
	</c:forEach>
</table>
</body>
</html>
