<%@ include file="_head.jspf"%>
<!DOCTYPE html><title>Register a permission group</title>
<h1>Register a permission group</h1>
<c:set var="grpAction" value="registPemsGrpInfo.json"/><%@ include file="_pemsGrpForm.jspf"%>
