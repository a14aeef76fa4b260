/*
 * Provides shared back-office services: spreadsheet import, saving a ready-to-run export query as
 * a download request, image upload to S3, product sync with an external platform over HTTP,
 * optional AES encryption of stored values, and a client IP allow-list check. Settings come from
 * the injected "config" properties, and database access goes through the common DAO. Each method
 * catches its own failures, logs them, and rethrows them as a BizException or BizViewException
 * carrying a message code. As a result, callers only ever see those codes.
 */
package com.norletro.svc.comm.common;

import com.norletro.svc.comm.cmct.Communicater;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.exception.BizViewException;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.FileSignatureCheck;
import com.norletro.svc.comm.util.FileUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;
import com.sytadex.exc20.api.security.AESUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.ParameterMapping;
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
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Service("common/Service")
public class CommonService {
	private static final Logger logger = LoggerFactory.getLogger(CommonService.class);
	
    /**
     * Data access used for query lookup, the download-history insert and the allowed-IP list.
     */
    @Resource(name = "common/Dao")
    private CommonDao cdao;

    /**
     * Configuration read on every call, so settings changes take effect without rebuilding the
     * service: file path, S3 settings, platform key, and the encryption switch and key.
     */
    @Resource(name = "config")
    Properties prop;

	/** 
	 * 메소드 설명 : 엑셀 파일 업로드. 첫번째 행(헤더)은 건너뛰고, 각 컬럼 값을 입력된 Key 배열의 같은 위치 Key로 담는다. 
	 * @Method Name : uploadExcel
	 * @Description : 
	 * @param keys
	 * @param excelFile
	 * @return
	 * @throws BizException
	 */
	public List<TAData> uploadExcel(String[] keys, MultipartFile excelFile) throws BizException {
		// 첨부된 파일이 없거나 엑셀 파일이 아닌 경우 오류 처리!
		if(excelFile == null || ! new FileSignatureCheck().isExcelFile(excelFile)) {
			throw new BizException("F105", PropUtil.prop("F105"));
		}
        List<TAData> excelList = new ArrayList<TAData>();
        Workbook workBook = null;
        InputStream in = null;
        try {
			// Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the start
			// index is 0 and the whole name becomes the extension. For example, "data" yields
			// "data" and is rejected below.
			String extName = StringUtils.substring(excelFile.getOriginalFilename(), StringUtils.lastIndexOf(excelFile.getOriginalFilename(),".") + 1);
			if (logger.isDebugEnabled()) {
				logger.debug("extName : " + extName);
			}
			in = excelFile.getInputStream();
			
			// The extension chooses the POI model: "xls" uses the older binary format and "xlsx"
			// uses the XML format, compared case-insensitively. This throw is inside the try, so
			// the catch below turns it into F104 rather than F105.
			if (StringUtils.equalsIgnoreCase("xls", extName)) {
				// 엑셀 97
				POIFSFileSystem excel = 
						new POIFSFileSystem(in);
				workBook = new HSSFWorkbook(excel);			
			} else if (StringUtils.equalsIgnoreCase("xlsx", extName)) {
				// 엑셀 2007
				workBook = new XSSFWorkbook(in);
			} else {
				logger.error("업로드 가능한 파일 형식이 아닙니다. uploadFile : [" + extName + "]");
				throw new BizException("F105");
			}
			
			// Only the first sheet is read; any other sheets are ignored.
			Sheet sheet = workBook.getSheetAt(0);

		    // getLastRowNum is a zero-based index, so adding 1 gives the loop bound. Starting at
		    // r=1 skips the header row.
		    int rows = sheet.getLastRowNum() + 1;
		    // Row 첫번째 줄은 헤더로, 실제 데이터는 2번째 Row부터 존재함.
		    for(int r=1; r<rows; r++) {

		    	// Rows that were never written come back null and produce no record, so blank rows
		    	// in the middle of the sheet do not create empty entries.
		    	Row row = sheet.getRow(r);
		    	if (row == null) {
		    		continue;
		    	}

	    		TAData excelData = new TAData(false);
		    	
	    		// Columns map to keys by absolute position, and columns beyond keys.length are
	    		// dropped. For example, with 3 keys and a row whose cells span 0..4
	    		// (getLastCellNum 5), only c=0..2 are read. A row with no cells reports -1 for
	    		// both bounds, so the loop is skipped and an empty record is still added.
	    		for(int c=row.getFirstCellNum(); c<row.getLastCellNum() && c<keys.length; c++) {

		    		Cell cell = row.getCell(c);
	    			String value = "";

	    			// DataFormatter returns the cell text as it would be displayed. Numbers and
	    			// dates therefore arrive as formatted strings, and a missing cell gives an
	    			// empty value.
	    			DataFormatter formatter = new DataFormatter();
	    			value = formatter.formatCellValue(cell);
	    	    	excelData.set(keys[c], value);
		    	}
	    		// 리스트에 추가
	    		excelList.add(excelData);
		    }
		} catch (Exception e) {
			logger.error("엑셀 파일 추출 중 오류 발생!", e);
			throw new BizException("F104", PropUtil.prop("F104"));
		} finally {
			// Both are closed whether parsing succeeded or failed. closeQuietly ignores null,
			// which covers failures before either was opened.
			IOUtils.closeQuietly(workBook);
			IOUtils.closeQuietly(in);
		}
		
		return excelList;
	}

	/** 
	 * 메소드 설명 : 조회 조건을 받아서 다운로드 할 쿼리 스트링을 만들어서 DB에 저장. 
	 * @Method Name : downloadExcel
	 * @Description : 
	 * @param type
	 * @param queryId
	 * @param param
	 * @throws BizException
	 */
	public void downloadExcel(String type, String queryId, TAData param) throws BizException {
		try {
	    	// The mapped statement is resolved with the caller's parameters, but it is not
	    	// executed here. Only its SQL text is kept.
	    	BoundSql 				boundSql 		= cdao.getQuery(queryId, param);
			String 					queryString 	= boundSql.getSql();
			Object 					paramObj 		= boundSql.getParameterObject();
	
			if (paramObj != null) {
		    	@SuppressWarnings("unchecked")
				List <ParameterMapping> paramMapping = boundSql.getParameterMappings();
		    	
				// Each "?" is swapped, in mapping order, for a #{property} marker so that the loop
				// below can fill in values by name. Example: "WHERE A = ? AND B = ?" with
				// properties a, b becomes "WHERE A = #{a} AND B = #{b}".
				for (ParameterMapping mapping : paramMapping) {
					String propValue =  mapping.getProperty();
					queryString = queryString.replaceFirst("\\?", "#{" + propValue + "}");
				}
			}
			
			// Every parameter key is substituted in two ways. A #{key} becomes a quoted literal
			// with single quotes doubled, so ab'c becomes 'ab''c'. A ${key} is inserted as-is.
			// Markers whose key is absent from param stay in the text.
			Iterator<String> iter = param.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = param.getString(key);
				// 문자열 리터럴로 들어가는 값은 작은따옴표를 이스케이프 처리
				queryString = StringUtils.replace(queryString, "#{" + key + "}", "'" + StringUtils.replace(value, "'", "''") + "'");
				queryString = StringUtils.replace(queryString, "${" + key + "}", value);
			}
			
			if (logger.isInfoEnabled()) {
				logger.info("Create Query String = [" + queryString + "]");
			}
			
			TAData 					downloadHis 	= new TAData(false);
			downloadHis.set("DOWNLOAD_DIV_CD", 	type);
			downloadHis.set("REG_ID", 			param.getString("regId"));
			downloadHis.set("FILE_DIV_CD", 		param.getString("fileType"));
			downloadHis.set("QUERY_DATA", 		queryString);
			downloadHis.set("PROC_STAT_CD", 	"1");
			downloadHis.set("DOWNLOAD_CNT", 	0);
			downloadHis.set("REG_ID", 			param.getString("regId"));
	
			// The start date falls back to searchDt when searchStDt is empty.
			if (! StringUtils.isEmpty(param.getString("searchStDt"))) {
				downloadHis.set("ST_DT", param.getString("searchStDt"));
			} else {
				downloadHis.set("ST_DT", param.getString("searchDt"));
			}
	
			downloadHis.set("EN_DT", param.getString("searchEnDt"));
						
			// The finished SQL string is saved in QUERY_DATA together with the requester and date
			// range. Any failure above or here is reported as F107.
			cdao.insert("sys.insertDownloadHis", downloadHis);
			
		} catch (Exception e) {
			logger.error("다운로드 파일 요청 중 오류 발생!", e);
			throw new BizException("F107", PropUtil.prop("F107"));
		}
	}

	/** 
	 * 메소드 설명 : 관리자에서 사용될 등록용 이미지 파일 업로드(S3 전용). 전달 받은 String 파라미터에 따라 분기 처리한다. 
	 * @Method Name : uploadImgFile
	 * @Description : 
	 * @param type
	 * @param subUrl
	 * @param request
	 * @throws BizException
	 */
	public String uploadImgFile(String type, String subUrl, HttpServletRequest request) throws BizException {
		// bucketName and targetUrl are read but not passed to the upload call below.
		String 	savePath 	= prop.getProperty("server.file.path");
		String 	bucketName 	= prop.getProperty("s3.upload.bucket");
		String 	targetUrl 	= prop.getProperty("s3.upload.path");

		logger.info("savePath : " + savePath);
		
		// The local directory is created if missing, and mkdirs' result is not checked.
		File dir = new File(savePath);
		if (! dir.exists()) {
			logger.debug("파일 디렉토리 생성");
			dir.mkdirs();
		} 
		
		String 					imgUrl 	= "";
		
		try {
			MultipartHttpServletRequest multipartRequest 	= (MultipartHttpServletRequest) request;
			MultipartFile			file	= null;
			
			// Type "0" maps to the part named "imgFile", and "1" through "10" map to "imgFileN".
			// Any other type throws F106. That throw is inside the try, so callers receive F999.
			if (StringUtils.equals("0", type)) {
				file = multipartRequest.getFile("imgFile");
			} else if(StringUtils.equals("1", type)) {
				file = multipartRequest.getFile("imgFile1");
			} else if(StringUtils.equals("2", type)) {
				file = multipartRequest.getFile("imgFile2");
			} else if(StringUtils.equals("3", type)) {
				file = multipartRequest.getFile("imgFile3");
			} else if(StringUtils.equals("4", type)) {
				file = multipartRequest.getFile("imgFile4");
			} else if(StringUtils.equals("5", type)) {
				file = multipartRequest.getFile("imgFile5");
			} else if(StringUtils.equals("6", type)) {
				file = multipartRequest.getFile("imgFile6");
			} else if(StringUtils.equals("7", type)) {
				file = multipartRequest.getFile("imgFile7");
			} else if(StringUtils.equals("8", type)) {
				file = multipartRequest.getFile("imgFile8");
			} else if(StringUtils.equals("9", type)) {
				file = multipartRequest.getFile("imgFile9");
			} else if(StringUtils.equals("10", type)) {
				file = multipartRequest.getFile("imgFile10");
			} else {
				logger.error("업로드 파일이 존재하지 않습니다.");
				throw new BizException("F106", PropUtil.prop("F106"));
			} 

			// 첨부된 이미지의 시그니처 체크!
			if (file != null && ! file.isEmpty() && file.getSize() > 0) {
				FileSignatureCheck fsc = new FileSignatureCheck();
				if (! fsc.isImageFile(file)) {
					logger.error(" Not image file. [" + fsc.getFileType(file) + "]");
					throw new BizException("F105", PropUtil.prop("F105"));
				}
				logger.info("Image Signature Checked. [" + fsc.getFileType(file) + "]");
			}
			
			// The extension keeps its leading dot: "photo.png" gives ".png". The stored name is
			// the current timestamp plus that extension, so the client's file name is not reused.
			String 						exName 		= StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(),"."));
			String 						fileName	= DateUtil.getCurrentDateTime17() + exName;			

			FileUtil 					fu 			= new FileUtil();
	
			// The S3 upload is done by the static FileUtil method, and its returned URL is what
			// this method returns.
			imgUrl = FileUtil.uploadImangeS3(file, subUrl, fileName);
			
		} catch (Exception e) {
			logger.error("S3 이미지 업로드 중 오류 발생!", e);
			throw new BizException("F999", PropUtil.prop("F999"));
		}
		
		return imgUrl;
	}

	/** 
	 * 메소드 설명 : 플랫폼 연동
	 * @Method Name :	platformConnect
	 * @Description : 
	 * 1. 상품 등록 또는 수정시 플랫폼에서도 함께 처리
	 * @param type
	 * @param params
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, 
    		rollbackFor = {BizException.class, Exception.class})
	public TAData platformConnect(String type, TAData params) throws BizException {
		TAData result = null;
		try {
			// Every optional expiry field is preset to an empty string so that the request always
			// carries the same key set, whichever branch below runs.
			TAData httpParams = new TAData(false);
			httpParams.set("key", prop.getProperty("platform.svc.key"));
			httpParams.set("brand", 		params.getString("brndId"));
			// The product name is URL-encoded as UTF-8 before sending, so it travels safely in the
			// HTTP parameters.
			httpParams.set("name", 			URLEncoder.encode(params.getString("goodsNm"), "UTF-8"));
			httpParams.set("type", "");
			httpParams.set("expiration", "");
			httpParams.set("expValue", "");
			httpParams.set("expDate", "");
			httpParams.set("expTime", "");
			// expireDivCd "0" maps to expiration "0", "1" to "2", "2" to "3", and "3" to "1".
			// Codes "1" and "2" also send expireDays as expValue. Code "3" sends expireDt with
			// dashes removed plus the time "235959". Any other code leaves expiration empty.
			if (StringUtils.equals(params.getString("expireDivCd"), "0")) {
				// 만료없음
				httpParams.set("expiration", 	"0");
			} else if (StringUtils.equals(params.getString("expireDivCd"), "1")) {
				// 발송일+ N일 까지 사용
				httpParams.set("expiration", 	"2");
				httpParams.set("expValue", 		params.getString("expireDays"));
			} else if (StringUtils.equals(params.getString("expireDivCd"), "2")) {
				// 등록일+N일 까지 사용
				httpParams.set("expiration", 	"3");
				httpParams.set("expValue", 		params.getString("expireDays"));
			} else if (StringUtils.equals(params.getString("expireDivCd"), "3")) {
				// 특정일 까지 사용
				httpParams.set("expiration", 	"1");
				httpParams.set("expDate", 		StringUtils.replace(params.getString("expireDt"), "-", ""));
				httpParams.set("expTime", 		"235959");
			} 
			// The issue window uses fixed start and end values rather than anything taken from
			// params.
			httpParams.set("issueStartDate", "20161201");
			httpParams.set("issueStartTime", "000000");
			httpParams.set("issueEndDate", "29991231");
			httpParams.set("issueEndTime", "235959");
			httpParams.set("imgUrl", 		params.getString("imgUrl"));
			httpParams.set("imgDetailUrl", 	params.getString("imgUrl1"));
			
			// Type "1" registers with POST and returns the platform's response. Type "2" updates
			// with PUT, needs plfCpnCd as the id, and returns null. Any other type sends nothing
			// and returns null.
			if (StringUtils.equals("1", type)) {
				// 신규 등록
				result = Communicater.communicateCMMServer("coupons", HttpMethod.POST, httpParams);
			} else if (StringUtils.equals("2", type)) {
				// 수정(플랫폼 상품 코드 필수!)
				httpParams.set("id", 	params.getString("plfCpnCd"));
				
				Communicater.communicateCMMServer("coupons", HttpMethod.PUT, httpParams);
			} 			
		} catch (Exception e) {
			// Every exception becomes E901. Because BizException is listed in rollbackFor, the
			// surrounding transaction is rolled back.
			logger.error("플랫폼 연동 처리 중 오류 발생!", e);
			throw new BizException("E901", PropUtil.prop("E901"));
		}
		
		return result;
	}

	/** 
	 * 메소드 설명 : 암호화 설정이 되어 있으면, 파라미터를 암호화 처리하여 리턴. 
	 * @Method Name : getEncStr
	 * @Description : 
	 * @param str
	 * @return
	 */
	public String getEncStr(String str) throws BizException {
		// An empty or null input returns "" without reading configuration.
		if (StringUtils.isEmpty(str)) {
			return "";
		}
		String encryptYn 	= prop.getProperty("db.encrypt.type");
		
		// Encryption is off when db.encrypt.type is "F" or missing. The input is then returned
		// unchanged, as it is when no secret key is configured.
		if (StringUtils.equals(encryptYn, "F") || StringUtils.isEmpty(encryptYn)) {
			return str;
		}
		
		String key 			= prop.getProperty("db.secret.key");
		String encStr		= "";
		
		if (StringUtils.isEmpty(key)) {
			return str; 
		}
		
		try {
			encStr = AESUtil.encrypt(str, key);
		} catch (Exception e) {
			logger.error("암호화 처리 중 오류가 발생하였습니다.", e);
			// Encryption failures use code F109 with the E901 message text.
			throw new BizException("F109", PropUtil.prop("E901"));
		}
		
		return encStr;
	}

	/** 
	 * 메소드 설명 : 환경 설정에 따라서 전달된 인자가 암호화 된 내용이라면, 복호화 처리. 평문이면 그대로 리턴. 
	 * @Method Name : getDecStr
	 * @Description : 
	 * @param encStr
	 * @return
	 */
	public String getDecStr(String encStr) throws BizException {
		if (logger.isDebugEnabled()) {
			logger.debug("encStr : [" + encStr + "]");
		}
		String encryptYn 	= prop.getProperty("db.encrypt.type");
		
		if (logger.isDebugEnabled()) {
			logger.debug("encryptYn : [" + encryptYn + "]");
		}
		
		// The same switch and key rules as getEncStr apply, so stored plain text passes through
		// when encryption is off. Unlike getEncStr, a null input is not converted to "".
		if (StringUtils.equals(encryptYn, "F") || StringUtils.isEmpty(encryptYn)) {
			return encStr;
		}
		
		String key 			= prop.getProperty("db.secret.key");
		String decStr		= "";

		if (logger.isDebugEnabled()) {
			// Only whether a key exists is logged; the key is masked as "****".
			logger.debug("key : [" + (StringUtils.isEmpty(key) ? "" : "****") + "]");
		}
		
		if (StringUtils.isEmpty(key)) {
			return encStr; 
		}
		
		try {
			decStr = AESUtil.decrypt(encStr, key);
		} catch (Exception e) {
			logger.error("복호화 처리 중 오류가 발생하였습니다.", e);
			throw new BizException("F109", PropUtil.prop("E901"));
		}

		if (logger.isDebugEnabled()) {
			logger.debug("decStr : [" + decStr + "]");;
		}
		
		return decStr;
	}

	/** 
	 * 메소드 설명 : 허용된 IP 목록에 있는 IP만 사용할 수 있게 한다. 
	 * @Method Name : checkIp
	 * @Description : 
	 * @param ip
	 * @throws BizViewException
	 */
	public void checkIp(String ip) throws BizViewException {
		logger.info("Client IP [" + ip + "]");
		
		// isEmpty already covers null, so blank and null addresses are both rejected before the
		// database is queried.
		if (StringUtils.isEmpty(ip) || ip == null) {
			logger.warn("허용되지 않은 IP 입니다. 관리자에게 문의 하시기 바랍니다.[" + ip + "]");
			throw new BizViewException("E998", PropUtil.prop("E998"));
		}

		List<TAData> 		chIpList		= null;
		
		try {
			chIpList = cdao.selectList("tp.getAdminIpList");
		} catch (Exception e) {
			logger.error("An error occurred during DB processing.", e);
			throw new BizViewException("E901", PropUtil.prop("E901"));
		}

		// An empty allow-list rejects every client.
		if (chIpList.size() == 0) {
			throw new BizViewException("E998", PropUtil.prop("E998"));
		}
		
		boolean				ipTrue			= false;
		
		for (int i = 0; i < chIpList.size(); i++) {
			TAData			data			= chIpList.get(i);
			logger.debug("data : [" + data + "]");
			
			// The match is exact string equality against IP_ADDR, so an address in a different
			// textual form will not match. The scan stops at the first hit.
			if (StringUtils.equals(data.getString("IP_ADDR"), ip)) {
				ipTrue = true;
				break;
			}
		}
		
		if (! ipTrue) {
			logger.warn("허용되지 않은 IP 입니다. 관리자에게 문의 하시기 바랍니다.[" + ip + "]");
			throw new BizViewException("E998", PropUtil.prop("E998"));
		}
	}
}
