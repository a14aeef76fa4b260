<%@ include file="_head.jspf" %>
<%-- register a merchant on the platform and here (registMerchantInfo); brandList: the brands to choose from --%>
<h1><spring:message code="menu.6"/></h1>
<form action="${empty tp ? '/sm/registMerchantInfo.do' : '/sm/tpRegistMerchantInfo.do'}" method="post" enctype="multipart/form-data" onsubmit="types(this)">
	<label>brndId <select name="brndId"><c:forEach items="${brandList}" var="b">
		<option value="<c:out value="${b.BRND_ID}"/>"><c:out value="${b.BRND_ID} ${b.BRND_NM}"/></option></c:forEach></select></label>
	<%@ include file="_merchantForm.jspf" %>
	<button type="submit">registMerchantInfo</button>
</form>
<%@ include file="_stampXls.jspf" %>
</body>
</html>
