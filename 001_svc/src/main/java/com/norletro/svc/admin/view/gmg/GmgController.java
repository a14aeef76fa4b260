/*
 * Serves the admin screens and JSON endpoints for coupon-book issue history and ticket history.
 * Most handlers copy the request parameters into a TAData. They then scope it from the session's
 * "sessionAdmin" entry, query GmgService or HisService, and put the results on the model under
 * "resMd" and "iparam" for the view. The list handlers run a paged select and then a count on the
 * same parameters to fill a PaginationInfo. The Excel handler checks that count against 10000
 * before it loads the full rows. The login view sets the session locale once, and logout empties
 * the session admin.
 */
package com.norletro.svc.admin.view.gmg;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.his.HisService;
import com.norletro.svc.admin.view.login.LoginController;
import com.norletro.svc.admin.view.login.LoginService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.exception.BizViewException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

import ta.sms.library.TassManager;

/**
 * GMG 컨트롤러
 */
@Controller
public class GmgController {

	private static final Logger logger = LoggerFactory.getLogger(GmgController.class); // 로그 설정

	@Resource(name = "gmg/Service") // 설정한 이름으로 서비스와 연결
	private GmgService service;

	@Resource(name = "his/Service") // 설정한 이름으로 서비스와 연결
	private HisService hisService;
	
	@Resource(name = "login/Service") // 설정한 이름으로 서비스와 연결
	private LoginService lService;
	
	@Resource(name = "messageSource")
	MessageSource message;
	
	/**
	 * Supplies "lang.default", which the login view reads to pick the session language.
	 */
	@Resource(name = "config")
	private Properties prop;

	@RequestMapping("/gmg/login.do")
	public String gmgLoginView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) {

		TAData param = new TAData();
		param.putAll(reqParam);

		// 국제화 처리를 위한 로케일 설정
		HttpSession session = request.getSession();
		// The locale is set only while the session's "locale" string is blank, so a language
		// already chosen in this session is kept on later visits to the login page.
		if(StringUtils.isBlank((String)session.getAttribute("locale"))){
			// 기본 언어 설정
			String locale = prop.getProperty("lang.default");
			// This starting value is always replaced, because the if/else chain below assigns a
			// Locale in every branch.
			Locale locales = Locale.KOREAN;
			// "ja" maps to JAPAN, "ko" to KOREAN and "zh" to TAIWAN. Any other value, including a
			// missing property, falls to English, and the string is rewritten to "en" so both
			// attributes agree; for example "fr" becomes "en" with Locale.ENGLISH.
			if(StringUtils.equals("ja", locale)){
				locales = Locale.JAPAN;
			}else if(StringUtils.equals("ko", locale)){
				locales = Locale.KOREAN;
			}else if(StringUtils.equals("zh", locale)){
				locales = Locale.TAIWAN;
			}else{
				locale = "en";
				locales = Locale.ENGLISH;
			}
			// Spring's SessionLocaleResolver looks up the Locale under this attribute name, while
			// the plain "locale" string is kept for the blank check above.
			session.setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, locales);
			session.setAttribute("locale", locale);
		}

		// 국제화 처리 적용 확인을 위한 로그
		if(logger.isInfoEnabled()){
			logger.info("loginView :: locales => " + session.getAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME));
			logger.info("loginView :: locale  => " + session.getAttribute("locale"));
		}

		return "gmg/login"; // jsp 호출
	}

	/**
	 * @URL /gmg/logout.do
	 * @설명 로그아웃 처리
	 */
	@RequestMapping("/gmg/logout.do")
	public String gmgLogout(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) {
		// The attribute is replaced with an empty TAData rather than removed, and the session
		// itself is not invalidated, so the locale attributes survive logout.
		request.getSession().setAttribute("sessionAdmin", new TAData());
		request.getSession().setAttribute("loginSvcCd", "");
		return "gmg/login"; // jsp 호출
	}

	/**
	 * @URL /gmg
	 * @설명 메인 인트로 
	 */
	@RequestMapping("/gmg")
	public String gmgIntroView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		return "gmg/intro"; // jsp 호출
	}

	/**
	 * @URL /gmg/main.do
	 * @설명 GMG 메인 좌측 메뉴
	 */
	@RequestMapping("/gmg/main.do")
	public String gmgMainView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request, HttpServletResponse response) throws Exception {

		TAData param = new TAData(reqParam);

		// An empty ResponseModel is still put on the model so the view always finds "resMd".
		ResponseModel resModel = new ResponseModel();

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "gmg/main"; // jsp 호출
	}

	/**
	 * @URL /gmg/sendBookIssueView.do
	 * @설명 GMG 쿠폰북 발급 내역 및 발송
	 */
	@RequestMapping("/gmg/sendBookIssueView.do")
	public String sendBookIssueView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);

		model.addAttribute("iparam", param);

		return "gmg/sendBookIssueView"; // jsp 호출

	}

	/**
	 * @URL /gmg/sendBookIssueCheck.json
	 * @설명 GMG 쿠폰북 발급 내역 발송 여부 체크
	 */
	@RequestMapping("/gmg/sendBookIssueCheck.json")
	public void sendBookIssueCheck(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();

		try {
			// 발송 대상 내역 체크
			int sendCnt = service.selectChBookIssueHisForSend(param);
			// The result is set only when the count query succeeds; on BizException it stays unset
			// and the error code and message are carried instead.
			TAData result = new TAData(false);
			// sendCnt is the row count from "gmg.selectChBookIssueHisForSend" for these
			// parameters; 0 means nothing matched.
			result.set("sendCnt", sendCnt);
			resModel.setResult(result);
		} catch (BizException e) {
			// Only BizException is turned into resCd/resMsg here; from GmgService it carries
			// "E801" with its configured message, and any other exception propagates out of the
			// handler.
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		// The method returns void, so Spring derives the view name from the request path.
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

	}

	/**
	 * @URL /gmg/bookGoodsList.json
	 * @설명 GMG 상품 목록 조회 Ajax 전용
	 */
	@RequestMapping("/gmg/bookGoodsList.json")
	public void bookGoodsList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();

		try {
			// The session admin's DIV_CD decides the scope. "0" or "2" pins chCd to a fixed value;
			// any other code, including a missing one, binds the admin's own auth info through
			// LoginController.setAdminAuthInfo.
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			if (StringUtils.equals("0", userInfo.getString("DIV_CD")) || StringUtils.equals("2", userInfo.getString("DIV_CD"))){
				// set overwrites any chCd the client sent, so these divisions cannot choose
				// another value through the request.
				param.set("chCd", "b5dcb51156e5404b9ea93689bfa2e4ba" );				// 고객사 지정.. 
			}else{
				// 인증정보 파라메터에 바인딩
				LoginController.setAdminAuthInfo(param,request);		// 권한정보 등록
			}

			// The goods list is queried with the scoped parameters, so its rows depend on the
			// branch taken above.
			List<TAData> chBookGoodsListData = service.selectChBookGoodsList(param);
			TAData result = new TAData(false);
			result.set("chBookGoodsList", chBookGoodsListData);
			resModel.setResult(result);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}


	/**
	 * @URL /gmg/bookGoodsDtlList.json
	 * @설명 GMG 상품 상세 목록 조회 Ajax 전용
	 */
	@RequestMapping("/gmg/bookGoodsDtlList.json")
	public void bookGoodsDtlList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();

		try {
			
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			if (StringUtils.equals("0", userInfo.getString("DIV_CD")) || StringUtils.equals("2", userInfo.getString("DIV_CD"))){
				param.set("chCd", "b5dcb51156e5404b9ea93689bfa2e4ba" );				// 고객사 지정.. 
			}else{
				// 인증정보 파라메터에 바인딩
				LoginController.setAdminAuthInfo(param,request);		// 권한정보 등록
			}
			
			// This detail list comes from HisService.selectBookHisList, not from GmgService, and
			// is returned under the key "salGoodsList".
			List<TAData> chBookGoodsDtlListData = hisService.selectBookHisList(param);
			
			TAData result = new TAData(false);
			result.set("salGoodsList", chBookGoodsDtlListData);
			// The fixed chCd is put in the result for every caller, including admins whose query
			// was scoped by their own auth info.
			result.set("chCd", "b5dcb51156e5404b9ea93689bfa2e4ba" );
			resModel.setResult(result);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}
	

	/**
	 * @URL /gmg/hisBookManageView.do
	 * @설명 GMG 쿠폰북 내역 조회 Ajax 전용
	 */
	@RequestMapping("/gmg/hisBookManageView.do")
	public String hisBookManageView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);

		// 인증정보 파라메터에 바인딩
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		// No try/catch surrounds this handler, so a BizException from the goods query leaves the
		// method instead of being reported through resMd.
		if (StringUtils.equals("0", userInfo.getString("DIV_CD")) || StringUtils.equals("2", userInfo.getString("DIV_CD"))){
			param.set("chCd", "b5dcb51156e5404b9ea93689bfa2e4ba" );				// 고객사 지정.. 
		}else{
			// 인증정보 파라메터에 바인딩
			LoginController.setAdminAuthInfo(param,request);		// 권한정보 등록
		}

		// The goods list is loaded into the model before the page renders, using the same scope as
		// the history queries.
		List<TAData> chBookGoodsListData = service.selectChBookGoodsList(param);
		model.addAttribute("chBookGoodsList", chBookGoodsListData);

		model.addAttribute("iparam", param);

		return "gmg/hisBookManageView"; // jsp 호출

	}

	/**
	 * @URL /gmg/hisBookListProc.do
	 * @설명 GMG 쿠폰북 발급 내역 목록 조회
	 */
	@RequestMapping("/gmg/hisBookListProc.do")
	public String hisBookListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();

		try {
			// 인증정보 파라메터에 바인딩
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			if (StringUtils.equals("0", userInfo.getString("DIV_CD")) || StringUtils.equals("2", userInfo.getString("DIV_CD"))){
				param.set("chCd", "b5dcb51156e5404b9ea93689bfa2e4ba" );				// 고객사 지정.. 
			}else{
				// 인증정보 파라메터에 바인딩
				LoginController.setAdminAuthInfo(param,request);		// 권한정보 등록
			}

			// 페이징 처리를 위한 Pagination 사용 처리 ↓
			// 여기를 건드리지 마세요
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();

			// 검색 조회		
			List<TAData> chBookIssueHisListData = service.selectChBookIssueHisList(pagingParamsConvert.convertPagingParams(param));

			// This list is added only on success; after a BizException the view still renders,
			// with resMd holding the error and no list.
			model.addAttribute("chBookIssueHisList", chBookIssueHisListData);

			// 총 데이터 카운팅
			int totCnt = service.countChBookIssueHisList(param);
			// totCnt is also stored on param, so the view can read it through "iparam".
			param.set("totCnt", totCnt);

			// 페이징 화면 
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			// The page info comes from the same converter that built the page query, and it needs
			// the full total to size the pager. The count must therefore run before this call.
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "gmg/hisBookListProc"; // jsp 호출

	}

	/**
	 * @URL /gmg/hisDtlManageView.do
	 * @설명 GMG 기프트 카드 내역 조회 Ajax 전용
	 */
	@RequestMapping("/gmg/hisDtlManageView.do")
	public String hisDtlManageView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		// 인증정보 파라메터에 바인딩
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		if (StringUtils.equals("0", userInfo.getString("DIV_CD")) || StringUtils.equals("2", userInfo.getString("DIV_CD"))){
			param.set("chCd", "b5dcb51156e5404b9ea93689bfa2e4ba" );				// 고객사 지정.. 
		}else{
			// 인증정보 파라메터에 바인딩
			LoginController.setAdminAuthInfo(param,request);		// 권한정보 등록
		}
		
		// Both the goods list and the goods detail list are loaded for this screen, and both use
		// the same scoped parameters.
		List<TAData> chBookGoodsListData = service.selectChBookGoodsList(param);
		model.addAttribute("chBookGoodsList", chBookGoodsListData);
		List<TAData> chBookGoodsDtlListData = service.selectChBookGoodsDtlList(param);
		model.addAttribute("chBookGoodsDtlList", chBookGoodsDtlListData);

		model.addAttribute("iparam", param);

		return "gmg/hisDtlManageView"; // jsp 호출

	}

	/**
	 * @URL /gmg/hisDtlListProc.do
	 * @설명 GMG 기프트 카드 내역 목록 조회
	 */
	@RequestMapping("/gmg/hisDtlListProc.do")
	public String hisDtlListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();

		try {

			// 인증정보 파라메터에 바인딩
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			if (StringUtils.equals("0", userInfo.getString("DIV_CD")) || StringUtils.equals("2", userInfo.getString("DIV_CD"))){
				param.set("chCd", "b5dcb51156e5404b9ea93689bfa2e4ba" );				// 고객사 지정.. 
			}else{
				// 인증정보 파라메터에 바인딩
				LoginController.setAdminAuthInfo(param,request);		// 권한정보 등록
			}

			// 페이징 처리를 위한 Pagination 사용 처리 ↓
			// 여기를 건드리지 마세요
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();

			// 검색 조회		
			List<TAData> chBookTicketHisListData = service.selectChBookTicketHisList(pagingParamsConvert.convertPagingParams(param));

			model.addAttribute("chBookTicketHisList", chBookTicketHisListData);

			// 총 데이터 카운팅
			int totCnt = service.countChBookTicketHisList(param);
			param.set("totCnt", totCnt);

			// 페이징 화면 
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "gmg/hisDtlListProc"; // jsp 호출

	}

	/**
	 * @URL /gmg/excelDownloadProc.do
	 * @설명 GMG 쿠폰북 및 기프트 카드 이력 엑셀 다운로드
	 */
	@RequestMapping("/gmg/excelDownloadProc.do")
	public ModelAndView excelDownloadProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request, HttpServletResponse response) throws Exception {

		TAData param = new TAData(reqParam);

		// 인증정보 파라메터에 바인딩
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		if (StringUtils.equals("0", userInfo.getString("DIV_CD")) || StringUtils.equals("2", userInfo.getString("DIV_CD"))){
			param.set("chCd", "b5dcb51156e5404b9ea93689bfa2e4ba" );				// 고객사 지정.. 
		}else{
			// 인증정보 파라메터에 바인딩
			LoginController.setAdminAuthInfo(param,request);		// 권한정보 등록
		}

		ResponseModel resModel = new ResponseModel();
		model.addAttribute("resMd", resModel);

		// The file name suffix is the server's current date as yyyy-MM-dd, so names differ only by
		// day.
		Calendar startDt = Calendar.getInstance(); // 날짜 형식
		SimpleDateFormat dateprint = new SimpleDateFormat("yyyy-MM-dd");

		String fimeName = dateprint.format(startDt.getTime());

		String isuName = "[샘플 F&B Free Pass_모바일 카드 발급내역] ";
		String useName = "[샘플 F&B Free Pass_모바일 카드 쿠폰 사용내역] ";

		// 엑셀 만들기 위한 contenttype 설정
		response.setContentType("charset=utf-8"); 
		response.setContentType("application/vnd.ms-excel");

		List<TAData> excelListData = null;

		Map<String, Object> resParma = new HashMap<String, Object>();

		// 쿠폰북 발급 내역 엑셀 다운로드
		if (StringUtils.equals("ISU", param.getString("filePage"))) {

			// 조회 건수가 10000건을 넘으면 다운로드 불가
			if (service.countChBookIssueHisList(param) > 10000) {
				// The limit allows up to exactly 10000 rows; 10001 or more throws F108. This
				// happens before the download headers are set and before the full list is loaded.
				throw new BizViewException("F108", PropUtil.prop("F108"));
			}

			// The title is encoded for the requesting browser before it is placed in the
			// Content-Disposition header.
			isuName = fileNameToKorea(request, isuName);

			response.setHeader("Content-Disposition", "attachment; filename=\"" + isuName + fimeName + ".xls\"");
			response.setHeader("Content-Description", "GMG 쿠폰북 발급 내역");

			excelListData = service.downloadChBookIssueHisList(param);

			resParma.put("excelListData", excelListData);

			// The rows go to the "GmgBookHisList" view under the key "excelListData".
			return new ModelAndView("GmgBookHisList", resParma);

		} else if (StringUtils.equals("USE", param.getString("filePage"))) {

			// 조회 건수가 10000건을 넘으면 다운로드 불가
			if (service.countChBookTicketHisList(param) > 10000) {
				throw new BizViewException("F108", PropUtil.prop("F108"));
			}

			// The usage file follows the same steps as the issue file, but with the ticket count,
			// ticket download query and "GmgBookDtlHisList" view.
			useName = fileNameToKorea(request, useName);

			response.setHeader("Content-Disposition", "attachment; filename=\"" + useName + fimeName + ".xls\"");
			response.setHeader("Content-Description", "GMG 쿠폰북 사용 내역");

			excelListData = service.downloadChBookTicketHisList(param);

			resParma.put("excelListData", excelListData);

			return new ModelAndView("GmgBookDtlHisList", resParma);

		} else {
			// Any other filePage value, including a missing one, is logged and rejected with E999.
			logger.error("엑셀 다운로드 오류 발생!");
			throw new BizViewException("E999");
		}

	}

	/**
	 * @설명 엑셀 이름 한글 처리
	 */
	private String fileNameToKorea(HttpServletRequest request, String str) throws Exception
	{    
		// A missing User-Agent header takes the non-MSIE branch.
		String ua = request.getHeader("User-Agent");   
		if (ua != null && ua.contains("MSIE"))
		{  
			// URLEncoder encodes spaces as '+', so they are turned into %20; for example "[A B] "
			// becomes "%5BA%20B%5D%20".
			str = URLEncoder.encode(str, "UTF-8").replaceAll("\\+", "%20");
		}else{
			// The UTF-8 bytes are re-read as ISO-8859-1, one char per byte, so the header is
			// written with the raw UTF-8 bytes of the Korean title.
			str = new String(str.getBytes("UTF-8"), "ISO-8859-1");	// iso-8859-1
		}	   
		return str;
	}

	/**
	 * @URL /gmg/sendPersonCheck.json
	 * @설명 LMS 가이드북 메세지 
	 */
	@RequestMapping("/gmg/sendPersonCheck.json")
	@ResponseBody
	public ModelAndView sendPersonCheck(HttpServletRequest request, Model model) throws Exception {
		// Parameters come from the "paramData" request attribute, not from the raw request
		// parameters.
		TAData reqParam = (TAData) request.getAttribute("paramData");

		ResponseModel resModel = new ResponseModel();

		try {
			// A new TassManager is built on every call, with the message type set to LMS.
			TassManager tm = new TassManager("YOUR_TASS_ID", "LMS", "msg.example", 15002);
			// The unique id is the current time in milliseconds, so two sends in the same
			// millisecond get the same id.
			String unique = System.currentTimeMillis()+"";
			
			String sender = reqParam.getString("sender"); //발신번호
			String receiver = reqParam.getString("receiver"); //수신번호
			String subject = reqParam.getString("subject"); //제목
			String longMsg = reqParam.getString("longMsg"); //내용
			// The arguments go in this order: id, subject, receiver, sender, then message body.
			tm.send(unique, subject, receiver, sender, longMsg);
			
			if(logger.isInfoEnabled()){
				logger.info("GMG 발송완료 ["+receiver+" ]");
			}
			
		} catch (BizException e) {
			// Only BizException is captured into resMd; other failures from the send propagate.
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);

		// resMd was added to the injected Model, and "jsonView" renders that model.
		return new ModelAndView("jsonView");
	}

}
