/*
 * Serves the admin screens and actions for goods, sales goods, organisation pin numbers and mass
 * sending of pins, as Spring MVC handlers that delegate all data work to PmService. Nearly every
 * handler follows one pattern: wrap the request map in a TAData, optionally stamp regId from the
 * session's sessionAdmin record, call the service, turn a BizException into a ResponseModel code
 * and message, then put resMd and iparam into the model. Screen handlers choose a JSP from
 * pageGbn. List handlers pair a PagingParamsConvert with a separate count query to build
 * PaginationInfo. sendGoodsRegistProc also reads an uploaded Excel sheet of pin numbers and checks
 * it row by row before one bulk insert.
 */
package com.norletro.svc.admin.view.pm;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.ctgr.CtgrService;
import com.norletro.svc.admin.view.login.LoginController;
import com.norletro.svc.admin.view.sm.SmService;
import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

/**
 * 상품관리 카드 핀번호 관리 컨트롤러
 */
@Controller
public class PmController {

	/**
	 * Only sendGoodsRegistProc logs, to trace the reservation time and the Excel upload.
	 */
	private static final Logger logger = LoggerFactory.getLogger(PmController.class);
	/**
	 * Every handler in the class sends its queries and writes through this PmService bean.
	 */
	@Resource(name = "pm/Service")
	private PmService service;
	/**
	 * Used only by goodsView, to load the channel list.
	 */
	@Resource(name = "sm/Service")
	private SmService smService;
	@Resource(name = "sys/Service")
	private SysService sysService;
	@Resource(name = "ctgr/Service")
	private CtgrService ctgrService;
	
	/**
	 * [화면] 카드관리 > 상품관리 화면
	 * 
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(value = "/pm/goodsView.do")
	public String goodsView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		
		// The request map is wrapped once and then changed in place, and the same object goes to
		// every service call and finally to the view as iparam. Keys set along the way, such as
		// chCd, flagOptnDtl, goodsDivCd and imgDivCd, are therefore seen both by later queries and
		// by the page.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		// Starts empty and stays empty if a BizException is thrown before a branch assigns it; the
		// handler then returns that empty view name, with the error in resMd.
		String pagePath = "";
		
		// 세션데이터 가져오기
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		// 공통변수 setting
		param.set("chCd", userInfo.getString("CH_CD"));
		// The channel codes come from the session admin record, not from the request, so the
		// queries below are scoped to the logged-in admin. This runs before the try, so a failure
		// here is not turned into resMd.
		param.set("chCds", userInfo.getString("CH_CDS"));
		
		try {
			//채널 정보
			List<TAData> channelListData = smService.selectChListForAll(param);
			// The channel list and the extra-description list are loaded for every pageGbn value,
			// including the popup and list pages, not only for register and modify.
			model.addAttribute("channelList", channelListData);
			//GOODS 추가정보 조회
			List<TAData> goodsAddDescListData = service.selectGoodsAddDescList(param);
			model.addAttribute("goodsAddDescList", goodsAddDescListData);
			
			// pageGbn picks the page: "R" shows the register form, "M" loads the goods data and
			// shows the modify form, "G" shows the mass popup, and any other value, including a
			// missing one, shows the manage list.
			if(StringUtils.equals("R", param.getString("pageGbn"))){//등록
				pagePath = "pm/goodsRegistView";
                			
			}else if(StringUtils.equals("M", param.getString("pageGbn"))){//수정
				//GOODS VO조회
				TAData goodsInfo = service.selectGoodsInfo(param);
				model.addAttribute("goodsInfo", goodsInfo);
				//GOODS 옵션관리 정보 조회
				param.set("flagOptnDtl", "T");
				// flagOptnDtl was set to "T" just before this call. Because param is shared, it
				// also stays set for the detail and image queries that follow.
				List<TAData> goodsOptnListData = service.selectGoodsOptnList(param);
				model.addAttribute("goodsOptnList", goodsOptnListData);
				// 상품 추가정보 조회
				List<TAData> goodsAddDescDtlListData = service.selectGoodsAddDescDtlList(param);
				model.addAttribute("goodsAddDescDtlList", goodsAddDescDtlListData);
				// GOODS 이미지 정보 조회
				param.set("goodsDivCd", "1");
				param.set("imgDivCd", "3");
				List<TAData> goodsImgListData = service.selectGoodsImgList(param);
				model.addAttribute("goodsImgList", goodsImgListData);
				
				pagePath = "pm/goodsModifyView";
			}else if(StringUtils.equals("G", param.getString("pageGbn"))){//팝업
			    pagePath = "pm/massPopupView";
			}else{
				pagePath = "pm/goodsManageView";

			}
		} catch (BizException e) {
			// Only BizException is caught, and its code and message go into resModel so the page
			// can show them. Any other exception leaves through the throws clause.
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		// resMd and iparam are added after the try, so they are present on both the success path
		// and the BizException path; every handler in the class uses these two model names.
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		
		return pagePath;
	}
    
    /**
     * [리스트조회] > 카드관리 > 상품 관리 목록 조회
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/goodsListProc.do")
    public String goodsListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        try {
            
            // 관리자 관련 권한 세팅
            LoginController.setAdminAuthInfo(param, request);
            
            // LoginController.setAdminAuthInfo runs first with param and request, so whatever it
            // adds to param is present for both the list query and the count.
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            
            // GOODS 정보 조회
            List<TAData> goodsListData = service.selectGoodsList(pagingParamsConvert.convertPagingParams(param));
            // The list query receives the value returned by convertPagingParams, while the count
            // below receives param itself.
            model.addAttribute("goodsList", goodsListData);
            
            // 총건수
            int totCnt = service.countGoodsList(param);
            // totCnt is stored in param so the view can read it through iparam, and it is also
            // handed to pageInfo on the next step.
            param.set("totCnt", totCnt);
            
            // 공통 페이징 처리
            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            // pageInfo comes from the same converter that converted this request's params, and it
            // gets the count query's total so its page figures match the row count.
            pageInfo.setTotalRecordCount(totCnt);
            model.addAttribute("pageInfo", pageInfo);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        // The fragment view name is fixed and returned even when a BizException was caught.
        return "pm/goodsListProc";
    }
    
    /**
     * [등록] > 카드관리 > 상품 관리
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/goodsRegistProc.do")
    public String goodsRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        // regId is stamped from the session admin's MNG_ID inside the try, before the service
        // chooses how to register.
        try {
            // 세션데이터 가져오기
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
    		// 공통변수 setting
            param.set("regId", userInfo.getString("MNG_ID"));
            
            // flagExcel is checked first, so a request with both flagExcel and flagBatch set to
            // "T" goes to uploadGoodsInfo. Any value other than "T" in both flags falls back to a
            // single insertGoodsInfo.
            if(StringUtils.equals("T", param.getString("flagExcel"))) {
                service.uploadGoodsInfo(param, request);
            }else if(StringUtils.equals("T", param.getString("flagBatch"))) {
            	service.insertGoodsInfoWithSalesGoodsInfo(param, request);
            }else {
                service.insertGoodsInfo(param, request);
            }
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        // All write handlers return this shared result page, which reads the outcome from resMd.
        return "comm/_resultPage";
    }
    
    /**
     * [수정] > 카드관리 > 상품 관리
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/goodsModifyProc.do")
    public String goodsModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        try {
            // 세션데이터 가져오기
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
    		// 공통변수 setting
            param.set("regId", userInfo.getString("MNG_ID"));
            
            // Modification gets the same session-stamped regId as registration, and the request is
            // passed along with param.
            service.updateGoodsInfo(param, request);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "comm/_resultPage";
    }
    
    /**
     * [화면] 카드관리 > 판매상품 관리 화면
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/salesGoodsView.do")
    public String salesGoodsView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        String pagePath = "";
        try {
            // Same branching as goodsView, except that "P" rather than "G" opens massPopupView.
            if(StringUtils.equals("R", param.getString("pageGbn"))) { // 등록
                pagePath = "pm/salesGoodsRegistView";
            }else if(StringUtils.equals("M", param.getString("pageGbn"))) { // 수정
                // 판매상품 정보 조회
                TAData goodsInfo = service.selectSalGoodsInfo(param);
                model.addAttribute("goodsInfo", goodsInfo);
                // 판매상품 메세지  정보 조회
                TAData goodsMsgSendInfo = service.selectGoodsMsgSendInfo(param);
                model.addAttribute("goodsMsgSendInfo", goodsMsgSendInfo);
                // 판매상품 상세 정보 조회
                List<TAData> goodsDtlListData = service.selectSalGoodsDtlList(param);
                model.addAttribute("goodsDtlList", goodsDtlListData);
                
                // divCd "B" selects goodsDivCd "2" for the image query; any other divCd, including
                // a missing one, selects "3". imgDivCd is "2" in both cases.
                if(StringUtils.equals("B", param.getString("divCd"))) {
                    param.set("goodsDivCd", "2");
                }else {
                    param.set("goodsDivCd", "3");
                }
                
                param.set("imgDivCd", "2");
                List<TAData> goodsImgListData = service.selectGoodsImgList(param);
                model.addAttribute("goodsImgList", goodsImgListData);
                
                pagePath = "pm/salesGoodsModifyView";
            }else if(StringUtils.equals("P", param.getString("pageGbn"))){ // 판매상품 일괄 수정
                pagePath = "pm/massPopupView";
            }else {
                // With no recognised pageGbn, the manage list page is shown.
                pagePath = "pm/salesGoodsManageView";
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
     * [리스트조회] > 카드관리 > 판매상품 관리 목록 조회
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/salesGoodsListProc.do")
    public String salesGoodsListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        try {
            
            // 관리자 관련 권한 세팅
            LoginController.setAdminAuthInfo(param, request);

            // Admin 판매 브랜드 리스트 처리 (구분자 ',' -> '|')
            String brndIds = param.getString("brndIds");
            // Brand ids arrive comma-separated and are rejoined with '|', so "A,B,C" becomes
            // "A|B|C" before the list and count queries read brndIds.
            brndIds = brndIds.replace(',', '|');
            param.set("brndIds", brndIds);
            
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            
            // 판매상품 정보 조회
            List<TAData> goodsListData = service.selectSalGoodsList(pagingParamsConvert.convertPagingParams(param));
            // Paging follows the same converter-then-count order as goodsListProc, with
            // countSalGoodsList supplying the total.
            model.addAttribute("goodsList", goodsListData);
            
            // 총건수
            int totCnt = service.countSalGoodsList(param);
            param.set("totCnt", totCnt);
            
            // 공통 페이징 처리
            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            pageInfo.setTotalRecordCount(totCnt);
            model.addAttribute("pageInfo", pageInfo);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "pm/salesGoodsListProc";
    }
    
    /**
     * [레이어팝업] > 카드관리 > 상품 팝업
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/goodsPopupView.do")
    public String goodsPopupView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        try {
            
            List<TAData> goodsListData = null;
            
            // pageGbn "D" loads all sales goods and any other value loads all goods. Both are
            // stored under goodsList, so the popup page reads one attribute either way.
            if(StringUtils.equals("D", param.getString("pageGbn"))) { // 판매상품 조회
                goodsListData = service.selectSalGoodsListForAll(param);
            }else {
                // GOODS 정보 조회(전체)
                goodsListData = service.selectGoodsListForAll(param);
            }
            
            model.addAttribute("goodsList", goodsListData);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "pm/goodsPopupView";
    }
    
    /**
     * [팝업] 기관 pinNo 현황 화면
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/pm/sechExtPinNoListPop.do")
    public String sechExtPinNoListPop(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        
        ResponseModel resModel = new ResponseModel();
        
        try {
            //현황 조회
            TAData countOrganInfo = service.countOrganPinNoList(param);
            // countOrganPinNoList returns a summary record, not a number. This popup only shows
            // that summary, and its rows are fetched separately by sechExtPinNoListPopProc.
            model.addAttribute("countOrganInfo", countOrganInfo);
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "pm/organPinPopup";
    }
    
    /**
     * [리스트 조회] 조회 및 페이징
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/pm/sechExtPinNoListPopProc.do")
    public String sechExtPinNoListPopProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        
        ResponseModel resModel = new ResponseModel();
        
        try {
            
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            
            // 기관 pinNo 목록 조회
            List<TAData> organPinNoListData = service.selectOrganPinNoList(pagingParamsConvert.convertPagingParams(param));
            // The rows are stored under organPinNo. The total comes from selectCntOrganPinNoList,
            // which is a different method from the countOrganPinNoList summary used by the popup.
            model.addAttribute("organPinNo", organPinNoListData);
            
            // 총건수
            int totCnt = service.selectCntOrganPinNoList(param);
            param.set("totCnt", totCnt);
            
            // 공통 페이징 처리
            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            pageInfo.setTotalRecordCount(totCnt);
            model.addAttribute("pageInfo", pageInfo);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "pm/organPinPopupProc";
    }
    
    /**
     * 기관 pinNo 등록 관리 조회
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/sechExtPinNoList.json")
    public void sechExtPinNoList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);

        // 응답 결과 객체
        ResponseModel resModel = new ResponseModel();
        
        try {
        	
        	// param is passed here without going through PagingParamsConvert, unlike the popup
        	// list handler.
        	List<TAData> organPinNoListData = service.selectOrganPinNoList(param);
			
			TAData result = service.countOrganPinNoList(param);
			
			// The list is attached to the summary record returned by countOrganPinNoList, so the
			// JSON result carries the counts and organPinNoList in one object.
			result.set("organPinNoList", organPinNoListData);
			
    		resModel.setResult(result);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
    }
    
    /**
     * 검색 pinNo 내역 다운로드
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/pm/downloadPinNoList.do")
    public ModelAndView downloadPinNoList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	
    	ModelAndView mav = null;
    	
        TAData param = new TAData(reqParam);
        
        response.setContentType("application/vnd.ms-excel");
        response.setContentType("charset=utf-8");
        
        // goodsArray holds goods codes joined with ':'; "G1:G2" splits into two codes.
        String [] goodsArray = param.getString("goodsArray").split(":");
        StringBuffer strBuffer = new StringBuffer();
        
        // ('코드1','코드2',...) 형태의 목록 생성 (작은따옴표는 이스케이프)
        strBuffer.append("('");
        
        int maxLength = goodsArray.length;
        
        // Builds a quoted list: for ["G1","G2"], i=0 appends G1',' and the last index appends
        // G2'), giving ('G1','G2'). Each single quote inside a code is doubled first, so A'B
        // becomes A''B.
        for (int i = 0; i < maxLength; i++) {
			if( i == (maxLength-1)) {
				strBuffer.append(goodsArray[i].replace("'", "''")+"')");
			}else {
				strBuffer.append(goodsArray[i].replace("'", "''")+"','");
			}
		}
        
        // The default is a list holding one empty code. The built list and chGoodsCode replace it
        // only when divCd is "B" and pinNoRegDivCd is "1"; in every other case the built string is
        // ignored.
        param.set("goodsCodes", "('')");
        
        if(StringUtils.equals("B", param.getString("divCd")) && StringUtils.equals("1", param.getString("pinNoRegDivCd"))) {
        	param.set("goodsCodes", strBuffer.toString());
        	param.set("chGoodsCode", param.getString("salGoodsCd"));
        }
        
		// The returned TAData becomes the model of the ModelAndView below, so
		// ExcelDownloadBindPinList renders whatever keys this query result holds.
		TAData result = service.selectOrganPinNoListDownload(param);
		
        // The download file is named bind_pin_ followed by salGoodsCd and .xls. The header is set
        // on the response before the Excel view renders.
        response.setHeader("Content-Disposition", "attachment; filename=\"bind_pin_" + param.getString("salGoodsCd") + ".xls\"");
        mav = new ModelAndView(new ExcelDownloadBindPinList(), result);
        
        return mav;
    }
    
    /**
     * [등록] > 카드관리 > 판매상품 관리
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/salesGoodsRegistProc.do")
    public String salesGoodsRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        try {
            // 세션데이터 가져오기
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
    		// 공통변수 setting
            param.set("regId", userInfo.getString("MNG_ID"));
            
            // The service receives the regId-stamped param and the request.
            service.insertSalGoodsInfo(param, request);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "comm/_resultPage";
    }
    
    /**
     * [수정] > 카드관리 > 판매상품 관리
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/salesGoodsModifyProc.do")
    public String salesGoodsModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        try {
            // 세션데이터 가져오기
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
    		// 공통변수 setting
            param.set("regId", userInfo.getString("MNG_ID"));
            
            service.updateSalGoodsInfo(param, request);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "comm/_resultPage";
    }
    
    /**
     * [수정] > 카드관리 > 판매상품관리 > 메인노출 수정
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/dealMainYnProc.do")
    public String dealMainYnProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        try {
            // 세션데이터 가져오기
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
    		// 공통변수 setting
            param.set("regId", userInfo.getString("MNG_ID"));
            
            // The main-exposure change is sent to insertChDealGoodsInfoByMainYn with the session
            // admin's regId set.
            service.insertChDealGoodsInfoByMainYn(param, request);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "comm/_resultPage";
    }
    
    /**
     * [수정] > 카드관리 > 핀번호관리 > 핀번호 폐기
     * 
     * @param reqParam
     * @param model
     * @param request
     * @throws Exception
     */
    @RequestMapping(value = "/pm/extPinNoDisuseProc.json")
    public void extPinNoDisuseProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

        TAData param = new TAData(reqParam);

        // 응답 결과 객체
        ResponseModel resModel = new ResponseModel();
        
        try {
            
            // Disposal passes param and request to the service without adding a regId from the
            // session.
            service.updateOrganPinNoInfo(param, request);

        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
    }

    /**
     * [화면] 카드관리 > 발송관리 화면
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/sendGoodsView.do")
    public String sendGoodsView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        String pagePath = "";
        try {
            // "R" and "M" render the same popup page; "M" also loads the existing request under
            // lagIsuReqInfo, so the page opens with that data filled in.
            if(StringUtils.equals("R", param.getString("pageGbn"))) { // 등록
                pagePath = "pm/sendGoodsPopupView";
            }else if(StringUtils.equals("M", param.getString("pageGbn"))) { // 수정
                // 기발송 정보 조회
                TAData lagIsuReqInfo = service.selectLargeIssueReqInfo(param);
                model.addAttribute("lagIsuReqInfo", lagIsuReqInfo);
                
                pagePath = "pm/sendGoodsPopupView";
            }else { // 리스트 조회
                pagePath = "pm/sendGoodsManageView";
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
     * [리스트조회] > 카드관리 > 발송관리 > 목록 조회
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/sendGoodsListProc.do")
    public String sendGoodsListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        try {
            
            // 관리자 관련 권한 세팅
            LoginController.setAdminAuthInfo(param, request);
            
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            
            // 발송관리(핀번호) 기발송정보 조회
            List<TAData> largeIssueReqListData = service.selectLargeIssueReqList(pagingParamsConvert.convertPagingParams(param));
            // The rows are stored under lagIsuReqList, and paging is built the same way as in the
            // other list handlers.
            model.addAttribute("lagIsuReqList", largeIssueReqListData);
            
            // 총건수
            int totCnt = service.countLargeIssueReqList(param);
            param.set("totCnt", totCnt);
            
            // 공통 페이징 처리
            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            pageInfo.setTotalRecordCount(totCnt);
            model.addAttribute("pageInfo", pageInfo);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "pm/sendGoodsListProc";
    }
    
    /**
     * [리스트조회] > 카드관리 > 발송관리 > 상세 목록 조회
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/sendGoodsDtlListProc.do")
    public String sendGoodsDtlListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        try {
            
            // 관리자 관련 권한 세팅
            LoginController.setAdminAuthInfo(param, request);
            
            PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
            
            // 기발송정보 상세 조회
            List<TAData> largeIssueReqListData = service.selectLargeIssueDtlList(pagingParamsConvert.convertPagingParams(param));
            // The detail rows use the same lagIsuReqList model name as the summary list, and the
            // total comes from countLargeIssueDtlList.
            model.addAttribute("lagIsuReqList", largeIssueReqListData);
            
            // 총건수
            int totCnt = service.countLargeIssueDtlList(param);
            param.set("totCnt", totCnt);
            
            // 공통 페이징 처리
            PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
            pageInfo.setTotalRecordCount(totCnt);
            model.addAttribute("pageInfo", pageInfo);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "pm/sendGoodsDtlListProc";
    }
    
    /**
     * 판매상품 리스트 조회
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/sechSalGoodsList.json")
    public void sechSalGoodsList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        
        // 응답 결과 객체
        ResponseModel resModel = new ResponseModel();
        
        try {
            
            // 판매상품 리스트 조회
            List<TAData> salGoodsListData = service.selectSalGoodsListForAll(param);
            
            // 응답 결과 데이터 객체 설정
            TAData result = new TAData(false);
            // The JSON result is a new TAData that holds only salGoodsList.
            result.set("salGoodsList", salGoodsListData);
            resModel.setResult(result);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
    }
    
    /**
     * [등록] > 카드관리 > 발송관리
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/sendGoodsRegistProc.do")
    public String sendGoodsRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        // 세션데이터 가져오기
        TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		// 공통변수 setting
        param.set("regId", userInfo.getString("MNG_ID"));
        
        // procDivCd "1" means immediate sending, so resrvDttm is cleared. Any other value builds
        // resrvDttm as resrvDt, then resrvTm, then "0000"; if both are empty, the result is just
        // "0000". This runs before the try, so errors here are not turned into resMd.
        if(StringUtils.equals(param.getString("procDivCd"), "1")){
        	param.set("resrvDttm","");
        	logger.debug("발송 처리가 즉시이기 때문에 resrvDttm을 빈값으로 세팅함.");
        } else {
        	param.set("resrvDttm", param.getString("resrvDt")+param.getString("resrvTm")+"0000");
        	logger.debug("발송 처리가 예약이기 때문에 resrvDttm을 세팅함. resrvDttm : "+param.getString("resrvDttm"));
        }
        
        try {
            
            // flagMass "B" reads pin numbers from the uploaded Excel file, and any other value
            // registers one request through insertLargeIssueReqInfo.
            if(StringUtils.equals("B", param.getString("flagMass"))) { // 다건인 경우(엑셀 업로드)
                
                // Declared outside the inner try so the finally block can close it; it stays null
                // when the extension is rejected.
                InputStream excelIn = null;
                try {
                    
                    // 파일 업로드용 쿼리 객체 생성
                    MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
                    MultipartFile file = multipartRequest.getFile("uploadPinFile");
                    
                    // 확장자 얻기
                    String extName = StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), ".") + 1);
                    Workbook workBook = null;
                    
                    if(StringUtils.equalsIgnoreCase("xls", extName)) { // 확장자가 xls인 경우
                        excelIn = file.getInputStream();
                        // .xls files are opened through POIFSFileSystem into an HSSFWorkbook and
                        // .xlsx files as an XSSFWorkbook. Both are then read only through the
                        // Workbook interface.
                        POIFSFileSystem excel = new POIFSFileSystem(excelIn);
                        workBook = new HSSFWorkbook(excel);
                    }else if(StringUtils.equalsIgnoreCase("xlsx", extName)) { // 확장자가 xlsx인 경우
                        excelIn = file.getInputStream();
                        workBook = new XSSFWorkbook(excelIn);
                    }else { // 모두 아닐 경우 종료
                        // Other extensions stop at once with F105, returning send/_resultPage
                        // without iparam; the finally block still runs, with excelIn null.
                        resModel.setResCd("F105");
                        resModel.setResMsg(PropUtil.prop("F105", request));
                        model.addAttribute("resMd", resModel);
                        return "send/_resultPage";
                    }
                    
                    // 첫번째 시트 가져오기
                    Row row = null;
                    Sheet sheet = workBook.getSheetAt(0);
                    // getLastRowNum is zero-based, so adding 1 gives the row count. If the last
                    // row index is 10, rows is 11, and the loop reads rows 1 to 10.
                    int rows = sheet.getLastRowNum() + 1; // 해당 시트의 행 개수
                    
                    // tCnt is incremented before the blank-row and blank-pin checks, so it counts
                    // every data row index. For 10 data rows where 2 are empty, tCnt is still 10.
                    // tAmt is not changed in this method, so totAmt is sent as 0.
                    long tCnt = 0;
                    int tAmt = 0;
                    
                    int seqNo = 1;
                    boolean dupYn = false;
                    
                    List<TAData> successData = new ArrayList<>();
                    List<TAData> failData = new ArrayList<>();
                    // 업로드 파라메터를 담을 LIST
                    List<TAData> uploadParamList = new ArrayList<>();
                    
                    // The loop starts at r = 1, so sheet row 0 is never read as a pin.
                    for (int r = 1; r < rows; r++) {
                        
                        // 업로드용 파라메터 선언
                        TAData uploadParam = new TAData();
                        
                        dupYn = false;
                        tCnt++;
                        
                        row = sheet.getRow(r);
                        if(row == null) { // 빈 행은 넘어감.
                            continue;
                        }
                        
                        // 발송 핀번호 조회
                        Cell cell = row.getCell(0);
                        // DataFormatter returns the cell as its displayed text, so a numeric pin
                        // comes through as the digits shown rather than as a double value.
                        DataFormatter formatter = new DataFormatter();
                        String issueNo = formatter.formatCellValue(cell);
                        
                        // Rows with a blank first cell are skipped after being counted in tCnt,
                        // and they never reach uploadParamList.
                        if(issueNo == null || StringUtils.isBlank(issueNo)) { // 핀번호가 없으면 넘어감.
                            continue;
                        }
                        
                        // 텍스트 필드는 trim 처리해서 업로드용 파라메터에 세팅
                        uploadParam.set("channel", StringUtils.trim(param.getString("chCd")));
                        // Every row takes the same channel (from chCd) and the same goodsCd from
                        // the form, and each row's procStatCd is "1"; only pinNo comes from the
                        // sheet.
                        uploadParam.set("goodsCd", StringUtils.trim(param.getString("goodsCd")));
                        uploadParam.set("pinNo", StringUtils.trim(issueNo));
                        uploadParam.set("procStatCd", StringUtils.trim("1"));
                        
                        // pinNo  중복 검사!
                        for (TAData uploadParamInfo : uploadParamList) {
                            // Each pin is compared with every pin accepted before it, after
                            // trimming, so " P1" and "P1" count as duplicates. The first duplicate
                            // throws F104 with the one-based sheet row r+1: for a duplicate on r=3
                            // the message names row 4. The inner catch handles it, so nothing from
                            // the file is inserted.
                            if(StringUtils.equals(uploadParamInfo.getString("pinNo"), uploadParam.getString("pinNo"))) { // pinNo가 겹치면 중복 처리
                                logger.error("중복된 정보 row[" + (r + 1) + "]");
                                throw new BizException("F104", PropUtil.propFormat("sc.msg.alert.menu.6.17", (r + 1)));
                            }
                        }
                        
                        // A row is added only after it has passed the duplicate check against all
                        // earlier rows.
                        uploadParamList.add(uploadParam);
                        
                    }
                    
                    logger.info("### excel upload param : " + uploadParamList);
                    
                    // A missing brndId is replaced with an empty string before the header record
                    // is stored.
                    if(StringUtils.isEmpty(param.getString("brndId"))) { // 브랜드ID가 없는 경우 공백으로 세팅
                        param.set("brndId", "");
                    }
                    
                    if(StringUtils.equals("0000", param.getString("resrvDttm"))) {
                    	param.set("resrvDttm", "");
                    }
                    
                    // The header record gets fixed codes (statCd "1", sendYn "N", sendDivCd "1"),
                    // success and failure counts of "0", and totCnt set to the tCnt value from the
                    // loop.
                    param.set("statCd", "1");
                    param.set("totCnt", tCnt);
                    param.set("totAmt", tAmt);
                    param.set("totSucesCnt", "0");
                    param.set("totFailCnt", "0");
                    param.set("sendYn", "N");
                    param.set("sendDivCd", "1");
                    param.set("regId", userInfo.getString("MNG_ID"));
                    
                    logger.info("### param : " + param);
                    
                    // The whole list and the header go to the service in one call. This happens
                    // only after every row has passed the duplicate check, so a bad file inserts
                    // nothing.
                    service.insertLargeIssueReqDtlInfo(uploadParamList, param);
                    
                    TAData resultMap = new TAData();
                    resultMap.set("tCnt", tCnt);
                    resultMap.set("successData", successData);
                    resultMap.set("failData", failData);
                    // The JSON result carries tCnt and two lists; successData and failData are
                    // added exactly as they were created.
                    resModel.setResult(resultMap);
                    
                    model.addAttribute("resMd", resModel);
                    
                } catch (BizException e) {
                    // BizExceptions from the duplicate check or from insertLargeIssueReqDtlInfo
                    // end here with their own code and message.
                    logger.error("엑셀 업로드 중 오류 발생!!", e);
                    
                    resModel.setResCd(e.getErrorCode());
                    resModel.setResMsg(e.getMessage());
                    
                    model.addAttribute("resMd", resModel);
                    
                } catch (Exception e) {
                    logger.error("엑셀 업로드 중 오류 발생!!", e);
                    
                    // Any other exception, such as an unreadable workbook, is reported as E999
                    // with the message looked up through PropUtil.
                    resModel.setResCd("E999");
                    resModel.setResMsg(PropUtil.prop("E999", request));
                    
                    model.addAttribute("resMd", resModel);
                } finally {
                    // The upload stream is closed whether parsing succeeded, failed or was
                    // rejected. An IOException from close is not caught here.
                    if(excelIn != null) {
                        excelIn.close();
                    }
                }
                
            }else {
                // The single-request path hands both param and request to the service.
                service.insertLargeIssueReqInfo(param, request);
            }
            
        } catch (BizException e) {
            // The inner catches already handle errors from the Excel path, so this catch only
            // receives BizExceptions from insertLargeIssueReqInfo.
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        // resMd is set again here, with the same object the Excel path already stored, and iparam
        // is added for every path that reaches this point.
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "comm/_resultPage";
    }
    
    /**
     * [발송관리 > 승인처리(핀번호) 정보]
     * 
     * @param reqParam
     * @param model
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/pm/sendAprvProc.do")
    public String sendAprvProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        try {
            // 세션데이터 가져오기
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
    		// 공통변수 setting
            param.set("regId", userInfo.getString("MNG_ID"));
            
            // Approval passes the session-stamped regId along with param and request to
            // updateLargeIssueReqInfo.
            service.updateLargeIssueReqInfo(param, request);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return "comm/_resultPage";
    }
    
    /**
     * pinNo 추가등록 팝업 화면
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/addPin.do")
    public String addPinPopup(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        TAData param = new TAData(reqParam);
        // There is no try here, so a BizException from setAdminAuthInfo or the list query leaves
        // the handler, and resModel is never filled.
        LoginController.setAdminAuthInfo(param, request);
        ResponseModel resModel = new ResponseModel();
       
        // Same query as getBsnListWithPinCnt, but the result is rendered into the popup page
        // instead of returned as JSON.
        List<TAData> bsnList = service.getCrtePinNotOrganRegistList(param);
        
        String pagePath = "pm/salesGoodsAddPinPopup";
        
        model.addAttribute("bsnList", bsnList);
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pagePath;
    }
    
    /**
     * pinNo 추가등록 처리
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/addPinProc.json")
    public void addPinProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
    	
        TAData param = new TAData(reqParam);
        
        ResponseModel resModel = new ResponseModel();
        
        try {
            
            // 세션데이터 가져오기
            TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
    		// 공통변수 setting
            param.set("regId", userInfo.getString("MNG_ID"));
            
            // addPin receives the session admin's regId and the request; only BizException is
            // mapped into resMd.
            service.addPin(param, request);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
    }
    
    /**
     * 엑셀 pinNo 추가등록 처리
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/addExcelPinProc.json")
    public void addExcelPinProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
    	TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        // 세션데이터 가져오기
        TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		// 공통변수 setting
        param.set("regId", userInfo.getString("MNG_ID"));
        
        // There is no try around this call, so any exception from addExcelPin leaves the handler
        // instead of being mapped into resMd.
        service.addExcelPin(param, request);
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
    }
    
    /**
     * 발송, 판매상품
     * 
     * @param reqParam
     * @param model
     * @param request
     */
    @RequestMapping(value = "/pm/getCrtePinNotOrganRegistList.json")
    public void getBsnListWithPinCnt (@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
        
        TAData param = new TAData(reqParam);
        
        ResponseModel resModel = new ResponseModel();
        
        try {
            
            // The mapping path uses the service method's name while the Java method has a
            // different name. The rows are returned under bsnList inside a new TAData.
            List<TAData> bsnList = service.getCrtePinNotOrganRegistList(param);
            
            TAData resultData = new TAData();
            resultData.set("bsnList", bsnList);
            
            resModel.setResult(resultData);
            
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
    }
    
    
    /**
	 * [화면] 카드관리 > 하나 판매상품 관리 화면
	 * 
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(value = "/hana/pm/salesGoodsView.do")
	public String hanaSalesGoodsView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		
	    // Follows the same flow as salesGoodsView: "R" renders a view under its own directory
	    // prefix, while "M", "P" and the default render views under pm/.
	    TAData param = new TAData(reqParam);
        ResponseModel resModel = new ResponseModel();
        
        String pagePath = "";
        try {
            if(StringUtils.equals("R", param.getString("pageGbn"))) { // 등록
            	pagePath = "hana/pm/hanaSalesGoodsRegistView";
            }else if(StringUtils.equals("M", param.getString("pageGbn"))) { // 수정
                // 판매상품 정보 조회
                TAData goodsInfo = service.selectSalGoodsInfo(param);
                model.addAttribute("goodsInfo", goodsInfo);
                // 판매상품 메세지  정보 조회
                TAData goodsMsgSendInfo = service.selectGoodsMsgSendInfo(param);
                model.addAttribute("goodsMsgSendInfo", goodsMsgSendInfo);
                // 판매상품 상세 정보 조회
                List<TAData> goodsDtlListData = service.selectSalGoodsDtlList(param);
                model.addAttribute("goodsDtlList", goodsDtlListData);
                
                if(StringUtils.equals("B", param.getString("divCd"))) {
                    param.set("goodsDivCd", "2");
                }else {
                    param.set("goodsDivCd", "3");
                }
                
                param.set("imgDivCd", "2");
                List<TAData> goodsImgListData = service.selectGoodsImgList(param);
                model.addAttribute("goodsImgList", goodsImgListData);
                
                pagePath = "pm/hanaSalesGoodsModifyView";
            }else if(StringUtils.equals("P", param.getString("pageGbn"))){ // 판매상품 일괄 수정
                pagePath = "pm/massPopupView";
            }else {
                pagePath = "pm/hanaSalesGoodsManageView";
            }
        } catch (BizException e) {
            resModel.setResCd(e.getErrorCode());
            resModel.setResMsg(e.getMessage());
        }
        
        model.addAttribute("resMd", resModel);
        model.addAttribute("iparam", param);
        
        return pagePath;
	}

}
