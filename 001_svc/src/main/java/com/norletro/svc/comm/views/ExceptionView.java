/*
 * Renders an error response by logging the resCd and resMsg request attributes, setting JSON
 * content type, no-cache and UTF-8 headers, and then forwarding the same request to a fixed page
 * that writes the body.
 */
package com.norletro.svc.comm.views;

import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

public class ExceptionView extends AbstractView{

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response)throws Exception {
		
		String url = "/code500.jsp";
		
		// These values come from request attributes, not from the model, and a missing attribute
		// is logged as null.
		logger.debug("resCd ["+request.getAttribute("resCd")+"]");
		logger.debug("resMsg ["+request.getAttribute("resMsg")+"]");
		
		response.setContentType("application/json");
		response.setHeader("Cache-Control", "no-cache");
		response.setCharacterEncoding("UTF-8");
		
		RequestDispatcher dispatcher = request.getRequestDispatcher(url);
		dispatcher.forward(request, response);
		
	}
}
