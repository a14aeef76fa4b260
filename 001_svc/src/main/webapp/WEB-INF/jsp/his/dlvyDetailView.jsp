<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- one order: dlvyGoodsDtlList (receiver and tickets), dlvyOptnList; the receiver and invoice can be changed (popGbn T) --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Order <c:out value="${iparam.orderNo}"/></title></head>
<body>
<c:if test="${resMd.resCd != '0000'}"><p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p></c:if>
<h1>Order <c:out value="${iparam.orderNo}"/></h1>
<p><a href="/his/dlvyView.do">list</a> <a href="/main.do">main</a></p>
<c:set var="o" value="${dlvyGoodsDtlList[0]}"/>
<form method="post" action="/his/orderDlvyStatProc.do">
	<input type="hidden" name="popGbn" value="T">
	<input type="hidden" name="orderNo" value="<c:out value="${iparam.orderNo}"/>">
	<p>Status <c:out value="${o.DLVY_STAT_CD}"/></p>
	<label>Receiver <input name="rcvrNm" value="<c:out value="${o.RCVR_NM}"/>"></label>
	<label>Phone <input name="rcvrTelNo" value="<c:out value="${o.RCVR_TEL_NO}"/>"></label>
	<label>Address <input name="rcvrAddr" size="40" value="<c:out value="${o.RCVR_ADDR}"/>"></label>
	<label>Invoice <input name="etcInfo" value="<c:out value="${o.ETC_INFO}"/>"></label>
	<button type="submit">Save</button>
</form>
<h2>Tickets</h2>
<table border="1">
	<tr><th>Ticket no</th><th>Sales goods</th><th>Goods</th><th>Customer</th><th>Status</th></tr>
	<c:forEach var="r" items="${dlvyGoodsDtlList}">
	<tr><td><c:out value="${r.TICKET_NO}"/></td><td><c:out value="${r.SAL_GOODS_NM}"/></td><td><c:out value="${r.GOODS_NM}"/></td><td><c:out value="${r.CUST_ID}"/></td><td><c:out value="${r.STAT_CD}"/></td></tr>
	</c:forEach>
</table>
<h2>Options</h2>
<table border="1">
	<tr><th>Option</th><th>Name</th><th>Value</th><th>Count</th></tr>
	<c:forEach var="r" items="${dlvyOptnList}">
	<tr><td><c:out value="${r.OPTN_CD}"/></td><td><c:out value="${r.OPTN_NM}"/></td><td><c:out value="${r.OPTN_VAL}"/></td><td><c:out value="${r.OPTN_CNT}"/></td></tr>
	</c:forEach>
</table>
</body>
</html>
