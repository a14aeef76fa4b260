<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- coupon book issues (chBookIssueHisList) --%>
<c:if test="${resMd.resCd != '0000'}"><p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p></c:if>
<table border="1">
	<tr><th>Issue no</th><th>Coupon book</th><th>Price</th><th>Buyer</th><th>Phone</th><th>Send</th><th>Retries</th><th>URL</th><th>Status</th><th>Used / coupons</th><th>Issued</th><th>Cancelled</th></tr>
	<c:forEach var="r" items="${chBookIssueHisList}">
	<tr><td><c:out value="${r.ISSUE_NO}"/></td><td><c:out value="${r.SAL_GOODS_NM}"/></td><td><c:out value="${r.SALES_PRICE}"/></td><td><c:out value="${r.BUYER_NM}"/></td>
		<td><c:out value="${r.CUST_ID}"/></td><td><c:out value="${r.SEND_STAT_CD}"/></td><td><c:out value="${r.RETRY_CNT}"/></td><td><c:out value="${r.SHORT_URL}"/></td>
		<td><c:out value="${r.STAT_CD}"/></td><td><c:out value="${r.USE_CNT} / ${r.TICKET_CNT}"/></td><td><c:out value="${r.ISSUE_DT} ${r.ISSUE_TM}"/></td><td><c:out value="${r.ISSUE_CNCL_DT} ${r.ISSUE_CNCL_TM}"/></td></tr>
	</c:forEach>
</table>
<%@ include file="/WEB-INF/jsp/comm/_paging.jspf" %>
