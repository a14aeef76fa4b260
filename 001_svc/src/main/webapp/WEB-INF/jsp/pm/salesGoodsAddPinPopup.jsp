<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><title>Add PINs from the pool</title></head><body>
<h2>Add pool PINs to sales goods ${fn:escapeXml(iparam.salGoodsCd)}</h2>
<form action="/pm/addPinProc.json" method="post" target="resultFrame">
<input type="hidden" name="divCd" value="${fn:escapeXml(iparam.divCd)}"><input type="hidden" name="salGoodsCd" value="${fn:escapeXml(iparam.salGoodsCd)}">
<input type="hidden" name="chCd" value="${fn:escapeXml(iparam.chCd)}">
Institution <select name="bsnDiv"><c:forEach var="b" items="${bsnList}"><option value="${b.BSN_DIV_CD}|${fn:escapeXml(b.BSN_DIV_NM)}">${fn:escapeXml(b.BSN_DIV_NM)} (${b.PIN_CNT} free)</option></c:forEach></select>
Count <input name="pinCnt"> QC <input type="checkbox" name="qcYn" value="Y">
Bundle goods (c1:c2) <input name="goodsArray"> <button type="submit">Add</button></form>
<iframe name="resultFrame" width="100%" height="120"></iframe>
</body></html>
