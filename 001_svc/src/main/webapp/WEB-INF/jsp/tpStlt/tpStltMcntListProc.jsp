<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="rows" value="${mcntStltHis}"/>
<c:set var="cols" value="STLT_DT,MCNT_ID,MCNT_NM,USE_CNT,USE_AMT,USE_CNCL_CNT,USE_CNCL_AMT,STLT_AMT"/>
<c:set var="dtlUrl" value="/tpStlt/tpStltMcntDtlListProc.do?pageGbn=${iparam.pageGbn}"/><c:set var="dtlKeys" value="searchDt:STLT_DT,searchMcntId:MCNT_ID"/>
<%@ include file="/WEB-INF/jsp/stlt/_table.jspf" %>
