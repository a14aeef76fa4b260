package com.norletro.svc.admin.view.tp;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.login.LoginController;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.exception.BizViewException;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Admin pages for the tpStlt reports. Each handler wraps the request parameters in a TAData and
 * returns it to the view as "iparam". View handlers only prepare month fields, while ListProc
 * handlers run the count and list queries.
 */
@Controller
public class TpController {
    private static final Logger logger = LoggerFactory.getLogger(LoginController.class);
    @Resource(name="tp/Service")
    private TpService tpService;

    private String pagePath = ""; /**< 실제 사용할 경로 변수 */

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
    	TAData param = new TAData(reqParam);
    	try{
    		setAdminAuthInfo(param, request);
            
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            int totCnt = 0;
            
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
    	TAData param = new TAData(reqParam);
    	try{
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
