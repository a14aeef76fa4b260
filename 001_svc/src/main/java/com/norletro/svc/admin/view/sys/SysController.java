/*
 * Spring MVC controller for the admin console's system screens: administrator accounts, download
 * requests and Excel export dispatch, channel links, PINs, platform keys, use failures, permission
 * groups and URLs. Most handlers wrap the request parameters in a TAData param and add values from
 * the "sessionAdmin" session object. They then call SysService, or CommonService for Excel exports
 * only, and turn a BizException into a code and message on a ResponseModel published as "resMd",
 * usually with param as "iparam". Paged lists share one order: convert the paging params, query
 * the page, count with the raw param, then give the total to the converter's PaginationInfo.
 */
package com.norletro.svc.admin.view.sys;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.login.LoginController;
import com.norletro.svc.admin.view.tp.TpController;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.exception.BizViewException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.LocationUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The only fields are the logger and three beans injected by name, so every handler keeps its
 * per-request data in local variables and the model.
 */
@SuppressWarnings({"rawtypes","unchecked"})
@Controller
public class SysController {
	
    private static final Logger logger = LoggerFactory.getLogger(SysController.class);

	
	// Injected by bean name "sys/Service"; every service call here goes through it except the
	// Excel exports and the coordinate lookup.
	@Resource(name = "sys/Service")
    private SysService service;
	// Used only by reqDownloadProc, which passes a kind code, a query id and the filled param for
	// each Excel export.
	@Resource(name = "common/Service")
    private CommonService cService;
	@Resource(name = "messageSource")
	MessageSource message;
	
	
	
	
	/********************************************
	 * 주소를 이용해 좌표 정보 가져오기
	 * @throws Exception
	 ********************************************/
	@RequestMapping("/sys/searchAdrCoordinate.json")
	public void searchAdrCoordinate(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// Looks up the coordinates for the address in the request parameter coordinateBrAdr and
		// returns them as brLati and brLongi inside resMd. The param is only logged, never put in
		// the model.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		logger.debug("================ param ====================");
		logger.debug(param.toString());
		logger.debug("================ //param ====================");
		// 구글 API 이용하여 주소 위경도 넣기
    	String defaultLocale = (String) request.getSession().getAttribute("sessionDefaultLocale");
		// The session's sessionDefaultLocale is passed along with the address. A null or empty
		// result triggers exactly one more identical lookup, and if that also fails, the client
		// gets the blank defaults set below.
		TAData locateInfo = LocationUtil.getCoordinateByGoogleAPI(param.getString("coordinateBrAdr"), defaultLocale);
		if(locateInfo == null || locateInfo.isEmpty()){
			locateInfo = LocationUtil.getCoordinateByGoogleAPI(param.getString("coordinateBrAdr"), defaultLocale);
		}
		
	    TAData info = new TAData();
	    // Both keys are preset to empty strings so the JSON result always carries brLati and
	    // brLongi, even when no coordinates were found.
	    info.set("brLati", "");
	    info.set("brLongi", "");
	    // The lookup result exposes the values as latitude and longitude; they are copied under
	    // the br-prefixed keys.
	    if(locateInfo != null && !locateInfo.isEmpty()){
	    	info.set("brLati", locateInfo.getString("latitude"));
	    	info.set("brLongi", locateInfo.getString("longitude"));
	    }
		// There is no catch block here, so any exception thrown by the lookup leaves the method
		// instead of being recorded on resModel.
		resModel.setResult(info);
		model.addAttribute("resMd", resModel);
	}
	
	
	
	
	
	/****************************************
	 * 사용자 관리 화면
	 ****************************************/
	@RequestMapping("/sys/userManageView.do")
	public String userManageView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Renders the user management shell with the request parameters echoed as iparam; no
		// service call is made.
		TAData param = new TAData(reqParam);
		model.addAttribute("iparam", param);
		
		return "sys/userManageView";
	}
	
	
	
	
	
	/****************************************
	 * 사용자 리스트 조회
	 ****************************************/
	@RequestMapping("/sys/userListProc.do")
	public String userListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// The logged-in admin's division and channel codes are added to param first, so the
		// channel list, brand list, user page and user count are all queried with them.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {
			//관리자 권한트리 조회를 위해서 로그인한 관리자 정보 담기
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			// If there is no sessionAdmin attribute, userInfo is null. The resulting
			// NullPointerException is not a BizException, so it leaves this method rather than
			// being recorded on resModel.
			param.set("loginDivCd", userInfo.getString("DIV_CD"));
			param.set("loginChCd", userInfo.getString("CH_CD"));
			
			//사용자 채널 리스트 조회
			List<TAData> mngChListData = service.getMngChList(param);
			model.addAttribute("mngChList", mngChListData);
			
			//사용자 브랜드 리스트 조회
			List<TAData> mngBrndListData = service.getMngBrndList(param);
			model.addAttribute("mngBrndList", mngBrndListData);
			
			
			// One converter instance serves both steps: convertPagingParams shapes the arguments
			// for the page query, and getPageInfo below is read from the same instance.
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			List<TAData> userListData = service.getUserList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("userList", userListData);
			
			// The count query gets the unconverted param. The total is also stored in param as
			// totCnt so the view can read it through iparam.
			int totCnt = service.getUserCount(param);
			param.set("totCnt", totCnt);
			
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			// The total is set on the PaginationInfo before it is published as pageInfo. A
			// BizException anywhere above skips this step, so the view then gets no pageInfo.
			pageInfo.setTotalRecordCount(totCnt);
			model.addAttribute("pageInfo", pageInfo);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		// resMd and iparam are added after the try block, so they are present on both the success
		// path and the BizException path.
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		
		return "sys/userListProc";
	}
	
	
	
	
	
	/****************************************
	 * 채널 조회
	 ****************************************/
	@RequestMapping("/sys/getChannelList.json")
	public void getChannelList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Returns the channel list under resMd.result.channelList. The request parameters reach
		// the service unchanged and are also echoed as iparam.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			List<TAData> channelList = service.getChannelList(param);
			TAData resultData = new TAData();
			resultData.set("channelList", channelList);
			resModel.setResult(resultData);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}
	
	
	
	
	
	/****************************************
	 * 브랜드 조회
	 ****************************************/
	@RequestMapping("/sys/getBrandList.json")
	public void getBrandList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Same shape as getChannelList: the brand list is returned under resMd.result.brandList,
		// and the request parameters are passed through unchanged.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			List<TAData> brandList = service.getBrandList(param);
			TAData resultData = new TAData();
			resultData.set("brandList", brandList);
			resModel.setResult(resultData);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}
	
	
	
	
	
	/****************************************
	 * 사용자 등록/수정 팝업
	 ****************************************/
	@RequestMapping("/sys/userPopupView.do")
	public String userPopupView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Serves both the register popup and the edit popup. The channel and brand lists are
		// always loaded; only popGbn "M" also loads the administrator named by mngId.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			List<TAData> channelList = service.getChannelList(param);
			model.addAttribute("channelList", channelList);
			
			List<TAData> brandList = service.getBrandList(param);
			model.addAttribute("brandList", brandList);
			
			// Any popGbn other than exactly "M", including none, is treated as registration and
			// adds no userInfo.
			if(StringUtils.equals("M", param.getString("popGbn"))) {
				TAData userInfo = service.getUserInfo(param.getString("mngId"));
				// The stored email is split into EML1 and EML2 for a two-part input. Trimmed
				// values that are empty or exactly "@" are skipped. StringUtils.split drops empty
				// tokens, so "user@host" gives EML1 "user" and EML2 "host". "user@" gives one
				// token and "a@b@c" gives three, and in both cases EML1 and EML2 stay unset.
				String emlAddr = StringUtils.trimToEmpty(userInfo.getString("EML_ADDR"));
				if(!StringUtils.isEmpty(emlAddr) && !StringUtils.equals(emlAddr, "@")) {
					String emlDatas[] = StringUtils.split(emlAddr, "@");
					if(emlDatas != null && emlDatas.length == 2) {
						userInfo.set("EML1", emlDatas[0]);
						userInfo.set("EML2", emlDatas[1]);
					}
				}
				
				model.addAttribute("userInfo", userInfo);
			}
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		
		return "sys/userPopupView";
	}
	
	
	
	
	
	/****************************************
	 * 사용자 등록
	 ****************************************/
	@RequestMapping("/sys/registUserInfo.json")
	public void registUserInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// The logged-in admin's MNG_ID is recorded as regId, overriding any regId sent by the
		// client, before param and the raw request go to the service.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			param.set("regId", userInfo.getString("MNG_ID"));
			
			service.registUserInfo(param, request);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}
	
	
	
	
	
	/****************************************
	 * 사용자 수정
	 ****************************************/
	@RequestMapping("/sys/modifyUserInfo.json")
	public void modifyUserInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Unlike registration, no modifier id is taken from the session; param and the request are
		// passed to the service as received.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {			
			service.modifyUserInfo(param, request);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}
	
	
	
	
	
	/****************************************
	 * 사용자 삭제
	 ****************************************/
	@RequestMapping("/sys/removeUserInfo.json")
	public void removeUserInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Deletes using only the request parameters; the outcome is reported through resMd.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			service.removeUserInfo(param);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}
	
	
	
	
	/****************************************
	 * 다운로드 관리 화면
	 ****************************************/
	@RequestMapping("/sys/downloadManageView.do")
	public String downloadManageView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Renders the download management shell with iparam only.
		TAData param = new TAData(reqParam);
		model.addAttribute("iparam", param);
		
		return "sys/downloadManageView";
	}
	
	
	
	
	
	/****************************************
	 * 다운로드 리스트 조회
	 ****************************************/
	@RequestMapping("/sys/downloadListProc.do")
	public String downloadListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Lists download requests page by page. The list is filtered to the requester unless the
		// admin's DIV_CD is "0".
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {
			//관리자 ID 담기
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			
			//본사 권한 외의 사용자는 요청자가 본인(로그인한 사용자ID)인 건만 조회
			if(!StringUtils.equals(userInfo.getString("DIV_CD"), "0")) {
				param.set("userId", userInfo.getString("MNG_ID"));
			}
			
			// userId is set before the paging conversion and the count, so the list and total of a
			// non-"0" admin both cover only that admin's own requests. For a "0" admin, the query
			// uses whatever userId the request itself supplied, if any.
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			List<TAData> downloadListData = service.getDownloadList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("downloadList", downloadListData);
			
			int totCnt = service.getDownloadCount(param);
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
		
		return "sys/downloadListProc";
	}
	
	
	
	
	
	/****************************************
	 * 다운로드 요청
	 ****************************************/
	@RequestMapping("/sys/reqDownloadProc.json")
	public void reqDownloadProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Registers an Excel download by dispatching on filePage to one
		// CommonService.downloadExcel call with a kind code and a query id. Some pages also branch
		// on stltDivCd, downloadType or selectType. An unmatched filePage or sub-code makes no
		// call and still returns a resMd without an error.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			
			// TpController.setAdminAuthInfo adds the admin's authorization data to param first, so
			// every export query below is built from the same enriched param. regId then records
			// which admin asked for the file.
			TpController.setAdminAuthInfo(param, request);
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			param.set("regId", userInfo.getString("MNG_ID"));
			
			if(StringUtils.equals("GOD", param.getString("filePage"))) {//상품관리 > 선택된 상품 내역
				// The first argument is a kind code passed through as is. Some codes are shared by
				// two query ids; for example, "62" is used for both the full daily merchant query
				// and its _Search variant.
				cService.downloadExcel("1", "pm.downLoadSelectGoodsListAll", param);
			}
			else if(StringUtils.equals("SAL", param.getString("filePage"))) {//상품관리 > 판매한 상품 내역
				cService.downloadExcel("2", "pm.downloadSalGoodsList", param);
			}
			else if(StringUtils.equals("HIS", param.getString("filePage"))) {//이력관리 > 상품 사용내역 (기간별)
				cService.downloadExcel("3", "his.downloadIssueUseHisList", param);
			}
			else if(StringUtils.equals("HIS_DTL", param.getString("filePage"))) {//이력관리 > 상품 사용내역 상세 팝업
				// BRND_IDS from the session is comma separated and is rewritten with '|'
				// separators, so "B1,B2" becomes "B1|B2". CH_CDS is passed unchanged. Both
				// override any brndIds or chCds sent by the client.
				param.set("brndIds", userInfo.getString("BRND_IDS").replace(',', '|'));
				param.set("chCds", userInfo.getString("CH_CDS"));
				
				cService.downloadExcel("4", "his.downloadDtlIssueUseHisList", param);
			}
			else if(StringUtils.equals("TRX", param.getString("filePage"))) {//이력관리 > 거래내역
				cService.downloadExcel("5", "his.downloadTrxHisList", param);
			}
			else if(StringUtils.equals("DLY", param.getString("filePage"))) {//이력관리 > 주문배송 상세 내역
				cService.downloadExcel("7", "his.downloadOrderDlvyList", param);
			}
			else if(StringUtils.equals("STLT", param.getString("filePage"))) {//정산관리
				// A stltDivCd other than "1" or "2" makes no download call.
				if(StringUtils.equals("1", param.getString("stltDivCd"))) {//정산관리 > 상품 정산 내역
					cService.downloadExcel("8", "stlt.goodsSTLTList", param);
				} else if(StringUtils.equals("2", param.getString("stltDivCd"))) {//정산관리 > 도서권 정산 내역
					cService.downloadExcel("9", "stlt.bookSTLTList", param);
				}
			} else if(StringUtils.equals("PIN", param.getString("filePage"))) {//정산관리 > 기관 pin 관리
				cService.downloadExcel("12", "pm.downloadOrganPinNoList", param);
			} else if(StringUtils.equals("BR_GOODSREPORT", param.getString("filePage"))) {//정산관리 > 일별 상품정산
				if(StringUtils.equals("1", param.getString("stltDivCd"))) {//정산관리 > 일별 정산
					// The seven checks run in order and the last match sets TYPE. Net result: any
					// goods id or name gives "3"; a brand id or name without any goods field gives
					// "1"; no search field leaves TYPE as the request sent it. Example: only
					// searchBrndNm set gives "3" from the first check, "1" from the third, and no
					// pair matches, so "1". Adding searchGoodsId makes the goods-id/brand-name
					// pair reset it to "3".
					if(StringUtils.isNotEmpty(param.getString("searchGoodsId"))
							||StringUtils.isNotEmpty(param.getString("searchGoodsNm"))
							|| StringUtils.isNotEmpty(param.getString("searchBrndId"))
							|| StringUtils.isNotEmpty(param.getString("searchBrndNm"))) {
						param.set("TYPE", "3");
					} 
					if(StringUtils.isNotEmpty(param.getString("searchGoodsId"))
				   			||StringUtils.isNotEmpty(param.getString("searchGoodsNm"))) {
						param.set("TYPE", "3");
					} 
					if(StringUtils.isNotEmpty(param.getString("searchBrndId"))
							|| StringUtils.isNotEmpty(param.getString("searchBrndNm"))) {
						param.set("TYPE", "1");
					} 
					if(StringUtils.isNotEmpty(param.getString("searchGoodsId"))
								&& StringUtils.isNotEmpty(param.getString("searchBrndId"))) {
							param.set("TYPE", "3");
					}
					if(StringUtils.isNotEmpty(param.getString("searchGoodsId"))
							&& StringUtils.isNotEmpty(param.getString("searchBrndNm"))) {
						param.set("TYPE", "3");
					}
					if(StringUtils.isNotEmpty(param.getString("searchGoodsNm"))
							&& StringUtils.isNotEmpty(param.getString("searchBrndId"))) {
						param.set("TYPE", "3");
					}
					if(StringUtils.isNotEmpty(param.getString("searchGoodsNm"))
							&& StringUtils.isNotEmpty(param.getString("searchBrndNm"))) {
						param.set("TYPE", "3");
					}

					// This is the daily query. The monthly branch below repeats the same TYPE
					// derivation before its own query.
					cService.downloadExcel("60", "tp.selectGoodsReportDayList", param);
				} else if(StringUtils.equals("2", param.getString("stltDivCd"))) {//정산관리 > 월별 정산
					// Same rules as the daily branch: any goods field gives "3", brand fields only
					// give "1", and no field leaves TYPE untouched.
					if(StringUtils.isNotEmpty(param.getString("searchGoodsId"))
							||StringUtils.isNotEmpty(param.getString("searchGoodsNm"))
							|| StringUtils.isNotEmpty(param.getString("searchBrndId"))
							|| StringUtils.isNotEmpty(param.getString("searchBrndNm"))) {
						param.set("TYPE", "3");
					} 
					if(StringUtils.isNotEmpty(param.getString("searchGoodsId"))
				   			||StringUtils.isNotEmpty(param.getString("searchGoodsNm"))) {
						param.set("TYPE", "3");
					} 
					if(StringUtils.isNotEmpty(param.getString("searchBrndId"))
							|| StringUtils.isNotEmpty(param.getString("searchBrndNm"))) {
						param.set("TYPE", "1");
					} 
					if(StringUtils.isNotEmpty(param.getString("searchGoodsId"))
								&& StringUtils.isNotEmpty(param.getString("searchBrndId"))) {
							param.set("TYPE", "3");
					}
					if(StringUtils.isNotEmpty(param.getString("searchGoodsId"))
							&& StringUtils.isNotEmpty(param.getString("searchBrndNm"))) {
						param.set("TYPE", "3");
					}
					if(StringUtils.isNotEmpty(param.getString("searchGoodsNm"))
							&& StringUtils.isNotEmpty(param.getString("searchBrndId"))) {
						param.set("TYPE", "3");
					}
					if(StringUtils.isNotEmpty(param.getString("searchGoodsNm"))
							&& StringUtils.isNotEmpty(param.getString("searchBrndNm"))) {
						param.set("TYPE", "3");
					}
			
					cService.downloadExcel("61", "tp.goodsReportMonthList", param);
				}
			} else if(StringUtils.equals("BR_MCNT_REP", param.getString("filePage"))) {//정산관리 > 일별 가맹점정산
				if(StringUtils.equals("1", param.getString("stltDivCd"))) {//정산관리 > 일별정산
					// downloadType "1" selects the full query; any other value, including none,
					// selects the _Search query. The kind code is "62" either way.
					if(StringUtils.equals("1", param.getString("downloadType"))) {//일별정산 엑셀 다운로드
						cService.downloadExcel("62", "tp.selectMcntStltHisByDay", param);
					} else {
						cService.downloadExcel("62", "tp.selectMcntStltHisByDay_Search", param);
					}						
				} else if(StringUtils.equals("3", param.getString("stltDivCd"))) {//정산관리 > 일별정산 엑셀 다운로드 상세
					cService.downloadExcel("63", "tp.selectMcntStltHisByDayDtl", param);
				} else if(StringUtils.equals("2", param.getString("stltDivCd"))) {//정산관리 > 월별정산 엑셀 다운로드
					if(StringUtils.equals("1", param.getString("downloadType"))) {//검색 팝업 없이 엑셀 다운로드
						cService.downloadExcel("64", "tp.selectMcntStltHisByMonth", param);	
					} else {//검색 팝업 있는 엑셀 다운로드
						cService.downloadExcel("64", "tp.selectMcntStltHisByMonth_Search", param);
					}
				} else if(StringUtils.equals("4", param.getString("stltDivCd"))) {//정산관리 > 월별정산 엑셀 다운로드 상세
					logger.debug("여기ㅜㅜ");
					cService.downloadExcel("65", "tp.selectMcntStltHisByMonthDtl", param);
				}
			} 
			else if(StringUtils.equals("BR_CHNL_REP", param.getString("filePage"))) {//정산관리 > 일별 채널정산
				// The three conditions exclude each other: code only gives "1", name only gives
				// "2", both give "3". With neither, TYPE keeps any request value. TYPE is set
				// before the stltDivCd dispatch, so all four channel queries see it.
				if(StringUtils.isNotEmpty(param.getString("searchChCd")) && StringUtils.isEmpty(param.getString("searchChNm"))) {
						param.set("TYPE", "1");// searchChCd
				} 
				if(StringUtils.isEmpty(param.getString("searchChCd")) && StringUtils.isNotEmpty(param.getString("searchChNm"))) {
					param.set("TYPE", "2");// searchChNm
				}
				if(StringUtils.isNotEmpty(param.getString("searchChCd")) && StringUtils.isNotEmpty(param.getString("searchChNm"))) {
					param.set("TYPE", "3");// 모두 있는 경우
				}
				
				if(StringUtils.equals("1", param.getString("stltDivCd"))) {//정산관리 > 일별채널정산 엑셀 다운로드 (검색팝업form있)
					cService.downloadExcel("66", "tp.selectChnlStltHisByDayForSearch", param);
				} else if(StringUtils.equals("3", param.getString("stltDivCd"))) {//정산관리 > 일별채널정산 엑셀 다운로드 상세
					cService.downloadExcel("67", "tp.selectChnlStltHisByDayDtl", param);
				} else if(StringUtils.equals("2", param.getString("stltDivCd"))) {//정산관리 > 월별채널정산 엑셀 다운로드 (검색팝업form있)
					cService.downloadExcel("68", "tp.selectChnlStltHisByMonthForSearch", param);
				} else if(StringUtils.equals("4", param.getString("stltDivCd"))) {//정산관리 > 월별채널정산 엑셀 다운로드 상세
					cService.downloadExcel("69", "tp.selectChnlStltHisByMonthDtl", param);
				}						
			} else if(StringUtils.equals("BR_GOODS_REP", param.getString("filePage"))) {//정산관리 > 일별 상품정산
				// TYPE starts at "1" and later checks override it. Because && binds tighter than
				// ||, the third condition reads (brand and searchGoodsCd) or searchGoodsNm. Net
				// result: any goods code or name gives "2", otherwise a brand id or name gives
				// "3", otherwise "1". This page tests searchGoodsCd, while BR_GOODSREPORT tests
				// searchGoodsId.
				param.set("TYPE", "1");
				if(StringUtils.isNotEmpty(param.getString("searchBrndId")) || StringUtils.isNotEmpty(param.getString("searchBrndNm"))) {
					param.set("TYPE", "3");
				}
				if(StringUtils.isNotEmpty(param.getString("searchGoodsCd")) || StringUtils.isNotEmpty(param.getString("searchGoodsNm"))) {
					param.set("TYPE", "2");
				}
				if((StringUtils.isNotEmpty(param.getString("searchBrndId")) || StringUtils.isNotEmpty(param.getString("searchBrndNm")))
						&& StringUtils.isNotEmpty(param.getString("searchGoodsCd"))
						|| StringUtils.isNotEmpty(param.getString("searchGoodsNm"))) {
					param.set("TYPE", "2");
				}
				if(StringUtils.equals("1", param.getString("stltDivCd"))) {//정산관리 > 가맹점별 상품정산 엑셀 다운로드
					cService.downloadExcel("70", "tp.selectGoodsStltHisByMcnt", param);
				} else if(StringUtils.equals("2", param.getString("stltDivCd"))) {//정산관리 > 채널별 상품정산 엑셀 다운로드
					cService.downloadExcel("71", "tp.selectGoodsStltHisByChnl", param);
				}
			} else if(StringUtils.equals("BR_CHGOODS", param.getString("filePage"))) {//정산관리 > 채널 상품리포트
				// No TYPE or sub-code is involved here; the param goes to the query as enriched at
				// the top.
				cService.downloadExcel("72", "tp.getStltChnlGoodsList", param);
			} else if(StringUtils.equals("BR_RESULT", param.getString("filePage"))) {//정산관리 > 주문배송 리포트
				cService.downloadExcel("73", "tp.getResultReportList", param);
			} else if(StringUtils.equals("CH_GOODS", param.getString("filePage"))) {//정산관리 > 채널 상품 정산
				if(StringUtils.equals("1", param.getString("stltDivCd"))) {//정산관리 > 일별 정산형식
					// selectType "1" picks the plain query and any other value picks the ForSearch
					// query. Codes "74" and "75" are each shared by one such pair.
					if(StringUtils.equals("1", param.getString("selectType"))) {
						cService.downloadExcel("74", "tp.getChnlGoodsReportDayList", param);
					} else {
						cService.downloadExcel("74", "tp.getChnlGoodsReportDayListForSearch", param);
					}
				} else if(StringUtils.equals("2", param.getString("stltDivCd"))) {//정산관리 > 월별 정산형식
					if(StringUtils.equals("1", param.getString("selectType"))) {
						cService.downloadExcel("75", "tp.getChnlGoodsReportMonthList", param);
					} else {
						cService.downloadExcel("75", "tp.getChnlGoodsReportMonthListForSearch", param);
					}
				}
			} else if(StringUtils.equals("CH_BR", param.getString("filePage"))) {//정산관리 > 채널 브랜드 엑셀 다운로드
				if(StringUtils.equals("1", param.getString("stltDivCd"))) {//일별 정산형식
					if(StringUtils.equals("1", param.getString("downloadType"))) {//검색 팝업창 없이 다운로드
						// TYPE is forced to "1" for both daily variants. The monthly variants
						// below leave TYPE as the request sent it.
						param.set("TYPE", "1");
						cService.downloadExcel("76", "tp.getChnlBrandReportDayList", param);	
					} else {//검색 팝업창 있는 다운로드
						param.set("TYPE", "1");
						cService.downloadExcel("76", "tp.getChnlBrandReportDayListForSearch", param);
					}
				} else if(StringUtils.equals("2", param.getString("stltDivCd"))) {//월별 정산형식
					if(StringUtils.equals("1", param.getString("downloadType"))) {//검색 팝업창 없이 다운로드
						cService.downloadExcel("78", "tp.getChnlBrandReportMonthList", param);
					} else {
						cService.downloadExcel("78", "tp.getChnlBrandReportMonthListForSearch", param);
					}
				}
			} else if(StringUtils.equals("CH_BR_DTL", param.getString("filePage"))) {//정산관리 > 채널 브랜드 정산 상세
				if(StringUtils.equals("1", param.getString("stltDivCd"))) {//일별 정산형식
					// Detail exports use "77" for daily and "79" for monthly; any other stltDivCd
					// makes no call.
					cService.downloadExcel("77", "tp.getChnlBrandReportDayDtlList", param);
				} else if(StringUtils.equals("2", param.getString("stltDivCd"))) {//월별 정산형식
					cService.downloadExcel("79", "tp.getChnlBrandReportMonthDtlList", param);
				}
			}
			
			
		} catch (BizException e) {
			// Only BizException is converted here. A failure of another type, from downloadExcel
			// or from the session lookup, propagates out of the handler.
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}
	
	
	
	
	
	/****************************************
	 * 연계 관리 화면
	 ****************************************/
	@RequestMapping("/sys/linkView.do")
	public String linkView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// One URL serves three pages, chosen by pageGbn: "R" opens the registration popup, "M"
		// opens the edit popup with linkInfo, and anything else shows the management list view.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		String pagePath = "";
		
		try {
			//연계 정보 등록 팝업
			if(StringUtils.equals("R", param.getString("pageGbn"))) {
				pagePath = "sys/linkPopupView";
			}
			//연계 정보 수정 팝업
			else if(StringUtils.equals("M", param.getString("pageGbn"))) {
				// pagePath is assigned before selectChLinkInfo runs, so a BizException from that
				// lookup still renders the popup, with the error in resMd and no linkInfo.
				pagePath = "sys/linkPopupView";
				TAData linkInfo = service.selectChLinkInfo(param); 
				model.addAttribute("linkInfo", linkInfo);
			}
			//연계 관리 화면
			else {
				pagePath = "sys/linkManageView";
			}
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		
		return pagePath;
	}
	
	
	
	
	
	/****************************************
	 * 연계정보 리스트 조회
	 ****************************************/
	@RequestMapping("/sys/linkListProc.do")
	public String linkListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Same paging order as userListProc: the page comes from selectChLinkList with the
		// converted params and the total from countChLinkList with the raw param.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			List<TAData> linkListData = service.selectChLinkList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("linkList", linkListData);
			
			int totCnt = service.countChLinkList(param);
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
		
		return "sys/linkListProc";
	}
	
	
	
	
	
	/****************************************
	 * 연계정보 등록
	 ****************************************/
	@RequestMapping("/sys/linkRegistProc.do")
	public String linkRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// The insert, modify and delete link handlers all render comm/_resultPage, with only resMd
		// and iparam in the model to carry the outcome.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			service.insertChLinkInfo(param);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		
		return "comm/_resultPage";
	}
	
	
	
	
	
	/****************************************
	 * 연계정보 수정
	 ****************************************/
	@RequestMapping("/sys/linkModifyProc.do")
	public String linkModifyProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			service.updateChLinkInfo(param);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		
		return "comm/_resultPage";
	}
	
	
	
	
	
	/****************************************
	 * 연계정보 삭제
	 ****************************************/
	@RequestMapping("/sys/linkDeleteProc.do")
	public String linkDeleteProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Delete uses the request parameters as sent; no session data is added.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			service.deleteChLinkInfo(param);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		
		return "comm/_resultPage";
	}
	
	
	
	
	/****************************************
	 * 기관 PIN 관련 페이지
	 ****************************************/
	@RequestMapping("/sys/pin.do")
	public String pinView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// There is no try/catch here, so a BizException from either list query propagates, and
		// resMd is always the default ResponseModel.
		TAData param = new TAData(reqParam);
		// LoginController.setAdminAuthInfo enriches param before the pageGbn branch, so both list
		// queries run with the admin's authorization data.
		LoginController.setAdminAuthInfo(param, request);
		logger.debug(param+ "");
		ResponseModel resModel = new ResponseModel();
		List<TAData> bsnList = new ArrayList<>();
		String pagePath = "";
		
		//기관 사용등록 팝업
		if(StringUtils.equals("R", param.getString("pageGbn"))) {
			// pageGbn "R" and "A" take identical paths: the business-division list for the popup
			// view.
			bsnList = service.selectBsnDivInfoList(param);
			pagePath = "sys/pinPopupView";
		}
		else if(StringUtils.equals("A", param.getString("pageGbn"))) {
			bsnList = service.selectBsnDivInfoList(param);
			pagePath = "sys/pinPopupView";
		}
		
		//리스트페이지
		else {
			// Any other pageGbn, including none, shows the list page built from selectBsnList.
			bsnList = service.selectBsnList(param);
			pagePath = "sys/pinManageView";
		}
		model.addAttribute("bsnList", bsnList);		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return pagePath;
	}
	
	/****************************************
	 * 기관 별 PIN 사용등록 팝업 리스트 조회
	 ****************************************/
	@RequestMapping("/sys/pinBsnListProc.do")
	public String pinBsnListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// The session values CH_CD, CH_CDS and BRND_IDS are copied into param outside the try
		// block, overriding request values of the same names. A missing session admin fails here,
		// before any service call.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		param.set("chCd", userInfo.getString("CH_CD"));
		param.set("chCds", userInfo.getString("CH_CDS"));
		param.set("brndIds", userInfo.getString("BRND_IDS"));
		try {
			// selectAblePinList receives param with those scope values; the result is not paged.
			List<TAData> ablePinList = service.selectAblePinList(param);
			model.addAttribute("ablePinList", ablePinList);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "sys/pinBsnListProc";
	}

	
	/****************************************
	 * PIN 리스트 조회
	 ****************************************/
		@RequestMapping("/sys/pinListProc.do")
		public String pinListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
			// Same session scoping as pinBsnListProc, followed by the shared paging order with
			// selectPinList and countPinList.
			TAData param = new TAData(reqParam);
			ResponseModel resModel = new ResponseModel();
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			param.set("chCd", userInfo.getString("CH_CD"));
			param.set("chCds", userInfo.getString("CH_CDS"));
			param.set("brndIds", userInfo.getString("BRND_IDS"));
			try {
				PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
				List<TAData> pinListData = service.selectPinList(pagingParamsConvert.convertPagingParams(param));
				model.addAttribute("pinList", pinListData);
				
				int totCnt = service.countPinList(param);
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
			return "sys/pinListProc";
		}
	
		
	
	/**
	 * PIN 개별 등록
	 * @param reqParam
	 * @param model
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/sys/pinRegistProc.do")
	public String pinRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Single PIN registration. MNG_ID from the session is stored as mngId, replacing any mngId
		// the request sent.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		param.set("mngId", userInfo.getString("MNG_ID"));
		try {
			service.insertPinInfo(param);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "comm/_resultPage";
	}
	

	/**
	 * PIN 등록 - 엑셀 발급
	 * @param reqParam
	 * @param model
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/sys/bsnRegistProc.do")
	public String bsnRegistProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Excel-based PIN registration. Unlike insertPinInfo, the service also receives the raw
		// request; mngId comes from the session as in single registration.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
		param.set("mngId", userInfo.getString("MNG_ID"));
		try {
			service.pinUploadExcel(param, request);	
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "comm/_resultPage";
	}
	
	/**
	 * 기관 리스트 및 PIN 수 조회
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/sys/getBsnListWithPinCnt.json")
	public void getBsnListWithPinCnt(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
	
		// Returns the list under resMd.result.bsnList, with param passed through unchanged.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
	
		try {
			List<TAData> bsnList = service.getBsnListWithPinCnt(param);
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
	
	/****************************************
	 * 콘텐츠 플랫폼 키 관련 페이지
	 ****************************************/
	@RequestMapping("/sys/platformKey.do")
	public String platformKeyView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		
		// Returns the fixed view name. Neither param nor resModel is added to the model, so the
		// view gets no iparam or resMd from this handler.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		String pagePath = "sys/platformKeyManageView";
		
		return pagePath;
	}
	
	
	
	
	
	/****************************************
	 * 플랫폼 키 리스트 조회
	 ****************************************/
	@RequestMapping("/sys/platformKeyListProc.do")
	public String platformKeyListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		
		// Only the paged list query runs. Unlike the other list handlers, no count is made and no
		// pageInfo is added, so the view gets platformKeyList, resMd and iparam.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			List<TAData> platformKeyListData = service.getPlatformKeyList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("platformKeyList", platformKeyListData);
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		
		return "sys/platformKeyListProc";
	}
	
	


	/**
	 * 등록된 PIN 조회 팝업
	 */
	@RequestMapping("/sys/registedPinListByBsnDivCd.do")
	public String sechExtPinNoListPop(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Makes no service call; the popup view receives only a default resMd and the request
		// parameters as iparam.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
			
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "sys/pinCrtePopup";
	}
	
	/**
	 * 등록된 PIN 페이징 리스트 조회
	 *
	 * @param reqParam
	 * @param model
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/sys/selectRegistPinList.do")
	public String sechExtPinNoListPopProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Pages the registered PINs through selectRegistedPinListByBsnDivCd and its count, and
		// publishes the rows as organPinNo.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> organPinNoListData = service.selectRegistedPinListByBsnDivCd(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("organPinNo", organPinNoListData);

			int totCnt = service.selectCountRegistedPinListByBsnDivCd(param);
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

		return "sys/pinCrtePopupProc";
	}
	
	

	/**
	 *	연결된 기관
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/sys/selectConnectedBsnToMcntList.json")
	public void selectConnectedBsnToMcntList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		// There is no try/catch and no iparam. A BizException from the query propagates, and on
		// success the list is returned under resMd.result.list.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		List<TAData> list = service.selectConnectedBsnToMcntList(param);
		TAData result = new TAData(false);
		
		result.set("list", list);
		resModel.setResult(result);
		model.addAttribute("resMd", resModel);
	}
	
	
	
	/****************************************
	 * 사용 실패 관리 화면
	 ****************************************/
	@RequestMapping("/sys/useFailManageView.do")
	public String useFailManageView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		TAData param = new TAData(reqParam);
		model.addAttribute("iparam", param);
		
		return "sys/useFailManageView";
	}
	
	
	
	
	
	/****************************************
	 * 사용 실패 리스트 조회
	 ****************************************/
	@RequestMapping("/sys/useFailListProc.do")
	public String useFailListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Shared paging order with getUseFailList and getUseFailCount; the rows are published as
		// useFailList.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			List<TAData> downloadListData = service.getUseFailList(pagingParamsConvert.convertPagingParams(param));
			model.addAttribute("useFailList", downloadListData);
			
			int totCnt = service.getUseFailCount(param);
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
		
		return "sys/useFailListProc";
	}
	
	
	
	
	
    /*******************************************
     * 설명: 그룹 관리 화면
	 ****************************************/	
	@RequestMapping("/sys/pemsGrpManageView.do")
	public String pemsGrpManageView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		
		TAData param = new TAData(reqParam);
		model.addAttribute("iparam", param);
		
		return "sys/pemsGrpManageView";
	}
	

	
	
	
	
    /*******************************************
     * 설명: 그룹 리스트 조회
	 * @throws Exception 
	 ****************************************/	
	@RequestMapping("/sys/pemsGrpListView.do")
	public String pemsGrpListView(@RequestParam Map<String, String> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		
		// The request values arrive as Map<String,String>, so param is built empty and filled with
		// putAll instead of through the Map<String,Object> constructor used elsewhere.
		TAData param = new TAData();
		ResponseModel resModel = new ResponseModel();
		param.putAll(reqParam);
		
		try {
			TAData userInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			// The session keys USER_ID, USER_TYP_CD and LINK_INFO are copied as userId, userTypCd
			// and linkData before paging, so both the page query and the count use them.
			param.set("userId", userInfo.getString("USER_ID"));
			param.set("userTypCd", userInfo.getString("USER_TYP_CD"));
			param.set("linkData", userInfo.getString("LINK_INFO"));
			
			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			
			List<TAData> pemsGrpList = service.getPemsGrpList(pagingParamsConvert.convertPagingParams(param));
			int totCnt = service.getPemsGrpListCnt(param);
			param.set("totCnt", totCnt);
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			
			model.addAttribute("pemsGrpList", pemsGrpList);
			model.addAttribute("pageInfo", pageInfo);
			
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		
		
		return "sys/pemsGrpListProc";
	}
	
	

	/*******************************************
     * 설명: 그룹 등록 화면
	 ****************************************/	
	@RequestMapping("/sys/pemsGrpRegistView.do")
	public String pemsGrpRegistView(@RequestParam Map<String, String> reqParam, ModelMap model, HttpServletRequest request) throws Exception{

		// expYn "Y" is set after putAll, so it overrides any expYn from the request before
		// getPemsList runs.
		TAData param = new TAData();		
		ResponseModel resModel = new ResponseModel();
		
		
		try {
			
			param.putAll(reqParam);
			param.set("expYn", "Y"); // 로그인 후 권한이 있는 페이지 정보 조회
			model.addAttribute("allPemsList", service.getPemsList(param));
			
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("iparam", param);
		
		model.addAttribute("resMd", resModel);
		return "sys/pemsGrpRegistView";
	}
	
	
	
	
	
	/*******************************************
     * 설명: 그룹 등록 프로세스
	 ****************************************/	
	@RequestMapping("/sys/registPemsGrpInfo.json")
	public void registPemsInfo(@RequestParam Map<String, String> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		
		// Creating a group takes two ordered steps. regPemsGrpInfo registers the group and returns
		// its new id, and only then can the URL mappings be written against that id.
		TAData param = new TAData();
		ResponseModel resModel = new ResponseModel();
		param.putAll(reqParam);
		
		/*URL정보 등록
		* 1. Obeject -> String 
		* 2. String -> JSONArray
		*/
		
		try {
			//그룹 정보 및 매핑 정보 등록
			TAData sessionInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			param.set("regId", sessionInfo.getString("MNG_ID"));
			String pemsGrpId = service.regPemsGrpInfo(param);
			
			// chkUrlId must hold a JSON array string such as ["U1","U2"], which json-lib parses
			// into a JSONArray. Text that is not a JSON array makes fromObject throw an exception
			// that is not a BizException. That exception propagates after regPemsGrpInfo has
			// already run.
			JSONArray urlIdList = JSONArray.fromObject(param.getString("chkUrlId"));
			service.regPemsGrpMappInfo(urlIdList, pemsGrpId, sessionInfo.getString("MNG_ID"));

			
		}catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		// Only resMd is added; this response has no iparam.
		model.addAttribute("resMd", resModel);
	}
	
	
	
	
	/*******************************************
     * 설명: 그룹 수정 화면
	 ****************************************/	
	@RequestMapping("/sys/pemsGrpModifyView.do")
	public String pemsGrpModifyView(@RequestParam Map<String, String> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Loads the group, its current URL mappings and the full permission list from the same
		// param. expYn is set only after the first two queries, so they run without it.
		TAData param = new TAData();
		ResponseModel resModel = new ResponseModel();

		try {

			param.putAll(reqParam);
			model.addAttribute("pemsGrpInfo", service.getPemsGrpInfo(param));
			model.addAttribute("pemsGrpMappList", service.getPemsGrpMappList(param));

			param.set("expYn", "Y"); // 로그인 후 권한이 있는 페이지 정보 조회
			model.addAttribute("allPemsList", service.getPemsList(param));
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}

		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "sys/pemsGrpModifyView";
	}
	
	
	
	
	/*******************************************
     * 설명: 그룹 수정 프로세스
	 ****************************************/		
	@RequestMapping("/sys/modifyPemsGrpInfo.json")
	public void modidfyPemsInfo(@RequestParam Map<String, String> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		// Updates the group, then passes its checked URL list to the same regPemsGrpMappInfo used
		// on creation. The group id comes from the request's pemsGrpId, and the session MNG_ID is
		// the acting admin.
		ResponseModel resModel = new ResponseModel();
		TAData param = new TAData();
		param.putAll(reqParam);
		
		try {
			
			TAData sessionInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			param.set("modId", sessionInfo.getString("MNG_ID"));
			service.modPemsGrpInfo(param);
			
			// chkUrlId uses the same JSON array format as on registration. modId is set on param
			// for modPemsGrpInfo only.
			JSONArray urlIdList = JSONArray.fromObject(param.getString("chkUrlId"));
			service.regPemsGrpMappInfo(urlIdList, param.getString("pemsGrpId"), sessionInfo.getString("MNG_ID"));	
			
		}
		catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		
	}
	
	
	
	
	
	
	/*******************************************
     * 설명: 그룹 조회
	 ****************************************/		
	@RequestMapping("/sys/getPemsGrpList.json")
	public void getPemsGrpList(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		
		// Unlike pemsGrpListView, this passes the raw param to getPemsGrpList: there is no paging
		// conversion and no session userId, userTypCd or linkData.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		
		try {
			List<TAData> pemsGrpList = service.getPemsGrpList(param);
			
			TAData resultData = new TAData();
			resultData.set("pemsGrpList", pemsGrpList);
			resModel.setResult(resultData);
			
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
	}
	
	
	/**********************************************************************
	 * URL 관리 화면
	 **********************************************************************/
	@RequestMapping("/sys/pemsUrlManageView.do")
	public String refdView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {
		
		TAData param = new TAData(reqParam);
		model.addAttribute("iparam", param);
		
		return "sys/pemsUrlManageView";
	}
	
	/**********************************************************************
	 * URL 관리 화면 리스트 조회
	 **********************************************************************/
	@RequestMapping("/sys/pemsUrlListProc.do")
	public String refdListProc(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// Errors here go out as exceptions instead of through resMd. A BizException is rethrown as
		// BizViewException with the same code and message. Any other exception becomes
		// BizViewException "E999", with the message PropUtil.prop looks up for that key.
		TAData param;
		try {
			param = new TAData(reqParam);

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			List<TAData> pemsUrlListData = service.getPemsUrlList(pagingParamsConvert.convertPagingParams(param));
			
			int totCnt = service.getPemsUrlListCnt(param);
			param.set("totCnt", totCnt);
			
			PaginationInfo pageInfo = pagingParamsConvert.getPageInfo();
			pageInfo.setTotalRecordCount(totCnt);
			
			model.addAttribute("pemsUrlList", pemsUrlListData);
			model.addAttribute("pageInfo", pageInfo);
			// iparam is added only on success; both failure paths throw before any model attribute
			// is set.
			model.addAttribute("iparam", param);
			
			
		} catch (BizException e) {
			throw new BizViewException(e.getErrorCode(), e.getMessage());
		}catch (Exception e) {
			// This catch follows the BizException one, so a BizException keeps its own code.
			// Everything else, including runtime exceptions such as a NullPointerException,
			// collapses into E999.
			throw new BizViewException("E999", PropUtil.prop("E999"));
		}
		
		
		
		return "sys/pemsUrlListProc";
	}
	
	/****************************************
	 * PEMS URL 등록/수정 팝업
	 ****************************************/
	@RequestMapping("/sys/pemsUrlPopupView.do")
	public String pemsUrlPopupView(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {

		// popGbn "M" loads the URL entry for editing; any other value opens an empty registration
		// popup.
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {
			
			if(StringUtils.equals("M", param.getString("popGbn"))) {
				TAData pemsUrlInfo = service.getPemsUrlInfo(param); 
				model.addAttribute("pemsUrlInfo", pemsUrlInfo);
			}
			
		} catch (BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		
		return "sys/pemsUrlPopupView";
	}
	
	
	/*******************************************
     * 설명: url 등록 프로세스
	 ****************************************/		
	@RequestMapping("/sys/registPemsUrlInfo.json")
	public void registPemsUrlInfo(@RequestParam Map<String, String> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		
		// regId comes from the session MNG_ID and is set after putAll, so it overrides any regId
		// in the request.
		ResponseModel resModel = new ResponseModel();
		TAData param = new TAData();
		param.putAll(reqParam);
		
		try {
			TAData sessionInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			param.set("regId", sessionInfo.getString("MNG_ID"));
			service.regPemsUrlInfo(param);
		} catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		
		model.addAttribute("resMd", resModel);
		
	}
	
	
	/*******************************************
     * 설명: url 수정 프로세스
	 ****************************************/		
	@RequestMapping("/sys/modifyPemsUrlInfo.json")
	public void modidfyPemsUrlInfo(@RequestParam Map<String, String> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		// modId from the session likewise overrides any request value of that name before
		// modPemsUrlInfo runs.
		ResponseModel resModel = new ResponseModel();
		TAData param = new TAData();
		param.putAll(reqParam);
		
		try {
			
			TAData sessionInfo = (TAData) request.getSession().getAttribute("sessionAdmin");
			param.set("modId", sessionInfo.getString("MNG_ID"));
			service.modPemsUrlInfo(param);
			
		}
		catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		
	}
	
	
	
	/*******************************************
     * 설명: url 삭제 프로세스
	 ****************************************/	
	@RequestMapping("/sys/removePemsUrlInfo.json")
	public void removePemsUrlInfo(@RequestParam Map<String, String> reqParam, ModelMap model, HttpServletRequest request) throws Exception{
		// Removal uses only the request values: no session id is recorded, and only resMd is
		// returned.
		ResponseModel resModel = new ResponseModel();
		TAData param = new TAData();
		param.putAll(reqParam);
		try {
			service.removePemsUrlInfo(param);
		}
		catch(BizException e) {
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
	}
	
	
	
}
