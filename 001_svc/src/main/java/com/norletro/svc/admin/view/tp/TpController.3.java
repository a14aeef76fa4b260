package com.norletro.svc.admin.view.tp;

import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.admin.comm.tag.paging.PagingParamsConvert;
import com.norletro.svc.admin.view.login.LoginController;
import com.norletro.svc.admin.view.pm.PmService;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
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

/**
 * 주문 생성 컨트롤러 
 *
 */
@Controller
public class TpController {
	private static final Logger logger = LoggerFactory
			.getLogger(LoginController.class);

	@Resource(name = "pm/Service")
	private PmService pmService;

	@Resource(name = "common/Service")
	private CommonService cService;

	@Resource(name = "tp/Service")
	private TpService tpService;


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
		TAData param 				= new TAData(reqParam);								//입력값
		ResponseModel resModel 		= new ResponseModel();							//출력값
		TAData userInfo   			= (TAData) request.getSession().getAttribute("sessionAdmin"); //사용자 세션 정보

		try{
			this.setAdminAuthInfoSub(param, request); //세션관련 검색 조건 셋팅

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			//리스트 조회
			List<TAData> largeIssueReqListData  = new ArrayList<TAData>();
			if(StringUtils.equals("1", userInfo.getString("DIV_CD"))) {
	            param.set("brndId", userInfo.getString("BRND_ID"));
				largeIssueReqListData = tpService.selectLargeIssueReqList(pagingParamsConvert.convertPagingParams(param));
			}
			else if(StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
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
		TAData param 				= new TAData(reqParam);								//입력값
		ResponseModel resModel 		= new ResponseModel();							//출력값
		TAData userInfo   			= (TAData) request.getSession().getAttribute("sessionAdmin"); //사용자 세션 정보

		try{
			this.setAdminAuthInfoSub(param, request); //세션관련 검색 조건 셋팅

			PagingParamsConvert pagingParamsConvert = new PagingParamsConvert();
			//리스트 조회
			List<TAData> largeIssueReqListData  = new ArrayList<TAData>();
			if(StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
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
		TAData param 			= new TAData(reqParam);								//입력값
		ResponseModel resModel	= new ResponseModel();								//출력값
		TAData userInfo   		= (TAData) request.getSession().getAttribute("sessionAdmin"); //사용자 세션 정보

		try{
			//리스트 조회 (pinNoCrteDiv 0, 1, 2 별로 조회)
			List<TAData> salGoodsListData  = new ArrayList<TAData>();
			if(StringUtils.equals("3", userInfo.getString("DIV_CD"))) {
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

		TAData param = new TAData(reqParam);
		ResponseModel resModel = new ResponseModel();
		TAData userInfo   = (TAData) request.getSession().getAttribute("sessionAdmin"); //사용자 세션 정보
		param.set("regId", userInfo.getString("MNG_ID"));
		//즉시 발송이면 예약 일시 비움
		if(StringUtils.equals(param.getString("procDivCd"), "1")) {
			param.set("resrvDttm", "");
			logger.debug("\ubc1c\uc1a1 \ucc98\ub9ac\uac00 \uc989\uc2dc\uc774\uae30 \ub54c\ubb38\uc5d0 resrvDttm\uc744 \ube48\uac12\uc73c\ub85c \uc138\ud305\ud568.");
		}
		//예약 일시
		else {
			param.set("resrvDttm", param.getString("resrvDt") + param.getString("resrvTm") + "0000");
			logger.debug("\ubc1c\uc1a1 \ucc98\ub9ac\uac00 \uc608\uc57d\uc774\uae30 \ub54c\ubb38\uc5d0 resrvDttm\uc744 \uc138\ud305\ud568. resrvDttm : " + param.getString("resrvDttm"));
		}
		//pin번호 입력 방식
		try{
			if(StringUtils.equals("B", param.getString("flagMass"))){
			//대량발송
				if(StringUtils.equals("F", param.getString("exlFlag"))){
				///직접입력

					if(param.getString("enterPinCnt")==null||param.getString("enterPinCnt").equals("")||Integer.parseInt(param.getString("enterPinCnt"))<=0||Integer.parseInt(param.getString("enterPinCnt"))>2000){
						throw new BizException("F104", "Unidentical rows");
					}

					try{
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

						if(StringUtils.isEmpty(param.getString("brndId"))) {							//브랜드 정보가 없으면 빈값
							param.set("brndId", "");
						}
						if(StringUtils.equals("0000", param.getString("resrvDttm"))) 				//예약 일자/시간 없이 "0000"으로 들어오는 경우
							param.set("resrvDttm", "");

						param.set("statCd", "1"); 													//처리 상태 코드 : 1
						param.set("totCnt", tCnt); 													//전체건수
						param.set("totAmt", tAmt); 													//전체금액
						param.set("totSucesCnt", "0");												//처리성공건수
						param.set("totFailCnt", "0");												//처리실패건수
						param.set("sendYn", "N");													//발송건 전체에 대한 발송 처리여부 ("N")
						param.set("sendDivCd", "1");												//발송구분코드
						param.set("regId", userInfo.getString("MNG_ID"));

						logger.info("### param : "+param);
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
						MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
						MultipartFile file = multipartRequest.getFile("uploadPinFile");

						String extName 	= StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), ".") + 1);

						Workbook workBook = null;
						if(StringUtils.equals("xls", extName)) {
							POIFSFileSystem excel = new POIFSFileSystem(file.getInputStream());
							workBook = new HSSFWorkbook(excel);
						}
						else if(StringUtils.equals("xlsx", extName)) {
							workBook = new XSSFWorkbook(file.getInputStream());
						}
						else {
							resModel.setResCd("F105");
							resModel.setResMsg(PropUtil.prop("F105",request));
							model.addAttribute("resMd",resModel);
							return "send/_resultPage";
						}

						Row row = null;
						Sheet sheet = null;
						sheet = workBook.getSheetAt(0);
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

						for (int r = 1; r < rows; r++){
							TAData uploadParam = new TAData();

							dupYn=false;
							tCnt +=1;
							row = sheet.getRow(r);
							Cell cell = row.getCell(0);													// pin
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
										if (StringUtils.equals(uploadParamInfo.getString("pinNo"), uploadParam.getString("pinNo"))) { //"이전값"과 "현재값" 비교
											logger.error("\uc911\ubcf5\ub41c \uc815\ubcf4 row[" + (r+1) + "]");
											throw new BizException("F104", PropUtil.propFormat("sc.msg.alert.menu.6.17", Integer.valueOf(r+1)));
										}
									}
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
			resModel.setResCd(e.getErrorCode());
			resModel.setResMsg(e.getMessage());
		}
		model.addAttribute("resMd", resModel);
		model.addAttribute("iparam", param);
		return "comm/_resultPage";
	}
}
