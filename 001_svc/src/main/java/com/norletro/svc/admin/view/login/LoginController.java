/*
 * Serves the admin login and logout pages and the JSON login check, keeping the login result and
 * locale in the HTTP session. Each view handler sets the session locale once per session from the
 * "lang.default" config property. The login check runs the service's status query, then a password
 * count, then loads the user row. Depending on the row's DIV_CD, it loads channel and brand lists
 * and turns them into parenthesized quoted lists. The user row goes into session attribute
 * "sessionAdmin", which the static setAdminAuthInfo later reads, so that method depends on a prior
 * successful check.
 */
package com.norletro.svc.admin.view.login;

import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

/**
 * Login 정보를 입력받아 처리하는 Controller
 */
@Controller
public class LoginController {

	private static final Logger	logger = LoggerFactory.getLogger(LoginController.class);
	@Resource(name = "login/Service")
	private LoginService		service;
	/**
	 * Config properties; this class reads "lang.default" and "system.mode" from them.
	 */
	@Resource(name="config")
	private Properties			prop;

	/**
	 * 로그인 화면페이지 호출 처리하는 함수
	 * 
	 * @param
	 *        reqParam
	 *        (클라이언트가 전송한 정보)
	 * @param
	 *        model
	 *        (처리결과를 화면에 전지하는 객체)
	 * @param
	 *        request
	 *        (HTTP 요청/응답 처리하는 객체)
	 * @return (클라이언트에 응답할 화면페이지의 View명)
	 */
	@RequestMapping("/login/login.do")
	public String loginView(	@RequestParam Map<String, Object> reqParam, 
														ModelMap model, 
														HttpServletRequest request) {
		
		TAData			param;				//실행 SQL을 위한 처리정보 담을 객체
		String			locale;				//로케일
		java.util.Locale locales;			//세션로케일
		// 전송된 정보 얻기
		param = new TAData();
		param.putAll(reqParam);

		HttpSession session = request.getSession();
		// Runs only when the "locale" string is null or blank, so a locale set earlier in the
		// session is kept on later visits to this page.
		if(StringUtils.isBlank((String) session.getAttribute("locale"))) {      //세션에 로케일설정
			locale = prop.getProperty("lang.default");
			// This starting value is always replaced, because every branch below assigns locales.
			locales = java.util.Locale.KOREAN;
			if (StringUtils.equals("ja", locale)) {
				locales = java.util.Locale.JAPAN;
			} else if (StringUtils.equals("ko", locale)) {
				locales = java.util.Locale.KOREAN;
			} else if (StringUtils.equals("zh", locale)) {
				// "zh" maps to Locale.TAIWAN, which is Chinese for Taiwan.
				locales = java.util.Locale.TAIWAN;
			} else {
				// Any other value falls through to English, including a missing property (null),
				// and the stored code becomes "en"; for example "fr" gives locale "en" and
				// Locale.ENGLISH.
				locale = "en";
				locales = java.util.Locale.ENGLISH;
			}
			
			// Spring's SessionLocaleResolver reads this attribute, so later message lookups use
			// this Locale; the blank check above tests the plain "locale" string.
			session.setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, locales);
			session.setAttribute("locale", locale);
		}
		
		if(logger.isInfoEnabled()) {
			logger.info(new StringBuilder("loginView :: locales => ").append(session.getAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME)).toString());
			logger.info(new StringBuilder("loginView :: locale  => ").append(session.getAttribute("locale")).toString());
		}
		return "login/login";
	}

	/**
	 * 로그인 정보 체크 처리하는 함수
	 * 
	 * @param
	 *        reqParam
	 *        (클라이언트가 전송한 정보)
	 * @param
	 *        model
	 *        (처리결과를 화면에 전지하는 객체)
	 * @param
	 *        request
	 *        (HTTP 요청/응답 처리하는 객체)
	 */
	@RequestMapping(value = "/login/loginCheck.json", method = RequestMethod.POST)
	public void chkLoginInfo( 
			@RequestParam Map<String, Object> reqParam, 
			ModelMap model,
			HttpServletRequest	request) {

		// Holds the result code and message; it is put into the model as "resMd" on every path,
		// including the early return for a wrong password.
		ResponseModel	resModel = new ResponseModel();	//결과추출할 객체
		TAData			params = new TAData();					//실행 SQL을 위한 처리정보 담을 객체
		// 전송된 정보 얻기
		params.putAll(reqParam);

		try {
			// The list must have at least three rows in a fixed order, each read through column
			// CHK1. With fewer rows, get() throws, and the catch below reports E999.
			List<TAData>listData = service.getLoginInfo(params);

			// The checks run in this order: L101 if row 0 is "0", L103 if row 1 is above zero,
			// L104 if row 2 is zero or less. Only when all three pass is the password counted,
			// which can still give L102.
			TAData idChkData = listData.get(0);
			TAData noUseData = listData.get(1);
			TAData allOkData = listData.get(2);

			// 실패한 경우 실패 사유를 반환

			if (StringUtils.equals("0", idChkData.getString("CHK1"))) {
				logger.debug("Login Fail : \ub85c\uadf8\uc778 \uc815\ubcf4 \uc5c6\uc74c");
				resModel.setResCd("L101");
				resModel.setResMsg(PropUtil.prop("L101", request));
			} else if (noUseData.getInt("CHK1") > 0) {
				logger.debug("Login Fail : \uc0ac\uc6a9 \ubd88\uac00\ub2a5\ud55c \uc0ac\uc6a9\uc790");
				resModel.setResCd("L103");
				resModel.setResMsg(PropUtil.prop("L103", request));
			} else if (allOkData.getInt("CHK1") <= 0) {
				resModel.setResCd("L104");
				resModel.setResMsg(PropUtil.prop("L104", request));
			} else {
				logger.debug("Login Success");
				// A count below 1 from login.checkLoginPwd means the password did not match.
				int loginPwd = service.checkLoginPwd(params);

				if (loginPwd < 1) {
					logger.debug("Login Fail : \ub85c\uadf8\uc778 \ube44\ubc00\ubc88\ud638 \uc624\ub958");
					resModel.setResCd("L102");
					resModel.setResMsg(PropUtil.prop("L102", request));

					// The attribute must be set here, because returning skips the common
					// assignment at the end, along with the user lookup and the session write.
					model.addAttribute("resMd", resModel);
					return ;
				}

				TAData result = new TAData();
				// The row is used without a null check, so a missing row throws
				// NullPointerException, which the catch turns into E999.
				TAData userInfo = service.getUserInfo(params);
				// The result sent back to the client carries only mngDivCd and loginDiv.
				result.set("mngDivCd", userInfo.getString("DIV_CD"));


				List<String> chList = new ArrayList<String>();
				List<String> brList = new ArrayList<String>();

				// 최고관리자
				if (StringUtils.equals("0", userInfo.getString("DIV_CD"))) {
					// Each of DIV_CD "0" to "3" sets loginDiv to "0"; any other value leaves
					// loginDiv unset.
					result.set("loginDiv", "0");

				// 사업자 관리자
				} else if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
					result.set("loginDiv", "0");
				// 채널 관리자
				} else if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {
					 // For DIV_CD "2", svcCd is copied into params, so the later getSelBrandList
					 // call receives it along with chCd.
					 params.set("svcCd", userInfo.getString("SVC_CD"));
					 result.set("loginDiv", "0");
				// 브랜드 관리자
				} else if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
					result.set("loginDiv", "0");
				}
				resModel.setResult(result);

				String compareStr = "yyyy-MM-dd HH:mm:ss";
				String timeDateStr = DateUtil.getCurrentDateTime();
				String connTime = DateUtil.formatDateTime(timeDateStr, compareStr);


				// The formatted login time is stored on userInfo, so it ends up in the session
				// with the rest of the row.
				userInfo.set("connTime",connTime);
				logger.debug(new StringBuilder("login controller >> format : ").append(compareStr).toString());

				// 관리 채널/브랜드 목록을 조회하여 IN 절용 문자열로 만듦

				if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
					// DIV_CD "1" loads channel codes by the user's BRND_ID; "2" loads brand IDs by
					// CH_CD; "3" loads both from the request params. "0" and any other value leave
					// both lists empty.
					params.set("brndId", userInfo.getString("BRND_ID"));
					List<TAData> mngChInfo = service.getSelServiceList(params);
					for (TAData getChCd : mngChInfo) {
						chList.add(getChCd.getString("CH_CD"));
					}
				}

				if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {
					params.set("chCd", userInfo.getString("CH_CD"));
					List<TAData> mngBrndInfo = service.getSelBrandList(params);
					for (TAData getBrCd : mngBrndInfo) {
						brList.add(getBrCd.getString("BRND_ID"));
					}
				}

				if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
					List<TAData> mngChInfo = service.getMngChList(params);
					for (TAData getChCd : mngChInfo) {
						chList.add(getChCd.getString("CH_CD"));
					}

					List<TAData> mngBrndInfo = service.getMngBrndList(params);
					for (TAData getBrCd : mngBrndInfo) {
						brList.add(getBrCd.getString("BRND_ID"));
					}
				}

				// Builds an IN-list string. For example, ["A","B","C"] becomes ('A','B','C'),
				// ["A"] becomes ('A'), and an empty list leaves "". escapeSql doubles single
				// quotes, so O'K becomes 'O''K'.
				String qChCds = "";
				if (chList != null && chList.size() > 0) {
					if (chList.size() != 1) {
						// The first item opens the parenthesis and the last closes it. The
						// separate single-item branch is needed because with one item only the
						// opening branch would run, leaving ('A' unclosed.
						for (int i = 0; i < chList.size(); i++) {
							String item = StringEscapeUtils.escapeSql(chList.get(i));
							if (i == 0) {
								qChCds += "('" + item + "'";
							} else if (i + 1 == chList.size()) {
								qChCds += ",'" + item + "')";
							} else {
								qChCds += ",'" + item + "'";
							}
						}
					} else {
						qChCds = "('" + StringEscapeUtils.escapeSql(chList.get(0)) + "')";
					}
				}
				// Stays "" when there are no channels; setAdminAuthInfo copies this value as it
				// is.
				userInfo.set("CH_CDS", qChCds);

				// Same construction for brand IDs; for example, ["B1","B2"] becomes ('B1','B2').
				String qBrndIds = "";
				if (brList != null && brList.size() > 0) {
					if (brList.size() != 1) {
						for (int i = 0; i < brList.size(); i++) {
							String item = StringEscapeUtils.escapeSql(brList.get(i));
							if (i == 0) {
								qBrndIds += "('" + item + "'";
							} else if (i + 1 == brList.size()) {
								qBrndIds += ",'" + item + "')";
							} else {
								qBrndIds += ",'" + item + "'";
							}
						}
					} else {
						qBrndIds = "('" + StringEscapeUtils.escapeSql(brList.get(0)) + "')";
					}
				}
				userInfo.set("BRND_IDS", qBrndIds);

				//로그인정보 세션에 저장
				setSessionInfo(request, userInfo, userInfo.getString("SVC_CD"));

				logger.debug(new StringBuilder("login controller >> userInfo : ").append(userInfo.toString()).toString());
			}
		} catch (Exception e) {
			// Any failure in the service calls or row access ends here. If it happens before
			// setSessionInfo, the session keeps its previous login data.
			logger.error("\uc2dc\uc2a4\ud15c \uc624\ub958!!", e);  //시스템 오류일 경우 오류 메시지 로그에 찍기
			resModel.setResCd("E999");
			resModel.setResMsg(PropUtil.prop("E999", request));
		}
		model.addAttribute("resMd", resModel);
	}

	/**
	 * 로그아웃 하는 함수
	 * 
	 * @param
	 *        reqParam
	 *        (클라이언트가 전송한 정보)
	 * @param
	 *        model
	 *        (처리결과를 화면에 전지하는 객체)
	 * @param
	 *        request
	 *        (HTTP 요청/응답 처리하는 객체)
	 * @return (클라이언트에 응답할 화면페이지의 View명)
	 */
	@RequestMapping("/login/logout.do")
	public String logout( 
			@RequestParam Map<String, Object> reqParam,
			ModelMap model, 
			HttpServletRequest request) {

		// 세션값 삭제 후 로그인 화면으로 이동
		request.getSession().setAttribute("sessionAdmin", new TAData());
		// Logout overwrites the values instead of removing them, so later reads of "sessionAdmin"
		// get an empty TAData rather than null. The locale attributes are left as they are.
		request.getSession().setAttribute("loginSvcCd", "");
		request.getSession().setAttribute("systemMode", "");
		return "login/login";
	}

	/**
	 * 세션에 로그인 정보를 저장하는 함수
	 * 
	 * @param
	 *        request
	 *        (HTTP 요청/응답 처리하는 객체)
	 * @param
	 *        userInfo
	 *        (관리자정보객체)
	 * @param
	 *        svcCd
	 *        (서비스코드)
	 * @throws Exception
	 */
	private void setSessionInfo(HttpServletRequest request, TAData userInfo,
			String svcCd) throws Exception {

		// 로그인 시 세션 ID를 새로 발급 (세션 속성은 유지)
		request.getSession();
		// changeSessionId gives the current session a new ID and keeps its attributes. The
		// getSession() call before it makes sure a session exists, because changeSessionId throws
		// IllegalStateException when there is none.
		request.changeSessionId();

		// 로그인 정보, 시스템 모드 세션에 저장
		request.getSession().setAttribute("sessionAdmin", userInfo);
		// The system mode comes from the "system.mode" config property.
		request.getSession().setAttribute("systemMode", prop.getProperty("system.mode"));

		// 서비스코드 파라미터 생성
		TAData svcParam = new TAData();
		svcParam.set("svcCd", svcCd);
	}

	/**
	 * DB처리 함수에 전송할 채널코드, 브랜드아이디 정보를 설정하는 함수
	 * 
	 * @param
	 *        param
	 *        (함수 전송정보 객체)
	 * @param
	 *        request
	 *        (HTTP 요청/응답 처리하는 객체)
	 * @throws Exception
	 */
	public static void setAdminAuthInfo(TAData param, HttpServletRequest request) throws Exception {

		// Without a login this attribute is null, and the getString call below throws
		// NullPointerException.
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");

		// 사업자 권한
		if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
			// DIV_CD "1" gets only chCds, "2" only brndIds, "3" both; "0" and other values leave
			// param unchanged. The values are the parenthesized strings built in chkLoginInfo.
			param.set("chCds", userInfo.get("CH_CDS"));
		}

		// 채널 관리자
		if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {
			param.set("brndIds", userInfo.get("BRND_IDS"));
		}

		// 브랜드 관리자
		if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
			param.set("chCds", userInfo.get("CH_CDS"));
			param.set("brndIds", userInfo.get("BRND_IDS"));
		}

	}
	
    /**
     * Seeds the locale the same way as loginView and returns the hanalogin view; its log lines
     * still carry the "loginView" label.
     */
    @RequestMapping("/hana/login/login.do")
    public String hanaLoginView(  @RequestParam Map<String, Object>    reqParam,
                        ModelMap            model,
                        HttpServletRequest    request) {
        
        
        TAData            param;                //실행 SQL을 위한 처리정보 담을 객체
        String            locale;                //로케일
        java.util.Locale locales;            //세션로케일
        // 전송된 정보 얻기
        param = new TAData();
        param.putAll(reqParam);

        HttpSession session = request.getSession();
        if(StringUtils.isBlank((String) session.getAttribute("locale"))) {      //세션에 로케일설정
            locale = prop.getProperty("lang.default");
            locales = java.util.Locale.KOREAN;
            if (StringUtils.equals("ja", locale)) {
                locales = java.util.Locale.JAPAN;
            } else if (StringUtils.equals("ko", locale)) {
                locales = java.util.Locale.KOREAN;
            } else if (StringUtils.equals("zh", locale)) {
                locales = java.util.Locale.TAIWAN;
            } else {
                locale = "en";
                locales = java.util.Locale.ENGLISH;
            }
            
            session.setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, locales);
            session.setAttribute("locale", locale);
        }
        
        if(logger.isInfoEnabled()) {
            logger.info(new StringBuilder("loginView :: locales => ").append(session.getAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME)).toString());
            logger.info(new StringBuilder("loginView :: locale  => ").append(session.getAttribute("locale")).toString());
        }
        return "login/hanalogin";
    }
	
    /**
     * Resets the same session attributes as logout, then shows the hanalogin view.
     */
    @RequestMapping("/hana/login/logout.do")
    public String hanalogout( @RequestParam Map<String, Object> reqParam,
            ModelMap model,
            HttpServletRequest request) {

        // 세션값 삭제 후 로그인 화면으로 이동
        request.getSession().setAttribute("sessionAdmin", new TAData());
        request.getSession().setAttribute("loginSvcCd", "");
        request.getSession().setAttribute("systemMode", "");
        
        return "login/hanalogin";
        
    }
    
    
  
}
