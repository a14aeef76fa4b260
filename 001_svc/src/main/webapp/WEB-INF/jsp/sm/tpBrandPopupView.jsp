<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- the tp twin: the same page with the tp URLs --%>
<c:set var="tp" value="tp" scope="request"/><jsp:include page="brandPopupView.jsp"/>
