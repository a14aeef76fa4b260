<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="rows" value="${mcntStltDtlHis}"/>
<c:set var="cols" value="KIND,EVT_DT,TICKET_NO,CH_NM,SAL_GOODS_NM,GOODS_NM,BRND_NM,MCNT_NM,PRICE"/>
<%@ include file="/WEB-INF/jsp/stlt/_table.jspf" %>
