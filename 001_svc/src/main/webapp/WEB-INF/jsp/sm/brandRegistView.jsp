<%@ include file="_head.jspf" %>
<%-- register a brand on the platform and here (registBrandInfo); cateNmList: the brand categories --%>
<h1><spring:message code="menu.5"/></h1>
<form action="${empty tp ? '/sm/registBrandInfo.do' : '/sm/tpRegistBrandInfo.do'}" method="post" enctype="multipart/form-data">
	<input type="hidden" name="csrfToken" value="${sessionScope.CSRF_TOKEN}">
	<input type="hidden" name="imgUrl">
	<c:if test="${not empty tp}"><label>agtId <select name="agtId" id="agtId"></select></label></c:if>
	<label>brandName <input name="brandName"></label>
	<label>divCd <input name="divCd" value="1" size="2"></label>
	<label>category <select name="category"><option value=""></option>
		<c:forEach items="${cateNmList}" var="c"><option value="<c:out value="${c.CATEGORY}"/>"><c:out value="${c.CATEGORY_NM}"/></option></c:forEach></select></label>
	<label>coordinateBrAdr <input name="coordinateBrAdr"></label>
	<label>brandLati <input name="brandLati"></label>
	<label>brandLongi <input name="brandLongi"></label>
	<label>brandContact <input name="brandContact"></label>
	<label>rtnUrl <input name="rtnUrl"></label>
	<label>imgFile <input type="file" name="imgFile" accept="image/*" onchange="this.form.imgUrl.value = this.value"></label>
	<button type="submit">registBrandInfo</button>
</form>
<c:if test="${not empty tp}"><script>
// the platform's agents, for the agent the brand is registered under
fetch('/sm/tpGetAgentList.json').then(function (r) { return r.json(); }).then(function (j) {
	(j.resMd.result.agentList || []).forEach(function (a) { document.getElementById('agtId').add(new Option(a.agentId + ' ' + a.agentName, a.agentId)); });
});
</script></c:if>
</body>
</html>
