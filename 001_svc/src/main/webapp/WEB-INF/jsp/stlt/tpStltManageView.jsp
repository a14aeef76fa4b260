<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="listUrl" value="/stlt/tpStltListProc.do"/>
<%@ include file="stltManageView.jsp" %>
