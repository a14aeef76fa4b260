<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="rows" value="${stltList}"/>
<c:set var="cols" value="CH_CD,CH_NM,DIV_CD,SAL_GOODS_CD,SAL_GOODS_NM,SALES_PRICE,ISSUE_CNT,CNCL_CNT,SALES_CNT,SALES_AMT,USE_CNT,USE_AMT"/>
<%@ include file="/WEB-INF/jsp/stlt/_table.jspf" %>
