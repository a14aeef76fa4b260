<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><body>
<c:if test="${resMd.resCd != '0000'}"><p>${resMd.resCd} ${fn:escapeXml(resMd.resMsg)}</p></c:if>
<p>Total ${iparam.totCnt}</p>
<table border="1"><tr><th>No</th><th>Goods</th><th>Mobile</th><th>PIN</th><th>Amount</th><th>State</th><th>Ticket</th><th>Result</th><th>Processed</th></tr>
<c:forEach var="d" items="${lagIsuReqList}"><tr><td>${d.DTL_SEQ}</td><td>${d.GOODS_CD}</td><td>${fn:escapeXml(d.MOBL_NO)}</td><td>${fn:escapeXml(d.PIN_NO)}</td><td>${d.SALES_AMT}</td>
<td>${d.PROC_STAT_CD}</td><td>${d.TICKET_NO}</td><td>${d.RSLT_CD} ${fn:escapeXml(d.RSLT_MSG)}</td><td>${d.PROC_DT}</td></tr></c:forEach>
</table>
<c:forEach var="n" begin="${pageInfo.firstPageNoOnPageList}" end="${pageInfo.lastPageNoOnPageList}"><a href="?currentPageNo=${n}&amp;seqNo=${fn:escapeXml(iparam.seqNo)}">${n}</a> </c:forEach>
</body></html>
