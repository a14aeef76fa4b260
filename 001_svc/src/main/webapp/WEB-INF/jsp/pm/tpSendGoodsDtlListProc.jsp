<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- tp twin of pm/sendGoodsDtlListProc --%>
<% request.setAttribute("base", "/pm/tpSend"); %>
<jsp:include page="sendGoodsDtlListProc.jsp"/>
