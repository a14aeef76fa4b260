<%@ include file="_head.jspf"%>
<!DOCTYPE html><title>Permission groups</title>
<h1>Permission groups</h1>
<p><a href="../main.do">Main</a> | <a href="pemsGrpRegistView.do" target="_blank">Register a group</a></p>
<form action="pemsGrpListView.do" target="list">Name <input name="searchPemsGrpNm"> <button>Search</button></form>
<iframe name="list" src="pemsGrpListView.do" style="width:100%;height:500px"></iframe>
