<%@ page pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- twin of ctgr/smCategoryManageView --%>
<c:set var="u" value="/ctgr/tpSmCategory"/>
<%@ include file="/WEB-INF/jsp/ctgr/smCategoryManageView.jsp" %>
