package com.norletro.svc.admin.view.tp;

import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.cmct.Communicater;
import com.norletro.svc.comm.common.CommonDao;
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
 * Service holding the query and registration methods for large issue,
 * issue use history, brand, agent and user data.
 */
@Service("tp/Service")
public class TpService {
	
	/**
	 * Output from this class is logged under the SysService logger name.
	 */
	private static final Logger logger = LoggerFactory.getLogger(SysService.class);
	
	@Resource(name = "common/Dao")
	private CommonDao cdao;

	/**
	 * This holds the "config" properties, which supply the platform, agent and service ids and the
	 * file paths used below.
	 */
	@Resource(name = "config")
	Properties prop;
	
	/**
	 * 상품 발송 내역을 조회한다
	 * @param TAData
	 * @return List<TAData>
	 * @throws BizException
	 */
	public List<TAData> selectLargeIssueReqList(TAData inData) throws BizException {
		try {
			// Every lookup wraps any failure as E801 with the message from PropUtil, so callers
			// see only BizException.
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
			// The agent id is the first seven characters of brndId. An id shorter than seven
			// characters, or a missing one, makes String.substring throw, and that is reported as
			// E802.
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
		logger.debug("Service");
		logger.debug(inData.toString());
		logger.debug("..service");
		try {
			// The cast needs a multipart request even when no image is sent. Any other request
			// type throws ClassCastException, which is reported as E802.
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
		
		    	// This is null when the request has no imgFile part, and the next line then
		    	// throws, which is reported as E802.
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
            httpParams.set("agentId", inData.getString("agtId"));				// 딜러 ID
            httpParams.set("brandName", inData.getString("brandName"));			// 브랜드명
            httpParams.set("divCd", inData.getString("divCd"));					// 브랜드 구분코드
            httpParams.set("dispYn", "Y");										// 화면출력여부
            httpParams.set("imgUrl", inData.getString("imgUrl"));				// 이미지
            httpParams.set("regId", inData.getString("regId"));					// 등록자ID
            
			// The brand is registered with exactly one service, the configured client.service.id.
			TAData trSvc = new TAData();
			trSvc.set("code", prop.getProperty("client.service.id"));
	
			List<TAData> list = new ArrayList<TAData>();
			list.add(trSvc);	
			httpParams.set("services", list);
			
            // 브랜드 등록시도
            TAData result = Communicater.communicateCMMServer("platform/brands/regist", HttpMethod.POST, httpParams);
			logger.debug("result" + result);
			
            // The brandId that the remote server assigns becomes the key of the local row, so the
            // local row is written only after the remote call succeeds.
            inData.set("brandId", result.getString("brandId"));
            // StringUtils.substring never throws here. For example, brandId "ABCDEFG0001" gives
            // agtId "ABCDEFG", a shorter id is kept whole, and a null id stays null.
            inData.set("agtId", StringUtils.substring(result.getString("brandId"), 0, 7));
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
            // Unlike registBrandInfo, the agent here always comes from config and not from the
            // form, and the returned brandId is stored without deriving agtId.
            httpParams.set("agentId", prop.getProperty("client.agt.id"));		// 딜러 ID
            httpParams.set("brandName", inData.getString("brandName"));			// 브랜드명
            httpParams.set("divCd", inData.getString("divCd"));					// 브랜드 구분코드
            httpParams.set("dispYn", "Y");										// 화면출력여부
            httpParams.set("imgUrl", inData.getString("imgUrl_1"));				// 이미지
            
			TAData trSvc = new TAData();
			trSvc.set("code", prop.getProperty("client.service.id"));
	
			List<TAData> list = new ArrayList<TAData>();
			list.add(trSvc);	
			httpParams.set("services", list);
			
            // 브랜드 등록시도
            TAData result = Communicater.communicateCMMServer("platform/brands/regist", HttpMethod.POST, httpParams);
			logger.debug("result" + result);
			
            inData.set("brandId", result.getString("brandId"));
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
				throw new BizException("E701");
			}
		} catch (BizException e) {
			// This also catches the E701 thrown just above and rethrows it with the user-facing
			// duplicate-id message. It must stay before the Exception handler.
			throw new BizException("E701", PropUtil.prop("sc.msg.alt.menu.9.1.8"));
		} catch (Exception e) {
			logger.error("아이디 중복 확인 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));			
		}
		
		try {
			// Mapping rows are written only when flagDivCd is "T": brand and channel mappings for
			// divCd "3", agent and channel mappings for divCd "5".
			if( StringUtils.equals("3", inData.getString("divCd")) && StringUtils.equals("T", inData.getString("flagDivCd")) ) {
				if( StringUtils.equals("T", inData.getString("flagBrId")) ) {
					// getParameterValues returns null when the parameter is absent. The loop then
					// throws, and the whole registration rolls back as E802.
					String[] brId = request.getParameterValues("brndId");
					for( String boho : brId ) {
						// Each pass overwrites the brndId key in inData, so after the loop it
						// holds the last id, and that value is what insertUserInfo receives.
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
						// Same as for brndId: agtId ends up as the last submitted agent id before
						// the user row is inserted.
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
			
			// The user row goes in last, in the same transaction as the mappings, so a failed
			// mapping insert leaves no user row.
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
			// The mappings are replaced, not merged. Existing rows are deleted even when the flag
			// is not "T", so an unchecked flag clears them all.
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
				// Because of rollbackFor, a failure during reinsertion also restores the rows
				// deleted here. BizException is checked, and Spring would not roll back on it by
				// default.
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
			cdao.delete("sys.deleteUserInfo", inData);
			// Mapping rows of all three kinds are removed only when flagDivCd is "T"; otherwise
			// only the user row is deleted.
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
			// The count comes from the tp.checkLoginPwd query. The method is declared to throw
			// Exception, but it only ever throws BizException.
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
			// Failures are reported as E801 even though this is an update.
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
			// Failures are reported as E801 even though this is an update.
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
			return cdao.selectInt("tp.selectUserCount", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801" , PropUtil.prop("E801"));
		}
	}
}
