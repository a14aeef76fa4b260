<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><body>
<c:if test="${resMd.resCd != '0000'}"><p>${resMd.resCd} ${fn:escapeXml(resMd.resMsg)}</p></c:if>
<p>Total ${iparam.totCnt}</p>
<table border="1"><tr><th>SEQ</th><th>PIN</th><th>State</th><th>Extracted</th><th>By</th><th>Bound to</th></tr>
<c:forEach var="p" items="${organPinNo}"><tr><td>${p.SEQ_NO}</td><td>${fn:escapeXml(p.PIN_NO)}</td><td>${p.PIN_STAT_CD}</td><td>${p.EXTC_DT}</td><td>${p.EXTC_ID}</td><td>${p.BIND_GOODS_CD}</td></tr></c:forEach>
</table>
<c:forEach var="n" begin="${pageInfo.firstPageNoOnPageList}" end="${pageInfo.lastPageNoOnPageList}"><a href="?currentPageNo=${n}&amp;bsnDivCd=${iparam.bsnDivCd}&amp;searchExtPinNo=${iparam.searchExtPinNo}">${n}</a> </c:forEach>
</body></html>
