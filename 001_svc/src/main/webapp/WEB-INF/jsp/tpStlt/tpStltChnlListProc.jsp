<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="rows" value="${chnlStltHis}"/>
<c:set var="cols" value="STLT_DT,CH_CD,CH_NM,ISSUE_CNT,ISSUE_AMT,CNCL_CNT,CNCL_AMT,SALES_AMT,USE_CNT,USE_AMT,STLT_AMT"/>
<c:set var="dtlUrl" value="/tpStlt/tpStltChnlDtlListProc.do?pageGbn=${iparam.pageGbn}"/><c:set var="dtlKeys" value="searchDt:STLT_DT,searchChCd:CH_CD"/>
<%@ include file="/WEB-INF/jsp/stlt/_table.jspf" %>
