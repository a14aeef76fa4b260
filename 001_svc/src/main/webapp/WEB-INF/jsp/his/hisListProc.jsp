<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- issues (issueUseHisList), one row per issue number --%>
<%@ include file="/WEB-INF/jsp/his/_hisUrls.jspf" %>
<table border="1">
	<tr><th>Issue no</th><th>Kind</th><th>Channel</th><th>Sales goods</th><th>Brand</th><th>Customer</th><th>Buyer</th><th>Price</th><th>Status</th><th>Send</th><th>Used / tickets</th><th>Issued</th><th>Expires</th></tr>
	<c:forEach var="r" items="${issueUseHisList}">
	<tr><td><c:url var="u" value="${viewUrl}"><c:param name="pageGbn" value="D"/><c:param name="issueNo" value="${r.ISSUE_NO}"/><c:param name="divCd" value="${r.DIV_CD}"/></c:url><a href="${u}" target="_top"><c:out value="${r.ISSUE_NO}"/></a></td>
		<td><c:out value="${r.DIV_CD}"/></td><td><c:out value="${r.CH_NM}"/></td><td><c:out value="${r.SAL_GOODS_NM}"/></td><td><c:out value="${r.BRND_NM}"/></td>
		<td><c:out value="${r.CUST_ID}"/></td><td><c:out value="${r.BUYER_NM}"/></td><td><c:out value="${r.SALES_PRICE}"/></td><td><c:out value="${r.STAT_CD}"/></td>
		<td><c:out value="${r.SEND_STAT_CD}"/></td><td><c:out value="${r.USE_CNT} / ${r.TICKET_CNT}"/></td><td><c:out value="${r.ISSUE_DT} ${r.ISSUE_TM}"/></td><td><c:out value="${r.EXP_DT}"/></td></tr>
	</c:forEach>
</table>
<%@ include file="/WEB-INF/jsp/comm/_paging.jspf" %>
