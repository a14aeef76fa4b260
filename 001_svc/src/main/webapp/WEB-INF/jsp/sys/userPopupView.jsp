<%@ include file="_head.jspf"%>
<!DOCTYPE html><title>Admin user</title>
<c:set var="modify" value="${iparam.popGbn == 'M'}"/>
<h1>${modify ? 'Modify' : 'Register'} an admin user</h1>
<c:set var="selCh" value=",${userInfo.MNG_CH_CDS},${userInfo.CH_CD},"/><c:set var="selBr" value=",${userInfo.MNG_BRND_IDS},${userInfo.BRND_ID},"/>
<form method="post" action="${modify ? 'modifyUserInfo.json' : 'registUserInfo.json'}" target="answer">
	<p>ID <c:choose><c:when test="${modify}"><input type="hidden" name="mngId" value="${fn:escapeXml(userInfo.MNG_ID)}"><c:out value="${userInfo.MNG_ID}"/></c:when><c:otherwise><input name="mngId" maxlength="20" required></c:otherwise></c:choose></p>
	<p>Name <input name="mngNm" value="${fn:escapeXml(userInfo.MNG_NM)}" maxlength="20"></p>
	<p>Password <input type="password" name="pwd"${modify ? '' : ' required'}>${modify ? ' (empty: unchanged)' : ''}</p>
	<p>Type <select name="divCd"><c:set var="sel" value="${userInfo.DIV_CD}"/><%@ include file="_divOptions.jspf"%></select></p>
	<p>E-mail <input name="eml1" value="${fn:escapeXml(userInfo.EML1)}"> @ <input name="eml2" value="${fn:escapeXml(userInfo.EML2)}"> Phone <input name="telNo" value="${fn:escapeXml(userInfo.TEL_NO)}"></p>
	<p>Permission group id <input name="pemsGrpId" value="${fn:escapeXml(userInfo.PEMS_GRP_ID)}" size="4"></p>
	<p>Channel (type 2: the first checked; type 3: all checked are mapped)<br>
	<c:forEach items="${channelList}" var="ch"><label><input type="checkbox" name="chCd" value="${fn:escapeXml(ch.CH_CD)}"${fn:contains(selCh, ',' += ch.CH_CD += ',') ? ' checked' : ''}><c:out value="${ch.CH_NM}"/></label> </c:forEach></p>
	<p>Brand (type 1: the first checked; type 3: all checked are mapped)<br>
	<c:forEach items="${brandList}" var="br"><label><input type="checkbox" name="brndId" value="${fn:escapeXml(br.BRND_ID)}"${fn:contains(selBr, ',' += br.BRND_ID += ',') ? ' checked' : ''}><c:out value="${br.BRND_NM}"/></label> </c:forEach></p>
	<p><label><input type="checkbox" name="flagDivCd" value="T"${userInfo.DIV_CD == '3' ? ' checked' : ''}> save the mappings (type 3)</label>:
	<label><input type="checkbox" name="flagChCd" value="T"${userInfo.DIV_CD == '3' ? ' checked' : ''}> channels</label>
	<label><input type="checkbox" name="flagBrId" value="T"${userInfo.DIV_CD == '3' ? ' checked' : ''}> brands</label></p>
	<button>Save</button>
</form>
<c:if test="${modify}">
<form method="post" action="removeUserInfo.json" target="answer">
	<input type="hidden" name="mngId" value="${fn:escapeXml(userInfo.MNG_ID)}"><input type="hidden" name="flagDivCd" value="T">
	<button>Remove this user</button>
</form>
</c:if>
<p>Answer (resCd 0000 = done):</p>
<iframe name="answer" style="width:100%;height:80px"></iframe>
