<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- "/gmg" (logged in): on to the coupon-book main page --%>
<c:redirect url="/gmg/main.do"/>
