<%@ include file="_head.jspf"%>
<!DOCTYPE html><title>Permission URL</title>
<c:set var="modify" value="${iparam.popGbn == 'M'}"/><c:set var="u" value="${pemsUrlInfo}"/>
<h1>${modify ? 'Modify' : 'Register'} a permission URL</h1>
<form method="post" action="${modify ? 'modifyPemsUrlInfo.json' : 'registPemsUrlInfo.json'}" target="answer">
	<c:if test="${modify}"><input type="hidden" name="urlId" value="${u.URL_ID}"><p>Id ${u.URL_ID}</p></c:if>
	<p>Name <input name="urlNm" value="${fn:escapeXml(u.URL_NM)}" required> Address <input name="urlAdr" value="${fn:escapeXml(u.URL_ADR)}" placeholder="/sys/xxx.do" required></p>
	<p>Parent id <input name="upUrlId" value="${u.UP_URL_ID}" size="4"> Level <input name="urlLevel" value="${empty u ? 1 : u.URL_LEVEL}" size="2">
	Order <input name="dispOrder" value="${u.DISP_ORDER}" size="4"> Shown <select name="expYn"><option>Y</option><option${u.EXP_YN == 'N' ? ' selected' : ''}>N</option></select></p>
	<button>Save</button>
</form>
<c:if test="${modify}"><form method="post" action="removePemsUrlInfo.json" target="answer"><input type="hidden" name="urlId" value="${u.URL_ID}"><button>Remove this URL</button></form></c:if>
<p>Answer (resCd 0000 = done):</p>
<iframe name="answer" style="width:100%;height:60px"></iframe>
