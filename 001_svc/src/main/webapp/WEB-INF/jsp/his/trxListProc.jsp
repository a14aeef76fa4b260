<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- transactions (trxHisList) --%>
<c:if test="${resMd.resCd != '0000'}"><p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p></c:if>
<table border="1">
	<tr><th>Transaction no</th><th>Kind</th><th>Channel</th><th>Order no</th><th>Customer</th><th>Amount</th><th>Status</th><th>Date</th></tr>
	<c:forEach var="r" items="${trxHisList}">
	<tr><td><c:url var="u" value="/his/trxView.do"><c:param name="pageGbn" value="D"/><c:param name="trxNo" value="${r.TRX_NO}"/></c:url><a href="${u}" target="_top"><c:out value="${r.TRX_NO}"/></a></td>
		<td><c:out value="${r.TRX_DIV_CD}"/></td><td><c:out value="${r.CH_NM}"/></td><td><c:out value="${r.ORDER_NO}"/></td><td><c:out value="${r.CUST_ID}"/></td>
		<td><c:out value="${r.TRX_AMT}"/></td><td><c:out value="${r.STAT_CD}"/></td><td><c:out value="${r.TRX_DT} ${r.TRX_TM}"/></td></tr>
	</c:forEach>
</table>
<%@ include file="/WEB-INF/jsp/comm/_paging.jspf" %>
