/*
 * Admin-side service bean that reads and writes channels, brands, merchants, goods, sales goods,
 * user accounts and report data. Most methods run a named mapper statement through CommonDao or
 * the typed TpDao and turn any failure into a BizException whose code follows the operation: E801
 * for lookups, E802 for inserts, E803 for updates and E804 for deletes, with the departures noted
 * at each method. Merchant and brand registration first uploads an image through FileUtil, then
 * posts the record to the platform through Communicater, and only then stores the id the platform
 * returns. Goods flows parse delimited form strings into rows and pass one TAData through every
 * step, so later statements read keys such as goodsCd, seqNo, setGoodsCd and chCd that earlier
 * statements or helpers wrote back into it. Public @Transactional entry points call the NoTran
 * helpers, so batch loops and multi-table writes commit or roll back together.
 */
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
import java.util.HashSet;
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

@Service("tp/Service")
public class TpService {
	
	private static final Logger logger = LoggerFactory.getLogger(SysService.class);	
	
	/**
	 * Generic DAO that runs a mapper statement by id with one parameter object. Nearly every
	 * method here goes through it, and several writes read generated values such as goodsCd and
	 * seqNo back out of the TAData they passed in.
	 */
	@Resource(name = "common/Dao")
	private CommonDao cdao;

	@Resource(name = "login/Dao")
	private LoginDao loginDao;
	
	/**
	 * Typed DAO used for the login-failure counters, the service-agent list and the report queries
	 * that return plain lists.
	 */
	@Resource(name = "tp/Dao")
	private TpDao tpDao;	
	
	/**
	 * Shared service used here for image uploads by slot index and for reading uploaded Excel
	 * sheets into TAData rows under the key names passed in.
	 */
	@Resource(name = "common/Service")
	private CommonService cService;
	
	/**
	 * Used in the sales-goods flows for pin extraction and pin registration, and for the change
	 * notice (updateNoti) sent after a sales goods is created or modified.
	 */
	@Resource(name = "pm/Service")
	private PmService pmService;

	/**
	 * Configuration read here: server.file.path, platform.id, client.service.id, client.agt.id and
	 * server.pwd.reset. A missing key gives null, which is concatenated into paths or sent in
	 * request bodies as is.
	 */
	@Resource(name = "config")
	Properties prop;		
		
	
	/**
	 * <p><b>[ Method ]</b> 서비스 담당사용자 조회</p>
	 * @param param
	 * @return List<TAData> 
	 * @throws Exception
	 */
	public List<TAData> getSelAgtList(TAData param) throws Exception {
		// Delegates straight to TpDao. Unlike the CommonDao-based methods, exceptions are not
		// wrapped, so callers see whatever the DAO throws.
		return tpDao.getSelAgtList(param);
	}
	
	/**
	 * <p><b>[ Method ]</b> 로그인 실패횟수 업데이트</p>
	 * @param param
	 * @throws Exception
	 */
	public void updateLoginFail(TAData param) throws Exception {
		// Writes the login failure counter through TpDao with no wrapping, so the caller decides
		// how a failure is reported.
		tpDao.updateLoginFail(param);
	}
	
	/**
	 * <p><b>[ Method ]</b> 로그인 실패횟수 리셋</p>
	 * @param param
	 * @throws Exception
	 */
	public void updateLoginErrReset(TAData param) throws Exception {
		// Goes through TpDao with no error mapping. resetPwdError further down instead runs the
		// CommonDao statement tp.updateLoginErrReset and wraps its errors as E801.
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
			// Any exception from the query is logged with its stack trace and replaced by E801,
			// which carries the localized message from PropUtil. Callers only ever see a
			// BizException, and the root cause is kept only in the log. The same pattern repeats
			// across the read methods below.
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
			// Runs the count statement with the same param object the list query takes, so the
			// filters in param decide both results. A failure becomes E801.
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
			// Brand list lookup with the usual E801 wrapping. countBrandList further down runs the
			// matching count statement.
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
			// Reads from statement tp.selectMcntList. The method name and the statement id differ,
			// so search for the statement id when changing the SQL.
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
			// Merchant count from tp.selectMcntCount, wrapped as E801 on any failure.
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
				// This first duplicate check runs before any upload or remote call. Every entry,
				// including the empty ones produced by ",,", is counted with sm.selectStampDupCnt.
				// The first count above zero aborts with E801 and the offending number appended in
				// parentheses.
				int dupCnt = cdao.selectInt("sm.selectStampDupCnt", stampNo);
				//스탬프 중복 체크 STEP1
				if(dupCnt > 0){
					// Thrown as a BizException, so the catch at the end passes it through
					// unchanged instead of mapping it to E803.
					throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.1.4.21") + "(" + stampNo + ")");
				}
			}
			
			//2.이미지 업로드
			//2-1경로 지정
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
			String subUrl = "merchant/";
			// The local directory under server.file.path is only created here, never written to.
			// The file itself is sent by FileUtil.uploadImangeS3 under the mcnt/ prefix.
			String savePath = prop.getProperty("server.file.path") + subUrl;
			prop.getProperty("s3.upload.bucket");
			prop.getProperty("s3.upload.path");
			// A non-blank imgUrl means a new image was picked, and after the upload the form value
			// is replaced by the URL the uploader returns. A blank imgUrl is sent to the platform
			// unchanged.
			if(!StringUtils.isBlank(param.getString("imgUrl"))){
				//2-2경로 생성
				File root = new File(savePath);
				if (!root.exists()) {
					root.mkdirs();
				}
	
				//2-3업로드
				MultipartFile file = multipartRequest.getFile("imgFile");
				// The extension is taken from the last dot onward, so "shop.logo.png" gives
				// ".png". With no dot, lastIndexOf returns -1 and StringUtils.substring counts
				// from the end, so "logo" gives "o".
				String OrgFileName = StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), "."));
				// The stored name is the DateUtil timestamp plus the extension. Two uploads that
				// get the same timestamp value produce the same name.
				String saveFileName = DateUtil.getCurrentDateTime12() + OrgFileName;
				FileUtil fs = new FileUtil();
				String fileurl = fs.uploadImangeS3(file, "mcnt/", saveFileName);
				param.set("imgUrl", fileurl);
			}
	
			//3.플랫폼 등록
			//Http 송수신용 구조체 생성
			TAData httpParams = new TAData();
			httpParams.set("platformId", prop.getProperty("platform.id"));
			// agentId is the first seven characters of brndId, so "ABCDEFG1234" gives "ABCDEFG".
			// StringUtils.substring returns a shorter id whole and keeps null as null.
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
			// The status code is fixed at "9" for every new store instead of being taken from the
			// form.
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
			// The storeId returned by the platform becomes mcntId. The ownership check below
			// compares against it, and both inserts at the end store it.
			String mcntId = result.getString("storeId");
			param.set("mcntId", mcntId);			

			// Reads every existing merchant-stamp mapping. param now carries the new mcntId, and
			// the loop below classifies each requested stamp against this list.
			List<TAData> oldStampListAll = getStampListAll(param);
			List<TAData> stampList = new ArrayList<TAData>();
			// Second check, separate from the count above; for each non-empty stamp, the first
			// mapping with the same STAMP_NO decides the outcome. A different MCNT_ID throws the
			// other-merchant message (1.4.21), and the same MCNT_ID throws the already-registered
			// message (1.4.22). No match lets the stamp through. The platform call has already
			// been made at this point, and the transaction rollback covers only database
			// statements.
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
						//오류 STEP2, 중복STEP1과 다르다. 
						logger.error("올바르지 않은 스탬프. 타매장에 매핑된 스탬프임 [" + stampNo + "]");
						throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.1.4.21") + "(" + stampNo + ")");
					}
					else if(isAlreadyRegistered) {
						logger.error("올바르지 않은 스탬프. 이미 등록 된 스탬프임 [" + stampNo + "]");
						throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.1.4.22") + "(" + stampNo + ")");
					}
	
					// Each accepted stamp is paired with the type at the same index of
					// stampTypArray.
					TAData stampInfo = new TAData(false);
					stampInfo.set("stampNo", stampNo);
					stampInfo.set("type", stampTypArray[i]);
					stampList.add(stampInfo);
				}
			}
			// param is reused as the insert parameter, so stampNo is overwritten on each pass.
			// After the loop it holds the last accepted stamp when sm.insertMcntInfo runs.
			for(TAData stampInfo : stampList) {
				param.set("stampNo", stampInfo.getString("stampNo"));
				cdao.insert("sm.insertMcntStampInfo", param);
			}

			// The merchant row is inserted last, after all its stamp rows, in the same
			// transaction.
			cdao.insert("sm.insertMcntInfo", param);
		} catch(BizException e) {
			// A BizException keeps its own code and message. Any other failure, including the
			// cast, index errors and remote-call errors, becomes E803 below.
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
		try{
			// The detail comes from the platform, not the database, and agentId and brandId are
			// prefixes of mcntId. For a 15-character id "AAAAAAABBBBCCCC", agentId is "AAAAAAA"
			// and brandId is "AAAAAAABBBB". Any failure, including a remote error, becomes E901.
			TAData httpParams = new TAData(false);
			httpParams.set("platformId", prop.getProperty("platform.id"));
			httpParams.set("agentId", StringUtils.substring(params.getString("mcntId"),0,7));
			httpParams.set("brandId", StringUtils.substring(params.getString("mcntId"),0,11));
			httpParams.set("storeId", params.getString("mcntId"));
			//통신모듈 호출
			TAData mcntInfo = Communicater.communicateCMMServer("platform/stores/detail", HttpMethod.POST, httpParams);
			// Returns the platform's response object as received.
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
				// Falls back to the stored image URL, so an edit without a new file keeps the
				// current image.
				param.set("imgUrl", param.getString("oldImgUrl"));
			}
			
			// Same index-matched stamp lists as registration, with the same String.split behaviour
			// on empty entries.
			String[] stampNoArray = param.getString("stampNo").split(",");
			String[] stampTypArray = param.getString("stampType").split(",");

			// Unlike registration, mcntId comes from the form, so a requested stamp already mapped
			// to this same merchant also throws. The message keys here are 4.13 and 4.14 instead
			// of 1.4.21 and 1.4.22.
			String mcntId = param.getString("mcntId");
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

			// All stamp rows of the merchant are deleted and then rebuilt from platformStampNo,
			// not from stampNo. The validated stampNo list only decides whether the edit may go
			// ahead.
			cdao.delete("sm.deleteMcntStampList", param);
			
			List<TAData> httpStampList = new ArrayList<TAData>();

			// platformStampNo is split with String.split, and the length check below skips the
			// empty entries that input like "A,,B" leaves.
			String[] platformStampArray = param.getString("platformStampNo").split(",");

			for(String stampNo : platformStampArray){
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
			// Modify request body. Unlike registration, it carries storeId and a status taken from
			// statCd, and only the fields listed here.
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

			// The stamps key is sent only when at least one platform stamp remains; otherwise it
			// is left out of the body entirely.
			if(httpStampList.size() > 0){
				httpParams.set("stamps", httpStampList);
			}
			//통신모듈 호출
			Communicater.communicateCMMServer("platform/stores/modify", HttpMethod.POST, httpParams);					    
			
			//3.DB수정
			cdao.insert("sm.updateMcntInfo", param);		
		} catch(BizException e) {
			// Lets the specific business error through; everything else is reported as E803 below.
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
			// Writes the platform-sync state of a merchant through tp.updatePFMcntInfo. Failures
			// are reported as E901, like the platform calls above.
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
		// Returns every merchant-stamp mapping matching param. Exceptions pass through unwrapped,
		// and the merchant flows map them in their own catch blocks.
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
			// Goods list for the filters in param; any failure becomes E801.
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
			// Count for the same filters as selectGoodsList; any failure becomes E801.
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
			// Unpaged variant of the goods list, read from tp.selectGoodsListForAll with the same
			// E801 wrapping.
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
			// Single-row lookup of an issue request through cdao.select; any failure becomes E801.
			return cdao.select("tp.selectLargeIssueReqInfo", param);
		} catch(Exception e) {
			logger.error("상품 발송 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}		
	

	/**
	 * <pre>
	 * [메소드명] 상품 정보 수정 
	 * [기능설명] 상품 정보 수정 
	 * &#64;param param 입력 데이터
	 * &#64;param request 요청 객체
	 * &#64;throws BizException 업무오류 처리
	 * </pre>
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void updateGoodsInfo(TAData param, HttpServletRequest request) throws BizException {

		// Each image slot n follows the same rule. When imgDivCd{n} is "F", a non-blank imgUrl{n}
		// means a new file for that slot is uploaded under goods/. Otherwise the typed URL
		// imgUrl_{n} is trimmed and used. In both cases a blank value falls back to oldImgUrl{n},
		// which is plain oldImgUrl for slot 0.
		if (StringUtils.equals("F", param.getString("imgDivCd"))) {
			if (!StringUtils.isBlank(param.getString("imgUrl"))) {
				// The slot index is passed as a string together with the goods/ prefix, and the
				// returned URL replaces the form value.
				String getImgUrl = cService.uploadImgFile("0", "goods/", request);
				param.set("imgUrl", getImgUrl);
			} else {
				param.set("imgUrl", param.getString("oldImgUrl"));
			}
		} else {
			if (!StringUtils.isBlank(param.getString("imgUrl_0"))) {
				// With any imgDivCd other than "F", an imgUrl_0 of "  a.png " stores "a.png" in
				// imgUrl.
				param.set("imgUrl", StringUtils.trim(param.getString("imgUrl_0")));
			} else {
				param.set("imgUrl", param.getString("oldImgUrl"));
			}
		}
		// [2] 이미지1
		if (StringUtils.equals("F", param.getString("imgDivCd1"))) {
			if (!StringUtils.isBlank(param.getString("imgUrl1"))) {
				String getImgUrl = cService.uploadImgFile("1", "goods/", request);
				param.set("imgDtlUrl", getImgUrl);
			} else {
				param.set("imgDtlUrl", param.getString("oldImgUrl1"));
			}
		} else {
			if (!StringUtils.isBlank(param.getString("imgUrl_1"))) {
				param.set("imgDtlUrl", StringUtils.trim(param.getString("imgUrl_1")));
			} else {
				param.set("imgDtlUrl", param.getString("oldImgUrl1"));
			}
		}
		// [3] 이미지2
		if (StringUtils.equals("F", param.getString("imgDivCd2"))) {
			if (!StringUtils.isBlank(param.getString("imgUrl2"))) {
				String getImgUrl = cService.uploadImgFile("2", "goods/", request);
				param.set("imgUrlDisp1", getImgUrl);
			} else {
				param.set("imgUrlDisp1", param.getString("oldImgUrl2"));
			}
		} else {
			if (!StringUtils.isBlank(param.getString("imgUrl_2"))) {
				param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_2")));
			} else {
				param.set("imgUrlDisp1", param.getString("oldImgUrl2"));
			}
		}
		// [4] 이미지3
		if (StringUtils.equals("F", param.getString("imgDivCd3"))) {
			if (!StringUtils.isBlank(param.getString("imgUrl3"))) {
				String getImgUrl = cService.uploadImgFile("3", "goods/", request);
				param.set("imgUrlDisp2", getImgUrl);
			} else {
				param.set("imgUrlDisp2", param.getString("oldImgUrl3"));
			}
		} else {
			if (!StringUtils.isBlank(param.getString("imgUrl_3"))) {
				param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_3")));
			} else {
				param.set("imgUrlDisp2", param.getString("oldImgUrl3"));
			}
		}
		// [5] 이미지4
		if (StringUtils.equals("F", param.getString("imgDivCd4"))) {
			if (!StringUtils.isBlank(param.getString("imgUrl4"))) {
				String getImgUrl = cService.uploadImgFile("4", "goods/", request);
				param.set("imgUrlDisp3", getImgUrl);
			} else {
				param.set("imgUrlDisp3", param.getString("oldImgUrl4"));
			}
		} else {
			if (!StringUtils.isBlank(param.getString("imgUrl_4"))) {
				param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_4")));
			} else {
				param.set("imgUrlDisp3", param.getString("oldImgUrl4"));
			}
		}
		// [6] 이미지5
		if (StringUtils.equals("F", param.getString("imgDivCd5"))) {
			if (!StringUtils.isBlank(param.getString("imgUrl5"))) {
				String getImgUrl = cService.uploadImgFile("5", "goods/", request);
				param.set("imgUrlDisp4", getImgUrl);
			} else {
				param.set("imgUrlDisp4", param.getString("oldImgUrl5"));
			}
		} else {
			if (!StringUtils.isBlank(param.getString("imgUrl_5"))) {
				param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_5")));
			} else {
				param.set("imgUrlDisp4", param.getString("oldImgUrl5"));
			}
		}
		// [7] 이미지6
		if (StringUtils.equals("F", param.getString("imgDivCd6"))) {
			if (!StringUtils.isBlank(param.getString("imgUrl6"))) {
				String getImgUrl = cService.uploadImgFile("6", "goods/", request);
				param.set("imgUrlDisp5", getImgUrl);
			} else {
				param.set("imgUrlDisp5", param.getString("oldImgUrl6"));
			}
		} else {
			if (!StringUtils.isBlank(param.getString("imgUrl_6"))) {
				param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_6")));
			} else {
				param.set("imgUrlDisp5", param.getString("oldImgUrl6"));
			}
		}	
		
		/**
		 * 기존 등록 상품 상세 이미지 일괄 삭제
		 */
		try {
			// Existing detail images with imgDivCd "3" and goodsDivCds "1" are deleted before they
			// are inserted again. Both keys stay in param, and the insert loop below reads them
			// back from there.
			param.set("imgDivCd", "3");
			param.set("goodsDivCds", "1");
			cdao.delete("pm.deleteGoodsImgInfo", param);
		} catch (Exception e) {
			logger.error("상품 상세 이미지 삭제 중 오류 발생!", e);

			throw new BizException("E804", PropUtil.prop("E804"));
		}

		// 상세 이미지 정보 등록
		String[] getImgUrl = { param.getString("imgUrlDisp1"),param.getString("imgUrlDisp2"),param.getString("imgUrlDisp3"),param.getString("imgUrlDisp4"),param.getString("imgUrlDisp5") };
		// The array always has five entries, so this check always passes. Blank entries are
		// skipped one by one, so three filled slots give three rows.
		if (getImgUrl.length > 0) {
			try {				
				for (String imgUrl : getImgUrl) {
					if (StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)) {
						TAData imgParam = new TAData(false);
						imgParam.set("goodsCd", param.getString("goodsCd"));
						imgParam.set("imgUrl", imgUrl);
						imgParam.set("imgDivCd", param.getString("imgDivCd"));
						imgParam.set("goodsDivCd", param.getString("goodsDivCds"));
						cdao.insert("pm.insertGoodsImgInfo", imgParam);
					}
				}

			} catch (Exception e) {
				logger.error("상품 상세 이미지 등록 중 오류 발생!", e);

				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}		

		// ====================================================================
		// 상품 정보
		// 상품 기본 정보 수정
		try {
			// useArray must be present, or toString() throws and the update ends as E803. Its
			// string form is stored as goodsUseCd.
			param.set("goodsUseCd", param.get("useArray").toString());
			
			/**
			 * 핀 생성 유형별 수량/연동 코드 정리
			 */
			if (StringUtils.equals(param.getString("pinNoCrteDivCd"), "0")) {
				param.remove("goodsTotCnt");
				param.remove("organLinkCd");
			} else if (StringUtils.equals(param.getString("pinNoCrteDivCd"), "1")) {
				param.remove("goodsTotCnt");
				param.remove("organLinkCd");
			} else if (StringUtils.equals(param.getString("pinNoCrteDivCd"), "2")) {
				param.set("goodsTotCnt", StringUtils.replace(param.getString("goodsTotCnt"), ",", ""));
				param.set("goodsRemainCnt", StringUtils.replace(param.getString("goodsTotCnt"), ",", ""));
				param.remove("organLinkCd");
			} else if (StringUtils.equals(param.getString("pinNoCrteDivCd"), "3")) {
				param.remove("goodsTotCnt");
			}
			
			// The update statement runs through cdao.insert; only the statement id decides which
			// SQL executes.
			cdao.insert("tp.updateGoodsInfo", param);
		} catch (Exception e) {
			logger.error("상품 수정 중 오류 발생!", e);

			throw new BizException("E803", PropUtil.prop("E803"));
		}
		// 채널 허가 상품 정보 삭제
		try {
			// Channel permissions are replaced wholesale: every row is deleted first, then rows
			// are created again from the submitted chArray values.
			cdao.delete("pm.deleteChPrmsGoodsInfo", param);
		} catch (Exception e) {
			logger.error("채널 허가 상품 삭제 중 오류 발생!", e);

			throw new BizException("E804", PropUtil.prop("E804"));
		}
		// 채널 허가 상품 정보 등록
		if (StringUtils.isNotBlank(param.get("chArray").toString())) {
			String[] getChCd = request.getParameterValues("chArray");
			try {
				for (int i = 1; i < getChCd.length; i++) {
					param.set("chCd", getChCd[i]);
					cdao.insert("pm.insertChPrmsGoodsInfo", param);
				}
			} catch (Exception e) {
				logger.error("채널 허가 상품 등록 중 오류 발생!", e);

				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		// ====================================================================
		// 상품 옵션 정보 수정
		// [1] 기존정보 삭제
		try {
			// Both the option header rows and the option value rows are deleted, so an edit always
			// writes the full option set again.
			cdao.delete("pm.deleteGoodsOptnInfo", param);
			cdao.delete("pm.deleteGoodsOptnDtlInfo", param);
		} catch (Exception e) {
			logger.error("기존 상품 옵션 삭제 중 오류 발생!", e);

			throw new BizException("E804", PropUtil.prop("E804"));
		}
		// [2] 옵션 정보 등록
		if (StringUtils.isNotBlank(param.getString("optnArray"))) {
			// optnArray holds options separated by ",", each written "name|values|desc|order" with
			// the values separated by "/". "Size|S/M/L|tall|1" gives one option row and three
			// value rows S, M and L. StringUtils.split drops empty fields, so "Size|S/M||1" gives
			// three fields, setList[3] fails and the edit ends as E802.
			String[] getList = StringUtils.split(param.getString("optnArray"), ",");

			try {
				for (int i = 0; i < getList.length; i++) {
					String[] setList = StringUtils.split(getList[i], "|");

					TAData optnParam = new TAData(false);
					// The option code is "OP" plus the statement's number padded to four digits,
					// so 7 gives "OP0007". A number of 10000 or more keeps all its digits.
					optnParam.set("optnCd", "OP" + String.format("%04d", cdao.selectInt("pm.selectGoodsOptnInfoByCd", param)));
					optnParam.set("optnNm", setList[0]);
					optnParam.set("optnDesc", setList[2]);
					optnParam.set("dispOrder", setList[3]);
					optnParam.set("goodsCd", param.getString("goodsCd"));
					optnParam.set("brndId", param.getString("brndId"));
					optnParam.set("regId", param.getString("regId"));
					cdao.insert("pm.insertGoodsOptnInfo", optnParam);

					// 옵션 상세 정보 등록
					String[] setDtlList = StringUtils.split(setList[1], "/");

					for (int j = 0; j < setDtlList.length; j++) {
						// The same optnParam is reused for every value row; only optnVal changes.
						optnParam.set("optnVal", setDtlList[j]);
						cdao.insert("pm.insertGoodsOptnDtlInfo", optnParam);
					}
				}
			} catch (Exception e) {
				logger.error("상품 옵션 정보 등록 중 오류 발생!", e);

				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		// ====================================================================
		// 추가 설명 수정
		// [1] 기존정보 삭제
		try {
			cdao.delete("pm.deleteGoodsAddDescInfo", param);
		} catch (Exception e) {
			logger.error("상품 추가 설명 삭제 중 오류 발생!", e);

			throw new BizException("E804", PropUtil.prop("E804"));
		}
		// [2] 추가설명 등록
		if (StringUtils.isNotBlank(param.getString("descArray"))) {
			// descArray holds entries separated by "^", each written "code|title|content". The
			// code "I" asks for a new code; any other code is stored as given.
			String[] getList = StringUtils.split(param.getString("descArray"), "^");

			try {
				for (int i = 0; i < getList.length; i++) {
					String[] setList = StringUtils.split(getList[i], "|");

					TAData descParam = new TAData(false);
					if (StringUtils.equals("I", setList[0])) {
						param.set("seqDivCd", "4");
						// pm.getSeqNoInfo runs as an insert and writes seqNo back into param for
						// seqDivCd "4". The new code is "DE" plus seqNo padded to four digits, so
						// 12 gives "DE0012". seqDivCd "4" stays in param afterwards.
						cdao.insert("pm.getSeqNoInfo", param);

						descParam.set("addDescCd", "DE" + StringUtils.leftPad(String.valueOf(param.getLong("seqNo")), 4, '0'));
					} else {
						descParam.set("addDescCd", setList[0]);
					}

					descParam.set("addDescTit", setList[1]);
					descParam.set("addDescCtnt", setList[2]);
					descParam.set("goodsCd", param.getString("goodsCd"));
					cdao.insert("pm.insertGoodsAddDescInfo", descParam);
				}
			} catch (Exception e) {
				logger.error("상품 추가 설명 등록 중 오류 발생!", e);

				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
        
       // 상품의 정보가 변경 되었음을 연동 채널 쪽으로 알린다.
       try {
       		// 상품이 적용된 채널 정보를 가져온다.
          	List<TAData> channelList = cdao.selectList("pm.selectSalesChannel", param.getString("goodsCd"));
                
			// 상품 변경을 알릴 판매상품 목록
			List<TAData> list = cdao.selectList("pm.selectSalesGoodsCd", param.getString("goodsCd"));
				
			logger.debug("등록된 판매상품 갯수 : " + list.size());
				
			// For every channel linked to the goods, a body of type "M" lists that channel's sales
			// goods, matched on CH_CD, with their GOODS_DIV and SALES_GOODS_CD. It is posted to
			// the channel URL from pm.selectChannelUrl, and a channel without a URL is skipped
			// with only a debug log.
			for (TAData channelInfo : channelList) {
    			TAData httpParam = new TAData();
    			httpParam.set("type", "M");
				List<TAData> goodsList = new ArrayList<TAData>();
				for (TAData info : list) {
					if( StringUtils.equals(info.getString("CH_CD"), channelInfo.getString("CH_CD"))) {
						TAData temp = new TAData();
						temp.set("goodsDiv", info.getString("GOODS_DIV"));
						temp.set("salesGoodsCd", info.getString("SALES_GOODS_CD"));
						goodsList.add(temp);
					}
				}
				httpParam.set("goodsList", goodsList);
				httpParam.set("chCd", channelInfo.getString("CH_CD"));
				
        		String url = cdao.selectString("pm.selectChannelUrl", channelInfo.getString("CH_CD")); // URL 가져옴
        		// isBlank already covers the empty case, so this is true for null, "" and
        		// whitespace-only URLs.
        		if(StringUtils.isEmpty(url) || StringUtils.isBlank(url)) {
        			logger.debug("연동 목록에서 찾을수 없어 상품 변경 알림을 하지 않음.");
        		}else {
					logger.debug("상품이 변경된 것을 알림 URL : " + url);
					Communicater.communicatMALLServer(url, HttpMethod.POST, httpParam);
				}
    		}
		}catch(Exception e) {
			// Any failure while notifying becomes E802 with message 2.3.16 and the cause is not
			// logged. The failure can be a lookup error or one channel's HTTP error. The
			// transaction then rolls back every goods change made above, but channels notified
			// before the failure have already received their call.
			throw new BizException("E802", PropUtil.prop("sc.msg.alt.menu.2.3.16"));
		}
	}

	/**
	 * <pre>
	 * [메소드명] 상품 정보 등록 
	 * [기능설명] 상품 정보 등록 
	 * &#64;param param 입력 데이터
	 * &#64;param request 요청 객체
	 * &#64;throws BizException 업무오류 처리
	 * </pre>
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void insertGoodsInfo(TAData param, HttpServletRequest request) throws BizException {

		// 일괄 등록이면 dupGoodsCnt 만큼 반복 등록
		if (StringUtils.equals("R", param.getString("flagBatch"))) {
			// With flagBatch "R", the same param is inserted dupGoodsCnt times in one transaction,
			// and a count of zero or less inserts nothing. Each pass changes param, so an "F" slot
			// whose imgUrl now holds the uploaded URL uploads the file again on the next pass. The
			// brand insert also repeats on every pass.
			for (int i = 0; i < param.getInt("dupGoodsCnt"); i++) {
				this.insertGoodsInfoNoTran(param, request);
			}
		} else {
			// Any other flagBatch value inserts exactly once, with the same transaction boundary.
			this.insertGoodsInfoNoTran(param, request);
		}
	}


	/**
	 * 상품 등록
	 */
	public void insertGoodsInfoNoTran(TAData param, HttpServletRequest request) throws BizException {
		// 브랜드 정보 등록
		String[] getBrand = StringUtils.split(param.getString("brandArray"), "|");
		
		// brandArray is "brndId|brndNm|divCd|svrKey|scKey" with an optional sixth image field.
		// Fewer than five fields throws an index error outside any try, so it leaves as an
		// unchecked exception and the calling transaction rolls back.
		logger.debug("brand length : "+getBrand.length);
		logger.debug("brand : "+getBrand.toString());
		
		TAData brandParam = new TAData(false);
		brandParam.set("brndId", getBrand[0]);			//	브랜드ID
		brandParam.set("brndNm", getBrand[1]);			//	브랜드명
		brandParam.set("divCd", getBrand[2]);			//	구분코드
		brandParam.set("svrKey", getBrand[3]);			//	서버 키값
		brandParam.set("scKey", getBrand[4]);			//	SC 키값
		brandParam.set("regId", param.getString("regId"));				//	등록자
		// Only exactly six fields carry an image; five or seven fields leave imgUrl empty.
		if(getBrand.length == 6){
			brandParam.set("imgUrl", getBrand[5]);			//	이미지 경로
		}else{
			brandParam.set("imgUrl", "");					//	이미지 경로
		}
		// agtId is the first seven characters of the brand id, as in the merchant flows.
		brandParam.set("agtId", StringUtils.substring(getBrand[0], 0, 7));						//	대행사 ID : 브랜드ID 앞의 7자리
		
		try {
			// A brand row is written for every goods insert; what happens for a brand id that
			// already exists is up to the tp.insertBrandInfo statement. After success param.brndId
			// is set, so the option rows below carry it.
			cdao.insert("tp.insertBrandInfo", brandParam);
			param.set("brndId", getBrand[0]);
		} catch (Exception e) {
			logger.error("브랜드 등록 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
		
		// Img Url Setting
		if(StringUtils.equals("F", param.getString("imgDivCd"))){
			if(!StringUtils.isBlank(param.getString("imgUrl"))){
				String getImgUrl = cService.uploadImgFile("0", "goods/", request);
				
				param.set("imgUrl", getImgUrl);
			}
		}else{
			if(!StringUtils.isBlank(param.getString("imgUrl_0"))){
				param.set("imgUrl", StringUtils.trim(param.getString("imgUrl_0")));
			}
		}
		if(StringUtils.equals("F", param.getString("imgDivCd1"))){
			if(!StringUtils.isBlank(param.getString("imgUrl1"))){
				String getImgUrl = cService.uploadImgFile("1", "goods/", request);
				
				param.set("imgDtlUrl", getImgUrl);
			}
		}else{
			if(!StringUtils.isBlank(param.getString("imgUrl_1"))){
				param.set("imgDtlUrl", StringUtils.trim(param.getString("imgUrl_1")));
			}
		}
		if(StringUtils.equals("F", param.getString("imgDivCd2"))){
			if(!StringUtils.isBlank(param.getString("imgUrl2"))){
				String getImgUrl = cService.uploadImgFile("2", "goods/", request);
				
				param.set("imgUrlDisp1", getImgUrl);
			}
		}else{
			if(!StringUtils.isBlank(param.getString("imgUrl_2"))){
				param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_2")));
			}
		}
		if(StringUtils.equals("F", param.getString("imgDivCd3"))){
			if(!StringUtils.isBlank(param.getString("imgUrl3"))){
				String getImgUrl = cService.uploadImgFile("3", "goods/", request);
				
				param.set("imgUrlDisp2", getImgUrl);
			}
		}else{
			if(!StringUtils.isBlank(param.getString("imgUrl_3"))){
				param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_3")));
			}
		}
		if(StringUtils.equals("F", param.getString("imgDivCd4"))){
			if(!StringUtils.isBlank(param.getString("imgUrl4"))){
				String getImgUrl = cService.uploadImgFile("4", "goods/", request);
				
				param.set("imgUrlDisp3", getImgUrl);
			}
		}else{
			if(!StringUtils.isBlank(param.getString("imgUrl_4"))){
				param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_4")));
			}
		}
		if(StringUtils.equals("F", param.getString("imgDivCd5"))){
			if(!StringUtils.isBlank(param.getString("imgUrl5"))){
				String getImgUrl = cService.uploadImgFile("5", "goods/", request);
				
				param.set("imgUrlDisp4", getImgUrl);
			}
		}else{
			if(!StringUtils.isBlank(param.getString("imgUrl_5"))){
				param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_5")));
			}
		}
		if(StringUtils.equals("F", param.getString("imgDivCd6"))){
			if(!StringUtils.isBlank(param.getString("imgUrl6"))){
				String getImgUrl = cService.uploadImgFile("6", "goods/", request);
				
				param.set("imgUrlDisp5", getImgUrl);
			}
		}else{
			if(!StringUtils.isBlank(param.getString("imgUrl_6"))){
				param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_6")));
			}
		}
		// 상품 Insert
		String goodsCd = "";
		try {
			// useArray must exist in param, or toString() throws and the insert ends as E802.
			// organLinkCd is kept only for pin creation type "3".
			param.set("goodsUseCd", param.get("useArray").toString());
			if(!StringUtils.equals(param.getString("pinNoCrteDivCd"), "3")){
				param.remove("organLinkCd");
			}
				
			// goodsCd is read back from param after the insert, so the insert statement must fill
			// it in. Everything below keys on that value.
			cdao.insert("tp.insertGoodsInfo", param);
			goodsCd = param.getString("goodsCd");
			
		} catch (Exception e) {
			logger.error("상품 등록 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
		
		if(logger.isInfoEnabled())
			logger.info("# 생성된 상품 코드 [ " + goodsCd + " ]");
			
		// goods 상세 이미지 입력
		String[] getImgUrl = {param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"), param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")};
	
		// Detail images are written with the fixed pair imgDivCd "3" and goodsDivCd "1", the same
		// pair that updateGoodsInfo deletes and rebuilds.
		if(getImgUrl.length > 0){
			try {
				for (String imgUrl : getImgUrl) {
					if (StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)) {
						TAData imgParam = new TAData(false);
						imgParam.set("goodsCd", param.getString("goodsCd"));
						imgParam.set("imgUrl", imgUrl);
						imgParam.set("imgDivCd", "3");		//	이미지 구분코드
						imgParam.set("goodsDivCd", "1");
						
						cdao.insert("pm.insertGoodsImgInfo", imgParam);
					}
				}
			} catch (Exception e) {
				logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		// 채널 허가 상품 등록
		if(StringUtils.isNotBlank(param.get("chArray").toString())){
			String[] getChCd = request.getParameterValues("chArray");
			
			try{
				for (int i = 1; i < getChCd.length; i++) {
					TAData prmsParam = new TAData(false);
					prmsParam.set("chCd", getChCd[i]);
					prmsParam.set("goodsCd", goodsCd);
					
					param.set("chCd", getChCd[i]);

					cdao.insert("pm.insertChPrmsGoodsInfo", prmsParam);
				}
			} catch (Exception e) {
				logger.error("채널 허가 상품 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		// 상품 옵션 정보 등록
		if(StringUtils.isNotBlank(param.getString("optnArray"))){
			// Same option format as updateGoodsInfo, comma-separated options with "|" fields and
			// "/" values, and the same failure when an empty field shifts the indices.
			String[] getList = StringUtils.split(param.getString("optnArray"), ",");
			String[] setList;
			
			try {
				for (int i = 0; i < getList.length; i++) {
					setList = StringUtils.split(getList[i], "|"); 	// 0 : 옵션명, 1 : 옵션값, 2 : 설명, 3 : 정렬
					
					// 1. 옵션명
					TAData optnParam = new TAData(false);
					
					optnParam.set("optnCd", ("OP" + String.format("%04d", cdao.selectInt("pm.selectGoodsOptnInfoByCd"))));	// 상품 옵션 코드
					optnParam.set("optnNm", setList[0]);
					optnParam.set("optnDesc", setList[2]);
					optnParam.set("dispOrder", setList[3]);
					optnParam.set("goodsCd", param.getString("goodsCd"));
					optnParam.set("brndId", param.getString("brndId"));
					optnParam.set("regId", param.getString("regId"));
					
					cdao.insert("pm.insertGoodsOptnInfo", optnParam);
					
					// 2. 옵션값
					String[] setDtlList;
					setDtlList = StringUtils.split(setList[1], "/");
					
					for (int j = 0; j < setDtlList.length; j++) {
						optnParam.set("optnVal", setDtlList[j]);
						
						cdao.insert("pm.insertGoodsOptnDtlInfo", optnParam);
					}
				}
			} catch (Exception e) {
				logger.error("상품 옵션 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		// 추가 설명 등록
		if(StringUtils.isNotBlank(param.getString("descArray"))){
			// Same description format and "I" rule as updateGoodsInfo. seqDivCd "4" and the new
			// seqNo stay in param afterwards, where a later sales-goods step can see them.
			String[] getList = StringUtils.split(param.getString("descArray"), "^");
			
			String[] setList;
			try {
				for (int i = 0; i < getList.length; i++) {
					setList = StringUtils.split(getList[i], "|");
					TAData descParam = new TAData(false);
					
					if(StringUtils.equals("I", setList[0])){
						param.set("seqDivCd", "4");
						cdao.insert("pm.getSeqNoInfo", param);
						
						descParam.set("addDescCd", ("DE" + StringUtils.leftPad(String.valueOf(param.getLong("seqNo")), 4, '0')));
					}else{
						descParam.set("addDescCd", setList[0]);
					}
				
					descParam.set("addDescTit", setList[1]);
					descParam.set("addDescCtnt", setList[2]);
					descParam.set("goodsCd", param.getString("goodsCd"));
					
					cdao.insert("pm.insertGoodsAddDescInfo", descParam);
				}
			} catch (Exception e) {
				logger.error("상품 추가 설명 등록 중 오류 발생!", e);
				logger.error("### DescList Cnt : " + getList.length);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		
	}
	
	/**
	 * 판매 기간별 상품 및 판매 상품 정보 등록
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void insertGoodsInfoWithSalesGoodsInfo(TAData param, HttpServletRequest request) throws BizException{
		// salesDtArray lists sales periods separated by ",", each written "start^end". For each
		// period a new goods row is inserted, then a "G" sales goods is built from that goods code
		// and its purchase and supply prices. "S1^E1,S2^E2" gives two goods and two sales goods,
		// and a period without "^" leaves setSalesDt[1] out of range.
		String[] getSalesDt = StringUtils.split(param.getString("salesDtArray"), ",");
			
		List<TAData> setGoodsList = new ArrayList<TAData>();
		
			for (int i = 0; i < getSalesDt.length; i++) {
				
				// 상품 정보 등록
				insertGoodsInfoNoTran(param, request);
				
				String[] setSalesDt = StringUtils.split(getSalesDt[i], "^");
				
				param.set("salesStDt", setSalesDt[0]);
				param.set("salesEnDt", setSalesDt[1]);
				// 상품 판매가 정보 등록
				param.set("divCd", "G");
				param.set("goodsArray", param.getString("goodsCd"));
				param.set("extCnt", 0);
				
				// goodsArray becomes a single entry "goodsCd^purcPrice^supyPrice", such as
				// "G001^1000^900", replacing the value set just above.
				String goodsArray = param.getString("goodsCd")+"^"+param.getString("purcPrice")+"^"+param.getString("supyPrice");
				param.set("goodsArray", goodsArray);
				insertSalGoodsInfoNoTran(param, request);
			
				TAData salGoodsInfo = new TAData(false);
				// setGoodsCd, written into param by insertSalGoodsInfoNoTran, is collected for
				// each period, so the pins can be split across the periods in order.
				salGoodsInfo.set("salGoodsCd", param.getString("setGoodsCd"));
				setGoodsList.add(salGoodsInfo);
			}
			// For pin creation type "2", the uploaded pin sheet is spread over all periods.
			// flagPinDiv "T" selects that mode, and loopCnt is the number of periods.
			if(StringUtils.equals("2", param.getString("pinNoCrteDivCd"))){
				param.set("flagPinDiv", "T");
				param.set("loopCnt", getSalesDt.length);
				insertOrganPinNoInfo(param, request, setGoodsList);
			}
		
	}
	
	/**
	 * 제휴핀 엑셀 업로드 등록
	 */
	public void insertOrganPinNoInfo(TAData param, HttpServletRequest request, List<TAData> goodsList) throws BizException{
		// Pins come from the multipart file "upload", and each row is read into pinNo, etcInfo and
		// goodsCd.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile excelFile = multipartRequest.getFile("upload");
		
		String[] keys = {"pinNo", "etcInfo", "goodsCd"};
		List<TAData> excelList = cService.uploadExcel(keys, excelFile);
		
		// 판매 기간별 상품마다 상품 수량만큼 핀 등록
		if(StringUtils.equals("T", param.getString("flagPinDiv"))){
			logger.info("flagPinDiv :: T");
			// In period mode the sheet must hold exactly loopCnt * goodsTotCnt rows. With 2
			// periods and goodsTotCnt "1,000", it needs 2000 rows: rows 0 to 999 go to the first
			// sales goods and rows 1000 to 1999 to the second. A non-numeric goodsTotCnt fails
			// Integer.parseInt outside the try block.
			int loopCnt = param.getInt("loopCnt");
			int goodsCnt = Integer.parseInt(StringUtils.replace(param.getString("goodsTotCnt"), ",", ""));
			int targetCnt = excelList.size();
			
			logger.info("#LoopCnt[ " + loopCnt + " ] #GoodsCnt[ " + goodsCnt + " ] #TargetCnt[ " + targetCnt + " ]");
			
			if(loopCnt * goodsCnt != targetCnt){
				logger.error("업로드 데이터가 정확하지 않습니다.");
				logger.error("### Loop Cnt : " + loopCnt);
				logger.error("### Goods Cnt : " + goodsCnt);
				logger.error("### Target Cnt : " + targetCnt);
				// A wrong row count is rejected with F998 before any pin is written.
				throw new BizException("F998", PropUtil.prop("F998"));
			}
			
			try {
				for (int i = 0; i < loopCnt; i++) {
					logger.info("#SalGoodsCdInfo :" + goodsList.get(i));
					TAData excelParam = new TAData(false);
					excelParam.set("chCd", param.getString("chCd"));
					excelParam.set("issueYn", "N");
					excelParam.set("regId", param.getString("regId"));
					excelParam.set("goodsCd", goodsList.get(i).getString("salGoodsCd"));
					
					// The row window for period i is [i*goodsCnt, (i+1)*goodsCnt). excelParam is
					// reused, and only pinNo and etcInfo change from row to row.
					for (int j = i * goodsCnt; j < (i + 1) * goodsCnt; j++) {
						logger.info("#ResetCnt[ " + (i * goodsCnt) + " ] #MaxCnt[ " + ((i + 1) * goodsCnt) + " ] #Seq[ " + j + " ]");
						excelParam.set("pinNo", excelList.get(j).getString("pinNo"));
						excelParam.set("etcInfo", excelList.get(j).getString("etcInfo"));
						
						// A pin that already exists stops the whole upload. The BizException
						// raised here is caught below and raised again as F998.
						if(cdao.selectInt("pm.duplicateOrganPinNoInfo", excelParam) >= 1){
							throw new BizException("F998", PropUtil.prop("F998"));
						}
						cdao.insert("pm.insertOrganPinNoInfo", excelParam);
					}
				}
				// Returning here keeps period mode out of the per-goods path below.
				return;
			} catch (Exception e) {
				logger.error("제휴핀 등록 중 오류 발생!", e);
				throw new BizException("F998", PropUtil.prop("F998"));
			}
		}
		
		logger.info("flagPinDiv :: !T");
		
		// 상품코드별 업로드 핀 수량 집계
		List<String> getGoodsCdList = new ArrayList<String>();
		// Outside period mode, each row is assigned to a goods code. For divCd "G" every row
		// belongs to param.goodsCd; otherwise it belongs to the row's own goodsCd.
		for (TAData excelInfo : excelList) {
			if(StringUtils.equals("G", param.getString("divCd"))){
				getGoodsCdList.add(param.getString("goodsCd"));
				continue;
			}
			getGoodsCdList.add(excelInfo.getString("goodsCd"));
		}
		
		// HashSet removes duplicates in no fixed order. cntGoodsCdList is filled in the same
		// order, so index i of both lists always refers to the same goods code.
		List<String> setGoodsCdList = new ArrayList<String>(new HashSet<String>(getGoodsCdList));
		List<String> cntGoodsCdList = new ArrayList<String>();
		
		for (int i = 0; i < setGoodsCdList.size(); i++) {
			int tarCnt = 0;
			for (int j = 0; j < excelList.size(); j++) {
				if(StringUtils.equals(setGoodsCdList.get(i), excelList.get(j).getString("goodsCd"))){
					tarCnt++;
				}
			}
			// For "G" the count is the whole sheet size. Otherwise rows are counted per code, so
			// row codes A, A, B give A=2 and B=1.
			if(StringUtils.equals("G", param.getString("divCd"))){
				cntGoodsCdList.add(String.valueOf(excelList.size()));
			}else{
				cntGoodsCdList.add(String.valueOf(tarCnt));
			}
		}
		
		// 상품 총 수량과 업로드 핀 수량 비교
		if(param.getInt("pinNoRegDivCd") != 2){
			for (int i = 0; i < setGoodsCdList.size(); i++) {
				int goodsTotCnt = 0;
				try {
					goodsTotCnt = cdao.selectInt("pm.selectGoodsInfoByGoodsTotCnt", setGoodsCdList.get(i));
				} catch (Exception e) {
					logger.error("등록된 제휴핀 대상 수 조회 중 오류 발생!", e);
					throw new BizException("E801", PropUtil.prop("E801"));
				}
				
				int getGoodsCnt = Integer.parseInt(cntGoodsCdList.get(i));
				if(getGoodsCnt != goodsTotCnt){
					logger.error("업로드 데이터가 정확하지 않습니다.");
					logger.error("### Setting GoodsCd : " + setGoodsCdList);
					logger.error("### Upload PinCnt : " + cntGoodsCdList);
					logger.error("### Target Cnt : " + goodsTotCnt);
					throw new BizException("F998", PropUtil.prop("F998"));
				}
			}
		}
		
		try {
			for (TAData excelParam : excelList) {
				excelParam.set("chCd", param.getString("chCd"));
				excelParam.set("issueYn", "N");
				excelParam.set("regId", param.getString("regId"));
				
				// The target code for each row: "G" uses setGoodsCd. pinNoRegDivCd 1 keeps the
				// row's code and stores chBookGoodsCd as gbnCd. 2 uses chBookGoodsCd for every
				// row, and any other value keeps the row's code.
				if(StringUtils.equals("G", param.getString("divCd"))){
					excelParam.set("goodsCd", param.getString("setGoodsCd"));
				}else if(param.getInt("pinNoRegDivCd") == 1){
					excelParam.set("goodsCd", excelParam.getString("goodsCd"));
					excelParam.set("gbnCd", param.getString("chBookGoodsCd"));
				}else if(param.getInt("pinNoRegDivCd") == 2){
					excelParam.set("goodsCd", param.getString("chBookGoodsCd"));
				}
				
				// Rows are inserted one at a time, so the pins before a duplicate are already
				// written when the duplicate raises E802. They are undone only when a
				// transactional caller rolls back, as insertGoodsInfoWithSalesGoodsInfo does.
				if(cdao.selectInt("pm.duplicateOrganPinNoInfo", excelParam) < 1){
					cdao.insert("pm.insertOrganPinNoInfo", excelParam);
					continue;
				}
				logger.error("중복된 핀");
				throw new BizException("E802", PropUtil.prop("E802"));
			}
			// Every row passed the duplicate check and was inserted.
			return;
		} catch (Exception e) {
			logger.error("제휴핀 등록 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
	}
	
	/**
	 * 판매 상품 정보 등록
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void insertSalGoodsInfo(TAData param, HttpServletRequest request) throws BizException{
		// Transactional wrapper, so a standalone sales goods registration commits or rolls back as
		// one unit. Batch callers call the NoTran method directly inside their own transaction.
		insertSalGoodsInfoNoTran(param, request);
	}
	

	/**
	 * seqDivCd follows divCd: G gives "1", B gives "2" and D gives "3". Any other divCd leaves the
	 * value param already holds, such as "4" left by a description insert earlier in the same
	 * request.
	 */
	public void insertSalGoodsInfoNoTran(TAData param, HttpServletRequest request) throws BizException {
		//상품코드 생성 - 처리구분+당일날짜6자리+일련번호5자리
			if(StringUtils.equals("G", param.getString("divCd"))) 
				param.set("seqDivCd", "1");
			else if(StringUtils.equals("B", param.getString("divCd"))) 
				param.set("seqDivCd", "2");
			else if(StringUtils.equals("D", param.getString("divCd"))) 
				param.set("seqDivCd", "3");
			try {
				// Runs as an insert that writes seqNo back into param, and the code built below
				// depends on it.
				cdao.insert("pm.getSeqNoInfo", param);
			}catch(Exception e) {
				logger.error("채널 상품 코드 생성 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}

		
		// The sales goods code is divCd, then the six-digit current date from DateUtil, then seqNo
		// padded to five digits. divCd "G" with seqNo 42 gives "G", the date, then "00042". A
		// seqNo of 100000 or more makes the code longer.
		String setGoodsCd = 	new StringBuilder()
										.append(StringUtils.trimToEmpty(param.getString("divCd")))
										.append(DateUtil.getCurrentDate6())
										.append(StringUtils.leftPad(String.valueOf(param.getLong("seqNo")),5,'0'))
										.toString();	
		
		// setGoodsCd stays in param after this method returns, where callers collect it.
		param.set("setGoodsCd", setGoodsCd);

		logger.info(new StringBuilder().append("생성된 판매 상품 코드 [ ").append(setGoodsCd).append(" ]").toString());
		
		if(StringUtils.equals(param.getString("sendYn"), "N"))
			param.set("sendDivCd", "0"); //메시지전송안함일때 상품메시지 전송구분코드 '0'

		
		// 상품 코드영역에 저장된배열을 나누고
		// 매입가와 공급가가 배열형태로 들어있는것을 나눈다
		
		//상품코드^매입가^공급가 형태의 항목이 ':' 로 구분되어 넘어오기때문에 파싱 필요.
		String[] 		getList = StringUtils.split(StringUtils.trimToEmpty(param.getString("goodsArray")), ":");
		// goodsArray entries are separated by ":", each written "goodsCd^purcPrice^supyPrice",
		// except deals, whose entries are bare codes. "G1^100^90:G2^200^180" gives goods G1 and G2
		// with prices 100/90 and 200/180. An entry with fewer than three fields throws an index
		// error outside any try.
		List<String>	getGoodsList = new ArrayList<String>();	
		List<String>	getPurcPrice = new ArrayList<String>();
		List<String>	getSupyPrice = new ArrayList<String>();
		
		if(!StringUtils.equals(param.getString("divCd"), "D")) {
       	  for(int i=0; i<getList.length; i++) {
       		 getGoodsList.add(StringUtils.split(getList[i], "^")[0]);
       		 if(getList[i]!=null ) {
       			getPurcPrice.add(StringUtils.split(getList[i], "^")[1]);
       			getSupyPrice.add(StringUtils.split(getList[i], "^")[2]);
       		 }
       	  } 
		}
		else {
	        for (String code : getList) {
	            getGoodsList.add(code);
	        }
		}

		if(StringUtils.equals("G", param.getString("divCd"))) {      	 
            // Pin creation type "5" draws pinCnt pins from pmService for the first "|" field of
            // bsnDiv and registers them under the new code with an empty parent code. A
            // BizException during extraction keeps its own code and message.
            if(StringUtils.equals("5", param.getString("pinNoCrteDivCd"))) {
            	 TAData pinParam;
            	 List<TAData> pinList;
          	    	try {
          	    		pinParam = new TAData(false);
                	    pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
                	    pinParam.set("pinCnt", param.getInt("pinCnt"));
                	    pinParam.set("mngId", param.getString("regId"));
                	    pinParam.set("pinStat", (StringUtils.equals("Y", param.getString("qcYn")) ? "2" : "3"));
                	    pinList = pmService.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
          	    	}
          	    	catch(BizException e) {
                	 logger.error("핀 추출중 오류 발생!", e);
                	 throw new BizException(e.getErrorCode(), e.getMessage());    	    		
          	    	}
          	    	catch(Exception e) {
               	 logger.error("핀 추출 중 오류 발생!", e);
               	 throw new BizException("E802", PropUtil.prop("E802"));
          	    	}
          	    	
          	    	try {
              	    	// Any registration error becomes E802.
              	    	pmService.insertOrganPinInfo(param.getString("chCd"), setGoodsCd, "", param.getString("regId"), pinList);	
          	    	}
          	    	catch(Exception e) {
                 	 logger.error("핀 등록 중 오류 발생!", e);
                 	 throw new BizException("E802", PropUtil.prop("E802"));
          	    	}
            }	//---------------------------  end 핀 추출 --------------------  
			// A general sales goods holds one goods only. The first entry's code and prices are
			// copied into param and any further entries are ignored; an empty goodsArray fails
			// here with an index error.
			param.set("chGoodsCd", setGoodsCd);

			param.set("goodsCd", getGoodsList.get(0));
			param.set("purcPrice", getPurcPrice.get(0));
			param.set("supyPrice", getSupyPrice.get(0));

			
			//상품 등록
			try {
				cdao.insert("tp.insertChGoodsInfo", param);
			} catch (Exception e) 
			{
				logger.error("채널 상품 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}  

			
		} else if(StringUtils.equals("B", param.getString("divCd"))) {
			
			// Book sales goods: slot 0 fills imgUrl and slots 4 to 8 fill imgUrlDisp1 to
			// imgUrlDisp5, uploaded under books/ with no old-image fallback on creation.
			param.set("chBookGoodsCd", setGoodsCd);

			/* ----------------북 상품 썸네일, 상세이미지 등록 S----------------- */
			if(StringUtils.equals("F", param.getString("imgDivCd"))) {
				//Servlet file upload 처리과정 
				if(!StringUtils.isBlank(param.getString("imgUrl"))) {
					String getImgUrl = cService.uploadImgFile("0", "books/", request);
					param.set("imgUrl", getImgUrl);
				}
			} else {
				//직접입력 및 URL 체크일 경우
				if(!StringUtils.isBlank(param.getString("imgUrl_0")))
					param.set("imgUrl", StringUtils.trim(param.getString("imgUrl_0")));
			}

			
			//정보영역 메인 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd4"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl4"))) {
					String getImgUrl = cService.uploadImgFile("4", "books/", request);
					param.set("imgUrlDisp1", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_4")))
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
			}
			
			//정보영역 목록 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd5"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl5"))) {
					String getImgUrl = cService.uploadImgFile("5", "books/", request);
					param.set("imgUrlDisp2", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_5")))
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
			}

			//정보영역 텍스트 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd6"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl6"))) {
					String getImgUrl = cService.uploadImgFile("6", "books/", request);
					param.set("imgUrlDisp3", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_6")))
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
			}

			//상품 표지 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd7"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl7"))) {
					String getImgUrl = cService.uploadImgFile("7", "books/", request);
					param.set("imgUrlDisp4", getImgUrl);
				}
			} else {                                                
				if(!StringUtils.isBlank(param.getString("imgUrl_7")))
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
			}

			//상품 뒷면 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd8"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl8"))) {
					String getImgUrl = cService.uploadImgFile("8", "books/", request);
					param.set("imgUrlDisp5", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_8")))
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
			}
			
			String[] getImgUrl = {param.getString("imgUrlDisp1"),
									  param.getString("imgUrlDisp2"),
									  param.getString("imgUrlDisp3"),
									  param.getString("imgUrlDisp4"),
									  param.getString("imgUrlDisp5")};

			//상품 상세 이미지 등록
			if(getImgUrl.length > 0) {
				// Book detail images use imgDivCd "2" and goodsDivCd "2", keyed by the new book
				// code, distinct from the "3"/"1" pair used for plain goods.
				try {
					for (String imgUrl : getImgUrl) {
						if(StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)) {
							TAData imgParam = new TAData(false);
							imgParam.set("goodsCd", param.getString("chBookGoodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", "2");
							imgParam.set("goodsDivCd", "2");
							cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				} catch (Exception e) {
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
			/* ----------------북 상품 썸네일, 메인 이미지 등록 E----------------- */

			//복합상품인 경우 상품갯수 세팅       
			if(StringUtils.equals("1", param.getString("goodsDivCd")))
				param.set("goodsCnt", getGoodsList.size());


            // pinTotCnt defaults to "0" and takes pinCnt only for registration type "2". goodsCnt,
            // set just above, is the number of parsed goods entries when goodsDivCd is "1".
            param.set("pinTotCnt", "0");
			if(StringUtils.equals("2", param.getString("pinNoRegDivCd"))) 
				param.set("pinTotCnt", param.getString("pinCnt"));

           
			
			//기관핀일 경우 핀추출,기관용 핀 등록
  	         if(StringUtils.equals("5", param.getString("pinNoCrteDivCd")) ) {
                 // With creation type "5", registration type "2" draws one batch of pinCnt pins
                 // for the whole book under the book code. Type "1" instead draws one batch per
                 // component inside the detail loop below.
                 if(StringUtils.equals("2", param.getString("pinNoRegDivCd")) ) {	       
                 	 TAData pinParam;
                 	 List<TAData> pinList;
                	    	try {
								pinParam = new TAData(false);
								pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
								pinParam.set("pinCnt", param.getInt("pinCnt"));
								pinParam.set("pinStat", (StringUtils.equals("Y", param.getString("qcYn")) ? "2" : "3"));
								pinParam.set("mngId", param.getString("regId"));
								pinList = pmService.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
                	    	}
                	    	catch(BizException e) {
                     	 logger.error("핀 추출중 오류 발생!", e);
                     	 throw new BizException(e.getErrorCode(), e.getMessage());    	    		
                	    	}
                	    	catch(Exception e) {
                     	 logger.error("핀 추출 중 오류 발생!", e);
                     	 throw new BizException("E802", PropUtil.prop("E802"));
                	    	}
                	    	
                	    	try {
                    	    	pmService.insertOrganPinInfo(param.getString("chCd"), setGoodsCd, "", param.getString("regId"), pinList);	
                	    	}
                	    	catch(Exception e) {
                       	 logger.error("핀 등록 중 오류 발생!", e);
                       	 throw new BizException("E802", PropUtil.prop("E802"));
                	    	}
			    }
  	         }
	  	        
          
          
			//상품 등록
			try {
				// statCd "1" is set just before the insert and stays in param afterwards.
				param.set("statCd", "1");
				cdao.insert("tp.insertChBookGoodsInfo", param);
			} catch (Exception e) 
			{
				logger.error("채널 북 상품 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
			
			//북 상품 상세 정보
			try {
				// Component rows get issueOrder 1, 2, 3 in goodsArray order, and the loop stops at
				// the first blank code. For registration type "1", each component's pins are drawn
				// before its blank check and registered with the component code and the book code.
				for(int i = 0; i < getGoodsList.size(); i++ ) {
					String goodsCd = getGoodsList.get(i);
					String purcPrice = getPurcPrice.get(i);
					String supyPrice = getSupyPrice.get(i);

					//기관핀일 경우 핀추출,기관용 핀 등록
			  	    if(StringUtils.equals("5", param.getString("pinNoCrteDivCd")) 
			  	            && StringUtils.equals("1", param.getString("pinNoRegDivCd"))) {
		        	 	TAData pinParam;
		        	 	List<TAData> pinList;
		        	 	try {
		        	 		pinParam = new TAData(false);
		        	 		pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
		        	 		pinParam.set("pinCnt", param.getInt("pinCnt"));
			        	    pinParam.set("pinStat", (StringUtils.equals("Y", param.getString("qcYn")) ? "2" : "3"));
			        	    pinParam.set("mngId", param.getString("regId"));
			        	    pinList = pmService.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
		        	 	}
		        	 	catch(BizException e) {
		        	 		logger.error("핀 추출중 오류 발생!", e);
		        	 		throw new BizException(e.getErrorCode(), e.getMessage());    	    		
		        	 	}
		        	 	catch(Exception e) {
		        	 		logger.error("핀 추출 중 오류 발생!", e);
		        	 		throw new BizException("E802", PropUtil.prop("E802"));
		        	 	}
		        	 		
		        	 	try {
		        	 		pmService.insertOrganPinInfo(param.getString("chCd"), goodsCd, setGoodsCd, param.getString("regId"), pinList);
		        	 	}
		        	 	catch(Exception e) {
		        	 		logger.error("핀 등록 중 오류 발생!", e);
		        	 		throw new BizException("E802", PropUtil.prop("E802"));
		        	 	}
		            }

					
					if(!StringUtils.isEmpty(goodsCd) && !StringUtils.isBlank(goodsCd)) {
						TAData dtlInfo = new TAData(false);
						dtlInfo.set("chBookGoodsCd", setGoodsCd);
						dtlInfo.set("goodsCd", goodsCd);
						dtlInfo.set("purcPrice", purcPrice);
						dtlInfo.set("supyPrice", supyPrice);
						dtlInfo.set("issueOrder", i + 1);
						cdao.insert("pm.insertChBookGoodsDtlInfo", dtlInfo);
					}
					else
						break;
				}
			} catch (Exception e) 
			{
				logger.error("채널 북 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}  
		} else if(StringUtils.equals("D", param.getString("divCd"))) {
			
			// Deal sales goods: slot 9 fills dealImgUrl, slot 1 mainImgUrl, slot 2 brnImgUrl, slot
			// 3 goodsDescImgUrl and slots 4 to 8 imgUrlDisp1 to imgUrlDisp5, all uploaded under
			// deal/.
			param.set("chDealGoodsCd", setGoodsCd);

			/* ----------------딜 상품 썸네일, 상세이미지 등록 S----------------- */
			// 딜 대표 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd9"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl9"))) {
					String getImgUrl = cService.uploadImgFile("9", "deal/", request);
					param.set("dealImgUrl", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_9")))
					param.set("dealImgUrl", StringUtils.trim(param.getString("imgUrl_9")));
			}
			
			//메인 리스트 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd1"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl1"))) {
					String getImgUrl = cService.uploadImgFile("1", "deal/", request);
					param.set("mainImgUrl", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_1")))
					param.set("mainImgUrl", StringUtils.trim(param.getString("imgUrl_1")));
			}

			// 브랜드 리스트 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd2"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl2"))) {
					String getImgUrl = cService.uploadImgFile("2", "deal/", request);
					param.set("brnImgUrl", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_2")))
					param.set("brnImgUrl", StringUtils.trim(param.getString("imgUrl_2")));
			}
			
			//상품설명 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd3"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl3"))) {
					String getImgUrl = cService.uploadImgFile("3", "deal/", request);
					param.set("goodsDescImgUrl", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_3")))
					param.set("goodsDescImgUrl", StringUtils.trim(param.getString("imgUrl_3")));
			}

			//정보영역 메인 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd4"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl4"))) {
					String getImgUrl = cService.uploadImgFile("4", "deal/", request);
					param.set("imgUrlDisp1", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_4")))
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
			}
			
			//정보영역 목록 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd5"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl5"))) {
					String getImgUrl = cService.uploadImgFile("5", "deal/", request);
					param.set("imgUrlDisp2", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_5")))
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
			}

			//정보영역 텍스트 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd6"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl6"))) {
					String getImgUrl = cService.uploadImgFile("6", "deal/", request);
					param.set("imgUrlDisp3", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_6")))
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
			}

			//상품 표지 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd7"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl7"))) {
					String getImgUrl = cService.uploadImgFile("7", "deal/", request);
					param.set("imgUrlDisp4", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_7")))
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
			}

			//상품 뒷면 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd8"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl8"))) {
					String getImgUrl = cService.uploadImgFile("8", "deal/", request);
					param.set("imgUrlDisp5", getImgUrl);
				}
			} else {
				if(!StringUtils.isBlank(param.getString("imgUrl_8")))
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
			}
			
			String[] getImgUrl = {param.getString("imgUrlDisp1"),
									  param.getString("imgUrlDisp2"),
									  param.getString("imgUrlDisp3"),
									  param.getString("imgUrlDisp4"),
									  param.getString("imgUrlDisp5")};

			//상품 상세 이미지 등록
			if(getImgUrl.length > 0) {
				// Deal detail images are written with imgDivCd "2" and goodsDivCd "3", keyed by
				// the new deal code.
				try {
					for (String imgUrl : getImgUrl) {
						if(StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)) {
							TAData imgParam = new TAData(false);
							imgParam.set("goodsCd", param.getString("chDealGoodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", "2");
							imgParam.set("goodsDivCd", "3");
							cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				} catch (Exception e) {
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
			/* ----------------딜 상품 썸네일, 메인 이미지 등록 E----------------- */
			
			//상품 정보 등록
			int i = 0;
			// statCd "1" as for books. The deal row is written before its component rows.
			try {
				param.set("statCd", "1");
				cdao.insert("pm.insertChDealGoodsInfo", param);
			} catch (Exception e) 
			{
				logger.error("채널 딜 상품 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
			
			//상품 상세 등록
			try {
				// Components are bare codes whose first character sets the type: "G" gives "1" and
				// "B" gives "2". Any other first character raises E802 and rolls back the whole
				// deal. seqNoD counts 1, 2, 3, and the loop stops at the first blank code.
				for (String goodsCd : getGoodsList) {
					if(!StringUtils.isEmpty(goodsCd) && !StringUtils.isBlank(goodsCd)) {
						String 		goodsDivCd = null;
						
						if(goodsCd.charAt(0) == 'G')	goodsDivCd = "1";
						else if(goodsCd.charAt(0) == 'B')	goodsDivCd = "2";
						else {
							logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!");
							throw new BizException("E802", PropUtil.prop("E802"));
						}

						TAData dtlInfo = new TAData(false);
						dtlInfo.set("chDealGoodsCd", setGoodsCd);
						dtlInfo.set("seqNoD", ++i);
						dtlInfo.set("goodsCd", goodsCd);
						dtlInfo.set("goodsDivCd", goodsDivCd);
						cdao.insert("pm.insertChDealGoodsDtlInfo", dtlInfo);
					}
					else
						break;
				}
			} 
			catch (Exception e) 
			{
				logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}  
		}

		// Only sendYn "Y" writes a message row. Image slot 10 under mms/ is optional, and a blank
		// imgUrl10 leaves mmsImgUrl unset.
		if(StringUtils.equals("Y", param.getString("sendYn"))) {
			param.set("msgGoodsCd", setGoodsCd);
			if(!StringUtils.isBlank(param.getString("imgUrl10"))) {
				String getImgUrl = cService.uploadImgFile("10", "mms/", request);
				param.set("mmsImgUrl", getImgUrl);
			}
			
			//상품 메시지 정보 등록
			try {
				cdao.insert("pm.insertGoodsMsgSendInfo", param);
			} catch (Exception e) {
				logger.error("상품 메시지 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}  
		}    

		
		//확장이용권 확인 (결과는 사용하지 않음)
        if(param.getInt("extCnt") > 0) {
        	StringUtils.contains(param.getString("pinCrteDivCd"), "2");
        }

		// The channel URL is looked up for param.chCd and passed with type "R" to
		// pmService.updateNoti. Any error becomes E802 with message 2.3.16, which under a
		// transactional caller rolls back the sales goods written above.
		try {
			String url = cdao.selectString("pm.selectChannelUrl", param.getString("chCd"));
			pmService.updateNoti(param.getString("chCd"), "R", param.getString("divCd"), setGoodsCd, url);
		} 
		catch (Exception e) 
		{
			logger.error("상품 변동 노티중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("sc.msg.alt.menu.2.3.16"));
		}
	}




	@SuppressWarnings("unused")
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void uploadGoodsInfo(TAData param, HttpServletRequest request) throws BizException {
		// The bulk goods sheet comes from the multipart file "upload", and a non-multipart request
		// fails this cast.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile excelFile = multipartRequest.getFile("upload");
		
		// Names handed to cService.uploadExcel for reading each sheet row. Every later step in
		// this method reads row values by these keys.
		String[] keys = new String[] {		
				"brndId",		
				"dispBrndNm",		
				"goodsNm",		
				"goodsPrice",		
				"goodsPriceTax",		
				"goodsDesc",		
				"imgUrl",	
				"imgDtlUrl",		
				"useNoti",		
				"unsvcNoti",		
				"goodsDivCd",		
				"goodsUseCd",		
				"giftAmt",		
				"expireDivCd",		
				"expireDays",		
				"expireDt",		
				"brndFee",		
				"organCpnCd",		
				"cnclExpireDays",		
				"goodsTotCnt",		
				"pinNoCrteDivCd",		
				"organLinkCd",		
				"rltmUseLinkYn",		
				"chCd",		
				"divCd",		
				"salesPrice",		
				"supyPrice",		
				"purcPrice",		
				"salesStDt",		
				"salesEnDt",		
				"salesDesc"		
				};
		
		// Each row becomes its own TAData, so changes made to one row do not reach the next.
		List<TAData> excelList = cService.uploadExcel(keys,excelFile);	
		
		//상품정보 체크
		String errMsg = "";
		// Every row's brand is checked before any insert, so a single unknown brndId rejects the
		// whole sheet with E701 and nothing is written. errMsg carries that brand id into the log.
		try{
			for(TAData eachParam : excelList){
				if(cdao.selectInt("pm.countBrandInfoForExist",eachParam.getString("brndId")) == 0){
					errMsg = eachParam.getString("brndId");
					throw new BizException("E701", PropUtil.prop("E701"));
				}
			}
		}catch(Exception e){
			logger.error("등록된 데이터가 아닙니다. [ "+errMsg+" ]",e);
			throw new BizException("E701", PropUtil.prop("E701"));
		}
		
		try{			
			// The second pass inserts each goods with status "1" and reads the generated goodsCd
			// back. Rows with a chCd also get a permission row and a new sales goods code built
			// like the one in insertSalGoodsInfoNoTran: divCd, date, then a five-digit seqNo.
			// Message sending is off, and rate, fee and cancel days are set to "0".
			for(TAData eachParam : excelList){
				String goodsCd = "";
				eachParam.set("regId",param.getString("regId"));
				eachParam.set("goodsStatCd","1"); //상품상태코드
				cdao.insert("tp.insertGoodsInfo", eachParam);
				goodsCd = eachParam.getString("goodsCd");
				logger.debug("상품코드 : [" + goodsCd + "]");
				logger.debug("채널코드 : [" + eachParam.getString("chCd") + "]");
				if(StringUtils.isNotEmpty(eachParam.getString("chCd"))){					
					eachParam.set("goodsCd", goodsCd);
					cdao.insert("pm.insertChPrmsGoodsInfo", eachParam);
					
					// seqDivCd is set only for "G". For any other divCd the sequence statement
					// runs with whatever seqDivCd the row already holds.
					if(StringUtils.equals("G", eachParam.getString("divCd"))){
						eachParam.set("seqDivCd", "1");
					}
					
					try{
						cdao.insert("pm.getSeqNoInfo", eachParam);
					} catch(Exception e) {
						logger.error("채널 상품 코드 생성 중 오류 발생!", e);
						throw new BizException("E802", PropUtil.prop("E802"));
					}
					
					//판매 상품 코드 = 구분코드 + 현재일자 + 순번(5자리)
					String setGoodsCd = StringUtils.trimToEmpty(eachParam.getString("divCd"))+ DateUtil.getCurrentDate6() + StringUtils.leftPad(String.valueOf(eachParam.getLong("seqNo")),5, '0'); 
					eachParam.set("setGoodsCd", setGoodsCd);
					logger.info("생성된 판매 상품 코드 [ "+setGoodsCd+" ]");
					
					eachParam.set("sendYn", "N");
					eachParam.set("sendDivCd", "0");
					eachParam.set("dcRate", "0");
					eachParam.set("chFee", "0");
					eachParam.set("cnclExpireDays", "0");
					
					// Only "G" rows get a channel goods row; other divCd values stop after the
					// permission row and code generation.
					if(StringUtils.equals("G", eachParam.getString("divCd"))){
						eachParam.set("chGoodsCd", setGoodsCd);
						eachParam.set("goodsCd", goodsCd);
						try{							
							cdao.insert("tp.insertChGoodsInfo", eachParam);			
						} catch(Exception e) {
							logger.error("채널 상품 등록 중 오류 발생!", e);
							throw new BizException("E802", PropUtil.prop("E802"));
						}
					}
				}
			}	
		} catch(Exception e) {
			// Any failure in the second pass, including nested BizExceptions, is reported as E802
			// and rolls back every row of the upload.
			logger.error("상품 업로드(엑셀) 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
	}
	
	public List<TAData> selectSalGoodsList(TAData param) throws BizException {
		try {
			// Sales goods list from tp.selectSalGoodsList; any failure becomes E801.
			return cdao.selectList("tp.selectSalGoodsList", param);
		} catch(Exception e) {
			logger.error("판매 상품 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	public int countSalGoodsList(TAData param) throws BizException {
		try {
			// Count for the same filters as selectSalGoodsList; any failure becomes E801.
			return cdao.selectInt("tp.countSalGoodsList", param);
		} catch(Exception e) {
			logger.error("판매 상품 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	public List<TAData> selectSalGoodsListForTp(TAData param) throws BizException {
		try {
			// Unpaged variant read from tp.selectSalGoodsListForTp, with the same E801 wrapping.
			return cdao.selectList("tp.selectSalGoodsListForTp", param);
		} catch(Exception e) {
			logger.error("판매 상품 목록 전체 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void updateSalGoodsInfo(TAData param, HttpServletRequest request) throws BizException
	{

		// goodsArray: entries separated by ":", each entry "goodsCd^purcPrice^supyPrice" (deal: goodsCd only)
		String[] getList = StringUtils.split(StringUtils.trimToEmpty(param.getString("goodsArray")), ":");
		String[] getGoodsList = new String[getList.length];
		String[] getPurcPrice = new String[getList.length];
		String[] getSupyPrice = new String[getList.length];

		// Non-deal entries are split by "^" into code and prices. For deals, getGoodsList is
		// replaced by the raw entries and the price arrays stay filled with nulls.
		if (!StringUtils.equals(param.getString("divCd"), "D"))
		{

			for (int i = 0; i < getList.length; i++)
			{
				getGoodsList[i] = StringUtils.split(getList[i], "^")[0];
				if (getList[i] != null)
				{
					getPurcPrice[i] = StringUtils.split(getList[i], "^")[1];
					getSupyPrice[i] = StringUtils.split(getList[i], "^")[2];
				}
			}
		}
		else
		{
			getGoodsList = getList;
		}

		// sendDivCd is "0" when message sending is off, as on creation.
		if (StringUtils.equals(param.getString("sendYn"), "N"))
		{
			param.set("sendDivCd", "0");
		}

		if (StringUtils.equals("G", param.getString("divCd")))
		{

			try
			{
				// For a general sales goods only the channel goods row is updated. No images,
				// components or sold check are handled for "G".
				this.cdao.update("tp.updateChGoodsInfo", param);
			}
			catch (Exception e)
			{
				logger.error("채널 상품 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}

		}
		else if (StringUtils.equals("B", param.getString("divCd")))
		{
			// *************************************** 대표이미지 등록 START ***************************************
			if (StringUtils.equals("F", param.getString("imgDivCd")))
			{

				// A book edit uses the same slots as creation (0 and 4 to 8, under books/), but
				// every blank value falls back to the matching oldImgUrl, or oldImgUrl4 to
				// oldImgUrl8.
				if (!StringUtils.isBlank(param.getString("imgUrl")))
				{
					String getImgUrl = this.cService.uploadImgFile("0", "books/", request);

					param.set("imgUrl", getImgUrl);
				}
				else
				{
					param.set("imgUrl", param.getString("oldImgUrl"));
				}
			}
			else
			{

				if (!StringUtils.isBlank(param.getString("imgUrl_0")))
				{
					param.set("imgUrl", StringUtils.trim(param.getString("imgUrl_0")));
				}
				else
				{

					param.set("imgUrl", param.getString("oldImgUrl"));
				}
			}
			// *************************************** 대표이미지 등록 END ***************************************

			// ************************************* 상세이미지1 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd4")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl4")))
				{
					String getImgUrl = this.cService.uploadImgFile("4", "books/", request);

					param.set("imgUrlDisp1", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_4")))
				{
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
				}
				else
				{

					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}
			// ************************************* 상세이미지1 등록 END ******************************************::

			// ************************************* 상세이미지2 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd5")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl5")))
				{
					String getImgUrl = this.cService.uploadImgFile("5", "books/", request);

					param.set("imgUrlDisp2", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_5")))
				{
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
				}
				else
				{

					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}
			// ************************************* 상세이미지2 등록 END ******************************************::

			// ************************************* 상세이미지3 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd6")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl6")))
				{
					String getImgUrl = this.cService.uploadImgFile("6", "books/", request);

					param.set("imgUrlDisp3", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_6")))
				{
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
				}
				else
				{

					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}
			// ************************************* 상세이미지3 등록 END ******************************************::

			// ************************************* 상세이미지4 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd7")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl7")))
				{
					String getImgUrl = this.cService.uploadImgFile("7", "books/", request);

					param.set("imgUrlDisp4", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_7")))
				{
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
				}
				else
				{

					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}
			// ************************************* 상세이미지4 등록 END ******************************************::

			// ************************************* 상세이미지5 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd8")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl8")))
				{
					String getImgUrl = this.cService.uploadImgFile("8", "books/", request);

					param.set("imgUrlDisp5", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_8")))
				{
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
				}
				else
				{

					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}
			// ************************************* 상세이미지5 등록 END ******************************************::

			param.set("goodsCd", param.getString("salGoodsCd"));
			// param.goodsCd is replaced by salGoodsCd just before this, so the image delete and
			// insert, and the later book update, key on the sales goods code. imgDivCd "2" and
			// goodsDivCds "2" select the book's detail images.
			param.set("imgDivCd", "2");
			param.set("goodsDivCds", "2");
			try
			{
				this.cdao.delete("pm.deleteGoodsImgInfo", param);
			}
			catch (Exception e)
			{
				logger.error("상품 상세 이미지 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}

			String[] getImgUrl = {param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"), param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")};

			// The array always has five entries, so blank slots are filtered one by one inside the
			// loop.
			if (getImgUrl.length > 0)
			{

				try
				{

					for (String imgUrl : getImgUrl)
					{

						if (StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl))
						{
							TAData imgParam = new TAData(false);
							imgParam.set("goodsCd", param.getString("goodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", param.getString("imgDivCd"));
							imgParam.set("goodsDivCd", param.getString("goodsDivCds"));
							this.cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				}
				catch (Exception e)
				{
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}

			if (StringUtils.equals("1", param.getString("goodsDivCd")))
			{
				param.set("goodsCnt", getGoodsList.length);
			}

			try
			{

				// Composition guard. cnt is the sold count from pm.ProductsAlreadySoldCnt, and
				// goodsCdList is the submitted codes as a quoted list, so "G1^100^90:G2^200^180"
				// gives 'G1','G2'. The composition counts as changed when CNT differs from ALL_CNT
				// or the number of entries differs from ALL_CNT, and a change is refused with E701
				// when cnt is above zero.
				int cnt = this.cdao.selectInt("pm.ProductsAlreadySoldCnt", param);

				String[] goodsArray = StringUtils.split(param.getString("goodsArray"), ":");
				StringBuffer stringBuffer = new StringBuffer();

				stringBuffer.append("'");

				for (int i = 0; i < goodsArray.length; i++)
				{

					String goodInfo = goodsArray[i];
					String goodCd = StringUtils.split(goodInfo, "^")[0];

					stringBuffer.append(goodCd);

					if (i == goodsArray.length - 1)
					{
						stringBuffer.append("'");
					}
					else
					{
						stringBuffer.append("','");
					}
				}

				param.set("goodsCdList", stringBuffer.toString());

				TAData registInfo = this.cdao.select("pm.productsAlreadyRegistCnt", param);

				logger.debug("등록하려는 상품 갯수 : " + goodsArray.length);
				logger.debug("이미 등록된 상품 갯수 : " + registInfo.getInt("ALL_CNT"));

				if (registInfo.getInt("CNT") != registInfo.getInt("ALL_CNT") || goodsArray.length != registInfo.getInt("ALL_CNT"))
				{

					if (cnt > 0)
					{
						throw new BizException("E701", PropUtil.prop("sc.msg.alt.menu.2.3.15"));
					}
					else
					{
						logger.debug("아직 팔리지 않은 상품으로 상품의 수정이 가능합니다.");
					}
				}

			}
			catch (BizException e)
			{

				// The E701 raised above is raised again with the same message; any other
				// BizException from this block becomes E804.
				if (StringUtils.equals("E701", e.getErrorCode()))
				{

					logger.error("이미 판매된 판매 상품의 구성은 변경 할 수 없습니다.", e);
					throw new BizException("E701", PropUtil.prop("sc.msg.alt.menu.2.3.15"));
				}
				logger.error("채널 북 상품 상세 정보 확인 중 오류 발생.", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}
			catch (Exception e)
			{
				logger.error("채널 북 상품 상세 정보 확인 중 오류 발생.", e);
				throw new BizException("E804", PropUtil.prop("E804"));

			}

			try
			{

				// The book row is updated after the guard passes, with the image keys and goodsCnt
				// prepared above.
				this.cdao.update("tp.updateChBookGoodsInfo", param);
			}
			catch (Exception e)
			{
				logger.error("채널 북 상품 정보 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}

			try
			{

				// Components are replaced wholesale: all detail rows for salGoodsCd are deleted
				// and rebuilt with issueOrder 1, 2, 3, stopping at the first blank code.
				this.cdao.delete("pm.deleteChBookGoodsDtlInfo", param.getString("salGoodsCd"));
			}
			catch (Exception e)
			{
				logger.error("채널 북 상품 상세 정보 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}

			int idx = 0;

			try
			{

				for (int i = 0; i < getGoodsList.length; i++)
				{

					String goodsCd = getGoodsList[i];
					String purcPrice = getPurcPrice[i];
					String supyPrice = getSupyPrice[i];

					if (StringUtils.isEmpty(goodsCd) || StringUtils.isBlank(goodsCd))
					{
						break;
					}

					TAData dtlInfo = new TAData(false);
					dtlInfo.set("chBookGoodsCd", param.getString("salGoodsCd"));
					dtlInfo.set("goodsCd", goodsCd);
					dtlInfo.set("purcPrice", purcPrice);
					dtlInfo.set("supyPrice", supyPrice);
					idx++;
					dtlInfo.set("issueOrder", idx);

					this.cdao.insert("pm.insertChBookGoodsDtlInfo", dtlInfo);

				}
			}
			catch (Exception e)
			{
				logger.error("채널 북 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}

		}
		else if (StringUtils.equals("D", param.getString("divCd")))
		{

			// A deal edit uses the same slots as creation (9, 1, 2, 3 and 4 to 8, under deal/),
			// and each falls back to the matching oldImgUrl when blank.
			if (StringUtils.equals("F", param.getString("imgDivCd9")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl9")))
				{
					String getImgUrl = this.cService.uploadImgFile("9", "deal/", request);

					param.set("dealImgUrl", getImgUrl);
				}
				else
				{
					param.set("dealImgUrl", param.getString("oldImgUrl9"));
				}
			}
			else
			{

				if (!StringUtils.isBlank(param.getString("imgUrl_9")))
				{
					param.set("dealImgUrl", StringUtils.trim(param.getString("imgUrl_9")));
				}
				else
				{

					param.set("dealImgUrl", param.getString("oldImgUrl9"));
				}
			}

			// *************************************** 대표이미지 등록 START ***************************************
			if (StringUtils.equals("F", param.getString("imgDivCd1")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl1")))
				{
					String getImgUrl = this.cService.uploadImgFile("1", "deal/", request);

					param.set("mainImgUrl", getImgUrl);
				}
				else
				{
					param.set("mainImgUrl", param.getString("oldImgUrl1"));
				}
			}
			else
			{

				if (!StringUtils.isBlank(param.getString("imgUrl_1")))
				{
					param.set("mainImgUrl", StringUtils.trim(param.getString("imgUrl_1")));
				}
				else
				{

					param.set("mainImgUrl", param.getString("oldImgUrl1"));
				}
			}
			// *************************************** 대표이미지 등록 END ***************************************

			// *************************************** 브랜드이미지 등록 START ***************************************
			if (StringUtils.equals("F", param.getString("imgDivCd2")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl2")))
				{
					String getImgUrl = this.cService.uploadImgFile("2", "deal/", request);

					param.set("brnImgUrl", getImgUrl);
				}
				else
				{
					param.set("brnImgUrl", param.getString("oldImgUrl2"));
				}
			}
			else
			{

				if (!StringUtils.isBlank(param.getString("imgUrl_2")))
				{
					param.set("brnImgUrl", StringUtils.trim(param.getString("imgUrl_2")));
				}
				else
				{

					param.set("brnImgUrl", param.getString("oldImgUrl2"));
				}
			}
			// *************************************** 브랜드이미지 등록 END ***************************************

			// *************************************** 상품설명이미지 등록 START ***************************************
			if (StringUtils.equals("F", param.getString("imgDivCd3")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl3")))
				{
					String getImgUrl = this.cService.uploadImgFile("3", "deal/", request);

					param.set("goodsDescImgUrl", getImgUrl);
				}
				else
				{
					param.set("goodsDescImgUrl", param.getString("oldImgUrl3"));
				}
			}
			else
			{

				if (!StringUtils.isBlank(param.getString("imgUrl_3")))
				{
					param.set("goodsDescImgUrl", StringUtils.trim(param.getString("imgUrl_3")));
				}
				else
				{

					param.set("goodsDescImgUrl", param.getString("oldImgUrl3"));
				}
			}
			// *************************************** 상품설명이미지 등록 END ***************************************

			// ************************************* 상세이미지1 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd4")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl4")))
				{
					String getImgUrl = this.cService.uploadImgFile("4", "deal/", request);

					param.set("imgUrlDisp1", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_4")))
				{
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
				}
				else
				{

					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}
			// ************************************* 상세이미지1 등록 END ******************************************::

			// ************************************* 상세이미지2 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd5")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl5")))
				{
					String getImgUrl = this.cService.uploadImgFile("5", "deal/", request);

					param.set("imgUrlDisp2", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_5")))
				{
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
				}
				else
				{

					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}
			// ************************************* 상세이미지2 등록 END ******************************************::

			// ************************************* 상세이미지3 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd6")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl6")))
				{
					String getImgUrl = this.cService.uploadImgFile("6", "deal/", request);

					param.set("imgUrlDisp3", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_6")))
				{
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
				}
				else
				{

					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}
			// ************************************* 상세이미지3 등록 END ******************************************::

			// ************************************* 상세이미지4 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd7")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl7")))
				{
					String getImgUrl = this.cService.uploadImgFile("7", "deal/", request);

					param.set("imgUrlDisp4", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_7")))
				{
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
				}
				else
				{

					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}
			// ************************************* 상세이미지4 등록 END ******************************************::

			// ************************************* 상세이미지5 등록 START *******************************************
			if (StringUtils.equals("F", param.getString("imgDivCd8")))
			{

				if (!StringUtils.isBlank(param.getString("imgUrl8")))
				{
					String getImgUrl = this.cService.uploadImgFile("8", "deal/", request);

					param.set("imgUrlDisp5", getImgUrl);
				}
				else
				{
					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}
			else
			{
				if (!StringUtils.isBlank(param.getString("imgUrl_8")))
				{
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
				}
				else
				{

					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}
			// ************************************* 상세이미지5 등록 END ******************************************::

			param.set("goodsCd", param.getString("salGoodsCd"));
			// As for books, goodsCd is replaced by salGoodsCd, and goodsDivCds "3" selects the
			// deal's detail images. Unlike books, deals get no sold-composition check before their
			// components are replaced.
			param.set("imgDivCd", "2");
			param.set("goodsDivCds", "3");
			try
			{
				this.cdao.delete("pm.deleteGoodsImgInfo", param);
			}
			catch (Exception e)
			{
				logger.error("상품 상세 이미지 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}

			String[] getImgUrl = {param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"), param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")};

			if (getImgUrl.length > 0)
			{

				try
				{

					for (String imgUrl : getImgUrl)
					{

						if (StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl))
						{
							TAData imgParam = new TAData(false);
							imgParam.set("goodsCd", param.getString("goodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", param.getString("imgDivCd"));
							imgParam.set("goodsDivCd", param.getString("goodsDivCds"));
							this.cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				}
				catch (Exception e)
				{
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}

			try
			{

				this.cdao.update("pm.updateChDealGoodsInfo", param);
			}
			catch (Exception e)
			{
				logger.error("채널 딜 상품 정보 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}

			try
			{

				// Deal components are deleted by salGoodsCd and written again below, typed by the
				// first character of each code: G gives "1", B gives "2", anything else raises
				// E802.
				this.cdao.delete("pm.deleteChDealGoodsDtlInfo", param.getString("salGoodsCd"));
			}
			catch (Exception e)
			{
				logger.error("채널 딜 상품 상세 정보 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}

			int idx = 0;

			try
			{

				for (String goodsCd : getGoodsList)
				{

					logger.debug("딜 상품에 등록할 상품코드 : " + goodsCd);

					if (StringUtils.isEmpty(goodsCd) || StringUtils.isBlank(goodsCd))
					{
						break;
					}
					else
					{

						String goodsDivCd = null;

						// 일반상품
						if (goodsCd.charAt(0) == 'G')
						{
							goodsDivCd = "1";

						}
						// 북상품
						else if (goodsCd.charAt(0) == 'B')
						{
							goodsDivCd = "2";

						}
						else
						{

							logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!");
							throw new BizException("E802", PropUtil.prop("E802"));
						}

						TAData dtlInfo = new TAData(false);
						dtlInfo.set("chDealGoodsCd", param.getString("salGoodsCd"));
						idx++;
						dtlInfo.set("seqNoD", idx);
						dtlInfo.set("goodsCd", goodsCd);
						dtlInfo.set("goodsDivCd", goodsDivCd);

						this.cdao.insert("pm.insertChDealGoodsDtlInfo", dtlInfo);
					}
				}
			}
			catch (Exception e)
			{
				logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}

		// msgGoodsCd is set for every type. sendYn "Y" writes the message row with a new or the
		// old MMS image; any other value, blank included, deletes it.
		param.set("msgGoodsCd", param.getString("salGoodsCd"));

		if (StringUtils.equals("Y", param.getString("sendYn")))
		{

			if (!StringUtils.isBlank(param.getString("imgUrl10")))
			{
				String getImgUrl = this.cService.uploadImgFile("10", "mms/", request);

				param.set("mmsImgUrl", getImgUrl);
			}
			else
			{
				param.set("mmsImgUrl", param.getString("oldImgUrl10"));
			}

			try
			{

				// The modify path also uses the insert statement pm.insertGoodsMsgSendInfo;
				// whether an existing row is overwritten depends on that statement.
				this.cdao.insert("pm.insertGoodsMsgSendInfo", param);

			}
			catch (Exception e)
			{
				logger.error("상품 메시지 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}

		}
		else
		{

			try
			{

				this.cdao.delete("pm.deleteGoodsMsgSendInfo", param);

			}
			catch (Exception e)
			{
				logger.error("상품 메시지 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}
		}

		try
		{

			// Notifies with type "M" and salGoodsCd. Errors become E802 with message 2.3.16 and
			// roll back the edit.
			String url = this.cdao.selectString("pm.selectChannelUrl", param.getString("chCd"));

			this.pmService.updateNoti(param.getString("chCd"), "M", param.getString("divCd"), param.getString("salGoodsCd"), url);

		}
		catch (Exception e)
		{
			logger.error("상품 변동 노티중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("sc.msg.alt.menu.2.3.16"));
		}

	}



	/**
	 * 상품 발송 내역을 조회한다
	 * @param TAData
	 * @return List<TAData>
	 * @throws BizException
	 */
	public List<TAData> selectLargeIssueReqList(TAData inData) throws BizException {
		try {
			// Issue request list from tp.selectLargeIssueReqList; any failure becomes E801.
			return cdao.selectList("tp.selectLargeIssueReqList", inData);
		} catch (Exception e) {
			logger.error("상품 발송 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품발송 목록 수를 조회한다
	 * @param TAData
	 * @return int
	 * @throws BizException
	 */
	public int countLargeIssueReqList(TAData inData) throws BizException {
		try {
			// Count for the same filters as the issue request list; any failure becomes E801.
			return cdao.selectInt("tp.countLargeIssueReqList", inData);
		} catch (Exception e) {
			logger.error("상품 발송 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상세 상품 발송 목록을 조회한다
	 * @param TAData
	 * @return List<TAData>
	 * @throws BizException
	 */
	public List<TAData> selectLargeIssueDtlList(TAData inData) throws BizException {
		try {
			// Detail rows of issue requests from tp.selectLargeIssueDtlList, wrapped as E801.
			return cdao.selectList("tp.selectLargeIssueDtlList", inData);
		} catch (Exception e) {
			logger.error("상세 상품 발송 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상세 상품발송 목록 수를 조회한다
	 * @param TAData
	 * @return int
	 * @throws BizException
	 */
	public int countLargeIssueDtlList(TAData inData) throws BizException {
		try {
			// Count for the detail list above, wrapped as E801.
			return cdao.selectInt("tp.countLargeIssueDtlList", inData);
		} catch (Exception e) {
			logger.error("상세 상품 발송 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 발급/사용 내역을 조회한다
	 * @param TAData
	 * @return List<TAData>
	 * @throws BizException
	 */
	public List<TAData> selectIssueUseHisList(TAData inData) throws BizException {
		try {
			// Issue and use history list from tp.selectIssueUseHisList, wrapped as E801.
			return cdao.selectList("tp.selectIssueUseHisList", inData);
		} catch (Exception e) {
			logger.error("발급/사용 내역 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 발급/사용 내역 목록수를 조회한다
	 * @param TAData
	 * @return int
	 * @throws BizException
	 */
	public int countIssueUseHisList(TAData inData) throws BizException {
		try {
			// Count for the history list above, wrapped as E801.
			return cdao.selectInt("tp.countIssueUseHisList", inData);
		} catch (Exception e) {
			logger.error("발급/사용 내역 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 단일 상품 발송/사용 내역을 조회한다
	 * @param TAData
	 * @return List<TAData>
	 * @throws BizException
	 */
	public List<TAData> selectUseHisList(TAData inData) throws BizException {
		try {
			// History rows for a single goods from tp.selectUseHisList, wrapped as E801.
			return cdao.selectList("tp.selectUseHisList", inData);
		} catch (Exception e) {
			logger.error("단일 상품 이력 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 단일 발급/사용 상세 정보를 조회한다
	 * @param TAData
	 * @return TAData
	 * @throws BizException
	 */
	public TAData selectTicketHisInfo(TAData inData) throws BizException {
		try {
			// Single history row through cdao.select, wrapped as E801.
			return cdao.select("tp.selectTicketHisInfo", inData);
		} catch (Exception e) {
			logger.error("단일 발급/사용 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 북 발급/사용 내역을 조회한다
	 * @param TAData
	 * @return List<TAData>
	 * @throws BizException
	 */
	public List<TAData> selectBookHisList(TAData inData) throws BizException {
		try {
			// Book history rows from tp.selectBookHisList, wrapped as E801.
			return cdao.selectList("tp.selectBookHisList", inData);
		} catch (Exception e) {
			logger.error("북 발급/사용 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상세 발급/사용 목록을 조회한다
	 * @param TAData
	 * @return List<TAData>
	 * @throws BizException
	 */
	public List<TAData> selectDtlIssueUseHisList(TAData inData) throws BizException {
		try {
			// Detail history list from tp.selectDtlIssueUseHisList, wrapped as E801.
			return cdao.selectList("tp.selectDtlIssueUseHisList", inData);
		} catch (Exception e) {
			logger.error("상세 발급/사용 내역 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상세 발급/사용 내역 목록수를 조회한다
	 * @param TAData
	 * @return int
	 * @throws BizException
	 */
	public int selectCntDtlIssueUseHisList(TAData inData) throws BizException {
		try {
			// Count for the detail history list, wrapped as E801.
			return cdao.selectInt("tp.selectCntDtlIssueUseHisList", inData);
		} catch (Exception e) {
			logger.error("상세 발급/사용 내역 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 브랜드 수를 조회한다.
	 * @param TAData
	 * @return int
	 * @throws BizException
	 */
	public int countBrandList(TAData inData) throws BizException {
		try {
			// Brand count from tp.countBrandList, wrapped as E801.
			return cdao.selectInt("tp.countBrandList", inData);
		} catch (Exception e) {
			logger.error("브랜드 조회수 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 브랜드 정보를 저장한다.
	 * @param TAData
	 * @return void
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void registBrandInfo(TAData inData) throws BizException {
		try {
			// agtId uses String.substring, which throws for a brndId shorter than seven characters
			// and for a null brndId. Either case ends as E802, unlike the StringUtils.substring
			// calls elsewhere, which accept short ids.
			inData.set("agtId", inData.getString("brndId").substring(0,7));
			cdao.insert("tp.insertImportBrandInfo", inData);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E802" , PropUtil.prop("E802"));
		}
	}
	
	/**
	 * 브랜드 정보를 저장한다.
	 * @param TAData
	 * @return void
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void registBrandInfo(TAData inData, HttpServletRequest request) throws BizException {
		// Logs the whole input map at debug level.
		logger.debug("Service");
		logger.debug(inData.toString());
		logger.debug("..service");
		try {
			// The upload steps match the merchant flow but use the brand/ prefix for both the
			// local directory and the uploaded file.
			MultipartHttpServletRequest mpRequest = (MultipartHttpServletRequest)request;
			String subUrl = "brand/";
			String servPath = prop.getProperty("server.file.path") + subUrl;
			String bucket = prop.getProperty("s3.upload.bucket");
			String path = prop.getProperty("s3.upload.path");
			String fileName;
			
			//이미지 URL Setting->대표이미지1
			if( !StringUtils.isBlank(inData.getString("imgUrl")) ) {
				
				File dirChk = new File(servPath);			
				if( !dirChk.exists() ) {
					dirChk.mkdirs();
				}
		
		    	MultipartFile mpfile = mpRequest.getFile("imgFile");
		    	
		    	// S3 업로드
		    	String exName = StringUtils.substring(mpfile.getOriginalFilename(), StringUtils.lastIndexOf(mpfile.getOriginalFilename(), "."));
				fileName = DateUtil.getCurrentDateTime12() + exName;
			
				FileUtil fileUtil = new FileUtil();
				String fileurl = fileUtil.uploadImangeS3(mpfile, subUrl, fileName);
				inData.set("imgUrl", fileurl);
			}
			
			// 브랜드 등록
            TAData httpParams = new TAData();
            
            // agentId comes from the caller's agtId here; registBrandInfoAdmin uses client.agt.id
            // from config instead.
            httpParams.set("platformId", prop.getProperty("platform.id"));		// 플랫폼 ID
            httpParams.set("agentId", inData.getString("agtId"));				// 딜러 ID
            httpParams.set("brandName", inData.getString("brandName"));			// 브랜드명
            httpParams.set("divCd", inData.getString("divCd"));					// 브랜드 구분코드
            httpParams.set("dispYn", "Y");										// 화면출력여부
            httpParams.set("imgUrl", inData.getString("imgUrl"));				// 이미지
            httpParams.set("regId", inData.getString("regId"));					// 등록자ID
            
			// services is a one-element list whose code is client.service.id.
			TAData trSvc = new TAData();
			trSvc.set("code", prop.getProperty("client.service.id"));
	
			List<TAData> list = new ArrayList<TAData>();
			list.add(trSvc);	
			httpParams.set("services", list);
			
            // 브랜드 등록시도
            TAData result = Communicater.communicateCMMServer("platform/brands/regist", HttpMethod.POST, httpParams);
			logger.debug("result" + result);
			
            // brandId comes from the platform's response, and agtId is overwritten with its first
            // seven characters, so the stored agent follows the returned id rather than the input.
            inData.set("brandId", result.getString("brandId"));
            inData.set("agtId", StringUtils.substring(result.getString("brandId"), 0, 7));
           	// The database insert runs after the remote registration, so a failing insert rolls
           	// back only the database, not the platform record.
           	cdao.insert("tp.insertBrandInfoAdmin", inData);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E802" , PropUtil.prop("E802"));
		}
	}
	
	/**
	 * 브랜드 정보를 저장한다.
	 * @param TAData
	 * @return void
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void registBrandInfoAdmin(TAData inData, HttpServletRequest request) throws BizException {
		try {
			// Same steps as the two-argument registBrandInfo, except that agentId comes from
			// config client.agt.id, regId is not sent to the platform and agtId is not derived
			// again from the returned brandId.
			MultipartHttpServletRequest mpRequest = (MultipartHttpServletRequest)request;
			String subUrl = "brand/";
			String servPath = prop.getProperty("server.file.path") + subUrl;
			String bucket = prop.getProperty("s3.upload.bucket");
			String path = prop.getProperty("s3.upload.path");
			String fileName;
			
			//이미지 URL Setting->대표이미지1
			if( !StringUtils.isBlank(inData.getString("imgUrl")) ) {
				
				File dirChk = new File(servPath);			
				if( !dirChk.exists() ) {
					dirChk.mkdirs();
				}
		
		    	MultipartFile mpfile = mpRequest.getFile("imgFile");
		    	
		    	// S3 업로드
		    	String exName = StringUtils.substring(mpfile.getOriginalFilename(), StringUtils.lastIndexOf(mpfile.getOriginalFilename(), "."));
				fileName = DateUtil.getCurrentDateTime12() + exName;
			
				FileUtil fileUtil = new FileUtil();
				String fileurl = fileUtil.uploadImangeS3(mpfile, subUrl, fileName);
				inData.set("imgUrl", fileurl);
			}
			
			// 브랜드 등록
            TAData httpParams = new TAData();
            
            httpParams.set("platformId", prop.getProperty("platform.id"));		// 플랫폼 ID
            httpParams.set("agentId", prop.getProperty("client.agt.id"));		// 딜러 ID
            httpParams.set("brandName", inData.getString("brandName"));			// 브랜드명
            httpParams.set("divCd", inData.getString("divCd"));					// 브랜드 구분코드
            httpParams.set("dispYn", "Y");										// 화면출력여부
            httpParams.set("imgUrl", inData.getString("imgUrl"));				// 이미지
            
			TAData trSvc = new TAData();
			trSvc.set("code", prop.getProperty("client.service.id"));
	
			List<TAData> list = new ArrayList<TAData>();
			list.add(trSvc);	
			httpParams.set("services", list);
			
            // 브랜드 등록시도
            TAData result = Communicater.communicateCMMServer("platform/brands/regist", HttpMethod.POST, httpParams);
			logger.debug("result" + result);
			
            inData.set("brandId", result.getString("brandId"));
           	// The platform's brandId is stored with the form data through tp.insertBrandInfoAdmin.
           	cdao.insert("tp.insertBrandInfoAdmin", inData);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E802" , PropUtil.prop("E802"));
		}
	}
	
	/**
	 * 운영사 리스트를 반환한다
	 * @param TAData
	 * @return List<TAData>
	 * @throws BizException
	 */
	public List<TAData> getAgentList(TAData inData) throws BizException {
		try {
			// Agent list from tp.selectAgentList, wrapped as E801.
			return cdao.selectList("tp.selectAgentList", inData);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 사용자 정보를 저장한다.
	 * @param TAData
	 * @return void
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void registUserInfo(TAData inData, HttpServletRequest request) throws BizException {
		
		try {
			// 아이디 존재 여부 체크
			int duplCnt = cdao.selectInt("sys.selectDupId", inData);
			if( duplCnt > 0 ) {
				logger.error("### 계정 아이디가 중복됩니다.");
				// This BizException carries no message. The catch below replaces it with E701 and
				// message 9.1.8, which is what callers see.
				throw new BizException("E701");
			}
		} catch (BizException e) {
			throw new BizException("E701", PropUtil.prop("sc.msg.alt.menu.9.1.8"));
		} catch (Exception e) {
			logger.error("아이디 중복 확인 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));			
		}
		
		try {
			// For divCd "3" with flagDivCd "T", one mapping row is inserted per submitted brndId
			// and per chCd value when that value's own flag is "T". divCd "5" does the same with
			// agtId and chCd. When a flag is "T" but its parameter is missing, getParameterValues
			// returns null and the loop throws, ending as E802.
			if( StringUtils.equals("3", inData.getString("divCd")) && StringUtils.equals("T", inData.getString("flagDivCd")) ) {
				if( StringUtils.equals("T", inData.getString("flagBrId")) ) {
					String[] brId = request.getParameterValues("brndId");
					for( String boho : brId ) {
						// inData.brndId is overwritten for each value, so tp.insertUserInfo later
						// sees the last brndId, chCd and agtId that were set.
						inData.set("brndId", boho);
						cdao.insert("sys.insertMngBrndInfo", inData);
					}
				}
				
				if( StringUtils.equals("T", inData.getString("flagChCd")) ) {
					String[] chCd = request.getParameterValues("chCd");
					for( String chCdStr : chCd ) {
						inData.set("chCd", chCdStr);
						cdao.insert("sys.insertMngChInfo", inData);
					}
				}
			}
			
			if( StringUtils.equals("5", inData.getString("divCd")) && StringUtils.equals("T", inData.getString("flagDivCd")) ) {
				if( StringUtils.equals("T", inData.getString("flagAgtId")) ) {
					String[] agtId = request.getParameterValues("agtId");
					for( String boho : agtId ) {
						inData.set("agtId", boho);
						cdao.insert("tp.insertMngAgtInfo", inData);
					}
				}
				
				if( StringUtils.equals("T", inData.getString("flagChCd")) ) {
					String[] chCd = request.getParameterValues("chCd");
					for( String chCdStr : chCd ) {
						inData.set("chCd", chCdStr);
						cdao.insert("sys.insertMngChInfo", inData);
					}
				}
			}
			
			// The user row is written after its mappings, in the same transaction.
			cdao.insert("tp.insertUserInfo", inData);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E802" , PropUtil.prop("E802"));
		}
	}	
	
	/**
	 * 사용자 정보를 수정한다.
	 * @param TAData
	 * @return void
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void modifyUserInfo(TAData inData, HttpServletRequest request) throws BizException {
		try {
			// The mappings for the user's divCd are always deleted first and created again only
			// when the matching flag is "T", so submitting without the flag clears them. The user
			// row is updated last.
			if( StringUtils.equals("3", inData.getString("divCd")) ) {
				cdao.delete("sys.deleteMngBrndInfo", inData);
				if( StringUtils.equals("T", inData.getString("flagBrId")) ) {
					String[] brId = request.getParameterValues("brndId");
					for( String boho : brId ) {
						inData.set("brndId", boho);
						cdao.insert("sys.insertMngBrndInfo", inData);
					}
				}
				
				cdao.delete("sys.deleteMngChInfo", inData);
				if( StringUtils.equals("T", inData.getString("flagChCd")) ) {
					String[] chCd = request.getParameterValues("chCd");
					for( String chCdStr : chCd ) {
						inData.set("chCd", chCdStr);
						cdao.insert("sys.insertMngChInfo", inData);
					}
				}
			}
			
			if( StringUtils.equals("5", inData.getString("divCd")) ) {
				// For divCd "5" the agent and channel mappings are cleared and rebuilt the same
				// way.
				cdao.delete("tp.deleteMngAgtInfo", inData);
				if( StringUtils.equals("T", inData.getString("flagAgtId")) ) {
					String[] agtId = request.getParameterValues("agtId");
					for( String boho : agtId ) {
						inData.set("agtId", boho);
						cdao.insert("tp.insertMngAgtInfo", inData);
					}
				}
				
				cdao.delete("sys.deleteMngChInfo", inData);
				if( StringUtils.equals("T", inData.getString("flagChCd")) ) {
					String[] chCd = request.getParameterValues("chCd");
					for( String chCdStr : chCd ) {
						inData.set("chCd", chCdStr);
						cdao.insert("sys.insertMngChInfo", inData);
					}
				}
			}
			
			// Any failure in this method, including a null getParameterValues result, is reported
			// as E803.
			cdao.update("sys.updateUserInfo", inData);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E803" , PropUtil.prop("E803"));
		}
	}
	
	/**
	 * 사용자 정보를 삭제한다.
	 * @param TAData
	 * @return void
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void removeUserInfo(TAData inData) throws BizException {
		try {
			// The user row is always deleted. Its channel, brand and agent mappings are removed
			// only when flagDivCd is "T".
			cdao.delete("sys.deleteUserInfo", inData);
			if( StringUtils.equals("T", inData.getString("flagDivCd")) ) {
				cdao.delete("sys.deleteMngChInfo", inData);
				cdao.delete("sys.deleteMngBrndInfo", inData);
				cdao.delete("tp.deleteMngAgtInfo", inData);
			}
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E804" , PropUtil.prop("E804"));
		}
	}
	
	/**
	 * 해당 사용자의 패스워드를 체크한다.
	 * @param TAData
	 * @return int
	 * @throws BizException
	 */
	public int checkLoginPwd(TAData inData) throws Exception {
		try {
			// Returns the match count from tp.checkLoginPwd; the comparison itself happens in that
			// statement.
			return cdao.selectInt("tp.checkLoginPwd", inData);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 로그인 실패횟수를 초기화 한다.
	 * @param TAData
	 * @return void
	 * @throws BizException
	 */
	public void resetPwdError(TAData inData) throws Exception {
		try {
			// Resets the counter through CommonDao. Failures are reported as E801 even though this
			// is an update.
			cdao.update("tp.updateLoginErrReset", inData);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 해당 사용자의 회원 정보가 존재하는지 조회 체크 한다.
	 * @param TAData
	 * @return int
	 * @throws BizException
	 */
	public int checkUser(TAData inData) throws Exception {
		try {
			// Count from tp.checkUser for the given input, wrapped as E801.
			return cdao.selectInt("tp.checkUser", inData);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));
		}
	}

	/**
	 * 해당 사용자의 이메일 주소를 가져온다.
	 * @param TAData
	 * @return TAData
	 * @throws BizException
	 */
	public TAData getEmailAddress(TAData inData) throws Exception {
		try {
			// Single row from tp.getEmailAddress, wrapped as E801.
			return cdao.select("tp.getEmailAddress", inData);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));
		}
	}

	/**
	 * 비밀번호를 임시 비밀번호로 바꾼다.
	 * @param TAData
	 * @throws BizException
	 */
	public void updateTempPwd(TAData inData) throws Exception {
		try {
			// The temporary password update reports failures as E801, not the E803 used by other
			// updates.
			cdao.update("tp.updateTempPwd", inData);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));
		}
	}

	/**
	 * 해당 사용자 권한코드의 분류를 가져온다.
	 * @param TAData
	 * @return int
	 * @throws BizException
	 */
	public int getBookType(TAData param) throws Exception {
		try{
			// Returns the int from tp.getBookType, wrapped as E801.
			return cdao.selectInt("tp.getBookType", param);
		} catch (Exception e){
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));
		}
	}

	/**
	 * 권한코드별 유저 목록을 조회한다.
	 * @param TAData
	 * @throws BizException
	 */
	public List<TAData> getUserList(TAData param) throws BizException {
		try {
			// User list from tp.selectUserList, wrapped as E801.
			return cdao.selectList("tp.selectUserList", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 권한코드별 유저 목록수를 조회한다.
	 * @param TAData
	 * @throws BizException
	 */
	public int getUserCount(TAData param) throws BizException {
		try {
			// Count for the same filters as the user list, wrapped as E801.
			return cdao.selectInt("tp.selectUserCount", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));
		}
	}

	// 임시비밀번호 메일 전송
	public void communicateChangePw(TAData param) throws BizException {
		// Builds the mail request: toAddress from EML_ADDR, the fixed sendId ADM-PWD-AUTH and
		// tempPwd. It is posted to the URL in server.pwd.reset. There is no try here, so whatever
		// Communicater throws reaches the caller unchanged.
		TAData httpParams = new TAData(false);
		httpParams.set("toAddress", param.getString("EML_ADDR"));
		httpParams.set("sendId"	  , "ADM-PWD-AUTH");
		httpParams.set("tempPwd"  , param.getString("tempPwd"));
		
		Communicater.communicateCOMServer(prop.getProperty("server.pwd.reset"), HttpMethod.POST, httpParams);
	}
	
	
	// 잔고집계 리포트 목록 조회
	public TAData resultReportList(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Report wrapper: the returned TAData holds list plus totalCnt = list.size(), so
			// totalCnt counts the rows returned, not a separate count query. The same shape
			// repeats in the report methods below.
			list = tpDao.getResultReportList(param);
		} catch (Exception e) {
			logger.error("잔고집계 리포트 일별 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	

	public TAData chnlBrandReportDayList(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Daily brand report in the list-plus-size shape; any DAO failure becomes E801.
			list = tpDao.getChnlBrandReportDayList(param);
		} catch (Exception e) {
			logger.error("브랜드별 리포트 일별 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	
	public TAData chnlBrandReportDayListForSearch(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Search variant of the daily brand report, same shape and E801 mapping.
			list = tpDao.getChnlBrandReportDayListForSearch(param);
		} catch (Exception e) {
			logger.error("브랜드별 리포트 일별 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	
	public TAData chnlBrandReportDayDtlList(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Daily brand detail report, same shape and E801 mapping.
			list = tpDao.getChnlBrandReportDayDtlList(param);
		} catch (Exception e) {
			logger.error("브랜드별 리포트 상세 일별 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	
	public TAData chnlBrandReportMonthList(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Monthly brand report, same shape and E801 mapping.
			list = tpDao.getChnlBrandReportMonthList(param);
		} catch (Exception e) {
			logger.error("브랜드별 리포트 월별 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	
	public TAData chnlBrandReportMonthListForSearch(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Search variant of the monthly brand report, same shape and E801 mapping.
			list = tpDao.getChnlBrandReportMonthListForSearch(param);
		} catch (Exception e) {
			logger.error("브랜드별 리포트 월별 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	
	public TAData chnlBrandReportMonthDtlList(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Monthly brand detail report, same shape and E801 mapping.
			list = tpDao.getChnlBrandReportMonthDtlList(param);
		} catch (Exception e) {
			logger.error("브랜드별 리포트 상세 월별 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	
	public TAData chnlGoodsReportDayList(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Daily goods report, same shape and E801 mapping.
			list = tpDao.getChnlGoodsReportDayList(param);
		} catch (Exception e) {
			logger.error("상품별 리포트 일별 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	
	public TAData chnlGoodsReportDayListForSearch(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Search variant of the daily goods report, same shape and E801 mapping.
			list = tpDao.getChnlGoodsReportDayListForSearch(param);
		} catch (Exception e) {
			logger.error("상품별 리포트 일별 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	
	public TAData chnlGoodsReportMonthList(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Monthly goods report, same shape and E801 mapping.
			list = tpDao.getChnlGoodsReportMonthList(param);
		} catch (Exception e) {
			logger.error("상품별 리포트 월별 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	
	public TAData chnlGoodsReportMonthListForSearch(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Search variant of the monthly goods report, same shape and E801 mapping.
			list = tpDao.getChnlGoodsReportMonthListForSearch(param);
		} catch (Exception e) {
			logger.error("상품별 리포트 월별 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}

	public TAData stltChnlGoodsList(TAData param) throws BizException {
		List<TAData> list;
		try {
			// Sales-channel goods report, same shape and E801 mapping.
			list = tpDao.getStltChnlGoodsList(param);
		} catch (Exception e) {
			logger.error("판매채널별 상품 리포트 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	


	/**
	*
	* <pre>
	* Summary   : 상품 일별 리포트 조회
	* <pre>
	*/
	public TAData goodsReportDayList(TAData param){	
	    // No try here, so exceptions from TpDao reach the caller unwrapped, unlike the report
	    // wrappers above.
	    List<TAData> list = tpDao.goodsReportDayList(param);	
	    TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}


	/**
	*
	* <pre>
	* Summary   : 상품 월별 리포트 조회
	* <pre>
	*/
	public TAData goodsReportMonthList(TAData param){	
		
	    // Same list-plus-size shape with no wrapping of DAO errors.
	    List<TAData> list = tpDao.goodsReportMonthList(param);	
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	

	public int countMcntStltHisByDay(TAData param) throws BizException {
		try {
			// Count from tp.countMcntStltHisByDay, wrapped as E801.
			return cdao.selectInt("tp.countMcntStltHisByDay", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 정산 검색 일별 카운트 조회
	public int countMcntStltHisByDay_Search(TAData param) throws BizException {
		try {
			// Runs the _Search count statement with the caller's param, wrapped as E801.
			return cdao.selectInt("tp.countMcntStltHisByDay_Search", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 정산 일별 목록 조회
	public List<TAData> selectMcntStltHisByDay(TAData param) throws BizException {
		try {
			// List from tp.selectMcntStltHisByDay, wrapped as E801.
			return cdao.selectList("tp.selectMcntStltHisByDay", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 정산 검색 일별 목록 조회
	public List<TAData> selectMcntStltHisByDay_Search(TAData param) throws BizException {
		try {
			// List from the _Search statement, wrapped as E801.
			return cdao.selectList("tp.selectMcntStltHisByDay_Search", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 별 상세 카운트 조회
	public int countMcntStltHisByDayDtl(TAData param) throws BizException {
		try {
			// Detail count from tp.countMcntStltHisByDayDtl, wrapped as E801.
			return cdao.selectInt("tp.countMcntStltHisByDayDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 별 상세 조회
	public List<TAData> selectMcntStltHisByDayDtl(TAData param) throws BizException {
		try {
			// Detail rows from tp.selectMcntStltHisByDayDtl, wrapped as E801.
			return cdao.selectList("tp.selectMcntStltHisByDayDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 월별 카운트 조회
	public int countMcntStltHisByMonth(TAData param) throws BizException {
		try {
			// Monthly count from tp.countMcntStltHisByMonth, wrapped as E801.
			return cdao.selectInt("tp.countMcntStltHisByMonth", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 월별 목록 조회
	public List<TAData> selectMcntStltHisByMonth(TAData param) throws BizException {
		try {
			// Monthly rows from tp.selectMcntStltHisByMonth, wrapped as E801.
			return cdao.selectList("tp.selectMcntStltHisByMonth", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 검색 월별 목록 조회
	public List<TAData> selectMcntStltHisByMonth_Search(TAData param) throws BizException {
		try {
			// Monthly rows from the _Search statement, wrapped as E801.
			return cdao.selectList("tp.selectMcntStltHisByMonth_Search", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 월별 검색 카운트 조회
	public int countMcntStltHisByMonth_Search(TAData param) throws BizException {
		try {
			// Monthly count from the _Search statement, wrapped as E801.
			return cdao.selectInt("tp.countMcntStltHisByMonth_Search", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	// [통계] 판매처 별 월단위 상세 카운트 조회
	public int countMcntStltHisByMonthDtl(TAData param) throws BizException {
		try {
			// Monthly detail count, wrapped as E801.
			return cdao.selectInt("tp.countMcntStltHisByMonthDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 별 월단위 상세 조회
	public List<TAData> selectMcntStltHisByMonthDtl(TAData param) throws BizException {
		try {
			// Monthly detail rows, wrapped as E801.
			return cdao.selectList("tp.selectMcntStltHisByMonthDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 일별 카운트 조회
	public int countChnlStltHisByDay(TAData param) throws BizException {
		try {
			// Daily channel count from tp.countChnlStltHisByDay, wrapped as E801.
			return cdao.selectInt("tp.countChnlStltHisByDay", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	
	// [통계] 판매처채널별 날짜기간조건 일별 검색 카운트 조회
	public int countChnlStltHisByDayForSearch(TAData param) throws BizException {
		try {
			// Daily channel count from the ForSearch statement, wrapped as E801.
			return cdao.selectInt("tp.countChnlStltHisByDayForSearch", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	// [통계] 판매처채널별 일별 목록 조회
	public List<TAData> selectChnlStltHisByDay(TAData param) throws BizException {
		try {
			// Daily channel rows, wrapped as E801.
			return cdao.selectList("tp.selectChnlStltHisByDay", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 날짜 기간 일별 목록 조회
	public List<TAData> selectChnlStltHisByDayForSearch(TAData param) throws BizException {
		try {
			// Daily channel rows from the ForSearch statement, wrapped as E801.
			return cdao.selectList("tp.selectChnlStltHisByDayForSearch", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 채널별 일단위 상세 카운트 조회
	public int countChnlStltHisByDayDtl(TAData param) throws BizException {
		try {
			// Daily channel detail count, wrapped as E801.
			return cdao.selectInt("tp.countChnlStltHisByDayDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 일별상세 목록 조회
	public List<TAData> selectChnlStltHisByDayDtl(TAData param) throws BizException {
		try {
			// Daily channel detail rows, wrapped as E801.
			return cdao.selectList("tp.selectChnlStltHisByDayDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 채널별 월단위 카운트 조회
	public int countChnlStltHisByMonth(TAData param) throws BizException {
		try {
			// Monthly channel count, wrapped as E801.
			return cdao.selectInt("tp.countChnlStltHisByMonth", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 채널별 날짜기간조건 월단위 검색 카운트 조회
	public int countChnlStltHisByMonthForSearch(TAData param) throws BizException {
		try {
			// Monthly channel count from the ForSearch statement, wrapped as E801.
			return cdao.selectInt("tp.countChnlStltHisByMonthForSearch", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	// [통계] 판매처채널별 월별 목록 조회
	public List<TAData> selectChnlStltHisByMonth(TAData param) throws BizException {
		try {
			// Monthly channel rows, wrapped as E801.
			return cdao.selectList("tp.selectChnlStltHisByMonth", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 날짜기간 월별 목록 조회
	public List<TAData> selectChnlStltHisByMonthForSearch(TAData param) throws BizException {
		try {
			// Monthly channel rows from the ForSearch statement, wrapped as E801.
			return cdao.selectList("tp.selectChnlStltHisByMonthForSearch", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 월별 상세 카운트 조회
	public int countChnlStltHisByMonthDtl(TAData param) throws BizException {
		try {
			// Monthly channel detail count, wrapped as E801.
			return cdao.selectInt("tp.countChnlStltHisByMonthDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 월별상세 목록 조회
	public List<TAData> selectChnlStltHisByMonthDtl(TAData param) throws BizException {
		try {
			// Monthly channel detail rows, wrapped as E801.
			return cdao.selectList("tp.selectChnlStltHisByMonthDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	
	// [통계] 판매처 상품별 카운트 조회
	public int countGoodsStltHisByMcnt(TAData param) throws BizException {
		try {
			// Goods count per merchant from tp.countGoodsStltHisByMcnt, wrapped as E801.
			return cdao.selectInt("tp.countGoodsStltHisByMcnt", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 상품별 목록 조회
	public List<TAData> selectGoodsStltHisByMcnt(TAData param) throws BizException {
		try {
			// Goods rows per merchant, wrapped as E801.
			return cdao.selectList("tp.selectGoodsStltHisByMcnt", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매채널 상품별 카운트 조회
	public int countGoodsStltHisByChnl(TAData param) throws BizException {
		try {
			// Goods count per channel from tp.countGoodsStltHisByChnl, wrapped as E801.
			return cdao.selectInt("tp.countGoodsStltHisByChnl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매채널 상품별 목록 조회
	public List<TAData> selectGoodsStltHisByChnl(TAData param) throws BizException {
		try {
			// Goods rows per channel, wrapped as E801.
			return cdao.selectList("tp.selectGoodsStltHisByChnl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	
	/***********************************************
	 * @메소드명 : <상품요약 - 일별>
	 ***********************************************/

	public TAData goodsReportdayTotalList(TAData param){	
	    // List-plus-size shape with DAO errors passed through unwrapped.
	    List<TAData> list = tpDao.goodsReportdayTotalList(param);	
	    TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}


	
	/***********************************************
	 * @메소드명 : <상품요약 - 월별>
	 ***********************************************/

	public TAData goodsReportMonthTotalList(TAData param){	
	    // Same unwrapped list-plus-size shape for the monthly summary.
	    List<TAData> list = tpDao.goodsReportMonthTotalList(param);	
	    TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}


	
	/***********************************************
	 * @메소드명 : <상품이름 자동완성>
	 ***********************************************/

	public TAData autoCompleteGoodsNm(TAData param) {	
	    // Autocomplete rows with totalCnt equal to the number returned; DAO errors are not
	    // wrapped.
	    List<TAData> list = tpDao.autoCompleteGoodsNm(param);	
	    TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}


	
	/***********************************************
	 * @메소드명 : <판매처명 자동완성>
	 ***********************************************/

	public TAData autoCompleteMcntNm(TAData param) {	
	    // Same shape for merchant-name autocomplete, with DAO errors not wrapped.
	    List<TAData> list = tpDao.autoCompleteMcntNm(param);	
	    TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	
	

	
	/***********************************************
	 * @메소드명 : <가장 최근 처리일자 구하기(리포트)>
	 ***********************************************/

	public String getProcDt(TAData param) {	
	    // Returns the TpDao value as is, with no wrapping or default.
	    String result = tpDao.getProcDt(param);	
	    return result;
	}
	
	
}
