<%@ include file="_head.jspf"%>
<!DOCTYPE html><title>Platform keys</title>
<h1>Platform keys</h1>
<p><a href="../main.do">Main</a> (the keys come from the platform's agent list, stored when a brand is opened)</p>
<iframe name="list" src="platformKeyListProc.do" style="width:100%;height:500px"></iframe>
