<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="pfx" value="tp"/>
<%@ include file="/WEB-INF/jsp/his/hisDetailView.jsp" %>
