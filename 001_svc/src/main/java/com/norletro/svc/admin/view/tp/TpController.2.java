package com.norletro.svc.admin.view.tp;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.ctgr.CtgrService;
import com.norletro.svc.admin.view.pm.PmService;
import com.norletro.svc.admin.view.sm.SmService;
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
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class TpController {
	
	/**
	 * @description 서비스 선언	
	 */
	@Resource(name = "ctgr/Service")
	private CtgrService ctgrService;

	@Resource(name = "sm/Service")
	private SmService smService;

    @Resource(name = "pm/Service")
    private PmService pmService;
	
	@Resource(name = "tp/Service")
	private TpService tpService;
	
	private static Properties properties;
	
	/**
	 * @description  경로선언 	 
	 */
	private String pagePath = "";
	
	/**
	 * @description  가맹점관련 
	 */
   
	/**
	 * @Desc.	: 가맹점 리스트 가져오기 
	 */
	@RequestMapping("/sm/tpMerchantListProc.do")
    public String storeListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception
    {
        try{  
            TAData param = new TAData(reqParam);
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> mcntListData = new ArrayList<TAData>();
			TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
			setAdminAuthInfoSub(param, request);			
			if(StringUtils.equals("1", userInfo.getString("DIV_CD"))){//브랜드관리자
				param.set("brndId", userInfo.getString("BRND_ID"));
				mcntListData = tpService.getMerchantList(pagingParamsConvert.convertPagingParams(param));										
			} else if(StringUtils.equals("3", userInfo.getString("DIV_CD"))){//통신사관리자			
				param.set("brndIds",param.getString("brndIds").replace("|",","));	
				mcntListData = tpService.getMerchantList(pagingParamsConvert.convertPagingParams(param));			
			} else if(StringUtils.equals("4", userInfo.getString("DIV_CD"))){ // 판매점관리자
				param.set("agtId", userInfo.getString("AGT_ID"));				
				mcntListData = tpService.getMerchantList(pagingParamsConvert.convertPagingParams(param));	
			} else if(StringUtils.equals("5", userInfo.getString("DIV_CD"))){ // 팀장관리자
				userInfo.set("AGT_IDS", userInfo.getString("AGT_IDS").replace(',','|'));
				param.set("agtIds",userInfo.getString("AGT_IDS").replace("'|'","|"));			
				mcntListData = tpService.getMerchantList(pagingParamsConvert.convertPagingParams(param));	
			} else {
				mcntListData = smService.getMerchantList(pagingParamsConvert.convertPagingParams(param));
			}        		        		
			
			int totCnt = 0;
			if(StringUtils.equals("1", userInfo.getString("DIV_CD"))){//브랜드관리자	
				param.set("brndId",userInfo.getString("BRND_ID"));
				totCnt = tpService.getMerchantCount(param);
			} else if(StringUtils.equals("3", userInfo.getString("DIV_CD"))){//통신사관리자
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

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		TAData pfMcntInfo = tpService.getMerchantInfo(param); //platformMcntList
		pfMcntInfo.set("storeId", param.getString("mcntId")); //platformMcntUpdate			
		tpService.platformMcntUpdate(pfMcntInfo);
		
		// 가맹점기본정보
		TAData mcntInfo = smService.getMerchantInfo(param);
		
		
		String mcntId = mcntInfo.getString("AGT_ID"); 
		String pagePath="sm/tpMerchantModifyView";
		if (StringUtils.isEmpty("AGT_ID") || StringUtils.isBlank("AGT_ID")) {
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
			TAData info = smService.platformMcntStampList(apiParam);
			info.set("mcntId", mcntInfo.getString("MCNT_ID"));		
			//api 로직. 플랫폼 인터링크에서 가져온 스탬프와 동기화
			smService.updatePlatformMerchantStampInfo(info);
		} catch (BizException e) {	
			//에러시 가맹점관리 화면으로 이동.
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
			pagePath="sm/tpMerchantManageView";
		}
		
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
		
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
		
		param.set("chCd", userInfo.getString("CH_CD"));
		param.set("chCds",userInfo.getString("CH_CDS"));
		
		try {		
			List<TAData> channelListData = new ArrayList<TAData>();// 채널 리스트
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
			
			List<TAData> goodsAddDescListData = pmService.selectGoodsAddDescList(param); // 상품추가구분	
			model.addAttribute("goodsAddDescList", goodsAddDescListData);	
			
			if(StringUtils.equals("R", param.getString("pageGbn"))) pagePath="pm/tpGoodsRegistView"; //등록화면				
			else{
				if(StringUtils.equals("M", param.getString("pageGbn"))){ // 수정일 경우 			         		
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

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
		try{				
            setAdminAuthInfoSub(param, request);            
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> goodsListData = new ArrayList<TAData>();
			if(StringUtils.equals("3", userInfo.getString("DIV_CD"))){//통신사		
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

	  TAData param = new TAData(reqParam);
	  ResponseModel resModel = new ResponseModel();
	  TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
	  try{	
          setAdminAuthInfoSub(param, request);
          param.set("brndIds", param.getString("brndIds").replace(',','|'));
		  PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
		  List<TAData> goodsListData = new ArrayList<TAData>();			
			if(StringUtils.equals("1", userInfo.getString("DIV_CD"))){//브랜드관리자				
				param.set("brndId", userInfo.getString("BRND_ID"));
				goodsListData = tpService.selectSalGoodsList(pagingParamsConvert.convertPagingParams(param));										
			} else if(StringUtils.equals("3", userInfo.getString("DIV_CD"))){//통신사관리자			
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
				
		 TAData param = new TAData(reqParam);
		 ResponseModel resModel = new ResponseModel();
		 TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
		 try {					         			 				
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

}
