package com.norletro.svc.admin.view.tp;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.login.LoginController;
import com.norletro.svc.admin.view.login.LoginService;
import com.norletro.svc.admin.view.sm.SmService;
import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.DateUtil;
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
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 설    명 : TP 컨트롤러
 * </pre>
 */
@Controller
public class TpController {

	private static final Logger logger = LoggerFactory.getLogger(LoginController.class);

	@Resource(name = "sm/Service")
	private SmService smService;

	@Resource(name = "sys/Service")
	private SysService sysService;

	@Resource(name = "login/Service")
	private LoginService loginService;

	@Resource(name = "tp/Service")
	private TpService tpService;

	private static Properties properties;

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

				param.set("brndIds", param.getString("brndIds").replace("','", ","));

				userListData = tpService.getUserList(pagingParamsConvert.convertPagingParams(param));

			} else  if (StringUtils.equals("4", userInfo.getString("DIV_CD"))) {

				param.set("agtId", userInfo.getString("AGT_ID"));

				userListData = tpService.getUserList(pagingParamsConvert.convertPagingParams(param));

			} else  if (StringUtils.equals("5", userInfo.getString("DIV_CD"))) {

				param.set("agtIds", userInfo.getString("AGT_IDS").replace("(", ""));
				param.set("agtIds", param.getString("agtIds").replace(")", ""));
				param.set("agtIds", param.getString("agtIds").replace("','", ","));
				

				userListData = tpService.getUserList(pagingParamsConvert.convertPagingParams(param));

			} else {

				param.set("loginDivCd", "0");
				userListData = sysService.getUserList(pagingParamsConvert.convertPagingParams(param));
			}

			model.addAttribute("userList", userListData);

			int totCnt = 0;

			if (StringUtils.equals("0", userInfo.getString("DIV_CD"))) {

				param.set("loginDivCd", "0");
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

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();

		try {

			List<TAData> channelList = sysService.getChannelList(param);
			model.addAttribute("channelList", channelList);

			List<TAData> brandList = sysService.getBrandList(param);
			model.addAttribute("brandList", brandList);

			List<TAData> agentListPfData = (List<TAData>) sysService.platformAgentList().get("agentList");//플랫폼=> 제휴사 (selectbox 목록 전달)

			List<TAData> agentMngList = tpService.getAgentList(param);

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
				
				if(!StringUtils.equals("", userInfo.getString("AGT_ID"))) {
					
					for(int i=0; i<agentListPfData.size(); i++) {
						if(StringUtils.equals(agentListPfData.get(i).getString("agentId"), userInfo.getString("AGT_ID"))) {
							userInfo.set("AGT_NM", agentListPfData.get(i).get("agentName"));
						}
					}

				}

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

		ResponseModel resModel = new ResponseModel();
		TAData params = new TAData();
		params.putAll(reqParam);

		try {

			// STEP 1. 아이디 비밀번호 검증
			List<TAData> loginInfo = loginService.getLoginInfo(params);

			TAData idChkData = loginInfo.get(0);
			TAData noUseData = loginInfo.get(1);
			TAData allOkData = loginInfo.get(2);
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
				if (pwdChk < 1) {
					TAData temp = loginService.getUserInfo(params);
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

				if (userInfo.getInt("PWD_ERR_CNT") >= Integer.parseInt(properties.getProperty("login.error.count"))) {
					logger.error("It exceeded the number of password errors. [" + userInfo.getInt("PWD_ERR_CNT") + "]");
					resModel.setResCd("L108");
					resModel.setResMsg(PropUtil.prop("L108", request));
					
					model.addAttribute("resMd", resModel);
					
					return ;
				} else {
					tpService.updateLoginErrReset(params);
				}
				result.set("mngDivCd", userInfo.getString("DIV_CD"));

				if (StringUtils.equals("0", userInfo.getString("DIV_CD"))) {
					result.set("loginDiv", "0");
				} else if (StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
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

				String format = "yyyy-MM-dd HH:mm:ss";
				// STEP 2. 접속시간 설정
				userInfo.set("connTime", DateUtil.formatDateTime(DateUtil.getCurrentDateTime(), format));
				logger.debug("login controller >> format : " + format);
				// STEP 3. 조직정보구하기
				List<String> chList = new ArrayList<String>();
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
				request.getSession().setAttribute("PEMS_LIST", sysService.selectAdminPemsList(pemParam));

				logger.debug("login controller >> userInfo : " + userInfo.toString());
				
				// 정상 처리
				setSessionInfo(request, userInfo, userInfo.getString("SVC_CD"));
			}
		} catch (Exception e) {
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
		// 세션에 사용자 정보 설정
		request.getSession().setAttribute("sessionAdmin", userInfo);
		request.getSession().setAttribute("systemMode", properties.getProperty("system.mode"));

		TAData svcParam = new TAData();
		svcParam.set("svcCd", svcCd);
	}
	
}
