package com.norletro.svc.admin.view.tp;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.login.LoginController;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.exception.BizViewException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class TpController {
	private static final Logger logger = LoggerFactory.getLogger(LoginController.class);
	
	@Resource(name = "common/Service")
	private CommonService cService;
	
	@Resource(name = "tp/Service")
	private TpService tpService;
	
	private String pagePath = "";


	/**
	 * 파트너 회원 등록
	 * @param reqParam
	 * @param model
	 * @param request
	 * @throws Exception
	 */
	@RequestMapping("/sys/tpRegistUserInfo.json")
	public void registUserInfo(@RequestParam Map<String, Object> reqParam, ModelMap model, HttpServletRequest request) throws Exception {		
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
					if (!StringUtils.equals(param.getString("pwd"), param.getString("pwdC"))) {
						resModel.setResCd("L107");
						resModel.setResMsg(PropUtil.prop("L107", request));
						model.addAttribute("resMd", resModel);
						return;
					}
	
	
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
		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {		
			//등록자 아이디 
			TAData userInfo = (TAData)request.getSession().getAttribute("sessionAdmin");
			param.set("regId", userInfo.getString("MNG_ID"));
			
			setAdminAuthInfoSub(param, request);
			
			if (StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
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
					cService.downloadExcel("3", "tp.downloadIssueUseHisListforCh", param);
				} else {
					cService.downloadExcel("3", "tp.downloadIssueUseHisList", param);
				}
			
			// 상세이력조회
			} else if (StringUtils.equals("HIS_DTL", param.getString("filePage"))) {
				param.set("brndIds", param.getString("brndIds").replace("|", ","));
				param.set("brndIds", param.getString("brndIds").replace("','", "|"));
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
						cService.downloadExcel("50", "tp.downloadPinList", param);
					}
					else {
						//도서 타입의 경우 쿼리를 별도로 나눔.... 
						int setFlag = tpService.getBookType(param);
						if(setFlag == 1)
							cService.downloadExcel("50", "tp.downloadBookPinList", param);
						else
							cService.downloadExcel("50", "tp.downloadPackPinList", param);
					}
			}
			
					
		
		} catch (BizException e) {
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
		TAData param = new TAData(reqParam);
		try {
			setAdminAuthInfo(param, request);
									
			if (StringUtils.equals(param.getString("pageGbn"), "2")) {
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
}
