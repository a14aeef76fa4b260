/*
 * Runs around each matched controller call: preHandle records a start time, logs the URL and
 * client address, and builds an escaped parameter map from the request. It then rejects URLs
 * outside the configured domains and checks form lengths and a session CSRF token on write URIs.
 * preHandle never stops the request for those two checks; it stores a code under the "exception"
 * request attribute for later code to act on. postHandle reads the start time back to log elapsed
 * time and adds no-cache and nosniff headers. On view URIs the token is issued into the session,
 * and the write URIs then require that same token, so a view page must be loaded in the session
 * before its write request.
 */
package com.norletro.svc.comm.interceptor;

import com.nhncorp.lucy.security.xss.XssFilter;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.TAData;
import com.norletro.svc.comm.util.UUIDUtils;

import java.util.Enumeration;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Registered as a Spring bean under this name so the container can inject the config properties
 * and service below.
 */
@Controller("commonViewInterceptor")
public class CommonViewInterceptor extends HandlerInterceptorAdapter {

	/**
	 * Shared by all requests; it is used only for logging.
	 */
	private static final Log logger = LogFactory.getLog(CommonViewInterceptor.class);
	
	   
	/**
	 * Supplies enable.domain.url, the comma-separated list of allowed URL fragments read in
	 * preHandle.
	 */
	@Resource(name="config")
	Properties prop;
	
	@Autowired
	CommonService commonService;

    /**
     * Built once per interceptor instance and used only by doXssFilter for values that contain the
     * ops marker.
     */
    XssFilter filter = XssFilter.getInstance("lucy-xss-superset-sax.xml", true);
    
	
    /**
     * Picks the escaping for one parameter name or value. Text containing the marker {"ops":[ goes
     * through the Lucy filter, and its single quotes then become double quotes. All other text
     * goes through doBadFilter. A null argument throws at contains.
     */
    private String doXssFilter(String str) {
    	if (str.contains("{\"ops\":[")) {
    		return filter.doFilter(str).replace("'", "\"");
    	} else {
    		return doBadFilter(str);
    	}
    }
    
    /**
     * Escapes plain text through chained regex replacements whose order matters. eval( and the
     * script-scheme patterns must run while parentheses and quotes are still raw, because later
     * steps turn them into character references. Examples: f(x) becomes f&#40;x&#41;, and a<b
     * becomes al1t;b.
     */
    private String doBadFilter(String str) {

	    // Greedy match: in "x eval(a) y(b) z" everything from eval( to the last closing
	    // parenthesis is removed, leaving "x  z".
	    str = str.replaceAll("eval\\((.*)\\)", "");
	    // Also greedy: from a quote followed by javascript: up to the last quote on the line, all
	    // of it is collapsed to an empty pair of double quotes.
	    str = str.replaceAll("[\\\"\\'][\\s]*javascript:(.*)[\\\"\\']", "\"\"");
	    str = str.replaceAll("[\\\"\\'][\\s]*vbscript:(.*)[\\\"\\']", "\"\"");
	    // The pattern is a regex, so the dot matches any character; any text shaped like
	    // document?cookie is replaced by this literal.
	    str = str.replaceAll("document.cookie", "&#100;&#111;&#99;&#117;&#109;&#101;&#110;&#116;&#46;&#99;&#111;&#111;&#107;&#105;&#101;");
	    // Angle brackets become placeholder tokens rather than entities, so no raw tag delimiters
	    // remain in the returned string.
	    str = str.replaceAll("<", "l1t;");
	    str = str.replaceAll(">", "g1t;");
	    str = str.replaceAll("lt;brgt;", "<br>");
	    str = str.replaceAll("\\(", "&#40;");
	    str = str.replaceAll("\\)", "&#41;");
	    // Quotes are turned into numeric references after the steps above that match on quotes, so
	    // those patterns still see them.
	    str = str.replaceAll("'", "&#39;");
	    str = str.replaceAll("\"", "&#34;");
	    str = str.replaceAll("'", "&apos;");
	    str = str.replaceAll("\"", "&quot;");		
	    return str;
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// Stored on the request because the interceptor bean is shared; postHandle unboxes this
		// attribute to compute elapsed time.
		request.setAttribute("CommonViewInterceptor.curTimeMillis", System.currentTimeMillis());
		
		String reqUrl = new String(request.getRequestURL());
		if (logger.isInfoEnabled()) logger.info(new StringBuilder().append("### CommonViewInterceptor.preHandle:: reqUrl [").append(reqUrl).append("]").toString());

		// 접속 IP
		logger.debug(new StringBuilder().append("접속 IP[").append(getClientIp(request)).append("]").toString());
		
		// Paramter Map
		TAData paramData = getParameterMap(request);
		// paramData holds the escaped values, so the logged text matches what handlers will
		// receive.
		if (logger.isInfoEnabled()) logger.info(new StringBuilder().append("### CommonViewInterceptor.preHandle:: paramData ").append(paramData).toString());

		// 허용 도메인 체크
		String[] enableDomains = StringUtils.split(prop.getProperty("enable.domain.url"), ",");
		if (enableDomains.length > 0) {
			boolean flagTF = true;
			for (String enableDomain : enableDomains) {
				if (reqUrl.contains(enableDomain)) {
					flagTF = false;
					break;
				}
			}
			if (flagTF) {
				logger.error(new StringBuilder().append("Url '").append(reqUrl).append("' is therefore not allowed access").toString());
				// Unlike the parameter and token checks, a domain mismatch aborts the request with
				// an exception.
				throw new BizException("Invalid Accept.");
			}
		}

		// Routing uses the URI path, without host or query. Each pattern is ".*name.*", so any URI
		// containing the name matches.
		String reqUri = request.getRequestURI();
		boolean chkFlag = true;
		boolean paramFlag = true;		
		
		// View pages only issue a fresh token; this overwrites any token already in the session.
		if ( reqUri.matches(".*tpSmCategoryView.*") || reqUri.matches(".*tpChannelView.*") || reqUri.matches(".*tpBrandRegistView.*") 
		        || reqUri.matches(".*tpBrandView.*") || reqUri.matches(".*tpMerchantRegistView.*") || reqUri.matches(".*tpMerchantModifyView.*")
		        || reqUri.matches(".*tpMerchantManageView.*") || reqUri.matches(".*tpPmCategoryView.*") || reqUri.matches(".*tpGoodsView.*") 
		        || reqUri.matches(".*tpSalesGoodsView.*") || reqUri.matches(".*tpUserPopupView.*")) {
			// csrf토큰부여
			chkFlag = checkCrossSiteRequestForgery(false, request);			
		} else if(reqUri.matches(".*tpSmCategoryModifyProc.*") || reqUri.matches(".*tpSmCategoryRegistProc.*") || reqUri.matches(".*tpChannelRegistProc.*")
		        || reqUri.matches(".*tpChannelModifyProc.*") || reqUri.matches(".*tpRegistBrandInfo.*") || reqUri.matches(".*tpBrandModifyProc.*")
		        || reqUri.matches(".*tpRegistPfBrandInfo.*") || reqUri.matches(".*tpRegistPfMcntInfo.*") || reqUri.matches(".*tpRegistMerchantInfo.*")
		        || reqUri.matches(".*tpModifyMerchantInfo.*") || reqUri.matches(".*tpPmCategoryRegistProc.*") || reqUri.matches(".*tpPmCategoryModifyProc.*")	
		        || reqUri.matches(".*tpGoodsRegistProc.*") || reqUri.matches(".*tpGoodsModifyProc.*") || reqUri.matches(".*tpSalesGoodsRegistProc.*")
		        || reqUri.matches(".*tpSalesGoodsModifyProc.*") || reqUri.matches(".*tpRegistUserInfo.*") || reqUri.matches(".*tpModifyUserInfo.*")
		        || reqUri.matches(".*tpRemoveUserInfo.*")) {
			// 파라미터 길이 체크(DB Insert 전 Validate Check)
			paramFlag = checkParameterValidation(reqUri, request);
			// csrf토큰체크
			chkFlag = checkCrossSiteRequestForgery(true, request);			
		}		
		
		// 파라미터 오류
		if (paramFlag == false) {
			// The request still proceeds; E996 is left for downstream code to handle.
			logger.error("Invalid Parameter.");
			request.setAttribute("exception", "E996");
		}
		
		// csrf토큰 오류
		if (chkFlag == false) {
			// Set after the parameter code, so when both checks fail E997 replaces E996.
			logger.error("Invalid CSRF Token. Token has been expired.");
			request.setAttribute("exception", "E997");
		}
		
		// Handlers read this escaped map rather than raw request parameters.
		request.setAttribute("paramData", paramData);
		
		// HandlerInterceptorAdapter returns true, so the handler runs even after E996 or E997 is
		// recorded.
		return super.preHandle(request, response, handler);
	}
	
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
	    long endTimeMillis = System.currentTimeMillis();
	    // Relies on preHandle having stored the start time on the same request; if the attribute
	    // is absent, unboxing null throws.
	    long elapsedTimeMillis = endTimeMillis - (Long) request.getAttribute("CommonViewInterceptor.curTimeMillis");
	    if (logger.isInfoEnabled()) logger.info(new StringBuilder().append("### CommonViewInterceptor.postHandle:: Prosess Time [").append(elapsedTimeMillis).append("]ms").toString());
	    
        final HttpServletResponse httpResponse = (HttpServletResponse) response;
        // These headers are added after the handler has run, on every response that reaches
        // postHandle.
        httpResponse.setHeader("X-Content-Type-Options", "nosniff");
        httpResponse.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        httpResponse.setHeader("Pragma", "no-cache");
        // Expires 0 sets the date header to the epoch, so caches treat the page as already stale.
        httpResponse.setDateHeader("Expires", 0);	    
		super.postHandle(request, response, handler, modelAndView);
	}

	/**
	 * Keeps only the first value of each parameter. Names and values are both escaped, so a name
	 * containing < or ( is stored under its escaped form.
	 */
	protected TAData getParameterMap(HttpServletRequest request) {
		Enumeration<?> paramNames = request.getParameterNames();
		TAData paramMap = new TAData();

		String name, value;

		while (paramNames.hasMoreElements()) {
			name = paramNames.nextElement().toString();
			value = request.getParameter(name);
			name = doXssFilter(name); // XssFilter
			value = doXssFilter(value); // XssFilter
			paramMap.set(name, value);
		}
		
		return paramMap;
	}
	
	/**
	 * Keeps every value array per name, exactly as the container returns them, with no escaping.
	 */
	protected TAData getParameterMapArray(HttpServletRequest request) {
		Enumeration<?> paramNames = request.getParameterNames();
		TAData paramMap = new TAData();

		String name;
		String[] value;
		while (paramNames.hasMoreElements()) {
			name = paramNames.nextElement().toString();
			value = request.getParameterValues(name);
			paramMap.set(name, value);
		}
		
		return paramMap;
	}	
	
	/**
	 * CSRF 토큰 발행 및 체크	
	 * @param boolean checkFlag
	 * @param HttpServletRequest request
	 * @return boolean
	 * */
	private boolean checkCrossSiteRequestForgery(boolean checkFlag, HttpServletRequest request) {
		// 세션을 생성한다.
		HttpSession session = request.getSession();
		
		// Verification succeeds only when the submitted csrfToken equals the session token and is
		// at least 64 characters. Two nulls fail the blank test, and equal 63-character tokens
		// fail the length test. A match does not clear the session token, so it stays valid until
		// a view page issues a new one.
		if (checkFlag) {
			String getToken = (String) request.getParameter("csrfToken");
			String setToken = (String) session.getAttribute("CSRF_TOKEN");
		
			if ( (StringUtils.isBlank(getToken) && StringUtils.isBlank(setToken) || StringUtils.length(getToken) < 64 && StringUtils.length(setToken) < 64 || !StringUtils.equals(getToken, setToken)) ) {
				return false;
			}		
		} else {
			// The token is two generated UUID strings with hyphens removed, concatenated.
			String token = StringUtils.remove(UUIDUtils.generateUUID(), "-") + StringUtils.remove(UUIDUtils.generateUUID(), "-");			
			
			// getSession above creates a session if none exists, so issuing always has somewhere
			// to store the token.
			session.setAttribute("CSRF_TOKEN", token);
			if (logger.isInfoEnabled()) logger.info("CSRF 토큰 발행");
		}
		return true;
	}
	
	/**
	 * 접속한 Client IP를 추출하는 기능
	 * @param HttpServletRequest
	 * @return String
	 * */
	private String getClientIp(HttpServletRequest request) {
		// Headers are tried in order, and the first non-empty one wins; X-Forwarded-For is
		// returned as is, so a proxy chain gives a comma-separated list. The socket address is the
		// last fallback.
		String ip = request.getHeader("X-FORWARDED-FOR");
		if (ip == null || ip.length() == 0) {
			ip = request.getHeader("Proxy-Client-IP");
		}
		
		if (ip == null || ip.length() == 0) {
			ip = request.getHeader("WL-Proxy-Client-IP");  // 웹로직
		}
		
		if (ip == null || ip.length() == 0) {
			ip = request.getRemoteAddr();
		}
		
		return ip;
	}
	
	/**
	 * 파라미터 유효성 체크를 하는 기능(입력 길이 제어)
	 * @param reqUri
	 * @param HttpServletRequest
	 * @return boolean
	 * */
	@SuppressWarnings("null")
	private boolean checkParameterValidation(String reqUri, HttpServletRequest request) {
		// Starts true and only ever turns false; every check in the chosen branch runs with no
		// early return. A URI that matches none of the branches below, such as tpRemoveUserInfo,
		// returns true. Every parameter a branch reads must be present: a null from getParameter
		// throws at the length call.
		boolean paramFlag = true;		
		// 스마트머니 카테고리 등록, 수정
		if ( reqUri.matches(".*tpSmCategoryModifyProc.*") || reqUri.matches(".*tpSmCategoryRegistProc.*")) {
		    // Limits count characters of the raw value, before any escaping.
		    if (request.getParameter("categoryNm").length() > 20) {
		        paramFlag = false;
		    }
		    if (request.getParameter("extCategory").length() > 20) {
                paramFlag = false;
            }
		    if (request.getParameter("dispOrder").length() > 3) {
                paramFlag = false;
            }		   
			// The star allows an empty value. Together with the three-character limit, dispOrder
			// must be empty or 0 to 999.
			if(!Pattern.matches("^[0-9]*$", (String)request.getParameter("dispOrder"))) {
				paramFlag = false;
			}
		}
		
		// 스마트머니 채널 등록, 수정
        else if ( reqUri.matches(".*tpChannelRegistProc.*") || reqUri.matches(".*tpChannelModifyProc.*")) {
            if (request.getParameter("chNm").length() > 20) {
                paramFlag = false;
            }
            if (request.getParameter("payCd").length() > 10) {
                paramFlag = false;
            }
            if (request.getParameter("chStatCd").length() > 2) {
                paramFlag = false;
            }     
            // Checks only the shape of four, two and two digits joined by hyphens; month or day
            // values such as 99 still pass.
            if(!Pattern.matches("^[0-9][0-9][0-9][0-9]\\-[0-9][0-9]\\-[0-9][0-9]$", (String)request.getParameter("stDt"))) {
                paramFlag = false;
            }
            if(!Pattern.matches("^[0-9][0-9][0-9][0-9]\\-[0-9][0-9]\\-[0-9][0-9]$", (String)request.getParameter("enDt"))) {
                paramFlag = false;
            }         
        }
        
        // 브랜드 등록
        else if ( reqUri.matches(".*tpRegistBrandInfo.*")) {
            // Registration reads brandName, while the modify branch below reads brndNm for the
            // same limit.
            if (request.getParameter("brandName").length() > 20) {
                paramFlag = false;
            }
            if (request.getParameter("divCd").length() > 2) {
                paramFlag = false;
            }
            if (request.getParameter("coordinateBrAdr").length() > 60) {
                paramFlag = false;
            }
            if (request.getParameter("brandLati").length() > 30) {
                paramFlag = false;
            }
            if (request.getParameter("brandLongi").length() > 30) {
                paramFlag = false;
            }
            if (request.getParameter("brandContact").length() > 14) {
                paramFlag = false;
            }
            if (request.getParameter("rtnUrl").length() > 100) {
                paramFlag = false;
            }            
        }
        
        // 브랜드 수정
        else if ( reqUri.matches(".*tpBrandModifyProc.*")) {
            if (request.getParameter("brndNm").length() > 20) {
                paramFlag = false;
            }
            if (request.getParameter("divCd").length() > 2) {
                paramFlag = false;
            }
            if (request.getParameter("coordinateBrAdr").length() > 60) {
                paramFlag = false;
            }
            if (request.getParameter("brandLati").length() > 30) {
                paramFlag = false;
            }
            if (request.getParameter("brandLongi").length() > 30) {
                paramFlag = false;
            }
            if (request.getParameter("brandContact").length() > 14) {
                paramFlag = false;
            }
            if (request.getParameter("rtnUrl").length() > 100) {
                paramFlag = false;
            }            
        }        
       
        // 가맹점 등록, 수정
        else if ( reqUri.matches(".*tpRegistMerchantInfo.*") || reqUri.matches(".*tpModifyMerchantInfo.*")) {
            if (request.getParameter("mcntNm").length() > 20) {
                paramFlag = false;
            }
            if (request.getParameter("statCd").length() > 2) {
                paramFlag = false;
            }
            if (request.getParameter("coordinateBrAdr").length() > 60) {
                paramFlag = false;
            }
            if (request.getParameter("lati").length() > 20) {
                paramFlag = false;
            }
            if (request.getParameter("longi").length() > 20) {
                paramFlag = false;
            }
            
            // telNo is limited to 14 characters here as in the brand and user branches.
            if (request.getParameter("telNo").length() > 14) {
                paramFlag = false;
            }
            
            if (request.getParameter("telNo").length() > 14) {
                paramFlag = false;
            }	            
        }
        // 상품관리 등록, 수정
        else if ( reqUri.matches(".*tpPmCategoryRegistProc.*") || reqUri.matches(".*tpPmCategoryModifyProc.*")) {
		    if (request.getParameter("categoryNm").length() > 20) {
		        paramFlag = false;
		    }
		    if (request.getParameter("extCategory").length() > 20) {
                paramFlag = false;
            }
		    if (request.getParameter("dispOrder").length() > 3) {
                paramFlag = false;
            }		   
			if(!Pattern.matches("^[0-9]*$", (String)request.getParameter("dispOrder"))) {
				paramFlag = false;
			}
		}        
        // 스마트머니 등록, 수정
        else if ( reqUri.matches(".*tpGoodsRegistProc.*") || reqUri.matches(".*tpGoodsModifyProc.*")) {
            if (request.getParameter("goodsNm").length() > 20) {
                paramFlag = false;
            }
           
            if (request.getParameter("dispBrndNm").length() > 20) {
                paramFlag = false;
            }
            if (request.getParameter("brndFee").length() > 7) {
                paramFlag = false;
            }
            if (request.getParameter("organCpnCd").length() > 50) {
                paramFlag = false;
            }
            if (request.getParameter("goodsTotCnt").length() > 11) {
                paramFlag = false;
            }
            if (request.getParameter("goodsStatCd").length() > 2) {
                paramFlag = false;
            }
            if (request.getParameter("goodsPrice").length() > 9) {
                paramFlag = false;
            }
            // 판매가에 tax를 포함한 참고용금액
            if(StringUtils.contains(request.getParameter("goodsPriceTax"),".")) {
                // 첫 번째 배열 값
                if(request.getParameter("goodsPriceTax").split("\\.")[0].length() > 7) {
                    paramFlag = false;
                }
                          
                // 두 번째 배열 값
                if(request.getParameter("goodsPriceTax").split("\\.", -1)[1].length() > 3) { 
                    paramFlag = false;
                }
                
            } else {
                if (request.getParameter("goodsPriceTax").length() > 7) {
                    paramFlag = false;
                }
            }
            // 유효기간이 일자일 경우
            if(StringUtils.equals(request.getParameter("expireDivCd"), "3")) {
                if(!Pattern.matches("^[0-9][0-9][0-9][0-9]\\-[0-9][0-9]\\-[0-9][0-9]$", (String)request.getParameter("expireDays"))) {
                    paramFlag = false;
                }                
            }            
            if(StringUtils.equals(request.getParameter("expireDivCd"), "1")) {
                if(request.getParameter("expireDays").length() > 8) {
                    paramFlag = false;
                }
            }
            if(StringUtils.equals(request.getParameter("expireDivCd"), "2")) {
                if(request.getParameter("expireDays").length() > 8) {
                    paramFlag = false;
                }
            }            
        }   
        // 판매상품 등록, 수정
        else if ( reqUri.matches(".*tpSalesGoodsRegistProc.*") || reqUri.matches(".*tpSalesGoodsModifyProc.*")) {
            if (request.getParameter("salesPrice").length() > 9) {
                paramFlag = false;
            }
            if (request.getParameter("cnclExpireDays").length() > 5) {
                paramFlag = false;
            }
            if (request.getParameter("useFee").length() > 7) {
                paramFlag = false;
            }
            if (request.getParameter("chFee").length() > 7) {
                paramFlag = false;
            }
            // 구매가격
            if(StringUtils.contains(request.getParameter("purcPrice"),".")) {
                // 첫 번째 배열 값
                if(request.getParameter("purcPrice").split("\\.")[0].length() > 7) {
                    paramFlag = false;
                }
                          
                // 두 번째 배열 값
                if(request.getParameter("purcPrice").split("\\.")[1].length() > 3) { 
                    paramFlag = false;
                }
                
            } else {
                if (request.getParameter("purcPrice").length() > 9) {
                    paramFlag = false;
                }
            }            
            if (request.getParameter("isuNm").length() > 200) {
                paramFlag = false;
            }            
            if (request.getParameter("connUrl").length() > 200) {
                paramFlag = false;
            }
            if (request.getParameter("subDirUrl").length() > 72) {
                paramFlag = false;
            }
            
            // brndFee and bookGoodsNm are required and limited only when divCd is exactly B.
            if(StringUtils.equals(request.getParameter("divCd"), "B")) {
                if (request.getParameter("brndFee").length() > 5) {
                    paramFlag = false;
                }
                if (request.getParameter("bookGoodsNm").length() > 20) {
                    paramFlag = false;
                }
            }
            // Both sales dates must match the four-two-two digit shape whatever divCd is.
            if(!Pattern.matches("^[0-9][0-9][0-9][0-9]\\-[0-9][0-9]\\-[0-9][0-9]$", (String)request.getParameter("salesStDt"))) {
                paramFlag = false;
            }	            
            if(!Pattern.matches("^[0-9][0-9][0-9][0-9]\\-[0-9][0-9]\\-[0-9][0-9]$", (String)request.getParameter("salesEnDt"))) {
                paramFlag = false;
            }	            
        }
        // 사용자 등록, 수정
        else if ( reqUri.matches(".*tpRegistUserInfo.*") || reqUri.matches(".*tpModifyUserInfo.*")) {
            if (request.getParameter("mngId").length() > 20) {
                paramFlag = false;
            }	            
            if (request.getParameter("mngNm").length() > 20) {
                paramFlag = false;
            } 
            
            // Limits the submitted password text as it arrives, before any other processing.
            if (request.getParameter("pwd").length() > 32) {
                paramFlag = false;
            }	 
            
            if (request.getParameter("eml1").length() > 25) {
                paramFlag = false;
            }	            
            if (request.getParameter("eml2").length() > 25) {
                paramFlag = false;
            }
            
            if (request.getParameter("telNo").length() > 14) {
                paramFlag = false;
            }						
        }        
        
		// Returns the combined result of the branch that matched, or true when none did.
		return paramFlag;
	}
}
