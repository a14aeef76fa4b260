<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- Also shown by the tp twins, which set base to /pm/tpSend. --%>
<c:set var="base" value="${empty base ? '/pm/send' : base}"/>
<html><body>
<c:if test="${resMd.resCd != '0000'}"><p>${resMd.resCd} ${fn:escapeXml(resMd.resMsg)}</p></c:if>
<p>Total ${iparam.totCnt}</p>
<table border="1"><tr><th>No</th><th>Name</th><th>Channel</th><th>Goods</th><th>Send</th><th>Reserved</th><th>State</th><th>Count</th><th>Amount</th><th>Sent</th><th>Failed</th><th>By</th><th>Date</th></tr>
<c:forEach var="r" items="${lagIsuReqList}"><tr><td><a href="${base}GoodsView.do?pageGbn=M&amp;seqNo=${r.SEQ_NO}" target="_blank">${r.SEQ_NO}</a></td>
<td>${fn:escapeXml(r.LARGE_ISSUE_NM)}</td><td>${fn:escapeXml(r.CH_NM)}</td><td>${r.GOODS_CD} ${fn:escapeXml(r.GOODS_NM)}</td><td>${r.PROC_DIV_CD}</td><td>${r.RESRV_DTTM}</td><td>${r.STAT_CD}</td>
<td>${r.TOT_CNT}</td><td>${r.TOT_AMT}</td><td>${r.TOT_SUCES_CNT}</td><td>${r.TOT_FAIL_CNT}</td><td>${r.REG_ID}</td><td>${r.REG_DT}</td></tr></c:forEach>
</table>
<c:forEach var="n" begin="${pageInfo.firstPageNoOnPageList}" end="${pageInfo.lastPageNoOnPageList}"><a href="?currentPageNo=${n}&amp;searchChCd=${fn:escapeXml(iparam.searchChCd)}&amp;searchStatCd=${fn:escapeXml(iparam.searchStatCd)}&amp;searchLargeIssueNm=${fn:escapeXml(iparam.searchLargeIssueNm)}">${n}</a> </c:forEach>
</body></html>
