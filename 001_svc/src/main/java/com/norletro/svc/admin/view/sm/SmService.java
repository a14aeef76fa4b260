/*
 * Backs the admin screens for service channels, brands and stores. Methods either read rows
 * through CommonDao mapper statements, or keep local tables in step with a remote platform server
 * reached through Communicater. Write paths mostly run in one order: upload an image when imgUrl
 * is non-blank, call the remote server, then write local rows using ids from the reply. The TAData
 * param passed in is changed along the way, so later statements see those values. Failures are
 * logged and rethrown as BizException with a code whose message PropUtil.prop resolves, and write
 * methods are transactional. Stamp numbers come from comma-separated strings or from the first
 * column of an uploaded Excel sheet, and are checked against existing store mappings.
 */
package com.norletro.svc.admin.view.sm;

import com.norletro.svc.comm.cmct.Communicater;
import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.FileUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;
import com.norletro.svc.comm.util.UUIDUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Service("sm/Service")
public class SmService {

	private static final Logger logger = LoggerFactory.getLogger(SmService.class);
	

	/**
	 * Supplies uploadImgFile for channel message images; brand and store images go through
	 * FileUtil.uploadImangeS3 instead.
	 */
	@Resource(name = "common/Service")
	private CommonService cService;

	/**
	 * Runs every mapper statement in this class; statement ids are plain strings, so a renamed
	 * statement in the mapper must be renamed here too.
	 */
	@Resource(name = "common/Dao")
	private CommonDao cdao;

	/**
	 * Configuration read on each call: platform.id is sent as platformId in most CMM requests,
	 * server.file.path names the local upload folders, client.agt.id and client.service.id drive
	 * brand registration, and platform.svc.key is the fallback key in stampDelete.
	 */
	@Resource(name="config")
	Properties prop;
	
	/**
	 * The read methods share one pattern: param goes straight to the mapper, and any failure,
	 * database or otherwise, is logged and replaced by BizException E801. Callers therefore never
	 * see the original exception type.
	 */
	public List<TAData> selectChList(TAData param) throws BizException {
		try {
			return cdao.selectList("sm.selectChList", param);
		} catch (Exception e) {
			logger.error("서비스(채널) 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	
	public int countChList(TAData param) throws BizException {
		try {
			return cdao.selectInt("sm.countChList", param);
		} catch (Exception e) {
			logger.error("서비스(채널) 조회수 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}


	public List<TAData> selectChListForAll(TAData param) throws Exception {
		try {
			return cdao.selectList("sm.selectChListForAll", param);
		} catch (Exception e) {
			logger.error("서비스(채널) 전체 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	
	public TAData selectChInfo(TAData param) throws BizException {
		try {
			return cdao.select("sm.selectChInfo", param);
		} catch (Exception e) {
			logger.error("서비스(채널) 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}


	public List<TAData> selectMsgSendList(TAData param) throws BizException {
		try {
			return cdao.selectList("sm.selectMsgSendList", param);
		} catch (Exception e) {
			logger.error("서비스(채널) 메시지 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	
	public List<TAData> selectChIpList(TAData param) throws BizException {
		try {
			List<TAData> resultList = new ArrayList<TAData>();
			List<TAData> chIpList = cdao.selectList("sm.selectChIpList", param);
			
			for(TAData chIpInfo : chIpList){
		
				// An address with fewer than four dot parts makes the getList indexing throw, and
				// that surfaces to the caller as E801.
				if(!StringUtils.equals("1", chIpInfo.getString("IP_PERM_DIV_CD"))){
					String[] getList = StringUtils.split(chIpInfo.getString("IP_ADDR"), ".");
					chIpInfo.set("IP_ADDR1", getList[0]);
					chIpInfo.set("IP_ADDR2", getList[1]);
					chIpInfo.set("IP_ADDR3", getList[2]);
					chIpInfo.set("IP_ADDR4", getList[3]);
				}else{
					chIpInfo.set("IP_ADDR1", chIpInfo.getString("IP_ADDR"));
				}
				
				resultList.add(chIpInfo);
			}
			
			return resultList;
		} catch (Exception e) {
			logger.error("서비스(채널) IP 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}


	/**
	 * Inserts a channel, its message settings and its allowed IPs in one transaction, and any
	 * exception rolls all of them back. The generated chCd must be on param before the message and
	 * channel inserts, and the IP rows reuse the same local channelCode.
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void insertChInfo(TAData param, HttpServletRequest request) throws BizException {
		// 채널코드 생성
		String channelCode = StringUtils.replace(UUIDUtils.generateUUID(), "-", "");
		// UUID text with hyphens stripped; this one value becomes chCd for the message, channel
		// and IP rows.
		param.set("chCd", channelCode);

		// 메시지 전송 정보
		if(StringUtils.equals("Y", param.getString("sendYn"))){
			try {
				// msgDivCd is a comma list such as "1,3", and each code becomes its own message
				// row. Before each insert, the list on param is overwritten by the single current
				// code.
				String[] getMsgDivCd =  StringUtils.split(param.getString("msgDivCd"), ",");

				// 메시지 구분 코드(1, 2, 3)별 제목/내용 설정
				for(int i = 0; i < getMsgDivCd.length; i++){
					param.set("msgDivCd", getMsgDivCd[i]);

					// Codes 1, 2 and 3 pick the _S, _B and _D subject and content fields. Any
					// other code leaves msgSbj and msgCtnt as they already were on param.
					if(StringUtils.equals("1", getMsgDivCd[i])){
						param.set("msgSbj", param.getString("msgSbj_S"));
						param.set("msgCtnt", param.getString("msgCtnt_S"));
					}else if(StringUtils.equals("2", getMsgDivCd[i])){
						param.set("msgSbj", param.getString("msgSbj_B"));
						param.set("msgCtnt", param.getString("msgCtnt_B"));
					}else if(StringUtils.equals("3", getMsgDivCd[i])){
						param.set("msgSbj", param.getString("msgSbj_D"));
						param.set("msgCtnt", param.getString("msgCtnt_D"));
					}

					// 이미지 업로드
					if(!StringUtils.isBlank(param.getString("imgUrl"))){
						// The returned value replaces imgUrl, so sm.insertMsgSendInfo stores the
						// uploaded location rather than the value the form sent.
						String getImgUrl = cService.uploadImgFile("0", "mms/", request);
						param.set("imgUrl", getImgUrl);
					}
					
					cdao.insert("sm.insertMsgSendInfo", param);
				}

			} catch (Exception e) {
				logger.error("메시지 등록 중 오류 발생!", e);
				// Any failure in message setup, upload or insert becomes E802, and the channel
				// insert below is never reached.
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}else{
			// With sending off, sendDivCd is forced to "0" before the channel insert.
			param.set("sendDivCd", "0");
		}

		// 서비스(채널) 정보
		try {
			cdao.insert("sm.insertChInfo", param);
		} catch (Exception e) {
			logger.error("서비스(채널) 등록 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}

		// 허용 IP정보
		if(StringUtils.isNotBlank(param.getString("ipArray"))){
			// xxx|xxx.xxx.xxx.xxx|xxx^xxx|xxx.xxx.xxx.xxx|xxx
			String[] getList = StringUtils.split(param.getString("ipArray"), "^");
			String[] setList = null;
			
			for(int i = 0; i < getList.length; i++){
				setList = StringUtils.splitPreserveAllTokens(getList[i], "|");
				
				// A fresh TAData per IP limits each row's parameters to chCd and the three parsed
				// fields, rather than everything else carried on param.
				TAData ipParam = new TAData(false);
				ipParam.set("chCd", channelCode);
				ipParam.set("ipPermDivCd", setList[0]);
				ipParam.set("ipAddr", setList[1]);
				ipParam.set("ipDesc", setList[2]);
				
				try {
					cdao.insert("sm.insertChIpInfo", ipParam);
				} catch (Exception e) {
					logger.error("서비스(채널) 허용 IP 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
		}
	}
	
	
	/**
	 * Replaces the channel's message rows, rewrites its IP rows when ipArray is given, and updates
	 * the channel row, all in one transaction rolled back on any exception. The message delete
	 * runs before the try blocks, so its failure propagates unwrapped.
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void updateChInfo(TAData param, HttpServletRequest request) throws Exception {
		// 기존 메시지 정보 삭제
		cdao.delete("sm.deleteMsgSendInfo", param.getString("chCd"));

		// 메시지 전송 정보 등록
		if(StringUtils.equals("Y", param.getString("sendYn"))){
			// The old message rows are already gone at this point. With sendYn "Y" the rows
			// inserted here are the complete new set; with any other value the channel is left
			// with no message rows.
			try {
				// 이미지 업로드
				if(!StringUtils.isBlank(param.getString("imgUrl"))){
					// Unlike insertChInfo, the upload runs once before the loop. Without a new
					// image, the previous URL from oldImgUrl is carried into every new message
					// row.
					String getImgUrl = cService.uploadImgFile("0", "mms/", request);
					param.set("imgUrl", getImgUrl);
				}else{
					param.set("imgUrl", param.getString("oldImgUrl"));
				}

				// If getString returns null, String.split throws; that exception is caught below
				// and reported as E803.
				String[] getMsgDivCd =  param.getString("msgDivCd").split(",");

				// 메시지 구분 코드(1, 2, 3)별 제목/내용 설정
				for(int i = 0; i < getMsgDivCd.length; i++){
					param.set("msgDivCd", getMsgDivCd[i]);
					if(StringUtils.equals("1", getMsgDivCd[i])){
						param.set("msgSbj", param.getString("msgSbj_S"));
						param.set("msgCtnt", param.getString("msgCtnt_S"));
					}else if(StringUtils.equals("2", getMsgDivCd[i])){
						param.set("msgSbj", param.getString("msgSbj_B"));
						param.set("msgCtnt", param.getString("msgCtnt_B"));
					}else if(StringUtils.equals("3", getMsgDivCd[i])){
						param.set("msgSbj", param.getString("msgSbj_D"));
						param.set("msgCtnt", param.getString("msgCtnt_D"));
					}
					
					cdao.insert("sm.insertMsgSendInfo", param);
				}

			} catch (Exception e) {
				logger.error("메시지 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}
		}else{
			param.set("sendDivCd", "0");
		}

		// 채널 정보 수정
		try {
			cdao.update("sm.updateChInfo", param);
		} catch (Exception e) {
			logger.error("서비스(채널) 수정 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}

		// 기존 허용 IP정보 삭제
		if(StringUtils.isNotBlank(param.getString("ipArray"))){
			// Existing IP rows are deleted only when a new ipArray is supplied. A blank ipArray
			// leaves the stored list as it was rather than clearing it.
			try {
				cdao.delete("sm.deleteChIpInfo", param.getString("chCd"));
			} catch (Exception e) {
				logger.error("기존 허용 IP 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}

			// xxx|xxx.xxx.xxx.xxx|xxx^xxx|xxx.xxx.xxx.xxx|xxx
			String[] getList = StringUtils.split(param.getString("ipArray"), "^");
			// Parsed exactly as in insertChInfo, except that chCd comes from param instead of a
			// newly generated code.
			String[] setList = null;
			
			for(int i = 0; i < getList.length; i++){
				setList = StringUtils.splitPreserveAllTokens(getList[i], "|");
				
				TAData ipParam = new TAData(false);
				ipParam.set("chCd", param.getString("chCd"));
				ipParam.set("ipPermDivCd", setList[0]);
				ipParam.set("ipAddr", setList[1]);
				ipParam.set("ipDesc", setList[2]);
				
				try {
					cdao.insert("sm.insertChIpInfo", ipParam);
				} catch (Exception e) {
					logger.error("서비스(채널) 허용 IP 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}

		}
	}

	
	public List<TAData> selectBrandList(TAData param) throws BizException {
		try {
			return cdao.selectList("sm.selectBrandList", param);
		} catch (Exception e) {
			logger.error("브랜드 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}


	public int countBrandList(TAData param) throws BizException {
		try {
			return cdao.selectInt("sm.countBrandList", param);
		} catch (Exception e) {
			logger.error("브랜드 조회수 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}


	public List<TAData> selectBrandListForAll(TAData param) throws Exception {
		try {
			return cdao.selectList("sm.selectBrandListForAll", param);
		} catch (Exception e) {
			logger.error("브랜드 전체 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}


	/**
	 * Sends the CMS server an empty parameter set and returns its brand-list reply as is; any
	 * failure becomes E901.
	 */
	public TAData platformBrandList() throws Exception {
		try {
			//CMS Server 브랜드 리스트를 넘겨받음.
			TAData httpParams = new TAData(false);
			return Communicater.communicateCMSServer("brands/list/commerce",HttpMethod.POST,httpParams);

		} catch (Exception e) {
			logger.error("플랫폼 연동 처리 중 오류 발생!", e);
			throw new BizException("E901", PropUtil.prop("E901"));
		}
	}


	/**
	 * Refreshes the local agent key rows and this brand's row from the CMM server, then returns
	 * the brand row. Because of noRollbackFor on BizException, a BizException thrown after the
	 * first try keeps the key rows and any brand delete. Only the first catch forces a rollback
	 * explicitly.
	 */
	@Transactional(propagation = Propagation.REQUIRED, noRollbackFor = {BizException.class})
	public TAData selectBrandInfo(TAData param) throws Exception {
		try {
			// CMM Server 키 정보를 넘겨 받음
			TAData agentsParams = new TAData();
			agentsParams.set("platformId", prop.getProperty("platform.id"));
			TAData agents = Communicater.communicateCMMServer("platform/agents/list", HttpMethod.POST, agentsParams);
			List<TAData> agentList = (List<TAData>)agents.get("agents");

			// Key rows go through sm.deletePlfKeyInfo first and are rewritten below, one per
			// service of every agent in the reply. They are rewritten whether or not that agent
			// matches this brand.
			cdao.delete("sm.deletePlfKeyInfo", param);
			for(TAData agentInfo : agentList){
				List<TAData> serviceList = (List<TAData>)agentInfo.get("services");
				// An agent matches when its id equals the first seven characters of brndId; for
				// example, brndId "ABCDEFG123" matches agent "ABCDEFG". The matched agent's id,
				// clientId and secretKey are kept on param for the detail request.
				if(StringUtils.equals(agentInfo.getString("id"), StringUtils.substring(param.getString("brndId"), 0,7))){
					param.set("agtId", agentInfo.getString("id"));
					param.set("clientId", agentInfo.getString("clientId"));
					param.set("secret", agentInfo.getString("secretKey"));
				}
				for(TAData serviceInfo : serviceList){
					TAData insertParam = new TAData(false);
					insertParam.set("agtId", agentInfo.getString("id"));
					insertParam.set("service", serviceInfo.getString("code"));
					insertParam.set("clientId", agentInfo.getString("clientId"));
					insertParam.set("secretKey", agentInfo.getString("secretKey"));
					insertParam.set("scKey", serviceInfo.getString("scriptKey"));
					insertParam.set("svcKey", serviceInfo.getString("serverKey"));
					insertParam.set("regId", param.getString("regId"));
					cdao.insert("sm.insertPlfKeyInfo", insertParam);
				}
			}
		} catch (Exception e) {
			//BIZ EXPTION ERROR 핸들링 필요
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			// The setRollbackOnly call just above is needed because noRollbackFor would otherwise
			// let a partial key rewrite commit when this BizException leaves the method.
			throw new BizException("E901", PropUtil.prop("E901"));
		}

		// agtId stays blank when no agent id matched the brand's prefix. The brand is then
		// reported as E901 without a detail call, and the refreshed key rows are kept.
		if(StringUtils.isEmpty(param.getString("agtId")) || StringUtils.isBlank(param.getString("agtId"))){
			logger.debug("상세조회를 요청한 브랜드의 AGT_ID가 플랫폼에 등록되어 있지 않음");
			throw new BizException("E901", PropUtil.prop("E901"));
		}else{
			try {
				//CMM Server 브랜드 상세정보 조회
				TAData brandParams = new TAData();
				brandParams.set("platformId", prop.getProperty("platform.id"));
				brandParams.set("agentId", param.getString("agtId"));
				brandParams.set("brandId", param.getString("brndId"));
				brandParams.set("clientId", param.getString("clientId"));
				brandParams.set("secret", param.getString("secret"));
				// Sends the matched agent's clientId and secret along with the agent and brand
				// ids. The reply's brandName, divCd and imageUrl then overwrite the local brand
				// row through sm.updateBrandInfo.
				TAData brands = Communicater.communicateCMMServer("platform/brands/detail", HttpMethod.POST, brandParams);
			
				//플랫폼 총관리자의 브랜드 테이블에 동기화 처리
				param.set("brndNm", brands.getString("brandName"));
				param.set("divCd",  brands.getString("divCd"));
				param.set("imgUrl",  brands.getString("imageUrl"));

				
				cdao.update("sm.updateBrandInfo", param);
			}catch(BizException e){
				
				logger.debug(e.getErrorCode());
				
				// Only remote error code ER94 is handled separately; any other BizException from
				// the detail call or the update becomes E901.
				if(!StringUtils.equals(e.getErrorCode(), "ER94")){
					logger.error("브랜드 상세 조회 중 오류 발생!", e);
					throw new BizException("E901", PropUtil.prop("E901"));
				}else{
					
					logger.info("ERROR CODE : ER94 : 플랫폼에서 찾을 수 없는 브랜드이기 때문에 커머스에서도 삭제");
					
					if(StringUtils.equals(e.getErrorCode(), "ER94")){
						 //브랜드에 등록된 상품 수를 조회한다.
						logger.error("플랫폼에서 삭제된 브랜드 : " + param.getString("brndId"));
						
						// With ER94, the local brand is deleted only when sm.countGoodsByBrand
						// finds no goods for it; otherwise E801 is thrown and the row stays. After
						// a delete, E903 is still thrown so the caller gets no row, and
						// noRollbackFor keeps the delete committed.
						if(cdao.selectInt("pm.countGoodsByBrand", param) > 0){
							logger.error("브랜드가 상품에 등록되어 있어 브랜드 삭제 불가능");
							throw new BizException("E801", PropUtil.prop("E801"));
						}else{
							logger.error("브랜드가 상품에 등록되어 있지 않기때문에 삭제 가능");
							cdao.delete("sm.deleteBrandInfo", param);
							throw new BizException("E903", PropUtil.prop("E903"));
						}
					}
				}
			}catch (Exception e) {
				// Failures that are not BizExceptions, such as a database error in the update,
				// become E801 instead of E901.
				logger.error("브랜드 상세 조회 중 오류 발생!", e);
				throw new BizException("E801", PropUtil.prop("E801"));
			}
		}

		try {
			// Reached only after the update succeeded, so the row read back carries the values
			// just synchronized.
			return cdao.select("sm.selectBrandInfo", param);
		} catch (Exception e) {
			logger.error("브랜드 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}


	/**
	 * 플랫폼 브랜드 정보 수정
	 * @param param
	 * @param request
	 * @throws Exception
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void updateBrandInfo(TAData param, HttpServletRequest request) throws Exception {
		// 이미지파일 처리
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
		// The cast above requires a multipart request; a plain request fails with
		// ClassCastException before anything is written.
		String subUrl = "brand/";
		// Used only to create the local folder below; the file itself is handed to
		// FileUtil.uploadImangeS3 under the "brand/" prefix.
		String savePath =  prop.getProperty("server.file.path") + subUrl;
		String fileurl = "";

		// A non-blank imgUrl is the signal that a new file was chosen; the file itself is read
		// from the imgFile part.
		if(!StringUtils.isBlank(param.getString("imgUrl"))){
			File dir = new File(savePath);

			if(!dir.exists()){
				dir.mkdirs();
			}

			MultipartFile file = multipartRequest.getFile("imgFile");

			// The stored name is the DateUtil.getCurrentDateTime12 text plus the original
			// extension with its dot, so "logo.png" keeps ".png". A name without a dot gives
			// lastIndexOf -1, which StringUtils.substring counts as one character from the end, so
			// "logo" contributes "o".
			fileurl = DateUtil.getCurrentDateTime12() + StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), "."));
			FileUtil file2 = new FileUtil();
			fileurl = file2.uploadImangeS3(file,"brand/",fileurl);
			param.set("imgUrl", fileurl);
		}

		// 기존 브랜드 정보
		TAData orgInfo = cdao.select("sm.selectBrandInfo", param);

		// 이미지 정보
		if(StringUtils.isEmpty(param.getString("imgUrl"))){
			// With no new upload, imgUrl falls back to oldImgUrl, so both the remote and the local
			// update send the previous image.
			param.set("imgUrl", param.getString("oldImgUrl"));
		}else{
			param.set("imgUrl", param.getString("imgUrl"));
		}

		 // CMM Server 브랜드 정보 수정
		TAData httpParams = new TAData();
		httpParams.set("platformId", prop.getProperty("platform.id"));
		// agentId is the first seven characters of brndId, the same prefix selectBrandInfo uses to
		// match agents.
		httpParams.set("agentId", StringUtils.substring(param.getString("brndId"), 0, 7));
		httpParams.set("brandId", param.getString("brndId"));
		httpParams.set("brandName", param.getString("brndNm"));
		httpParams.set("imageUrl", param.getString("imgUrl"));

		// The remote modify runs before the local update, so a failure here throws out of the
		// method with the local row unchanged.
		TAData result = Communicater.communicateCMMServer("platform/brands/modify", HttpMethod.POST, httpParams);
		logger.debug(new StringBuilder("result").append(result).toString());

		cdao.update("sm.updateBrandInfo", param);

	}

	/**
	 * Unlike selectBrandList, failures are not wrapped and reach the caller as thrown.
	 */
	public List<TAData> getBrandList(TAData param) throws Exception {
		return cdao.selectList("sm.selectBrandList", param);
	}
	
	public List<TAData> selectCateNmList(TAData param) throws Exception {
		return cdao.selectList("sm.selectCategoryListAll", param);
	}


	/**
	 * Registers a new brand on the CMM server under the configured agent and service, then stores
	 * it locally with the brandId the server assigned. Any failure, remote or local, becomes E802
	 * and rolls back the local insert.
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void registBrandInfo(TAData param, HttpServletRequest request) throws BizException {
		try{

			// 이미지파일 처리
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
			String subUrl = "brand/";
			String savePath =  prop.getProperty("server.file.path") + subUrl;
			String bucket = prop.getProperty("s3.upload.bucket");
			String imgPath = prop.getProperty("s3.upload.path");
			String fileurl = "";

			if(!StringUtils.isBlank(param.getString("imgUrl"))){
				File dir = new File(savePath);

				if(!dir.exists()){
					dir.mkdirs();
				}

				MultipartFile file = multipartRequest.getFile("imgFile");
				String exName = StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), "."));
				fileurl = DateUtil.getCurrentDateTime12() + exName;
				FileUtil file2 = new FileUtil();
				fileurl = file2.uploadImangeS3(file,"brand/",fileurl);
				param.set("imgUrl", fileurl);
			}

			// CMM Server 브랜드 등록
			TAData httpParams = new TAData();
			httpParams.set("platformId", prop.getProperty("platform.id"));
			// Registration uses client.agt.id from configuration rather than a prefix of a brand
			// id, since the brand id only exists once the server replies.
			httpParams.set("agentId", prop.getProperty("client.agt.id"));
			httpParams.set("brandName", param.getString("brandName"));
			httpParams.set("divCd", param.getString("divCd"));
			httpParams.set("dispYn", "Y");
			httpParams.set("imgUrl", param.getString("imgUrl"));

			// services carries exactly one entry, whose code is client.service.id.
			TAData service = new TAData();
			service.set("code", prop.getProperty("client.service.id"));
			List<TAData> list = new ArrayList<TAData>();
			list.add(service);
			httpParams.set("services", list);

			TAData result = Communicater.communicateCMMServer("platform/brands/regist", HttpMethod.POST, httpParams);
			logger.debug(new StringBuilder("result").append(result).toString());
			
			// Copying the reply's brandId onto param before the insert is what gives the local row
			// the server-assigned id.
			param.set("brandId", result.getString("brandId"));

			cdao.insert("sm.insertBrandInfoAdmin", param);

		} catch(Exception e){
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
	}
	
	
	/**
	 * Same flow as the two-argument registBrandInfo, with regId also sent to the CMM server.
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void registBrandInfoAdmin(TAData param, HttpServletRequest request) throws BizException {
		try {
			// 이미지파일 처리
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
			String subUrl = "brand/";
			String savePath =  prop.getProperty("server.file.path") + subUrl;
			String bucket = prop.getProperty("s3.upload.bucket");
			String imgPath = prop.getProperty("s3.upload.path");
			String fileurl = "";

			if(!StringUtils.isBlank(param.getString("imgUrl"))){
				File dir = new File(savePath);

				if(!dir.exists()){
					dir.mkdirs();
				}
				
				
				MultipartFile file = multipartRequest.getFile("imgFile");
				String exName = StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), "."));
				fileurl = DateUtil.getCurrentDateTime12() + exName;
				FileUtil file2 = new FileUtil();
				fileurl = file2.uploadImangeS3(file,"brand/",fileurl);
				
				param.set("imgUrl", fileurl);
			}

			// CMM Server 브랜드 등록
			TAData httpParams = new TAData();
			httpParams.set("platformId", prop.getProperty("platform.id"));
			httpParams.set("agentId", prop.getProperty("client.agt.id"));
			httpParams.set("brandName", param.getString("brandName"));
			httpParams.set("divCd", param.getString("divCd"));
			httpParams.set("dispYn", "Y");
			httpParams.set("imgUrl", param.getString("imgUrl"));
			httpParams.set("regId", param.getString("regId"));

			TAData service = new TAData();
			service.set("code", prop.getProperty("client.service.id"));
			List<TAData> list = new ArrayList<TAData>();
			list.add(service);
			httpParams.set("services", list);

			TAData result = Communicater.communicateCMMServer("platform/brands/regist", HttpMethod.POST, httpParams);
			logger.debug(new StringBuilder("result").append(result).toString());
			
			param.set("brandId", result.getString("brandId"));
						
			cdao.insert("sm.insertBrandInfoAdmin", param);

		} catch(Exception e){
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
	}
	
	
	

	/**
	 * 브랜드 정보 업로드 등록
	 * @param param
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void registBrandInfo(TAData param) throws BizException {
		// Unlike the other registBrandInfo, this overload makes no remote call and writes only
		// through sm.insertImportBrandInfo.
		try {
			cdao.insert("sm.insertImportBrandInfo", param);
			
		} catch(Exception e){
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
	}


	/**
	 * 플랫폼 브랜드 연동 리스트
	 * @param params
	 * @throws BizException
	 */
	public TAData getPFBrandList(TAData params) throws Exception {
		try {
			TAData result = new TAData();
			TAData httpParams = new TAData(false);
			// agtId packs three values joined by &, so "AG1&CL1&SEC1" gives agentId, clientId and
			// secret in that order. Fewer than three parts makes the indexing throw, and that is
			// reported as E901.
			String[] agtId = params.getString("agtId").split("&");

			httpParams.set("platformId", prop.getProperty("platform.id"));
			// pageCnt is passed through as pageNo, with the page size fixed at 100.
			httpParams.set("pageNo", params.getString("pageCnt"));
			httpParams.set("countPerPage", "100");
			httpParams.set("agentId", agtId[0]);
			httpParams.set("clientId", agtId[1]);
			httpParams.set("secret", agtId[2]);

			// endPage becomes "Y" only when the reply's totalPage and pageNo strings are equal,
			// for example "3" and "3"; otherwise it is "N".
			TAData brandListData = Communicater.communicateCMMServer("platform/brands/list", HttpMethod.POST, httpParams);

			// 마지막 페이지 여부
			if(StringUtils.equals(brandListData.getString("totalPage"), brandListData.getString("pageNo"))){
				result.set("endPage", "Y");
			}else{
				result.set("endPage", "N");
			}

			List<TAData> pfList = (List<TAData>)brandListData.get("brands");
			// Local brands are read with the same params. A platform brand with an empty
			// brandName, or whose brandId equals a local BRND_ID, is left out, so the returned
			// list holds only brands not yet stored locally.
			List<TAData> alreadyList = this.selectBrandListForAll(params);
			List<TAData> returnList = new ArrayList<TAData>();

			for(TAData temp : pfList){
				if(StringUtils.isEmpty(temp.getString("brandName"))){
					logger.debug(new StringBuilder("브랜드명이 비어있음.").append(temp.getString("brandId")).toString());
					continue;
				}

				boolean dup = false;
				for(TAData alTemp : alreadyList){
					if(StringUtils.equals(temp.getString("brandId"), alTemp.getString("BRND_ID"))){
						logger.debug(new StringBuilder("중복된 브랜드 : ").append(alTemp.getString("BRND_ID")).append(alTemp.getString("BRND_NM")).toString());
						dup = true;
						break;
					}
				}
				if(!dup){
					temp.set("brandId", temp.getString("brandId"));
					temp.set("brandName", temp.getString("brandName"));
					returnList.add(temp);
				}
			}

			result.set("brandList", returnList);

			return result;

		} catch (Exception e) {
			logger.error("플랫폼 연동 처리 중 오류 발생!", e);
			throw new BizException("E901", PropUtil.prop("E901"));
		}
	}


	/**
	 * 멤버사 리스트
	 * @return
	 * @throws Exception
	 */
	public TAData platformAgentList() throws Exception {
		// Flattens the CMM agent list into agentId, agentName, clientId and secret. scKey and
		// svrKey come from the first service only, and an agent with a null or empty service list
		// gets neither key.
		try {
			// CMM Server 키 정보를 넘겨 받음
			TAData agentsParams = new TAData();
			agentsParams.set("platformId", prop.getProperty("platform.id"));
			TAData agents = Communicater.communicateCMMServer("platform/agents/list", HttpMethod.POST, agentsParams);
			List<TAData> agentList = (List<TAData>)agents.get("agents");
			List<TAData> returnList = new ArrayList<TAData>();

			for(TAData info : agentList){
				TAData agent = new TAData();
				agent.set("agentId", info.getString("id"));
				agent.set("agentName", info.getString("name"));
				agent.set("clientId", info.getString("clientId"));
				agent.set("secret", info.getString("secretKey"));

				List<TAData> serviceList = (List<TAData>)info.get("services");
				if(serviceList != null && !serviceList.isEmpty()){
					agent.set("scKey", serviceList.get(0).getString("scriptKey"));
					agent.set("svrKey", serviceList.get(0).getString("serverKey"));
				}

				returnList.add(agent);
				logger.debug(agent.toString());
			}

			TAData result = new TAData();
			result.set("agentList", returnList);

			return result;

		} catch (Exception e) {
			//BIZ EXPTION ERROR 핸들링 필요
			logger.error("플랫폼 연동 처리 중 오류 발생!", e);
			throw new BizException("E901", PropUtil.prop("E901"));
		}
	}

	/**
	 * 매장 리스트
	 * @param param
	 * @throws BizException
	 */
	public List<TAData> getMerchantList(TAData param) throws BizException {
		try {
			return cdao.selectList("sm.selectMcntList", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}


	/**
	 * 매장 리스트 카운트
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int getMerchantCount(TAData param) throws BizException {
		try {
			return cdao.selectInt("sm.selectMcntCount", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}


	// 매장 등록
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void registMerchantInfo(TAData param, HttpServletRequest request) throws BizException {
		// Registers a store. Stamp numbers are checked locally, the image is uploaded, and the
		// store and its stamps are registered on the CMM server; the returned storeId is then used
		// for the local stamp and store rows. BizExceptions pass through unchanged so their
		// specific messages reach the caller, while other failures become E803.
		try {
			// 들어온 스탬프번호 중복 체크
			String[] stampNoArray = param.getString("stampNo").split(",");
			String[] stampTypArray = param.getString("stampType").split(",");

			for(String stampNo: stampNoArray){
				// Any stamp that sm.selectStampDupCnt counts at least once stops registration
				// before the upload and the remote call. The stamp number is appended to the
				// message.
				if(cdao.selectInt("sm.selectStampDupCnt", stampNo) > 0){
					throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.1.4.21") + "(" + stampNo + ")");
				}
			}

			// 이미지파일 처리
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
			String subUrl = "merchant/";
			String savePath =  prop.getProperty("server.file.path") + subUrl;
			String bucket = prop.getProperty("s3.upload.bucket");
			String imgPath = prop.getProperty("s3.upload.path");
			String fileurl = "";
			if(!StringUtils.isBlank(param.getString("imgUrl"))){
				File dir = new File(savePath);

				if(!dir.exists()){
					dir.mkdirs();
				}

				MultipartFile file = multipartRequest.getFile("imgFile");
				String exName = StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), "."));
				fileurl = DateUtil.getCurrentDateTime12() + exName;
				FileUtil file2 = new FileUtil();
				// Store images are uploaded with the "mcnt/" prefix.
				fileurl = file2.uploadImangeS3(file,"mcnt/",fileurl);
				param.set("imgUrl", fileurl);
			}

			// CMM Server 매장 등록
			TAData httpParams = new TAData();
			httpParams.set("platformId", prop.getProperty("platform.id"));
			// agentId is the first seven characters of brndId; homepage, area and district are
			// always sent as empty strings.
			httpParams.set("agentId", StringUtils.substring(param.getString("brndId"), 0,7));
			httpParams.set("brandId", param.getString("brndId"));
			httpParams.set("storeName", param.getString("mcntNm"));
			httpParams.set("telNo", param.getString("telNo"));
			httpParams.set("homepage", ""); // 빈 값 입력
			httpParams.set("address", param.getString("coordinateBrAdr"));
			httpParams.set("latitude", param.getString("lati"));
			httpParams.set("longitude", param.getString("longi"));
			httpParams.set("accountId", param.getString("accountId"));
			httpParams.set("area", ""); // 빈 값 입력
			httpParams.set("district", ""); // 빈 값 입력
			httpParams.set("imageUrl", param.getString("imgUrl"));
			httpParams.set("descCtnt", param.getString("descCtnt"));
			httpParams.set("regId", param.getString("regId"));

			// stamps 추가
			String[] stampArr = StringUtils.split(param.getString("stampNo"), ",");
			List<TAData> stamps = new ArrayList<TAData>();

			for(String stampNo : stampArr){
				TAData stamp = new TAData();
				stamp.set("stampNo", stampNo);
				stamps.add(stamp);
			}

			httpParams.set("stamps", stamps);

			TAData result = Communicater.communicateCMMServer("platform/stores/regist", HttpMethod.POST, httpParams);
			logger.debug(new StringBuilder("result").append(result).toString());

			// The server-assigned storeId becomes mcntId and must be set before the ownership
			// check below, which compares stamps against it.
			String mcntId = result.getString("storeId");
			param.set("mcntId", mcntId);


			//////////////////////////////////////// 기존 들어와있는 스탬프 조회 시작 ///////////////////////////////////////////
			List<TAData> oldStampListAll = getStampListAll(param);

			// This second check runs after the remote registration. A listed stamp already mapped
			// to another store raises the 1.4.21 message; one already mapped to this new mcntId
			// raises 1.4.22.
			List<TAData> stampList = new ArrayList<TAData>();
			// 들어온 스탬프번호 중복 체크
			for(int i = 0; i < stampNoArray.length; i++){
				String stampNo = stampNoArray[i];

				if(StringUtils.isNotEmpty(stampNo)){
					boolean isExist = false;
					boolean isExist1 = false;

					for (TAData oldStampInfo : oldStampListAll) {
						if (StringUtils.equals(stampNo, oldStampInfo.getString("STAMP_NO"))) {
							if (!StringUtils.equals(mcntId, oldStampInfo.getString("MCNT_ID"))) {
								isExist = true;
								break;
							} else {
								isExist1 = true;
								break;
							}
						}
					}

					if(isExist){
						logger.error("올바르지 않은 스탬프. 타매장에 매핑된 스탬프임 ["+stampNo+"]");
						throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.1.4.21") + "("+stampNo+")");
					}

					if(isExist1){
						logger.error("올바르지 않은 스탬프. 이미 등록 된 스탬프임 ["+stampNo+"]");
						throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.1.4.22") + "("+stampNo+")");
					}

					TAData stampInfo = new TAData(false);
					stampInfo.set("stampNo", stampNo);
					stampInfo.set("type",  stampTypArray[i]);
					stampList.add(stampInfo);
				}
			}

			// 스탬프가 존재할 경우 등록
			for (TAData stampInfo : stampList) {
				// param is reused for every stamp insert, so after the loop its stampNo holds the
				// last stamp. The stamp rows are written before the store row.
				param.set("stampNo", stampInfo.getString("stampNo"));
				cdao.insert("sm.insertMcntStampInfo", param);
			}
			//////////////////////////////////////// 기존 들어와있는 스탬프 조회 끝 ///////////////////////////////////////////


			// 매장 정보 등록
			cdao.insert("sm.insertMcntInfo", param);

		} catch(BizException e) {
			throw e;
		} catch(Exception e){
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}


	/**
	 * 사용중인 스탬프 조회
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getStampListAll(TAData param) throws Exception {
		return cdao.selectList("sm.selectMcntStampListAll", param);
	}

	/**
	 * 매장 상세
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public TAData getMerchantInfo(TAData param) throws Exception {
		return cdao.select("sm.selectMcntInfo", param);
	}


	/**
	 * 플랫폼 매장 상세
	 * @param params
	 * @throws BizException
	 */
	public TAData platformMcntStampList(TAData params) throws Exception {
		// Fetches one store's detail from the CMM server, with agentId taken as the first seven
		// characters of brndId, and returns the reply unchanged.
		try {
			TAData httpParams = new TAData(false);
			httpParams.set("platformId", prop.getProperty("platform.id"));
			httpParams.set("agentId", StringUtils.substring(params.getString("brndId"), 0,7));
			httpParams.set("brandId", params.getString("brndId"));
			httpParams.set("storeId", params.getString("mcntId"));
			return Communicater.communicateCMMServer("platform/stores/detail", HttpMethod.POST, httpParams);

		} catch (Exception e) {
			logger.error("플랫폼 연동 처리 중 오류 발생!", e);
			throw new BizException("E901", PropUtil.prop("E901"));
		}
	}


	/**
	 * 플랫폼 매장에 등록된 스탬프 가져오기
	 * @param param
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void updatePlatformMerchantStampInfo(TAData param) throws BizException {
		// Replaces stamp rows from the stamps list on param. sm.deleteMcntStampInfo runs first,
		// then one insert per entry, reusing param with its stampNo overwritten each time. When
		// the list is missing, only the delete runs.
		try{
			List<TAData> list = (List<TAData>)param.get("stamps");

			// 플랫폼 매장 스탬프 정보 삭제
			cdao.delete("sm.deleteMcntStampInfo", param);
			if(list != null){
				// 플랫폼 매장 스탬프 정보 새로 등록
				for (TAData stampInfo : list) {
					param.set("stampNo", stampInfo.getString("stampNo"));
					cdao.insert("sm.insertMcntStampInfo", param);
				}
			}
		} catch(BizException e) {
			throw e;
		} catch(Exception e){
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}


	/**
	 * 스탬프 리스트
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getStampList(TAData param) throws Exception {
		return cdao.selectList("sm.selectMcntStampList", param);
	}


	/**
	 * Updates a store locally and on the CMM server. The image is uploaded or kept, submitted
	 * stamps are checked against existing mappings, and the stamp rows are rebuilt from
	 * platformStampNo. The store is then modified remotely before sm.updateMcntInfo runs. Specific
	 * BizExceptions pass through, other failures become E803, and the local writes roll back.
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void modifyMerchantInfo(TAData param, HttpServletRequest request) throws BizException {

		try {

			// 이미지파일 처리
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
			String subUrl = "merchant/";
			String savePath =  prop.getProperty("server.file.path") + subUrl;
			String bucket = prop.getProperty("s3.upload.bucket");
			String imgPath = prop.getProperty("s3.upload.path");
			String fileurl = "";
			if(!StringUtils.isBlank(param.getString("imgUrl"))){
				File dir = new File(savePath);

				if(!dir.exists()){
					dir.mkdirs();
				}

				MultipartFile file = multipartRequest.getFile("imgFile");
				String exName = StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), "."));
				fileurl = DateUtil.getCurrentDateTime12() + exName;
				FileUtil file2 = new FileUtil();
				fileurl = file2.uploadImangeS3(file,"mcnt/",fileurl);
				param.set("imgUrl", fileurl);
			} else{
				// Without a new image, oldImgUrl is carried forward so the local update keeps the
				// previous image.
				param.set("imgUrl", param.getString("oldImgUrl"));
			}


			//////////////////////////////////////// 기존 들어와있는 스탬프 조회 시작 ///////////////////////////////////////////
			// 들어온 스탬프번호 중복 체크
			String[] stampNoArray = param.getString("stampNo").split(",");
			String[] stampTypArray = param.getString("stampType").split(",");

			// mcntId comes from the request here, which lets the check below tell this store's
			// stamps apart from other stores' stamps.
			String mcntId = param.getString("mcntId");

			List<TAData> oldStampListAll = getStampListAll(param);

			List<TAData> stampList = new ArrayList<TAData>();
			// Every non-empty stamp in stampNo must be unmapped. One mapped to another store
			// raises 4.13; one already on this store raises 4.14. This loop only decides whether
			// to continue, and the rows written below come from platformStampNo.
			for(int i = 0; i < stampNoArray.length; i++){
				String stampNo = stampNoArray[i];

				if(StringUtils.isNotEmpty(stampNo)){
					boolean isExist = false;
					boolean isExist1 = false;

					for (TAData oldStampInfo : oldStampListAll) {
						if (StringUtils.equals(stampNo, oldStampInfo.getString("STAMP_NO"))) {
							if (!StringUtils.equals(mcntId, oldStampInfo.getString("MCNT_ID"))) {
								isExist = true;
								break;
							} else {
								isExist1 = true;
								break;
							}
						}
					}

					if(isExist){
						logger.error("올바르지 않은 스탬프. 타매장에 매핑된 스탬프임 ["+stampNo+"]");
						throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.4.13") + "("+stampNo+")");
					}

					if(isExist1){
						logger.error("올바르지 않은 스탬프. 이미 등록 된 스탬프임 ["+stampNo+"]");
						throw new BizException("E801", PropUtil.prop("sc.msg.alert.menu.4.14") + "("+stampNo+")");
					}

					TAData stampInfo = new TAData(false);
					stampInfo.set("stampNo", stampNo);
					stampInfo.set("type",  stampTypArray[i]);
					stampList.add(stampInfo);
				}
			}

			// Old stamp rows are removed only after every check above has passed.
			cdao.delete("sm.deleteMcntStampList", param);

			//////////////////////////////////////// 기존 들어와있는 스탬프 조회 끝 ///////////////////////////////////////////


			//////////////////////////////////////// 플랫폼에 등록된 스탬프 정보 업데이트 시작 ///////////////////////////////////////////
			// 플랫폼에 전송할 때 매장에 세팅된 스탬프 정보
			List<TAData> httpStampList = new ArrayList<TAData>();

			// String.split keeps inner empty tokens, so the length check skips them. Each
			// remaining stamp is both inserted locally and added to the payload for the server.
			for(String stampNo: param.getString("platformStampNo").split(",")){
				if(stampNo.length() != 0){
					TAData stampInfo = new TAData(false);
					stampInfo.set("stampNo", stampNo);
					httpStampList.add(stampInfo);

					param.set("stampNo", stampInfo.getString("stampNo"));
					cdao.insert("sm.insertMcntStampInfo", param);
				}
			}
			//////////////////////////////////////// 플랫폼에 등록된 스탬프 정보 업데이트 끝 ///////////////////////////////////////////

			// CMM Server 매장 정보 수정
			TAData httpParams = new TAData();
			httpParams.set("platformId", prop.getProperty("platform.id"));
			httpParams.set("agentId", StringUtils.substring(param.getString("brndId"), 0,7));
			httpParams.set("brandId", param.getString("brndId"));
			httpParams.set("storeId", param.getString("mcntId"));
			httpParams.set("storeName", param.getString("mcntNm"));
			httpParams.set("status", param.getString("statCd"));
			httpParams.set("accountId", param.getString("accountId"));

			// stamps is sent only when at least one was collected; otherwise the request leaves
			// the field out.
			if(httpStampList.size() > 0){
				httpParams.set("stamps", httpStampList);
			}


			// A failure in this remote modify leaves sm.updateMcntInfo unrun and rolls back the
			// stamp rows rewritten above.
			Communicater.communicateCMMServer("platform/stores/modify", HttpMethod.POST, httpParams);

			// 매장 정보 수정
			cdao.insert("sm.updateMcntInfo", param);

		} catch(BizException e) {
			throw e;
		} catch(Exception e){
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}


	/**
	 * Reads stamp numbers from the first column of the first sheet of an uploaded .xls or .xlsx
	 * file and returns them as text in row order; nothing is written.
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public List<String> getStampNoFromExcel(TAData param, MultipartFile stpNoFile, HttpServletRequest request) throws BizException {

		Workbook workbook = null;

		try {
			
			
			List<String> stpNoList = new ArrayList<String>();

			// file type check
			String extName = StringUtils.substring(stpNoFile.getOriginalFilename(), StringUtils.lastIndexOf(stpNoFile.getOriginalFilename(), ".") + 1);
			
			if(logger.isDebugEnabled()) {
				logger.debug("extName : " + extName);
			}
			
			// extName is the text after the last dot, compared ignoring case, so "stamps.XLSX" is
			// read as xlsx. A name with no dot yields the whole name, so "stamps" raises F001.
			if(StringUtils.equalsIgnoreCase("xls", extName)){

				POIFSFileSystem excel = new POIFSFileSystem(stpNoFile.getInputStream());
				workbook = new HSSFWorkbook(excel);

			} else if(StringUtils.equalsIgnoreCase("xlsx", extName)){

				workbook = new XSSFWorkbook(stpNoFile.getInputStream());

			} else {
				logger.error("파일 형식이 올바르지 않습니다. stpNoFile : [" + extName+ "]");
				// F001 is thrown without a message argument and passes unchanged through the
				// BizException catch below.
				throw new BizException("F001");
			}
			
			
			Row row = null;
			Cell cell = null;

			Sheet sheet = workbook.getSheetAt(0);
			// getLastRowNum is zero-based, so adding one gives the loop bound; a sheet whose last
			// row index is 4 yields rows 1 through 4.
			int rows = sheet.getLastRowNum() + 1;
			
			// Row 0 is a header and is skipped. Blank rows are skipped. A missing cell in a row
			// throws and is reported as E803.
			for (int i = 1; i < rows; i++) {

				row = sheet.getRow(i);
				if (row == null) {
					continue;
				}
				cell = row.getCell(0);

				String stpNo = "";
				if(cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
				{
					// a number as the sheet shows it: 12345, not "12345.0"
					stpNo = NumberToTextConverter.toText(cell.getNumericCellValue());
				}
				else
				{
					// Non-numeric cells are read as strings. A blank cell gives an empty string,
					// which is still added to the list, while a boolean cell throws and ends as
					// E803.
					stpNo = cell.getStringCellValue();
					logger.debug("stpNo [" + stpNo + "]");
				}
				stpNoList.add(stpNo);
			}
			return stpNoList;
		
		} catch(BizException e) {
			throw e;

		} catch(Exception e){
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));

		}
	}


	/**
	 * Removes one stamp from a store, first on the CMM server and then locally. A remote failure
	 * therefore leaves the local row in place.
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void stampDelete(TAData param, HttpServletRequest request) throws BizException {

		try {
			String mcntId = param.getString("mcntId");
			String serverKey = "";

			// The key is SVR_KEY from sm.selectKeyInfo; when no row is found, platform.svc.key
			// from configuration is used instead.
			TAData brandInfo = cdao.select("sm.selectKeyInfo", param);
			if(brandInfo == null){
				serverKey = prop.getProperty("platform.svc.key");
			}else{
				serverKey = brandInfo.getString("SVR_KEY");
			}

			// 매장 스탬프 삭제
			TAData removeStampParams = new TAData();
			removeStampParams.set("key", serverKey);
			removeStampParams.set("id", mcntId);

			List<TAData> removeStampList = new ArrayList<TAData>();
			TAData stampInfo = new TAData(false);
			// stampNo is trimmed, with null turned into an empty string, and sent as the only
			// entry of stamps.
			stampInfo.set("stampNo", StringUtils.trimToEmpty(param.getString("stampNo")));
			removeStampList.add(stampInfo);

			removeStampParams.set("stamps", removeStampList);

			try{
				Communicater.communicateCMMServer("merchants/stamps/remove", HttpMethod.POST, removeStampParams);
			} catch (Exception e) {
				logger.error("스탬프 삭제 실패.");
				// Any remote failure is reported as E803 with the sc.msg.alert.menu.1.4.12
				// message, and the local delete is skipped.
				throw new BizException("E803", PropUtil.prop("sc.msg.alert.menu.1.4.12"));
			}

			//스탬프 삭제
			cdao.delete("sm.deleteMcntStampInfo", param);

		} catch(BizException e) {
			throw e;

		} catch(Exception e){
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}


	/**
	 * 매장 업로드 등록
	 * @param param
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = {BizException.class, Exception.class})
	public void registPlatformMerchantInfo(TAData param) throws BizException {
		// Stores a store taken from the platform: one stamp row per stampList entry, then the
		// store row through sm.insertPFMcntInfo. A null stampList fails in the loop and becomes
		// E803.
		try {
			// 스탬프 등록
			List<TAData> list = (List<TAData>)param.get("stampList");

			// 스탬프가 존재할 경우 등록
			for (TAData stampInfo : list) {
				param.set("stampNo", stampInfo.getString("stampNo"));
				cdao.insert("sm.insertMcntStampInfo", param);
			}

			// 매장 정보 등록
			cdao.insert("sm.insertPFMcntInfo", param);

		} catch(BizException e) {
			throw e;
		} catch(Exception e){
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}

	
	/**
	 * 플랫폼 매장 연동 리스트
	 * @param params
	 * @throws BizException
	 */
	public TAData platformMcntList(TAData params) throws Exception {
		// Requests one page of CMM stores for a brand, 100 per page, with agentId taken as the
		// first seven characters of brandId. It returns the stores not yet stored locally along
		// with an endPage flag.
		try {
			TAData result = new TAData(false);
			TAData httpParams = new TAData(false);

			httpParams.set("platformId", prop.getProperty("platform.id"));
			httpParams.set("pageNo", params.getString("pageCnt"));
			httpParams.set("countPerPage", "100");
			httpParams.set("agentId", StringUtils.substring(params.getString("brandId"), 0,7));
			httpParams.set("brandId", params.getString("brandId"));

			TAData mcntListData = Communicater.communicateCMMServer("platform/stores/list", HttpMethod.POST, httpParams);

			List<TAData> pfList = (List<TAData>)mcntListData.get("stores");
			// Local stores are read with the same params; each platform store is checked by a full
			// scan of the local rows for a matching MCNT_ID.
			List<TAData> alreadyList = this.selectMcntListForAll(params);
			List<TAData> returnList = new ArrayList<TAData>();

			for(TAData temp : pfList){
				boolean dup = false;
				for(TAData alTemp : alreadyList){
					if(StringUtils.equals(temp.getString("storeId"), alTemp.getString("MCNT_ID"))){
						logger.debug(new StringBuilder("이미 등록된 매장 : ").append(alTemp.getString("MCNT_ID")).toString());
						dup = true;
						break;
					}
				}
				if(!dup){
					returnList.add(temp);
				}
			}

			logger.debug(new StringBuilder("등록되지 않은 매장 : ").append(returnList.size()).toString());

			// 마지막 페이지 여부
			if(StringUtils.equals(mcntListData.getString("totalPage"), mcntListData.getString("pageNo"))
					|| StringUtils.equals(mcntListData.getString("totalPage"), "0")){
				// endPage becomes "Y" when totalPage equals pageNo or totalPage is "0", so a reply
				// with totalPage "0" and pageNo "1" still ends paging.
				result.set("endPage", "Y");
			}else{
				result.set("endPage", "N");
			}

			result.set("mcntList", returnList);

			return result;

		} catch (Exception e) {
			logger.error("플랫폼 연동 처리 중 오류 발생!", e);
			throw new BizException("E901", PropUtil.prop("E901"));
		}
	}

	
	/**
	 * 매장 리스트
	 * @return
	 * @throws Exception
	 */
	public List<TAData> selectMcntListForAll(TAData param) throws Exception {
		try {
			return cdao.selectList("sm.selectMcntListForAll", param);
		} catch (Exception e) {
			logger.error("브랜드 전체 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
}
