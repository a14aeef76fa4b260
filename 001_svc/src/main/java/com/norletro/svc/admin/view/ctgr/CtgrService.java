/*
 * Serves the admin category screens: it reads category lists, counts and single records through
 * the shared DAO, and it inserts or updates categories one at a time or from an uploaded Excel
 * sheet. Each DAO failure is logged and rethrown as a BizException whose message comes from
 * PropUtil, so callers see coded errors: E801 for reads, E802 for inserts, E803 for updates, and
 * E701 or E803 for a name clash. The write methods share one order: a name-duplicate check, an
 * optional image upload, a new CT code on insert, the group-name lookup, and then the SQL
 * statement, all inside one transaction.
 */
package com.norletro.svc.admin.view.ctgr;

import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.FileUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.io.File;
import java.util.List;
import java.util.Properties;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Service("ctgr/Service")
public class CtgrService{

	private static final Logger logger = LoggerFactory.getLogger(CtgrService.class);

	@Resource(name="common/Service") private CommonService cService;
    @Resource(name="common/Dao") private CommonDao cdao;
	/**
	 * Application config properties; only server.file.path is read here, as the base of the local
	 * image directory.
	 */
	@Resource(name = "config") Properties prop;

	// 카테고리 목록 조회
	public List<TAData> selectCategoryList(TAData param) throws BizException {
		try{ return cdao.selectList("ctgr.selectCategoryList", param); }
		catch(Exception ex){
			logger.error("카테고리 조회 중 오류 발생!", ex);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	public int countCategoryList(TAData param) throws BizException {
		try{ return cdao.selectInt("ctgr.countCategoryList", param); }
		catch(Exception ex){
			logger.error("카테고리 조회수 중 오류 발생!", ex);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	/**
	 * Declares Exception, but like the other readers it only lets a BizException E801 out.
	 */
	public List<TAData> selectCategoryListForAll(TAData param) throws Exception {
		try{ return cdao.selectList("ctgr.selectCategoryListForAll", param); }
		catch(Exception ex){ 
			logger.error("카테고리 전체 조회 중 오류 발생!", ex);
			throw new BizException("E801", PropUtil.prop("E801")); }
	}

	/**
	 * Only the category code string is passed to the query, not the whole param map.
	 */
	public TAData selectCategoryInfo(TAData param) throws BizException {
		try{ return cdao.select("ctgr.selectCategoryInfo", param.getString("category")); }
		catch(Exception ex){ 
			logger.error("카테고리 상세 조회 중 오류 발생!", ex);
			throw new BizException("E801", PropUtil.prop("E801")); }
	}

	/**
	 * REQUIRED joins a caller's transaction if one is open, and rollbackFor lists BizException so
	 * the coded errors thrown below still undo the insert.
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void insertCategoryInfo(TAData param, HttpServletRequest request) throws BizException {
		
		// 카테고리 명 중복 체크
		try { 

			if(cdao.selectInt("ctgr.duplicateCategoryInfo",param)>0){
				logger.error("### 카테고리 명이 중복입니다.");
				throw new BizException("E701", PropUtil.prop("sc.msg.alt.menu.2.2.17"));
			}
		
		}catch(BizException be) {
			throw new BizException("E701", PropUtil.prop("sc.msg.alt.menu.2.2.17"));
		}catch(Exception ex) {
			logger.error("카테고리 중복 확인 중 오류 발생!", ex);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

		// 이미지파일
		if(!StringUtils.isBlank(param.getString("imgUrl"))) {
			// This calls CommonService's uploader, not this class's uploadImgFile, and its
			// returned URL replaces the imgUrl value that param carried.
			String getImgUrl = cService.uploadImgFile("0", "category/", request);
			param.set("imgUrl",getImgUrl);
		}

		// 카테고리 코드 생성
		try{ 
			// The code is CT plus the query's number zero-padded to four digits, e.g. 17 gives
			// CT0017; from 10000 upward the padding no longer applies and the number part has five
			// digits.
			param.set("category", new StringBuilder("CT")
								.append(String.format("%04d", cdao.selectInt("ctgr.selectCategoryInfoByCd",param)))
								.toString());
		}
		catch(Exception ex){
			logger.error("카테고리 코드 생성 중 오류 발생!", ex);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

		// 카테고리 그룹명
		for(int idx=1;idx<19;idx++){
			if(StringUtils.equals(String.valueOf(idx), param.getString("categoryGrpCd"))){
				param.set("categoryGrpNm", PropUtil.prop(new StringBuilder("js.wrd.tit.menu.1.1.6.sub.").append(idx).toString()));
			}
		}

		// 등록
		try{ 
			cdao.insert("ctgr.insertCategoryInfo", param); 
		}
		catch(Exception ex){
			logger.error("카테고리 등록 중 오류 발생!", ex);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
		
	}

	// 카테고리 일괄 등록
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void uploadCategoryInfo(TAData param, HttpServletRequest request) throws BizException {

		// Excel 파일파싱
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile excelFile = multipartRequest.getFile("upload");
		
		// These keys go to uploadExcel together with the file, and the loop below reads
		// categoryGrpCd from each returned row.
		String[] keys = {"categoryGrpCd", "categoryNm", "dispOrder", "extCategory", "imgUrl"};

		// Parsing runs outside the try, so whatever uploadExcel throws reaches the caller without
		// being re-coded.
		List<TAData> excelList = cService.uploadExcel(keys, excelFile);

		try{ 

			// All rows share one transaction and are inserted one by one, so the code query for a
			// row runs after the previous row's insert; a failure on any row rolls back the rows
			// inserted before it.
			for(TAData excelParam : excelList){

				// The division code and registrant come from the request param and are shared by
				// every row of the sheet; the name check below reads the division.
				excelParam.set("categoryDivCd",param.getString("categoryDivCd"));
				excelParam.set("regId",param.getString("regId"));

				// 카테고리 명 중복 체크
				if(cdao.selectInt("ctgr.duplicateCategoryInfo",excelParam)>0){
					logger.error("### 카테고리 명이 중복입니다.");
					// The catch at the end of the loop wraps this error, so a duplicate name in
					// the sheet reaches the caller as E802, not E701.
					throw new BizException("E701", PropUtil.prop("E701"));
				}
			
				// 카테고리 코드 생성
				excelParam.set("category",StringUtils.trim(new StringBuilder("CT")					
									.append(String.format("%04d", cdao.selectInt("ctgr.selectCategoryInfoByCd")))	
									.toString()));
		
				// 카테고리 그룹명
				for(int idx=1;idx<19;idx++){
					if(StringUtils.equals(String.valueOf(idx), excelParam.getString("categoryGrpCd"))){
						excelParam.set("categoryGrpNm", PropUtil.prop(new StringBuilder("js.wrd.tit.menu.1.1.6.sub.").append(idx).toString()));
					}
				}

				// 등록
				cdao.insert("ctgr.insertCategoryInfo", excelParam); 

			}

		}catch(Exception ex){
			logger.error("카테고리 등록 중 오류 발생!", ex);
			throw new BizException("E802", PropUtil.prop("E802"));
		}


	}
	 
	// 카테고리 수정
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void updateCategoryInfo(TAData param, HttpServletRequest request) throws BizException {

		// 카테고리 명 중복 체크
		try { 

			// A duplicate hit and a query failure both surface as E803, because the catch below
			// also wraps the BizException thrown from the check.
			if(cdao.selectInt("ctgr.duplicateCategoryInfo",param)>0){
				logger.error("### 카테고리 명이 중복입니다.");
				throw new BizException("E803", PropUtil.prop("E803"));
			}
		
		}catch(Exception ex) {
			logger.error("카테고리 중복 확인 중 오류 발생!", ex);
			throw new BizException("E803", PropUtil.prop("E803"));
		}

		// 이미지파일
		if(!StringUtils.isBlank(param.getString("imgUrl"))) {
			String getImgUrl = cService.uploadImgFile("0", "category/", request);
			param.set("imgUrl",getImgUrl);
		}else{
			// With no new image, the stored URL from oldImgUrl is written back, so an update
			// without a new file keeps the current image.
			param.set("imgUrl",param.getString("oldImgUrl"));
		}
		
		// 카테고리 그룹명
		for(int idx=1;idx<19;idx++){
			if(StringUtils.equals(String.valueOf(idx), param.getString("categoryGrpCd"))){
				param.set("categoryGrpNm", PropUtil.prop(new StringBuilder("js.wrd.tit.menu.1.1.6.sub.").append(idx).toString()));
			}
		}

		// 수정
		try{ 
			cdao.update("ctgr.updateCategoryInfo", param); 
		}
		catch(Exception ex){
			logger.error("카테고리 수정 중 오류 발생!", ex);
			throw new BizException("E803", PropUtil.prop("E803"));
		}

	}

	// 공통 이미지 업로드
	public String uploadImgFile(String type, String subUrl, HttpServletRequest request) throws BizException{
		// The directory is server.file.path followed directly by subUrl with no separator added,
		// so the configured base must end with one.
		String savePath = new StringBuilder().append(prop.getProperty("server.file.path")).append(subUrl).toString();
		File dir = new File(savePath);
		FileUtil util = null;
	  // Only the local directory is prepared here; the file itself is handed to FileUtil's S3
	  // upload below.
	  if(!dir.exists()){
				logger.debug("파일 디렉토리 생성");
				dir.mkdirs();
		}

		MultipartFile file = null;
		String exName = "";
		String fileName = "";
		String imgUrl = "";

		try{
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		// Only type "1" reads the imgFile part; any other type throws F106, which the catch at the
		// end re-codes as F999.
		if(StringUtils.equals("1", type)) {
			file = multipartRequest.getFile("imgFile");
		}else{
			logger.error("업로드 파일이 존재하지 않습니다.");
			throw new BizException("F106", PropUtil.prop("F106"));
		}

		// The extension keeps its dot, e.g. cat.png gives .png; a name with no dot gives index -1,
		// which commons-lang substring counts from the end, so only the last character is kept.
		exName = StringUtils.substring(file.getOriginalFilename(), StringUtils.lastIndexOf(file.getOriginalFilename(), "."));
		// The stored name is the value from DateUtil.getCurrentDateTime12 followed by that
		// extension.
		fileName = new StringBuilder().append(DateUtil.getCurrentDateTime12()).append(exName).toString();
		
		util = new FileUtil();
	
		// The bucket path is fixed to ctgr/ whatever subUrl is; subUrl only shapes the local
		// directory.
		String bucket = "ctgr/";
		imgUrl = util.uploadImangeS3(file, bucket, fileName);
		
		}catch(Exception ex){
			logger.error("S3 이미지 업로드 중 오류 발생!", ex);
			throw new BizException("F999", PropUtil.prop("F999"));
		}

		return imgUrl;
	}


}
