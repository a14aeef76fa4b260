<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="q" value="divCd=${fn:escapeXml(iparam.divCd)}&amp;pinNoRegDivCd=${fn:escapeXml(iparam.pinNoRegDivCd)}&amp;salGoodsCd=${fn:escapeXml(iparam.salGoodsCd)}&amp;chCd=${fn:escapeXml(iparam.chCd)}"/>
<html><head><title>PINs of a sales goods</title></head><body>
<form action="/pm/sechExtPinNoListPop.do">Sales goods <input name="salGoodsCd" value="${fn:escapeXml(iparam.salGoodsCd)}">
<select name="divCd"><option value="G">single</option><option value="B" ${iparam.divCd == 'B' ? 'selected' : ''}>bundle</option></select>
bundle PINs <select name="pinNoRegDivCd"><option value="1">per component</option><option value="2" ${iparam.pinNoRegDivCd == '2' ? 'selected' : ''}>per bundle</option></select>
channel <input name="chCd" value="${fn:escapeXml(iparam.chCd)}"> <button type="submit">Open</button></form>
<h2>PINs of sales goods ${fn:escapeXml(iparam.salGoodsCd)}</h2>
<c:if test="${resMd.resCd != '0000'}"><p>${resMd.resCd} ${resMd.resMsg}</p></c:if>
<p>Total ${countOrganInfo.TOT_CNT}, issued ${countOrganInfo.ISSUE_CNT}, remaining ${countOrganInfo.REMAIN_CNT}, discarded ${countOrganInfo.DISUSE_CNT}</p>
<form action="/pm/sechExtPinNoListPopProc.do" target="listFrame">
<input type="hidden" name="divCd" value="${fn:escapeXml(iparam.divCd)}"><input type="hidden" name="pinNoRegDivCd" value="${fn:escapeXml(iparam.pinNoRegDivCd)}">
<input type="hidden" name="salGoodsCd" value="${fn:escapeXml(iparam.salGoodsCd)}"><input type="hidden" name="chCd" value="${fn:escapeXml(iparam.chCd)}">
PIN <input name="searchPinNo"> <button type="submit">Search</button></form>
<iframe name="listFrame" src="/pm/sechExtPinNoListPopProc.do?${q}" width="100%" height="300"></iframe>
<h3>Discard PINs</h3>
<form action="/pm/extPinNoDisuseProc.json" method="post" target="resultFrame">
<input type="hidden" name="divCd" value="${fn:escapeXml(iparam.divCd)}"><input type="hidden" name="pinNoRegDivCd" value="${fn:escapeXml(iparam.pinNoRegDivCd)}">
<input type="hidden" name="salGoodsCd" value="${fn:escapeXml(iparam.salGoodsCd)}"><input type="hidden" name="chCd" value="${fn:escapeXml(iparam.chCd)}">
PINs (p1,p2,...) <input name="pinArray" size="60"> <button type="submit">Discard</button></form>
<h3>Add PINs</h3>
<p><a href="/pm/addPin.do?${q}" target="_blank">from the pool</a></p>
<form action="/pm/addExcelPinProc.json" method="post" enctype="multipart/form-data" target="resultFrame">
<input type="hidden" name="salGoodsCd" value="${fn:escapeXml(iparam.salGoodsCd)}">
from an xls (columns PIN, other info, goods) <input type="file" name="upload"> <button type="submit">Add</button></form>
<h3>Download the PINs (xls)</h3>
<form action="/pm/downloadPinNoList.do" method="post">
<input type="hidden" name="divCd" value="${fn:escapeXml(iparam.divCd)}"><input type="hidden" name="pinNoRegDivCd" value="${fn:escapeXml(iparam.pinNoRegDivCd)}">
<input type="hidden" name="salGoodsCd" value="${fn:escapeXml(iparam.salGoodsCd)}"><input type="hidden" name="chCd" value="${fn:escapeXml(iparam.chCd)}">
Goods (c1:c2, bundle components) <input name="goodsArray" value="${fn:escapeXml(iparam.salGoodsCd)}"> <button type="submit">Download</button></form>
<iframe name="resultFrame" width="100%" height="120"></iframe>
</body></html>
