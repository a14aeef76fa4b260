<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>Registered PINs</title></head><body>
<h2>Registered PINs of institution ${iparam.bsnDivCd}</h2>
<form action="/sys/selectRegistPinList.do" target="listFrame"><input type="hidden" name="bsnDivCd" value="${iparam.bsnDivCd}">
PIN <input name="searchExtPinNo"> <button type="submit">Search</button></form>
<iframe name="listFrame" src="/sys/selectRegistPinList.do?bsnDivCd=${iparam.bsnDivCd}" width="100%" height="400"></iframe>
</body></html>
