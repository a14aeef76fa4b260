<%@ include file="_head.jspf"%>
<!DOCTYPE html><title>Modify a permission group</title>
<h1>Modify permission group <c:out value="${pemsGrpInfo.PEMS_GRP_ID}"/></h1>
<c:set var="grpAction" value="modifyPemsGrpInfo.json"/><%@ include file="_pemsGrpForm.jspf"%>
