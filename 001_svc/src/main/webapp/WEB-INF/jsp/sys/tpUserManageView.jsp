<%@ include file="_head.jspf"%>
<!DOCTYPE html><title>Admin users (TP)</title>
<h1>Admin users (TP)</h1>
<p><a href="../main.do">Main</a> | <a href="tpUserPopupView.do" target="_blank">Register a user</a></p>
<form action="tpUserListProc.do" target="list">
	ID <input name="searchMngId"> Name <input name="searchMngNm">
	Type <select name="searchDivCd"><option value="">all</option><c:set var="sel" value=""/><%@ include file="_divOptions.jspf"%></select>
	<button>Search</button>
</form>
<iframe name="list" src="tpUserListProc.do" style="width:100%;height:600px"></iframe>
