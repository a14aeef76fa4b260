<%@ page pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- twin of sm/channelListProc --%>
<c:set var="u" value="/sm/tpChannel"/>
<%@ include file="/WEB-INF/jsp/sm/channelListProc.jsp" %>
