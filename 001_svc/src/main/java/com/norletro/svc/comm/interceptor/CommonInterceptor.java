/*
 * Spring MVC interceptor that screens each request before its controller runs and sets cache and
 * content-type headers on the response afterwards. preHandle rejects URLs outside the configured
 * domain list. For view pages it issues a CSRF token; for processing pages it checks field lengths
 * and the token. It then builds a TAData of XSS-filtered parameters, from form fields or from a
 * URL-decoded JSON body, and stores it as the "paramData" request attribute. postHandle reads the
 * start time that preHandle left under "CommonInterceptor.curTimeMillis" to log elapsed time. The
 * token is kept in the session attribute "CSRF_TOKEN", so a view page must be served before its
 * processing page can pass the check.
 */
package com.norletro.svc.comm.interceptor;

import com.nhncorp.lucy.security.xss.XssFilter;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.TAData;
import com.norletro.svc.comm.util.UUIDUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Registered as the bean "commonInterceptor"; its only fields are the injected config and one
 * shared filter, so per-request data travels through request attributes.
 */
@Controller("commonInterceptor")
public class CommonInterceptor extends HandlerInterceptorAdapter {

	private static final Log logger = LogFactory.getLog(CommonInterceptor.class);

	/**
	 * Supplies "enable.domain.url", the comma-separated list of allowed URL fragments read in
	 * preHandle.
	 */
	@Resource(name="config")
	Properties prop;

	/**
	 * Built once from the named rule file and shared by every request this bean handles.
	 */
	XssFilter filter = XssFilter.getInstance("lucy-xss-superset-sax.xml", true);

	/**
	 * Runs the XssFilter and turns single quotes into double quotes; text holding a Quill delta
	 * (marked by {"ops":[) stops there so its markup survives, while anything else also goes
	 * through doBadFilter for entity escaping.
	 */
	private String doXssFilter(String param){
		if(param.contains("{\"ops\":[")){ //quill content html
			return filter.doFilter(param).replace("'", "\"");
		}

		param = filter.doFilter(param).replace("'", "\"");

        return doBadFilter(param);
	}

	/**
	 * Filters each text of a parsed JSON body, in nested objects and lists too, so that the
	 * body's own quotes reach the parser as they are.
	 */
	@SuppressWarnings("unchecked")
	private Object doXssFilterValues(Object value){
		// Strings are filtered, maps and lists are walked recursively, and other values such as
		// numbers or booleans come back unchanged.
		if(value instanceof String){
			return doXssFilter((String) value);
		}
		if(value instanceof Map){
			for(Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()){
				// The map is changed in place and the same object is returned, which lets
				// preHandle cast the result back to TAData.
				entry.setValue(doXssFilterValues(entry.getValue()));
			}
		}else if(value instanceof List){
			// ListIterator.set swaps the current element without a structural change, so the list
			// can be rewritten while it is being iterated.
			ListIterator<Object> it = ((List<Object>) value).listIterator();
			while(it.hasNext()){
				it.set(doXssFilterValues(it.next()));
			}
		}
		return value;
	}

	private String doBadFilter(String value){
		String returnValue = value;

        // The greedy group runs from the first "eval(" to the last ")", so "eval(a) and (b)" is
        // removed entirely.
        returnValue = returnValue.replaceAll("eval\\((.*)\\)", "");
        // Removes a quoted javascript: (and, below, vbscript:) value through the last quote and
        // leaves two double quotes in its place.
        returnValue = returnValue.replaceAll("[\\\"\\'][\\s]*javascript:(.*)[\\\"\\']", "\"\"");
        returnValue = returnValue.replaceAll("[\\\"\\'][\\s]*vbscript:(.*)[\\\"\\']", "\"\"");

        // The dot is a regex wildcard, so any one character between the two words matches; the
        // match becomes numeric character references that a browser shows as text.
        returnValue = returnValue.replaceAll("document.cookie","&#100;&#111;&#99;&#117;&#109;&#101;&#110;&#116;&#46;&#99;&#111;&#111;&#107;&#105;&#101;");

        // Angle brackets are escaped first and "<br>" is restored afterwards, so line breaks
        // survive while every other tag is shown as text.
        returnValue = returnValue.replaceAll("<","&lt;");
        returnValue = returnValue.replaceAll(">","&gt;");
        returnValue = returnValue.replaceAll("&lt;br&gt;","<br>");

        // By this point doXssFilter has already turned single quotes into double ones, so a('x')
        // arrives as a("x") and leaves as a&#40;&#34;x&#34;&#41;.
        returnValue = returnValue.replaceAll("\\(","&#40;");
        returnValue = returnValue.replaceAll("\\)","&#41;");
        returnValue = returnValue.replaceAll("'","&#39;");
        returnValue = returnValue.replaceAll("\"","&#34;");

        returnValue = returnValue.replaceAll("'","&apos;");
        returnValue = returnValue.replaceAll("\"","&quot;");

        return returnValue;
	}

	@Override
	public boolean preHandle(
		HttpServletRequest request,
		HttpServletResponse response,
		Object handler) throws Exception {
		// Start time for the elapsed-time log in postHandle.
		request.setAttribute("CommonInterceptor.curTimeMillis", System.currentTimeMillis());
		// The full URL with scheme and host but no query string, so domain fragments can be
		// matched against it.
		String reqUrl = new String(request.getRequestURL());
		String contentType = request.getHeader("Content-Type");

		if (logger.isInfoEnabled()) {
			logger.info(new StringBuilder("### CommonInterceptor.preHandle:: reqUrl [").append(reqUrl).append("]").toString());
		}


		//url filtering order Referer validation
		String [] enableDomains = StringUtils.split(prop.getProperty("enable.domain.url"), ",");

		// Each entry is a plain substring test, so one entry found anywhere in the URL admits the
		// request.
		if(enableDomains.length > 0){
			boolean flagTF = true;
			for (String enableDomain : enableDomains) {
				if(reqUrl.contains(enableDomain)){
					flagTF =false;
					break;
				}
			}

			// No entry matched, so the request is stopped before any token or parameter work.
			if(flagTF){
				logger.error(new StringBuilder("Url '").append(reqUrl).append("' is therefore not allowed access").toString());
				throw new BizException("Invalid Accept.");
			}
		}

		// Only the path is used from here on; every pattern below is a substring test on it.
		String reqUri = request.getRequestURI();
		//CSRF 토큰 체크
		boolean chkFlag = true;
		//파라미터 유효성 체크
		boolean paramFlag = true;

		//수정, 조회 토큰 체크 : Refream Token
		if(reqUri.matches(".*tpSmCategoryView.*")
			|| reqUri.matches(".*tpChannelView.*")
			|| reqUri.matches(".*tpBrandRegistView.*")
			|| reqUri.matches(".*tpBrandView.*")
			|| reqUri.matches(".*tpMerchantRegistView.*")
			|| reqUri.matches(".*tpMerchantModifyView.*")
			|| reqUri.matches(".*tpMerchantManageView.*")
			|| reqUri.matches(".*tpPmCategoryView.*")
			|| reqUri.matches(".*tpGoodsView.*")
			|| reqUri.matches(".*tpSalesGoodsView.*")
			|| reqUri.matches(".*tpUserPopupView.*")){
			// View pages always pass and get a fresh token, replacing any token already in the
			// session.
			chkFlag = checkCrossSiteRequestForgery(false,request);
		}else if(reqUri.matches(".*tpSmCategoryModifyProc.*")
				|| reqUri.matches(".*tpSmCategoryRegistProc.*")
				|| reqUri.matches(".*tpChannelRegistProc.*")
				|| reqUri.matches(".*tpChannelModifyProc.*")
				|| reqUri.matches(".*tpRegistBrandInfo.*")
				|| reqUri.matches(".*tpBrandModifyProc.*")
				|| reqUri.matches(".*tpRegistPfBrandInfo.*")
				|| reqUri.matches(".*tpRegistPfMcntInfo.*")
				|| reqUri.matches(".*tpRegistMerchantInfo.*")
				|| reqUri.matches(".*tpModifyMerchantInfo.*")
				|| reqUri.matches(".*tpPmCategoryRegistProc.*")
				|| reqUri.matches(".*tpPmCategoryModifyProc.*")
				|| reqUri.matches(".*tpGoodsRegistProc.*")
				|| reqUri.matches(".*tpGoodsModifyProc.*")
				|| reqUri.matches(".*tpSalesGoodsRegistProc.*")
				|| reqUri.matches(".*tpSalesGoodsModifyProc.*")
				|| reqUri.matches(".*tpRegistUserInfo.*")
				|| reqUri.matches(".*tpModifyUserInfo.*")
				|| reqUri.matches(".*tpRemoveUserInfo.*")){
			//파라미터 유효성 체크
			paramFlag = this.checkParameterValidation(reqUri, request);
			// Processing pages run the field checks first and then compare the submitted token
			// with the session token.
			chkFlag = checkCrossSiteRequestForgery(true,request);
		}

		// Records E996 and lets the request continue; if the token check below also fails, E997
		// overwrites this value.
		if(!paramFlag){
			logger.error("Invalid Parameter.");
			request.setAttribute("exception", "E996");
		}

		if(!chkFlag){
			logger.error("Invalid CSRF Token. Token has been expired.");
			request.setAttribute("exception", "E997");
			throw new BizException("E997");
		}

		//paramData 변수값 로그에 추가
		TAData paramData = new TAData();

		// indexOfIgnoreCase gives -1 when the header lacks "application/json" in any case, and a
		// missing header is treated as empty, so both take the form-parameter branch.
		if(StringUtils.indexOfIgnoreCase(StringUtils.trimToEmpty(contentType), "Application/json") <= -1){
			Enumeration<String> ee = request.getParameterNames();

			while(ee.hasMoreElements()){
				String key = ee.nextElement();
				String value = request.getParameter(key);

				// The name is filtered as well, so a submitted name containing "(" is stored under
				// a key with &#40;.
				key = doXssFilter(key);
				value = doXssFilter(value);

				// lastSelNo is stored as an int, with anything unparsable falling back to 0: "12"
				// gives 12 and "abc" gives 0.
				if(StringUtils.equals("lastSelNo", key)){
					if(value == null){
						paramData.set(key,0);
					}else{

						paramData.set(key,NumberUtils.toInt(value, 0));
					}
				}else{
					if(value == null){
						value = "";
					}

					paramData.set(key,value);
				}
			}

		}else{

			// A JSON body is not exposed through getParameter, so the raw stream is read here.
			InputStream in = request.getInputStream();
			byte[] receiveData = this.receiveData(in);

			// An empty body, or a read failure that receiveData reports as null, is rejected as a
			// missing parameter.
			if(receiveData == null || receiveData.length == 0){
				logger.error("Invalid Parameter. parameter is missing.");
				throw new BizException("E996");
			}

			String receiveString = new String(receiveData, "UTF-8");
			// URLDecoder turns "+" into a space, so literal pluses are masked first: "a+b%20c"
			// decodes to "a+b c", not "a b c".
			receiveString = receiveString.replace("+", "%2B");
			receiveString = URLDecoder.decode(receiveString, "UTF-8");
			receiveString = receiveString.replace("%2B", "+");

			if(logger.isDebugEnabled()){
				logger.debug(new StringBuilder("received data : [").append(receiveString).append("]").toString());
			}

			// JSON nulls become empty strings before parsing; only the exact text :null with no
			// space between is rewritten, wherever it appears.
			receiveString = StringUtils.replace(receiveString, ":null", ":\"\"");

			JSONObject requestJson = null;

			try {
				// A body that is not a JSON object is rejected with E996.
				requestJson = JSONObject.fromObject(receiveString);
			} catch (Exception e) {
				logger.error("Invalid Parameter. Parameter is not JSON format");
				throw new BizException("E996");
			}

			// Filtering happens after parsing, so only values are escaped; map keys from the JSON
			// body are kept as sent.
			paramData = (TAData) doXssFilterValues(TAData.jsonToTAData(requestJson));
		}

		// Bodies of the user register and modify calls, which carry a password, are kept out of
		// the info log; the match ignores case.
		if(logger.isInfoEnabled() && !reqUri.matches(".*(?i:registUserInfo|modifyUserInfo).*")){
			logger.info(new StringBuilder("### CommonInterceptor.preHandle:: paramData").append(paramData).toString());
		}

		// Controllers read the filtered parameters from this attribute rather than from the raw
		// request.
		request.setAttribute("paramData", paramData);

		// The adapter's preHandle returns true, so the handler then runs.
		return super.preHandle(request, response, handler);
	}

	@Override
	public void postHandle(
			HttpServletRequest request,
			HttpServletResponse response,
			Object handler, ModelAndView modelAndView)
					throws Exception {

		long endTimeMillis = System.currentTimeMillis();
		// The unboxed Long was set at the start of preHandle, which had to succeed for the handler
		// and this method to run.
		long elapsedTimeMillis = endTimeMillis - (Long) request.getAttribute("CommonInterceptor.curTimeMillis");

		if(logger.isInfoEnabled()){
			logger.info(new StringBuilder("### CommonInterceptor.postHandle:: Prosess Time [").append(elapsedTimeMillis).append("]ms").toString());
		}

		HttpServletResponse httpResponse = response;
		// Stops browsers from guessing a content type other than the declared one.
		httpResponse.setHeader("X-Content-Type-Options", "nosniff");

		//cache control - http 1.1, browser, proxy 등 cache 금지
		httpResponse.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
		//cache control - http 1.0
		httpResponse.setHeader("Pragma", "no-cache");
		// An Expires value of 0 is the epoch, so HTTP/1.0 caches treat the response as already
		// expired.
		httpResponse.setDateHeader("Expires", 0);

		super.postHandle(request, response, handler, modelAndView);
	}


	/**
	 * HttpServletRequest의 파라미터를 모두 Map형태로 변환한다. <br/>
	 * (파라미터의 이름이 key로 매핑된다.)
	 *
	 * @param request request
	 * @return Map request map parameter
	 */
	protected TAData getParameterMap(HttpServletRequest request) {
		// Stores one value per name, the first when a name is repeated, and applies no XSS
		// filtering.
		Enumeration<?> paramNames = request.getParameterNames();
		TAData paramMap = new TAData();

		while (paramNames.hasMoreElements()) {
			String name = paramNames.nextElement().toString();
			String value = request.getParameter(name);

			// Logs every name and value at info level, passwords included when present.
			logger.info(new StringBuilder("name=[").append(name).append("]. value=[").append(value).append("]").toString());
			paramMap.set(name, value);
		}

		return paramMap;
	}

	/**
	 * HttpServletRequest의 파라미터를 모두 Map형태로 변환한다. <br/>
	 * (파라미터의 이름이 key로 매핑된다.)
	 *
	 * @param request request
	 * @return Map request map parameter
	 */
	protected TAData getParameterMapArray(HttpServletRequest request) {
		// Keeps every value of a repeated name as a String array, also without filtering.
		Enumeration<?> paramNames = request.getParameterNames();
		TAData paramMap = new TAData();

		while (paramNames.hasMoreElements()) {
			String name = paramNames.nextElement().toString();
			String[] value = request.getParameterValues(name);

			paramMap.set(name, value);
		}

		return paramMap;
	}

	/**
	 * Buffers the whole body one byte at a time; the loop keeps going only while read returns a
	 * positive byte value.
	 */
	private byte[] receiveData(InputStream in){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int readByte = 0;

		try{
			while((readByte = in.read()) >= 1){
				baos.write(readByte);
			}
		}catch(IOException e){
			// A read failure returns null, which preHandle rejects the same way as an empty body.
			logger.error("Receive socket close event!", e);
			return null;
		}

		return baos.toByteArray();
	}

	/**
	 * Cross Site Request Forgery 방지를 위해 Token 을 Request 에서 받아와서 Session 에 있는 Token 과 비교한다
	 * 두 개가 매치되는지만 판별하여 값을 return 한다
	 */
	private boolean checkCrossSiteRequestForgery(boolean checkFlag, HttpServletRequest request) {
		// getSession() creates a session when none exists, so a token can be stored even on the
		// first view page.
		HttpSession session = request.getSession();

		if(checkFlag){
			// request 에서 token 을 가져온다
			String getToken = request.getParameter("csrfToken");
			// session 에 있는 token 을 가져온다.
			String setToken = (String)session.getAttribute("CSRF_TOKEN");

			// The token is read only from the csrfToken request parameter and must equal the
			// session token; a blank or short pair fails as well.
			if( ( StringUtils.isBlank(getToken) && StringUtils.isBlank(setToken)) ||StringUtils.length(getToken) < 64 && StringUtils.length(setToken) < 64 || !StringUtils.equals(getToken, setToken))
			{
				logger.debug("Received Token ////// Session Token ////// MisMatch");
				return false;
			}
		}else{
			//token 발행
			String token = new StringBuilder().append(StringUtils.remove(UUIDUtils.generateUUID(), "-"))
					.append(StringUtils.remove(UUIDUtils.generateUUID(), "-")).toString();

			// Overwrites the previous token, so a form rendered by an earlier view page in the
			// same session no longer matches.
			session.setAttribute("CSRF_TOKEN", token);
			if(logger.isInfoEnabled()){
				logger.info("토큰 발행 완료");
			}
		}

		return true;
	}

	/**
	 * 각 파라미터별로 길이 체크해서 return 한다
	 */
	private boolean checkParameterValidation(String reqUri, HttpServletRequest request) {
		// Every check in the chosen branch runs and any failure clears the flag; limits are
		// counted in Java characters.
		boolean paramFlag = true;

		if(reqUri.matches(".*tpSmCategoryModifyProc.*") || reqUri.matches(".*tpSmCategoryRegistProc.*")){
			if(request.getParameter("categoryNm").length() > 20) paramFlag = false;
			if(request.getParameter("extCategory").length() > 20) paramFlag = false;
			if(request.getParameter("dispOrder").length() > 3) paramFlag = false;
			// An empty value still matches, while "12a" fails.
			if(!Pattern.matches("^[0-9]*$", request.getParameter("dispOrder"))) paramFlag = false;
		}else if(reqUri.matches(".*tpChannelRegistProc.*") || reqUri.matches(".*tpChannelModifyProc.*")){
			if(request.getParameter("chNm").length() > 20) paramFlag = false;
			if(request.getParameter("payCd").length() > 10) paramFlag = false;
			if(request.getParameter("chStatCd").length() > 2) paramFlag = false;
			// Only the shape is tested: four digits, a hyphen, two digits, a hyphen and two
			// digits, so 9999-99-99 passes.
			if(!Pattern.matches("^[0-9][0-9][0-9][0-9]\\-[0-9][0-9]\\-[0-9][0-9]$", request.getParameter("stDt"))) paramFlag = false;
			if(!Pattern.matches("^[0-9][0-9][0-9][0-9]\\-[0-9][0-9]\\-[0-9][0-9]$", request.getParameter("enDt"))) paramFlag = false;
		}else if(reqUri.matches(".*tpRegistBrandInfo.*")){
			if(request.getParameter("brandName").length() > 20) paramFlag = false;
			if(request.getParameter("divCd").length() > 2) paramFlag = false;
			if(request.getParameter("coordinateBrAdr").length() > 60) paramFlag = false;
			if(request.getParameter("brandLati").length() > 30) paramFlag = false;
			if(request.getParameter("brandLongi").length() > 30) paramFlag = false;
			if(request.getParameter("brandContact").length() > 14) paramFlag = false;
			if(request.getParameter("rtnUrl").length() > 100) paramFlag = false;
		}else if(reqUri.matches(".*tpBrandModifyProc.*")){
			if(request.getParameter("brndNm").length() > 20) paramFlag = false;
			if(request.getParameter("divCd").length() > 2) paramFlag = false;
			if(request.getParameter("coordinateBrAdr").length() > 60) paramFlag = false;
			if(request.getParameter("brandLati").length() > 30) paramFlag = false;
			if(request.getParameter("brandLongi").length() > 30) paramFlag = false;
			if(request.getParameter("brandContact").length() > 14) paramFlag = false;
			if(request.getParameter("rtnUrl").length() > 100) paramFlag = false;
		}else if(reqUri.matches(".*tpRegistMerchantInfo.*") || reqUri.matches(".*tpModifyMerchantInfo.*")){
			if(request.getParameter("mcntNm").length() > 20) paramFlag = false;
			if(request.getParameter("statCd").length() > 2) paramFlag = false;
			if(request.getParameter("coordinateBrAdr").length() > 60) paramFlag = false;
			if(request.getParameter("lati").length() > 20) paramFlag = false;
			if(request.getParameter("longi").length() > 20) paramFlag = false;
			if(request.getParameter("telNo").length() > 14) paramFlag = false;
			if(request.getParameter("telNo").length() > 14) paramFlag = false;
		}else if(reqUri.matches(".*tpPmCategoryRegistProc.*") || reqUri.matches(".*tpPmCategoryModifyProc.*")){
			if(request.getParameter("categoryNm").length() > 20) paramFlag = false;
			if(request.getParameter("extCategory").length() > 20) paramFlag = false;
			if(request.getParameter("dispOrder").length() > 3) paramFlag = false;
			if(!Pattern.matches("^[0-9]*$", request.getParameter("dispOrder"))) paramFlag = false;
		}else if(reqUri.matches(".*tpGoodsRegistProc.*") || reqUri.matches(".*tpGoodsModifyProc.*")){
			if(request.getParameter("goodsNm").length() > 20) paramFlag = false;
			if(request.getParameter("dispBrndNm").length() > 20) paramFlag = false;
			if(request.getParameter("brndFee").length() > 7) paramFlag = false;
			if(request.getParameter("organCpnCd").length() > 50) paramFlag = false;
			if(request.getParameter("goodsTotCnt").length() > 11) paramFlag = false;
			if(request.getParameter("goodsStatCd").length() > 2) paramFlag = false;
			if(request.getParameter("goodsPrice").length() > 9) paramFlag = false;
			// With a dot, up to 7 digits before it and 3 after, so "1234567.125" passes and
			// "12345678.1" fails; without one, up to 7 characters.
			if(StringUtils.contains(request.getParameter("goodsPriceTax"),".")){
				if(request.getParameter("goodsPriceTax").split("\\.")[0].length() > 7) paramFlag = false;
				if(request.getParameter("goodsPriceTax").split("\\.", -1)[1].length() > 3) paramFlag = false;
			}else{
				if(request.getParameter("goodsPriceTax").length() > 7) paramFlag = false;
			}
			// expireDivCd "3" needs a date-shaped value, while "1" and "2" only cap the length at
			// 8; any other code leaves expireDays unchecked.
			if(StringUtils.equals(request.getParameter("expireDivCd"), "3")){
				if(!Pattern.matches("^[0-9][0-9][0-9][0-9]\\-[0-9][0-9]\\-[0-9][0-9]$", request.getParameter("expireDays"))) paramFlag = false;
			}
			if(StringUtils.equals(request.getParameter("expireDivCd"), "1")){
				if(request.getParameter("expireDays").length() > 8) paramFlag = false;
			}
			if(StringUtils.equals(request.getParameter("expireDivCd"), "2")){
				if(request.getParameter("expireDays").length() > 8) paramFlag = false;
			}
		}else if(reqUri.matches(".*tpSalesGoodsRegistProc.*") || reqUri.matches(".*tpSalesGoodsModifyProc.*")){
			if(request.getParameter("salesPrice").length() > 9) paramFlag = false;
			if(request.getParameter("cnclExpireDays").length() > 5) paramFlag = false;
			if(request.getParameter("useFee").length() > 7) paramFlag = false;
			if(request.getParameter("chFee").length() > 7) paramFlag = false;
			// Without a dot the cap is 9 characters; with one it is 7 before the dot and 3 after.
			if(StringUtils.contains(request.getParameter("purcPrice"),".")){
				if(request.getParameter("purcPrice").split("\\.")[0].length() > 7) paramFlag = false;
				if(request.getParameter("purcPrice").split("\\.")[1].length() > 3) paramFlag = false;
			}else{
				if(request.getParameter("purcPrice").length() > 9) paramFlag = false;
			}
			if(request.getParameter("isuNm").length() > 200) paramFlag = false;
			if(request.getParameter("connUrl").length() > 200) paramFlag = false;
			if(request.getParameter("subDirUrl").length() > 72) paramFlag = false;
			// The booking fields are checked only when divCd is "B".
			if(StringUtils.equals(request.getParameter("divCd"), "B")){
				if(request.getParameter("brndFee").length() > 5) paramFlag = false;
				if(request.getParameter("bookGoodsNm").length() > 20) paramFlag = false;
			}
			if(!Pattern.matches("^[0-9][0-9][0-9][0-9]\\-[0-9][0-9]\\-[0-9][0-9]$", request.getParameter("salesStDt"))) paramFlag = false;
			if(!Pattern.matches("^[0-9][0-9][0-9][0-9]\\-[0-9][0-9]\\-[0-9][0-9]$", request.getParameter("salesEnDt"))) paramFlag = false;
		}else if(reqUri.matches(".*tpRegistUserInfo.*") || reqUri.matches(".*tpModifyUserInfo.*")){
			if(request.getParameter("mngId").length() > 20) paramFlag = false;
			if(request.getParameter("mngNm").length() > 20) paramFlag = false;
			if(request.getParameter("pwd").length() > 32) paramFlag = false;
			if(request.getParameter("eml1").length() > 25) paramFlag = false;
			if(request.getParameter("eml2").length() > 25) paramFlag = false;
			if(request.getParameter("telNo").length() > 14) paramFlag = false;
		}

		// Any path without a branch above returns true.
		return paramFlag;
	}
}
