/*
 * Renders an error as a JSON body by taking the exception from the model and logging it, then
 * copying resCd, resMsg and result from the model into a TAData, serializing it with Jackson and
 * writing it to the response.
 */
package com.norletro.svc.comm.views;

import com.norletro.svc.comm.util.JSONUtils;
import com.norletro.svc.comm.util.TAData;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.web.servlet.view.AbstractView;

public class ExceptionViewJson extends AbstractView {

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		response.setContentType("application/json");
		response.setHeader("Cache-Control", "no-cache");
		response.setCharacterEncoding("UTF-8");

		TAData result = new TAData();
		Exception e = (Exception) model.get("exception");
		
		logger.error("", e);
		
		// When the model has no exception, the TAData stays empty and is still serialized and
		// written.
		if (e != null) {
			result.set("resCd", model.get("resCd"));
			result.set("resMsg", model.get("resMsg"));
			result.set("result", model.get("result"));
		}

		// JSON Data생성
		ObjectMapper om = new ObjectMapper();
		String jsonStr = om.writeValueAsString(result);

		response.getWriter().write(jsonStr);

		// This guard skips the pretty-printing work when info logging is off.
		if (logger.isInfoEnabled()) {
			logger.info("응답 JSON 메시지 : \n" + JSONUtils.getPretty(jsonStr));
		}
	}
}
