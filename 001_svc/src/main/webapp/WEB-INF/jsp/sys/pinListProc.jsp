<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><body>
<c:if test="${resMd.resCd != '0000'}"><p>${resMd.resCd} ${fn:escapeXml(resMd.resMsg)}</p></c:if>
<p>Total ${iparam.totCnt}</p>
<table border="1"><tr><th>No</th><th>Institution</th><th>Count</th><th>SEQ from</th><th>SEQ to</th><th>QC</th><th>State</th><th>File</th><th>By</th><th>Date</th></tr>
<c:forEach var="p" items="${pinList}"><tr><td>${p.EXTC_SEQ}</td><td>${fn:escapeXml(p.BSN_DIV_NM)}</td><td>${p.EXTC_CNT}</td><td>${p.START_SEQ}</td><td>${p.END_SEQ}</td>
<td>${p.QC_YN}</td><td>${p.PIN_STAT_CD}</td><td><a href="${fn:escapeXml(p.DOWNLOAD_URL)}">${fn:escapeXml(p.DOWNLOAD_URL)}</a></td><td>${p.MNG_ID}</td><td>${p.REG_DT} ${p.REG_TM}</td></tr></c:forEach>
</table>
<c:forEach var="n" begin="${pageInfo.firstPageNoOnPageList}" end="${pageInfo.lastPageNoOnPageList}"><a href="?currentPageNo=${n}&amp;bsnDivCd=${iparam.bsnDivCd}">${n}</a> </c:forEach>
</body></html>
