<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="rows" value="${stltList}"/>
<c:set var="cols" value="CH_CD,CH_NM,ISSUE_CNT,ISSUE_AMT,CNCL_CNT,CNCL_AMT,SALES_AMT,USE_CNT,USE_AMT,STLT_AMT,BAL_AMT,TRX_CNT,TRX_AMT"/>
<%@ include file="/WEB-INF/jsp/stlt/_table.jspf" %>
