<%@ include file="brandModifyView.jsp" %>
