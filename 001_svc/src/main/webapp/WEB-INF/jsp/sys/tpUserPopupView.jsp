<%@ include file="_head.jspf"%>
<!DOCTYPE html><title>Admin user (TP)</title>
<c:set var="modify" value="${iparam.popGbn == 'M'}"/>
<h1>${modify ? 'Modify' : 'Register'} an admin user (TP)</h1>
<c:set var="selCh" value=",${userInfo.MNG_CH_CDS},${userInfo.CH_CD},"/><c:set var="selBr" value=",${userInfo.MNG_BRND_IDS},${userInfo.BRND_ID},"/>
<form method="post" action="${modify ? 'tpModifyUserInfo.json' : 'tpRegistUserInfo.json'}" target="answer">
	<input type="hidden" name="csrfToken" value="${sessionScope.CSRF_TOKEN}">
	<p>ID <c:choose><c:when test="${modify}"><input type="hidden" name="mngId" value="${fn:escapeXml(userInfo.MNG_ID)}"><c:out value="${userInfo.MNG_ID}"/></c:when><c:otherwise><input name="mngId" maxlength="20" required></c:otherwise></c:choose></p>
	<p>Name <input name="mngNm" value="${fn:escapeXml(userInfo.MNG_NM)}" maxlength="20"></p>
	<p>Password <input type="password" name="pwd"> again <input type="password" name="pwdC"> (8 or more: letters, digits and a sign${modify ? '; empty: unchanged' : ''})</p>
	<c:if test="${modify and sessionScope.sessionAdmin.DIV_CD != '0' and sessionScope.sessionAdmin.APRV_AUTH_YN == 'N'}"><p>Current password <input type="password" name="oldPwd"></p></c:if>
	<p>Type <select name="divCd"><c:set var="sel" value="${userInfo.DIV_CD}"/><%@ include file="_divOptions.jspf"%></select>
	Approver <select name="aprvAuthYn"><option>N</option><option${userInfo.APRV_AUTH_YN == 'Y' ? ' selected' : ''}>Y</option></select></p>
	<p>E-mail <input name="eml1" value="${fn:escapeXml(userInfo.EML1)}"> @ <input name="eml2" value="${fn:escapeXml(userInfo.EML2)}"> Phone <input name="telNo" value="${fn:escapeXml(userInfo.TEL_NO)}"></p>
	<p>Permission group <select name="pemsGrpId"><option value=""></option><c:forEach items="${pemsGrpList}" var="g"><option value="${g.PEMS_GRP_ID}"${g.PEMS_GRP_ID == userInfo.PEMS_GRP_ID ? ' selected' : ''}><c:out value="${g.PEMS_GRP_NM}"/></option></c:forEach></select></p>
	<p>Channel (type 2: the first checked; types 3 and 5: all checked are mapped)<br>
	<c:forEach items="${channelList}" var="ch"><label><input type="checkbox" name="chCd" value="${fn:escapeXml(ch.CH_CD)}"${fn:contains(selCh, ',' += ch.CH_CD += ',') ? ' checked' : ''}><c:out value="${ch.CH_NM}"/></label> </c:forEach></p>
	<p>Brand (type 1: the first checked; type 3: all checked are mapped)<br>
	<c:forEach items="${brandList}" var="br"><label><input type="checkbox" name="brndId" value="${fn:escapeXml(br.BRND_ID)}"${fn:contains(selBr, ',' += br.BRND_ID += ',') ? ' checked' : ''}><c:out value="${br.BRND_NM}"/></label> </c:forEach></p>
	<p>Agent of the platform (type 4: the first checked; type 5: all checked are mapped)<br>
	<c:forEach items="${agentList}" var="ag"><label><input type="checkbox" name="agtId" value="${fn:escapeXml(ag.agentId)}"${ag.SEL_GBN_CD == 'Y' or ag.agentId == userInfo.AGT_ID ? ' checked' : ''}><c:out value="${ag.agentName}"/></label> </c:forEach></p>
	<p><label><input type="checkbox" name="flagDivCd" value="T"${userInfo.DIV_CD == '3' or userInfo.DIV_CD == '5' ? ' checked' : ''}> save the mappings (types 3, 5)</label>:
	<label><input type="checkbox" name="flagChCd" value="T"${userInfo.DIV_CD == '3' or userInfo.DIV_CD == '5' ? ' checked' : ''}> channels</label>
	<label><input type="checkbox" name="flagBrId" value="T"${userInfo.DIV_CD == '3' ? ' checked' : ''}> brands</label>
	<label><input type="checkbox" name="flagAgtId" value="T"${userInfo.DIV_CD == '5' ? ' checked' : ''}> agents</label></p>
	<button>Save</button>
</form>
<c:if test="${modify}">
<form method="post" action="tpRemoveUserInfo.json" target="answer">
	<input type="hidden" name="csrfToken" value="${sessionScope.CSRF_TOKEN}">
	<input type="hidden" name="mngId" value="${fn:escapeXml(userInfo.MNG_ID)}"><input type="hidden" name="flagDivCd" value="T">
	<button>Remove this user</button>
</form>
</c:if>
<p>Answer (resCd 0000 = done):</p>
<iframe name="answer" style="width:100%;height:80px"></iframe>
