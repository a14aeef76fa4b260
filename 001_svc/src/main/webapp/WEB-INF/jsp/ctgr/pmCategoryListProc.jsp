<%@ page pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- the goods division (categoryDivCd 2) on the page of the brand division --%>
<c:set var="u" value="/ctgr/pmCategory"/>
<%@ include file="/WEB-INF/jsp/ctgr/smCategoryListProc.jsp" %>
