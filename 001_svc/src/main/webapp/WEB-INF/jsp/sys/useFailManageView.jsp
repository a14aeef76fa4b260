<%@ include file="_head.jspf"%>
<!DOCTYPE html><title>Use failures</title>
<h1>Use failures</h1>
<p><a href="../main.do">Main</a></p>
<form action="useFailListProc.do" target="list">
	Channel <input name="searchChCd"> Ticket <input name="searchTicketNo"> From <input type="date" name="searchStDt"> to <input type="date" name="searchEnDt">
	<button>Search</button>
</form>
<iframe name="list" src="useFailListProc.do" style="width:100%;height:500px"></iframe>
