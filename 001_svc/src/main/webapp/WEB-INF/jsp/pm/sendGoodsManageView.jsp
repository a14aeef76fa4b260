<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- Also shown by the tp twins, which set base to /pm/tpSend. --%>
<c:set var="base" value="${empty base ? '/pm/send' : base}"/>
<html><head><title>Bulk send</title></head><body>
<h2>Bulk send of goods</h2>
<p><a href="${base}GoodsView.do?pageGbn=R" target="_blank">New send</a></p>
<form action="${base}GoodsListProc.do" target="listFrame">
Channel <input name="searchChCd"> Name <input name="searchLargeIssueNm">
State <select name="searchStatCd"><option value="">all</option><option value="1">requested</option><option value="2">approved</option><option value="9">rejected</option></select>
<button type="submit">Search</button></form>
<iframe name="listFrame" src="${base}GoodsListProc.do" width="100%" height="400"></iframe>
</body></html>
