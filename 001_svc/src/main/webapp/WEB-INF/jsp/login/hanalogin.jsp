<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- the login page of the hana screens: the same form, going on to /hana/main.do --%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="mainUrl" value="/hana/main.do"/>
<%@ include file="/WEB-INF/jsp/login/login.jsp" %>
