<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="adm" uri="/WEB-INF/tld/adm.tld" %>
<%-- register a link (pageGbn R) or modify / delete one (pageGbn M, linkInfo) --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Channel link</title></head>
<body>
<h1>Channel link</h1>
<p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p>
<c:choose>
<c:when test="${empty linkInfo}">
<%-- linkArray: the rows to register, each "process|url|class|method" --%>
<form action="/sys/linkRegistProc.do" method="post"
	onsubmit="var f = this; f.linkArray.value = [f.procDivCds.value, f.linkUrl.value, f.clsNm.value, f.methNm.value].join('|'); return true;">
	<input type="hidden" name="linkArray">
	<p>Channel <adm:selectService name="chCd"/></p>
	<p>Brand <adm:selectBrand name="brndId" useTitle="true" title="(every brand)"/></p>
	<p>Process <input name="procDivCds" maxlength="10"> URL <input name="linkUrl" size="60"></p>
	<p>Class <input name="clsNm"> Method <input name="methNm"></p>
	<button type="submit">Register</button>
</form>
</c:when>
<c:otherwise>
<form action="/sys/linkModifyProc.do" method="post">
	<input type="hidden" name="chCd" value="<c:out value="${linkInfo.CH_CD}"/>">
	<input type="hidden" name="brndId" value="<c:out value="${linkInfo.BRND_ID}"/>">
	<input type="hidden" name="procDivCd" value="<c:out value="${linkInfo.PROC_DIV_CD}"/>">
	<p>Channel <c:out value="${linkInfo.CH_NM} [${linkInfo.CH_CD}]"/> Brand <c:out value="${linkInfo.BRND_NM} [${linkInfo.BRND_ID}]"/>
		Process <c:out value="${linkInfo.PROC_DIV_CD}"/></p>
	<p>URL <input name="linkUrl" size="60" value="<c:out value="${linkInfo.LINK_URL}"/>"></p>
	<p>Class <input name="clsNm" value="<c:out value="${linkInfo.CLS_NM}"/>"> Method <input name="methNm" value="<c:out value="${linkInfo.METH_NM}"/>">
		Use <select name="useYn"><option>Y</option><option ${linkInfo.USE_YN == 'N' ? 'selected' : ''}>N</option></select></p>
	<button type="submit">Modify</button>
	<button type="submit" formaction="/sys/linkDeleteProc.do">Delete</button>
</form>
</c:otherwise>
</c:choose>
</body>
</html>
