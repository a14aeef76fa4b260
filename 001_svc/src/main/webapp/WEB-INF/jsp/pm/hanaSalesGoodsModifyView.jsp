<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="vb" value="/hana/pm/salesGoods"/><c:set var="pb" value="/pm/salesGoods"/><%@ include file="/WEB-INF/jsp/pm/_salesForm.jspf" %>
