<%@ include file="_head.jspf"%>
<!DOCTYPE html><title>Download requests</title>
<h1>Download requests</h1>
<p><a href="../main.do">Main</a></p>
<p>The list pages ask for their downloads here; a file builder makes each file later (state 1 = requested).</p>
<form action="downloadListProc.do" target="list">
	Kind (DOWNLOAD_DIV_CD) <input name="searchDownloadDivCd" size="4"> <button>Search</button>
</form>
<iframe name="list" src="downloadListProc.do" style="width:100%;height:500px"></iframe>
<h2>Request a download</h2>
<form method="post" action="reqDownloadProc.json" target="answer">
	Page <select name="filePage"><c:forEach items="${fn:split('GOD,SAL,HIS,HIS_DTL,TRX,DLY,PIN', ',')}" var="p"><option><c:out value="${p}"/></option></c:forEach></select>
	File type <input name="fileType" value="1" size="2"> From <input name="searchStDt" type="date"> to <input name="searchEnDt" type="date">
	Channel <input name="searchChCd" size="10"> Brand <input name="searchBrndId" size="10"> Goods name <input name="searchGoodsNm" size="10">
	<button>Request</button>
</form>
<iframe name="answer" style="width:100%;height:60px"></iframe>
