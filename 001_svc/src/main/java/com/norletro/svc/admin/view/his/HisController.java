/*
 * Spring MVC handlers for the admin history screens: usage history, transactions, deliveries and
 * browse-history reset. Each handler wraps the request parameters in a TAData, optionally adds the
 * admin's auth info, and passes that TAData to HisService. A BizException is turned into a code
 * and message on a ResponseModel, which is always exposed to the view as "resMd" along with the
 * parameters as "iparam". Screen handlers return a view name: pageGbn "D" picks the detail view,
 * any other value the manage view. The list handlers page their queries through
 * PagingParamsConvert, and the .json handlers return nothing.
 */
package com.norletro.svc.admin.view.his;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.login.LoginController;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.TAData;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @project admin
 * @packageName com.norletro.svc.admin.view.his
 * @desc 이력관리 Controller
 */
@Controller
public class HisController {

	private static final Logger logger = LoggerFactory.getLogger(HisController.class);

	/**
	 * Resolved by bean name "his/Service" rather than by type; every handler below shares this
	 * single service instance.
	 */
	@Resource(name = "his/Service")
	private HisService service;


	/**
	 * @desc 이용이력 등록현황 Html Init
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return "his/hisManageView"
	 * @throws Exception
	 */
	@RequestMapping("/his/hisView.do")
	public String hisView(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {
		String pagePath = "";

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		// Called before the try block, so any exception it throws is not caught as a BizException
		// here and reaches the caller instead of being recorded in resMd.
		LoginController.setAdminAuthInfo(param, request);
		
		try {
			
			// pageGbn "D" selects the detail page; any other value, including a missing one, falls
			// through to the manage view without touching the service.
			if(StringUtils.equals("D", param.getString("pageGbn"))) {
				
				TAData issueUseInfo = null;
				List<TAData> issueUseList = null;
				List<TAData> salGoodsList = null;
				//판매상품 정보
				param.set("ticketNo", param.getString("issueNo"));
				issueUseList = service.selectUseHisList(param);
				
				// divCd picks the detail source: "G" loads only a ticket record, "B" a book record
				// plus its goods list, and "D" a deal record plus its goods list. Any other value
				// leaves issueUseInfo and salGoodsList null, and they are still added to the
				// model.
				if(StringUtils.equals("G", param.getString("divCd"))) {
					issueUseInfo = service.selectTicketHisInfo(param);
				} else if(StringUtils.equals("B", param.getString("divCd"))) {
					issueUseInfo = service.selectBookHisInfo(param);
					salGoodsList = service.selectBookHisList(param);
				} else if(StringUtils.equals("D", param.getString("divCd"))) {
					issueUseInfo = service.selectDealHisInfo(param);
					salGoodsList = service.selectDealHisList(param);
				}
				
				model.addAttribute("issueUseInfo" , issueUseInfo);
				model.addAttribute("issueUseList" , issueUseList);
				model.addAttribute("salGoodsList" , salGoodsList);
				// This path is only reached when no BizException was thrown. Otherwise pagePath
				// keeps its initial value and resMd carries the error code and message.
				pagePath = "his/hisDetailView";
				
			} else {
				pagePath = "his/hisManageView";
			}
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		// Added on both the success and the error path, so the view can always read resMd and the
		// echoed request parameters.
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return pagePath;
	}

	/**
	 * @desc 이용이력 목록
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return "his/hisListProc"
	 * @throws Exception
	 */
	@RequestMapping("/his/hisListProc.do")
	public String hisListProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			LoginController.setAdminAuthInfo(param, request);
			// The brand id list arrives comma-separated and is stored pipe-separated for the
			// query, for example "A01,B02" becomes "A01|B02". The count query on the later line
			// reads the same rewritten value.
			param.set("brndIds"			,param.getString("brndIds").replace(',', '|'));
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();

			// convertPagingParams must run before getPageInfo, because the PaginationInfo it
			// returns belongs to this converter instance. The list gets the converted parameters,
			// but the count is taken from param itself.
			List<TAData> issueUseHisListData = service.selectIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("issueUseHisList", issueUseHisListData);

			int totCnt = service.countIssueUseHisList(param);
			// Stored in param so that the total also reaches the view through iparam.
			param.set("totCnt", totCnt);

			// page Cnt Set
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			// The page bar is sized from the total record count, not from the size of the fetched
			// page. For example, 10 rows shown out of 57 in total yields pages computed from 57.
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());

		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "his/hisListProc";
	}

	/**
	 * @desc 이용이력 상세 목록
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return "his/hisDtlListProc"
	 * @throws Exception
	 */
	@RequestMapping("/his/hisDtlListProc.do")
	public String hisDtlListProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			LoginController.setAdminAuthInfo(param, request);
			param.set("brndIds"			,param.getString("brndIds").replace(',', '|'));
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();

			// Same paging flow as hisListProc, but it uses the detail list and the detail count
			// queries.
			List<TAData> issueUseHisListData = service.selectDtlIssueUseHisList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("issueUseHisList", issueUseHisListData);

			int totCnt = service.selectCntDtlIssueUseHisList(param);
			param.set("totCnt", totCnt);

			// page Cnt Set
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());

		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "his/hisDtlListProc";
	}

	/**
	 * @desc 이용이력 등록현황 목록
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/his/useHisListProc.json")
	public void useHisListProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {

			// There is no auth info and no ticketNo mapping here, so the caller must send whatever
			// keys selectUseHisList expects directly.
			List<TAData> issueUseList = service.selectUseHisList(param);

			TAData resultData = new TAData();
			resultData.set("issueUseList", issueUseList);
			// The list is nested under "issueUseList" inside the result TAData. Because the method
			// returns void, the response is built from the model and no view name is given.
			resModel.setResult(resultData);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}

	/**
	 * @desc 거래관리 Html Init
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return "his/trxManageView"
	 * @throws Exception
	 */
	@RequestMapping("/his/trxView.do")
	public String trxView(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {
		String pagePath = "";

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			
			// The detail branch runs several lookups on the same param: the header info, the
			// payment history, the goods list and the send list. Each is added to the model under
			// its own key.
			if(StringUtils.equals("D", param.getString("pageGbn"))) {
				TAData trxHisInfo = service.selectTrxHisInfo(param);
				model.addAttribute("trxHisInfo", trxHisInfo);
				
				List<TAData> trxPayHisList = service.selectTrxPayHis(param);
				model.addAttribute("trxPayHisList", trxPayHisList);
				
				// getString is called on the header result, so a missing transaction record (a
				// null trxHisInfo) would fail here before the goods and send lists are loaded.
				String trxDivCd = trxHisInfo.getString("TRX_DIV_CD");
				List<TAData> goodsList = null;
				goodsList = service.selectTrxGoodsList(param);
				model.addAttribute("goodsList", goodsList);

				List<TAData> sendList = null;
				sendList = service.selectSendList(param);
				model.addAttribute("sendList", sendList);
				pagePath = "his/trxDetailView";
			} else {
				pagePath = "his/trxManageView";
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
	 * @desc 거래관리 목록
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/his/trxListProc.do")
	public String trxListProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			// Unlike the usage-history lists, this one passes brndIds through unchanged.
			LoginController.setAdminAuthInfo(param, request);
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();

			List<TAData> trxHisListData = service.selectTrxHisList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("trxHisList", trxHisListData);

			int totCnt = service.countTrxHisList(param);
			param.set("totCnt", totCnt);

			// page Cnt Set
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());

		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "his/trxListProc";
	}
	
	/**
	 * @desc 배송관리 Html Init
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return "his/dlvyManageView"
	 * @throws Exception
	 */
	@RequestMapping("/his/dlvyView.do")
	public String dlvyView(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {
		String pagePath = "";

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			
			// The delivery detail loads the goods detail list and the option list. Both are keyed
			// only by the incoming parameters.
			if(StringUtils.equals("D", param.getString("pageGbn"))) {
				List<TAData> dlvyGoodsDtlList = service.selectDlvyGoodsDtlList(param);
				model.addAttribute("dlvyGoodsDtlList", dlvyGoodsDtlList);

				List<TAData> dlvyOptnList = service.selectDlvyOptnList(param);
				model.addAttribute("dlvyOptnList", dlvyOptnList);
				pagePath = "his/dlvyDetailView";
			} else {
				pagePath = "his/dlvyManageView";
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
	 * @desc 배송관리 목록
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/his/dlvyListProc.do")
	public String dlvyListProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		// Runs outside the try block, as in hisView, so exceptions from it are not turned into
		// resMd.
		LoginController.setAdminAuthInfo(param, request);
		
		try {
			// Applies the same comma-to-pipe rewrite of brndIds as the usage-history lists.
			param.set("brndIds"			,param.getString("brndIds").replace(',', '|'));
			
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();

			List<TAData> orderDlvyListData = service.selectOrderDlvyList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("orderDlvyList", orderDlvyListData);

			int totCnt = service.countOrderDlvyList(param);
			param.set("totCnt", totCnt);

			// page Cnt Set
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());

		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "his/dlvyListProc";
	}
	
	/**
	 * @desc 배송상세팝업 
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/his/orderDlvyInfo.json")
	public void orderDlvyInfo(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			// A single delivery record is returned as the result for the popup. If it is null,
			// resMd still carries the default ResponseModel state.
			TAData result = service.selectOrderDlvyInfo(param);
			resModel.setResult(result);


		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}
	
	/**
	 * @desc 주문 배송상태 변경
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/his/orderDlvyStatProc.do")
	public String orderDlvyStatProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			// The logged-in admin is read from the session attribute "sessionAdmin", and its
			// MNG_ID is recorded as regId before the update. With no such session attribute,
			// userInfo is null and the next line throws, which is not a BizException.
			TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
			param.set("regId", userInfo.getString("MNG_ID"));
			// The request is passed along with param, so the service can use request data beyond
			// the copied parameters.
			service.updateOrderDlvyInfo(param, request);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		// Both status-change handlers return the shared result page and report the outcome only
		// through resMd.
		return "comm/_resultPage";
	}
	
	/**
	 * @desc 배송정보 등록
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/his/dlvyRegistProc.do")
	public String dlvyRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			// No regId is set here, unlike orderDlvyStatProc. The service receives only the raw
			// parameters and the request.
			service.updateOrderDlvyInfoByEtc(param, request);

		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "comm/_resultPage";
	}

	//-------------------------------------***** 열람이력  start *****------------------------------------//
	/**
	 * @Desc 열람이력 초기화 Process
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/his/initBrws.json")
	public void addPinProc(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {
		
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {
			// Mapped to /his/initBrws.json despite the method name. It resets browse-history data
			// for whatever keys arrive in the request.
			service.initBrwsInfo(param);			
			
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());			
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}
	//-------------------------------------***** 열람이력  end *****------------------------------------//
	
	
	
	/**
	 * @desc 하나카드 이용이력 등록현황 Html Init
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return "his/hanaHisManageView"
	 * @throws Exception
	 */
	@RequestMapping("/hana/his/hisView.do")
	public String hanaHisView(@RequestParam Map<String, Object> reqParam, ModelMap model,
			HttpServletRequest request) throws Exception {
		String pagePath = "";

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		// Same flow as hisView, including the issueNo to ticketNo copy and the divCd branching.
		// Only the detail and manage view names differ.
		LoginController.setAdminAuthInfo(param, request);
		
		try {
			
			if(StringUtils.equals("D", param.getString("pageGbn"))) {
				
				TAData issueUseInfo = null;
				List<TAData> issueUseList = null;
				List<TAData> salGoodsList = null;
				//판매상품 정보
				param.set("ticketNo", param.getString("issueNo"));
				issueUseList = service.selectUseHisList(param);
				
				// "G", "B" and "D" choose the same service calls as in hisView. Any other divCd
				// leaves the info and goods list null.
				if(StringUtils.equals("G", param.getString("divCd"))) {
					issueUseInfo = service.selectTicketHisInfo(param);
				} else if(StringUtils.equals("B", param.getString("divCd"))) {
					issueUseInfo = service.selectBookHisInfo(param);
					salGoodsList = service.selectBookHisList(param);
				} else if(StringUtils.equals("D", param.getString("divCd"))) {
					issueUseInfo = service.selectDealHisInfo(param);
					salGoodsList = service.selectDealHisList(param);
				}
				
				model.addAttribute("issueUseInfo" , issueUseInfo);
				model.addAttribute("issueUseList" , issueUseList);
				model.addAttribute("salGoodsList" , salGoodsList);
				// This line is reached only without a BizException. If one is thrown earlier,
				// pagePath keeps its initial value.
				pagePath = "his/hanaHisDetailView";
				
			} else {
				pagePath = "his/hanaHisManageView";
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
