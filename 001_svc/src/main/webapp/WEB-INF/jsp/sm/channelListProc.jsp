<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- channel list fragment: channelList, pageInfo, iparam.totCnt --%>
<c:if test="${empty u}"><c:set var="u" value="/sm/channel"/></c:if>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Channels</title></head>
<body>
<p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p>
<table border="1">
	<tr><th>Code</th><th>Name</th><th>Pay code</th><th>Status</th><th>From</th><th>To</th><th>Send</th><th>Send kind</th><th>Registered</th></tr>
	<c:forEach var="r" items="${channelList}">
	<tr><td><a href="<c:out value="${u}View.do?pageGbn=M&chCd=${r.CH_CD}"/>" target="_blank"><c:out value="${r.CH_CD}"/></a></td>
		<td><c:out value="${r.CH_NM}"/></td><td><c:out value="${r.PAY_CD}"/></td><td><c:out value="${r.CH_STAT_CD}"/></td>
		<td><c:out value="${r.ST_DT}"/></td><td><c:out value="${r.EN_DT}"/></td><td><c:out value="${r.SEND_YN}"/></td>
		<td><c:out value="${r.SEND_DIV_CD}"/></td><td><c:out value="${r.REG_DT}"/></td></tr>
	</c:forEach>
</table>
<%@ include file="/WEB-INF/jsp/comm/_paging.jspf" %>
</body>
</html>
