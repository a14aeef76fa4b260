<%@ page pageEncoding="UTF-8" %>
<%-- the modify form is the register form filled from channelInfo --%>
<%@ include file="/WEB-INF/jsp/sm/channelRegistView.jsp" %>
