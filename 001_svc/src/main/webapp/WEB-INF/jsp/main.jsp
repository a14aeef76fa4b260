<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><spring:message code="adm.title"/></title></head>
<body>
<h1><spring:message code="adm.title"/> - <spring:message code="adm.main"/></h1>
<p><c:out value="${sessionScope.sessionAdmin.MNG_NM}"/> (<c:out value="${sessionScope.sessionAdmin.MNG_ID}"/>)
	<c:out value="${sessionScope.sessionAdmin.connTime}"/>
	<a href="/login/logout.do"><spring:message code="adm.logout"/></a></p>
<%@ include file="/WEB-INF/jsp/comm/_lang.jspf" %>

<%-- one entry per management job; the tp* pages are the twins of the same job --%>
<ul>
	<li><spring:message code="menu.2"/>: <a href="/sys/userManageView.do">userManageView</a> <a href="/sys/tpUserManageView.do">tpUserManageView</a></li>
	<li><spring:message code="menu.3"/>: <a href="/sys/pemsGrpManageView.do">pemsGrpManageView</a> <a href="/sys/pemsGrpListView.do">pemsGrpListView</a> <a href="/sys/pemsUrlManageView.do">pemsUrlManageView</a></li>
	<li><spring:message code="menu.4"/>: <a href="/sm/channelView.do">channelView</a> <a href="/sm/tpChannelView.do">tpChannelView</a> <a href="/sys/linkView.do">linkView</a></li>
	<li><spring:message code="menu.5"/>: <a href="/sm/brandView.do">brandView</a> <a href="/sm/tpBrandView.do">tpBrandView</a></li>
	<li><spring:message code="menu.6"/>: <a href="/sm/merchantManageView.do">merchantManageView</a> <a href="/sm/tpMerchantManageView.do">tpMerchantManageView</a></li>
	<li><spring:message code="menu.7"/>: <a href="/ctgr/smCategoryView.do">smCategoryView</a> <a href="/ctgr/pmCategoryView.do">pmCategoryView</a> <a href="/ctgr/tpSmCategoryView.do">tpSmCategoryView</a> <a href="/ctgr/tpPmCategoryView.do">tpPmCategoryView</a></li>
	<li><spring:message code="menu.8"/>: <a href="/pm/goodsView.do">goodsView</a> <a href="/pm/tpGoodsView.do">tpGoodsView</a></li>
	<li><spring:message code="menu.9"/>: <a href="/pm/salesGoodsView.do">salesGoodsView</a> <a href="/pm/tpSalesGoodsView.do">tpSalesGoodsView</a></li>
	<li><spring:message code="menu.10"/>: <a href="/sys/pin.do">pin</a> <a href="/pm/sechExtPinNoListPop.do">sechExtPinNoListPop</a></li>
	<li><spring:message code="menu.11"/>: <a href="/pm/sendGoodsView.do">sendGoodsView</a> <a href="/pm/tpSendGoodsView.do">tpSendGoodsView</a></li>
	<li><spring:message code="menu.12"/>: <a href="/his/hisView.do">hisView</a> <a href="/his/tpHisView.do">tpHisView</a> <a href="/his/tpChHisView.do">tpChHisView</a></li>
	<li><spring:message code="menu.13"/>: <a href="/his/trxView.do">trxView</a> <a href="/his/dlvyView.do">dlvyView</a></li>
	<li><spring:message code="menu.14"/>: <a href="/stlt/stltView.do">stltView</a> <a href="/stlt/tpStltView.do">tpStltView</a>
		<a href="/tpStlt/mcntReportView.do">mcntReportView</a> <a href="/tpStlt/chnlReportView.do">chnlReportView</a>
		<a href="/tpStlt/chnlGoodsReportView.do">chnlGoodsReportView</a> <a href="/tpStlt/chnl_GoodsReportView.do">chnl_GoodsReportView</a>
		<a href="/tpStlt/chnl_BrandReportView.do">chnl_BrandReportView</a> <a href="/tpStlt/goodsReportView.do">goodsReportView</a>
		<a href="/tpStlt/goodsMcntReportView.do">goodsMcntReportView</a> <a href="/tpStlt/resultReportView.do">resultReportView</a></li>
	<li><spring:message code="menu.15"/>: <a href="/sys/downloadManageView.do">downloadManageView</a> <a href="/sys/tpDownloadManageView.do">tpDownloadManageView</a></li>
	<li><spring:message code="menu.16"/>: <a href="/sys/platformKey.do">platformKey</a> <a href="/sys/useFailManageView.do">useFailManageView</a></li>
	<li><spring:message code="menu.17"/>:
		<form action="/sys/searchAdrCoordinate.json" method="get"><input name="coordinateBrAdr"> <button type="submit">searchAdrCoordinate</button></form></li>
	<li><spring:message code="menu.18"/>: <a href="/gmg">gmg</a></li>
</ul>
</body>
</html>
