<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- orders (orderDlvyList); the checked ones go one status step on (orderDlvyStatProc skips the first orderArray value) --%>
<c:if test="${resMd.resCd != '0000'}"><p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p></c:if>
<form method="post" action="/his/orderDlvyStatProc.do" target="_top">
<input type="hidden" name="orderArray" value="">
<table border="1">
	<tr><th></th><th>Order no</th><th>Channel</th><th>Sales goods</th><th>Count</th><th>Receiver</th><th>Phone</th><th>Status</th><th>Invoice</th><th>Ordered</th><th></th></tr>
	<c:forEach var="r" items="${orderDlvyList}">
	<tr><td><input type="checkbox" name="orderArray" value="<c:out value="${r.ORDER_NO}"/>"></td>
		<td><c:url var="u" value="/his/dlvyView.do"><c:param name="pageGbn" value="D"/><c:param name="orderNo" value="${r.ORDER_NO}"/></c:url><a href="${u}" target="_top"><c:out value="${r.ORDER_NO}"/></a></td>
		<td><c:out value="${r.CH_NM}"/></td><td><c:out value="${r.SAL_GOODS_NM}"/></td><td><c:out value="${r.ORDER_CNT}"/></td><td><c:out value="${r.RCVR_NM}"/></td>
		<td><c:out value="${r.RCVR_TEL_NO}"/></td><td><c:out value="${r.DLVY_STAT_CD}"/></td><td><c:out value="${r.ETC_INFO}"/></td><td><c:out value="${r.ORDER_DT} ${r.ORDER_TM}"/></td>
		<td><c:url var="j" value="/his/orderDlvyInfo.json"><c:param name="orderNo" value="${r.ORDER_NO}"/></c:url><a href="${j}">JSON</a></td></tr>
	</c:forEach>
</table>
<label>Checked orders to status <select name="dlvyStat"><option>2</option><option>3</option><option>4</option></select></label>
<button type="submit">Change status</button>
</form>
<%@ include file="/WEB-INF/jsp/comm/_paging.jspf" %>
