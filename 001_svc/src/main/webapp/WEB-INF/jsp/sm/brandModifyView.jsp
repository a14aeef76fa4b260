<%@ include file="_head.jspf" %>
<%-- one brand as the platform has it now (brandInfo), with its modify form (brandModifyProc); also the brand popup --%>
<h1><spring:message code="menu.5"/>: <c:out value="${brandInfo.BRND_NM}"/></h1>
<table border="1">
	<c:forEach items="BRND_ID,BRND_NM,DIV_CD,AGT_ID,CATEGORY_NM,ADDR,LATI,LONGI,TEL_NO,RTN_URL,IMG_URL,REG_DT" var="k">
	<tr><th>${k}</th><td id="${k}"><c:out value="${brandInfo[k]}"/></td></tr>
	</c:forEach>
</table>
<form action="${empty tp ? '/sm/brandModifyProc.do' : '/sm/tpBrandModifyProc.do'}" method="post" enctype="multipart/form-data">
	<input type="hidden" name="csrfToken" value="${sessionScope.CSRF_TOKEN}">
	<input type="hidden" name="brndId" value="<c:out value="${brandInfo.BRND_ID}"/>">
	<input type="hidden" name="divCd" value="<c:out value="${brandInfo.DIV_CD}"/>">
	<input type="hidden" name="category" value="<c:out value="${brandInfo.CATEGORY}"/>">
	<input type="hidden" name="oldImgUrl" value="<c:out value="${brandInfo.IMG_URL}"/>">
	<input type="hidden" name="imgUrl">
	<label>brndNm <input name="brndNm" value="<c:out value="${brandInfo.BRND_NM}"/>"></label>
	<label>coordinateBrAdr <input name="coordinateBrAdr" value="<c:out value="${brandInfo.ADDR}"/>"></label>
	<label>brandLati <input name="brandLati" value="<c:out value="${brandInfo.LATI}"/>"></label>
	<label>brandLongi <input name="brandLongi" value="<c:out value="${brandInfo.LONGI}"/>"></label>
	<label>brandContact <input name="brandContact" value="<c:out value="${brandInfo.TEL_NO}"/>"></label>
	<label>rtnUrl <input name="rtnUrl" value="<c:out value="${brandInfo.RTN_URL}"/>"></label>
	<label>imgFile <input type="file" name="imgFile" accept="image/*" onchange="this.form.imgUrl.value = this.value"></label>
	<button type="submit">brandModifyProc</button>
</form>
</body>
</html>
