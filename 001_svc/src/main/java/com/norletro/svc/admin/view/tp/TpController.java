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
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class TpController {

	private static final Logger logger = LoggerFactory.getLogger(LoginController.class);
	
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

	private static Properties properties;

	static TAData token;

	@Resource(name = "config")
	public void setPrivateProperties(Properties privateProperties) {
		TpController.properties = privateProperties;
	}

	private String pagePath = "";

	//SM 분류 관리 - 조회
	@RequestMapping(value="/ctgr/tpSmCategoryView.do")
	public String smCategoryView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try 
		{
			if(StringUtils.equals("R", param.getString("pageGbn"))) 
			{
				pagePath = "ctgr/tpSmCategoryPopupView";
			}
			else if(StringUtils.equals("M", param.getString("pageGbn"))) 
			{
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
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return pagePath;
	}
	
	
	//SM 분류 관리 - 리스트
	@RequestMapping(value="/ctgr/tpSmCategoryListProc.do")
	public String smCategoryListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try 
		{
			param.set("categoryDivCd", "1");
			
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			List<TAData> cateListData = ctgrService.selectCategoryList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("cateList", cateListData);
			
			int totCnt = ctgrService.countCategoryList(param);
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

		return "ctgr/tpSmCategoryListProc";
	}	
	

	//SM 분류 관리 - 등록
	@RequestMapping(value="/ctgr/tpSmCategoryRegistProc.do")
	public String smCategoryRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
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
	
	//PM 분류 관리 - 등록
	@RequestMapping(value="/ctgr/tpPmCategoryRegistProc.do")
	public String pmCategoryRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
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
			param.set("categoryDivCd", "2");
			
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

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try 
		{
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			List<TAData> channelListData = new ArrayList<TAData>();
			
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			if(StringUtils.equals("2", userInfo.getString("DIV_CD")))
			{
				param.set("searchChCd_chManager", userInfo.getString("CH_CD"));	
				channelListData = tpService.selectChList(pagingParamsConvert.convertPagingParams(param));
			}
			else if((StringUtils.equals("3", userInfo.getString("DIV_CD"))) || (StringUtils.equals("5", userInfo.getString("DIV_CD"))))
			{
				param.set("searchChCd_chManagers", userInfo.getString("CH_CDS"));
				channelListData = tpService.selectChList(pagingParamsConvert.convertPagingParams(param));
			}
			else
			 channelListData = smService.selectChList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("channelList", channelListData);
			
			int totCnt = 0;
			if(StringUtils.equals("2", userInfo.getString("DIV_CD")))
			{
				param.set("searchChCd_chManager", userInfo.getString("CH_CD"));
				totCnt = tpService.countChList(param);
			}
			else if((StringUtils.equals("3", userInfo.getString("DIV_CD"))) || (StringUtils.equals("5", userInfo.getString("DIV_CD"))))
			{
				param.set("searchChCd_chManagers", userInfo.getString("CH_CDS"));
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

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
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
			param.set("errorCode", e.getErrorCode());
			
			pagePath = "comm/_error";
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);

		return pagePath;
	}
	
	@RequestMapping(value="/sm/tpBrandListProc.do")
	public String brandListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try 
		{
			setAdminAuthInfoSub(param, request); 
			
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			List<TAData> brandListData = new ArrayList<TAData>();
			
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");

			if(StringUtils.equals("1", userInfo.getString("DIV_CD")))
			{
				param.set("searchBrndId_brndManager", userInfo.getString("BRND_ID"));
				brandListData = tpService.selectBrandList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("3", userInfo.getString("DIV_CD")))
			{
				param.set("searchBrndId_brndManagers", param.getString("brndIds").replace("|", ","));
				brandListData = tpService.selectBrandList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("4", userInfo.getString("DIV_CD")))
			{
				param.set("searchBrndId_brndManager", userInfo.getString("AGT_ID"));
				brandListData = tpService.selectBrandList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("5", userInfo.getString("DIV_CD")))
			{
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',', '|'));
				
				param.set("agtIds", userInfo.getString("AGT_IDS").replace("'|'", "|"));
				brandListData = tpService.selectBrandList(pagingParamsConvert.convertPagingParams(param));
			}
			else
				brandListData = smService.selectBrandList(pagingParamsConvert.convertPagingParams(param));
			
			model.addAttribute("brandList", brandListData);
			
			int totCnt = 0;
			
			if(StringUtils.equals("1", userInfo.getString("DIV_CD")))
			{
				param.set("searchBrndId_brndManager", userInfo.getString("BRND_ID"));
				totCnt = tpService.countBrandList(param);
			}
			else if(StringUtils.equals("3", userInfo.getString("DIV_CD")))
			{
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

		TAData param = new TAData(reqParam);
		
		List<TAData> cateNmListData = smService.selectCateNmList(param);
		model.addAttribute("cateNmList", cateNmListData);

		model.addAttribute("iparam", param);

		return "sm/tpBrandRegistView";
	}	
	
	@RequestMapping(value="/sm/tpBrandModifyProc.do")
	public String brandModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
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
}
