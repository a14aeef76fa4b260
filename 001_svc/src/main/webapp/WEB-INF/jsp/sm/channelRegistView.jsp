<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- channel register form, and the modify form when channelInfo is there (messageList, ipList); posts to ${u}RegistProc.do / ${u}ModifyProc.do --%>
<c:if test="${empty u}"><c:set var="u" value="/sm/channel"/></c:if>
<c:set var="ch" value="${channelInfo}"/>
<c:forEach var="m" items="${messageList}">
	<c:if test="${not empty m.IMG_URL}"><c:set var="oldImg" value="${m.IMG_URL}"/></c:if>
</c:forEach>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Channel</title>
<script>
// msgDivCd = the checked message kinds "1,2"; ipArray = "perm|ip|desc^perm|ip|desc" of the filled IP rows
function composeChannel(f) {
	var kinds = [], ips = [];
	for (var i = 1; i <= 3; i++) if (f['msgKind' + i].checked) kinds.push(i);
	f.msgDivCd.value = kinds.join(',');
	for (var j = 0; j < f.ipAddrRow.length; j++) {
		if (!f.ipAddrRow[j].value) continue;
		if (!f.ipDescRow[j].value) { alert('IP description?'); return false; }
		ips.push(f.ipPermRow[j].value + '|' + f.ipAddrRow[j].value + '|' + f.ipDescRow[j].value);
	}
	f.ipArray.value = ips.join('^');
	return true;
}
</script></head>
<body>
<h1>Channel <c:out value="${ch.CH_CD}"/></h1>
<p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p>
<form action="${u}${empty ch ? 'RegistProc' : 'ModifyProc'}.do" method="post" enctype="multipart/form-data" onsubmit="return composeChannel(this)">
	<input type="hidden" name="csrfToken" value="${sessionScope.CSRF_TOKEN}">
	<input type="hidden" name="chCd" value="<c:out value="${ch.CH_CD}"/>">
	<input type="hidden" name="msgDivCd"><input type="hidden" name="ipArray">
	<input type="hidden" name="imgUrl"><input type="hidden" name="oldImgUrl" value="<c:out value="${oldImg}"/>">
	<p>Name <input name="chNm" maxlength="20" value="<c:out value="${ch.CH_NM}"/>">
		Pay code <input name="payCd" maxlength="10" value="<c:out value="${ch.PAY_CD}"/>">
		Status <input name="chStatCd" maxlength="2" size="2" value="<c:out value="${ch.CH_STAT_CD}"/>"></p>
	<p>From <input type="date" name="stDt" value="<c:out value="${ch.ST_DT}"/>"> To <input type="date" name="enDt" value="<c:out value="${ch.EN_DT}"/>"></p>
	<p>Send messages <select name="sendYn"><option value="N">N</option><option value="Y" ${ch.SEND_YN == 'Y' ? 'selected' : ''}>Y</option></select>
		Send kind <input name="sendDivCd" size="2" value="<c:out value="${ch.SEND_DIV_CD}"/>"></p>
	<table border="1">
		<tr><th>Message kind</th><th>Subject</th><th>Text</th></tr>
		<c:forEach var="k" items="1:S:goods,2:B:book,3:D:deal">
			<c:set var="kp" value="${k.split(':')}"/><c:remove var="mm"/>
			<c:forEach var="m" items="${messageList}"><c:if test="${m.MSG_DIV_CD == kp[0]}"><c:set var="mm" value="${m}"/></c:if></c:forEach>
			<tr><td><label><input type="checkbox" name="msgKind${kp[0]}" ${empty mm ? '' : 'checked'}> ${kp[0]} ${kp[2]}</label></td>
				<td><input name="msgSbj_${kp[1]}" value="<c:out value="${mm.MSG_SBJ}"/>"></td>
				<td><textarea name="msgCtnt_${kp[1]}" rows="2" cols="40"><c:out value="${mm.MSG_CTNT}"/></textarea></td></tr>
		</c:forEach>
	</table>
	<p>MMS image <input type="file" name="imgFile" onchange="this.form.imgUrl.value = this.value"> <c:out value="${oldImg}"/></p>
	<table border="1">
		<tr><th>Allowed IP kind</th><th>IP</th><th>Description</th></tr>
		<c:forEach var="i" begin="0" end="${fn:length(ipList) + 2}">
			<c:set var="ip" value="${i < fn:length(ipList) ? ipList[i] : null}"/>
			<tr><td><select name="ipPermRow"><option value="2">2 address</option><option value="1" ${ip.IP_PERM_DIV_CD == '1' ? 'selected' : ''}>1 other</option></select></td>
				<td><input name="ipAddrRow" value="<c:out value="${ip.IP_ADDR}"/>"></td>
				<td><input name="ipDescRow" value="<c:out value="${ip.IP_DESC}"/>"></td></tr>
		</c:forEach>
	</table>
	<button type="submit">Save</button>
</form>
</body>
</html>
