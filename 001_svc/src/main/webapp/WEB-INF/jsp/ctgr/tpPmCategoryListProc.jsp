<%@ page pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- twin of ctgr/pmCategoryListProc --%>
<c:set var="u" value="/ctgr/tpPmCategory"/>
<%@ include file="/WEB-INF/jsp/ctgr/smCategoryListProc.jsp" %>
