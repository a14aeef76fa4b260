<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><body>
<c:if test="${resMd.resCd != '0000'}"><p>${resMd.resCd} ${fn:escapeXml(resMd.resMsg)}</p></c:if>
<table border="1"><tr><th>Institution</th><th>Name</th><th>Merchant</th><th>PINs</th><th>Free</th><th></th></tr>
<c:forEach var="b" items="${ablePinList}"><tr><td>${b.BSN_DIV_CD}</td><td>${fn:escapeXml(b.BSN_DIV_NM)}</td><td>${fn:escapeXml(b.MCNT_ID)} ${fn:escapeXml(b.MCNT_NM)}</td><td>${b.TOT_PIN_CNT}</td><td>${b.ABLE_PIN_CNT}</td>
<td><a href="/sys/registedPinListByBsnDivCd.do?bsnDivCd=${b.BSN_DIV_CD}" target="_blank">PINs</a></td></tr></c:forEach>
</table>
</body></html>
