/*
 * Backs the admin system screens: manager accounts with their channel and brand mappings, channel
 * link definitions, PIN upload and extraction with an Excel export sent to S3, download and
 * connection-failure history, permission groups and URLs, and platform agent lookup. Most methods
 * pass the TAData parameter map to a named statement on the common DAO and turn any failure into a
 * BizException whose code follows the operation (mostly E801 for reads, E802 inserts, E803
 * updates, E804 deletes), with the text taken from PropUtil. PIN extraction runs in a fixed order:
 * find a sequence range, select the pins, change their status, write a spreadsheet in
 * generateExcel, upload it in generateFile, then record the returned URL as download history.
 * Uploaded PIN spreadsheets are shuffled and inserted in size-bounded batches inside one
 * transaction.
 */
package com.norletro.svc.admin.view.sys;

import com.amazonaws.util.IOUtils;
import com.norletro.svc.comm.cmct.Communicater;
import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.ExcelHandler;
import com.norletro.svc.comm.util.FileUtil;
import com.norletro.svc.comm.util.MSGManager;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * 시스템 관리 Service 클래스
 */

@Service("sys/Service")
public class SysService {

	private static final Logger logger = LoggerFactory.getLogger(SysService.class);
	/**
	 * Shared DAO through which every statement in this service runs; statements are addressed by
	 * "sys.<id>" names and receive either a TAData map or a single value.
	 */
	@Resource(name = "common/Dao") private CommonDao cdao;
	@Resource(name = "common/Service") private CommonService cService;
	/**
	 * Injected configuration; generateExcel and generateFile read server.file.path from it to
	 * place and find the spreadsheet, and platformAgentList reads platform.id.
	 */
	@Resource(name = "config") Properties prop;
	/**
	 * 담당자 정보조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getUserList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectUserList", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			// The pattern used throughout: the cause is logged with its stack trace, and the
			// caller receives only the error code and its configured message, never the database
			// exception.
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 담당자 정보 count
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int getUserCount(TAData param) throws BizException {
		try {
			return cdao.selectInt("sys.selectUserCount", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 담당 채널 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getMngChList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectMngChInfo", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 담당 브랜드 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getMngBrndList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectMngBrndInfo", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 채널 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getChannelList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectChannelList", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 브랜드 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getBrandList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectBrandList", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 담당자정보 상세조회
	 * @return
	 * @throws BizException
	 */
	public TAData getUserInfo(String mngId) throws BizException {
		try {
			return cdao.select("sys.selectUserInfo", mngId);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 사용자 등록
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void registUserInfo(TAData param, HttpServletRequest request) throws BizException {

		try {
			// A count above zero means the requested account id already exists; the check runs
			// before any insert so a duplicate never leaves partial mapping rows behind.
			if (cdao.selectInt("sys.selectDupId", param) > 0) {
				logger.error("### 계정 아이디가 중복됩니다.");
				throw new BizException("E701");
			}
		} catch (BizException e) {
			// The E701 thrown just above is caught here and rethrown with the duplicate-account
			// message, so the generic handler below only ever sees real query failures.
			throw new BizException("E701", PropUtil.prop("sc.msg.alt.menu.9.1.8"));
		} catch(Exception e) {
			logger.error("아이디 중복 확인 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

		try {

			// Channel and brand mappings are written only when flagDivCd is "T"; within that,
			// flagBrId and flagChCd separately switch on the brand loop and the channel loop.
			if (StringUtils.equals("T", param.getString("flagDivCd"))) {
				if (StringUtils.equals("T", param.getString("flagBrId"))) {
					// If the request has no brndId values, getParameterValues returns null, the
					// loop throws, and the whole registration ends as E802 and rolls back.
					String[] brndIds = request.getParameterValues("brndId");
					for (String brndId : brndIds) {
						// The same param map is reused for every row by overwriting brndId, so
						// after the loop it still holds the last brand id when insertUserInfo
						// runs.
						param.set("brndId", brndId);
						cdao.insert("sys.insertMngBrndInfo", param);
					}
				}

				if (StringUtils.equals("T", param.getString("flagChCd"))) {
					String[] chCds = request.getParameterValues("chCd");
					for (String chCd : chCds) {
						param.set("chCd", chCd);
						cdao.insert("sys.insertMngChInfo", param);
					}
				}
			}

			// The user row is inserted after its mappings, in the same transaction; any failure in
			// either step rolls both back under rollbackFor Exception.
			cdao.insert("sys.insertUserInfo", param);

		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
	}
	/**
	 * 사용자 수정
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void modifyUserInfo(TAData param, HttpServletRequest request) throws BizException {

		try {

			if (StringUtils.equals("T", param.getString("flagDivCd"))) {
				// Existing brand mappings are always cleared when flagDivCd is "T", even if
				// flagBrId is not "T"; turning the brand flag off therefore removes every brand
				// mapping for the user.
				cdao.delete("sys.deleteMngBrndInfo", param);
				if (StringUtils.equals("T", param.getString("flagBrId"))) {
					String[] brndIds = request.getParameterValues("brndId");
					for (String brndId : brndIds) {
						param.set("brndId", brndId);
						cdao.insert("sys.insertMngBrndInfo", param);
					}
				}

				// The same replace-all rule as for brands: channel rows are deleted first, then
				// recreated only from the submitted chCd values.
				cdao.delete("sys.deleteMngChInfo", param);
				if (StringUtils.equals("T", param.getString("flagChCd"))) {
					String[] chCds = request.getParameterValues("chCd");
					for (String chCd : chCds) {
						param.set("chCd", chCd);
						cdao.insert("sys.insertMngChInfo", param);
					}
				}
			}

			// The user row is updated last; a failure here also undoes the mapping changes above,
			// reported as E803.
			cdao.update("sys.updateUserInfo", param);

		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}
	/**
	 * 사용자 삭제
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void removeUserInfo(TAData param) throws BizException {

		try {

			// The user row is deleted before its mappings; the mapping deletes run only when the
			// caller marks the user with flagDivCd "T".
			cdao.delete("sys.deleteUserInfo", param);

			if (StringUtils.equals("T", param.getString("flagDivCd"))) {
				cdao.delete("sys.deleteMngChInfo", param);
				cdao.delete("sys.deleteMngBrndInfo", param);
			}

		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E804", PropUtil.prop("E804"));
		}
	}
	/**
	 * 파일 다운로드 이력 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getDownloadList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectDownloadList", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 파일 다운로드 이력 count
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int getDownloadCount(TAData param) throws BizException {
		try {
			return cdao.selectInt("sys.selectDownloadCount", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 연동 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectChLinkList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectChLinkList", param);
		} catch (Exception e) {
			logger.error("연동 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 연동 목록 count
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int countChLinkList(TAData param) throws BizException {
		try {
			return cdao.selectInt("sys.countChLinkList", param);
		} catch (Exception e) {
			logger.error("연동 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 연동 항목 상세 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public TAData selectChLinkInfo(TAData param) throws BizException {
		try {
			return cdao.select("sys.selectChLinkInfo", param);
		} catch (Exception e) {
			logger.error("연동 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 연동 구분 등록
	 * @param param
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void insertChLinkInfo(TAData param) throws BizException {
		// linkArray holds comma-separated entries, each a pipe-separated group of four fields; an
		// empty string yields no entries, and the loop inserts nothing.
		String[] getList = StringUtils.split(param.getString("linkArray"), ",");
		String[] setList = null;

		//입력한 데이터로 반복문 돌려서 데이터 생성
		for (int i = 0; i < getList.length; i++) {
			// splitPreserveAllTokens keeps empty fields, so "01||Foo|bar" gives procDivCd "01", an
			// empty linkUrl, clsNm "Foo" and methNm "bar"; an entry with fewer than four fields
			// throws an index error outside the try blocks, and the transaction rolls back.
			setList = StringUtils.splitPreserveAllTokens(getList[i], "|");
			TAData linkParam = new TAData(false);
			linkParam.set("chCd", param.getString("chCd"));
			linkParam.set("brndId", param.getString("brndId"));
			linkParam.set("procDivCd", setList[0]);
			linkParam.set("linkUrl", setList[1]);
			linkParam.set("clsNm", setList[2]);
			linkParam.set("methNm", setList[3]);

			int dupCnt = 0;
			try {
				// Each entry is checked for duplicates right before its own insert, so a duplicate
				// in the third entry aborts the call after two inserts, and the transaction undoes
				// them.
				dupCnt = cdao.selectInt("sys.duplicateChLinkInfo", linkParam);
			} catch (Exception e) {
				logger.error("연동 중복 조회 중 오류 발생!", e);
				throw new BizException("E801", PropUtil.prop("E801"));
			}
			if (dupCnt > 0) {
				logger.error("연동항목이 중복입니다!");
				// A duplicate is reported with its own code E702, separate from the E801 used when
				// the duplicate query itself fails.
				throw new BizException("E702", PropUtil.prop("E702"));
			}

			try {
				cdao.insert("sys.insertChLinkInfo", linkParam);
			} catch (Exception e) {
				logger.error("연동 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
	}
	/**
	 * 연동 항목 수정
	 * @param param
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void updateChLinkInfo(TAData param) throws BizException {
		try {
			cdao.update("sys.updateChLinkInfo", param);
		} catch (Exception e) {
			logger.error("연동 수정 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}
	/**
	 * 연동 항목 삭제
	 * @param param
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void deleteChLinkInfo(TAData param) throws BizException {
		try {
			// The sys.deleteChLinkInfo statement is run through cdao.update rather than
			// cdao.delete; its failure is still reported as the delete code E804.
			cdao.update("sys.deleteChLinkInfo", param);
		} catch (Exception e) {
			logger.error("연동 삭제 중 오류 발생!", e);
			throw new BizException("E804", PropUtil.prop("E804"));
		}
	}
	/**
	 * 핀 추출 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectPinList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectPinList", param);
		} catch (Exception e) {
			logger.error("핀 생성 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 핀 추출 count
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int countPinList(TAData param) throws BizException {
		try {
			return cdao.selectInt("sys.countPinList", param);
		} catch (Exception e) {
			logger.error("핀 생성 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 핀 추출 번호 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int selectMaxSeqNo(TAData param) throws BizException {
		try {
			// The same statement also supplies the starting sequence in insertPinInfo and
			// getPinListWithUpload.
			return cdao.selectInt("sys.selectMaxSeqNo", param);
		} catch (Exception e) {
			logger.error("핀 생성 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 핀 추출 정보 저장
	 * @param param
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void insertPinInfo(TAData param) throws Exception {
		/* ###	1. 추출 시작 일련번호 조회 */
		int seq = cdao.selectInt("sys.selectMaxSeqNo", param);

		/* param에 추출할 핀 번호의 시작-끝 번호값 설정 */
		param.set("startSeq", seq);
		// Example: a max sequence of 100 and extract 50 give startSeq 100 and endSeq 150; this
		// range only bounds the candidate query, and the real bounds are taken from the rows it
		// returns.
		param.set("endSeq", param.getInt("extract") + seq);

		/* ###	2. 추출할 핀 목록을 조회 후 실제로 추출할 데이터의 시작 값과 끝 값 설정 */
		List<TAData> pinList = cdao.selectList("sys.selectCrtePinList", param);

		// Fewer candidate rows than requested aborts before any status change, with the shortage
		// message under code E801.
		if (pinList.size() < param.getInt("extract")) {
			logger.error("핀 추출 중 오류 발생! 핀의 갯수가 부족합니다.");
			throw new BizException("E801", PropUtil.prop("sc.msg.alt.menu.9.4.8"));
		}

		// The range is narrowed to the first and last SEQ_NO actually returned, so the status
		// update, history lookup and export below cover exactly the selected pins; endSeq is
		// stored as a string here.
		if (pinList != null) {
			param.set("startSeq", pinList.get(0).getInt("SEQ_NO"));
			param.set("endSeq", pinList.get(pinList.size() -1).getString("SEQ_NO"));
		}

		try {
			/* ###	3. qcYn 값이 Y면 핀 상태를 2로, 아니면 3으로 수정 */
			String qcStatuc = StringUtils.equals("Y", param.getString("qcYn")) ? "2" : "3";
			// Any qcYn other than "Y", including a missing one, yields status "3".
			param.set("pinStat", qcStatuc);
			// The status change happens before the file is built; because the method rolls back on
			// any Exception, a later failure in export or upload restores the previous status.
			this.cdao.update("sys.updateCrtePin", param);

			/* ###	4. 다운로드 이력용 정보 조회 */
			TAData info = this.cdao.select("sys.selectCntEXTC", param);

			/* ###	5. 엑셀에 출력할 핀 목록 조회 */
			List<TAData> pinListIncludeMcntId = cdao.selectList("sys.selectCrtePinListIncludeMcntId", param);

			/* ### 6. 엑셀파일 생성 처리 및 S3 업로드 */
			String publicUrl = this.generateFile(info, pinListIncludeMcntId);

			/* ###	7. S3에 업로드 한 주소를 downloadUrl로 저장하여 다운로드 이력 추가 insert */
			param.set("downloadUrl", publicUrl);
			// The history row is written last, only once an upload URL exists, so a recorded
			// download always points to a file that was uploaded.
			this.cdao.insert("sys.insertPinInfo", param);
		} catch (BizException e) {
			logger.error("핀 추출 중 오류 발생!", e);
			// Both branches collapse every failure, including the E801/E802 codes thrown by
			// helpers, into the single code E802.
			throw new BizException("E802", PropUtil.prop("E802"));
		} catch (Exception e) {
			logger.error("핀 추출 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
	}
	/**
	 *
	 * @param downloadHis
	 * @param pinList
	 * @return generate된 file을 S3에 전송한 후 업로드된 파일의 url을 반환한다.
	 * @throws BizException
	 */
	private String generateFile(TAData downloadHis, List<TAData> pinList) throws BizException {
		// Stays empty only until the upload returns; every failure path throws instead of
		// returning it.
		String publicUrl = "";
		String tempPath = null;

		try{
			List<TAData> resultList = pinList;
			// A null or empty pin list stops here with E802, before any file is written.
			if(resultList == null || resultList.size() == 0){
				throw new BizException("E802", PropUtil.prop("E802"));
			}
			if (logger.isInfoEnabled()) {
				logger.info("조회된 내역은 " + resultList.size() + "입니다.");
			}
			// generateExcel returns a path relative to server.file.path, or null when writing
			// failed, which is turned into E802 just below.
			tempPath = this.generateExcel(downloadHis.getString("MAXSEQ"), resultList);
			if(tempPath == null){
				throw new BizException("E802", PropUtil.prop("E802"));
			}

			// 생성된 엑셀 파일을 업로드용 FileItem으로 복사한다.
			new FileUtil();
			// Rebuilds the absolute location from the configured base directory and the relative
			// path that generateExcel returned.
			File file = new File(prop.getProperty("server.file.path") + "/" + tempPath);
			// The in-memory threshold is set to the file's own length and the repository to the
			// file's directory, so the DiskFileItem can hold the whole copy; the length is cast to
			// int.
			FileItem fileItem = new DiskFileItem("mainFile", Files.probeContentType(file.toPath()), false, file.getName(), (int) file.length() , file.getParentFile());
			try (InputStream input = new FileInputStream(file);
					OutputStream os = fileItem.getOutputStream()) {
				// The spreadsheet bytes are streamed into the FileItem; try-with-resources closes
				// both streams even when the copy fails.
				IOUtils.copy(input, os);
			} catch (IOException ex) {
				logger.error("파일을 생성하던 중 오류가 발생하였습니다.", ex);
				throw new BizException("E802", PropUtil.prop("E802"));
			}

			// Wrapping the FileItem as a MultipartFile lets the shared S3 upload helper take a
			// generated file the same way it takes a browser upload.
			MultipartFile multipartFile = new CommonsMultipartFile(fileItem);

			//Upload S3
			publicUrl = FileUtil.uploadImangeS3(multipartFile, "/", tempPath);

		}catch(Exception e){
			// This outer catch also receives the BizExceptions thrown above and rethrows them as a
			// fresh E802, so callers never see which step failed.
			logger.error("파일을 생성하던 중 오류가 발생하였습니다.", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
		return publicUrl;
	}
	/**
	 * 엑셀파일 생성
	 * @param downloadNo
	 * @param list
	 * @return
	 */
	private String generateExcel(String downloadNo, List<TAData> list){
		// Used as the sheet name of the only sheet this method creates.
		String excelTitle = "Download Data";
		/*
		 * 필드설정 [결과 List에 매칭되는 컬럼명], [엑셀에 출력될 제목], [엑셀 컬럼 폭], ...
		 */
		String[][] writeFields =
			{
						{"SEQ_NO", "SEQ_NO", "10", "1", "" }
						,{"PIN_NO", "PIN_NO", "30", "1", "" }
						,{"MCNT_NM", "MCNT_NM", "30", "1", "-" }
						,{"MCNT_ID", "MCNT_ID", "30", "1", "-" }
			};

		// The download number is zero-padded to eight characters, so "123" becomes
		// pin-00000123.xls; longer numbers are kept whole.
		String excelFileName = "pin-" + StringUtils.leftPad(downloadNo, 8, '0') + ".xls";

		try {
			String writeDirectory = prop.getProperty("server.file.path");
			// Ensures a trailing separator so that joining with the relative folder never glues
			// two path segments together.
			if (!writeDirectory.endsWith(File.separator)) {
				writeDirectory = writeDirectory + File.separator;
			}
			// This relative folder plus the file name is what the method returns; generateFile
			// joins it back onto server.file.path.
			String savePath = "download/excel" + File.separator;
			String fileFullPath = writeDirectory + savePath + excelFileName;
			File dir = new File(writeDirectory + savePath);
			// The export folder is created on first use; an existing file with the same name is
			// overwritten by the new workbook.
			if(!dir.exists()) {
				dir.mkdirs();
			}
			if (logger.isInfoEnabled()) {
				logger.info("excel file 생성 시작 = [" + fileFullPath  + "]");
			}

			ExcelHandler eh = new ExcelHandler(fileFullPath);
			eh.makeSheet(0, excelTitle);
			int row = 0;

			// 생성 일시
			eh.setRowSize(row, 400);
			// Row 0 is a single merged cell running from column 0 to column writeFields.length (0
			// to 4 here), wide enough to span the "No" column and the four data columns.
			eh.mergeCell(row, 0, row, writeFields.length);
			String cellData = "Created : " + DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
			eh.addLabel(3, row, 0, cellData);

			//Table 타이틀
			int column = 1;
			// Row 1 holds the headers: column 0 is the running-number column "No" with width 10,
			// and the field titles fill columns 1 to 4.
			row = 1;
			eh.setRowSize(row, 400);
			eh.addLabel(3, row, column-1, "No");	// No
			eh.setColumnSize(column-1, 10);
			for (int i = 0; i < writeFields.length; i++) {
				//엑셀에 출력될 제목
				String columnName = writeFields[i][1];
				//엑셀파일 컬럼 사이즈
				String columnSize = writeFields[i][2];
				// Widths come from the field table as strings, so a non-numeric entry would make
				// parseInt throw, and the method would return null.
				eh.setColumnSize(column, Integer.parseInt(columnSize));
				//엑셀 컬럼명 지정
				eh.addLabel(3, row, column++, columnName);
			}

			//Data
			row = 2;
			// Data starts at row 2; each result row fills one spreadsheet row in list order.
			for (TAData o : list) {

				eh.setRowSize(row, 400);

				column = 1;
				// The running number is the spreadsheet row minus one, so the first data row (row
				// 2) shows 1.
				eh.addLabel(4, row, column-1, String.valueOf(row-1));
				for (int i=0;i<writeFields.length; i++) {
					//결과 데이터의 컬럼명
					String fieldName = writeFields[i][0];

					//파일의 데이터 출력값
					String value = StringUtils.trimToEmpty(o.getString(fieldName));
					// trimToEmpty turns a missing value into an empty cell rather than the text
					// "null".
					eh.addLabel(4, row, column++, value);
				}

				row++;
			}
			// The workbook is finalised here; the path is returned only after close succeeds.
			eh.close();
			if (logger.isInfoEnabled()) {
				logger.info("excel file 생성 완료 = [" + fileFullPath  + "]");
			}

			return savePath+ excelFileName;

		} catch (Exception e) {
			// Failures are logged and swallowed; the null returned below is the only signal, and
			// generateFile converts it to E802.
			logger.error("generateExcel :: 처리 중 오류가 발생하였습니다.", e);
		}

		return null;
	}
	/**
	 * 핀추출명 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectBsnList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectBsnDivList", param);
		} catch (Exception e) {
			logger.error("핀추출명 목록조회중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 핀추출명 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectBsnDivInfoList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectBsnDivInfoList", param);
		} catch (Exception e) {
			logger.error("핀추출명 목록조회중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 잔여 핀 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectAblePinList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectAblePinList", param);
		} catch (Exception e) {
			logger.error("잔여 핀 목록조회중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 엑셀 업로드
	 * @param param
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void pinUploadExcel(TAData param, HttpServletRequest request) throws BizException {
		// The cast requires a multipart request; it runs before any try block, so a plain request
		// fails with a ClassCastException rather than a BizException.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile excelFile = multipartRequest.getFile("upload");
		String[] keys = {"pinNo"};
		// The uploaded part named "upload" is parsed with the single key "pinNo"; every returned
		// row is later read by that key.
		List<TAData> excelList = cService.uploadExcel(keys, excelFile);

		// 핀추출명 신규 생성
		if (StringUtils.equals("%new" , param.getString("selectBsnDiv"))) {
			try {
				// Choosing "%new" creates a new extraction code from sys.selectMaxBsnDivCd and
				// inserts its definition before any pins, so a later pin failure also rolls this
				// insert back.
				param.set("bsnDivCd" , cdao.selectInt("sys.selectMaxBsnDivCd"));
				cdao.insert("sys.insertBsnDivInfo" , param);
			} catch (Exception e) {
				logger.error("핀추출명 등록중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		} else {
			// Otherwise the selected value is used as the extraction code; it may carry extra
			// fields after a "|" separator.
			param.set("bsnDivCd" , param.getString("selectBsnDiv"));
		}

		// An empty spreadsheet still creates the new extraction code, if one was requested, but
		// inserts no pins.
		if (excelList.size() > 0) {

			String bsnDivCd = param.getString("bsnDivCd"); // 핀추출코드

			// 최대 일련번호 조회
			int startIndex = 0;
			try {
				// The current maximum sequence for this code is the first number handed out; each
				// pin then takes the next value in turn.
				startIndex = cdao.selectInt("sys.selectCrteMaxSeqNo" , bsnDivCd);
			} catch (Exception e) {
				logger.error("최대 일렬번호 조회중 오류 발생!", e);
				throw new BizException("E801", PropUtil.prop("E801"));
			}

			// 리스트 섞기(랜덤하게)
			Collections.shuffle(excelList);

			// stringBuffer 는 묶음 크기만 잰다 (핀 값은 파라미터로 전달)
			StringBuffer stringBuffer = new StringBuffer();
			// Only the part before the first "|" is used as the code on inserted pins, so "12|ABC"
			// gives "12".
			String paramBsnCd = StringUtils.split(bsnDivCd , "|")[0]; // 추출서비스 코드
			List<String> pinList = new ArrayList<String>(); // 핀번호 담는 리스트
			// Batch limit in bytes, measured on the default-charset encoding of the accumulated
			// tuple text.
			int maxQuerySize = 15360;
			// One parameter map is reused for every batch; each insert overwrites its three keys.
			TAData queryParam = new TAData();
			int excelSize = excelList.size();

			for (int i = 0; i < excelSize; i++) {

				// Every row joins the current batch before the flush test, so the row that
				// triggers a flush is part of that flush.
				pinList.add(excelList.get(i).getString("pinNo"));

				// The size test runs before the current row's text is appended, so a batch closes
				// on the first row after the text has grown past 15360 bytes, or at the last row.
				if (stringBuffer.toString().getBytes().length > maxQuerySize || i == excelSize - 1) {
					stringBuffer.append("(" + paramBsnCd + "," + (startIndex++) + ", '" + excelList.get(i).getString("pinNo") + "', '1', NULL, NULL)");
					queryParam.set("bsnDivCd" , paramBsnCd);
					// Example: startIndex 100 with a three-row file; each row increments it, so
					// after the last row it is 103, and seqNo is 103 minus 3 = 100, the number
					// given to the first row of the batch.
					queryParam.set("seqNo" , startIndex - pinList.size()); // 이번 묶음 첫 핀의 일련번호
					queryParam.set("pinList" , pinList);

					try {
						// On success, the size counter and the pin list are both reset so the next
						// batch starts empty; queryParam keeps a reference to the same list
						// object.
						cdao.insert("sys.insertCrtePinInfoString" , queryParam);
						stringBuffer = new StringBuffer();
						pinList.clear();
					} catch (Exception e) {
						logger.error("중복된 핀번호가 있습니다. 다시 시도해주세요.!", e);
						TAData dupQueryParam = new TAData(false);
						dupQueryParam.set("pinList", pinList);

						List<TAData> dupList = new ArrayList<TAData>();
						try {
							// The duplicate lookup is limited to the pins of the failing batch;
							// earlier batches are undone by the transaction.
							dupList =  cdao.selectList("sys.selectDuplicatePinList", dupQueryParam);
						} catch (Exception e1) {
							// A failed lookup is only logged; the error still goes out below, just
							// without the list of pins.
							logger.error("중복 핀번호 조회중 오류발생!", e1);
						}

						StringBuffer errorBuffer = new StringBuffer();
						// The message joins two configured texts and one "<br>"-terminated line
						// per duplicate PIN_NO, for display as HTML.
						errorBuffer.append(PropUtil.prop("sc.msg.alt.menu.9.4.11"));
						for (TAData info : dupList) {
							errorBuffer.append(info.getString("PIN_NO") + "<br>");
						}

						throw new BizException("E801", PropUtil.prop("sc.msg.alt.menu.9.4.10") + "<br>" + errorBuffer.toString());
					}
				} else {
					// Non-final rows are appended with a trailing ", " so the measured text grows
					// like a multi-row VALUES list.
					stringBuffer.append("(" + paramBsnCd + "," + (startIndex++) + ", '" + excelList.get(i).getString("pinNo") + "', '1', NULL, NULL), ");
				}
			}
		}
	}
	/**
	 * 엑셀 업로드
	 * @param param
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void pinUploadExcel_back(TAData param , HttpServletRequest request) throws BizException {

		// Same steps as pinUploadExcel, line for line; a change made to one method does not carry
		// over to the other.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile excelFile = multipartRequest.getFile("upload");
		String[] keys = {"pinNo"};
		List<TAData> excelList = cService.uploadExcel(keys, excelFile);

		// 핀추출명 신규 생성
		if (StringUtils.equals("%new" , param.getString("selectBsnDiv"))) {
			try {
				param.set("bsnDivCd" , cdao.selectInt("sys.selectMaxBsnDivCd"));
				cdao.insert("sys.insertBsnDivInfo" , param);
			} catch (Exception e) {
				logger.error("핀추출명 등록중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		} else {
			param.set("bsnDivCd" , param.getString("selectBsnDiv"));
		}

		if (excelList.size() > 0) {

			String bsnDivCd = param.getString("bsnDivCd"); // 핀추출코드

			// 최대 일련번호 조회
			int startIndex = 0;
			try {
				startIndex = cdao.selectInt("sys.selectCrteMaxSeqNo" , bsnDivCd);
			} catch (Exception e) {
				logger.error("최대 일렬번호 조회중 오류 발생!", e);
				throw new BizException("E801", PropUtil.prop("E801"));
			}

			// 리스트 섞기(랜덤하게)
			Collections.shuffle(excelList);

			// stringBuffer 는 묶음 크기만 잰다 (핀 값은 파라미터로 전달)
			StringBuffer stringBuffer = new StringBuffer();
			String paramBsnCd = StringUtils.split(bsnDivCd , "|")[0]; // 추출서비스 코드
			List<String> pinList = new ArrayList<String>(); // 핀번호 담는 리스트
			int maxQuerySize = 15360;
			TAData queryParam = new TAData();
			int excelSize = excelList.size();

			for (int i = 0; i < excelSize; i++) {

				pinList.add(excelList.get(i).getString("pinNo"));

				if (stringBuffer.toString().getBytes().length > maxQuerySize || i == excelSize - 1) {
					stringBuffer.append("(" + paramBsnCd + "," + (startIndex++) + ", '" + excelList.get(i).getString("pinNo") + "', '1', NULL, NULL)");
					queryParam.set("bsnDivCd" , paramBsnCd);
					queryParam.set("seqNo" , startIndex - pinList.size()); // 이번 묶음 첫 핀의 일련번호
					queryParam.set("pinList" , pinList);

					try {
						cdao.insert("sys.insertCrtePinInfoString" , queryParam);
						stringBuffer = new StringBuffer();
						pinList.clear();
					} catch (Exception e) {
						logger.error("중복된 핀번호가 있습니다. 다시 시도해주세요.!", e);
						TAData dupQueryParam = new TAData(false);
						dupQueryParam.set("pinList", pinList);

						List<TAData> dupList = new ArrayList<TAData>();
						try {
							dupList =  cdao.selectList("sys.selectDuplicatePinList", dupQueryParam);
						} catch (Exception e1) {
							logger.error("중복 핀번호 조회중 오류발생!", e1);
						}

						StringBuffer errorBuffer = new StringBuffer();
						errorBuffer.append(PropUtil.prop("sc.msg.alt.menu.9.4.11"));
						for (TAData info : dupList) {
							errorBuffer.append(info.getString("PIN_NO") + "<br>");
						}

						throw new BizException("E801", PropUtil.prop("sc.msg.alt.menu.9.4.10") + "<br>" + errorBuffer.toString());
					}
				} else {
					stringBuffer.append("(" + paramBsnCd + "," + (startIndex++) + ", '" + excelList.get(i).getString("pinNo") + "', '1', NULL, NULL), ");
				}
			}
		}
	}
	/**
	 * 추출명 목록 및 개수 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getBsnListWithPinCnt(TAData param) throws BizException {
		try {
			// Runs the same statement as selectAblePinList, so both methods return identical rows
			// for the same parameters.
			return cdao.selectList("sys.selectAblePinList", param);
		} catch (Exception e) {
			logger.error("잔여 핀 목록조회중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 핀 목록 조회 및 엑셀 추출
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getPinListWithUpload(TAData param) throws Exception {
		logger.debug("getPinList");
		/* ###	1. 추출 시작 일련번호 조회 */

		int seq = cdao.selectInt("sys.selectMaxSeqNo", param) + 1;

		/* param에 추출할 핀 번호의 시작-끝 번호값 설정 */
		param.set("startSeq", seq);
		// Here the range starts one past the max: max 100 and pinCnt 50 give startSeq 101 and
		// endSeq 150.
		param.set("endSeq", param.getInt("pinCnt") + seq - 1);

		/* ###	2. 추출할 핀 목록을 조회 후 실제로 추출할 데이터의 시작 값과 끝 값 설정 */
		List<TAData> pinList = null;
		try {
			pinList = cdao.selectList("sys.selectCrtePinList", param);
			// An empty result makes get(0) throw, which the handlers below report as E802.
			if (pinList != null) {
				param.set("startSeq", pinList.get(0).getInt("SEQ_NO"));
				param.set("endSeq", pinList.get(pinList.size() -1).getString("SEQ_NO"));
			}

			/* ###	3. 다운로드 이력용 정보 조회 */
			TAData info = this.cdao.select("sys.selectCntEXTC", param);
			/* ###	4. 엑셀파일 생성 처리 및 S3 업로드 */
			String publicUrl = this.generateFile(info, pinList);
			/* ###	5. S3에 업로드 한 주소를 downloadUrl로 저장하여 다운로드 이력 추가 insert */
			param.set("downloadUrl", publicUrl);
			// Unlike insertPinInfo, the history row is written before the status update, and
			// pinStat comes from the caller's map rather than from qcYn.
			this.cdao.insert("sys.insertPinInfo", param);
			/* ###	6. 추출한 핀 상태 업데이트 */
			this.cdao.update("sys.updateCrtePin", param);

			// The exported pins are returned to the caller after the status update succeeds.
			return pinList;
		} catch (BizException e) {
			logger.error("핀 추출 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		} catch (Exception e) {
			logger.error("핀 추출 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}

	}
	/**
	 * 게이트웨이 계정 정보 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getPlatformKeyList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectPlatformKeyList", param);
		} catch (Exception e) {
			logger.error("DB 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 업체별 등록된 핀 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectRegistedPinListByBsnDivCd(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectRegistedPinListByBsnDivCd", param);
		} catch (Exception e) {
			logger.error("핀번호 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 업체별 등록된 핀 개수 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int selectCountRegistedPinListByBsnDivCd(TAData param) throws BizException {
		try {
			return cdao.selectInt("sys.selectCountRegistedPinListByBsnDivCd", param);
		} catch (Exception e) {
			logger.error("제휴 핀번호 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 게이트 웨이와 연결된 핀목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectConnectedBsnToMcntList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectConnectedBsnToMcntList", param);
		} catch (Exception e) {
			logger.error("제휴 핀번호 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 사용이력 > 연결 에러 > 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getUseFailList(TAData param) throws BizException {
		try {
			return cdao.selectList("sys.selectUseFailList", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 사용이력 > 연결 에러 > 카운트
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int getUseFailCount(TAData param) throws BizException {
		try {
			return cdao.selectInt("sys.selectUseFailCount", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 메세지 발송
	 * @param params
	 */
	public void sendMessage(TAData params) {
		try {
			String ctn = "01000000000";
			String sender = "07000000000";
			String service = "TAS007";
			String ip = "sms.example";
			int port = 15002;

			// The date and time strings are sliced by position into "yyyy-MM-dd HH:mm:ss" form,
			// assuming eight-digit dates and six-digit times, followed by the extract count.
			String contents = StringUtils.substring(DateUtil.getCurrentDate(), 0, 4) + "-"
					+ StringUtils.substring(DateUtil.getCurrentDate(), 4, 6) + "-"
					+ StringUtils.substring(DateUtil.getCurrentDate(), 6) + " "
					+ StringUtils.substring(DateUtil.getCurrentTime(), 0, 2) + ":"
					+ StringUtils.substring(DateUtil.getCurrentTime(), 2, 4) + ":"
					+ StringUtils.substring(DateUtil.getCurrentTime(), 4) + "에 "
					+ params.getString("extract") + " 건의 핀추출이 발생하였습니다.";

			MSGManager mm = new MSGManager(service, "SMS", ip, port);
			// The current time in milliseconds, as text, is passed as the first argument of the
			// send.
			mm.send(""+System.currentTimeMillis(), ctn, sender, contents);

			if (logger.isInfoEnabled()) {
				logger.info("메세지 발송 완료. ctn=[" + ctn + "], contents=[" + contents + "]");
			}

		} catch (Exception e) {
			// Send failures are only logged; the method never throws, so the calling flow
			// continues whether or not the message went out.
			logger.error("메세지 발송 처리 중 오류가 발생하였습니다. ", e);
		}
	}
	/**
	 * 사용자 권한정보 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectAdminPemsList(TAData param) throws Exception {
		try {
			return cdao.selectList("sys.selectAdminPemsList", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 사용자 권한정보 체크
	 * @param userPemsList
	 * @param url
	 * @param eq
	 * @return
	 * @throws BizException
	 */
	public static boolean checkAdminPems(List<TAData> userPemsList, String url, boolean eq) throws Exception {
		// With eq true, a LINK must equal url exactly; with eq false, url need only occur inside
		// LINK, so "sys" matches "/sys/user". An empty list gives false.
		boolean pemsYn = false;
		for (TAData pemsInfo : userPemsList) {
			if (eq) {
				// The loop stops at the first matching permission, since one match is enough.
				if (StringUtils.equals(url, pemsInfo.getString("LINK"))) {
					pemsYn = true;
					break;
				}
			} else {
				if (pemsInfo.getString("LINK").indexOf(url) > -1) {
					pemsYn = true;
					break;
				}
			}
		}

		return pemsYn;
	}
	/**
	 * 권한 그룹 목록조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getPemsGrpList(TAData param) throws Exception {
		try {
			return cdao.selectList("sys.selectPemsGrpList", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 권한 그룹 목록개수 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int getPemsGrpListCnt(TAData param) throws Exception {
		try {
			return cdao.selectInt("sys.selectPemsGrpListCnt", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 권한그룹 리스트 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getPemsList(TAData param) throws Exception {
		try {
			return cdao.selectList("sys.selectPemsList", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 권한그룹정보 등록
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public String regPemsGrpInfo(TAData param) throws Exception {
		String lastId = null;
		try {
			cdao.insert("sys.insertPemsGrpInfo", param);
			// The new group id is read back with a separate query right after the insert; the id
			// returned depends on what sys.selectPemsGrpLastId selects.
			lastId = getPemsGrpLastId();
			return lastId;
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 마지막 등록 권한그룹정보 조회
	 * @return
	 * @throws BizException
	 */
	public String getPemsGrpLastId() throws Exception {
		try {
			return cdao.selectString("sys.selectPemsGrpLastId");
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 그룹별 URL매핑 등록
	 * @param urlIdList
	 * @param pemsGrpId
	 * @param regId
	 * @throws BizException
	 */
	@Transactional
	public void regPemsGrpMappInfo(JSONArray urlIdList, String pemsGrpId, String regId) throws Exception {
		try {
			/*기존 매핑데이터 삭제*/
			cdao.delete("sys.deletePemsGrpMappInfo", pemsGrpId);
			/* select되어 있던 권한만큼 insert */
			for (int i=0; i<urlIdList.size(); i++) {
				// A fresh map is built for each element so that no key carries over between
				// inserts.
				TAData param = new TAData();
				param.set("pemsGrpId", pemsGrpId);
				// Each array element must be an object with a urlId field; a missing one throws
				// and is reported as E801.
				param.set("urlId", urlIdList.getJSONObject(i).getString("urlId"));
				param.set("regId", regId);

				cdao.insert("sys.insertPemsGrpMappInfo", param);
			}
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 권한그룹정보 상세 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public TAData getPemsGrpInfo(TAData param) throws Exception {
		try {
			return cdao.select("sys.selectPemsGrpInfo", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 그룹별 URL매핑 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getPemsGrpMappList(TAData param) throws Exception {
		try {
			return cdao.selectList("sys.selectPemsGrMappList", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * 권한그룹정보 수정
	 * @param param
	 * @throws BizException
	 */
	public void modPemsGrpInfo(TAData param) throws Exception {
		try {
			cdao.update("sys.updatePemsGrpInfo", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * URL관리 or 수정 > 상단그리드 >  조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> getPemsUrlList(TAData param) throws Exception {
		try {
			return cdao.selectList("sys.selectPemsUrlList", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * URL관리 or 수정 > 상단그리드 > 카운트
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int getPemsUrlListCnt(TAData param) throws Exception {
		try {
			return cdao.selectInt("sys.selectPemsUrlListCnt", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * URL 상세 정보
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public TAData getPemsUrlInfo(TAData param) throws Exception {
		try {
			return cdao.select("sys.selectPemsUrlInfo", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * URL정보 등록
	 * @param param
	 * @throws BizException
	 */
	public void regPemsUrlInfo(TAData param) throws Exception {
		try {
			/* urlId 생성 */
			param.set("urlId", getPemsUrlId(param));
			// The URL address is split on literal dots, so "sys.user.list" becomes
			// ["sys","user","list"]; String.split drops trailing empty parts, so "a.b." becomes
			// ["a","b"].
			String[] stringArray = param.getString("urlAdr").split("\\.");
			param.set("link", stringArray);
			/* URL정보 등록 */
			cdao.insert("sys.insertPemsUrlInfo", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * URL정보 수정
	 * @param param
	 * @throws BizException
	 */
	public void modPemsUrlInfo(TAData param) throws Exception {
		try {
			// The link array is rebuilt from urlAdr in the same way as on registration, so both
			// paths store the same split.
			String[] stringArray = param.getString("urlAdr").split("\\.");
			param.set("link", stringArray);
			cdao.update("sys.updatePemsUrlInfo", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * URL정보 ID생성
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int getPemsUrlId(TAData param) throws Exception {
		try {
			return cdao.selectInt("sys.selectPemsUrlId", param);
		} catch(Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	/**
	 * URL정보 삭제
	 * @param param
	 * @throws BizException
	 */
	public void removePemsUrlInfo(TAData param) throws BizException {
		try {
			cdao.delete("sys.deletePemsUrlInfo", param);
		} catch (Exception e) {
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E804", PropUtil.prop("E804"));
		}
	}
	/**
	 * 사용자 권한정보 최상위 Url 조회
	 * @param userPemsList
	 * @param url
	 * @return
	 * @throws BizException
	 */
	public static String getAdminPemsUrl(List<TAData> userPemsList, String url) throws Exception {
		String linkUrl = "";
		for (TAData pemsInfo : userPemsList) {
			// Returns URL_ADR of the first row whose LINK equals url exactly, or an empty string
			// when none does.
			if (StringUtils.equals(url, pemsInfo.getString("LINK"))) {
				linkUrl = pemsInfo.getString("URL_ADR");
				break;
			}
		}

		return linkUrl;
	}
	/**
	 * 플랫폼 계정정보 연동
	 * @return
	 */
	public TAData platformAgentList() throws Exception {
		try {
			TAData agentsParams = new TAData();
			// The platform id from configuration is the only request field sent to the agent list
			// endpoint.
			agentsParams.set("platformId", prop.getProperty("platform.id"));
			TAData agents = Communicater.communicateCMMServer("platform/agents/list", HttpMethod.POST, agentsParams);

			// The response must carry an "agents" list; without it the loop throws, and the call
			// is reported as E901.
			List<TAData> agentList = (List<TAData>)agents.get("agents");
			List<TAData> returnList = new ArrayList<TAData>();

			for (TAData info : agentList) {
				TAData agent = new TAData();
				agent.set("agentId", info.getString("id"));
				agent.set("agentName", info.getString("name"));
				agent.set("clientId", info.getString("clientId"));
				agent.set("secret", info.getString("secretKey"));
				List<TAData> serviceList = (List<TAData>)info.get("services");
				// Only the first service of each agent supplies scKey and svrKey; agents with no
				// services are still returned, just without these keys.
				if (serviceList != null && !serviceList.isEmpty()) {
					agent.set("scKey", serviceList.get(0).getString("scriptKey"));
					agent.set("svrKey", serviceList.get(0).getString("serverKey"));
				}
				returnList.add(agent);
				logger.debug(agent.toString());
			}

			TAData result = new TAData();
			result.set("agentList", returnList);

			return result;
		} catch(Exception e) {
			logger.error("플랫폼 연동 처리 중 오류 발생!", e);
			// Any failure in the remote call or in the mapping is reported as the single code
			// E901.
			throw new BizException("E901", PropUtil.prop("E901"));
		}
	}
}
