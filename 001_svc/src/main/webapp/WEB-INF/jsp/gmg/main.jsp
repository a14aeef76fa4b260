<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Coupon book</title></head>
<body>
<h1>Coupon book</h1>
<p><c:out value="${sessionScope.sessionAdmin.MNG_NM}"/> (<c:out value="${sessionScope.sessionAdmin.MNG_ID}"/>) <a href="/gmg/logout.do">log out</a></p>
<ul>
	<li><a href="/gmg/sendBookIssueView.do">Send a coupon book by LMS</a></li>
	<li><a href="/gmg/hisBookManageView.do">Coupon book issue history</a></li>
	<li><a href="/gmg/hisDtlManageView.do">Coupon use history</a></li>
</ul>
</body>
</html>
