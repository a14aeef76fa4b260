<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- tp twin of pm/sendGoodsPopupView --%>
<% request.setAttribute("base", "/pm/tpSend"); %>
<jsp:include page="sendGoodsPopupView.jsp"/>
