package com.norletro.svc.admin.view.tp;

import com.norletro.svc.admin.view.login.LoginDao;
import com.norletro.svc.admin.view.pm.PmService;
import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.cmct.Communicater;
import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.FileUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Admin service for channels, brands, merchants and goods. Failures reach callers as BizException:
 * E801 for reads and stamp checks, E803 for merchant writes, E901 for platform calls.
 */
@Service("tp/Service")
public class TpService {
	
	private static final Logger logger = LoggerFactory.getLogger(SysService.class);	
	
	@Resource(name = "common/Dao")
	private CommonDao cdao;

	@Resource(name = "login/Dao")
	private LoginDao loginDao;
	
	@Resource(name = "tp/Dao")
	private TpDao tpDao;	
	
	@Resource(name = "common/Service")
	private CommonService cService;
	
	@Resource(name = "pm/Service")
	private PmService pmService;

	@Resource(name = "config")
	Properties prop;		
		
	
	/**
	 * <p><b>[ Method ]</b> 서비스 담당사용자 조회</p>
	 * @param param
	 * @return List<TAData> 
	 * @throws Exception
	 */
	public List<TAData> getSelAgtList(TAData param) throws Exception {
		return tpDao.getSelAgtList(param);
	}
	
	/**
	 * <p><b>[ Method ]</b> 로그인 실패횟수 업데이트</p>
	 * @param param
	 * @throws Exception
	 */
	public void updateLoginFail(TAData param) throws Exception {
		tpDao.updateLoginFail(param);
	}
	
	/**
	 * <p><b>[ Method ]</b> 로그인 실패횟수 리셋</p>
	 * @param param
	 * @throws Exception
	 */
	public void updateLoginErrReset(TAData param) throws Exception {
		tpDao.updateLoginErrReset(param);
	}
	
	
	/**
	 * <p><b>[ Method ]</b>서비스(채널) 리스트 DB select</p>
	 * @param param
	 * @return List<TAData> 
	 * @throws BizException
	 */
	public List<TAData> selectChList(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectChList", param);
		} catch(Exception e) {
			logger.error("서비스(채널) 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}	
	
	
	/**
	 * <p><b>[ Method ]</b>서비스(채널) 카운트 수 DB select</p>
	 * @param param
	 * @return int 
	 * @throws BizException
	 */	
	public int countChList(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countChList", param);
		} catch(Exception e) {
			logger.error("서비스(채널) 조회수 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}	
	

	
	/**
	 * <p><b>[ Method ]</b>브랜드 리스트 DB select</p>
	 * @param param
	 * @return List<TAData> 
	 * @throws BizException
	 */
	public List<TAData> selectBrandList(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectBrandList", param);
		} catch(Exception e) {
			logger.error("브랜드 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}


	
	/**
	 * <p><b>[ Method ]</b>가맹점 리스트 조회</p>
	 * @param param
	 * @return List<TAData> 
	 * @throws BizException
	 */		
	public List<TAData> getMerchantList(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectMcntList", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

			
	/**
	 * <p><b>[ Method ]</b>가맹점 총 건수 조회</p>
	 * @param param
	 * @return int 
	 * @throws BizException
	 */		
	public int getMerchantCount(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.selectMcntCount", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}


	/**
	 * <p><b>[ Method ]</b>가맹점 등록</p>
	 * @param param
	 * @param request
	 * @throws BizException
	 */		
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void registMerchantInfo(TAData param, HttpServletRequest request) throws BizException {
		try{
			//1.스탬프 중복체크
			String[] stampNoArray = param.getString("stampNo").split(",");
			String[] stampTypArray = param.getString("stampType").split(",");
			for(String stampNo : stampNoArray){
				int dupCnt = cdao.selectInt("sm.selectStampDupCnt", stampNo);
				//스탬프 중복 체크 STEP1
				if(dupCnt > 0){
					// The stamp number is appended so the user sees which entry was rejected.
					throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.1.4.21") + "(" + stampNo + ")");
				}
			}
			
			//2.이미지 업로드
			//2-1경로 지정
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
			String subUrl = "merchant/";
			String savePath = prop.getProperty("server.file.path") + subUrl;
			prop.getProperty("s3.upload.bucket");
			prop.getProperty("s3.upload.path");
			// A non-blank imgUrl marks that a new file was sent. It is then replaced by the URL
			// the upload returns.
			if(!StringUtils.isBlank(param.getString("imgUrl"))){
				//2-2경로 생성
				File root = new File(savePath);
				if (!root.exists()) {
					root.mkdirs();
				}
	
				//2-3업로드
				MultipartFile file = multipartRequest.getFile("imgFile");
				// Only the extension of the original name is kept, e.g. "photo.jpg" gives ".jpg".
				// The saved name is the current timestamp plus that extension.
				String OrgFileName = StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), "."));
				String saveFileName = DateUtil.getCurrentDateTime12() + OrgFileName;
				FileUtil fs = new FileUtil();
				String fileurl = fs.uploadImangeS3(file, "mcnt/", saveFileName);
				param.set("imgUrl", fileurl);
			}
	
			//3.플랫폼 등록
			//Http 송수신용 구조체 생성
			TAData httpParams = new TAData();
			httpParams.set("platformId", prop.getProperty("platform.id"));
			// The agent id is the first 7 characters of the brand id, e.g. "ABCDEFG1234" gives
			// "ABCDEFG".
			httpParams.set("agentId", StringUtils.substring(param.getString("brndId"),0,7));
			httpParams.set("brandId", param.getString("brndId"));
			httpParams.set("storeName", param.getString("mcntNm"));
			httpParams.set("telNo", param.getString("telNo"));
			httpParams.set("homepage", "");
			httpParams.set("address", param.getString("coordinateBrAdr"));
			httpParams.set("latitude", param.getString("lati"));
			httpParams.set("longitude", param.getString("longi"));
			httpParams.set("accountId", param.getString("accountId"));
			httpParams.set("area", "");
			httpParams.set("district", "");
			httpParams.set("imageUrl", param.getString("imgUrl"));
			httpParams.set("descCtnt", param.getString("descCtnt"));
			httpParams.set("regId", param.getString("regId"));
			httpParams.set("statCd", "9");
			
			//스탬프정보
			String[] stampArr = StringUtils.split(param.getString("stampNo"),",");
			List<TAData> stamps = new ArrayList<TAData>();
			for(String stampno : stampArr){
				TAData stamp = new TAData();
				stamp.set("stampNo", stampno);
				stamps.add(stamp);
			}
			httpParams.set("stamps", stamps);
	
			//통신모듈 호출
			TAData result = Communicater.communicateCMMServer("platform/stores/regist", HttpMethod.POST, httpParams);		
			logger.debug("result"+result);		
			String mcntId = result.getString("storeId");
			param.set("mcntId", mcntId);			

			// This is queried after mcntId is set, so the MCNT_ID comparison tells a stamp held by
			// another store (message 1.4.21) from one already on this store (message 1.4.22).
			List<TAData> oldStampListAll = getStampListAll(param);
			List<TAData> stampList = new ArrayList<TAData>();
			// The index pairs the two comma lists by position, so the i-th stampType belongs to
			// the i-th stampNo. A shorter stampType list throws out of bounds, which surfaces as
			// E803.
			for(int i = 0; i < stampNoArray.length; i++) {
				String stampNo = stampNoArray[i];
				// String.split keeps inner empty entries, e.g. "A,,B" gives A, "", B. The empty
				// one is skipped here.
				if(StringUtils.isNotEmpty(stampNo)) {
					//DB조회 결과(유지,삭제할 스탬프), 오류 판단
					boolean isExist = false;
					boolean isAlreadyRegistered = false;
					for(TAData oldStampInfo : oldStampListAll) {
						if(StringUtils.equals(stampNo, oldStampInfo.getString("STAMP_NO"))) {
							if(!StringUtils.equals(mcntId, oldStampInfo.getString("MCNT_ID"))) {
								//타 가맹점 보유
								isExist = true;
							}
							else {
								//자신의 상점
								isAlreadyRegistered = true;
							}
							break;
						}				
					}
					if(isExist) {
						//오류 STEP2, 중복STEP1과 다르다. 
						logger.error("올바르지 않은 스탬프. 타매장에 매핑된 스탬프임 [" + stampNo + "]");
						throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.1.4.21") + "(" + stampNo + ")");
					}
					else if(isAlreadyRegistered) {
						logger.error("올바르지 않은 스탬프. 이미 등록 된 스탬프임 [" + stampNo + "]");
						throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.1.4.22") + "(" + stampNo + ")");
					}
	
					TAData stampInfo = new TAData(false);
					stampInfo.set("stampNo", stampNo);
					stampInfo.set("type", stampTypArray[i]);
					stampList.add(stampInfo);
				}
			}
			// param is reused as the insert argument, so its stampNo is overwritten with each
			// single number. After the loop it holds the last one when sm.insertMcntInfo runs.
			for(TAData stampInfo : stampList) {
				param.set("stampNo", stampInfo.getString("stampNo"));
				cdao.insert("sm.insertMcntStampInfo", param);
			}

			cdao.insert("sm.insertMcntInfo", param);
		} catch(BizException e) {
			throw e;
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}

	}

		
	/**
	 * <p><b>[ Method ]</b>가맹점 상세</p>
	 * @param params
	 * @return TAData 
	 * @throws Exception
	 */		
	public TAData getMerchantInfo(TAData params) throws Exception {
		// Any failure, including a bad mcntId, is reported as E901.
		try{
			TAData httpParams = new TAData(false);
			httpParams.set("platformId", prop.getProperty("platform.id"));
			// Ids nest by prefix: the first 7 characters of a store id are the agent, the first 11
			// the brand. E.g. "ABCDEFG1234XYZ" gives agent "ABCDEFG" and brand "ABCDEFG1234".
			httpParams.set("agentId", StringUtils.substring(params.getString("mcntId"),0,7));
			httpParams.set("brandId", StringUtils.substring(params.getString("mcntId"),0,11));
			httpParams.set("storeId", params.getString("mcntId"));
			//통신모듈 호출
			TAData mcntInfo = Communicater.communicateCMMServer("platform/stores/detail", HttpMethod.POST, httpParams);
			return mcntInfo;			
		}catch(Exception e){
			logger.error("플랫폼 연동 처리 중 오류 발생!", e);
			throw new BizException("E901", PropUtil.prop("E901"));	
		}
	}
	
	
	/**
	 * <p><b>[ Method ]</b>가맹점 수정</p>
	 * @param param
	 * @param request
	 * @throws BizException
	 */		
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void modifyMerchantInfo(TAData param, HttpServletRequest request) throws BizException {
		try{
			//1.이미지 업로드
			//1-1경로 지정
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
			String subUrl = "merchant/";
			String savePath = prop.getProperty("server.file.path") + subUrl;
			prop.getProperty("s3.upload.bucket");
			prop.getProperty("s3.upload.path");
			if(!StringUtils.isBlank(param.getString("imgUrl"))){
				//1-2경로 생성
				File root = new File(savePath);
				if (!root.exists()) {
					root.mkdirs();
				}
	
				//1-3업로드
				MultipartFile file = multipartRequest.getFile("imgFile");
				String OrgFileName = StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), "."));
				String saveFileName = DateUtil.getCurrentDateTime12() + OrgFileName;
				FileUtil fs = new FileUtil();
				String fileurl = fs.uploadImangeS3(file, "mcnt/", saveFileName);
				param.set("imgUrl", fileurl);
			}else {
				// With no new file, the previous image URL is kept for both the platform request
				// and the DB update.
				param.set("imgUrl", param.getString("oldImgUrl"));
			}
			
			String[] stampNoArray = param.getString("stampNo").split(",");
			String[] stampTypArray = param.getString("stampType").split(",");

			String mcntId = param.getString("mcntId");
			// mcntId comes from the request here, so a stamp already mapped to this store is
			// rejected (4.14), as is one mapped elsewhere (4.13).
			List<TAData> oldStampListAll = getStampListAll(param);
			List<TAData> stampList = new ArrayList<TAData>();
			for(int i = 0; i < stampNoArray.length; i++) {
				String stampNo = stampNoArray[i];
				if(StringUtils.isNotEmpty(stampNo)) {
					//DB조회 결과(유지,삭제할 스탬프), 오류 판단
					boolean isExist = false;
					boolean isAlreadyRegistered = false;
					for(TAData oldStampInfo : oldStampListAll) {
						if(StringUtils.equals(stampNo, oldStampInfo.getString("STAMP_NO"))) {
							if(!StringUtils.equals(mcntId, oldStampInfo.getString("MCNT_ID"))) {
								//타 가맹점 보유
								isExist = true;
							}
							else {
								//자신의 상점
								isAlreadyRegistered = true;
							}
							break;
						}				
					}
					if(isExist) {
						//오류 STEP2, 중복STEP1와 다르다. 
						logger.error("올바르지 않은 스탬프. 타매장에 매핑된 스탬프임 [" + stampNo + "]");
						throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.4.13") + "(" + stampNo + ")");
					}
					else if(isAlreadyRegistered) {
						logger.error("올바르지 않은 스탬프. 이미 등록 된 스탬프임 [" + stampNo + "]");
						throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.4.14") + "(" + stampNo + ")");
					}
	
					TAData stampInfo = new TAData(false);
					stampInfo.set("stampNo", stampNo);
					stampInfo.set("type", stampTypArray[i]);
					stampList.add(stampInfo);
				}
			}

			// All current stamp mappings are deleted first. The stored set then becomes exactly
			// the non-empty entries of platformStampNo, not of stampNo.
			cdao.delete("sm.deleteMcntStampList", param);
			
			List<TAData> httpStampList = new ArrayList<TAData>();

			String[] platformStampArray = param.getString("platformStampNo").split(",");

			for(String stampNo : platformStampArray){
				// Splitting an empty platformStampNo yields one empty entry. It is skipped,
				// leaving the store with no stamps.
				if(stampNo.length() != 0){
					TAData stampInfo = new TAData(false);
					stampInfo.set("stampNo", stampNo);
					httpStampList.add(stampInfo);

					//DB 업데이트 준비
					param.set("stampNo", stampInfo.getString("stampNo"));
					cdao.insert("sm.insertMcntStampInfo", param);
				}
			}
			
			//2.플랫폼 수정
			//Http 송수신용 구조체 생성
			TAData httpParams = new TAData();
			httpParams.set("platformId", prop.getProperty("platform.id"));
			httpParams.set("agentId", StringUtils.substring(param.getString("brndId") ,0,7));
			httpParams.set("brandId", param.getString("brndId"));
			httpParams.set("storeId", param.getString("mcntId"));
			httpParams.set("storeName", param.getString("mcntNm"));
			httpParams.set("status", param.getString("statCd"));
			httpParams.set("accountId", param.getString("accountId"));
			httpParams.set("address", param.getString("coordinateBrAdr"));
			httpParams.set("telNo", param.getString("telNo"));
			httpParams.set("imageUrl", param.getString("imgUrl"));

			// The stamps key is sent only when at least one stamp remains. An empty list is left
			// out of the request.
			if(httpStampList.size() > 0){
				httpParams.set("stamps", httpStampList);
			}
			//통신모듈 호출
			Communicater.communicateCMMServer("platform/stores/modify", HttpMethod.POST, httpParams);					    
			
			//3.DB수정
			cdao.insert("sm.updateMcntInfo", param);		
		} catch(BizException e) {
			throw e;
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}
	
	
	/**
	 * <p><b>[ Method ]</b>플랫폼 가맹점 정보 db 등록(수정,오류)</p>
	 * @param params
	 * @throws Exception
	 */			
	public void platformMcntUpdate(TAData params) throws Exception {
		try {
			// A database failure here is still reported as platform error E901.
			cdao.update("tp.updatePFMcntInfo", params);
		} catch(Exception e){
			logger.error("플랫폼 연동 처리 중 오류 발생!", e);
			throw new BizException("E901", PropUtil.prop("E901"));
		}
	}
	
	
	/**
	 * <p><b>[ Method ]</b>가맹점 스탬프 리스트 select</p>
	 * @param param
	 * @return List<TAData> 
	 * @throws Exception
	 */		
	public List<TAData> getStampListAll(TAData param) throws Exception {
		// No wrapping here: exceptions propagate raw, and the register and modify flows turn them
		// into E803.
		return cdao.selectList("sm.selectMcntStampListAll", param);
	}	
	
	/**
	 * <p><b>[ Method ]</b>상품 리스트 조회</p>
	 * @param param
	 * @return List<TAData> 
	 * @throws BizException
	 */	
	public List<TAData> selectGoodsList(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectGoodsList", param);
		} catch(Exception e) {
			logger.error("상품 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	
	/**
	 * <p><b>[ Method ]</b>상품 카운트 수 select</p>
	 * @param param
	 * @return int 
	 * @throws BizException
	 */	
	public int countGoodsList(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countGoodsList", param);
		} catch(Exception e) {
			logger.error("상품 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	
	/**
	 * <p><b>[ Method ]</b>상품 리스트 전체 조회</p>
	 * @param param
	 * @return List<TAData> 
	 * @throws BizException
	 */	
	public List<TAData> selectGoodsListForAll(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectGoodsListForAll", param);
		} catch(Exception e) {
			logger.error("상품 목록 전체 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}	
	
	/**
	 * <p><b>[ Method ]</b>상품 발송 상세 조회</p>
	 * @param param
	 * @return TAData 
	 * @throws BizException
	 */	
	public TAData selectLargeIssueReqInfo(TAData param) throws BizException {
		try {
			return cdao.select("tp.selectLargeIssueReqInfo", param);
		} catch(Exception e) {
			logger.error("상품 발송 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}		
	
}
