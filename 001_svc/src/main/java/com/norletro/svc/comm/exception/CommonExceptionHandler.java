/*
 * Turns exceptions thrown by handlers into a view through the inherited exception-to-view mapping,
 * logging each one. It then adds a result code, a message and the request's trxCd parameter.
 * BizException values go into the model and BizViewException values into request attributes. Any
 * other exception gets the fixed code E999, with its message looked up through PropUtil.
 */
package com.norletro.svc.comm.exception;

import com.norletro.svc.comm.util.PropUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;

public class CommonExceptionHandler extends SimpleMappingExceptionResolver {
	private static final Log logger = LogFactory.getLog(CommonExceptionHandler.class);
	
	private String viewName = null;

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	
	@Override
	protected ModelAndView doResolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
		// The view name comes from the inherited mappings and default view, held in a local that
		// shadows the field set by setViewName.
		String viewName = determineViewName(ex, request);
		logger.error("오류가 발생하였습니다.", ex);
		
		ModelAndView mv = getModelAndView(viewName, ex, request);
		
		// BizException values go into the model. The message is null unless the
		// exception was built with two or three arguments.
		if(ex instanceof BizException) {
            BizException ce = (BizException)ex;
        	mv.addObject("resCd", ce.getErrorCode());
        	mv.addObject("resMsg", ce.getMessage());
    	    mv.addObject("trxCd", request.getParameter("trxCd"));
        	
        } else if(ex instanceof BizViewException) {
        	BizViewException ce = (BizViewException)ex;
        	// 화면용 오류는 모델이 아닌 request 속성으로 전달
        	request.setAttribute("resCd", ce.getErrorCode());
        	request.setAttribute("resMsg", ce.getMessage());
        	request.setAttribute("trxCd", request.getParameter("trxCd"));
        } else {
        	// Exceptions of other types share one code, and the text is looked up by that same key
        	// with the request passed along.
        	mv.addObject("resCd", "E999");
        	mv.addObject("resMsg", PropUtil.prop("E999", request));
    	    mv.addObject("trxCd", request.getParameter("trxCd"));
        }
        
		return mv;
	}
}
