<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="adm" uri="/WEB-INF/tld/adm.tld" %>
<%-- channel link settings: search form, list fragment in the frame below --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Channel links</title></head>
<body>
<h1>Channel links</h1>
<p><a href="/main.do">Main</a> | <a href="/sys/linkView.do?pageGbn=R" target="_blank">Register a link</a></p>
<p><c:out value="${resMd.resCd} ${resMd.resMsg}"/></p>
<form action="/sys/linkListProc.do" method="post" target="list">
	Channel <adm:selectService name="searchChCd" useTitle="true" title="(all)"/>
	Brand <adm:selectBrand name="searchBrndId" useTitle="true" title="(all)"/>
	Process <input name="searchProcDivCd" size="4">
	Rows <adm:selectPaging name="recordCountPerPage"/>
	<button type="submit">Search</button>
</form>
<iframe name="list" src="/sys/linkListProc.do" style="width:100%;height:480px"></iframe>
</body>
</html>
