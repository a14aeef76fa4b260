<%@ include file="_head.jspf"%>
<!DOCTYPE html><title>Permission URLs</title>
<h1>Permission URLs</h1>
<p><a href="../main.do">Main</a> | <a href="pemsUrlPopupView.do" target="_blank">Register a URL</a></p>
<form action="pemsUrlListProc.do" target="list">Name <input name="searchUrlNm"> Address <input name="searchUrlAdr"> <button>Search</button></form>
<iframe name="list" src="pemsUrlListProc.do" style="width:100%;height:600px"></iframe>
