<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- settlement rows: goods (stltDivCd 1) or books, one row per component, the book's columns on its first row (FLAG) --%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"></head><body>
<c:choose><c:when test="${iparam.stltDivCd == '1'}">
<c:set var="rows" value="${stltList}"/>
<c:set var="cols" value="CH_NM,SAL_GOODS_CD,SAL_GOODS_NM,BRND_NM,SALES_PRICE,ISSUE_CNT,CNCL_CNT,SALES_CNT,SALES_AMT,USE_CNT,USE_AMT,USE_CNCL_CNT,STLT_AMT"/>
<%@ include file="_table.jspf" %>
</c:when><c:otherwise>
<p>totCnt: <span id="totCnt"><c:out value="${iparam.totCnt}"/></span></p>
<table border="1">
<tr><th>CH_NM</th><th>CH_BOOK_GOODS_CD</th><th>BOOK_GOODS_NM</th><th>SALES_PRICE</th><th>SALES_CNT</th><th>TOT_PRICE</th><th>GOODS_NM</th><th>BRND_NM</th><th>USE_CNT</th></tr>
<c:forEach items="${stltList}" var="r"><tr>
	<c:if test="${r.FLAG == 'TRUE'}"><td rowspan="${r.BOOK_DTL_CNT}"><c:out value="${r.CH_NM}"/></td><td rowspan="${r.BOOK_DTL_CNT}"><c:out value="${r.CH_BOOK_GOODS_CD}"/></td>
		<td rowspan="${r.BOOK_DTL_CNT}"><c:out value="${r.BOOK_GOODS_NM}"/></td><td rowspan="${r.BOOK_DTL_CNT}">${r.SALES_PRICE}</td>
		<td rowspan="${r.BOOK_DTL_CNT}">${r.SALES_CNT}</td><td rowspan="${r.BOOK_DTL_CNT}">${r.TOT_PRICE}</td></c:if>
	<td><c:out value="${r.GOODS_NM}"/></td><td><c:out value="${r.BRND_NM}"/></td><td>${r.USE_CNT}</td>
</tr></c:forEach>
</table>
</c:otherwise></c:choose>
</body></html>
