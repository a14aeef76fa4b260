<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><title>PIN pool</title></head><body>
<h2>${iparam.pageGbn == 'A' ? 'Extract PINs' : 'Register PINs'}</h2>
<table border="1"><tr><th>Institution</th><th>Name</th><th>Merchant</th><th>PINs</th><th>Free</th></tr>
<c:forEach var="b" items="${bsnList}"><tr><td>${b.BSN_DIV_CD}</td><td>${fn:escapeXml(b.BSN_DIV_NM)}</td><td>${fn:escapeXml(b.MCNT_ID)} ${fn:escapeXml(b.MCNT_NM)}</td><td>${b.TOT_PIN_CNT}</td><td>${b.ABLE_PIN_CNT}</td></tr></c:forEach>
</table>
<h3>Register PINs from an xls (column A = PIN, row 1 = header)</h3>
<form action="/sys/bsnRegistProc.do" method="post" enctype="multipart/form-data" target="resultFrame">
Institution <select name="selectBsnDiv"><option value="%new">new institution</option>
<c:forEach var="b" items="${bsnList}"><option value="${b.BSN_DIV_CD}">${fn:escapeXml(b.BSN_DIV_NM)}</option></c:forEach></select>
New institution name <input name="bsnDivNm"> merchant id <input name="mcntId">
File <input type="file" name="upload"> <button type="submit">Register</button></form>
<h3>Extract free PINs to an xls</h3>
<form action="/sys/pinRegistProc.do" method="post" target="resultFrame">
Institution <select name="bsnDivCd"><c:forEach var="b" items="${bsnList}"><option value="${b.BSN_DIV_CD}">${fn:escapeXml(b.BSN_DIV_NM)}</option></c:forEach></select>
Count <input name="extract"> QC <input type="checkbox" name="qcYn" value="Y"> <button type="submit">Extract</button></form>
<iframe name="resultFrame" width="100%" height="120"></iframe>
<h3>Free PINs per institution</h3>
<iframe src="/sys/pinBsnListProc.do" width="100%" height="300"></iframe>
</body></html>
