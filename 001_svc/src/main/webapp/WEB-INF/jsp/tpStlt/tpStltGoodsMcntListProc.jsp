<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="rows" value="${goodsStltHis}"/>
<c:set var="cols" value="GOODS_CD,GOODS_NM,BRND_NM,MCNT_NM,CH_NM,ISSUE_CNT,ISSUE_AMT,CNCL_CNT,SALES_AMT,USE_CNT,USE_AMT,USE_CNCL_CNT,STLT_AMT"/>
<%@ include file="/WEB-INF/jsp/stlt/_table.jspf" %>
