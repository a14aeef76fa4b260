<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- Also shown by the tp twins, which set base to /pm/tpSend. --%>
<c:set var="base" value="${empty base ? '/pm/send' : base}"/>
<c:set var="tp" value="${base == '/pm/tpSend'}"/>
<html><head><title>Bulk send</title></head><body>
<c:if test="${resMd.resCd != '0000'}"><p>${resMd.resCd} ${fn:escapeXml(resMd.resMsg)}</p></c:if>
<c:choose><c:when test="${iparam.pageGbn == 'M'}">
<h2>Send ${lagIsuReqInfo.SEQ_NO}: ${fn:escapeXml(lagIsuReqInfo.LARGE_ISSUE_NM)}</h2>
<p>Channel ${lagIsuReqInfo.CH_CD} ${fn:escapeXml(lagIsuReqInfo.CH_NM)}, goods ${lagIsuReqInfo.GOODS_CD} ${fn:escapeXml(lagIsuReqInfo.GOODS_NM)}, state ${lagIsuReqInfo.STAT_CD},
count ${lagIsuReqInfo.TOT_CNT}, amount ${lagIsuReqInfo.TOT_AMT}, reserved ${lagIsuReqInfo.RESRV_DTTM}, approved by ${lagIsuReqInfo.APRV_ID} ${lagIsuReqInfo.APRV_DT}</p>
<form action="/pm/sendAprvProc.do" method="post" target="resultFrame"><input type="hidden" name="seqNo" value="${lagIsuReqInfo.SEQ_NO}">
<select name="statCd"><option value="2">approve</option><option value="9">reject</option></select> <button type="submit">Save</button></form>
<iframe name="resultFrame" width="100%" height="100"></iframe>
<iframe src="${base}GoodsDtlListProc.do?seqNo=${lagIsuReqInfo.SEQ_NO}" width="100%" height="400"></iframe>
</c:when><c:otherwise>
<h2>New send</h2>
<form action="/pm/${tp ? 'tpS' : 's'}echSalGoodsList.json" target="resultFrame">Find sales goods: channel <input name="chCd"> <button type="submit">Find</button></form>
<h3>Goods to mobile numbers</h3>
<form action="${base}GoodsRegistProc.do" method="post" enctype="multipart/form-data" target="resultFrame">
Name <input name="largeIssueNm"> Channel <input name="chCd"> Brand <input name="brndId"> Sales goods <input name="goodsCd"> Price <input name="salesPrice"><br>
Send <select name="procDivCd"><option value="1">now</option><option value="2">reserved</option></select> on <input name="resrvDt" size="8"> (yyyyMMdd) at <input name="resrvTm" size="2"> (HH)<br>
Numbers <select name="sendDivCd"><option value="1">each its own</option><option value="2">all the same</option></select>
Source <select name="flagExcel"><option value="F">one number</option><option value="T">xls file</option></select>
File columns <select name="flagMass"><option value="F">mobile number</option><option value="T">mobile number, sales goods</option></select><br>
Mobile number <input name="moblNo"> File <input type="file" name="upload"> <button type="submit">Register</button></form>
<h3>PINs from a file (column A = PIN, row 1 = header)</h3>
<form action="${base}GoodsRegistProc.do" method="post" enctype="multipart/form-data" target="resultFrame"><input type="hidden" name="flagMass" value="B">
Name <input name="largeIssueName"> Channel <input name="chCd"> Brand <input name="brndId"> Sales goods <input name="goodsCd"> Price <input name="salesPrice"><br>
Send <select name="procDivCd"><option value="1">now</option><option value="2">reserved</option></select> on <input name="resrvDt" size="8"> at <input name="resrvTm" size="2"><br>
<c:if test="${tp}">PINs <select name="exlFlag"><option value="T">from the file</option><option value="F">this many empty rows:</option></select> <input name="enterPinCnt" size="5"><br></c:if>
File <input type="file" name="uploadPinFile"> <button type="submit">Register</button></form>
<iframe name="resultFrame" width="100%" height="200"></iframe>
</c:otherwise></c:choose>
</body></html>
