<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><body>
<c:if test="${resMd.resCd != '0000'}"><p>${resMd.resCd} ${fn:escapeXml(resMd.resMsg)}</p></c:if>
<p>Total ${iparam.totCnt}</p>
<table border="1"><tr><th>PIN</th><th>Goods</th><th>Other info</th><th>Issued</th><th>Issue date</th><th>Discarded</th><th>Registered</th></tr>
<c:forEach var="p" items="${organPinNo}"><tr><td>${fn:escapeXml(p.PIN_NO)}</td><td>${p.GOODS_CD}</td><td>${fn:escapeXml(p.ETC_INFO)}</td><td>${p.ISSUE_YN}</td><td>${p.ISSUE_PROC_DT}</td><td>${p.DISUSE_YN}</td><td>${p.REG_DT}</td></tr></c:forEach>
</table>
<c:forEach var="n" begin="${pageInfo.firstPageNoOnPageList}" end="${pageInfo.lastPageNoOnPageList}"><a href="?currentPageNo=${n}&amp;divCd=${fn:escapeXml(iparam.divCd)}&amp;pinNoRegDivCd=${fn:escapeXml(iparam.pinNoRegDivCd)}&amp;salGoodsCd=${fn:escapeXml(iparam.salGoodsCd)}&amp;chCd=${fn:escapeXml(iparam.chCd)}&amp;searchPinNo=${fn:escapeXml(iparam.searchPinNo)}">${n}</a> </c:forEach>
</body></html>
