/*
 * Spring MVC handlers for category administration, plus a JSON listing of all categories. The
 * handlers form two families that differ mainly in the categoryDivCd they force: "1" for the sm*
 * handlers and "2" for the pm* handlers. Each handler wraps the request parameters in TAData and
 * calls CtgrService. A BizException becomes a code and message in a ResponseModel; other
 * exceptions propagate. Every handler puts "resMd" and "iparam" into the model, so views can show
 * the outcome and echo the inputs. List handlers query one page through PagingParamsConvert, then
 * the total count, and hand the view a PaginationInfo carrying that total.
 */
package com.norletro.svc.admin.view.ctgr;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.TAData;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class CtgrController {

    private static final Logger logger = LoggerFactory.getLogger(CtgrController.class);

	/**
	 * Injected by bean name, so it must match the service's registered name "ctgr/Service".
	 */
	@Resource(name="ctgr/Service")
	private CtgrService service;
	
	@Resource(name="messageSource")
	MessageSource message;
	
	static TAData token;
	
	
	
	/**
	 * With a void return, Spring derives the view name from the request path, and that view
	 * renders the model.
	 */
	@RequestMapping(value = "/ctgr/sechCategoryList.json")
	public void sechCategoryList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();
		try {
			List<TAData> categoryListData = service.selectCategoryListForAll(param);
			TAData resultData = new TAData(false);
			// The service result is exposed under "categoryList" inside the ResponseModel, not as
			// a separate model attribute.
			resultData.set("categoryList", categoryListData);
			
			resModel.setResult(resultData);
			
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);	
	}	
	
	/**
	 * 관리 > 관리자관리 > 일반 카테고리 관리  (스마트)
	 * 
	 * @return String
	 * @exception Exception
	 */
	@RequestMapping(value = "/ctgr/smCategoryView.do")
	public String smCategoryView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);
		// The initial value only matters if a BizException interrupts the "M" branch; then the
		// popup view renders without categoryInfo.
		String pagePath = "ctgr/smCategoryPopupView";

		ResponseModel resModel = new ResponseModel();
		try {

			// pageGbn "R" opens an empty popup for a new entry and "M" loads one category for
			// editing. Any other value, including none, shows the management page.
			if(StringUtils.equals("R", param.getString("pageGbn")))
			{
				pagePath = "ctgr/smCategoryPopupView";

			}
			else if(StringUtils.equals("M", param.getString("pageGbn")))
			{
				TAData categoryInfo = service.selectCategoryInfo(param);
				
				model.addAttribute("categoryInfo", categoryInfo);
				
				pagePath = "ctgr/smCategoryPopupView";
			}
			else
			{
				pagePath = "ctgr/smCategoryManageView";
			}
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);		
		model.addAttribute("iparam", param);
	
		return pagePath;
	}

	/**
	 * 관리 > 관리자관리 > 일반 카테고리 관리 리스트 (스마트)
	 * 
	 * @return String
	 * @exception Exception
	 */
	@RequestMapping(value = "/ctgr/smCategoryListProc.do")
	public String smCategoryListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();
		try {

			// Overrides any categoryDivCd sent by the client, so this list only ever queries
			// division "1".
			param.set("categoryDivCd","1");
			
			/** pageing */
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			// The page of rows uses the converted paging parameters; pageInfo below comes from the
			// same converter after convertPagingParams has run.
			List<TAData> cateListData = service.selectCategoryList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("cateList", cateListData);

			// The count is queried with param itself, not with the converted paging parameters.
			int totCnt = service.countCategoryList(param);
			// Copies the total into param so the view can read it through "iparam".
			param.set("totCnt", totCnt);
			
	        PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
	        // PaginationInfo needs the total record count to work out the page links.
	        pageInfo.setTotalRecordCount(totCnt);
	        model.addAttribute("pageInfo", pageInfo);
	        /** //paging */
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);		
		model.addAttribute("iparam", param);
		
		return "ctgr/smCategoryListProc";
	}
	
	/**
	 * 관리 > 관리자관리 > 일반 카테고리 등록 (스마트)
	 * 
	 * @return String
	 * @exception Exception
	 */
	@RequestMapping(value = "/ctgr/smCategoryRegistProc.do")
	public String smCategoryRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();
		try {
			
			// Requires a logged-in "sessionAdmin". If it is absent, the NullPointerException on
			// the next line is not a BizException and propagates.
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");			
			
			// regId always comes from the session's MNG_ID, replacing any value the client sent.
			param.set("regId",userInfo.getString("MNG_ID"));
			param.set("categoryDivCd","1");
			
			service.insertCategoryInfo(param,request);
			
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);		
		model.addAttribute("iparam", param);
		
		// One result page serves success and failure; "resMd" carries the code and message that
		// tell them apart.
		return "comm/_resultPage";
	}
	
	/**
	 * 관리 > 관리자관리 > 일반 카테고리 수정 (스마트)
	 * 
	 * @return String
	 * @exception Exception
	 */
	@RequestMapping(value = "/ctgr/smCategoryModifyProc.do")
	public String smCategoryModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();
		try {
			// Unlike register, modify sets neither categoryDivCd nor regId, so the division and
			// identifiers come entirely from the request.
			service.updateCategoryInfo(param,request);
		
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);		
		model.addAttribute("iparam", param);
		
		return "comm/_resultPage";
	}	
	
	
	/**
	 * 관리 > 관리자관리 > 일반 카테고리 관리  (컨텐츠)
	 * 
	 * @return String
	 * @exception Exception
	 */
	@RequestMapping(value = "/ctgr/pmCategoryView.do")
	public String pmCategoryView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);
		String pagePath = "ctgr/pmCategoryPopupView";

		ResponseModel resModel = new ResponseModel();
		try {

			// Same pageGbn dispatch as smCategoryView, but rendering the pm* views.
			if(StringUtils.equals("R", param.getString("pageGbn")))
			{
				pagePath = "ctgr/pmCategoryPopupView";

			}
			else if(StringUtils.equals("M", param.getString("pageGbn")))
			{
				TAData categoryInfo = service.selectCategoryInfo(param);
				
				model.addAttribute("categoryInfo", categoryInfo);
				
				pagePath = "ctgr/pmCategoryPopupView";
			}
			else
			{
				pagePath = "ctgr/pmCategoryManageView";
			}
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);		
		model.addAttribute("iparam", param);
	
		return pagePath;
	}

	/**
	 * 관리 > 관리자관리 > 일반 카테고리 관리 리스트  (컨텐츠)
	 * 
	 * @return String
	 * @exception Exception
	 */
	@RequestMapping(value = "/ctgr/pmCategoryListProc.do")
	public String pmCategoryListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();
		try {

			// Forces division "2", so this list never shows the sm* handlers' division "1"
			// categories.
			param.set("categoryDivCd","2");
			
			/** pageing */
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> cateListData = service.selectCategoryList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("cateList", cateListData);

			// As in the sm list, the total is counted from param, not the paged parameters.
			int totCnt = service.countCategoryList(param);
			param.set("totCnt", totCnt);
			
	        PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
	        pageInfo.setTotalRecordCount(totCnt);
	        model.addAttribute("pageInfo", pageInfo);
	        /** //paging */
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);		
		model.addAttribute("iparam", param);
		
		return "ctgr/pmCategoryListProc";
	}
	
	/**
	 * 관리 > 관리자관리 > 일반 카테고리 등록  (컨텐츠)
	 * 
	 * @return String
	 * @exception Exception
	 */
	@RequestMapping(value = "/ctgr/pmCategoryRegistProc.do")
	public String pmCategoryRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();
		try {
			
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");			
			
			// Needs the same logged-in "sessionAdmin" as the sm register handler and overwrites
			// regId from it.
			param.set("regId",userInfo.getString("MNG_ID"));
			param.set("categoryDivCd","2");
			
			// flagExcel "T" sends the request to the bulk upload path; any other value, or none,
			// inserts a single category.
			if(StringUtils.equals("T", param.getString("flagExcel")))
			{
				service.uploadCategoryInfo(param,request);
			}
			else
			{
				service.insertCategoryInfo(param,request);
			}
			
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);		
		model.addAttribute("iparam", param);
		
		return "comm/_resultPage";
	}
	
	/**
	 * 관리 > 관리자관리 > 일반 카테고리 수정  (컨텐츠)
	 * 
	 * @return String
	 * @exception Exception
	 */
	@RequestMapping(value = "/ctgr/pmCategoryModifyProc.do")
	public String pmCategoryModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		TAData param = new TAData(reqParam);

		ResponseModel resModel = new ResponseModel();
		try {
			// Passes the client's parameters through unchanged, with no forced division, just as
			// smCategoryModifyProc does.
			service.updateCategoryInfo(param,request);
		
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);		
		model.addAttribute("iparam", param);
		
		return "comm/_resultPage";
	}	
}
