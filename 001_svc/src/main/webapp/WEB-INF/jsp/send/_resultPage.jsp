<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result of a bulk-send post: the same page as comm/_resultPage --%>
<%@ include file="/WEB-INF/jsp/comm/_resultPage.jsp" %>
