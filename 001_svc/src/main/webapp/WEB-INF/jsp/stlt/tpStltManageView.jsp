<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="listUrl" value="/stlt/tpStltListProc.do"/><c:set var="dlUrl" value="/sys/tpReqDownloadProc.json"/>
<%@ include file="stltManageView.jsp" %>
