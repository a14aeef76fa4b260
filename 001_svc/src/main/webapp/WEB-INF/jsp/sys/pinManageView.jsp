<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><title>PIN pool</title></head><body>
<h2>PIN pool of the institutions</h2>
<c:if test="${resMd.resCd != '0000'}"><p>${resMd.resCd} ${fn:escapeXml(resMd.resMsg)}</p></c:if>
<p><a href="/sys/pin.do?pageGbn=R" target="_blank">Register PINs (xls)</a> | <a href="/sys/pin.do?pageGbn=A" target="_blank">Extract PINs</a></p>
<table border="1"><tr><th>Institution</th><th>Name</th><th>Merchant</th><th>PINs</th></tr>
<c:forEach var="b" items="${bsnList}"><tr><td>${b.BSN_DIV_CD}</td><td>${fn:escapeXml(b.BSN_DIV_NM)}</td><td>${fn:escapeXml(b.MCNT_ID)}</td>
<td><a href="/sys/registedPinListByBsnDivCd.do?bsnDivCd=${b.BSN_DIV_CD}" target="_blank">registered PINs</a></td></tr></c:forEach>
</table>
<h3>Extractions</h3>
<form action="/sys/pinListProc.do" target="listFrame">
Institution <select name="bsnDivCd"><option value="">all</option>
<c:forEach var="b" items="${bsnList}"><option value="${b.BSN_DIV_CD}">${fn:escapeXml(b.BSN_DIV_NM)}</option></c:forEach></select>
<button type="submit">Search</button></form>
<iframe name="listFrame" src="/sys/pinListProc.do" width="100%" height="400"></iframe>
</body></html>
