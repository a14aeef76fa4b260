package com.norletro.svc.admin.view.tp;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.ctgr.CtgrService;
import com.norletro.svc.admin.view.his.HisService;
import com.norletro.svc.admin.view.login.LoginController;
import com.norletro.svc.admin.view.login.LoginService;
import com.norletro.svc.admin.view.pm.PmService;
import com.norletro.svc.admin.view.sm.SmService;
import com.norletro.svc.admin.view.stlt.StltService;
import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.exception.BizViewException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;
import com.norletro.svc.comm.util.UUIDUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Controller
public class TpController {

	private static final Logger logger = LoggerFactory.getLogger(LoginController.class);
	
	/**
	 * Each service is looked up by its bean name, so the names here must match the bean names
	 * declared in the application context; a renamed bean leaves this controller without its
	 * dependency when the context starts.
	 */
	@Resource(name = "ctgr/Service")
	private CtgrService ctgrService;

	@Resource(name = "sm/Service")
	private SmService smService;

	@Resource(name = "pm/Service")
	private PmService pmService;

	@Resource(name = "his/Service")
	private HisService hisService;

	@Resource(name = "stlt/Service")
	private StltService stltService;

	@Resource(name = "sys/Service")
	private SysService sysService;

	@Resource(name="login/Service")
	private LoginService loginService;

	@Resource(name="common/Service")
	private CommonService cService;

	@Resource(name="tp/Service")
	private TpService tpService;

	/**
	 * Static, so every handler shares one copy; it is filled by setPrivateProperties and read for
	 * login.error.count, client.agt.id and system.mode, and any of those reads fails with a
	 * NullPointerException if the config bean was never injected.
	 */
	private static Properties properties;

	static TAData token;

	@Resource(name = "config")
	public void setPrivateProperties(Properties privateProperties) {
		TpController.properties = privateProperties;
	}


	//SM 분류 관리 - 조회
	@RequestMapping(value="/ctgr/tpSmCategoryView.do")
	public String smCategoryView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Chooses between the category popup and the manage page from pageGbn; the same popup
		// serves registering (R, empty) and modifying (M, prefilled with categoryInfo).
		String pagePath = "";

		// param is the request map wrapped as TAData; whatever is set on it is echoed to the page
		// as iparam at the end, so the page can read back both request values and keys added here.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try 
		{
			// Only the exact strings R and M are recognised; StringUtils.equals returns false for
			// a missing pageGbn, so a plain page load with no pageGbn lands on the manage view.
			if(StringUtils.equals("R", param.getString("pageGbn"))) 
			{
				pagePath = "ctgr/tpSmCategoryPopupView";
			}
			else if(StringUtils.equals("M", param.getString("pageGbn"))) 
			{
				// If this lookup throws a BizException, the pagePath assignment after it never
				// runs and the method returns the empty string it started with, together with the
				// error in resMd.
				TAData categoryInfo = ctgrService.selectCategoryInfo(param);
				model.addAttribute("categoryInfo", categoryInfo);
				
				pagePath = "ctgr/tpSmCategoryPopupView";
			}
			else 
			{
				pagePath = "ctgr/tpSmCategoryManageView";
			}
		}
		catch(BizException e) 
		{
			// A caught BizException is reported through resMd instead of being rethrown, so the
			// request still completes normally with whichever view was chosen before the failure.
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		// These two attributes are added after the try block, so they reach the view on both the
		// success path and the error path.
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return pagePath;
	}
	
	
	//SM 분류 관리 - 리스트
	@RequestMapping(value="/ctgr/tpSmCategoryListProc.do")
	public String smCategoryListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Returns one page of SM category rows plus pageInfo for the list fragment view.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try 
		{
			// categoryDivCd 1 limits both the list and the count to SM categories;
			// pmCategoryListProc makes the same two service calls with 2.
			param.set("categoryDivCd", "1");
			
			// A fresh converter per request: it pages the list query below, and getPageInfo is
			// read from this same instance afterwards, so the page links match the page that was
			// queried.
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			// The list receives what convertPagingParams returns, while the count below receives
			// param itself, so any filter both queries need must already be on param before this
			// call.
			List<TAData> cateListData = ctgrService.selectCategoryList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("cateList", cateListData);
			
			// The total is stored in param too, so the page can read it from iparam as well as
			// from pageInfo.
			int totCnt = ctgrService.countCategoryList(param);
			param.set("totCnt", totCnt);
			
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();	
			// The page info gets the count only after the list query has run, so the rows and the
			// total come from the same request filters.
			pageInfo.setTotalRecordCount(totCnt);
			
			model.addAttribute("pageInfo", pageInfo);
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "ctgr/tpSmCategoryListProc";
	}	
	

	//SM 분류 관리 - 등록
	@RequestMapping(value="/ctgr/tpSmCategoryRegistProc.do")
	public String smCategoryRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Registers one SM category from the form fields and returns the shared result page.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();		

		// The exception request attribute is set before this handler runs; E996 and E997 each end
		// the request at once with their configured message, before any session read or insert.
		if (StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
			resModel.setResCd("E996");
			resModel.setResMsg(PropUtil.prop("E996"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}
		if (StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
			resModel.setResCd("E997");
			resModel.setResMsg(PropUtil.prop("E997"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}

		try
		{
			// sessionAdmin is the TAData stored by setSessionInfo at login; if the session has
			// none, userInfo is null and the NullPointerException from getString is not a
			// BizException, so it leaves this method instead of reaching resMd.
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			param.set("regId", userInfo.getString("MNG_ID"));
			// The division code is forced to 1 here whatever the form sent, so this endpoint only
			// creates SM categories.
			param.set("categoryDivCd", "1");
			
			ctgrService.insertCategoryInfo(param, request);
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "comm/_resultPage";
	}	
	
	//SM 분류 관리 - 수정
	@RequestMapping(value="/ctgr/tpSmCategoryModifyProc.do")
	public String smCategoryModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Updates an SM category from the request params as sent; unlike the register handler it
		// adds no regId and no division code.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();		

		// Same E996 and E997 early exits as the register handlers: the result page is returned
		// with the code and message, and the update is skipped.
		if (StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
			resModel.setResCd("E996");
			resModel.setResMsg(PropUtil.prop("E996"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}
		if (StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
			resModel.setResCd("E997");
			resModel.setResMsg(PropUtil.prop("E997"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}


		try
		{
			ctgrService.updateCategoryInfo(param, request);	
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "comm/_resultPage";
	}		
	
	//PM 분류 관리 - 등록
	@RequestMapping(value="/ctgr/tpPmCategoryRegistProc.do")
	public String pmCategoryRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Registers PM categories, either a single one from the form or a batch through the upload
		// path.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();		

		if (StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
			resModel.setResCd("E996");
			resModel.setResMsg(PropUtil.prop("E996"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}
		if (StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
			resModel.setResCd("E997");
			resModel.setResMsg(PropUtil.prop("E997"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}

		try
		{
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			param.set("regId", userInfo.getString("MNG_ID"));			
			// categoryDivCd 2 marks PM categories, the same value pmCategoryListProc queries with.
			param.set("categoryDivCd", "2");
			
			// flagExcel T sends the request to uploadCategoryInfo; any other value, including
			// none, inserts a single category. The request object is passed along in both cases.
			if(StringUtils.equals("T", param.getString("flagExcel")))
			{
				ctgrService.uploadCategoryInfo(param, request);	
			}
			else
			{
				ctgrService.insertCategoryInfo(param, request);	
			}
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "comm/_resultPage";
	}	
	
	//PM 분류 관리 - 수정
	@RequestMapping(value="/ctgr/tpPmCategoryModifyProc.do")
	public String pmCategoryModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Updates a PM category with the params exactly as received; neither the division code nor
		// the author is added here.
		TAData param = new TAData(reqParam);
			ResponseModel resModel = new ResponseModel();		

		if (StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
			resModel.setResCd("E996");
			resModel.setResMsg(PropUtil.prop("E996"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}
		if (StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
			resModel.setResCd("E997");
			resModel.setResMsg(PropUtil.prop("E997"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}

		try
		{			
			ctgrService.updateCategoryInfo(param, request);	
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "comm/_resultPage";
	}			
	
	//SM 채널 관리 - 조회
	@RequestMapping(value="/sm/tpChannelView.do")
	public String channelView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Picks the channel page from pageGbn: R the register form, M the modify form with the
		// channel's details, anything else the manage list page.
		String pagePath = "";

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try 
		{
			if(StringUtils.equals("R", param.getString("pageGbn"))) 
			{
				pagePath = "sm/tpChannelRegistView";
			}
			else if(StringUtils.equals("M", param.getString("pageGbn"))) 
			{
				// The modify form needs three reads, all keyed by the same request params: the
				// channel itself, its message send list and its allowed IP list. A BizException in
				// any of them leaves pagePath empty.
				TAData channelInfo = smService.selectChInfo(param);
				model.addAttribute("channelInfo", channelInfo);
				
				List<TAData> messageListData = smService.selectMsgSendList(param);
				model.addAttribute("messageList", messageListData);
				
				List<TAData> ipListData = smService.selectChIpList(param);
				model.addAttribute("ipList", ipListData);
				
				pagePath = "sm/tpChannelModifyView";
			}
			else 
			{
				pagePath = "sm/tpChannelManageView";
			}
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return pagePath;
	}
	
	
	@RequestMapping(value="/sm/tpChannelListProc.do")
	public String serviceListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Lists channels, narrowed by the session admin's DIV_CD before both the list query and
		// the count.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try 
		{
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			List<TAData> channelListData = new ArrayList<TAData>();
			
			// The session admin is read inside the try; a missing session yields a
			// NullPointerException, which the BizException catch does not handle.
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			if(StringUtils.equals("2", userInfo.getString("DIV_CD")))
			{
				// DIV_CD 2 is scoped to the admin's own channel: the session CH_CD becomes
				// searchChCd_chManager and the tpService query runs instead of the smService one.
				param.set("searchChCd_chManager", userInfo.getString("CH_CD"));	
				channelListData = tpService.selectChList(pagingParamsConvert.convertPagingParams(param));
			}
			else if((StringUtils.equals("3", userInfo.getString("DIV_CD"))) || (StringUtils.equals("5", userInfo.getString("DIV_CD"))))
			{
				// DIV_CD 3 and 5 are scoped by CH_CDS, the quoted list chkLoginInfo builds at
				// login, for example ('A','B'); it is passed on as currently stored in the
				// session, so its separators depend on whether setAdminAuthInfo has already
				// rewritten it.
				param.set("searchChCd_chManagers", userInfo.getString("CH_CDS"));
				channelListData = tpService.selectChList(pagingParamsConvert.convertPagingParams(param));
			}
			else
			 channelListData = smService.selectChList(pagingParamsConvert.convertPagingParams(param));
			// Admins with any other DIV_CD, including 0, reach the unscoped smService list in the
			// else branch just above.
			model.addAttribute("channelList", channelListData);
			
			int totCnt = 0;
			// The count repeats the same DIV_CD branches and sets the same search keys again, so
			// the total is taken over the same rows the list was drawn from.
			if(StringUtils.equals("2", userInfo.getString("DIV_CD")))
			{
				param.set("searchChCd_chManager", userInfo.getString("CH_CD"));
				totCnt = tpService.countChList(param);
			}
			else if((StringUtils.equals("3", userInfo.getString("DIV_CD"))) || (StringUtils.equals("5", userInfo.getString("DIV_CD"))))
			{
				param.set("searchChCd_chManagers", userInfo.getString("CH_CDS"));
				// totCnt is 0 before this line, so adding to it stores the count exactly as a
				// plain assignment would.
				totCnt += tpService.countChList(param);
			}
			else
			 totCnt = smService.countChList(param);
			param.set("totCnt", totCnt);
			
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();	
			pageInfo.setTotalRecordCount(totCnt);
			
			model.addAttribute("pageInfo", pageInfo);
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "sm/tpChannelListProc";
	}	
	
	
	
	//SM 채널 관리 - 등록
	@RequestMapping(value="/sm/tpChannelRegistProc.do")
	public String channelRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();		

		if (StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
			resModel.setResCd("E996");
			resModel.setResMsg(PropUtil.prop("E996"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}
		if (StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
			resModel.setResCd("E997");
			resModel.setResMsg(PropUtil.prop("E997"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}
		
		try
		{
			smService.insertChInfo(param, request);
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "comm/_resultPage";
	}	
	
	
	//SM 채널 관리 - 수정
	@RequestMapping(value="/sm/tpChannelModifyProc.do")
	public String tpChannelModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();		

		if (StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
			resModel.setResCd("E996");
			resModel.setResMsg(PropUtil.prop("E996"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}
		if (StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
			resModel.setResCd("E997");
			resModel.setResMsg(PropUtil.prop("E997"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}
		
		
		try
		{
			smService.updateChInfo(param, request);		
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "comm/_resultPage";
	}		
	
	@RequestMapping(value="/sm/tpBrandView.do")
	public String brandView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Shows either the brand popup prefilled with brandInfo (pageGbn M) or the brand manage
		// page; there is no separate register branch here.
		String pagePath = "";

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		// This session read is outside the try and sets regId on param before any branch, so it
		// runs even for the manage page, and a missing session fails before a view is chosen.
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		param.set("regId", userInfo.getString("MNG_ID"));
		
		try 
		{
			if(StringUtils.equals("M", param.getString("pageGbn"))) 
			{
				TAData brandInfo = smService.selectBrandInfo(param);
				model.addAttribute("brandInfo", brandInfo);
				
				pagePath = "sm/tpBrandPopupView";
			}
			else 
			{
				pagePath = "sm/tpBrandManageView";
			}
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
			// On a business error the errorCode is copied into param and the shared error page is
			// shown, unlike the other view handlers here, which keep their page and report through
			// resMd.
			param.set("errorCode", e.getErrorCode());
			
			pagePath = "comm/_error";
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return pagePath;
	}
	
	@RequestMapping(value="/sm/tpBrandListProc.do")
	public String brandListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Lists brands scoped by DIV_CD, with the same key set again before the count so both
		// queries see one scope.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try 
		{
			// Copies the session scope into param first: chCds for DIV_CD 1, 3 and 5, brndIds for
			// 2 and 3, agtId for 4 and agtIds for 5. The branches below then adjust or override
			// those keys.
			setAdminAuthInfoSub(param, request); 
			
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			List<TAData> brandListData = new ArrayList<TAData>();
			
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");

			if(StringUtils.equals("1", userInfo.getString("DIV_CD")))
			{
				// A brand admin (DIV_CD 1) sees only its own brand, taken from the session
				// BRND_ID.
				param.set("searchBrndId_brndManager", userInfo.getString("BRND_ID"));
				brandListData = tpService.selectBrandList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("3", userInfo.getString("DIV_CD")))
			{
				// DIV_CD 3 takes the brndIds copied from the session just above and turns pipes
				// into commas. If setAdminAuthInfo already rewrote the stored list to ('A'|'B'),
				// this yields ('A','B'); a list that still has commas passes through unchanged.
				param.set("searchBrndId_brndManagers", param.getString("brndIds").replace("|", ","));
				brandListData = tpService.selectBrandList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("4", userInfo.getString("DIV_CD")))
			{
				// DIV_CD 4 reuses the same single-brand key but fills it with the session AGT_ID
				// rather than a brand id.
				param.set("searchBrndId_brndManager", userInfo.getString("AGT_ID"));
				brandListData = tpService.selectBrandList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("5", userInfo.getString("DIV_CD")))
			{
				// DIV_CD 5 rewrites AGT_IDS in the session object itself, commas to pipes, then
				// sets agtIds with each quote-pipe-quote collapsed: ('X','Y') is stored as
				// ('X'|'Y') and sent as ('X|Y'). The rewritten value stays in the session for
				// later requests.
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				brandListData = tpService.selectBrandList(pagingParamsConvert.convertPagingParams(param));
			}
			else
				brandListData = smService.selectBrandList(pagingParamsConvert.convertPagingParams(param));
			
			model.addAttribute("brandList", brandListData);
			
			// The count branches mirror the list branches one for one; keep them in step when a
			// scope changes, so the total still describes the rows shown.
			int totCnt = 0;
			
			if(StringUtils.equals("1", userInfo.getString("DIV_CD")))
			{
				param.set("searchBrndId_brndManager", userInfo.getString("BRND_ID"));
				totCnt = tpService.countBrandList(param);
			}
			else if(StringUtils.equals("3", userInfo.getString("DIV_CD")))
			{
				// Repeating the pipe-to-comma replace is harmless: after the list branch, brndIds
				// has no pipes left.
				param.set("searchBrndId_brndManagers", param.getString("brndIds").replace("|", ","));
				totCnt = tpService.countBrandList(param);
			}
			else if(StringUtils.equals("4", userInfo.getString("DIV_CD")))
			{
				param.set("searchBrndId_brndManager", userInfo.getString("AGT_ID"));
				totCnt = tpService.countBrandList(param);
			}
			else if(StringUtils.equals("5", userInfo.getString("DIV_CD")))
			{
				// Running the session rewrite again gives the same agtIds, because the stored
				// AGT_IDS has no commas after the first pass.
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				totCnt = tpService.countBrandList(param);
			}
			else
			 totCnt = smService.countBrandList(param);
			param.set("totCnt", totCnt);
			
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();	
			pageInfo.setTotalRecordCount(totCnt);
			
			model.addAttribute("pageInfo", pageInfo);
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "sm/tpBrandListProc";
	}	
	
	@RequestMapping(value="/sm/tpBrandRegistView.do")
	public String brandRegistView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Fills the brand register form with the category names to choose from; there is no try
		// block, so a BizException from this lookup leaves the handler.
		TAData param = new TAData(reqParam);
		
		List<TAData> cateNmListData = smService.selectCateNmList(param);
		model.addAttribute("cateNmList", cateNmListData);

		model.addAttribute("iparam", param);

		return "sm/tpBrandRegistView";
	}	
	
	@RequestMapping(value="/sm/tpBrandModifyProc.do")
	public String brandModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Updates a brand from the request params; the E996 and E997 checks run first and skip the
		// update.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		if (StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
			resModel.setResCd("E996");
			resModel.setResMsg(PropUtil.prop("E996"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}
		if (StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
			resModel.setResCd("E997");
			resModel.setResMsg(PropUtil.prop("E997"));
			
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
			
			return "comm/_resultPage";
		}

		try
		{
			smService.updateBrandInfo(param, request);	
		}
		catch(BizException e) 
		{
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "comm/_resultPage";
	}		
	
	@RequestMapping(value="/sm/tpMerchantManageView.do")
	public String merchantManageView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		
			// Only the TAData wrap and the model call sit in the try, and any exception from them
			// becomes a view exception with code E999 and its configured message.
			try {
			TAData param = new TAData(reqParam);				
			
			model.addAttribute("iparam", param);

			return "sm/tpMerchantManageView";
		} 
			catch (Exception e) 
		{
			throw new BizViewException("E999", PropUtil.prop("E999"));
		}
	}

	/**
	 * @description  가맹점관련 
	 */
   
	/**
	 * @Desc.	: 가맹점 리스트 가져오기 
	 */
	@RequestMapping("/sm/tpMerchantListProc.do")
    public String storeListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception
    {
        // Lists merchants scoped by DIV_CD. Unlike the list handlers that report through resMd,
        // failures here are rethrown as BizViewException: a BizException keeps its own code and
        // message, anything else becomes E999.
        try{  
            TAData param = new TAData(reqParam);
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> mcntListData = new ArrayList<TAData>();
			TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
			// The session scope is copied right after userInfo is read; with no session, userInfo
			// is null, the helper throws on its first getString, and the generic catch below turns
			// that into E999.
			setAdminAuthInfoSub(param, request);			
			if(StringUtils.equals("1", userInfo.getString("DIV_CD"))){//브랜드관리자
				// A brand admin is limited to its own brand through brndId.
				param.set("brndId", userInfo.getString("BRND_ID"));
				mcntListData = tpService.getMerchantList(pagingParamsConvert.convertPagingParams(param));										
			} else if(StringUtils.equals("3", userInfo.getString("DIV_CD"))){//통신사관리자			
				// DIV_CD 3 turns the pipe-separated brndIds from the session copy into a
				// comma-separated list before the merchant query.
				param.set("brndIds",param.getString("brndIds").replace("|",","));	
				mcntListData = tpService.getMerchantList(pagingParamsConvert.convertPagingParams(param));			
			} else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))){ // 판매점관리자
				// DIV_CD 4 is limited to the merchants of its own agent id.
				param.set("agtId", userInfo.getString("AGT_ID"));				
				mcntListData = tpService.getMerchantList(pagingParamsConvert.convertPagingParams(param));	
			} else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))){ // 팀장관리자
				// Same in-place session rewrite as the other DIV_CD 5 branches: commas in AGT_IDS
				// become pipes in the session, and agtIds gets the collapsed form.
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',','|'));
				param.set("agtIds",userInfo.getString("AGT_IDS").replace("'|'","|"));			
				mcntListData = tpService.getMerchantList(pagingParamsConvert.convertPagingParams(param));	
			} else {
				// DIV_CD 0 and any unlisted code fall through to the smService query, with only
				// the request filters and whatever setAdminAuthInfoSub added.
				mcntListData = smService.getMerchantList(pagingParamsConvert.convertPagingParams(param));
			}        		        		
			
			int totCnt = 0;
			// The count branches set the same keys again, so the total covers the same scope as
			// the list above.
			if(StringUtils.equals("1", userInfo.getString("DIV_CD"))){//브랜드관리자	
				param.set("brndId",userInfo.getString("BRND_ID"));
				totCnt = tpService.getMerchantCount(param);
			} else if(StringUtils.equals("3", userInfo.getString("DIV_CD"))){//통신사관리자
				// The second pipe-to-comma pass finds no pipes, so brndIds is the same value the
				// list used.
				param.set("brndIds",param.getString("brndIds").replace("|",","));	
				totCnt = tpService.getMerchantCount(param);
			} else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))){// 판매점관리자
				param.set("agtId", userInfo.getString("AGT_ID"));
				totCnt = tpService.getMerchantCount(param);
			} else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))){ // 팀장관리자
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',','|'));
				param.set("agtIds",userInfo.getString("AGT_IDS").replace("'|'","|"));	
				totCnt = tpService.getMerchantCount(param);
			} else {
				totCnt = smService.getMerchantCount(param);
            }			
			// All model attributes are added only on success; on a failure the exception leaves
			// before iparam or pageInfo are set.
			param.set("totCnt", totCnt);
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("mcntList", mcntListData);
			model.addAttribute("pageInfo", pageInfo);
			model.addAttribute("iparam", param);
			
			return "sm/tpMerchantListProc";			        	
	    } catch (BizException e) {
	        throw new BizViewException(e.getErrorCode(), e.getMessage());

	    }catch (Exception e) {	
	        throw new BizViewException("E999", PropUtil.prop("E999"));
	    }

    }
	/**
	 * @Desc.	: 가맹점 등록화면 
	 */
	 @RequestMapping("/sm/tpMerchantRegistView.do")
	public String merchantRegistView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{

			// Fills the merchant register form with the brand list; the request params go back to
			// the page unchanged.
			TAData param = new TAData(reqParam);
			List<TAData> brandListData = smService.getBrandList(param); 
			model.addAttribute("brandList", brandListData);
			model.addAttribute("iparam", param);
			return "sm/tpMerchantRegistView";
	}
	 
	/**
	 * @Desc.	: 가맹점정보수정화면 
	 */
	@RequestMapping("/sm/tpMerchantModifyView.do")
	public String merchantModifyView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{

		// Prepares the merchant modify form in a fixed order: refresh the platform merchant
		// record, load the local merchant, try to sync that merchant's stamps from the platform,
		// then read the stamp list the page shows.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		// getMerchantInfo and platformMcntUpdate run outside any try, so a BizException from
		// either leaves this handler before the page is built.
		TAData pfMcntInfo = tpService.getMerchantInfo(param); //platformMcntList
		// The record just fetched is sent back to platformMcntUpdate with the request's mcntId
		// added under the key storeId.
		pfMcntInfo.set("storeId", param.getString("mcntId")); //platformMcntUpdate			
		tpService.platformMcntUpdate(pfMcntInfo);
		
		// 가맹점기본정보
		TAData mcntInfo = smService.getMerchantInfo(param);
		
		
		// clientAgtId falls back to client.agt.id from the config properties when the merchant row
		// has a blank AGT_ID.
		String mcntId = mcntInfo.getString("AGT_ID"); 
		String pagePath="sm/tpMerchantModifyView";
		if (StringUtils.isEmpty(mcntId) || StringUtils.isBlank(mcntId)) {
			mcntId = properties.getProperty("client.agt.id");
		}
		mcntInfo.set("clientAgtId", mcntId);
		model.addAttribute("mcntInfo", mcntInfo); 
		
		//PLATFORM_MCNT_STAMP
		TAData apiParam = new TAData();
		apiParam.set("mcntId", mcntInfo.getString("MCNT_ID"));
		apiParam.set("brndId", mcntInfo.getString("BRND_ID"));
		//api 로직.플랫폼 인터링크에서 가맹점 스탬프 조회
		try {					
			// The stamp lookup uses the merchant and brand ids from the local row, not from the
			// request; the returned record is tagged with mcntId and written back through
			// updatePlatformMerchantStampInfo.
			TAData info = smService.platformMcntStampList(apiParam);
			info.set("mcntId", mcntInfo.getString("MCNT_ID"));		
			//api 로직. 플랫폼 인터링크에서 가져온 스탬프와 동기화
			smService.updatePlatformMerchantStampInfo(info);
		} catch (BizException e) {	
			//에러시 가맹점관리 화면으로 이동.
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
			// A failed sync does not abort the request: the stamp list is still read below, but
			// the manage page is returned instead of the modify form, with the error in resMd.
			pagePath="sm/tpMerchantManageView";
		}
		
		// This read runs after the sync attempt, whether it succeeded or failed with a
		// BizException, so the page shows the stamps stored at that point.
		List<TAData> stampListData = smService.getStampList(param);
		model.addAttribute("stampList", stampListData);

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return pagePath;			
	}
	
	/**
	 * @Desc.	: 통신사카테고리 팝업화면 
	 */
	 @RequestMapping("/ctgr/tpPmCategoryView.do")
	public String pmCategoryView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		// PM counterpart of smCategoryView: R gives the empty popup, M the popup with
		// categoryInfo, anything else the manage page.
		String pagePath = "";
		
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {					
			if(StringUtils.equals("R", param.getString("pageGbn"))) pagePath="ctgr/tpPmCategoryPopupView";
			else{
				if(StringUtils.equals("M", param.getString("pageGbn"))){
					TAData categoryInfo = ctgrService.selectCategoryInfo(param); // 카테고리 정보 조회
					model.addAttribute("categoryInfo", categoryInfo);
					pagePath="ctgr/tpPmCategoryPopupView";
				}else pagePath="ctgr/tpPmCategoryManageView";
			}         		
						
		} catch (BizException e) {	
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);	
		return pagePath;			
	}
	 
	/**
	 * @Desc.	: 통신사카테고리 리스트 가져오기 
	 */
	 @RequestMapping("/ctgr/tpPmCategoryListProc.do")
	public String pmCategoryListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		
		// Same flow as smCategoryListProc, with the division pinned to 2 so only PM categories are
		// listed and counted.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {					
			param.set("categoryDivCd", "2"); // 2:통신사       	 					
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> cateListData = ctgrService.selectCategoryList(pagingParamsConvert.convertPagingParams(param)); // 카테고리 목록 리스트
			model.addAttribute("cateList", cateListData);
			
			int totCnt = ctgrService.countCategoryList(param); // 카테고리 목록 카운트
			param.set("totCnt", totCnt);
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
          	
		} catch (BizException e) {				
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());			
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);		
		return "ctgr/tpPmCategoryListProc";		
	}
	 
	/**
	 * @Desc.	: 상품등록 or 수정 화면 
	 */
	 @RequestMapping("/pm/tpGoodsView.do")
	public String goodsView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		String pagePath = "";
		
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		// Builds the goods pages. The session is read outside the try, and both CH_CD and CH_CDS
		// are copied into param before the channel lookup; pageGbn then picks register (R), modify
		// (M), export popup (G) or the manage page.
		TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
		
		param.set("chCd", userInfo.getString("CH_CD"));
		param.set("chCds",userInfo.getString("CH_CDS"));
		
		try {		
			List<TAData> channelListData = new ArrayList<TAData>();// 채널 리스트
			// DIV_CD 3 and 5 have chCd cleared, so the single channel copied above is not passed
			// while chCds stays as copied. DIV_CD 9 also adds searchChCd_chManager, and every
			// other code keeps chCd as copied.
			if(StringUtils.equals("3", userInfo.getString("DIV_CD")) || StringUtils.equals("5", userInfo.getString("DIV_CD"))){
				param.set("chCd", ""); //통신사,팀장
				channelListData  = smService.selectChListForAll(param);
			}else if(StringUtils.equals("9", userInfo.getString("DIV_CD"))) {
				param.set("searchChCd_chManager", userInfo.getString("CH_CD"));
				channelListData  = smService.selectChListForAll(param);
			}else {
				channelListData  = smService.selectChListForAll(param);// 경우 전체로		
			}							
			model.addAttribute("channelList", channelListData);
			
			// Loaded before the pageGbn branch, so the add description list reaches every page
			// this handler returns.
			List<TAData> goodsAddDescListData = pmService.selectGoodsAddDescList(param); // 상품추가구분	
			model.addAttribute("goodsAddDescList", goodsAddDescListData);	
			
			if(StringUtils.equals("R", param.getString("pageGbn"))) pagePath="pm/tpGoodsRegistView"; //등록화면				
			else{
				if(StringUtils.equals("M", param.getString("pageGbn"))){ // 수정일 경우 			         		
					// The modify form loads the goods row, its options with detail, the add
					// description detail rows and its images; each call reuses param, so keys set
					// for one query (flagOptnDtl, goodsDivCd, imgDivCd) are still present for the
					// calls after it and in iparam.
					TAData goodsInfo = pmService.selectGoodsInfo(param); //상품정보
					model.addAttribute("goodsInfo", goodsInfo);
					
					param.set("flagOptnDtl", "T");	//상세 옵션 정보 포함 필요여부
					List<TAData> goodsOptnListData = pmService.selectGoodsOptnList(param); // 상품 옵션 정보
					model.addAttribute("goodsOptnList", goodsOptnListData);
					
					List<TAData> goodsAddDescDtlListData = pmService.selectGoodsAddDescDtlList(param); // 상품 추가 구분 상세리스트
					model.addAttribute("goodsAddDescDtlList", goodsAddDescDtlListData);														
					
					param.set("goodsDivCd", "1"); //상품구분코드 1:스마트폰 2:유심 3:부가상품	
					param.set("imgDivCd", "3"); //이미지 구분 코드 2:실물 3:메인	
					List<TAData> goodsImgListData =  pmService.selectGoodsImgList(param); //상품 이미지 				
					model.addAttribute("goodsImgList", goodsImgListData);
					pagePath="pm/tpGoodsModifyView"; // 수정화면
				} else if(StringUtils.equals("G", param.getString("pageGbn"))){ // 상품내보내기
					pagePath="pm/tpMassPopupView";
				}
				else pagePath="pm/tpGoodsManageView"; // 상품관리 화면
			}         		
						
		} catch (BizException e) {	
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());			
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return pagePath;			
	}
	 
	/**
	 * @Desc.	: 상품리스트화면 
	 */
	 @RequestMapping("/pm/tpGoodsListProc.do")
	public String goodsListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{

		// Lists goods scoped by DIV_CD. There is no DIV_CD 1 branch here, so a brand admin goes to
		// pmService with the chCds that setAdminAuthInfoSub copied in.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		// Read outside the try, so a missing session fails before the BizException handling
		// applies.
		TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
		try{				
            setAdminAuthInfoSub(param, request);            
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> goodsListData = new ArrayList<TAData>();
			if(StringUtils.equals("3", userInfo.getString("DIV_CD"))){//통신사		
				// DIV_CD 3 turns the pipe-separated brndIds into commas before the query; the
				// count branch repeats it, which changes nothing the second time.
				param.set("brndIds",param.getString("brndIds").replace("|",","));	
				goodsListData = tpService.selectGoodsList(pagingParamsConvert.convertPagingParams(param));			
			} else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))){// 판매점관리자
				param.set("agtId", userInfo.getString("AGT_ID"));
				goodsListData = tpService.selectGoodsList(pagingParamsConvert.convertPagingParams(param));
			} else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))){ // 팀장관리자
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',','|'));
				param.set("agtIds",userInfo.getString("AGT_IDS").replace("'|'","|"));
				goodsListData = tpService.selectGoodsList(pagingParamsConvert.convertPagingParams(param));
			} else {
				goodsListData = pmService.selectGoodsList(pagingParamsConvert.convertPagingParams(param)); // 상품 리스트 
			}
			model.addAttribute("goodsList", goodsListData);
			
			int totCnt = 0;
			if(StringUtils.equals("3", userInfo.getString("DIV_CD"))){// 통신사관리자				
				param.set("brndIds",param.getString("brndIds").replace("|",","));	
				totCnt = tpService.countGoodsList(param);
			} else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))){// 판매점관리자
				param.set("agtId", userInfo.getString("AGT_ID"));
				totCnt = tpService.countGoodsList(param);
			} else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))){ // 팀장관리자
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',','|'));
				param.set("agtIds",userInfo.getString("AGT_IDS").replace("'|'","|"));
				totCnt = tpService.countGoodsList(param);
			} else {
				totCnt = pmService.countGoodsList(param); // 상품 리스트 카운트
			}			
			// totCnt goes into param and into pageInfo, so the page can show it from either.
			param.set("totCnt", totCnt);
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {				
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());			
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);		
		return "pm/tpGoodsListProc";		
	
	}
	 
	/**
	 * @Desc.	: 판매상품 등록 및 수정화면 
	 */
	 @RequestMapping("/pm/tpSalesGoodsView.do")
	public String salesGoodsView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		String pagePath = "";
		
		// Sales goods pages: R the register form, M the modify form with details, P the mass
		// message popup, anything else the manage page.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {		
			
			if(StringUtils.equals("R", param.getString("pageGbn"))){		
				pagePath="pm/tpSalesGoodsRegistView";        
			}			
			else{
				if(StringUtils.equals("M", param.getString("pageGbn"))){ // 수정일 경우 			         		
					TAData goodsInfo = pmService.selectSalGoodsInfo(param); //상품정보
					model.addAttribute("goodsInfo", goodsInfo);
					TAData goodsMsgSendInfo = pmService.selectGoodsMsgSendInfo(param);//안내메세지정보
					model.addAttribute("goodsMsgSendInfo", goodsMsgSendInfo);									
					List<TAData> goodsDtlListData = pmService.selectSalGoodsDtlList(param); // 상품 상세리스트 
					model.addAttribute("goodsDtlList", goodsDtlListData);
					
					// divCd B gives goodsDivCd 2 for the image lookup, and every other divCd,
					// including none, gives 3; the image kind is then fixed to 2 for both.
					if(StringUtils.equals("B", param.getString("divCd"))){ //유심상품			
						param.set("goodsDivCd", "2"); //상품구분코드				
					} else{	
						param.set("goodsDivCd", "3");
					}
					
					param.set("imgDivCd", "2"); //이미지 구분 코드 2:실물 3:메인						
					List<TAData> goodsImgListData =  pmService.selectGoodsImgList(param); //상품 이미지 						
					model.addAttribute("goodsImgList", goodsImgListData);
					
					pagePath="pm/tpSalesGoodsModifyView";
				}				
				else if(StringUtils.equals("P", param.getString("pageGbn"))){ // 대량메세지 발송시
					pagePath="pm/tpMassPopupView";
				}				
				else pagePath="pm/tpSalesGoodsManageView";    
			}			         		
						
		} catch (BizException e) {				
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());			
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);	
		return pagePath;			
	}
	 
	 /**
	  * @Desc.	: 판매상품 리스트 동적처리  
	  */
	 @RequestMapping("/pm/tpSalesGoodsListProc.do")
   public String salesGoodsListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{

	  // Lists sales goods scoped by DIV_CD; brndIds is normalised to pipes for every admin before
	  // the branches, and DIV_CD 3 reshapes it further.
	  TAData param = new TAData(reqParam);
	  ResponseModel resModel = new ResponseModel();
	  TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
	  try{	
          setAdminAuthInfoSub(param, request);
          // Commas become pipes for all admins; for example ('A','B') becomes ('A'|'B'). The
          // DIV_CD 3 branch below undoes and reshapes this.
          param.set("brndIds", param.getString("brndIds").replace(',','|'));
		  PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
		  List<TAData> goodsListData = new ArrayList<TAData>();			
			if(StringUtils.equals("1", userInfo.getString("DIV_CD"))){//브랜드관리자				
				param.set("brndId", userInfo.getString("BRND_ID"));
				goodsListData = tpService.selectSalGoodsList(pagingParamsConvert.convertPagingParams(param));										
			} else if(StringUtils.equals("3", userInfo.getString("DIV_CD"))){//통신사관리자			
				// For DIV_CD 3 the two replaces run in order: ('A'|'B') goes back to ('A','B'),
				// then each quote-comma-quote becomes a pipe, giving ('A|B'). In the opposite
				// order the first replace would find nothing and the result would stay ('A','B').
				param.set("brndIds",param.getString("brndIds").replace("|",","));	
				param.set("brndIds",param.getString("brndIds").replace("','","|"));	
				goodsListData = tpService.selectSalGoodsList(pagingParamsConvert.convertPagingParams(param));			
			} else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))){// 판매점관리자
				param.set("agtId", userInfo.getString("AGT_ID"));
				goodsListData = tpService.selectSalGoodsList(pagingParamsConvert.convertPagingParams(param));
			} else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))){ // 팀장관리자
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',','|'));
				param.set("agtIds",userInfo.getString("AGT_IDS").replace("'|'","|"));
				goodsListData = tpService.selectSalGoodsList(pagingParamsConvert.convertPagingParams(param));
			} else {			
				goodsListData = pmService.selectSalGoodsList(pagingParamsConvert.convertPagingParams(param)); // 판매상품 리스트 
			}
		  
		  model.addAttribute("goodsList", goodsListData);
		  
		  int totCnt = 0;
		if(StringUtils.equals("1", userInfo.getString("DIV_CD"))){//브랜드관리자	
			param.set("brndId",userInfo.getString("BRND_ID"));
			totCnt = tpService.countSalGoodsList(param);
		} else if(StringUtils.equals("3", userInfo.getString("DIV_CD"))){//통신사관리자			
			// No re-set for DIV_CD 3: brndIds still holds the ('A|B') form built in the list
			// branch, so the count sees the same filter.
			totCnt = tpService.countSalGoodsList(param);
		} else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))){// 판매점관리자
			param.set("agtId", userInfo.getString("AGT_ID"));
			totCnt = tpService.countSalGoodsList(param);
		} else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))){ // 팀장관리자
			userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',','|'));
			param.set("agtIds",userInfo.getString("AGT_IDS").replace("'|'","|"));	
			totCnt = tpService.countSalGoodsList(param);
		} else {
			totCnt = pmService.countSalGoodsList(param); // 판매상품 리스트 카운트
		}			
		  param.set("totCnt", totCnt);
		  PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
		  pageInfo.setTotalRecordCount(totCnt);
		  model.addAttribute("pageInfo", pageInfo);
	  } catch (BizException e) {				
		  resModel.setResCd(e.getErrorCode());
		  resModel.setResMsg(e.getMessage());			
	  }
	  model.addAttribute("resMd", resModel);
	  model.addAttribute("iparam", param);		
	  return "pm/tpSalesGoodsListProc";		

    }

	 /**
	  * @Desc.	: 상품조회팝업 화면  
	  */
	 @RequestMapping("/pm/tpGoodsPopupView.do")
    public String tpGoodsPopupView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
				
		 // Fills the goods search popup. pageGbn D lists the sales goods through pmService;
		 // otherwise the goods list is scoped for DIV_CD 4 and 5 and unscoped for the rest.
		 TAData param = new TAData(reqParam);
		 ResponseModel resModel = new ResponseModel();
		 TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
		 try {					         			 				
			 // Starts as null and both branches assign it, so the model gets a list unless a
			 // service call throws.
			 List<TAData> goodsListData = null;
			 
			if(StringUtils.equals("D", param.getString("pageGbn"))){ //판매상품팝업			
				goodsListData = pmService.selectSalGoodsListForAll(param); // 판매상품리스트
			} else {

				if(StringUtils.equals("4", userInfo.getString("DIV_CD"))){// 판매점관리자
					param.set("agtId", userInfo.getString("AGT_ID"));
					goodsListData = tpService.selectGoodsListForAll(param);
				} else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))){ // 팀장관리자
					userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',','|'));
					param.set("agtIds",userInfo.getString("AGT_IDS").replace("'|'","|"));	
					goodsListData = tpService.selectGoodsListForAll(param);
				} else {				
					goodsListData = pmService.selectGoodsListForAll(param); // 상품전체 팝업리스트
				}				
			}									
			model.addAttribute("goodsList", goodsListData);		
			
						
		} catch (BizException e) {				
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());			
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);		
		return "pm/tpGoodsPopupView";			
	}
	 
	 /**
	  * @Desc.	: 대분류 및 배송조회 팝업화면  
	  */
	 @RequestMapping("/pm/tpSendGoodsView.do")
	public String sendGoodsView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		String pagePath = "";
		
		// Send goods pages: R the register popup, M the same popup filled with the large issue
		// request, anything else the manage page.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {					
											
			if(StringUtils.equals("R", param.getString("pageGbn"))) pagePath="pm/tpSendGoodsPopupView"; //등록팝업			
			else{
				if(StringUtils.equals("M", param.getString("pageGbn"))){ // 수정일 경우 	
					TAData lagIsuReqInfo = tpService.selectLargeIssueReqInfo(param); //대분류 배송조회
					model.addAttribute("lagIsuReqInfo", lagIsuReqInfo);
					pagePath="pm/tpSendGoodsPopupView"; //등록팝업
				}				
				else pagePath="pm/tpSendGoodsManageView"; // 대분류 화면
			}                 		
						
		} catch (BizException e) {				
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());			
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);	
		return pagePath;			
	}


	/**
	 * 등록된 발송 정보 조회
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value="/pm/tpSendGoodsListProc.do")
	public String sendGoodsListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)throws Exception{
		// Lists registered large issue requests scoped by DIV_CD; unlike the goods lists, the
		// fallback branch also uses tpService.
		TAData param 				= new TAData(reqParam);								//입력값
		ResponseModel resModel 		= new ResponseModel();							//출력값
		TAData userInfo   			= (TAData) request.getSession().getAttribute("sessionAdmin"); //사용자 세션 정보

		try{
			// Runs inside the try, but after the session read above, which has no guard for a
			// missing session.
			this.setAdminAuthInfoSub(param, request); //세션관련 검색 조건 셋팅

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			//리스트 조회
			List<TAData> largeIssueReqListData  = new ArrayList<TAData>();
			if(StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
	            param.set("brndId", userInfo.getString("BRND_ID"));
				largeIssueReqListData = tpService.selectLargeIssueReqList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				// Two-step reshape for DIV_CD 3: pipes back to commas, then quote-comma-quote to a
				// single pipe, so ('A'|'B') ends as ('A|B').
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				param.set("brndIds", param.getString("brndIds").replace("','", "|"));
				largeIssueReqListData = tpService.selectLargeIssueReqList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				param.set("agtId", userInfo.getString("AGT_ID"));
				largeIssueReqListData = tpService.selectLargeIssueReqList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				largeIssueReqListData = tpService.selectLargeIssueReqList(pagingParamsConvert.convertPagingParams(param));
			}
			else {
				largeIssueReqListData = tpService.selectLargeIssueReqList(pagingParamsConvert.convertPagingParams(param));				
			}
			model.addAttribute("lagIsuReqList", largeIssueReqListData);

			//리스트 총건수 가져오기
			int totCnt = 0;
			// The count calls are identical in every branch; the scoping comes from the keys the
			// list branches left on param.
			if(StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countLargeIssueReqList(param);
			}
			else if(StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countLargeIssueReqList(param);
			}
			else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countLargeIssueReqList(param);
			}
			else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countLargeIssueReqList(param);
			}
			else {
				totCnt = tpService.countLargeIssueReqList(param);
			}
			param.set("totCnt", totCnt);
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);

		}catch(BizException e){
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "pm/tpSendGoodsListProc";
	}

	/**
	 * 등록된 발송 정보 상세 조회
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value="/pm/tpSendGoodsDtlListProc.do")
	public String sendGoodsDtlListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)throws Exception{
		// Detail rows for large issue requests with the same DIV_CD scoping; the fallback branch
		// uses pmService for both the rows and the count.
		TAData param 				= new TAData(reqParam);								//입력값
		ResponseModel resModel 		= new ResponseModel();							//출력값
		TAData userInfo   			= (TAData) request.getSession().getAttribute("sessionAdmin"); //사용자 세션 정보

		try{
			this.setAdminAuthInfoSub(param, request); //세션관련 검색 조건 셋팅

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			//리스트 조회
			List<TAData> largeIssueReqListData  = new ArrayList<TAData>();
			if(StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				// Only the first of the two DIV_CD 3 replaces runs here, so brndIds stays comma
				// separated, for example ('A','B'), unlike in sendGoodsListProc.
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				largeIssueReqListData = tpService.selectLargeIssueDtlList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				param.set("agtId", userInfo.getString("AGT_ID"));
				largeIssueReqListData = tpService.selectLargeIssueDtlList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				largeIssueReqListData = tpService.selectLargeIssueDtlList(pagingParamsConvert.convertPagingParams(param));
			}
			else {
				largeIssueReqListData = pmService.selectLargeIssueDtlList(pagingParamsConvert.convertPagingParams(param));				
			}
			model.addAttribute("lagIsuReqList", largeIssueReqListData);

			//리스트 총건수 가져오기
			int totCnt = 0;
			// The count branches set the same keys again; the DIV_CD 3 replace finds no pipes the
			// second time, so the filter is unchanged.
			if(StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				totCnt = tpService.countLargeIssueDtlList(param);
			}
			else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				param.set("agtId", userInfo.getString("AGT_ID"));
				totCnt = tpService.countLargeIssueDtlList(param);
			}
			else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				totCnt = tpService.countLargeIssueDtlList(param);
			}
			else {
				totCnt = pmService.countLargeIssueDtlList(param);
			}
			param.set("totCnt", totCnt);
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);

		}catch(BizException e){
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "pm/tpSendGoodsDtlListProc";
	}

	/**
	 * 판매 상품 조회
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping(value="/pm/tpSechSalGoodsList.json")
	public void sechSalGoodsList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)throws Exception{
		// JSON endpoint that gathers sales goods for the send form by querying tpService three
		// times, once for each pinNoCrteDiv value 0, 1 and 2, and appending the results in that
		// order.
		TAData param 			= new TAData(reqParam);								//입력값
		ResponseModel resModel	= new ResponseModel();								//출력값
		TAData userInfo   		= (TAData) request.getSession().getAttribute("sessionAdmin"); //사용자 세션 정보

		try{
			//리스트 조회 (pinNoCrteDiv 0, 1, 2 별로 조회)
			List<TAData> salGoodsListData  = new ArrayList<TAData>();
			if(StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				// pinNoCrteDiv is overwritten before each call, so the value left on param, and
				// echoed as iparam, is 2.
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				param.set("pinNoCrteDiv", 0);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
				param.set("pinNoCrteDiv", 1);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
				param.set("pinNoCrteDiv", 2);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
			}
			else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				param.set("agtId", userInfo.getString("AGT_ID"));
				param.set("pinNoCrteDiv", 0);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
				param.set("pinNoCrteDiv", 1);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
				param.set("pinNoCrteDiv", 2);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
			}
			else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				param.set("pinNoCrteDiv", 0);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
				param.set("pinNoCrteDiv", 1);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
				param.set("pinNoCrteDiv", 2);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
			}
			else {
				param.set("pinNoCrteDiv", 0);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
				param.set("pinNoCrteDiv", 1);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
				param.set("pinNoCrteDiv", 2);
				salGoodsListData.addAll(tpService.selectSalGoodsListForTp(param));
			}

			// The combined list goes into resMd as salGoodsList; the method is void, so the model
			// is the only carrier of the result.
			TAData result = new TAData(false);
			result.set("salGoodsList", salGoodsListData);
			resModel.setResult(result);

		}catch(BizException e){
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}

	@RequestMapping(value="/pm/tpSendGoodsRegistProc.do")
	public String sendGoodsRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)throws Exception{

		// Registers a large issue (send) request. A single request goes straight to the service; a
		// bulk one (flagMass B) builds one detail entry per pin, either from a typed count or from
		// an uploaded sheet, and inserts them with a header.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo   = (TAData) request.getSession().getAttribute("sessionAdmin"); //사용자 세션 정보
		// The session read and the reservation handling below run before the try, so failures here
		// leave the method instead of reaching resMd.
		param.set("regId", userInfo.getString("MNG_ID"));
		//즉시 발송이면 예약 일시 비움
		if(StringUtils.equals(param.getString("procDivCd"), "1")) {
			param.set("resrvDttm", "");
			logger.debug("\ubc1c\uc1a1 \ucc98\ub9ac\uac00 \uc989\uc2dc\uc774\uae30 \ub54c\ubb38\uc5d0 resrvDttm\uc744 \ube48\uac12\uc73c\ub85c \uc138\ud305\ud568.");
		}
		//예약 일시
		else {
			// The reservation time is date, time and a fixed "0000" run together; an 8-character
			// date and a 2-character hour give a 14-character value. When date and time both
			// arrive as empty strings the result is just "0000", which the bulk branches reset to
			// empty.
			param.set("resrvDttm", param.getString("resrvDt") + param.getString("resrvTm") + "0000");
			logger.debug("\ubc1c\uc1a1 \ucc98\ub9ac\uac00 \uc608\uc57d\uc774\uae30 \ub54c\ubb38\uc5d0 resrvDttm\uc744 \uc138\ud305\ud568. resrvDttm : " + param.getString("resrvDttm"));
		}
		//pin번호 입력 방식
		try{
			// flagMass B selects the bulk path, where exlFlag F means a typed count and any other
			// value an uploaded sheet; without B the request is registered through
			// insertLargeIssueReqInfo.
			if(StringUtils.equals("B", param.getString("flagMass"))){
			//대량발송
				if(StringUtils.equals("F", param.getString("exlFlag"))){
				///직접입력

					if(param.getString("enterPinCnt")==null||param.getString("enterPinCnt").equals("")||Integer.parseInt(param.getString("enterPinCnt"))<=0||Integer.parseInt(param.getString("enterPinCnt"))>2000){
						// enterPinCnt must be a number from 1 to 2000; missing, empty, zero,
						// negative or larger counts end here with F104. A non-numeric value makes
						// parseInt throw a NumberFormatException, which no catch in this method
						// handles.
						throw new BizException("F104", "Unidentical rows");
					}

					try{
						// Each of the rows iterations adds one detail entry with an empty pinNo
						// and status 1, so enterPinCnt 3 gives three identical entries and tCnt 3.
						int rows =Integer.parseInt(param.getString("enterPinCnt"));
						long tCnt= 0;																//전체 건 수
						int tAmt= 0; 																//전체 금액
						int seqNo = 1;																//PIN번호 순서
						boolean dupYn = false;														//PIN번호 중복여부

						List<TAData> successData = new ArrayList<TAData>();							//성공받은 pin번호 리스트
						List<TAData> failData = new ArrayList<TAData>();							//중복된 pin번호 리스트
						List<TAData> uploadParamList 	= new ArrayList<TAData>();
						for (int r = 0; r < rows; r++){

							TAData uploadParam = new TAData();
							dupYn=false;

							tCnt +=1;															//전체 건 수
							uploadParam.set("channel", StringUtils.trim(param.getString("chCd")));
							uploadParam.set("goodsCd", StringUtils.trim(param.getString("goodsCd")));
							uploadParam.set("pinNo", "");
							uploadParam.set("procStatCd", StringUtils.trim("1"));

							uploadParamList.add(uploadParam);											//전체 발송 상세건 설정
						}

						// A null or empty brand id is stored as an empty string, so the header
						// always carries a value for it.
						if(StringUtils.isEmpty(param.getString("brndId"))) {							//브랜드 정보가 없으면 빈값
							param.set("brndId", "");
						}
						if(StringUtils.equals("0000", param.getString("resrvDttm"))) 				//예약 일자/시간 없이 "0000"으로 들어오는 경우
							param.set("resrvDttm", "");

						// The header is written in status 1 with zero successes and failures and
						// sendYn N; totCnt is the number of detail entries built in the loop.
						param.set("statCd", "1"); 													//처리 상태 코드 : 1
						param.set("totCnt", tCnt); 													//전체건수
						param.set("totAmt", tAmt); 													//전체금액
						param.set("totSucesCnt", "0");												//처리성공건수
						param.set("totFailCnt", "0");												//처리실패건수
						param.set("sendYn", "N");													//발송건 전체에 대한 발송 처리여부 ("N")
						param.set("sendDivCd", "1");												//발송구분코드
						param.set("regId", userInfo.getString("MNG_ID"));

						logger.info("### param : "+param);
						// The detail list and the header go to the service in one call.
						pmService.insertLargeIssueReqDtlInfo(uploadParamList,param);
						TAData resultMap = new TAData();
						resultMap.set("tCnt", tCnt);
						resultMap.set("successData", successData);
						resultMap.set("failData", failData);
						resModel.setResult(resultMap);
						model.addAttribute("resMd", resModel);

					}catch(BizException e){
						logger.error("\uc5d1\uc140 \uc5c5\ub85c\ub4dc \uc911 \uc624\ub958 \ubc1c\uc0dd!!", e);
						resModel.setResCd(e.getErrorCode());
						resModel.setResMsg(e.getMessage());
						model.addAttribute("resMd",resModel);
					}


				}else{
				/// 엑셀업로드
					try{
						// The cast fails with ClassCastException when the request is not
						// multipart, and a missing uploadPinFile part makes file null; the generic
						// catch below turns either into E999.
						MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
						MultipartFile file = multipartRequest.getFile("uploadPinFile");

						// The extension is the text after the last dot, compared without case, so
						// "pins.XLSX" gives XLSX and is accepted. A name without a dot makes
						// lastIndexOf return -1, so the whole name is taken and falls to the
						// unsupported branch.
						String extName 	= StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), ".") + 1);

						Workbook workBook = null;
						if(StringUtils.equalsIgnoreCase("xls", extName)) {
							POIFSFileSystem excel = new POIFSFileSystem(file.getInputStream());
							workBook = new HSSFWorkbook(excel);
						}
						else if(StringUtils.equalsIgnoreCase("xlsx", extName)) {
							workBook = new XSSFWorkbook(file.getInputStream());
						}
						else {
							// Unsupported files return the send result page rather than the common
							// one, and without iparam in the model.
							resModel.setResCd("F105");
							resModel.setResMsg(PropUtil.prop("F105",request));
							model.addAttribute("resMd",resModel);
							return "send/_resultPage";
						}

						Row row = null;
						Sheet sheet = null;
						sheet = workBook.getSheetAt(0);
						// getPhysicalNumberOfRows counts rows that exist, the header included, so
						// a header plus 2000 pins gives 2001 and is rejected with F104.
						int rows =sheet.getPhysicalNumberOfRows();	// 최대 2000행
						if(rows>2000){
							throw new BizException("F104", "Unidentical rows");
						}

						long tCnt= 0;																		//전체 건 수
						int tAmt= 0; 																		//전체 금액
						int seqNo = 1;																		//PIN번호 순서
						boolean dupYn = false;																//PIN번호 중복여부

						List<TAData> successData = new ArrayList<TAData>();									//성공받은 pin번호 리스트
						List<TAData> failData = new ArrayList<TAData>();									//중복된 pin번호 리스트
						List<TAData> uploadParamList 	= new ArrayList<TAData>();

						// Reading starts at row index 1 to skip the header and runs through
						// getLastRowNum inclusive. Rows that were never created come back null and
						// are skipped without being counted.
						for (int r = 1; r <= sheet.getLastRowNum(); r++){
							TAData uploadParam = new TAData();

							dupYn=false;
							row = sheet.getRow(r);
							if(row == null) continue;
							// tCnt counts every existing row, even one whose pin cell is blank,
							// while only non-blank pins enter the upload list; three data rows
							// with one blank cell give tCnt 3 and two entries.
							tCnt +=1;
							Cell cell = row.getCell(0);													// pin
							// DataFormatter returns the cell as the sheet displays it, so a
							// numeric pin keeps its shown digits; a missing cell gives an empty
							// string, which the blank check then skips.
							DataFormatter formatter = new DataFormatter();
							String issueNo = formatter.formatCellValue(cell);

							//pinNo list 생성 (row 2부터)
							if(issueNo != null){
								if(!StringUtils.isBlank(issueNo)) {
									uploadParam.set("channel", StringUtils.trim(param.getString("chCd")));
									uploadParam.set("goodsCd", StringUtils.trim(param.getString("goodsCd")));
									uploadParam.set("pinNo", StringUtils.trim(issueNo));
									uploadParam.set("procStatCd", StringUtils.trim("1"));

									//중복여부 체크
									for (TAData uploadParamInfo : uploadParamList) {
										// Each new pin is compared with every pin already
										// accepted, so 2000 rows mean up to about two million
										// comparisons. The first duplicate aborts the whole upload
										// with F104; the message carries r+1, the 1-based sheet
										// row, so index 4 is reported as row 5.
										if (StringUtils.equals(uploadParamInfo.getString("pinNo"), uploadParam.getString("pinNo"))) { //"이전값"과 "현재값" 비교
											logger.error("\uc911\ubcf5\ub41c \uc815\ubcf4 row[" + (r+1) + "]");
											throw new BizException("F104", PropUtil.propFormat("sc.msg.alert.menu.6.17", Integer.valueOf(r+1)));
										}
									}
									// The trimmed pin is encrypted through cService and kept as
									// encPinNo next to the plain pinNo in the same entry.
									uploadParam.set("encPinNo",cService.getEncStr(uploadParam.getString("pinNo")));  
									uploadParamList.add(uploadParam);
								}
							}

						}

						logger.info("### excel upload param : "+uploadParamList);
						if(StringUtils.isEmpty(param.getString("brndId"))) {									//브랜드 정보가 없으면 빈값
							param.set("brndId", "");
						}
						if(StringUtils.equals("0000", param.getString("resrvDttm"))) 						//예약 일자/시간 없이 "0000"으로 들어오는 경우
							param.set("resrvDttm", "");

						param.set("statCd", "1"); 															//처리 상태 코드 : 1
						param.set("totCnt", tCnt); 															//전체건수
						param.set("totAmt", tAmt); 															//전체금액
						param.set("totSucesCnt", "0");														//처리성공건수
						param.set("totFailCnt", "0");														//처리실패건수
						param.set("sendYn", "N");															//발송건 전체에 대한 발송 처리여부 ("N")
						param.set("sendDivCd", "1");														//발송구분코드
						param.set("regId", userInfo.getString("MNG_ID"));

						logger.info("### param : "+param);
						// As in the typed-count path, the detail entries and the header go to the
						// service together.
						pmService.insertLargeIssueReqDtlInfo(uploadParamList,param);

						//성공: successData, 중복된pin: failData, 전체건수: tCnt
						TAData resultMap = new TAData();
						resultMap.set("tCnt", tCnt);
						resultMap.set("successData", successData);
						resultMap.set("failData", failData);
						resModel.setResult(resultMap);
						model.addAttribute("resMd", resModel);
					}catch(BizException e){
						logger.error("\uc5d1\uc140 \uc5c5\ub85c\ub4dc \uc911 \uc624\ub958 \ubc1c\uc0dd!!", e);
						resModel.setResCd(e.getErrorCode());
						resModel.setResMsg(e.getMessage());
						model.addAttribute("resMd",resModel);
					}catch(Exception e){
						// Any other failure in the upload path, such as a non-multipart request or
						// an unreadable workbook, is logged and becomes E999.
						logger.error("\uc5d1\uc140 \uc5c5\ub85c\ub4dc \uc911 \uc624\ub958 \ubc1c\uc0dd!!", e);
						resModel.setResCd("E999");
						resModel.setResMsg(PropUtil.prop("E999",request));
						model.addAttribute("resMd",resModel);
					}
				}
			}else{
			//대량발송이 아닌 경우
				pmService.insertLargeIssueReqInfo(param, request);
			}

		}catch(BizException e){
			// Business errors from the typed-count check and from the single-request path land
			// here; the upload path has its own catches above.
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		// resMd may already have been added by an inner branch; adding the same object again keeps
		// a single result.
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "comm/_resultPage";
	}

	/**
	 * pageGbn "D" renders the detail view with the issue info, use list and goods list. Any other
	 * value renders the manage view.
	 */
	@RequestMapping(value = "/his/tpHisView.do")
	public String hisView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		String pagePath = "";
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		// setAdminAuthInfo runs outside the try and rewrites the session's stored lists for the
		// admin's DIV_CD to their pipe form, so later handlers that read them raw see pipes.
		setAdminAuthInfo(param, request);

		try {
			if (StringUtils.equals("D", param.getString("pageGbn"))) {
				TAData issueUseInfo = null;
				// Copies issueNo into ticketNo before any query runs, so queries keyed by ticketNo
				// see the requested issue.
				param.set("ticketNo", param.getString("issueNo"));
				// The use list is loaded before the divCd branch, so it reaches the model for
				// every divCd, including values that select no detail.
				List<TAData> issueUseList = tpService.selectUseHisList(param);
				List<TAData> salGoodsList = null;

				// divCd picks the detail source: G ticket, B book, D deal. Any other value leaves
				// issueUseInfo and salGoodsList null in the model.
				if (StringUtils.equals("G", param.getString("divCd"))) {
					issueUseInfo = tpService.selectTicketHisInfo(param);
					// 조회용 데이터
					if (StringUtils.equals("1", issueUseInfo.getString("PIN_NO_CRTE_DIV_CD"))
							&& issueUseInfo.getString("EXT_ISSUE_NO") != null
							&& !StringUtils.equals("", issueUseInfo.getString("EXT_ISSUE_NO"))) {
						// Only entries with creation code "1" and a non-empty EXT_ISSUE_NO are
						// decrypted for display; others are shown as stored. This assumes
						// selectTicketHisInfo returned a row.
						issueUseInfo.set("EXT_ISSUE_NO", cService.getDecStr(issueUseInfo.getString("EXT_ISSUE_NO")));

					}
				} else if (StringUtils.equals("B", param.getString("divCd"))) {
					// For book entries the header row comes from hisService and the goods rows
					// from tpService, after brndIds is cleared.
					issueUseInfo = hisService.selectBookHisInfo(param);
					// Blanks brndIds before the goods query, so a brand filter sent with the
					// request does not narrow selectBookHisList. ChHisView passes it on as sent.
					param.set("brndIds", "");
					salGoodsList = tpService.selectBookHisList(param);
					// 조회용 데이터
					for (int i = 0; i < salGoodsList.size(); i++) {
						if (StringUtils.equals("1", salGoodsList.get(i).getString("PIN_NO_CRTE_DIV_CD"))
								&& salGoodsList.get(i).getString("EXT_ISSUE_NO") != null
								&& !StringUtils.equals("", salGoodsList.get(i).getString("EXT_ISSUE_NO"))) {

							salGoodsList.get(i).set("EXT_ISSUE_NO",
									cService.getDecStr(salGoodsList.get(i).getString("EXT_ISSUE_NO")));

						}
					}
				} else if (StringUtils.equals("D", param.getString("divCd"))) {
					// Deal entries take both the header row and the goods rows from hisService,
					// with no decryption step.
					issueUseInfo = hisService.selectDealHisInfo(param);
					salGoodsList = hisService.selectDealHisList(param);
				}

				model.addAttribute("issueUseInfo", issueUseInfo);
				model.addAttribute("issueUseList", issueUseList);
				model.addAttribute("salGoodsList", salGoodsList);

				pagePath = "his/tpHisDetailView";
			} else {
				// Any pageGbn other than D shows the manage page with only resMd and iparam.
				pagePath = "his/tpHisManageView";
			}
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return pagePath;
	}

	/**
	 * Paged history list scoped by the session admin's DIV_CD: 1 brand, 3 team, 4 branch, 5 branch
	 * group. Other codes use only the request filters.
	 */
	@RequestMapping(value = "/his/tpHisListProc.do")
	public String hisListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");

		try {

			// Copies the raw session scope into param; for DIV_CD 3 brndIds then holds the session
			// BRND_IDS, which the team branch below reshapes.
			setAdminAuthInfoSub(param, request);

			// The search pin is only encrypted when non-empty; a missing or empty value leaves
			// searchExtPinNo as received and sets no searchExtPinNoEnc.
			if (param.getString("searchExtPinNo") != null && param.getString("searchExtPinNo").length() > 0) {
				// Both values come from the raw search text, so this line must run before the next
				// one overwrites it. Swapping them would encrypt the text three times.
				// searchExtPinNoEnc carries the text encrypted twice, and searchExtPinNo carries
				// it encrypted once.
				param.set("searchExtPinNoEnc",
						cService.getEncStr(cService.getEncStr(param.getString("searchExtPinNo"))));
				param.set("searchExtPinNo", cService.getEncStr(param.getString("searchExtPinNo")));
			}
			// The request brand list arrives comma separated and is sent pipe separated, e.g.
			// "a,b" becomes "a|b".
			param.set("brndIds", param.getString("brndIds").replace(',', '|'));

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> issueUseHisListData = new ArrayList<TAData>();

			if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
				// 브랜드
				param.set("brndId", userInfo.getString("BRND_ID"));
				issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				// 팀
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				// Team scope: line 123 already turned commas into pipes, so the line above
				// restores them and this line replaces each quote-comma-quote separator. For
				// example, "'A','B'" becomes "'A'|'B'", then "'A','B'", then "'A|B'".
				param.set("brndIds", param.getString("brndIds").replace("','", "|"));
				issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				// 영업점
				param.set("agtId", userInfo.getString("AGT_ID"));
				issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				// 영업점그룹
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				// The pipe form is written back into the session's admin object, so later requests
				// see it too. Repeating the replace is harmless because no commas remain after the
				// first pass. For example, "'X','Y'" is stored as "'X'|'Y'" and sent as "'X|Y'".
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else {
				issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			}

			// The rows go into the model before the count runs, so a BizException from the count
			// leaves the rows in the model while resMd carries the error.
			model.addAttribute("issueUseHisList", issueUseHisListData);
			int totCnt = 0;
			// Every branch runs the same count. The scope differences live in param, set by the
			// list branches above, so the total follows the same filters as the list.
			if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countIssueUseHisList(param);
			} else if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countIssueUseHisList(param);
			} else if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countIssueUseHisList(param);
			} else if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				totCnt = tpService.countIssueUseHisList(param);
			} else {
				totCnt = tpService.countIssueUseHisList(param);
			}
			param.set("totCnt", totCnt);

			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			// Page links are built from this total. pageInfo comes from the same converter that
			// paged the list query.
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "his/tpHisListProc";
	}

	/**
	 * Same DIV_CD scoping as hisListProc, applied to detail rows and their count.
	 */
	@RequestMapping(value = "/his/tpHisDtlListProc.do")
	public String hisDtlListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		int totCnt = 0;

		try {
			setAdminAuthInfoSub(param, request);

			// Only one encryption here, unlike hisListProc, which also sends a doubly encrypted
			// copy.
			if (param.getString("searchExtPinNo") != null && param.getString("searchExtPinNo").length() > 0) {
				param.set("searchExtPinNo", cService.getEncStr(param.getString("searchExtPinNo")));
			}
			// Commas become pipes before the branches; only DIV_CD 3 reshapes the value further,
			// into the ('A|B') form.
			param.set("brndIds", param.getString("brndIds").replace(',', '|'));

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> issueUseHisListData = new ArrayList<TAData>();
			if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
				// 브랜드
				param.set("brndId", userInfo.getString("BRND_ID"));
				issueUseHisListData = tpService
						.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				// 팀
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				param.set("brndIds", param.getString("brndIds").replace("','", "|"));
				issueUseHisListData = tpService
						.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				// 영업점
				param.set("agtId", userInfo.getString("AGT_ID"));
				issueUseHisListData = tpService
						.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				// 영업점그룹
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				issueUseHisListData = tpService
						.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			} else {
				issueUseHisListData = tpService
						.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			}

			model.addAttribute("issueUseHisList", issueUseHisListData);
			if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
				// 브랜드
				param.set("brndId", userInfo.getString("BRND_ID"));
				// Sets the same brndId as the list branch, so the count runs with the same scope
				// as the rows.
				totCnt = tpService.selectCntDtlIssueUseHisList(param);
			} else if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				// 팀
				totCnt = tpService.selectCntDtlIssueUseHisList(param);
			} else if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				// 영업점
				param.set("agtId", userInfo.getString("AGT_ID"));
				totCnt = tpService.selectCntDtlIssueUseHisList(param);
			} else if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				// 영업점그룹
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				// This repeats the session rewrite from the list branch and yields the same
				// agtIds, because the stored AGT_IDS no longer holds commas.
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				totCnt = tpService.selectCntDtlIssueUseHisList(param);
			} else {
				totCnt = tpService.selectCntDtlIssueUseHisList(param);
			}

			// totCnt is stored in param and pageInfo alike after the DIV_CD count branch; a
			// BizException from the count leaves the rows in the model with the error in resMd.
			param.set("totCnt", totCnt);

			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "his/tpHisDtlListProc";
	}

	/**
	 * <pre>
	 * 1. 개요 : 사용 History 조회
	 * </pre>
	 * 
	 * @Method Name : useHisListProc
	 * @return void
	 * @throws Exception
	 */
	@RequestMapping(value = "/his/tpUseHisListProc.json")
	public void useHisListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			// setAdminAuthInfo rewrites the session lists in place before the query, and its scope
			// keys are the only filters added to the request params.
			setAdminAuthInfo(param, request);

			// The method returns void, so Spring derives the view name from the request path. The
			// list travels in resMd as its result.
			List<TAData> issueUseList = tpService.selectUseHisList(param);
			TAData resultData = new TAData();
			resultData.set("issueUseList", issueUseList);

			resModel.setResult(resultData);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}

	/**
	 * <pre>
	 * 1. 개요 : History Page
	 * </pre>
	 * 
	 * @Method Name : ChHisView
	 */
	@RequestMapping(value = "/his/tpChHisView.do")
	public String ChHisView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		String pagePath = "";
		// Same flow as hisView, but the use list comes from hisService and brndIds is left as
		// sent.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		// setAdminAuthInfo sits outside the try here as in hisView, so a missing session fails
		// before any view is chosen.
		setAdminAuthInfo(param, request);
		try {
			if (StringUtils.equals("D", param.getString("pageGbn"))) {
				TAData issueUseInfo = null;
				param.set("ticketNo", param.getString("issueNo"));
				List<TAData> issueUseList = hisService.selectUseHisList(param);
				List<TAData> salGoodsList = null;

				if (StringUtils.equals("G", param.getString("divCd"))) {
					issueUseInfo = tpService.selectTicketHisInfo(param);
					// 조회용 데이터
					if (StringUtils.equals("1", issueUseInfo.getString("PIN_NO_CRTE_DIV_CD"))
							&& issueUseInfo.getString("EXT_ISSUE_NO") != null
							&& !StringUtils.equals("", issueUseInfo.getString("EXT_ISSUE_NO"))) {
						issueUseInfo.set("EXT_ISSUE_NO", cService.getDecStr(issueUseInfo.getString("EXT_ISSUE_NO")));

					}
				} else if (StringUtils.equals("B", param.getString("divCd"))) {
					// For DIV_CD 2 and 3 the brndIds passed here is the one setAdminAuthInfo just
					// wrote, because it overwrites the request value.
					issueUseInfo = hisService.selectBookHisInfo(param);
					salGoodsList = tpService.selectBookHisList(param);
					// 조회용 데이터
					for (int i = 0; i < salGoodsList.size(); i++) {
						if (StringUtils.equals("1", salGoodsList.get(i).getString("PIN_NO_CRTE_DIV_CD"))
								&& salGoodsList.get(i).getString("EXT_ISSUE_NO") != null
								&& !StringUtils.equals("", salGoodsList.get(i).getString("EXT_ISSUE_NO"))) {

							salGoodsList.get(i).set("EXT_ISSUE_NO",
									cService.getDecStr(salGoodsList.get(i).getString("EXT_ISSUE_NO")));

						}
					}
				} else if (StringUtils.equals("D", param.getString("divCd"))) {
					issueUseInfo = hisService.selectDealHisInfo(param);
					salGoodsList = hisService.selectDealHisList(param);
				}

				model.addAttribute("issueUseInfo", issueUseInfo);
				model.addAttribute("issueUseList", issueUseList);
				model.addAttribute("salGoodsList", salGoodsList);
				pagePath = "his/tpChHisDetailView";
			} else {
				pagePath = "his/tpChHisManageView";
			}
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return pagePath;
	}

	/**
	 * <pre>
	 * 1. 개요 : History List Page
	 * </pre>
	 * 
	 * @Method Name : ChHisListProc
	 * @return String
	 * @throws Exception
	 */
	@RequestMapping(value = "/his/tpChHisListProc.do")
	public String ChHisListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		// Channel history list: the same pin encryption and brndIds handling as hisListProc,
		// followed by one list query and its count.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {

			// This is setAdminAuthInfo, not the Sub variant, so the scope keys on param are
			// already in their collapsed pipe form when brndIds is processed below.
			setAdminAuthInfo(param, request);

			if (param.getString("searchExtPinNo") != null && param.getString("searchExtPinNo").length() > 0) {
				param.set("searchExtPinNoEnc",
						cService.getEncStr(cService.getEncStr(param.getString("searchExtPinNo"))));
				param.set("searchExtPinNo", cService.getEncStr(param.getString("searchExtPinNo")));
			}
			// For DIV_CD 2 and 3, brndIds here is the value setAdminAuthInfo wrote, such as
			// ('A|B'), which has no commas, so this replace leaves it unchanged.
			param.set("brndIds", param.getString("brndIds").replace(',', '|'));

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			// No session DIV_CD branch narrows this query, unlike hisListProc.
			List<TAData> issueUseHisListData = tpService.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));

			model.addAttribute("issueUseHisList", issueUseHisListData);
			int totCnt = tpService.countIssueUseHisList(param);
			param.set("totCnt", totCnt);

			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "his/tpChHisListProc";
	}

	@RequestMapping(value = "/his/tpChHisDtlListProc.do")
	public String ChHisDtlListProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {
		// Detail counterpart of ChHisListProc: a single encryption of the search pin, then one
		// list query and its count with no DIV_CD branches.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			setAdminAuthInfo(param, request);

			if (param.getString("searchExtPinNo") != null && param.getString("searchExtPinNo").length() > 0) {
				param.set("searchExtPinNo", cService.getEncStr(param.getString("searchExtPinNo")));
			}
			param.set("brndIds", param.getString("brndIds").replace(',', '|'));

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> issueUseHisListData = tpService
					.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));

			model.addAttribute("issueUseHisList", issueUseHisListData);
			int totCnt = tpService.selectCntDtlIssueUseHisList(param);
			param.set("totCnt", totCnt);

			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "his/tpChHisDtlListProc";
	}

	/**
	 * <pre>
	 * 1. 개요 : 사용 History 조회
	 * </pre>
	 * 
	 * @Method Name : ChUseHisListProc
	 */
	@RequestMapping(value = "/his/tpChUseHisListProc.json")
	public void ChUseHisListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		// Returns the use history list as JSON through resMd, read from hisService after the
		// DIV_CD scope is added.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			setAdminAuthInfo(param, request);

			// brndIds is switched to pipe separators as in the list handlers.
			param.set("brndIds", param.getString("brndIds").replace(',', '|'));

			List<TAData> issueUseList = hisService.selectUseHisList(param);
			TAData resultData = new TAData();
			resultData.set("issueUseList", issueUseList);

			resModel.setResult(resultData);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}

	@RequestMapping(value = "/stlt/tpStltView.do")
	public String stltView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		// Opens the statistics page with the request params only.
		TAData param = new TAData(reqParam);

		model.addAttribute("iparam", param);

		return "stlt/tpStltManageView";
	}

	@RequestMapping(value = "/stlt/tpStltListProc.do")
	public String stltListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		// Loads goods statistics for stltDivCd 1 and book statistics for anything else; failures
		// are rethrown as BizViewException, so iparam and the view name are set only on success.
		String pagePath = "";
		TAData param = new TAData(reqParam);

		try {
			setAdminAuthInfo(param, request);

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();

			int totCnt = 0;

			if (StringUtils.equals("1", param.getString("stltDivCd"))) {
				TAData result = stltService.goodsSTLTList(param);
				// The service result must hold an ArrayList under "list"; another List type fails
				// this cast.
				List<TAData> stltListData = (ArrayList<TAData>) result.get("list");
				model.addAttribute("stltList", stltListData);
				// totCnt is taken as text from the service's totalCnt.
				param.set("totCnt", result.getString("totalCnt"));
				// NumberUtils.toInt returns 0 for a missing or non-numeric totalCnt instead of
				// throwing, so the page info then gets a total of 0.
				totCnt = NumberUtils.toInt(result.getString("totalCnt"));
			} else {
				TAData result = stltService.bookSTLTList(param);
				List<TAData> stltListData = (ArrayList<TAData>) result.get("list");
				model.addAttribute("stltList", stltListData);
				param.set("totCnt", result.getString("totalCnt"));
				totCnt = NumberUtils.toInt(result.getString("totalCnt"));
			}

			pagePath = "stlt/tpStltListProc";

			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {
			// Unlike the history handlers, a business error here is rethrown as BizViewException
			// instead of being put into resMd.
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}

		model.addAttribute("iparam", param);

		return pagePath;
	}
	/**
	 * <pre>
	 * 1. 개요 : 사용자관리 Page
	 * </pre>
	 * 
	 * @Method Name : userManageView
	 * @return String
	 * @throws Exception
	 */
	@RequestMapping(value = "/sys/tpUserManageView.do")
	public String userManageView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {
		// Opens the user manage page with the request params only.
		TAData param = new TAData(reqParam);

		model.addAttribute("iparam", param);

		return "sys/tpUserManageView";
	}


	/**
	 * 사용자 리스트
	 * 
	 * @param reqParam - 파라메터
	 * @param model    - 모델맵
	 * @param request  - 리퀘스트
	 * @return String - jsp
	 */
	@RequestMapping(value = "/sys/tpUserListProc.do")
	public String userListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {

		// Lists admin users. Scope keys come from setAdminAuthInfoSub and the DIV_CD branch, and
		// the caller's own division, approval flag and id are added as myDivCd, aprv and myId.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");

		try {
			setAdminAuthInfoSub(param, request);
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> userListData = new ArrayList<TAData>();

			param.set("myDivCd", userInfo.getString("DIV_CD"));
			param.set("aprv", userInfo.getString("APRV_AUTH_YN"));
			param.set("myId", userInfo.getString("MNG_ID"));

			if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {

				param.set("brndId", userInfo.getString("BRND_ID"));

				userListData = tpService.getUserList(pagingParamsConvert.convertPagingParams(param));

			} else  if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {

				param.set("chCd", userInfo.getString("CH_CD"));

				userListData = tpService.getUserList(pagingParamsConvert.convertPagingParams(param));

			} else  if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {

				// DIV_CD 3 joins the quoted brand ids into one quoted string: ('A','B') becomes
				// ('A,B'). A list already in pipe form has no quote-comma-quote and passes
				// unchanged.
				param.set("brndIds", param.getString("brndIds").replace("','", ","));

				userListData = tpService.getUserList(pagingParamsConvert.convertPagingParams(param));

			} else  if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {

				param.set("agtId", userInfo.getString("AGT_ID"));

				userListData = tpService.getUserList(pagingParamsConvert.convertPagingParams(param));

			} else  if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {

				// DIV_CD 5 strips the parentheses and then joins the quoted ids: ('X','Y') becomes
				// 'X','Y' and then 'X,Y'. If the session list was already rewritten to ('X'|'Y'),
				// the result is 'X'|'Y'.
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("(", ""));
				param.set("agtIds", param.getString("agtIds").replace(")", ""));
				param.set("agtIds", param.getString("agtIds").replace("','", ","));
				

				userListData = tpService.getUserList(pagingParamsConvert.convertPagingParams(param));

			} else {

				// DIV_CD 0 and any unlisted code go to sysService with loginDivCd 0.
				param.set("loginDivCd", "0");
				userListData = sysService.getUserList(pagingParamsConvert.convertPagingParams(param));
			}

			model.addAttribute("userList", userListData);

			int totCnt = 0;

			// Only DIV_CD 0 counts through sysService with loginDivCd 0; any other code counts
			// through tpService.
			if (StringUtils.equals("0", userInfo.getString("DIV_CD"))) {

				param.set("loginDivCd", "0");
				// The count also receives convertPagingParams output from the same converter
				// instance used for the list.
				totCnt = sysService.getUserCount(pagingParamsConvert.convertPagingParams(param));

			} else {

				totCnt = tpService.getUserCount(pagingParamsConvert.convertPagingParams(param));
			}

			param.set("totCnt", totCnt);
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "sys/tpUserListProc";
	}

	/**
	 * 사용자 등록 팝업
	 * 
	 * @param reqParam - 파라메터
	 * @param model    - 모델맵
	 * @param request  - 리퀘스트
	 * @return String - jsp
	 */
	@RequestMapping(value = "/sys/tpUserPopupView.do")
	public String userPopupView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request)
			throws Exception {

		// Fills the user register and modify popup: channel, brand and agent choices, the
		// permission groups, and for popGbn M the user being edited.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {

			List<TAData> channelList = sysService.getChannelList(param);
			model.addAttribute("channelList", channelList);

			List<TAData> brandList = sysService.getBrandList(param);
			model.addAttribute("brandList", brandList);

			// The agent choices come from the platform list; the cast assumes the entry under
			// agentList is a List of TAData.
			List<TAData> agentListPfData = (List<TAData>) sysService.platformAgentList().get("agentList");//플랫폼=> 제휴사 (selectbox 목록 전달)

			List<TAData> agentMngList = tpService.getAgentList(param);

			// Marks each platform agent that also appears in the local agent list with SEL_GBN_CD
			// Y, matching agentId to AGT_ID. The nested scan costs platform size times local size
			// comparisons; agents with no match keep whatever SEL_GBN_CD they had.
			for(int i=0; i<agentListPfData.size(); i++) {
				for(int j=0; j<agentMngList.size(); j++) {
					if(StringUtils.equals(agentListPfData.get(i).getString("agentId"), agentMngList.get(j).getString("AGT_ID"))) {
						agentListPfData.get(i).set("SEL_GBN_CD", "Y");
					}
				}
			}

			model.addAttribute("agentList", agentListPfData);

			// 수정시 값 셋팅
			if (StringUtils.equals("M", param.getString("popGbn"))) {

				TAData userInfo = sysService.getUserInfo(param.getString("mngId"));
				
				// For a user linked to an agent, AGT_NM is filled from the platform entry with the
				// same id; if several match, the last one wins. A null AGT_ID also passes this
				// test, since null is not equal to the empty string.
				if(!StringUtils.equals("", userInfo.getString("AGT_ID"))) {
					
					for(int i=0; i<agentListPfData.size(); i++) {
						if(StringUtils.equals(agentListPfData.get(i).getString("agentId"), userInfo.getString("AGT_ID"))) {
							userInfo.set("AGT_NM", agentListPfData.get(i).get("agentName"));
						}
					}

				}

				// The address is split on @ only when that yields exactly two parts: a@b gives
				// EML1 a and EML2 b, while a@b@c gives three parts and @b gives one, since
				// StringUtils.split drops empty tokens; in those cases EML1 and EML2 are not set.
				String emlAddr = StringUtils.trimToEmpty(userInfo.getString("EML_ADDR"));
				if (!StringUtils.isEmpty(emlAddr) && !StringUtils.equals(emlAddr, "@")) {

					String[] emlDatas = StringUtils.split(emlAddr, "@");
					if (emlDatas != null && emlDatas.length == 2) {
						userInfo.set("EML1", emlDatas[0]);
						userInfo.set("EML2", emlDatas[1]);
					}
				}

				model.addAttribute("userInfo", userInfo);
			}

			TAData temp = new TAData();
			// The permission group list is read with an empty parameter object, so the request
			// values do not filter it.
			List<TAData> pemsGrpList = sysService.getPemsGrpList(temp);
			model.addAttribute("pemsGrpList", pemsGrpList);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "sys/tpUserPopupView";
	}

	/**
	 * 다운로드 현황
	 * 
	 * @param reqParam - 파라메터
	 * @param model    - 모델맵
	 * @param request  - 리퀘스트
	 * @return String - jsp
	 */
	@RequestMapping(value = "/sys/tpDownloadManageView.do")
	public String downloadManageView(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {

		// Opens the download status page with the request params only.
		TAData param = new TAData(reqParam);

		model.addAttribute("iparam", param);

		return "sys/tpDownloadManageView";
	}

	/**
	 * 다운로드 목록
	 * 
	 * @param reqParam - 파라메터
	 * @param model    - 모델맵
	 * @param request  - 리퀘스트
	 * @return String - jsp
	 */
	@RequestMapping(value = "/sys/tpDownloadListProc.do")
	public String downloadListProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");

			// Admins other than DIV_CD 0 get their own MNG_ID as userId, limiting the list and the
			// count to their requests; DIV_CD 0 gets no userId added.
			if (!StringUtils.equals(userInfo.getString("DIV_CD"), "0")) {

				param.set("userId",userInfo.getString("MNG_ID"));

			}

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> downloadListData = sysService.getDownloadList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("downloadList", downloadListData);

			int totCnt = sysService.getDownloadCount(param);
			param.set("totCnt", totCnt);
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "sys/tpDownloadListProc";
	}

	/**
	 * 제휴사 받아오기
	 * 
	 * @param reqParam 파라메터
	 * @param model 모델맵
	 * @param request 리퀘스트
	 * @return String - jsp
	 */
	@RequestMapping(value = "/sm/tpGetAgnetList.do")
	public String getAgnetList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Puts the platform agent list into the model for the brand list popup view.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {

			TAData agentListData = smService.platformAgentList();
			model.addAttribute("agentList", agentListData);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return "sm/tpBrandListPopup";
	}
	/**
	 * 제휴사 조회 (JSON)
	 * 
	 * @param reqParam 파라메터
	 * @param model 모델맵
	 * @param request 리퀘스트
	 */
	@RequestMapping(value = "/sm/tpGetAgentList.json")
	public void getAgentList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {

			// Same platform agent lookup, returned as JSON inside resMd.
			TAData agentListData = smService.platformAgentList();
			resModel.setResult(agentListData);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}

	/**
	 * 플랫폼 가맹점 소환 전 전체 브랜드 목록 조회
	 * 
	 * @param reqParam 파라메터
	 * @param model    모델맵
	 * @param request  리퀘스트
	 * @return String - jsp
	 */
	@RequestMapping(value = "/sm/tpPlatformImportMerchantBeforeSelectBrandList.do")
	public String platformImportMerchantBeforeSelectBrandList(@RequestParam Map<String, Object> reqParam,
			ModelMap model, HttpServletRequest request) throws Exception {
		// Loads the brand list for the merchant import popup with no try block, so a BizException
		// leaves this handler.
		TAData param = new TAData(reqParam);
		List<TAData> brandListData = smService.selectBrandListForAll(param);

		model.addAttribute("brandList", brandListData);
		model.addAttribute("iparam", param);

		return "sm/tpMerchantRegistPopup";

	}

	/**
	 * 로그인 체크
	 * 
	 * @param reqParam - 파라메터
	 * @param model    - 모델맵
	 * @param request  - 리퀘스트
	 */
	@RequestMapping(value = "/login/tpLoginCheck.json", method = RequestMethod.POST)
	public void chkLoginInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) {

		// Authenticates an admin in steps: account checks from getLoginInfo, the password with a
		// failure counter, and on success the session object with organisation lists and
		// permissions. Every failure sets an L code in resMd; any exception becomes E999.
		ResponseModel resModel = new ResponseModel();
		TAData params = new TAData();
		params.putAll(reqParam);

		try {

			// STEP 1. 아이디 비밀번호 검증
			List<TAData> loginInfo = loginService.getLoginInfo(params);

			// The three check rows are read by position, so a result with fewer than three makes
			// get throw IndexOutOfBoundsException, which the catch-all turns into E999.
			TAData idChkData = loginInfo.get(0);
			TAData noUseData = loginInfo.get(1);
			TAData allOkData = loginInfo.get(2);
			// Checks run in order and the first hit wins: CHK1 "0" on the id row gives L101, a
			// positive count on the unusable row gives L103, and a count of 0 or less on the
			// overall row gives L104.
			if (StringUtils.equals("0", idChkData.getString("CHK1"))) {
				logger.debug("Login Fail : 로그인 정보 없음");
				resModel.setResCd("L101");
				resModel.setResMsg(PropUtil.prop("L101", request));
			} else if (noUseData.getInt("CHK1") > 0) {
				logger.debug("Login Fail : 사용 불가능한 사용자");
				resModel.setResCd("L103");
				resModel.setResMsg(PropUtil.prop("L103", request));
			} else if (allOkData.getInt("CHK1") <= 0) {
				resModel.setResCd("L104");
				resModel.setResMsg(PropUtil.prop("L104", request));
			} else {
				//2.비밀번호 카운트 확인
				logger.debug("Login Success");
				// STEP 2. 아이디 비밀번호 검증
				int pwdChk = loginService.checkLoginPwd(params);
				// A password check result below 1 counts as a wrong password.
				if (pwdChk < 1) {
					TAData temp = loginService.getUserInfo(params);
					// An account already at the configured login.error.count gets L108 without the
					// counter moving. Below the limit the counter goes up by one and L101 is
					// returned; with a limit of 5, a stored 3 becomes 4, and a stored 5 stops at
					// L108. A missing limit property makes parseInt throw, ending as E999.
					if (temp.getInt("PWD_ERR_CNT") >= Integer
					        .parseInt(properties.getProperty("login.error.count"))) {
						logger.error("It exceeded the number of password errors. [" + temp.getInt("PWD_ERR_CNT") + "]");
						resModel.setResCd("L108");
						resModel.setResMsg(PropUtil.prop("L108", request));
						
						model.addAttribute("resMd", resModel);

						return ;
					} else {
						// update error count
						if (temp.getInt("PWD_ERR_CNT") < Integer
						        .parseInt(properties.getProperty("login.error.count")) + 1) {
							temp.set("PWD_ERR_CNT", temp.getInt("PWD_ERR_CNT") + 1);
						}
						// update session error
						tpService.updateLoginFail(temp);

						logger.debug("Login Fail : 로그인 비밀번호 오류");
						resModel.setResCd("L101");
						resModel.setResMsg(PropUtil.prop("L101", request));
						
						model.addAttribute("resMd", resModel);
						
						return ;
					}
				}

				// STEP 2. 로그인 회차 업데이트 & 회차 체크
				TAData result = new TAData();

				TAData userInfo = loginService.getUserInfo(params);

				// The limit is checked again after a correct password, so an account that reached
				// it gets L108 even with the right password; below it, the counter is reset.
				if (userInfo.getInt("PWD_ERR_CNT") >= Integer.parseInt(properties.getProperty("login.error.count"))) {
					logger.error("It exceeded the number of password errors. [" + userInfo.getInt("PWD_ERR_CNT") + "]");
					resModel.setResCd("L108");
					resModel.setResMsg(PropUtil.prop("L108", request));
					
					model.addAttribute("resMd", resModel);
					
					return ;
				} else {
					tpService.updateLoginErrReset(params);
				}
				// mngDivCd and loginDiv go back to the page; DIV_CD 0 to 5 all get loginDiv 0, and
				// any other code gets no loginDiv.
				result.set("mngDivCd", userInfo.getString("DIV_CD"));

				if (StringUtils.equals("0", userInfo.getString("DIV_CD"))) {
					result.set("loginDiv", "0");
				} else if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
					// These params keys feed the organisation lookups further down; brndId is set
					// again there for DIV_CD 1.
					params.set("brndId", userInfo.getString("BRND_ID"));
					result.set("loginDiv", "0");
				} else if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {
					params.set("svcCd", userInfo.getString("SVC_CD"));
					result.set("loginDiv", "0");
				} else if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
					result.set("loginDiv", "0");
				} else if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
					params.set("svcCd", userInfo.getString("SVC_CD"));
					params.set("agtId", userInfo.getString("AGT_ID"));
					result.set("loginDiv", "0");
				} else if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
					params.set("svcCd", userInfo.getString("SVC_CD"));
					result.set("loginDiv", "0");
				}

				resModel.setResult(result);

				// connTime is stored on the session object in this date-time format.
				String format = "yyyy-MM-dd HH:mm:ss";
				// STEP 2. 접속시간 설정
				userInfo.set("connTime", DateUtil.formatDateTime(DateUtil.getCurrentDateTime(), format));
				logger.debug("login controller >> format : " + format);
				// STEP 3. 조직정보구하기
				List<String> chList = new ArrayList<String>();
				// Which organisation lists are built depends on DIV_CD: 1 collects channels for
				// its brand, 2 brands for its channel, 3 its channels and brands, 5 its agents and
				// channels, and 4 only sets agentId; DIV_CD 0 builds none.
				List<String> brList = new ArrayList<String>();
				List<String> agtList = new ArrayList<String>();

				//채널사
				if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
					params.set("brndId", userInfo.getString("BRND_ID"));
					List<TAData> mngChInfo = loginService.getSelServiceList(params);
					for (TAData getChCd : mngChInfo) {
						chList.add(getChCd.getString("CH_CD"));
					}
				}
				// 브랜드사
				if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {
					params.set("chCd", userInfo.getString("CH_CD"));
					logger.debug("---------------- C H C D ---------");
					logger.debug(params.getString("chCd"));
					logger.debug("----------//------ C H C D ---------");
					List<TAData> mngBrndInfo = loginService.getSelBrandList(params);
					for (TAData getBrCd : mngBrndInfo) {
						brList.add(getBrCd.getString("BRND_ID"));
					}
				}
				//플랫폼
				if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
					List<TAData> mngChInfo = loginService.getMngChList(params);
					for (TAData getChCd : mngChInfo) {
						chList.add(getChCd.getString("CH_CD"));
					}

					userInfo.set("chnlList", chList);
					List<TAData> mngBrndInfo = loginService.getMngBrndList(params);
					for (TAData getBrCd : mngBrndInfo) {
						brList.add(getBrCd.getString("BRND_ID"));
					}
					userInfo.set("brndList", brList);
				}
				// 제휴사
				if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
					params.set("agentId", userInfo.getString("AGT_ID"));
				}

				// 전송업체
				if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
					List<TAData> mngAgtInfo = tpService.getSelAgtList(params);
					for (TAData getAgtCd : mngAgtInfo) {
						agtList.add(getAgtCd.getString("AGT_ID"));
					}
					userInfo.set("agtList", agtList);

					List<TAData> mngChInfo = loginService.getMngChList(params);
					for (TAData getChCd : mngChInfo) {
						chList.add(getChCd.getString("CH_CD"));
					}
					userInfo.set("chnlList", chList);

				}

				// 쿼리 생성용 채널 매핑
				String qChCds = "";
				// The collected ids become a parenthesised, quoted list for the queries: channels
				// A, B, C give ('A','B','C'), a single one gives ('A'), and none leaves CH_CDS an
				// empty string.
				if (chList != null && chList.size() > 0) {
					if (chList.size() != 1) {
						for (int i = 0; i < chList.size(); i++) {
							String item = chList.get(i);
							if (i == 0) {
								qChCds = qChCds + "('" + item + "'";
							} else if (i + 1 == chList.size()) {
								qChCds = qChCds + ",'" + item + "')";
							} else {
								qChCds = qChCds + ",'" + item + "'";
							}
						}
					} else {
						qChCds = "('" + chList.get(0) + "')";
					}
				}
				userInfo.set("CH_CDS", qChCds);

				// 쿼리 생성용 브랜드 ID 매핑
				String qBrndIds = "";
				// Brand ids use the same builder, so BRND_IDS is ('X','Y') for two brands and
				// empty when the admin has none; setAdminAuthInfo later rewrites the commas in
				// this stored value.
				if (brList != null && brList.size() > 0) {
					if (brList.size() != 1) {
						for (int i = 0; i < brList.size(); i++) {
							String item = brList.get(i);
							if (i == 0) {
								qBrndIds = qBrndIds + "('" + item + "'";
							} else if (i + 1 == brList.size()) {
								qBrndIds = qBrndIds + ",'" + item + "')";
							} else {
								qBrndIds = qBrndIds + ",'" + item + "'";
							}
						}
					} else {
						qBrndIds = "('" + brList.get(0) + "')";
					}
				}
				userInfo.set("BRND_IDS", qBrndIds);

				// 쿼리 생성용 제휴사 ID 매핑
				String qAgentIds = "";
				// Agent ids are built the same way into AGT_IDS; only DIV_CD 5 fills agtList, so
				// other admins store an empty string.
				if (agtList != null && agtList.size() > 0) {
					if (agtList.size() != 1) {
						for (int i = 0; i < agtList.size(); i++) {
							String item = agtList.get(i);
							if (i == 0) {
								qAgentIds = qAgentIds + "('" + item + "'";
							} else if (i + 1 == agtList.size()) {
								qAgentIds = qAgentIds + ",'" + item + "')";
							} else {
								qAgentIds = qAgentIds + ",'" + item + "'";
							}
						}
					} else {
						qAgentIds = "('" + agtList.get(0) + "')";
					}
				}
				userInfo.set("AGT_IDS", qAgentIds);

				userInfo.set("DOMAIN", "tp-voucher");

				// 권한 작업
				TAData pemParam = new TAData();
				pemParam.set("pemsGrpId", userInfo.getString("PEMS_GRP_ID"));
				// The permission list is stored in the session before setSessionInfo changes the
				// session id, and the id change keeps the session's attributes, so PEMS_LIST is
				// still there afterwards.
				request.getSession().setAttribute("PEMS_LIST", sysService.selectAdminPemsList(pemParam));

				logger.debug("login controller >> userInfo : " + userInfo.toString());
				
				// 정상 처리
				setSessionInfo(request, userInfo, userInfo.getString("SVC_CD"));
			}
		} catch (Exception e) {
			// Exceptions of any kind are logged and end as E999; resMd is added after the catch on
			// every path that reaches it.
			logger.error("시스템 오류!!", e);
			resModel.setResCd("E999");
			resModel.setResMsg(PropUtil.prop("E999", request));
		}
		model.addAttribute("resMd", resModel);
	}

	/**
	 * 세션 정보 설정
	 * 
	 * @param request  - 리퀘스트
	 * @param userInfo - 사용자 정보
	 * @param svcCd    - 서비스 코드
	 */
	private void setSessionInfo(HttpServletRequest request, TAData userInfo, String svcCd) throws Exception {
		// 로그인 시 세션 ID를 새로 발급 (세션 속성은 유지)
		request.getSession();
		// The getSession call just before makes sure a session exists, because changeSessionId
		// throws IllegalStateException when the request has none.
		request.changeSessionId();
		// 세션에 사용자 정보 설정
		request.getSession().setAttribute("sessionAdmin", userInfo);
		// systemMode comes from system.mode in the config properties.
		request.getSession().setAttribute("systemMode", properties.getProperty("system.mode"));

		TAData svcParam = new TAData();
		svcParam.set("svcCd", svcCd);
	}
	

    /**
     * 관리자 권한에 따른 차수별 parameter Set
     * @param param
     * @param request
     * @throws Exception
     */
    public static void setAdminAuthInfo(TAData param, HttpServletRequest request) throws Exception {
        // Copies the admin's scope into param, rewriting the stored session lists first: commas
        // become pipes in the session object, then param gets the collapsed form. For CH_CDS
        // ('A','B') the session keeps ('A'|'B') and param gets ('A|B'). A second call finds no
        // commas, so the result is the same.
        TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
        // 관리자
        if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
            userInfo.set("CH_CDS", userInfo.getString("CH_CDS").replace(',', '|'));
            param.set("chCds", userInfo.getString("CH_CDS").replace("'|'", "|"));
            param.set("brndId", userInfo.getString("BRND_ID"));
        }
        // 가맹본사
        if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {
            // DIV_CD 2 is scoped by its brand list and by its single channel.
            userInfo.set("BRND_IDS", userInfo.getString("BRND_IDS").replace(',', '|'));
            param.set("brndIds", userInfo.getString("BRND_IDS").replace("'|'", "|"));
            param.set("chCd", userInfo.getString("CH_CD"));
        }
        // 가맹본사 + 지사
        if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
            userInfo.set("CH_CDS", userInfo.getString("CH_CDS").replace(',', '|'));
            param.set("chCds", userInfo.getString("CH_CDS").replace("'|'", "|"));
            userInfo.set("BRND_IDS", userInfo.getString("BRND_IDS").replace(',', '|'));
            param.set("brndIds", userInfo.getString("BRND_IDS").replace("'|'", "|"));
        }
        // 총판
        if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
            // DIV_CD 4 gets the session AGT_ID object as it is, without a string conversion.
            param.set("agtId", userInfo.get("AGT_ID"));
        }
        // 총판 + 지사
        if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
            userInfo.set("CH_CDS", userInfo.getString("CH_CDS").replace(',', '|'));
            param.set("chCds", userInfo.getString("CH_CDS").replace("'|'", "|"));
            userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
            param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
        }
    }
    
    /**
     * 관리자 권한에 따른 차수별 parameter Set Sub
     * @param param
     * @param request
     * @throws Exception
     */
    public static void setAdminAuthInfoSub(TAData param, HttpServletRequest request) throws Exception {
        // Copies the same kinds of scope keys as setAdminAuthInfo, but as the raw session objects
        // with no rewriting. param therefore receives the comma form until setAdminAuthInfo or a
        // DIV_CD 5 branch has rewritten the session, and the pipe form afterwards, which is why
        // several handlers turn pipes back into commas after calling this.
        TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
        // 관리자
        if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
            param.set("chCds", userInfo.get("CH_CDS"));
        }
        // 가맹본사
        if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {
            param.set("brndIds", userInfo.get("BRND_IDS"));
        }
        // 가맹본사 + 지사
        if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
            param.set("chCds", userInfo.get("CH_CDS"));
            param.set("brndIds", userInfo.get("BRND_IDS"));
        }
        // 총판
        if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
            param.set("agtId", userInfo.get("AGT_ID"));
        }
        // 총판 + 지사
        if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
            param.set("chCds", userInfo.get("CH_CDS"));
            param.set("agtIds", userInfo.get("AGT_IDS"));
        }
    }
    
    
    //============================================================================================================
    // 정보관리 > 상품 정보 설정
    //============================================================================================================
    
    /**
     * 임시 비번 발급 Ajax
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/tpSendTempPassword.json", method = RequestMethod.POST)
    public void sendTempPassword(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) {
        // Issues a temporary password. An id that checkUser does not find gets result code 0000
        // and nothing else happens.
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        
        try {
            //통합 계정 여부 확인하기
            int accountFlag = tpService.checkUser(param);
            if(accountFlag < 1){
                resModel.setResCd("0000");
                model.addAttribute("resMd", resModel);
                model.addAttribute("iparam", param);
                
                return;
            }
            
            //사용자 정보 가져오기
            TAData userInfo = tpService.getEmailAddress(param);
            
            // The temporary password is the first eight characters of the generated id with its
            // dashes removed.
            final String tempPwd = StringUtils.remove(UUIDUtils.generateUUID(), "-");
            String tPwd = tempPwd.substring(0, 8);
            
            userInfo.set("mngId", param.getString("mngId"));
            userInfo.set("tempPwd", tPwd);
            
            // The order is store the password, reset the failure counter, then
            // communicateChangePw; a failure in any step is reported through resMd.
            tpService.updateTempPwd(userInfo);
            tpService.updateLoginErrReset(param);
            tpService.communicateChangePw(userInfo);
            
            TAData result = new TAData();
            resModel.setResult(result);
        } catch (BizException be) {
            logger.error("코어 연동 처리 중 오류 발생!", be);
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        } catch (Exception e) {
            // Other exceptions are printed to standard error and reported as E999.
            e.printStackTrace();
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
    }
    
    /**
     * 상품 등록 처리
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/tpGoodsRegistProc.do")
    public String goodsRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        // Registers goods after the E996 and E997 checks, with regId from the session.
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }

        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            
            // flagExcel T uploads, otherwise flagBatch T inserts the goods together with sales
            // goods, otherwise a single insert runs; when both flags are T the upload wins.
            if(StringUtils.equals("T", param.getString("flagExcel"))) {
                tpService.uploadGoodsInfo(param, request);
            } else if(StringUtils.equals("T", param.getString("flagBatch"))) {
                tpService.insertGoodsInfoWithSalesGoodsInfo(param, request);
            } else {
                tpService.insertGoodsInfo(param, request);
            }
            
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);

        return pg;
    }
    
    /**
     * 상품 수정 처리
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/tpGoodsModifyProc.do")
    public String goodsModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        // Updates goods with regId set from the session, after the E996 and E997 checks.
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }

        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            tpService.updateGoodsInfo(param, request);
            
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);

        return pg;
    }
    
    //============================================================================================================
    // 정보관리 > 판매 상품 정보 설정
    //============================================================================================================
    
    /**
     * 판매상품 등록 처리
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/tpSalesGoodsRegistProc.do")
    public String salesGoodsRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        // Registers sales goods with regId from the session, after the E996 and E997 checks.
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }

        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            tpService.insertSalGoodsInfo(param, request);
            
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);

        return pg;
    }
    
    /**
     * 판매상품 수정 처리
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/tpSalesGoodsModifyProc.do")
    public String salesGoodsModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
            HttpServletRequest request) throws Exception {
        // Updates sales goods with regId from the session, after the E996 and E997 checks.
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }

        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            tpService.updateSalGoodsInfo(param, request);
            
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);

        return pg;
    }
    
    
    //============================================================================================================
    // 상권정보 > 신규 브랜드정보 등록
    //============================================================================================================
    
    /**
     * 파트너 > 브랜드정보 등록
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sm/tpRegistBrandInfo.do")
    public String registBrandInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        // Registers a brand through tpService after the E996 and E997 checks, then looks it up
        // again under brndId, set from the brandId request value.
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            tpService.registBrandInfo(param, request);
            // as an imported brand (registPfBrandInfo): the detail stores its agent's platform keys, which the goods form's brand picker reads
            param.set("brndId", param.getString("brandId"));
            smService.selectBrandInfo(param);
        
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pg;
    }
    
    /**
     *  브랜드정보 등록, 플랫폼브랜드정보 등록
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sm/tpRegistPfBrandInfo.do")
    public String registPfBrandInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        // Registers several platform brands at once from addbrndArr: records are separated by ^
        // and the fields within a record by &.
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            // Delimeter(^) brandArray 수신
            String[] brandArray = StringUtils.split(param.getString("addbrndArr"), "^");
            for(String temp: brandArray) {
                //Delimeter(&) brandInfo delim
                String[] brandInfo = StringUtils.split(temp, "&");
                // Fields are URL-decoded after splitting, so an & encoded as %26 inside a value
                // stays part of that field.
                for (int i = 0; i < brandInfo.length; i++) brandInfo[i] = URLDecoder.decode(brandInfo[i], "UTF-8");
                logger.debug(brandInfo.toString());
                logger.debug(brandInfo.length + "");
                TAData insertParam = new TAData();
    
                // Fields are read by position: id, name, registration date, registration time. A
                // record with fewer than four fields throws ArrayIndexOutOfBoundsException, and
                // records handled before it have already been passed to the service.
                insertParam.set("brndId", brandInfo[0]);
                insertParam.set("brndNm", brandInfo[1]);
                insertParam.set("regDt", brandInfo[2]);
                insertParam.set("regTm", brandInfo[3]);
                insertParam.set("regId", userInfo.getString("MNG_ID"));
                // agtId is the first seven characters of the brand id; StringUtils.substring
                // clamps, so a shorter id is used whole, e.g. AB12 stays AB12.
                insertParam.set("agtId", StringUtils.substring(brandInfo[0], 0, 7));
                
                logger.debug(insertParam.toString());
                tpService.registBrandInfo(insertParam);
                smService.selectBrandInfo(insertParam);
            }
        } catch (Exception e) {
            // This catch takes business errors too, so a service's own error code is replaced by
            // E999.
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pg;
    }
    
    /**
     * 신규 가맹점정보 등록
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sm/tpRegistMerchantInfo.do")
    public String registMerchantInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        // Registers a new merchant; the multipart cast sits outside the try, so a non-multipart
        // request fails with a ClassCastException that is not reported through resMd.
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultipartFile file = null;
        
        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            tpService.registMerchantInfo(param, request);
        
        } catch (BizException be) {
            logger.error("errorcode >> " + be.getErrorCode());
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pg;
    }
    
    /**
     * 가맹점정보 수정
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sm/tpModifyMerchantInfo.do")
    public String modifyMerchantInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        String pg = "comm/_resultPage";

        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        // Modifies a merchant after the E996 and E997 checks; the same multipart cast outside the
        // try applies.
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultipartFile file = null;
        
        try {
            file = multipartRequest.getFile("upload");
            tpService.modifyMerchantInfo(param, request);
        } catch (BizException be) {
            resModel.setResCd(be.getErrorCode());
            resModel.setResMsg(be.getMessage());
        } catch (Exception e) {
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pg;
    }
    
    /**
     *  가맹점정보 등록, 플랫폼 등록
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/sm/tpRegistPfMcntInfo.do")
    public String registPfMcntInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        ResponseModel resModel = new ResponseModel();
        TAData param = new TAData(reqParam);
        String pg = "comm/_resultPage";
        
        // 요청에 설정된 예외 코드 처리
        if(StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
            resModel.setResCd("E996");
            resModel.setResMsg(PropUtil.prop("E996"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        if(StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
            resModel.setResCd("E997");
            resModel.setResMsg(PropUtil.prop("E997"));
            
            model.addAttribute("resMd", resModel);
            model.addAttribute("iparam", param);
            
            return pg;
        }
        
        try {
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
            param.set("regId", userInfo.getString("MNG_ID"));
            // Delimeter(^) mcntArray 수신
            String[] mcntArray = StringUtils.split(param.getString("addMcntArr"), "^");
            
            // Imports platform merchants from addMcntArr: records split on ^, fields on commas,
            // each field URL-decoded, then each merchant's platform details are fetched and the
            // merchant registered.
            for(String temp: mcntArray) {
                //Delimeter(,) 가맹점정보 delim
                String[] mcntInfo = StringUtils.split(temp, ",");
                // Decoding after the split lets a value carry a comma as %2C without breaking the
                // field order.
                for (int i = 0; i < mcntInfo.length; i++) mcntInfo[i] = URLDecoder.decode(mcntInfo[i], "UTF-8");
                logger.debug(mcntInfo.length + "");
                TAData insertParam = new TAData();
    
                // Fields by position: 0 brand, 1 merchant id, 2 name, 4 registration date, 5 time;
                // field 3 is not read, and a seventh field, when present, is the phone number.
                // Fewer than six fields throw and end as E999.
                insertParam.set("brndId", mcntInfo[0]);
                insertParam.set("mcntId", mcntInfo[1]);
                insertParam.set("mcntNm", mcntInfo[2]);
                // Imported merchants start in status 9.
                insertParam.set("statCd", "9");
                insertParam.set("regDate", mcntInfo[4]);
                insertParam.set("regTime", mcntInfo[5]);
                
                if(mcntInfo.length >= 7) {    
                    insertParam.set("telNo", mcntInfo[6]);
                }
                insertParam.set("regId", userInfo.getString("MNG_ID"));
                
                logger.debug(insertParam.toString());
                
                // The platform lookup fills address, coordinates, image, description and the stamp
                // list; if it returns null, the first getString throws and the import stops at
                // this record.
                TAData info = smService.platformMcntStampList(insertParam);

                insertParam.set("coordinateBrAdr", info.getString("address"));
                insertParam.set("lati", info.getString("latitude"));
                insertParam.set("longi", info.getString("longitude"));
                insertParam.set("imgUrl", info.getString("imageUrl"));
                insertParam.set("descCtnt", info.getString("descCtnt"));
                insertParam.set("stampList", (List) info.get("stamps"));
                
                smService.registPlatformMerchantInfo(insertParam);
            }
        } catch (Exception e) {
            // Every failure, business errors included, is logged and reported as E999.
            logger.error("", e);
            resModel.setResCd("E999");
            resModel.setResMsg(PropUtil.prop("E999"));
        }

        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pg;
    }
    

	/**
	 * 파트너 회원 등록
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/sys/tpRegistUserInfo.json")
	public void registUserInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {		
		// Registers a partner user after the E996 and E997 checks and a password rule check, with
		// regId from the session.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		if (StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
			resModel.setResCd("E996");
			resModel.setResMsg(PropUtil.prop("E996"));
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);

		} else {
			if (StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
				resModel.setResCd("E997");
				resModel.setResMsg(PropUtil.prop("E997"));
				model.addAttribute("resMd", resModel);
				model.addAttribute("iparam", param);
			} else {
				try {
					//등록자 아이디 
					TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
					param.set("regId", userInfo.getString("MNG_ID"));
					
	
					//비밀번호 유효성 체크
					Pattern p = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)(?=.*[$@$!$^$=$~$|$:$;$:$,$.$\\{$\\}$\\[$\\]$>$\\/$\\$$+%*#?&_])[A-Za-z\\d$@$!$^$=$~$|$:$;$:$,$.$\\{$\\}$\\[$\\]$>$\\/$\\$$+%*#?&_]{8,}$");
					// A missing pwd makes matcher throw a NullPointerException, which the
					// BizException catch does not take.
					Matcher m = p.matcher(param.getString("pwd"));
	
					if (!m.matches()) { //로그인 비밀번호 오류
						logger.debug("Login Fail : 로그인 비밀번호 오류");
						resModel.setResCd("L106");
						resModel.setResMsg(PropUtil.prop("L106", request));
						model.addAttribute("resMd", resModel);
						return;
					}
	
	
					tpService.registUserInfo(param, request);
				} catch (BizException e) {
					resModel.setResCd(e.getErrorCode());
					resModel.setResMsg(e.getMessage());
				}		
				model.addAttribute("resMd", resModel);
				model.addAttribute("iparam", param);
			}
		}
	}	

			
	/**
	 * 회원정보 수정
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/sys/tpModifyUserInfo.json")
	public void modifyUserInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {		
		// Updates a user after the E996 and E997 checks: password and confirmation must match, a
		// new password must meet the rule, and some accounts must also prove their current
		// password.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		if (StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
			resModel.setResCd("E996");
			resModel.setResMsg(PropUtil.prop("E996"));
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);

		} else {
			if (StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
				resModel.setResCd("E997");
				resModel.setResMsg(PropUtil.prop("E997"));
				model.addAttribute("resMd", resModel);
				model.addAttribute("iparam", param);
			} else {
				try {
					// StringUtils.equals treats two nulls as equal, so a request without either
					// password passes this check.
					if (!StringUtils.equals(param.getString("pwd"), param.getString("pwdC"))) {
						resModel.setResCd("L107");
						resModel.setResMsg(PropUtil.prop("L107", request));
						model.addAttribute("resMd", resModel);
						return;
					}
	
	
					// The rule is checked only when a password was given; a null or empty pwd
					// skips the check.
					if (!StringUtils.equals(param.getString("pwd"), "") && param.getString("pwd") != null) {
						//비밀번호 유효성 체크
						Pattern p = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)(?=.*[$@$!$^$=$~$|$:$;$:$,$.$\\{$\\}$\\[$\\]$>$\\/$\\$$+%*#?&_])[A-Za-z\\d$@$!$^$=$~$|$:$;$:$,$.$\\{$\\}$\\[$\\]$>$\\/$\\$$+%*#?&_]{8,}$");
						Matcher m = p.matcher(param.getString("pwd"));
	
						if (!m.matches()) { //로그인 비밀번호 오류
							logger.debug("Login Fail : 로그인 비밀번호 오류");
							resModel.setResCd("L106");
							resModel.setResMsg(PropUtil.prop("L106", request));
							model.addAttribute("resMd", resModel);
							return;
						}
					}
	
					//DIV_CD가 0이 아니고 APRV_AUTH_YN이 N인 계정은 기존 비밀번호를 확인한다.
					TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
					// Admins with a DIV_CD other than 0 and APRV_AUTH_YN N must pass
					// checkLoginPwd; a result below 1 gives L102 and no update runs.
					if (!StringUtils.equals("0", userInfo.getString("DIV_CD"))
							&& StringUtils.equals("N", userInfo.getString("APRV_AUTH_YN"))) {
						if (tpService.checkLoginPwd(param) < 1) {
							logger.debug("Login Fail : 로그인 비밀번호 오류");
							resModel.setResCd("L102");
							resModel.setResMsg(PropUtil.prop("L102", request));
							model.addAttribute("resMd", resModel);
							return;
						}
					} 
	
					tpService.modifyUserInfo(param, request);
	
				} catch (BizException e) {
					resModel.setResCd(e.getErrorCode());
					resModel.setResMsg(e.getMessage());
				}		
				model.addAttribute("resMd", resModel);
				model.addAttribute("iparam", param);
			}
		}
	}	
	
	
	/**
	 * 회원정보 삭제 처리
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/sys/tpRemoveUserInfo.json")
	public void removeUserInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {		
		// Removes a user after the E996 and E997 checks; no session data is added to param.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		if (StringUtils.equals((String) request.getAttribute("exception"), "E996")) {
			resModel.setResCd("E996");
			resModel.setResMsg(PropUtil.prop("E996"));
			model.addAttribute("resMd", resModel);
			model.addAttribute("iparam", param);
		} else {
			if (StringUtils.equals((String) request.getAttribute("exception"), "E997")) {
				resModel.setResCd("E997");
				resModel.setResMsg(PropUtil.prop("E997"));
				model.addAttribute("resMd", resModel);
				model.addAttribute("iparam", param);
			} else {
				try {
					tpService.removeUserInfo(param);
					
				} catch (BizException e) {
					resModel.setResCd(e.getErrorCode());
					resModel.setResMsg(e.getMessage());
				}		
				model.addAttribute("resMd", resModel);
				model.addAttribute("iparam", param);
			}
		}
	}	
	
	
	/**
	 * 로그인 비밀번호 오류 횟수 초기화
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/sys/tpResetPwdError.json")
	public void resetPwdError(@RequestParam Map<String, String> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Resets the password failure count; the String-valued map is copied into a new TAData,
		// and success is marked with 0000 explicitly.
		ResponseModel resModel = new ResponseModel();
		TAData param = new TAData();
		param.putAll(reqParam);
		
		try {
			tpService.resetPwdError(param);
			resModel.setResCd("0000");
			
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
	}
	
	
	
	/**
	 * 파일 다운로드 요청     
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/sys/tpReqDownloadProc.json")
	public void reqDownloadProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {		
		// Queues an Excel download chosen by filePage. Each page maps to a numeric report kind and
		// a query id passed to cService.downloadExcel; an unknown filePage downloads nothing and
		// returns resMd with no error.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {		
			//등록자 아이디 
			TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
			param.set("regId", userInfo.getString("MNG_ID"));
			
			// Scope keys are copied raw from the session, then adjusted per DIV_CD; DIV_CD 4 sets
			// both searchBrndId_brndManager and agtId to the agent id.
			setAdminAuthInfoSub(param, request);
			
			if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
				// DIV_CD 3 brndIds goes to comma form here; the SAL, HIS and HIS_DTL pages then
				// collapse it further, so ('A','B') reaches those queries as ('A|B').
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
			} else if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {
				param.set("searchBrndId_brndManager", userInfo.getString("AGT_ID"));
				param.set("agtId", userInfo.getString("AGT_ID"));
				logger.debug("AGT SETTED = "+param.getString("agtId"));
			} else if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',','|'));
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				logger.debug("AGTs SETTED = "+param.getString("agtIds"));
			}
			
			// 상품관리 - 전체 > 파일선택 파일 다운로드
			if (StringUtils.equals("GOD", param.getString("filePage"))) {				
				// Report kind 1 for the full goods list, with the scope keys as set above.
				cService.downloadExcel("1", "tp.downLoadSelectGoodsListAll", param);
			// 상품관리 - 판매중
			} else if (StringUtils.equals("SAL", param.getString("filePage"))) {				
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				param.set("brndIds", param.getString("brndIds").replace("','", "|"));			
				cService.downloadExcel("2", "tp.downloadSalGoodsList", param);
				
			// 이력조회
			} else if (StringUtils.equals("HIS", param.getString("filePage"))) {
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				param.set("brndIds", param.getString("brndIds").replace("','", "|"));
				//CH 관리자는 별도 쿼리로 처리
				if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {
					// DIV_CD 2 admins use the forCh history query; everyone else uses the general
					// one.
					cService.downloadExcel("3", "tp.downloadIssueUseHisListforCh", param);
				} else {
					cService.downloadExcel("3", "tp.downloadIssueUseHisList", param);
				}
			
			// 상세이력조회
			} else if (StringUtils.equals("HIS_DTL", param.getString("filePage"))) {
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				param.set("brndIds", param.getString("brndIds").replace("','", "|"));
				// The detail history also gets the raw session CH_CDS as chCds, replacing any
				// value setAdminAuthInfoSub set.
				param.set("chCds", userInfo.getString("CH_CDS"));														
				//CH 관리자는 별도 쿼리로 처리
				if (StringUtils.equals("2", userInfo.getString("DIV_CD"))) {			
					cService.downloadExcel("4", "tp.downloadDtlIssueUseHisListforCh", param);
				} else {
					cService.downloadExcel("4", "tp.downloadDtlIssueUseHisList", param);
				}
				
			// 거래내역조회
			} else if (StringUtils.equals("TRX", param.getString("filePage"))) {
				cService.downloadExcel("5", "his.downloadTrxHisList", param);		
				
			//배송조회 		
			} else if (StringUtils.equals("DLY", param.getString("filePage"))) {
				cService.downloadExcel("7", "his.downloadOrderDlvyList", param);
		
			} else if (StringUtils.equals("STLT", param.getString("filePage"))) {
				// stltDivCd 1 gives the goods statistics file, 2 the book statistics file, and any
				// other value nothing.
				if (StringUtils.equals("1", param.getString("stltDivCd"))) {	//모바일 통계
					cService.downloadExcel("8", "stlt.goodsSTLTList", param);
				} else if (StringUtils.equals("2", param.getString("stltDivCd"))) { //도서 통계	
					cService.downloadExcel("9", "stlt.bookSTLTList", param);
				}
			
			} else if (StringUtils.equals("PIN", param.getString("filePage"))) {		
				cService.downloadExcel("12", "pm.downloadOrganPinNoList", param);
			
			} else if (StringUtils.equals("DOWNLOAD", param.getString("filePage"))) {
				//도서체크 
					if(param.getString("goodsCd_temp").substring(0, 1).equals("G")) {
						// goodsCd_temp starting with G takes the plain pin list; a missing or
						// empty goodsCd_temp makes substring throw, which is not a BizException.
						cService.downloadExcel("50", "tp.downloadPinList", param);
					}
					else {
						//도서 타입의 경우 쿼리를 별도로 나눔.... 
						int setFlag = tpService.getBookType(param);
						// For other goods, the book type from getBookType picks the query: 1 the
						// book pin list, anything else the pack pin list.
						if(setFlag == 1)
							cService.downloadExcel("50", "tp.downloadBookPinList", param);
						else
							cService.downloadExcel("50", "tp.downloadPackPinList", param);
					}
			}
			
					
		
		} catch (BizException e) {
			// Only business errors are caught; other exceptions leave the method.
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}
	
	
	/**
	 * ip 오류 화면
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/sys/ipRestrictView.do")
	public String ipRestrict(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {		
		// Shows the IP restriction page with the request params echoed back.
		TAData param = new TAData(reqParam);
		
		model.addAttribute("iparam", param);
		
		return "sys/ipRestrictView";
	}	
	
	
	
	/**
	 * 모바일 상품권 > 상품권 월결산 보고내역 화면
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/tpStlt/mcntReportView.do")
	public String mcntReportView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {		
		// Prepares the month selector for the merchant report page with the same month
		// normalisation as chnlGoodsReportView.
		TAData param = new TAData(reqParam);
		
		param.set("curYyyy", StringUtils.substring(DateUtil.getCurrentDate(), 0, 4));
		
		String selYyyyMm = param.getString("selYyyyMm");
		String selYyyyMmPre = "";
		if (StringUtils.isBlank(selYyyyMm) || selYyyyMm.length() < 6) {
			selYyyyMm = StringUtils.substring(DateUtil.getCurrentDate(), 0, 6);
		}

		if (selYyyyMm.length() > 6) {
			selYyyyMm = StringUtils.substring(selYyyyMm, 0, 6);
		}
		selYyyyMmPre = StringUtils.substring(DateUtil.getCalDateMonth(selYyyyMm+"01", -1), 0, 6);
		
		param.set("selYyyyMm", selYyyyMm);
		param.set("selYyyy", StringUtils.substring(selYyyyMm, 0, 4));
		param.set("selMm", Integer.parseInt(StringUtils.substring(selYyyyMmPre, 4)));
		
		model.addAttribute("iparam", param);
		return "tpStlt/tpStltMcntManageView";
	}
	
	/**
	 * 모바일 상품권 통계 리스트
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/tpStlt/tpStltMcntListProc.do")
	public String mcntStltListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Merchant statistics: pageGbn 2 selects the monthly count and rows, anything else the
		// daily ones; both use param after setAdminAuthInfo added the scope.
		TAData param = new TAData(reqParam);
		try {
			setAdminAuthInfo(param, request);
									
			if (StringUtils.equals(param.getString("pageGbn"), "2")) {
				// The count is stored on param before the rows are read, and both calls receive
				// the same param.
				param.set("totCnt", tpService.countMcntStltHisByMonth(param));
				model.addAttribute("mcntStltHis", tpService.selectMcntStltHisByMonth(param));
			} else {
				param.set("totCnt", tpService.countMcntStltHisByDay(param));
				model.addAttribute("mcntStltHis", tpService.selectMcntStltHisByDay(param));
			}
			
			model.addAttribute("iparam", param);
			return "tpStlt/tpStltMcntListProc";
		} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
	}
	
	/**
	 * 모바일 상품권 통계 리스트
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/tpStlt/tpStltMcntListProc_Search.do")
	public String tpStltMcntListProc_Search(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Same as mcntStltListProc but through the _Search service methods, rendering the same
		// list page.
		TAData param = new TAData(reqParam);
		try {
			setAdminAuthInfo(param, request);
									
			if (StringUtils.equals(param.getString("pageGbn"), "2")) {
				param.set("totCnt", tpService.countMcntStltHisByMonth_Search(param));
				model.addAttribute("mcntStltHis", tpService.selectMcntStltHisByMonth_Search(param));
			} else {
				param.set("totCnt", tpService.countMcntStltHisByDay_Search(param));
				model.addAttribute("mcntStltHis", tpService.selectMcntStltHisByDay_Search(param));
			}
			
			model.addAttribute("iparam", param);
			return "tpStlt/tpStltMcntListProc";
		} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
	}
	
	
	/**
	 * 모바일 상품권 통계 상세
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/tpStlt/tpStltMcntDtlListProc.do")
	public String mcntStltDtlListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Detail rows for the merchant statistics, monthly or daily by pageGbn, returned to their
		// own page.
		TAData param = new TAData(reqParam);		
		try {
			setAdminAuthInfo(param, request);
			
			if (StringUtils.equals(param.getString("pageGbn"), "2")) {
				param.set("totCnt", tpService.countMcntStltHisByMonthDtl(param));
				model.addAttribute("mcntStltDtlHis", tpService.selectMcntStltHisByMonthDtl(param));
			} else {
				param.set("totCnt", tpService.countMcntStltHisByDayDtl(param));
				model.addAttribute("mcntStltDtlHis", tpService.selectMcntStltHisByDayDtl(param));
			}

			model.addAttribute("iparam", param);			
			return "tpStlt/tpStltMcntDtlListProc";
		} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
	}
	
	/**
	 * 상품 결산 통계 화면
	 * 
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/tpStlt/goodsReportView.do")
	public String goodsReportView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Month selector for the goods report, normalised as in the other report views.
		TAData param = new TAData(reqParam);

		param.set("curYyyy", StringUtils.substring(DateUtil.getCurrentDate(), 0, 4));

		String selYyyyMm = param.getString("selYyyyMm");
		String selYyyyMmPre = "";

		if (StringUtils.isBlank(selYyyyMm) || selYyyyMm.length() < 6) {
			selYyyyMm = StringUtils.substring(DateUtil.getCurrentDate(), 0, 6);
		}

		if (selYyyyMm.length() > 6) {
			selYyyyMm = StringUtils.substring(selYyyyMm, 0, 6);
		}
		selYyyyMmPre = StringUtils.substring(DateUtil.getCalDateMonth(selYyyyMm + "01", -1), 0, 6);

		param.set("selYyyyMm", selYyyyMm);
		param.set("selYyyy", StringUtils.substring(selYyyyMm, 0, 4));
		param.set("selMm", Integer.parseInt(StringUtils.substring(selYyyyMmPre, 4)));

		model.addAttribute("iparam", param);
		return "tpStlt/tpStltGoodsReportView";
	}
	
	
	
	/*
	 *  상품 결산 : 내역 검색
	 */
	@RequestMapping("/tpStlt/tpStltGoodsListProc.do")
	public String goodsStltListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Goods settlement list: stltDivCd 1 daily, 2 monthly; any other value adds no list and no
		// totCnt but still returns the list page.
		String pagePath = "";
		
		TAData param = new TAData(reqParam);
		
		try {
			setAdminAuthInfo(param, request);
			
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			int totCnt = 0;
			
			// 검색조건이 일별 인경우
			if( StringUtils.equals("1", param.getString("stltDivCd")) ){
				
				TAData result = tpService.goodsReportDayList(param); // 일자 리스트
				
				List<TAData> goodsListData = (ArrayList<TAData>) result.get("list"); // 결과 리스트
				model.addAttribute("stltList", goodsListData);

				param.set("totCnt", result.getString("totalCnt")); // 전체 카운트
	
			}else if ( StringUtils.equals("2", param.getString("stltDivCd")) ) {    //월별 정산 
				
				TAData result = tpService.goodsReportMonthList(param); // 월별 리스트
				
				List<TAData> goodsListData = (ArrayList<TAData>) result.get("list"); // 결과 리스트
				model.addAttribute("stltList", goodsListData);

				param.set("totCnt", result.getString("totalCnt")); // 전체 카운트

			}
			
			pagePath = "tpStlt/tpStltGoodsListProc";
			
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
	        model.addAttribute("pageInfo", pageInfo);
				
			
		} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
		
		model.addAttribute("iparam" , param);

		return pagePath;
	}
	
	/**
	 * 검색시 input 입력에 따른 자동완성 조건 및 출력값 
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/tpStlt/autoCompleteGoodsNm.do")
	public List<TAData> autoCompleteGoodsNm(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		// Goods name autocomplete: the entry under list is returned directly as the response body
		// through @ResponseBody.
		TAData param = new TAData(reqParam);
		setAdminAuthInfo(param, request);
		
		TAData result = tpService.autoCompleteGoodsNm(param);		
		List<TAData> autoCompleteGoodsNm = (ArrayList<TAData>) result.get("list");
		
		return autoCompleteGoodsNm;
	}
	
	
	/**
	 * 처리일자 조회
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/tpStlt/getProcDt.do")
	public String getProcDt(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		// Returns the processing date string from the service as the response body.
		TAData param = new TAData(reqParam);
		
		String result = tpService.getProcDt(param);
		
		return result;
	}
	
	/**
	 * 검색시 input 입력에 따른 가맹점명 자동완성 조건 및 출력값
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/tpStlt/autoCompleteMcntNm.do")
	public List<TAData> autoCompleteMcntNm(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		// Merchant name autocomplete, scoped by setAdminAuthInfo and returned as the response
		// body.
		TAData param = new TAData(reqParam);
		setAdminAuthInfo(param, request);
		
		TAData result = tpService.autoCompleteMcntNm(param);		
		List<TAData> autoCompleteMcntNm = (ArrayList<TAData>) result.get("list");
		
		return autoCompleteMcntNm;
	}
	
	
	/**
	 * 채널 별 결산 보고내역 화면
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/tpStlt/chnlReportView.do")
	public String chnlReportView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {		
		// Month selector for the channel report page, normalised the same way as the other report
		// views.
		TAData param = new TAData(reqParam);
		
		param.set("curYyyy", StringUtils.substring(DateUtil.getCurrentDate(), 0, 4));
		
		String selYyyyMm = param.getString("selYyyyMm");
		String selYyyyMmPre = "";
		if (StringUtils.isBlank(selYyyyMm) || selYyyyMm.length() < 6) {
			selYyyyMm = StringUtils.substring(DateUtil.getCurrentDate(), 0, 6);
		}

		if (selYyyyMm.length() > 6) {
			selYyyyMm = StringUtils.substring(selYyyyMm, 0, 6);
		}
		selYyyyMmPre = StringUtils.substring(DateUtil.getCalDateMonth(selYyyyMm+"01", -1), 0, 6);
		
		param.set("selYyyyMm", selYyyyMm);
		param.set("selYyyy", StringUtils.substring(selYyyyMm, 0, 4));
		param.set("selMm", Integer.parseInt(StringUtils.substring(selYyyyMmPre, 4)));
		
		model.addAttribute("iparam", param);
		return "tpStlt/tpStltChnlManageView";
	}

    /**
     * 휴대폰사업자(실적리스트) - 리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/tpStltChnlListProc.do")
    public String chnlStltListProc(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	TAData param = new TAData(reqParam);
    	try{
    		// Admin auth info is added to param before any service call, so every count and select
    		// query receives it.
    		setAdminAuthInfo(param, request);
    		// Only pageGbn "2" selects the monthly queries. Any other value, and a missing one,
    		// falls to the daily queries.
    		if(StringUtils.equals(param.getString("pageGbn"), "2")) {
    			// The count is stored in param before the select, and the select receives that
    			// same param, so keep the count ahead of the select call.
    			param.set("totCnt", this.tpService.countChnlStltHisByMonth(param));
    			model.addAttribute("chnlStltHis", tpService.selectChnlStltHisByMonth(param));
    		} else {
	    		param.set("totCnt", this.tpService.countChnlStltHisByDay(param));
	    		model.addAttribute("chnlStltHis", tpService.selectChnlStltHisByDay(param));
    		}
    		// iparam is added inside the try, so it reaches the view only when both queries
    		// succeed.
    		model.addAttribute("iparam", param);	
    		
    	} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
    	
    	return "tpStlt/tpStltChnlListProc";
    }
    
    /**
     * This matches chnlStltListProc but derives TYPE from the channel code and name first, and
     * then calls the ForSearch count and select methods.
     */
    @RequestMapping("/tpStlt/tpStltChnlListProc_Search.do")
    public String chnlStltListProc_Search(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	TAData param = new TAData(reqParam);
    	try{
    		setAdminAuthInfo(param, request);
    		
    		// These checks set TYPE from which of code and name are filled: code only gives 1,
    		// name only gives 2, and both give 3. When both are empty, this code sets no TYPE at
    		// all.
    		if(StringUtils.isNotEmpty(param.getString("searchChCd")) && StringUtils.isEmpty(param.getString("searchChNm")))
    			param.set("TYPE", "1");
    		if(StringUtils.isEmpty(param.getString("searchChCd")) && StringUtils.isNotEmpty(param.getString("searchChNm")))
    			param.set("TYPE", "2");
    		if(StringUtils.isNotEmpty(param.getString("searchChCd")) && StringUtils.isNotEmpty(param.getString("searchChNm")))
    			param.set("TYPE", "3");
    		
    		// pageGbn 2 gives the monthly ForSearch pair, anything else the daily pair, each with
    		// its count first.
    		if(StringUtils.equals(param.getString("pageGbn"), "2")) {
    			param.set("totCnt", this.tpService.countChnlStltHisByMonthForSearch(param));
    			model.addAttribute("chnlStltHis", tpService.selectChnlStltHisByMonthForSearch(param));
    		} else {
	    		param.set("totCnt", this.tpService.countChnlStltHisByDayForSearch(param));
	    		model.addAttribute("chnlStltHis", tpService.selectChnlStltHisByDayForSearch(param));
    		}
    		model.addAttribute("iparam", param);	
    		
    	} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
    	
    	return "tpStlt/tpStltChnlListProc";
    }
    
    /**
     * 휴대폰사업자(실적리스트) - Detail리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/tpStltChnlDtlListProc.do")
    public String chnlStltDtlListProc(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	TAData param = new TAData(reqParam);
    	try{
    		setAdminAuthInfo(param, request);
    		
    		// This uses the same code/name rule as the search endpoint: 1 for code only, 2 for
    		// name only, 3 for both, and no TYPE when both are empty.
    		if(StringUtils.isNotEmpty(param.getString("searchChCd")) && StringUtils.isEmpty(param.getString("searchChNm")))
    			param.set("TYPE", "1");
    		if(StringUtils.isEmpty(param.getString("searchChCd")) && StringUtils.isNotEmpty(param.getString("searchChNm")))
    			param.set("TYPE", "2");
    		if(StringUtils.isNotEmpty(param.getString("searchChCd")) && StringUtils.isNotEmpty(param.getString("searchChNm")))
    			param.set("TYPE", "3");
    		
    		// TYPE is logged in brackets so that an empty or missing value still shows in the
    		// debug output.
    		logger.debug("TYPE : ["+param.getString("TYPE")+"]");
    		
    		if(StringUtils.equals(param.getString("pageGbn"), "2")) {
    			param.set("totCnt", this.tpService.countChnlStltHisByMonthDtl(param));
    			model.addAttribute("chnlStltDtlHis", tpService.selectChnlStltHisByMonthDtl(param));
    		} else {
	    		param.set("totCnt", this.tpService.countChnlStltHisByDayDtl(param));
	    		model.addAttribute("chnlStltDtlHis", tpService.selectChnlStltHisByDayDtl(param));
    		}
    		
    		
    		model.addAttribute("iparam", param);	
    		
    	} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
    	
    	return "tpStlt/tpStltChnlDtlListProc";
    }
   
    //상품별 미수금 리포트/////////////////////////////////////////////////////////////////////////////////////////s
    /**
     * 통신대금 정산 - 상품별 미수금 - 리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/goodsMcntReportView.do")
    public String goodsMcntReportView(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	TAData param = new TAData(reqParam);
    	// This only echoes the request parameters to the view as iparam. It adds no auth info and
    	// makes no service call.
    	model.addAttribute("iparam", param);
    	
    	return "tpStlt/tpStltGoodsMcntManageView";
    }
    /**
     * 통신대금 정산 - 상품별 미수금 - 리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/tpStltGoodsMcntListProc.do")
    public String goodsMcntStltListProc(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	TAData param = new TAData(reqParam);
    	try{
    		setAdminAuthInfo(param, request);
    		
    		// TYPE defaults to 1 and is then overridden by the brand and goods checks below, with
    		// the last match winning.
    		param.set("TYPE", "1");

    		if(StringUtils.isNotEmpty(param.getString("searchBrndId")) || StringUtils.isNotEmpty(param.getString("searchBrndNm")))
    			param.set("TYPE", "3");
    		if(StringUtils.isNotEmpty(param.getString("searchGoodsCd")) || StringUtils.isNotEmpty(param.getString("searchGoodsNm")))
    			param.set("TYPE", "2");
    		// Goods criteria take priority over brand criteria. Any goods code or name gives TYPE
    		// 2, even when brand fields are also filled. Brand fields alone give TYPE 3. With none
    		// of the four fields, the default TYPE 1 set above stays.
    		if(((StringUtils.isNotEmpty(param.getString("searchBrndId")) || StringUtils.isNotEmpty(param.getString("searchBrndNm"))) 
    				&& StringUtils.isNotEmpty(param.getString("searchGoodsCd")) || StringUtils.isNotEmpty(param.getString("searchGoodsNm"))))
    			param.set("TYPE", "2");
    		
    		logger.debug("TYPE : ["+param.getString("TYPE")+"]");
    		
    		// pageGbn 2 runs the ByChnl count and rows, anything else the ByMcnt pair, each with
    		// the TYPE chosen above.
    		if(StringUtils.equals(param.getString("pageGbn"), "2")) {
    			param.set("totCnt", this.tpService.countGoodsStltHisByChnl(param));
    			model.addAttribute("goodsStltHis", tpService.selectGoodsStltHisByChnl(param));
    		} else {
	    		param.set("totCnt", this.tpService.countGoodsStltHisByMcnt(param));
	    		model.addAttribute("goodsStltHis", tpService.selectGoodsStltHisByMcnt(param));
    		}
    		
    		model.addAttribute("iparam", param);	
    		
    	} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
    	
    	return "tpStlt/tpStltGoodsMcntListProc";
    }
    //상품별 미수금 리포트////////////////////////////////////////////////////////////////////////////////////////e
    
    
    //대리점별 판매실적 리포트/////////////////////////////////////////////////////////////////////////////////////////s
    /**
     * 통신대금 정산 - 대리점별 판매실적 - 리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/chnlGoodsReportView.do")
    public String chnlGoodsReportView(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	// The month view prepares selYyyyMm, selYyyy, selMm and curYyyy for the page. The same
    	// steps repeat in each report's view handler below.
    	TAData param = new TAData(reqParam);

		String selYyyyMm = "";
		String selYyyyMmPre = ""; 
		// curYyyy is the first four characters of the current date. It is set no matter which
		// month is selected.
		param.set("curYyyy", StringUtils.substring(DateUtil.getCurrentDate(),0,4));
		
		selYyyyMm = param.getString("selYyyyMm");
		// A blank or short month falls back to the first six characters of the current date. A
		// longer value is cut to its first six characters, so "20240515" becomes "202405". After
		// these two checks selYyyyMm always has exactly six characters.
		if(StringUtils.isBlank(selYyyyMm) || selYyyyMm.length() < 6){
			selYyyyMm = StringUtils.substring(DateUtil.getCurrentDate(),0,6);
		}
		if(selYyyyMm.length() > 6 ){
			selYyyyMm = StringUtils.substring(selYyyyMm,0,6);
		}
		// The selected month is extended with day "01" to form a full date. DateUtil is asked for
		// the date one month back, and only its first six characters are kept as selYyyyMmPre.
		selYyyyMmPre = StringUtils.substring(DateUtil.getCalDateMonth(selYyyyMm+"01", -1),0,6);
		param.set("selYyyyMm", selYyyyMm);
		param.set("selYyyy", StringUtils.substring(selYyyyMm,0,4));
		// selMm is the month number of the month before the selected one, stored as an Integer so
		// the leading zero is dropped. For example, "202405" gives selYyyyMmPre "202404" and selMm
		// 4, while selYyyy stays "2024" from the selected month.
		param.set("selMm", Integer.parseInt(StringUtils.substring(selYyyyMmPre, 4)));

		model.addAttribute("iparam", param);
		
    	return "tpStlt/tpStltChnlGoodsManageView";
    }
    
    /**
     * 통신대금 정산 - 대리점별 판매실적 - 리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/tpStltChnlGoodsListProc.do")
    public String chnlGoodsStltListProc(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	String pagePath = "";
    	TAData param = new TAData(reqParam);
    	try{
    		setAdminAuthInfo(param, request);
            
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            int totCnt = 0;
            
            // The service returns one result holding both the rows and their total.
            TAData result = tpService.stltChnlGoodsList(param);
            // The service must put an ArrayList under "list". Any other List type fails this cast
            // with a ClassCastException.
            List<TAData> stltListData = (ArrayList<TAData>)result.get("list");
            model.addAttribute("stltList", stltListData);
            // totCnt is copied as a string from the service result's "totalCnt" entry. It is not
            // taken from the local totCnt counter.
            param.set("totCnt", result.getString("totalCnt"));
            
            pagePath = "tpStlt/tpStltChnlGoodsListProc";

            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            // totCnt is still 0 at this point, so the page info gets a record count of 0. The real
            // count reaches the view only as the "totCnt" string inside iparam.
            pageInfo.setTotalRecordCount(totCnt);
            model.addAttribute("pageInfo", pageInfo);
    		
    	} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
    	model.addAttribute("iparam", param);
    	return pagePath;
    }
    
   
    //대리점별 판매실적 리포트////////////////////////////////////////////////////////////////////////////////////////e
    
    
    //대리점별 실적합계 리포트/////////////////////////////////////////////////////////////////////////////////////////s
    /**
     * 통신대금 정산 - 대리점별 실적합계 - 리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/resultReportView.do")
    public String resultReportView(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	// Month selector for the result report page, with the same normalisation as
    	// chnlGoodsReportView.
    	TAData param = new TAData(reqParam);

		String selYyyyMm = "";
		String selYyyyMmPre = ""; 
		param.set("curYyyy", StringUtils.substring(DateUtil.getCurrentDate(),0,4));
		
		selYyyyMm = param.getString("selYyyyMm");
		if(StringUtils.isBlank(selYyyyMm) || selYyyyMm.length() < 6){
			selYyyyMm = StringUtils.substring(DateUtil.getCurrentDate(),0,6);
		}
		if(selYyyyMm.length() > 6 ){
			selYyyyMm = StringUtils.substring(selYyyyMm,0,6);
		}
		selYyyyMmPre = StringUtils.substring(DateUtil.getCalDateMonth(selYyyyMm+"01", -1),0,6);
		param.set("selYyyyMm", selYyyyMm);
		param.set("selYyyy", StringUtils.substring(selYyyyMm,0,4));
		param.set("selMm", Integer.parseInt(StringUtils.substring(selYyyyMmPre, 4)));

		model.addAttribute("iparam", param);
		
    	return "tpStlt/tpStltResultManageView";
    }
    
    /**
     * 통신대금 정산 - 대리점별 실적합계 - 리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/tpStltResultListProc.do")
    public String resultStltListProc(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	// Result report list: rows from resultReportList, the total passed on as a string in
    	// iparam.
    	String pagePath = "";
    	TAData param = new TAData(reqParam);
    	try{
    		setAdminAuthInfo(param, request);
            
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            int totCnt = 0;
            
            TAData result = tpService.resultReportList(param);
            List<TAData> stltListData = (ArrayList<TAData>)result.get("list");
            model.addAttribute("stltList", stltListData);
            param.set("totCnt", result.getString("totalCnt"));
            
            pagePath = "tpStlt/tpStltResultListProc";

            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            pageInfo.setTotalRecordCount(totCnt);
            model.addAttribute("pageInfo", pageInfo);
    		
    	} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
    	model.addAttribute("iparam", param);
    	return pagePath;
    }
    
   
    //대리점별 실적합계 리포트////////////////////////////////////////////////////////////////////////////////////////e
    
    
    //판매처 상품별 미수금 리포트/////////////////////////////////////////////////////////////////////////////////////////s
    /**
     * 통신대금 정산 - 판매처 상품별 미수금 - 리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/chnl_GoodsReportView.do")
    public String chnl_GoodsReportView(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	// Month selector for the seller goods report page, normalised as in the other report
    	// views.
    	TAData param = new TAData(reqParam);

		String selYyyyMm = "";
		String selYyyyMmPre = ""; 
		param.set("curYyyy", StringUtils.substring(DateUtil.getCurrentDate(),0,4));
		
		selYyyyMm = param.getString("selYyyyMm");
		if(StringUtils.isBlank(selYyyyMm) || selYyyyMm.length() < 6){
			selYyyyMm = StringUtils.substring(DateUtil.getCurrentDate(),0,6);
		}
		if(selYyyyMm.length() > 6 ){
			selYyyyMm = StringUtils.substring(selYyyyMm,0,6);
		}
		selYyyyMmPre = StringUtils.substring(DateUtil.getCalDateMonth(selYyyyMm+"01", -1),0,6);
		param.set("selYyyyMm", selYyyyMm);
		param.set("selYyyy", StringUtils.substring(selYyyyMm,0,4));
		param.set("selMm", Integer.parseInt(StringUtils.substring(selYyyyMmPre, 4)));

		model.addAttribute("iparam", param);
		
    	return "tpStlt/tpStltChnl_GoodsManageView";
    }
    
    /**
     * 통신대금 정산 - 판매처 상품별 미수금 - 리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/tpStltChnl_GoodsListProc.do")
    public String chnl_GoodsStltListProc(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	String pagePath = "";
    	TAData param = new TAData(reqParam);
    	try{
    		setAdminAuthInfo(param, request);
            
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            int totCnt = 0;
            
            // Only stltDivCd "1" selects the daily report. Any other value, and a missing one,
            // runs the monthly report.
            if(StringUtils.equals("1", param.getString("stltDivCd"))) {
            	TAData result = tpService.chnlGoodsReportDayList(param);
	            List<TAData> stltListData = (ArrayList<TAData>)result.get("list");
	            model.addAttribute("stltList", stltListData);
	            param.set("totCnt", result.getString("totalCnt"));
            } else {
            	TAData result = tpService.chnlGoodsReportMonthList(param);
	            List<TAData> stltListData = (ArrayList<TAData>)result.get("list");
	            model.addAttribute("stltList", stltListData);
	            param.set("totCnt", result.getString("totalCnt"));
            }
            
            pagePath = "tpStlt/tpStltChnl_GoodsListProc";

            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            pageInfo.setTotalRecordCount(totCnt);
            model.addAttribute("pageInfo", pageInfo);
    		
    	} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
    	model.addAttribute("iparam", param);
    	return pagePath;
    }
    
    
    
    @RequestMapping("/tpStlt/tpStltChnl_GoodsListProc_Search.do")
    public String chnl_GoodsStltListProc_Search(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	// Search variant of chnl_GoodsStltListProc: same branching on stltDivCd, ForSearch service
    	// methods, same list page.
    	String pagePath = "";
    	TAData param = new TAData(reqParam);
    	try{
    		setAdminAuthInfo(param, request);
            
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            int totCnt = 0;
            
            if(StringUtils.equals("1", param.getString("stltDivCd"))) {
            	TAData result = tpService.chnlGoodsReportDayListForSearch(param);
	            List<TAData> stltListData = (ArrayList<TAData>)result.get("list");
	            model.addAttribute("stltList", stltListData);
	            param.set("totCnt", result.getString("totalCnt"));
            } else {
            	TAData result = tpService.chnlGoodsReportMonthListForSearch(param);
	            List<TAData> stltListData = (ArrayList<TAData>)result.get("list");
	            model.addAttribute("stltList", stltListData);
	            param.set("totCnt", result.getString("totalCnt"));
            }
            
            pagePath = "tpStlt/tpStltChnl_GoodsListProc";

            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            pageInfo.setTotalRecordCount(totCnt);
            model.addAttribute("pageInfo", pageInfo);
    		
    	} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
    	model.addAttribute("iparam", param);
    	return pagePath;
    }
    
   
    //판매처 상품별 미수금 리포트////////////////////////////////////////////////////////////////////////////////////////e
    
    
    
    //판매처 브랜드별 미수금 리포트/////////////////////////////////////////////////////////////////////////////////////////s
    /**
     * 통신대금 정산 - 판매처 브랜드별 미수금 - 리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/chnl_BrandReportView.do")
    public String chnl_BrandReportView(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	// Month selector for the seller brand report page, normalised as in the other report
    	// views.
    	TAData param = new TAData(reqParam);

		String selYyyyMm = "";
		String selYyyyMmPre = ""; 
		param.set("curYyyy", StringUtils.substring(DateUtil.getCurrentDate(),0,4));
		
		selYyyyMm = param.getString("selYyyyMm");
		if(StringUtils.isBlank(selYyyyMm) || selYyyyMm.length() < 6){
			selYyyyMm = StringUtils.substring(DateUtil.getCurrentDate(),0,6);
		}
		if(selYyyyMm.length() > 6 ){
			selYyyyMm = StringUtils.substring(selYyyyMm,0,6);
		}
		selYyyyMmPre = StringUtils.substring(DateUtil.getCalDateMonth(selYyyyMm+"01", -1),0,6);
		param.set("selYyyyMm", selYyyyMm);
		param.set("selYyyy", StringUtils.substring(selYyyyMm,0,4));
		param.set("selMm", Integer.parseInt(StringUtils.substring(selYyyyMmPre, 4)));

		model.addAttribute("iparam", param);
		
    	return "tpStlt/tpStltChnl_BrandManageView";
    }
    
    /**
     * 통신대금 정산 - 판매처 브랜드별 미수금 - 리스트
     * @param reqParam
     * @param model
     * @return
     */
    @RequestMapping("/tpStlt/tpStltChnl_BrandListProc.do")
    public String chnl_BrandStltListProc(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	String pagePath = "";
    	TAData param = new TAData(reqParam);
    	try{
    		// Scope keys from setAdminAuthInfo are on param before any of the four report calls
    		// below.
    		setAdminAuthInfo(param, request);
            
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            int totCnt = 0;
            
            if(StringUtils.equals("1", param.getString("stltDivCd"))) {
            	// pageGbn "LD" switches to the detail list and its own view. searchStDt and
            	// searchEnDt are emptied first, so dates sent with the request never reach the
            	// detail query. Any other pageGbn, or none, gives the summary list.
            	if(param.containsKey("pageGbn") && StringUtils.equals(param.getString("pageGbn"), "LD")) { 
            		param.set("searchStDt", "");
            		param.set("searchEnDt", "");
            		TAData result = tpService.chnlBrandReportDayDtlList(param);
            		List<TAData> stltListDtlData = (ArrayList<TAData>)result.get("list");
            		model.addAttribute("stltDtlList", stltListDtlData);
            		param.set("totCnt", result.getString("totalCnt"));
            		// The view name depends on the branch taken: the detail view for "LD",
            		// otherwise the summary list view.
            		pagePath = "tpStlt/tpStltChnl_BrandDtlListProc";
            	} else {
	            	TAData result = tpService.chnlBrandReportDayList(param);
		            List<TAData> stltListData = (ArrayList<TAData>)result.get("list");
		            model.addAttribute("stltList", stltListData);
		            param.set("totCnt", result.getString("totalCnt"));
		            pagePath = "tpStlt/tpStltChnl_BrandListProc";
            	}
            } else {
            	if(param.containsKey("pageGbn") && StringUtils.equals(param.getString("pageGbn"), "LD")) {
            		param.set("searchStDt", "");
            		param.set("searchEnDt", "");
            		TAData result = tpService.chnlBrandReportMonthDtlList(param);
            		List<TAData> stltListDtlData = (ArrayList<TAData>)result.get("list");
            		model.addAttribute("stltDtlList", stltListDtlData);
            		param.set("totCnt", result.getString("totalCnt"));
            		pagePath = "tpStlt/tpStltChnl_BrandDtlListProc";
            	} else {
	            	TAData result = tpService.chnlBrandReportMonthList(param);
		            List<TAData> stltListData = (ArrayList<TAData>)result.get("list");
		            model.addAttribute("stltList", stltListData);
		            param.set("totCnt", result.getString("totalCnt"));
		            pagePath = "tpStlt/tpStltChnl_BrandListProc";
            	}
            }
    		
    	} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}
    	model.addAttribute("iparam", param);
    	return pagePath;
    }
    
    
    @RequestMapping("/tpStlt/tpStltChnl_BrandListProc_Search.do")
    public String chnl_BrandStltListProc_Search(@RequestParam Map<String,Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	String pagePath = "";
    	TAData param = new TAData(reqParam);
    	try{
    		setAdminAuthInfo(param, request);
    		
    		PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
    		int totCnt = 0;
    		
    		if(StringUtils.equals("1", param.getString("stltDivCd"))) {
    			// Here only the summary lists use the ForSearch service methods. The "LD" detail
    			// branch calls the same detail methods as the non-search endpoint and also clears
    			// the search dates.
    			if(param.containsKey("pageGbn") && StringUtils.equals(param.getString("pageGbn"), "LD")) { 
    				param.set("searchStDt", "");
    				param.set("searchEnDt", "");
    				TAData result = tpService.chnlBrandReportDayDtlList(param);
    				List<TAData> stltListDtlData = (ArrayList<TAData>)result.get("list");
    				model.addAttribute("stltDtlList", stltListDtlData);
    				param.set("totCnt", result.getString("totalCnt"));
    				pagePath = "tpStlt/tpStltChnl_BrandDtlListProc";
    			} else {
    				TAData result = tpService.chnlBrandReportDayListForSearch(param);
    				List<TAData> stltListData = (ArrayList<TAData>)result.get("list");
    				model.addAttribute("stltList", stltListData);
    				param.set("totCnt", result.getString("totalCnt"));
    				pagePath = "tpStlt/tpStltChnl_BrandListProc";
    			}
    		} else {
    			if(param.containsKey("pageGbn") && StringUtils.equals(param.getString("pageGbn"), "LD")) {
    				param.set("searchStDt", "");
    				param.set("searchEnDt", "");
    				TAData result = tpService.chnlBrandReportMonthDtlList(param);
    				List<TAData> stltListDtlData = (ArrayList<TAData>)result.get("list");
    				model.addAttribute("stltDtlList", stltListDtlData);
    				param.set("totCnt", result.getString("totalCnt"));
    				pagePath = "tpStlt/tpStltChnl_BrandDtlListProc";
    			} else {
    				TAData result = tpService.chnlBrandReportMonthListForSearch(param);
    				List<TAData> stltListData = (ArrayList<TAData>)result.get("list");
    				model.addAttribute("stltList", stltListData);
    				param.set("totCnt", result.getString("totalCnt"));
    				pagePath = "tpStlt/tpStltChnl_BrandListProc";
    			}
    		}
    		
    	} catch (BizException e) {
    		throw new BizViewException(e.getErrorCode(), e.getMessage());
    	}
    	model.addAttribute("iparam", param);
    	return pagePath;
    }
   
    //판매처 브랜드별 미수금 리포트////////////////////////////////////////////////////////////////////////////////////////e
    
}
