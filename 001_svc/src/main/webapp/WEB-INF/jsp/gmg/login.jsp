<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- the login page of the coupon-book screens: the admin login form, going on to /gmg/main.do --%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="mainUrl" value="/gmg/main.do"/>
<%@ include file="/WEB-INF/jsp/login/login.jsp" %>
