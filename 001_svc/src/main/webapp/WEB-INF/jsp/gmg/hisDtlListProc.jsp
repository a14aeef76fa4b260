<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- coupons of the books (chBookTicketHisList) --%>
<c:if test="${resMd.resCd != '0000'}"><p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p></c:if>
<table border="1">
	<tr><th>Coupon no</th><th>Coupon book</th><th>Buyer</th><th>Phone</th><th>Place</th><th>Coupon</th><th>Status</th><th>Issued</th><th>Used</th><th>Expires</th></tr>
	<c:forEach var="r" items="${chBookTicketHisList}">
	<tr><td><c:out value="${r.TICKET_NO}"/></td><td><c:out value="${r.SAL_GOODS_NM}"/></td><td><c:out value="${r.BUYER_NM}"/></td><td><c:out value="${r.CUST_ID}"/></td>
		<td><c:out value="${r.BRND_NM}"/></td><td><c:out value="${r.GOODS_NM}"/></td><td><c:out value="${r.STAT_CD}"/></td><td><c:out value="${r.ISSUE_DT} ${r.ISSUE_TM}"/></td>
		<td><c:out value="${r.USE_DT} ${r.USE_TM}"/></td><td><c:out value="${r.EXP_DT}"/></td></tr>
	</c:forEach>
</table>
<%@ include file="/WEB-INF/jsp/comm/_paging.jspf" %>
