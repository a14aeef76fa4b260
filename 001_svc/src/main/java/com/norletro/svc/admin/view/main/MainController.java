/*
 * Maps three admin URLs to view names. The root URL returns the intro view directly. The two
 * main-page handlers copy the request parameters into a new TAData, expose it to the view as
 * "iparam" and return either "main" or "hanamain". Any exception in those two handlers is replaced
 * by a BizViewException carrying code E999 and the text PropUtil gives for that key.
 */
package com.norletro.svc.admin.view.main;

import com.norletro.svc.comm.exception.BizViewException;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class MainController {
	private static final Logger logger = LoggerFactory.getLogger(MainController.class);	
	
	@Resource(name="main/Service")
	private MainService service;
	
	@Resource(name="messageSource")
    MessageSource message;	
		
	// INTRO 화면
	@RequestMapping(value = "/")
	public String introView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		return "intro";
	}
	
	// MAIN 화면
	@RequestMapping(value = "/main.do")
	public String mainView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request, HttpServletResponse response) throws Exception{
		try{
			TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
			// A request with no parameters still yields an empty TAData, so the view can always
			// read iparam.
			TAData params = new TAData();
					params.putAll(reqParam);
					
			model.addAttribute("iparam", params);
			return "main";
		}catch(Exception e){
			// Whatever failed, the view layer receives the fixed code E999 and its looked-up
			// message; the caught exception is not attached as a cause.
			throw new BizViewException("E999", PropUtil.prop("E999"));
		}
	}
	
	// HANA MAIN 화면
	@RequestMapping(value = "/hana/main.do")
	public String hanaMainView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Same flow as mainView, but it renders the hanamain view.
		try{
			TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
			TAData params = new TAData();
					params.putAll(reqParam);
					
			model.addAttribute("iparam", params);
			return "hanamain";
		}catch(Exception e){
			throw new BizViewException("E999", PropUtil.prop("E999"));
		}
	}		
}
