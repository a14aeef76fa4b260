<%@ include file="stltListProc.jsp" %>
