/*
 * Administers products and the channel sale products built on them: base products, G, B and D sale
 * products (named after the channel, book and deal statements they use), images, options, extra
 * descriptions, partner PIN numbers and bulk send requests. Every read and write goes through
 * CommonDao by statement id, with one mutable TAData map per request. Each step adds derived keys
 * to that map, such as uploaded image URLs, generated codes and sequence numbers, before the next
 * statement reads it, so the order of the set calls matters. The @Transactional entry points
 * delegate to NoTran methods, which carry no annotation and join the caller's transaction. This is
 * how insertGoodsInfoWithSalesGoodsInfo creates products and sale products as one unit. Failures
 * are logged and rethrown as BizException with a code and a PropUtil message, and the rollbackFor
 * setting turns that into a rollback.
 */
package com.norletro.svc.admin.view.pm;

import com.norletro.svc.admin.view.sm.SmService;
import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.cmct.Communicater;
import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * ProductMgr에 대한 비지니스 로직 처리용
 */
@Service("pm/Service")
public class PmService {

	private static final Logger logger = LoggerFactory.getLogger(PmService.class);
	
	/**
	 * Used for image uploads (uploadImgFile with a form slot index and a folder), Excel parsing
	 * (uploadExcel with column keys) and string encryption (getEncStr).
	 */
	@Resource(name = "common/Service")
	private CommonService cService;
	
	/**
	 * Used only to read a channel's charge balance in insertLargeIssueReqInfo.
	 */
	@Resource(name = "sm/Service")
	private SmService sService;
	
	@Resource(name = "sys/Service")
	private SysService sysService;
	
	/**
	 * Every read and write in this class goes through this DAO by statement id. Several methods
	 * read a key such as goodsCd or seqNo straight after an insert, so they rely on that insert
	 * writing the generated value back into the map it was given.
	 */
	@Resource(name = "common/Dao")
	private CommonDao cdao;
	
	/**
	 * SQL 문자열 리터럴 안에 들어갈 값의 역슬래시와 따옴표를 이스케이프
	 */
	private static String escapeSqlValue(String value) {
		// Null is passed through as null. StringBuffer.append then writes the four characters null
		// at that spot in the built text.
		if(value == null) {
			return null;
		}
		// Backslashes are doubled first and then single quotes, so the input a'b\c becomes
		// a''b\\c, which can sit inside a single-quoted literal built by hand in this class.
		return StringUtils.replace(StringUtils.replace(value, "\\", "\\\\"), "'", "''");
	}
	
	/**
	 * 상품 목록 조회 
	 * @param param - 조회 파라메터 
	 * @return 상품 목록 
	 * @throws BizException
	 */
	public List<TAData> selectGoodsList(TAData param) throws BizException {
		// Like every plain read in this class, any DAO failure is logged and replaced by
		// BizException E801 with its configured message, so callers never see the original
		// exception type.
		try {
			return cdao.selectList("pm.selectGoodsList", param);
		} catch (Exception e) {
			logger.error("상품 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 목록수 조회 
	 * @param param - 조회 파라메터 
	 * @return 상품 목록수 
	 * @throws BizException
	 */
	public int countGoodsList(TAData param) throws BizException {
		try {
			// Returns the count from its own statement, so paging stays correct only while this
			// statement and pm.selectGoodsList filter on the same keys.
			return cdao.selectInt("pm.countGoodsList", param);
		} catch (Exception e) {
			logger.error("상품 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * Excel용 상품 목록 조회 
	 * @param param - 조회 파라메터 
	 * @return Excel용 상품 목록 
	 * @throws BizException
	 */
	public List<TAData> selectGoodsListForAll(TAData param) throws BizException {
		try {
			// Uses its own statement id, separate from the paged list, to feed the Excel export.
			return cdao.selectList("pm.selectGoodsListForAll", param);
		} catch (Exception e) {
			logger.error("상품 목록 전체 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 추가 설명 목록 조회 
	 * @param param - 조회 파라메터 
	 * @return 상품 추가 설명 목록 
	 * @throws BizException
	 */
	public List<TAData> selectGoodsAddDescList(TAData param) throws BizException {
		try {
			return cdao.selectList("pm.selectGoodsAddDescList", param);
		} catch (Exception e) {
			logger.error("상품 추가 설명 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 정보 조회 
	 * @param param - 조회 파라메터 
	 * @return 상품 정보 
	 * @throws BizException
	 */
	public TAData selectGoodsInfo(TAData param) throws BizException {
		try {
			// Returns the single row the statement yields for the product in param.
			return cdao.select("pm.selectGoodsInfo", param);
		} catch (Exception e) {
			logger.error("상품 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 옵션 목록 조회 
	 * @param param - 조회 파라메터 
	 * @return 상품 옵션 목록 
	 * @throws BizException
	 */
	public List<TAData> selectGoodsOptnList(TAData param) throws BizException {
		try {
			// With flagOptnDtl set to T, each option row is enriched with its detail values joined
			// by slashes. Any other value returns the rows unchanged.
			if(StringUtils.equals("T", param.getString("flagOptnDtl"))){
				List<TAData> resultList = new ArrayList<TAData>();
				// One extra detail query runs per option, so the cost grows with the number of
				// options on the product.
				List<TAData> getGoodsOptnList = cdao.selectList("pm.selectGoodsOptnList", param);
				for (TAData optnInfo : getGoodsOptnList) {
					// searchOptnCd is written into the caller's map and stays there after the
					// loop, holding the last option's code.
					param.set("searchOptnCd", optnInfo.getString("OPTN_CD"));
					// Goes through the public method so a failure on a detail query is mapped to
					// E801 just like the outer one.
					List<TAData> getGoodsOptnDtlList = this.selectGoodsOptnDtlList(param);
					String setOptnVal = "";
					// The last value gets no trailing slash. For S, M, L the string grows S/, then
					// S/M/, then S/M/L. An empty detail list leaves it as an empty string.
					for(int i=0; i<getGoodsOptnDtlList.size(); i++){
						if(i+1 == getGoodsOptnDtlList.size()){
							setOptnVal = setOptnVal + getGoodsOptnDtlList.get(i).getString("OPTN_VAL");
						}else{
							setOptnVal = setOptnVal + getGoodsOptnDtlList.get(i).getString("OPTN_VAL") + "/";
						}
					}
					// Overwrites whatever OPTN_VAL the option row carried with the joined detail
					// values.
					optnInfo.set("OPTN_VAL", setOptnVal);
					resultList.add(optnInfo);
				}
				return resultList;
			}else {
				// Without the flag, OPTN_VAL is left exactly as the option statement returns it.
				return cdao.selectList("pm.selectGoodsOptnList", param);
			}
		} catch (Exception e) {
			logger.error("상품 옵션 정보 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 옵션 상세 정보 조회 
	 * @param param - 조회 파라메터 
	 * @return 상품 옵션 상세 정보 
	 * @throws BizException
	 */
	public List<TAData> selectGoodsOptnDtlList(TAData param) throws BizException {
		try {
			return cdao.selectList("pm.selectGoodsOptnDtlList", param);
		} catch (Exception e) {
			logger.error("상품 옵션 상세 정보 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 추가 설명 정보 조회 
	 * @param param - 조회 파라메터 
	 * @return 상품 추가 설명 정보 
	 * @throws BizException
	 */
	public List<TAData> selectGoodsAddDescDtlList(TAData param) throws BizException {
		try {
			return cdao.selectList("pm.selectGoodsAddDescDtlList", param);
		} catch (Exception e) {
			logger.error("상품 추가 설명 정보 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 상세 이미지 목록 조회 
	 * @param param - 조회 파라메터 
	 * @return 상품 상세 이미지 목록 
	 * @throws BizException
	 */
	public List<TAData> selectGoodsImgList(TAData param) throws BizException {
		try {
			return cdao.selectList("pm.selectGoodsImgList", param);
		} catch (Exception e) {
			logger.error("상품 상세 이미지 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 메시지 발송 정보 조회
	 * @param param - 조회 파라메터 
	 * @return 상품 메시지 발송 정보
	 * @throws BizException
	 */
	public TAData selectGoodsMsgSendInfo(TAData param) throws BizException {
		try {
			return cdao.select("pm.selectGoodsMsgSendInfo", param);
		} catch (Exception e) {
			logger.error("상품 메시지 발송 정보 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 정보 등록 
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void insertGoodsInfo(TAData param, HttpServletRequest request) throws BizException {
		
		// flagBatch R registers dupGoodsCnt copies from the same map. Each pass creates a new
		// product code, and a count of zero or less inserts nothing. All copies share this
		// transaction, so one failure undoes every copy.
		if(StringUtils.equals("R", param.getString("flagBatch"))){
			// Each pass re-runs the image uploads and the brand insert, because
			// insertGoodsInfoNoTran recomputes everything from the map left by the previous pass.
			for(int i=0; i<param.getInt("dupGoodsCnt"); i++){
				this.insertGoodsInfoNoTran(param, request);
			}
		}else{
			this.insertGoodsInfoNoTran(param, request);
		}
	}
	
	/**
	 * 상품 정보 등록 API 
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	public void insertGoodsInfoNoTran(TAData param, HttpServletRequest request) throws BizException {
		
		// brandArray is expected as brndId|brndNm|divCd|svrKey|scKey with an optional sixth image
		// URL. StringUtils.split drops empty tokens, so a blank field shifts the later ones left.
		// Fewer than five tokens throws ArrayIndexOutOfBoundsException, and a null brandArray
		// makes split return null.
		String[] getBrand = StringUtils.split(param.getString("brandArray"), "|");
		logger.debug("brand length : " + getBrand.length);
		logger.debug("brand : " + getBrand.toString());
		
		TAData brandParam = new TAData(false);
		// brandParam is a fresh map, so only these seven keys reach the brand insert.
		brandParam.set("brndId", getBrand[0]);
		brandParam.set("brndNm", getBrand[1]);
		brandParam.set("divCd", getBrand[2]);
		brandParam.set("svrKey", getBrand[3]);
		brandParam.set("scKey", getBrand[4]);
		brandParam.set("regId", param.getString("regId"));
		// The brand image URL is taken only when exactly six tokens are present. Otherwise it is
		// stored as an empty string.
		if(getBrand.length == 6) {
			brandParam.set("imgUrl", getBrand[5]);
		} else {
			brandParam.set("imgUrl", "");
		}
		
		try {
			// The brand row is written before the product so that brndId can be copied into param
			// for the product and option inserts below.
			cdao.insert("sm.insertBrandInfo", brandParam);
			// Set only after the brand insert succeeds. On failure the method stops with E802
			// before any product row exists.
			param.set("brndId", getBrand[0]);
		} catch(Exception e){
			logger.error("브랜드 등록 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
		
		// Goods Image 대표 이미지
		if(StringUtils.equals("F", param.getString("imgDivCd"))) {
			// When imgDivCd is F the form chose a file, and a non-blank imgUrl serves only as the
			// signal that one was picked. The stored value becomes the URL returned by uploading
			// form slot 0 into goods/.
			if(!StringUtils.isBlank(param.getString("imgUrl"))){
				String getImgUrl = cService.uploadImgFile("0", "goods/", request);
				param.set("imgUrl", getImgUrl);
			}
		}else {
			// Otherwise a typed URL in imgUrl_0 is trimmed and used. If that is blank too, imgUrl
			// keeps whatever the form submitted.
			if(!StringUtils.isBlank(param.getString("imgUrl_0"))){
				param.set("imgUrl", StringUtils.trim(param.getString("imgUrl_0")));
			}
		}
		
		// Goods Image 상세 이미지
		if(StringUtils.equals("F", param.getString("imgDivCd1"))) {
			// Slots 1 to 6 follow the same rule. The digit in imgDivCdN and imgUrlN is the upload
			// slot index, and the targets are imgDtlUrl for slot 1 and imgUrlDisp1 to imgUrlDisp5
			// for slots 2 to 6.
			if(!StringUtils.isBlank(param.getString("imgUrl1"))){
				String getImgUrl = cService.uploadImgFile("1", "goods/", request);
				param.set("imgDtlUrl", getImgUrl);
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_1"))){
				param.set("imgDtlUrl", StringUtils.trim(param.getString("imgUrl_1")));
			}
		}
		
		// Goods Image 추가 이미지
		if(StringUtils.equals("F", param.getString("imgDivCd2"))) {
			if(!StringUtils.isBlank(param.getString("imgUrl2"))){
				String getImgUrl = cService.uploadImgFile("2", "goods/", request);
				param.set("imgUrlDisp1", getImgUrl);
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_2"))){
				param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_2")));
			}
		}
		
		// Goods Image 추가 이미지
		if(StringUtils.equals("F", param.getString("imgDivCd3"))) {
			if(!StringUtils.isBlank(param.getString("imgUrl3"))){
				String getImgUrl = cService.uploadImgFile("3", "goods/", request);
				param.set("imgUrlDisp2", getImgUrl);
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_3"))){
				param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_3")));
			}
		}
		
		// Goods Image 추가 이미지
		if(StringUtils.equals("F", param.getString("imgDivCd4"))) {
			if(!StringUtils.isBlank(param.getString("imgUrl4"))){
				String getImgUrl = cService.uploadImgFile("4", "goods/", request);
				param.set("imgUrlDisp3", getImgUrl);
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_4"))){
				param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_4")));
			}
		}
		
		// Goods Image 추가 이미지
		if(StringUtils.equals("F", param.getString("imgDivCd5"))) {
			if(!StringUtils.isBlank(param.getString("imgUrl5"))){
				String getImgUrl = cService.uploadImgFile("5", "goods/", request);
				param.set("imgUrlDisp4", getImgUrl);
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_5"))){
				param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_5")));
			}
		}
		
		// Goods Image 추가 이미지
		if(StringUtils.equals("F", param.getString("imgDivCd6"))) {
			if(!StringUtils.isBlank(param.getString("imgUrl6"))){
				String getImgUrl = cService.uploadImgFile("6", "goods/", request);
				param.set("imgUrlDisp5", getImgUrl);
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_6"))){
				param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_6")));
			}
		}
		
		// 상품 Code setting
		String goodsCd = "";
		
		try{
			// goodsUseCd is the string form of useArray. A missing useArray throws
			// NullPointerException inside this try, so it surfaces as E802 like a failed insert.
			param.set("goodsUseCd", param.get("useArray").toString());
			
			// organLinkCd is sent to the product insert only when pinNoCrteDivCd is 3. For every
			// other value the key is removed.
			if(!StringUtils.equals(param.getString("pinNoCrteDivCd"), "3")){
				param.remove("organLinkCd");
			}
			
			// The statement is relied on to put the new product code into param as goodsCd, which
			// every later insert in this method reads.
			cdao.insert("pm.insertGoodsInfo", param);
			// goodsCd stays an empty string if the insert returned without setting it, and later
			// rows would then carry that empty code.
			goodsCd = param.getString("goodsCd");
		}catch(Exception e){
			logger.error("상품 등록 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
		
		if(logger.isInfoEnabled()){
			logger.info("# 생성된 상품 코드 [ " + goodsCd + " ]");
		}
		
		// 상세 이미지 리스트 등록
		String[] getImgUrl = { 
			param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"),
			param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")
		};
		
		if(getImgUrl.length > 0){
			try{
				// Each non-blank display URL becomes one image row in slot order, with imgDivCd 3
				// and goodsDivCd 1. Blank or missing slots are skipped, so zero to five rows are
				// written.
				for (String imgUrl : getImgUrl) {
					if(StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)){
						TAData imgParam = new TAData(false);
						imgParam.set("goodsCd", param.getString("goodsCd"));
						imgParam.set("imgUrl", imgUrl);
						// Fixed values here, while updateGoodsInfo sets the same pair through
						// param before deleting and re-inserting. The two must stay equal or an
						// update will not find rows written here.
						imgParam.set("imgDivCd", "3");
						imgParam.set("goodsDivCd", "1");
						cdao.insert("pm.insertGoodsImgInfo", imgParam);
					}
				}
			}catch(Exception e){
				logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		
		// 채널 허가 정보 등록
		if(StringUtils.isNotBlank(param.get("chArray").toString())){
			
			// Channel codes come from the raw request values rather than param, and the loop
			// starts at index 1, so the first submitted chArray value never becomes a permission
			// row. A single value inserts nothing.
			String[] getChCd = request.getParameterValues("chArray");
			
			try{
				// A null result from getParameterValues throws NullPointerException on length
				// inside this try, which is reported as E802.
				for(int i=1; i<getChCd.length; i++){
					TAData prmsParam = new TAData(false);
					prmsParam.set("chCd", getChCd[i]);
					prmsParam.set("goodsCd", goodsCd);
					
					// The last channel code is left in param as chCd after the loop.
					param.set("chCd", getChCd[i]);
					
					cdao.insert("pm.insertChPrmsGoodsInfo", prmsParam);
				}
			}catch(Exception e){
				logger.error("채널 허가 상품 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		
		// 상품 옵션 등록
		if(StringUtils.isNotBlank(param.getString("optnArray"))){
			// optnArray holds options separated by commas, each as name|values|description|order,
			// with values separated by slashes. For example Size|S/M/L|desc|1 writes one option
			// row and three detail rows. Empty fields are dropped by split and shift the later
			// indexes.
			String[] getList = StringUtils.split(param.getString("optnArray"), ",");
			try{
				for(int i=0; i<getList.length; i++){
					// A token with fewer than four non-empty fields throws
					// ArrayIndexOutOfBoundsException, caught below as E802.
					String[] setList = StringUtils.split(getList[i], "|");
					TAData optnParam = new TAData(false);
					// The option code is OP followed by the statement's number padded to four
					// digits, so 12 gives OP0012. Numbers above 9999 simply print more digits.
					// This call passes no parameter, whereas updateGoodsInfo passes param.
					optnParam.set("optnCd", "OP" + String.format("%04d", cdao.selectInt("pm.selectGoodsOptnInfoByCd")));
					optnParam.set("optnNm", setList[0]);
					optnParam.set("optnDesc", setList[2]);
					optnParam.set("dispOrder", setList[3]);
					optnParam.set("goodsCd", param.getString("goodsCd"));
					optnParam.set("brndId", param.getString("brndId"));
					optnParam.set("regId", param.getString("regId"));
					cdao.insert("pm.insertGoodsOptnInfo", optnParam);
					
					// The same optnParam map is reused for every detail row, with only optnVal
					// overwritten, so each detail insert also sees the option's name, code and
					// goods keys.
					String[] setDtlList = StringUtils.split(setList[1], "/");
					for(int j=0; j<setDtlList.length; j++){
						optnParam.set("optnVal", setDtlList[j]);
						cdao.insert("pm.insertGoodsOptnDtlInfo", optnParam);
					}
				}
			}catch(Exception e){
				logger.error("상품 옵션 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		
		// 상품 추가 설명 내역 등록
		if(StringUtils.isNotBlank(param.getString("descArray"))){
			String[] getList = StringUtils.split(param.getString("descArray"), "^");
			try{
				for(int i=0; i<getList.length; i++){
					String[] setList = StringUtils.split(getList[i], "|");
					TAData descParam = new TAData(false);
					// A new description code is DE plus seqNo padded to four digits, so seqNo 37
					// gives DE0037.
					if(StringUtils.equals("I", setList[0])){
						param.set("seqDivCd", "4");
						// seqDivCd 4 selects the description sequence. The code reads seqNo from
						// param straight after, so it relies on this insert writing the value
						// back.
						cdao.insert("pm.getSeqNoInfo", param);
						descParam.set("addDescCd", "DE" + StringUtils.leftPad(String.valueOf(param.getLong("seqNo")), 4, '0'));
					}else{
						// An existing code is reused as is, so re-submitting a description keeps
						// its code instead of drawing a new sequence number.
						descParam.set("addDescCd", setList[0]);
					}
					descParam.set("addDescTit", setList[1]);
					descParam.set("addDescCtnt", setList[2]);
					descParam.set("goodsCd", param.getString("goodsCd"));
					cdao.insert("pm.insertGoodsAddDescInfo", descParam);
				}
			}catch(Exception e){
				logger.error("상품 추가 설명 등록 중 오류 발생!", e);
				logger.error("### DescList Cnt : " + getList.length);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
	}
	
	/**
	 * 상품 업로드(엑셀) 
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void uploadGoodsInfo(TAData param, HttpServletRequest request) throws BizException {
		
		// The cast requires a multipart request. A plain request throws ClassCastException before
		// any work is done.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile excelFile = multipartRequest.getFile("upload");
		
		// Column keys handed to uploadExcel. Each resulting row map carries these names, and the
		// product, permission and channel goods inserts below read them directly.
		String[] keys = {"brndId", "dispBrndNm", "goodsNm", "goodsPrice", "goodsPriceTax", "goodsDesc", 
						 "imgUrl", "imgDtlUrl", "useNoti", "unsvcNoti", "goodsDivCd", "goodsUseCd", "giftAmt",
						 "expireDivCd", "expireDays", "expireDt", "brndFee", "organCpnCd", "cnclExpireDays",
						 "goodsTotCnt", "pinNoCrteDivCd", "organLinkCd", "rltmUseLinkYn", 
						 "chCd", "divCd", "salesPrice", "supyPrice", "purcPrice", "salesStDt", "salesEnDt", "salesDesc"
				};
		
		// Parsing happens before the transaction does any writes, so a malformed sheet fails
		// without touching the database.
		List<TAData> excelList = cService.uploadExcel(keys, excelFile);
		
		// 등록된 브랜드 존재 여부 체크
		String errMsg = "";
		// Every row's brand is checked before any insert, so one unknown brndId rejects the whole
		// file with E701. errMsg keeps the offending id for the log.
		try {
			for (TAData excelParam : excelList) {
				if (0 == cdao.selectInt("pm.countBrandInfoForExist", excelParam.getString("brndId"))) {
					errMsg = excelParam.getString("brndId");
					// This BizException is caught by the catch(Exception) below and rethrown with
					// the same E701 code.
					throw new BizException("E701", PropUtil.prop("E701"));
				}		
			}
		} catch (Exception e) {
			logger.error("등록된 데이터가 아닙니다. [ " + errMsg + " ]", e);
			throw new BizException("E701", PropUtil.prop("E701"));
		}
		
		try{
			// Rows are inserted one by one in sheet order. Any failure, including an inner E802,
			// is caught at the bottom and rethrown as E802, and the whole upload rolls back.
			for (TAData excelParam : excelList) {
				
				// 상품 코드 생성
				String goodsCd = "";
				
				// regId comes from the logged-in caller, not the sheet. goodsStatCd is forced to 1
				// for every uploaded product.
				excelParam.set("regId", param.getString("regId"));
				// 상품 판매 등록
				excelParam.set("goodsStatCd", "1");
				// As in insertGoodsInfoNoTran, the insert is relied on to fill goodsCd in the row
				// map.
				cdao.insert("pm.insertGoodsInfo", excelParam);
				goodsCd = excelParam.getString("goodsCd");
				logger.debug("상품코드 : [" + goodsCd + "]");
				
				logger.debug("채널코드 : [" + excelParam.getString("chCd") + "]");
				// 채널 허가 등록
				if(StringUtils.isNotEmpty(excelParam.getString("chCd"))){
					// A row with chCd gets a channel permission row and a generated sale code.
					// Rows without it create only the product.
					excelParam.set("goodsCd", goodsCd);
					cdao.insert("pm.insertChPrmsGoodsInfo", excelParam);
					
					// 채널 상품 코드 생성
					if(StringUtils.equals("G", excelParam.getString("divCd"))){
						// Only G sets seqDivCd here. Other divCd values reach getSeqNoInfo with
						// whatever seqDivCd the row already holds, which this method never sets.
						excelParam.set("seqDivCd", "1");
					}
					try {
						// The statement is relied on to write seqNo into the row map, which is
						// read on the next line.
						cdao.insert("pm.getSeqNoInfo", excelParam);
					} catch(Exception e) {
						logger.error("채널 상품 코드 생성 중 오류 발생!", e);
						throw new BizException("E802", PropUtil.prop("E802"));
					}

					// The sale code is divCd, then the six-character date from
					// DateUtil.getCurrentDate6, then seqNo padded to five digits. For divCd G and
					// seqNo 42 that is G, the date, then 00042, twelve characters in all.
					String setGoodsCd = StringUtils.trimToEmpty(excelParam.getString("divCd"))
									  + DateUtil.getCurrentDate6() 
									  + StringUtils.leftPad(String.valueOf(excelParam.getLong("seqNo")),5, '0');
					excelParam.set("setGoodsCd", setGoodsCd);
					logger.info("생성된 판매 상품 코드 [ " + setGoodsCd + " ]");
					
					// 판매 상품정보 기본값 설정
					excelParam.set("sendYn", "N");
					// These defaults overwrite sheet values. cnclExpireDays was already used by
					// the product insert above and is zeroed only for the channel goods insert.
					excelParam.set("sendDivCd", "0");
					excelParam.set("dcRate", "0");
					excelParam.set("chFee", "0");
					excelParam.set("cnclExpireDays", "0");
					
					// Only G rows get a channel goods row. For B and D the code is generated and
					// logged but no sale-product row is written here.
					if(StringUtils.equals("G", excelParam.getString("divCd"))){
						excelParam.set("chGoodsCd", setGoodsCd);
						excelParam.set("goodsCd", goodsCd);
						try {
							cdao.insert("pm.insertChGoodsInfo", excelParam);
						}catch (Exception e){
							logger.error("채널 상품 등록 중 오류 발생!", e);
							throw new BizException("E802", PropUtil.prop("E802"));
						}
					}
				}
			}
		} catch (Exception e) {
			// Replaces every inner error code with E802 and the generic message.
			logger.error("상품 업로드(엑셀) 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
	}
	
	/**
	 * 상품 정보 등록 with 판매 상품 등록 
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void insertGoodsInfoWithSalesGoodsInfo(TAData param, HttpServletRequest request) throws BizException {
		
		// 판매 상품 날짜 등록 
		String[] getSalesDt = StringUtils.split(param.getString("salesDtArray"), ",");
		// Collects one sale code per period so that the partner PIN upload below can assign blocks
		// of PINs to each.
		List<TAData> setGoodsList = new ArrayList<TAData>();
		
		// salesDtArray holds periods separated by commas, each written as start^end. Two periods
		// S1^E1,S2^E2 create two products and two G sale products, and no periods create nothing.
		for(int i=0; i<getSalesDt.length; i++){
			// The same map is reused on every pass, so goodsCd, image URLs and sale codes from the
			// previous pass are overwritten, and images are uploaded again each time.
			this.insertGoodsInfoNoTran(param, request);
			
			String[] setSalesDt = StringUtils.split(getSalesDt[i], "^");
			param.set("salesStDt", setSalesDt[0]);
			param.set("salesEnDt", setSalesDt[1]);
			param.set("divCd", "G");
			
			param.set("goodsArray", param.getString("goodsCd"));
			// extCnt 0 keeps insertSalGoodsInfoNoTran from running its own PIN upload, which needs
			// extCnt above zero. The upload is done once below, for all periods together.
			param.set("extCnt", 0);
			
			// Builds the single goodsCd^purcPrice^supyPrice entry that insertSalGoodsInfoNoTran
			// splits into goods code and prices, replacing the bare code set just above.
			String goodsArray = param.getString("goodsCd") + "^" + param.getString("purcPrice") + "^" + param.getString("supyPrice");
			
			param.set("goodsArray", goodsArray);
			
			// divCd G was forced above, so the sale product always takes the G branch and writes
			// setGoodsCd back into param.
			this.insertSalGoodsInfoNoTran(param, request);

			TAData salGoodsInfo = new TAData(false);
			// Only the sale code is kept. insertOrganPinNoInfo reads it back as salGoodsCd, by
			// position, for each block.
			salGoodsInfo.set("salGoodsCd", param.getString("setGoodsCd"));
			setGoodsList.add(salGoodsInfo);
		}
		
		// 기관용 PIN 정보 등록 
		if(StringUtils.equals("2", param.getString("pinNoCrteDivCd"))){
			
			// flagPinDiv T makes insertOrganPinNoInfo split the sheet into loopCnt equal blocks of
			// goodsTotCnt rows, one block per sale code in setGoodsList.
			param.set("flagPinDiv", "T");
			param.set("loopCnt", getSalesDt.length);
			
			// Runs only when pinNoCrteDivCd is 2, after all sale products exist, so every block
			// has a target code.
			this.insertOrganPinNoInfo(param, request, setGoodsList);
		}
	}
	
	/**
	 * 상품 정보 수정 
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void updateGoodsInfo(TAData param, HttpServletRequest request) throws BizException {
		
		// Goods Image 대표 이미지
		if(StringUtils.equals("F", param.getString("imgDivCd"))) {
			// Unlike the insert, every slot here falls back to its oldImgUrl value when neither a
			// file nor a typed URL is given. The update statement therefore receives the previous
			// URL instead of a stale form value. Slots 1 to 6 repeat this with oldImgUrl1 to
			// oldImgUrl6.
			if(!StringUtils.isBlank(param.getString("imgUrl"))){
				String getImgUrl = cService.uploadImgFile("0", "goods/", request);
				param.set("imgUrl", getImgUrl);
			}else{
				param.set("imgUrl", param.getString("oldImgUrl"));
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_0"))){
				param.set("imgUrl", StringUtils.trim(param.getString("imgUrl_0")));
			}else{
				param.set("imgUrl", param.getString("oldImgUrl"));
			}
		}
		
		// Goods Image 상세 이미지
		if(StringUtils.equals("F", param.getString("imgDivCd1"))) {
			if(!StringUtils.isBlank(param.getString("imgUrl1"))){
				String getImgUrl = cService.uploadImgFile("1", "goods/", request);
				param.set("imgDtlUrl", getImgUrl);
			}else{
				param.set("imgDtlUrl", param.getString("oldImgUrl1"));
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_1"))){
				param.set("imgDtlUrl", StringUtils.trim(param.getString("imgUrl_1")));
			}else{
				param.set("imgDtlUrl", param.getString("oldImgUrl1"));
			}
		}
		
		// Goods Image 추가 이미지
		if(StringUtils.equals("F", param.getString("imgDivCd2"))) {
			if(!StringUtils.isBlank(param.getString("imgUrl2"))){
				String getImgUrl = cService.uploadImgFile("2", "goods/", request);
				param.set("imgUrlDisp1", getImgUrl);
			}else{
				param.set("imgUrlDisp1", param.getString("oldImgUrl2"));
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_2"))){
				param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_2")));
			}else{
				param.set("imgUrlDisp1", param.getString("oldImgUrl2"));
			}
		}
		
		// Goods Image 추가 이미지
		if(StringUtils.equals("F", param.getString("imgDivCd3"))) {
			if(!StringUtils.isBlank(param.getString("imgUrl3"))){
				String getImgUrl = cService.uploadImgFile("3", "goods/", request);
				param.set("imgUrlDisp2", getImgUrl);
			}else{
				param.set("imgUrlDisp2", param.getString("oldImgUrl3"));
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_3"))){
				param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_3")));
			}else{
				param.set("imgUrlDisp2", param.getString("oldImgUrl3"));
			}
		}
		
		// Goods Image 추가 이미지		
		if(StringUtils.equals("F", param.getString("imgDivCd4"))) {
			if(!StringUtils.isBlank(param.getString("imgUrl4"))){
				String getImgUrl = cService.uploadImgFile("4", "goods/", request);
				param.set("imgUrlDisp3", getImgUrl);
			}else{
				param.set("imgUrlDisp3", param.getString("oldImgUrl4"));
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_4"))){
				param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_4")));
			}else{
				param.set("imgUrlDisp3", param.getString("oldImgUrl4"));
			}
		}
		
		// Goods Image 추가 이미지		
		if(StringUtils.equals("F", param.getString("imgDivCd5"))) {
			if(!StringUtils.isBlank(param.getString("imgUrl5"))){
				String getImgUrl = cService.uploadImgFile("5", "goods/", request);
				param.set("imgUrlDisp4", getImgUrl);
			}else{
				param.set("imgUrlDisp4", param.getString("oldImgUrl5"));
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_5"))){
				param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_5")));
			}else{
				param.set("imgUrlDisp4", param.getString("oldImgUrl5"));
			}
		}
		
		// Goods Image 추가 이미지		
		if(StringUtils.equals("F", param.getString("imgDivCd6"))) {
			if(!StringUtils.isBlank(param.getString("imgUrl6"))){
				String getImgUrl = cService.uploadImgFile("6", "goods/", request);
				param.set("imgUrlDisp5", getImgUrl);
			}else{
				param.set("imgUrlDisp5", param.getString("oldImgUrl6"));
			}
		}else {
			if(!StringUtils.isBlank(param.getString("imgUrl_6"))){
				param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_6")));
			}else{
				param.set("imgUrlDisp5", param.getString("oldImgUrl6"));
			}
		}
		
		// 상세 이미지 리스트 삭제
		try {
			// imgDivCd is reused as a plain value here, after every image slot above has been
			// resolved. Moving this block earlier would send the main image down the wrong branch.
			param.set("imgDivCd", "3");
			param.set("goodsDivCds", "1");
			// Detail images are replaced wholesale: all rows for this product with these two codes
			// are deleted, then the five slots are inserted again.
			cdao.delete("pm.deleteGoodsImgInfo", param);
		} catch (Exception e) {
			logger.error("상품 상세 이미지 삭제 중 오류 발생!", e);
			throw new BizException("E804", PropUtil.prop("E804"));
		}
		
		// 상세 이미지 리스트 등록
		String[] getImgUrl = { 
			param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"),
			param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")
		};
		
		if(getImgUrl.length > 0){
			try{
				for (String imgUrl : getImgUrl) {
					if(StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)){
						TAData imgParam = new TAData(false);
						imgParam.set("goodsCd", param.getString("goodsCd"));
						imgParam.set("imgUrl", imgUrl);
						imgParam.set("imgDivCd", param.getString("imgDivCd"));
						// Reads the two values set before the delete, so the inserted rows match
						// what the next update will delete.
						imgParam.set("goodsDivCd", param.getString("goodsDivCds"));
						cdao.insert("pm.insertGoodsImgInfo", imgParam);
					}
				}
			}catch(Exception e){
				logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}

		try{
			// A missing useArray throws inside this try and is reported as E803.
			param.set("goodsUseCd", param.get("useArray").toString());
			
			// By pinNoCrteDivCd, 0 and 1 drop goodsTotCnt and organLinkCd, 2 keeps a comma-free
			// goodsTotCnt, mirrors it into goodsRemainCnt and drops organLinkCd, and 3 drops only
			// goodsTotCnt. Any other value sends both keys unchanged.
			if(StringUtils.equals(param.getString("pinNoCrteDivCd"), "0")){
				param.remove("goodsTotCnt");
				param.remove("organLinkCd");
			}else if(StringUtils.equals(param.getString("pinNoCrteDivCd"), "1")){
				param.remove("goodsTotCnt");
				param.remove("organLinkCd");
			}else if(StringUtils.equals(param.getString("pinNoCrteDivCd"), "2")){
				param.set("goodsTotCnt", StringUtils.replace(param.getString("goodsTotCnt"), ",", ""));
				// goodsTotCnt was already stripped on the line above, so the input 1,000 sets both
				// counts to 1000.
				param.set("goodsRemainCnt", StringUtils.replace(param.getString("goodsTotCnt"), ",", ""));
				param.remove("organLinkCd");
			}else if(StringUtils.equals(param.getString("pinNoCrteDivCd"), "3")){
				param.remove("goodsTotCnt");
			}
			cdao.insert("pm.updateGoodsInfo", param);
		}catch(Exception e){
			logger.error("상품 수정 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
		
		try{
			// Permissions are deleted and re-created from the form, so a channel left out of
			// chArray loses its permission row.
			cdao.delete("pm.deleteChPrmsGoodsInfo", param);
		}catch(Exception e){
			logger.error("채널 허가 상품 삭제 중 오류 발생!", e);
			throw new BizException("E804", PropUtil.prop("E804"));
		}
		
		// 채널 허가 정보 등록
		if(StringUtils.isNotBlank(param.get("chArray").toString())){
			
			String[] getChCd = request.getParameterValues("chArray");
			
			try{
				// As on insert, the first chArray value is skipped. Here param itself is passed,
				// so the insert sees every key param currently holds.
				for(int i=1; i<getChCd.length; i++){
					param.set("chCd", getChCd[i]);
					
					cdao.insert("pm.insertChPrmsGoodsInfo", param);
				}
			}catch(Exception e){
				logger.error("채널 허가 상품 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		
		// 기존 상품 옵션 삭제
		try {
			// Options are deleted and re-created with freshly numbered OP codes, so old option
			// codes are not kept across an update.
			cdao.delete("pm.deleteGoodsOptnInfo", param);
			cdao.delete("pm.deleteGoodsOptnDtlInfo", param);
		} catch (Exception e) {
			logger.error("기존 상품 옵션 삭제 중 오류 발생!", e);
			throw new BizException("E804", PropUtil.prop("E804"));
		}
		
		// 상품 옵션 등록
		if(StringUtils.isNotBlank(param.getString("optnArray"))){
			String[] getList = StringUtils.split(param.getString("optnArray"), ",");
			try{
				for(int i=0; i<getList.length; i++){
					String[] setList = StringUtils.split(getList[i], "|");
					TAData optnParam = new TAData(false);
					// Unlike the insert path, this code query receives param.
					optnParam.set("optnCd", "OP" + String.format("%04d", cdao.selectInt("pm.selectGoodsOptnInfoByCd", param)));
					optnParam.set("optnNm", setList[0]);
					optnParam.set("optnDesc", setList[2]);
					optnParam.set("dispOrder", setList[3]);
					optnParam.set("goodsCd", param.getString("goodsCd"));
					optnParam.set("brndId", param.getString("brndId"));
					optnParam.set("regId", param.getString("regId"));
					cdao.insert("pm.insertGoodsOptnInfo", optnParam);
					
					String[] setDtlList = StringUtils.split(setList[1], "/");
					for(int j=0; j<setDtlList.length; j++){
						optnParam.set("optnVal", setDtlList[j]);
						cdao.insert("pm.insertGoodsOptnDtlInfo", optnParam);
					}
				}
			}catch(Exception e){
				logger.error("상품 옵션 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		
		// 기존 상품 추가 설명 삭제
		try {
			cdao.delete("pm.deleteGoodsAddDescInfo", param);
		} catch (Exception e) {
			logger.error("상품 추가 설명 삭제 중 오류 발생!", e);
			throw new BizException("E804", PropUtil.prop("E804"));
		}
		
		// 상품 추가 설명 내역 등록
		if(StringUtils.isNotBlank(param.getString("descArray"))){
			String[] getList = StringUtils.split(param.getString("descArray"), "^");
			try{
				for(int i=0; i<getList.length; i++){
					String[] setList = StringUtils.split(getList[i], "|");
					TAData descParam = new TAData(false);
					if(StringUtils.equals("I", setList[0])){
						param.set("seqDivCd", "4");
						cdao.insert("pm.getSeqNoInfo", param);
						descParam.set("addDescCd", "DE" + StringUtils.leftPad(String.valueOf(param.getLong("seqNo")), 4, '0'));
					}else{
						descParam.set("addDescCd", setList[0]);
					}
					descParam.set("addDescTit", setList[1]);
					descParam.set("addDescCtnt", setList[2]);
					descParam.set("goodsCd", param.getString("goodsCd"));
					cdao.insert("pm.insertGoodsAddDescInfo", descParam);
				}
			}catch(Exception e){
				logger.error("상품 추가 설명 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		
		try {
			// After the save, every channel selling this product is told about the change.
			// channelList gives the channels, and list gives the sale-product codes per channel.
			List<TAData> channelList = cdao.selectList("pm.selectSalesChannel", param.getString("goodsCd"));
			List<TAData> list = cdao.selectList("pm.selectSalesGoodsCd", param.getString("goodsCd"));
			logger.debug("등록된 판매상품 갯수 : " + list.size());
			
			// One POST per channel with type M, carrying only that channel's sale codes. A channel
			// with no matching rows is still notified, with an empty goodsList.
			for(TAData channelInfo:channelList){
				
				TAData httpParam = new TAData();
				httpParam.set("type", "M");
				
				List<TAData> goodsList = new ArrayList<TAData>();
				
				// Codes are grouped by matching CH_CD, which costs channels times sale products
				// comparisons.
				for(TAData info : list){
					if(StringUtils.equals(info.getString("CH_CD"), channelInfo.getString("CH_CD"))){
						TAData temp = new TAData();
						temp.set("goodsDiv", info.getString("GOODS_DIV"));
						temp.set("salesGoodsCd", info.getString("SALES_GOODS_CD"));
						goodsList.add(temp);
					}//-- end channelList if
				}//-- end list for
				
				httpParam.set("goodsList", goodsList);
				httpParam.set("chCd", channelInfo.getString("CH_CD"));
				
				// A channel without a registered URL is skipped rather than failing the update.
				String url = cdao.selectString("pm.selectChannelUrl", channelInfo.getString("CH_CD"));
				
				if(StringUtils.isEmpty(url) || StringUtils.isBlank(url)){ 
					logger.debug("연동 목록에서 찾을수 없어 상품 변경 알림을 하지 않음.");
					continue;
				}
				logger.debug("상품이 변경된 것을 알림 URL : " + url);
				// The HTTP call happens inside the transaction, so a failure here rolls back all
				// the database changes above.
				Communicater.communicatMALLServer(url, HttpMethod.POST, httpParam);
			}
		} catch (Exception e) {
			// Any failure, HTTP or query, becomes E802 with the product-change notification
			// message key.
			throw new BizException("E802", PropUtil.prop("sc.msg.alt.menu.2.3.16"));
		}
	}
	
	/**
	 * 판매 상품 목록 조회 
	 * @param param - 조회 파라메터 
	 * @return 판매 상품 목록 
	 * @throws BizException
	 */
	public List<TAData> selectSalGoodsList(TAData param) throws BizException {
		try {
			return cdao.selectList("pm.selectSalGoodsList", param);
		} catch (Exception e) {
			logger.error("판매 상품 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 판매 상품 목록수 조회 
	 * @param param - 조회 파라메터 
	 * @return 판매 상품 목록수 
	 * @throws BizException
	 */
	public int countSalGoodsList(TAData param) throws BizException {
		try {
			return cdao.selectInt("pm.countSalGoodsList", param);
		} catch (Exception e) {
			logger.error("판매 상품 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * Excel용 판매 상품 목록 조회 
	 * @param param - 조회 파라메터 
	 * @return Excel용 판매 상품 목록 
	 * @throws BizException
	 */
	public List<TAData> selectSalGoodsListForAll(TAData param) throws BizException {
		try {
			return cdao.selectList("pm.selectSalGoodsListForAll", param);
		} catch (Exception e) {
			logger.error("판매 상품 목록 전체 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 제휴 핀번호 목록 조회 
	 * @param param - 조회 파라메터 
	 * @return 제휴 핀번호 목록 
	 * @throws BizException
	 */
	public List<TAData> selectOrganPinNoList(TAData param) throws BizException {
		
		// For book sale products registered per component (pinNoRegDivCd 1), the sale code is
		// copied into chGoodsCode in the caller's map before the query.
		if(StringUtils.equals("B", param.getString("divCd")) && StringUtils.equals("1", param.getString("pinNoRegDivCd"))){
			param.set("chGoodsCode", param.getString("salGoodsCd"));
		}
		
		try {
			return cdao.selectList("pm.selectOrganPinNoList", param);
		} catch (Exception e) {
			logger.error("제휴 핀번호 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * Applies the same chGoodsCode rule as selectOrganPinNoList so that the count and the list
	 * filter alike.
	 */
	public int selectCntOrganPinNoList(TAData param) throws BizException {
		
		if(StringUtils.equals("B", param.getString("divCd")) && StringUtils.equals("1", param.getString("pinNoRegDivCd"))){
			param.set("chGoodsCode", param.getString("salGoodsCd"));
		}
		
		try {
			return cdao.selectInt("pm.selectCntOrganPinNoList", param);
		} catch (Exception e) {
			logger.error("제휴 핀번호 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 제휴 핀번호 목록 조회 
	 * @param param - 조회 파라메터 
	 * @return 제휴 핀번호 목록 
	 * @throws BizException
	 */
	public TAData selectOrganPinNoListDownload(TAData param) throws BizException {
		try {
			// The list is wrapped under bindPinList for the download view.
			List<TAData> list = cdao.selectList("pm.selectOrganPinNoListDownload", param);
			TAData result = new TAData();
			result.set("bindPinList", list);
			
			return result;
		} catch (Exception e) {
			logger.error("제휴 핀번호 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 제휴 핀번호 잔여 수 조회 
	 * @param param - 조회 파라메터 
	 * @return 제휴 핀번호 잔여 수 
	 * @throws BizException
	 */
	public TAData countOrganPinNoList(TAData param) throws BizException {
		try {
			// Returns the counts as one row rather than an int.
			return cdao.select("pm.countOrganPinNoList", param);
		} catch (Exception e) {
			logger.error("제휴 핀번호 잔여 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 판매 상품 상세 조회 
	 * @param param - 조회 파라메터 
	 * @return 판매 상품 상세 
	 * @throws BizException
	 */
	public TAData selectSalGoodsInfo(TAData param) throws BizException {
		// divCd picks the statement: G channel, B book, D deal. Any other value returns this empty
		// map.
		TAData result = new TAData(false);
		if(StringUtils.equals("G", param.getString("divCd"))){
			try {
				result = cdao.select("pm.selectChGoodsInfo", param);
			} catch (Exception e) {
				logger.error("채널 상품 정보 조회 중 오류 발생!", e);
				throw new BizException("E801", PropUtil.prop("E801"));
			}
		}else if(StringUtils.equals("B", param.getString("divCd"))){
			try {
				result = cdao.select("pm.selectChBookGoodsInfo", param);
			} catch (Exception e) {
				logger.error("채널 북 상품 정보 조회 중 오류 발생!", e);
				throw new BizException("E801", PropUtil.prop("E801"));
			}
		}else if(StringUtils.equals("D", param.getString("divCd"))){
			try {
				result = cdao.select("pm.selectChDealGoodsInfo", param);
			} catch (Exception e) {
				logger.error("채널 딜 상품 정보 조회 중 오류 발생!", e);
				throw new BizException("E801", PropUtil.prop("E801"));
			}
		}
		return result;
	}
	/**
	 * 판매 상품 상세 리스트 조회 
	 * @param param - 조회 파라메터 
	 * @return 판매 상품 상세 리스트
	 * @throws BizException
	 */
	public List<TAData> selectSalGoodsDtlList(TAData param) throws BizException {
		// Only book and deal sale products have detail rows. G or any other divCd returns an empty
		// list.
		List<TAData> result = new ArrayList<TAData>();
		if(StringUtils.equals("B", param.getString("divCd"))){
			try {
				result = cdao.selectList("pm.selectChBookGoodsDtlInfo", param);
			} catch (Exception e) {
				logger.error("채널 북 상품 정보 상세 조회 중 오류 발생!", e);
				throw new BizException("E801", PropUtil.prop("E801"));
			}
		}else if(StringUtils.equals("D", param.getString("divCd"))){
			try {
				result = cdao.selectList("pm.selectChDealGoodsDtlInfo", param);
			} catch (Exception e) {
				logger.error("채널 딜 상품 정보 상세 조회 중 오류 발생!", e);
				throw new BizException("E801", PropUtil.prop("E801"));
			}
		}
		return result;
	}
	
	/**
	 * 판매 상품 등록 
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void insertSalGoodsInfo(TAData param, HttpServletRequest request) throws BizException {
		// Adds only the transaction boundary. All the work is in the NoTran method, which other
		// flows call inside their own transaction.
		this.insertSalGoodsInfoNoTran(param, request);
	}
	
	/**
	 * 판매 상품 등록 API 
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	public void insertSalGoodsInfoNoTran(TAData param, HttpServletRequest request) throws BizException {
		// 상품 코드 생성
		if(StringUtils.equals("G", param.getString("divCd"))){
			// Each sale type draws from its own sequence through seqDivCd 1, 2 or 3. An unknown
			// divCd leaves seqDivCd as the caller set it.
			param.set("seqDivCd", "1");
		}else if(StringUtils.equals("B", param.getString("divCd"))){
			param.set("seqDivCd", "2");
		}else if(StringUtils.equals("D", param.getString("divCd"))){
			param.set("seqDivCd", "3");
		}
		
		try {
			// The statement is relied on to write seqNo into param, which the code format below
			// reads.
			cdao.insert("pm.getSeqNoInfo", param);
		} catch(Exception e) {
			logger.error("채널 상품 코드 생성 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
		
		// Same format as the Excel upload: divCd, six-character date, seqNo padded to five digits.
		// This code is stored back as setGoodsCd for callers such as
		// insertGoodsInfoWithSalesGoodsInfo.
		String setGoodsCd = StringUtils.trimToEmpty(param.getString("divCd"))
						  + DateUtil.getCurrentDate6() 
						  + StringUtils.leftPad(String.valueOf(param.getLong("seqNo")),5, '0');
		param.set("setGoodsCd", setGoodsCd);
		logger.info("생성된 판매 상품 코드 [ " + setGoodsCd + " ]");
		
		// Turning message sending off forces sendDivCd to 0, whatever the form sent.
		if(StringUtils.equals(param.getString("sendYn"), "N")){
			param.set("sendDivCd", "0");
		}
		
		// goodsArray holds entries separated by colons. For G and B each entry is code^purchase
		// price^supply price, while for D each entry is just a goods code.
		String[] getList = StringUtils.split(StringUtils.trimToEmpty(param.getString("goodsArray")), ":");
		
		List<String> getGoodsList = new ArrayList<String>();
		List<String> getPurcPrice = new ArrayList<String>();
		List<String> getSupyPrice = new ArrayList<String>();
		
		// For A^100^90:B^200^180 the lists become codes [A, B], purchase prices [100, 200] and
		// supply prices [90, 180].
		if(!StringUtils.equals(param.getString("divCd"), "D")){
			for(int i=0; i<getList.length; i++){
				getGoodsList.add(StringUtils.split(getList[i], "^")[0]);
				if(getList[i] != null){
					// An entry with fewer than three ^ fields throws
					// ArrayIndexOutOfBoundsException here, outside any try, and the transaction
					// rolls back.
					getPurcPrice.add(StringUtils.split(getList[i], "^")[1]);
					getSupyPrice.add(StringUtils.split(getList[i], "^")[2]);
				}
			}
		}else{
			// Deal entries carry no prices, so the price lists stay empty for D.
			for(String code : getList) {
				getGoodsList.add(code);	
			}
		}
		
		if(StringUtils.equals("G", param.getString("divCd"))) {
			// pinNoCrteDivCd 5 draws pinCnt PINs from the pool of the business division (the first
			// |-separated token of bsnDiv) and registers them under the new sale code, with gbnCd
			// empty, which becomes SQL NULL.
			if(StringUtils.equals("5", param.getString("pinNoCrteDivCd"))){
				TAData pinParam = new TAData(false);
				List<TAData> pinList;
				try {
					pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
					pinParam.set("pinCnt", param.getInt("pinCnt"));
					pinParam.set("mngId", param.getString("regId"));
					pinParam.set("pinStat", (StringUtils.equals("Y", param.getString("qcYn")))?"2":"3");
					
					// A null or blank bsnDiv makes split yield null or an empty array, which
					// throws and is reported as E802.
					pinList = this.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
				} catch( BizException e ) {
					logger.error("핀 추출중 오류 발생!", e);
					// A BizException from the draw keeps its own code and message. Anything else
					// becomes E802.
					throw new BizException(e.getErrorCode(), e.getMessage());
				} catch(Exception e){
					logger.error("핀 추출 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
				
				try {
					// Called directly on this, so the PIN rows join the caller's transaction.
					this.insertOrganPinInfo(param.getString("chCd"), setGoodsCd, "", param.getString("regId"), pinList);
				}catch (Exception e){
					logger.error("핀 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
			// 채널 상품 정보 등록
			param.set("chGoodsCd", setGoodsCd);
			// G uses only the first goods entry and its prices. An empty goodsArray throws
			// IndexOutOfBoundsException here.
			param.set("goodsCd", getGoodsList.get(0));
			param.set("purcPrice", getPurcPrice.get(0));
			param.set("supyPrice", getSupyPrice.get(0));
			
			try {
				cdao.insert("pm.insertChGoodsInfo", param);
			}catch (Exception e){
				logger.error("채널 상품 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		} else if(StringUtils.equals("B", param.getString("divCd"))) {
			// 채널 북 상품 정보 등록
			param.set("chBookGoodsCd", setGoodsCd);
			
			// Goods Image 대표 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd"))) {
				// Book images upload into books/. Slot 0 maps to imgUrl and slots 4 to 8 map to
				// imgUrlDisp1 to imgUrlDisp5, with the same file-or-typed-URL rule as products.
				if(!StringUtils.isBlank(param.getString("imgUrl"))){
					String getImgUrl = cService.uploadImgFile("0", "books/", request);
					param.set("imgUrl", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_0"))){
					param.set("imgUrl", StringUtils.trim(param.getString("imgUrl_0")));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd4"))) {
				// Book forms have no slots 1 to 3, so the display images start at slot 4.
				if(!StringUtils.isBlank(param.getString("imgUrl4"))){
					String getImgUrl = cService.uploadImgFile("4", "books/", request);
					param.set("imgUrlDisp1", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_4"))){
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd5"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl5"))){
					String getImgUrl = cService.uploadImgFile("5", "books/", request);
					param.set("imgUrlDisp2", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_5"))){
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
				}
			}
			
			// Goods Image 추가 이미지		
			if(StringUtils.equals("F", param.getString("imgDivCd6"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl6"))){
					String getImgUrl = cService.uploadImgFile("6", "books/", request);
					param.set("imgUrlDisp3", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_6"))){
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
				}
			}
			
			// Goods Image 추가 이미지		
			if(StringUtils.equals("F", param.getString("imgDivCd7"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl7"))){
					String getImgUrl = cService.uploadImgFile("7", "books/", request);
					param.set("imgUrlDisp4", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_7"))){
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
				}
			}
			
			// Goods Image 추가 이미지		
			if(StringUtils.equals("F", param.getString("imgDivCd8"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl8"))){
					String getImgUrl = cService.uploadImgFile("8", "books/", request);
					param.set("imgUrlDisp5", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_8"))){
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
				}
			}
			
			// 상세 이미지 리스트 등록
			String[] getImgUrl = { 
				param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"),
				param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")
			};
			
			if(getImgUrl.length > 0){
				try{
					for (String imgUrl : getImgUrl) {
						if(StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)){
							TAData imgParam = new TAData(false);
							// Book images are keyed by the sale code with imgDivCd 2 and
							// goodsDivCd 2. Deal images use goodsDivCd 3, and updateSalGoodsInfo
							// deletes by the same pairs.
							imgParam.set("goodsCd", param.getString("chBookGoodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", "2");
							imgParam.set("goodsDivCd", "2");
							cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				}catch(Exception e){
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
			
			// 북 상품의 상품 갯수 SET
			if(StringUtils.equals("1", param.getString("goodsDivCd"))){
				// goodsCnt is set only when goodsDivCd is 1, to the number of parsed goods
				// entries.
				param.set("goodsCnt", getGoodsList.size());
			}
			
			// 핀 번호 등록 구분이 2인 경우에만 핀 총수량 설정
			param.set("pinTotCnt", "0");
			// pinTotCnt is 0 unless PINs are registered on the book as a whole (pinNoRegDivCd 2),
			// in which case it equals pinCnt.
			if(StringUtils.equals("2", param.getString("pinNoRegDivCd"))){
				param.set("pinTotCnt", param.getString("pinCnt"));
			}
			
			// Whole-book registration draws one PIN batch for the sale code. Per-component
			// registration (pinNoRegDivCd 1) is handled inside the detail loop below.
			if(StringUtils.equals("5", param.getString("pinNoCrteDivCd")) && StringUtils.equals("2", param.getString("pinNoRegDivCd"))) {
				TAData pinParam = new TAData(false);
				List<TAData> pinList;
				try {
					pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
					pinParam.set("pinCnt", param.getInt("pinCnt"));
					pinParam.set("pinStat", (StringUtils.equals("Y", param.getString("qcYn")))?"2":"3");
					pinParam.set("mngId", param.getString("regId"));
					
					pinList = this.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
				} catch( BizException e ) {
					logger.error("핀 추출중 오류 발생!", e);
					throw new BizException(e.getErrorCode(), e.getMessage());
				} catch(Exception e){
					logger.error("핀 추출 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
				
				try {
					this.insertOrganPinInfo(param.getString("chCd"), setGoodsCd, "", param.getString("regId"), pinList);
				}catch (Exception e){
					logger.error("핀 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
			
			try {
				param.set("statCd", "1");
				// statCd is forced to 1 for every new book sale product.
				cdao.insert("pm.insertChBookGoodsInfo", param);
			}catch (Exception e){
				logger.error("채널 북 상품 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
			
			// 북 상품의 상세 정보 등록
			int idx = 0;
			try {
				// The goods and price lists are index-aligned by the parsing above, so i reads one
				// entry's code and prices together.
				for (int i = 0; i < getGoodsList.size(); i++) {
					String goodsCd = getGoodsList.get(i);
					String purcPrice = getPurcPrice.get(i);
					String supyPrice = getSupyPrice.get(i);
					
					// Per-component registration draws a separate batch of pinCnt PINs for each
					// component, stored with the component code and the book sale code as gbnCd.
					// Three components with pinCnt 10 draw 30 PINs.
					if(StringUtils.equals("5", param.getString("pinNoCrteDivCd")) && StringUtils.equals("1", param.getString("pinNoRegDivCd"))) {
						TAData pinParam = new TAData(false);
						List<TAData> pinList;
						try {
							pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
							pinParam.set("pinCnt", param.getInt("pinCnt"));
							pinParam.set("pinStat", (StringUtils.equals("Y", param.getString("qcYn")))?"2":"3");
							pinParam.set("mngId", param.getString("regId"));
							
							pinList = this.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
						} catch( BizException e ) {
							logger.error("핀 추출중 오류 발생!", e);
							throw new BizException(e.getErrorCode(), e.getMessage());
						} catch(Exception e){
							logger.error("핀 추출 중 오류 발생!", e);
							throw new BizException("E802", PropUtil.prop("E802"));
						}
						
						try {
							// The PINs for an entry are registered before the blank-code check
							// below, so a blank entry still gets its batch before the loop stops.
							this.insertOrganPinInfo(param.getString("chCd"), goodsCd, setGoodsCd, param.getString("regId"), pinList);
						}catch (Exception e){
							logger.error("핀 등록 중 오류 발생!", e);
							throw new BizException("E802", PropUtil.prop("E802"));
						}
					}
					
					// The first blank code ends the loop, and later entries are ignored.
					if (StringUtils.isEmpty(goodsCd) || StringUtils.isBlank(goodsCd)) {
						break;
					}
					
					TAData dtlInfo = new TAData(false);
					dtlInfo.set("chBookGoodsCd", setGoodsCd);
					dtlInfo.set("goodsCd", goodsCd);
					dtlInfo.set("purcPrice", purcPrice);
					dtlInfo.set("supyPrice", supyPrice);
					
					// issueOrder counts only written rows, from 1, so three components get 1, 2
					// and 3.
					idx++;
					dtlInfo.set("issueOrder", idx);
					
					cdao.insert("pm.insertChBookGoodsDtlInfo", dtlInfo);
				}
			}catch (Exception e){
				logger.error("채널 북 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		} else if(StringUtils.equals("D", param.getString("divCd"))) {
			// 채널 딜 상품 정보 등록
			param.set("chDealGoodsCd", setGoodsCd);
			
			// Goods Image 딜 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd9"))) {
				// Deal images upload into deal/. Slot 9 maps to dealImgUrl, 1 to mainImgUrl, 2 to
				// brnImgUrl, 3 to goodsDescImgUrl and 4 to 8 to imgUrlDisp1 to imgUrlDisp5.
				if(!StringUtils.isBlank(param.getString("imgUrl9"))){
					String getImgUrl = cService.uploadImgFile("9", "deal/", request);
					param.set("dealImgUrl", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_9"))){
					param.set("dealImgUrl", StringUtils.trim(param.getString("imgUrl_9")));
				}
			}
			
			// Goods Image 메인 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd1"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl1"))){
					String getImgUrl = cService.uploadImgFile("1", "deal/", request);
					param.set("mainImgUrl", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_1"))){
					param.set("mainImgUrl", StringUtils.trim(param.getString("imgUrl_1")));
				}
			}
			
			// Goods Image 브랜드 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd2"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl2"))){
					String getImgUrl = cService.uploadImgFile("2", "deal/", request);
					param.set("brnImgUrl", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_2"))){
					param.set("brnImgUrl", StringUtils.trim(param.getString("imgUrl_2")));
				}
			}
			
			// Goods Image 상품 설명 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd3"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl3"))){
					String getImgUrl = cService.uploadImgFile("3", "deal/", request);
					param.set("goodsDescImgUrl", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_3"))){
					param.set("goodsDescImgUrl", StringUtils.trim(param.getString("imgUrl_3")));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd4"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl4"))){
					String getImgUrl = cService.uploadImgFile("4", "deal/", request);
					param.set("imgUrlDisp1", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_4"))){
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd5"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl5"))){
					String getImgUrl = cService.uploadImgFile("5", "deal/", request);
					param.set("imgUrlDisp2", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_5"))){
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
				}
			}
			
			// Goods Image 추가 이미지		
			if(StringUtils.equals("F", param.getString("imgDivCd6"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl6"))){
					String getImgUrl = cService.uploadImgFile("6", "deal/", request);
					param.set("imgUrlDisp3", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_6"))){
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
				}
			}
			
			// Goods Image 추가 이미지		
			if(StringUtils.equals("F", param.getString("imgDivCd7"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl7"))){
					String getImgUrl = cService.uploadImgFile("7", "deal/", request);
					param.set("imgUrlDisp4", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_7"))){
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
				}
			}
			
			// Goods Image 추가 이미지		
			if(StringUtils.equals("F", param.getString("imgDivCd8"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl8"))){
					String getImgUrl = cService.uploadImgFile("8", "deal/", request);
					param.set("imgUrlDisp5", getImgUrl);
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_8"))){
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
				}
			}
			
			// 상세 이미지 리스트 등록
			String[] getImgUrl = { 
				param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"),
				param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")
			};
			
			if(getImgUrl.length > 0){
				try{
					for (String imgUrl : getImgUrl) {
						if(StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)){
							TAData imgParam = new TAData(false);
							imgParam.set("goodsCd", param.getString("chDealGoodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", "2");
							// goodsDivCd 3 marks deal images, matching the delete in
							// updateSalGoodsInfo.
							imgParam.set("goodsDivCd", "3");
							cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				}catch(Exception e){
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
			
			try {
				param.set("statCd", "1");
				// statCd is forced to 1 for every new deal sale product.
				cdao.insert("pm.insertChDealGoodsInfo", param);
			}catch (Exception e){
				logger.error("채널 딜 상품 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
			
			// 딜 상품의 상세 정보 등록
			try {
				int idx = 0;
				// Deal entries are sale codes, whose first character gives their type: G stores
				// goodsDivCd 1, B stores 2, and any other prefix aborts with E802 and rolls back.
				// seqNoD numbers the written rows from 1.
				for (String goodsCd : getGoodsList) {
					if (StringUtils.isEmpty(goodsCd) || StringUtils.isBlank(goodsCd)) {
						break;
					}
					
					String goodsDivCd = null;
					// A blank code has already ended the loop, so charAt(0) is never reached on an
					// empty string.
					if(goodsCd.charAt(0) == 'G') {
						goodsDivCd = "1";
					}else if (goodsCd.charAt(0) == 'B') {
						goodsDivCd = "2";
					}else {
						logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!");
						throw new BizException("E802", PropUtil.prop("E802"));
					}
					
					TAData dtlInfo = new TAData(false);
					dtlInfo.set("chDealGoodsCd", setGoodsCd);
					
					idx++;
					
					// The detail rows keep the order of goodsArray, so for G1:B7 G1 gets seqNoD 1
					// and B7 gets 2.
					dtlInfo.set("seqNoD", idx);
					dtlInfo.set("goodsCd", goodsCd);
					dtlInfo.set("goodsDivCd", goodsDivCd);
					
					cdao.insert("pm.insertChDealGoodsDtlInfo", dtlInfo);
				}
			}catch (Exception e){
				logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		
		// With sending on, message settings are stored under the new sale code as msgGoodsCd.
		if(StringUtils.equals("Y", param.getString("sendYn"))){
			// 상품 메시지 발송 정보 등록
			param.set("msgGoodsCd", setGoodsCd);

			// The MMS image is always a file upload, from slot 10 into mms/. There is no typed-URL
			// form for it.
			if(!StringUtils.isBlank(param.getString("imgUrl10"))){
				String getImgUrl = cService.uploadImgFile("10", "mms/", request);
				param.set("mmsImgUrl", getImgUrl);
			}
			
			try{
				cdao.insert("pm.insertGoodsMsgSendInfo", param);
			}catch(Exception e){
				logger.error("상품 메시지 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		
		// Runs the sheet PIN upload only when extCnt is above zero and pinCrteDivCd contains 2. It
		// passes no goods list, which only the non-T branch of insertOrganPinNoInfo can work with.
		if(param.getInt("extCnt") > 0 && StringUtils.contains(param.getString("pinCrteDivCd"), "2")){
			this.insertOrganPinNoInfo(param, request, null);
		}
		
		try{
			// The channel's URL is looked up after all inserts. A failure while notifying throws
			// and rolls back the new sale product.
			String url = cdao.selectString("pm.selectChannelUrl", param.getString("chCd"));
			// Sends type R for a new sale product. updateSalGoodsInfo sends M for the same
			// channel.
			this.updateNoti(param.getString("chCd"), "R", param.getString("divCd"), setGoodsCd, url);
		}catch (Exception e){
			logger.error("상품 변동 노티중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("sc.msg.alt.menu.2.3.16"));
		}
		
	}
	
	/**
	 * 판매 상품 수정 
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void updateSalGoodsInfo(TAData param, HttpServletRequest request) throws BizException {
		
		// Parses goodsArray with the same format as insertSalGoodsInfoNoTran, but into arrays
		// sized to the entry count.
		String[] getList = StringUtils.split(StringUtils.trimToEmpty(param.getString("goodsArray")), ":");
		
		// Slots stay null if no entries exist, and the loops below then write nothing.
		String[] getGoodsList = new String[getList.length];
		String[] getPurcPrice = new String[getList.length];
		String[] getSupyPrice = new String[getList.length];
		
		if(!StringUtils.equals(param.getString("divCd"), "D")){
			for (int i = 0; i < getList.length; i++) {
				getGoodsList[i] = StringUtils.split(getList[i], "^")[0];
				if(getList[i] != null){
					getPurcPrice[i] = StringUtils.split(getList[i], "^")[1];
					getSupyPrice[i] = StringUtils.split(getList[i], "^")[2];
				}
			}
		}else{
			// For D the split array itself becomes the code list, since deal entries carry no
			// prices.
			getGoodsList = getList;
		}
		
		// Same rule as on insert: sending off forces sendDivCd 0.
		if(StringUtils.equals(param.getString("sendYn"), "N")){
			param.set("sendDivCd", "0");
		}
		
		// G sale products update only their channel goods row. The parsed arrays are not used for
		// G.
		if(StringUtils.equals("G", param.getString("divCd"))) {
			// 채널 상품 정보 수정
			try {
				// Uses the keys already in param, so the form must send the sale product's own
				// keys.
				cdao.update("pm.updateChGoodsInfo", param);
			}catch (Exception e){
				logger.error("채널 상품 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}
		}else if(StringUtils.equals("B", param.getString("divCd"))) {
			// 채널 북 상품 정보 수정
			
			// Goods Image 대표 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd"))) {
				// The book images fall back to their oldImgUrl values as in updateGoodsInfo, using
				// slots 0 and 4 to 8 into books/.
				if(!StringUtils.isBlank(param.getString("imgUrl"))){
					String getImgUrl = cService.uploadImgFile("0", "books/", request);
					param.set("imgUrl", getImgUrl);
				}else{
					param.set("imgUrl", param.getString("oldImgUrl"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_0"))){
					param.set("imgUrl", StringUtils.trim(param.getString("imgUrl_0")));
				}else{
					param.set("imgUrl", param.getString("oldImgUrl"));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd4"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl4"))){
					String getImgUrl = cService.uploadImgFile("4", "books/", request);
					param.set("imgUrlDisp1", getImgUrl);
				}else{
					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_4"))){
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
				}else{
					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd5"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl5"))){
					String getImgUrl = cService.uploadImgFile("5", "books/", request);
					param.set("imgUrlDisp2", getImgUrl);
				}else{
					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_5"))){
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
				}else{
					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd6"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl6"))){
					String getImgUrl = cService.uploadImgFile("6", "books/", request);
					param.set("imgUrlDisp3", getImgUrl);
				}else{
					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_6"))){
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
				}else{
					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd7"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl7"))){
					String getImgUrl = cService.uploadImgFile("7", "books/", request);
					param.set("imgUrlDisp4", getImgUrl);
				}else{
					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_7"))){
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
				}else{
					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}
			
			// Goods Image 추가 이미지		
			if(StringUtils.equals("F", param.getString("imgDivCd8"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl8"))){
					String getImgUrl = cService.uploadImgFile("8", "books/", request);
					param.set("imgUrlDisp5", getImgUrl);
				}else{
					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_8"))){
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
				}else{
					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}
			
			// 상세 이미지 리스트 삭제
			try {
				// goodsCd in param is replaced by the sale code here. From this point on, the
				// image statements, the sold-count check and the book update all see the sale code
				// under goodsCd.
				param.set("goodsCd", param.getString("salGoodsCd"));
				param.set("imgDivCd", "2");
				param.set("goodsDivCds", "2");
				
				// Deletes the book's detail images (imgDivCd 2, goodsDivCds 2) before inserting
				// the resolved slots again.
				cdao.delete("pm.deleteGoodsImgInfo", param);
			} catch (Exception e) {
				logger.error("상품 상세 이미지 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}
			
			// 상세 이미지 리스트 등록
			String[] getImgUrl = { 
				param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"),
				param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")
			};
			
			if(getImgUrl.length > 0){
				try{
					for (String imgUrl : getImgUrl) {
						if(StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)){
							TAData imgParam = new TAData(false);
							imgParam.set("goodsCd", param.getString("goodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", param.getString("imgDivCd"));
							imgParam.set("goodsDivCd", param.getString("goodsDivCds"));
							cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				}catch(Exception e){
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
			
			// 북 상품의 상품 갯수 SET
			if(StringUtils.equals("1", param.getString("goodsDivCd"))){
				// goodsCnt is set only when goodsDivCd is 1, to the number of parsed entries.
				param.set("goodsCnt", getGoodsList.length);
			}
			
			// 기등록 채널 매핑 리스트 체크 후 수정 가능 판단
			try {
				// cnt comes from ProductsAlreadySoldCnt and decides below whether the book's
				// composition may change.
				int cnt = cdao.selectInt("pm.ProductsAlreadySoldCnt", param);
				
				// Only the codes are kept from each code^price^price entry.
				String[] goodsArray = StringUtils.split(param.getString("goodsArray"), ":");
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("'");
				
				// Builds a quoted, comma-separated list for the statement. A:B becomes 'A','B',
				// with each code escaped first.
				for(int i=0; i<goodsArray.length; i++){
					String goodInfo = goodsArray[i];
					String goodCd = StringUtils.split(goodInfo, "^")[0];
					stringBuffer.append(escapeSqlValue(goodCd));
					if(i == goodsArray.length - 1){
						stringBuffer.append("'");
					}else{
						stringBuffer.append("','");
					}
				}
				param.set("goodsCdList", stringBuffer.toString());
				
				// registInfo supplies CNT and ALL_CNT for the codes in goodsCdList.
				TAData registInfo = cdao.select("pm.productsAlreadyRegistCnt", param);
				
				logger.debug("등록하려는 상품 갯수 : " + goodsArray.length);
				logger.debug("이미 등록된 상품 갯수 : " + registInfo.getInt("ALL_CNT"));
									
				// If CNT differs from ALL_CNT, or the submitted entry count differs from ALL_CNT,
				// the change goes ahead only while cnt is 0. For example, three entries against
				// ALL_CNT 2 with cnt 1 are refused.
				if(registInfo.getInt("CNT") != registInfo.getInt("ALL_CNT") || goodsArray.length != registInfo.getInt("ALL_CNT")){
					// The refusal is thrown as E701 with message key sc.msg.alt.menu.2.3.15 and is
					// caught just below.
					if(cnt > 0){
						// 수정 불가
						throw new BizException("E701", PropUtil.prop("sc.msg.alt.menu.2.3.15"));
					}else{
						// 수정 가능
						logger.debug("아직 팔리지 않은 상품으로 상품의 수정이 가능합니다.");
					}
				}
			}catch(BizException e){
				// The E701 refusal keeps its code and message. Any other BizException from the
				// check becomes E804.
				if(StringUtils.equals("E701", e.getErrorCode())) {
					logger.error("이미 판매된 판매 상품의 구성은 변경 할 수 없습니다.", e);
					throw new BizException("E701", PropUtil.prop("sc.msg.alt.menu.2.3.15"));
				}
				logger.error("채널 북 상품 상세 정보 확인 중 오류 발생.", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}catch (Exception e) {
				logger.error("채널 북 상품 상세 정보 확인 중 오류 발생.", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}
			
			// 북 상품의 상품 수정 처리 
			try {
				// Runs only after the composition check has passed, so a refused change leaves the
				// book unchanged.
				cdao.update("pm.updateChBookGoodsInfo", param);
			}catch (Exception e){
				logger.error("채널 북 상품 정보 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}
			
			// 북 상품의 상세 정보 삭제
			try {
				// Detail rows are deleted by sale code and rebuilt from the form, so issueOrder
				// restarts at 1.
				cdao.delete("pm.deleteChBookGoodsDtlInfo", param.getString("salGoodsCd"));
			} catch (Exception e) {
				logger.error("채널 북 상품 상세 정보 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}
			
			// 북 상품의 상세 정보 등록
			int idx = 0;
			try {
				// Stops at the first blank code, as on insert.
				for (int i = 0; i < getGoodsList.length; i++) {
					String goodsCd = getGoodsList[i];
					String purcPrice = getPurcPrice[i];
					String supyPrice = getSupyPrice[i];
					
					if (StringUtils.isEmpty(goodsCd) || StringUtils.isBlank(goodsCd)) {
						break;
					}
					
					TAData dtlInfo = new TAData(false);
					dtlInfo.set("chBookGoodsCd", param.getString("salGoodsCd"));
					dtlInfo.set("goodsCd", goodsCd);
					dtlInfo.set("purcPrice", purcPrice);
					dtlInfo.set("supyPrice", supyPrice);
					
					idx++;
					dtlInfo.set("issueOrder", idx);
					
					cdao.insert("pm.insertChBookGoodsDtlInfo", dtlInfo);
				}
			}catch (Exception e){
				logger.error("채널 북 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}else if(StringUtils.equals("D", param.getString("divCd"))) {
			// 채널 딜 상품 정보 수정
			
			// Goods Image 딜 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd9"))) {
				// Deal images fall back to their oldImgUrl values, using slots 9, 1 to 3 and 4 to
				// 8 into deal/.
				if(!StringUtils.isBlank(param.getString("imgUrl9"))){
					String getImgUrl = cService.uploadImgFile("9", "deal/", request);
					param.set("dealImgUrl", getImgUrl);
				}else{
					param.set("dealImgUrl", param.getString("oldImgUrl9"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_9"))){
					param.set("dealImgUrl", StringUtils.trim(param.getString("imgUrl_9")));
				}else{
					param.set("dealImgUrl", param.getString("oldImgUrl9"));
				}
			}
			
			// Goods Image 메인 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd1"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl1"))){
					String getImgUrl = cService.uploadImgFile("1", "deal/", request);
					param.set("mainImgUrl", getImgUrl);
				}else{
					param.set("mainImgUrl", param.getString("oldImgUrl1"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_1"))){
					param.set("mainImgUrl", StringUtils.trim(param.getString("imgUrl_1")));
				}else{
					param.set("mainImgUrl", param.getString("oldImgUrl1"));
				}
			}
			
			// Goods Image 브랜드 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd2"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl2"))){
					String getImgUrl = cService.uploadImgFile("2", "deal/", request);
					param.set("brnImgUrl", getImgUrl);
				}else{
					param.set("brnImgUrl", param.getString("oldImgUrl2"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_2"))){
					param.set("brnImgUrl", StringUtils.trim(param.getString("imgUrl_2")));
				}else{
					param.set("brnImgUrl", param.getString("oldImgUrl2"));
				}
			}
			
			// Goods Image 상품 설명 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd3"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl3"))){
					String getImgUrl = cService.uploadImgFile("3", "deal/", request);
					param.set("goodsDescImgUrl", getImgUrl);
				}else{
					param.set("goodsDescImgUrl", param.getString("oldImgUrl3"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_3"))){
					param.set("goodsDescImgUrl", StringUtils.trim(param.getString("imgUrl_3")));
				}else{
					param.set("goodsDescImgUrl", param.getString("oldImgUrl3"));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd4"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl4"))){
					String getImgUrl = cService.uploadImgFile("4", "deal/", request);
					param.set("imgUrlDisp1", getImgUrl);
				}else{
					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_4"))){
					param.set("imgUrlDisp1", StringUtils.trim(param.getString("imgUrl_4")));
				}else{
					param.set("imgUrlDisp1", param.getString("oldImgUrl4"));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd5"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl5"))){
					String getImgUrl = cService.uploadImgFile("5", "deal/", request);
					param.set("imgUrlDisp2", getImgUrl);
				}else{
					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_5"))){
					param.set("imgUrlDisp2", StringUtils.trim(param.getString("imgUrl_5")));
				}else{
					param.set("imgUrlDisp2", param.getString("oldImgUrl5"));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd6"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl6"))){
					String getImgUrl = cService.uploadImgFile("6", "deal/", request);
					param.set("imgUrlDisp3", getImgUrl);
				}else{
					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_6"))){
					param.set("imgUrlDisp3", StringUtils.trim(param.getString("imgUrl_6")));
				}else{
					param.set("imgUrlDisp3", param.getString("oldImgUrl6"));
				}
			}
			
			// Goods Image 추가 이미지
			if(StringUtils.equals("F", param.getString("imgDivCd7"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl7"))){
					String getImgUrl = cService.uploadImgFile("7", "deal/", request);
					param.set("imgUrlDisp4", getImgUrl);
				}else{
					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_7"))){
					param.set("imgUrlDisp4", StringUtils.trim(param.getString("imgUrl_7")));
				}else{
					param.set("imgUrlDisp4", param.getString("oldImgUrl7"));
				}
			}
			
			// Goods Image 추가 이미지		
			if(StringUtils.equals("F", param.getString("imgDivCd8"))) {
				if(!StringUtils.isBlank(param.getString("imgUrl8"))){
					String getImgUrl = cService.uploadImgFile("8", "deal/", request);
					param.set("imgUrlDisp5", getImgUrl);
				}else{
					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}else {
				if(!StringUtils.isBlank(param.getString("imgUrl_8"))){
					param.set("imgUrlDisp5", StringUtils.trim(param.getString("imgUrl_8")));
				}else{
					param.set("imgUrlDisp5", param.getString("oldImgUrl8"));
				}
			}
			
			// 상세 이미지 리스트 삭제
			try {
				// goodsCd is replaced by the sale code, so the image delete and re-insert target
				// the deal, not a base product.
				param.set("goodsCd", param.getString("salGoodsCd"));
				param.set("imgDivCd", "2");
				param.set("goodsDivCds", "3");
				
				cdao.delete("pm.deleteGoodsImgInfo", param);
			} catch (Exception e) {
				logger.error("상품 상세 이미지 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}
			
			// 상세 이미지 리스트 등록
			String[] getImgUrl = { 
				param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"),
				param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")
			};
			
			if(getImgUrl.length > 0){
				try{
					for (String imgUrl : getImgUrl) {
						if(StringUtils.isNotBlank(imgUrl) && StringUtils.isNotEmpty(imgUrl)){
							TAData imgParam = new TAData(false);
							imgParam.set("goodsCd", param.getString("goodsCd"));
							imgParam.set("imgUrl", imgUrl);
							imgParam.set("imgDivCd", param.getString("imgDivCd"));
							imgParam.set("goodsDivCd", param.getString("goodsDivCds"));
							cdao.insert("pm.insertGoodsImgInfo", imgParam);
						}
					}
				}catch(Exception e){
					logger.error("상품 상세 이미지 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
			
			// 채널 딜 상품 정보 수정 
			try {
				// Runs after the image work, with dealImgUrl, mainImgUrl, brnImgUrl and
				// goodsDescImgUrl already resolved into param.
				cdao.update("pm.updateChDealGoodsInfo", param);
			}catch (Exception e){
				logger.error("채널 딜 상품 정보 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}
			
			// 딜 상품의 상세 정보 삭제
			try {
				// Detail rows are deleted by sale code and rebuilt from the form, so seqNoD
				// restarts at 1.
				cdao.delete("pm.deleteChDealGoodsDtlInfo", param.getString("salGoodsCd"));
			} catch (Exception e) {
				logger.error("채널 딜 상품 상세 정보 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}
			
			// 딜 상품의 상세 정보 등록
			int idx = 0;
			try {
				// Same prefix rule as on insert: G stores 1, B stores 2, any other prefix aborts
				// with E802, and a blank code ends the loop.
				for (String goodsCd : getGoodsList) {
					
					logger.debug("딜 상품에 등록할 상품코드 : " + goodsCd);
					
					if (StringUtils.isEmpty(goodsCd) || StringUtils.isBlank(goodsCd)) {
						break;
					}
					
					String goodsDivCd = null;
					if(goodsCd.charAt(0) == 'G') {
						goodsDivCd = "1";
					}else if (goodsCd.charAt(0) == 'B') {
						goodsDivCd = "2";
					}else {
						logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!");
						throw new BizException("E802", PropUtil.prop("E802"));
					}
					
					TAData dtlInfo = new TAData(false);
					dtlInfo.set("chDealGoodsCd", param.getString("salGoodsCd"));
					
					idx++;
					
					dtlInfo.set("seqNoD", idx);
					dtlInfo.set("goodsCd", goodsCd);
					dtlInfo.set("goodsDivCd", goodsDivCd);
					
					cdao.insert("pm.insertChDealGoodsDtlInfo", dtlInfo);
				}
			}catch (Exception e){
				logger.error("채널 딜 상품 상세 정보 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
		
		
		// 상품 메시지 발송 정보 등록
		param.set("msgGoodsCd", param.getString("salGoodsCd"));
		
		// With sending on, the message settings are written under the sale code, and the MMS image
		// falls back to oldImgUrl10. With sending off, the stored message settings are deleted.
		if(StringUtils.equals("Y", param.getString("sendYn"))){
			// 메시지 발송 상품 추가
			if(!StringUtils.isBlank(param.getString("imgUrl10"))){
				// Uploads slot 10 into mms/ only when a new file was picked.
				String getImgUrl = cService.uploadImgFile("10", "mms/", request);
				param.set("mmsImgUrl", getImgUrl);
			}else{
				param.set("mmsImgUrl", param.getString("oldImgUrl10"));
			}
			
			try{
				// The same insert statement as creation is used for an existing sale code.
				cdao.insert("pm.insertGoodsMsgSendInfo", param);
			}catch(Exception e){
				logger.error("상품 메시지 수정 중 오류 발생!", e);
				throw new BizException("E803", PropUtil.prop("E803"));
			}
		}else{
			// 메시지 발송 상품 삭제			
			try{
				// Turning sending off removes the stored message settings for msgGoodsCd.
				cdao.delete("pm.deleteGoodsMsgSendInfo", param);
			}catch(Exception e){
				logger.error("상품 메시지 삭제 중 오류 발생!", e);
				throw new BizException("E804", PropUtil.prop("E804"));
			}
		}
		
		// 상품 변경 노티피케이션
		try{
			// A channel without a URL gets no notification, because updateNoti returns early on a
			// blank URL.
			String url = cdao.selectString("pm.selectChannelUrl", param.getString("chCd"));
			// Sends type M with the existing sale code after all database changes in this method.
			this.updateNoti(param.getString("chCd"), "M", param.getString("divCd"), param.getString("salGoodsCd"), url);
		}catch (Exception e){
			logger.error("상품 변동 노티중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("sc.msg.alt.menu.2.3.16"));
		}
	}
	
	/**
	 * 상품변경알림
	 * @param channelCode	채널코드
	 * @param methodType	등록/수정 여부
	 * @param goodsType		상품분류
	 * @param salGoodsCd	판매상품코드
	 * @param url			URL
	 * @throws BizException
	 */
	public void updateNoti(String channelCode, String methodType, String goodsType, String salGoodsCd, String url) throws BizException{
		// methodType is sent as the type field: this class passes R after creation and M after
		// changes.
		logger.debug("url : " + url);
		// A blank or missing URL returns quietly, so a channel without an integration URL never
		// blocks a save.
		if(StringUtils.isBlank(url) || StringUtils.isEmpty(url)) {
			logger.debug("연동 URL 이 없어 상품 변경 알람을 하지 않음");
			return;
		}
		logger.debug("상품 변경 알람 시작");
		try{
			// The request body has the form {type, chCd, goodsList: [{goodsDiv, salesGoodsCd}]},
			// with exactly one goods entry.
			TAData httpParam = new TAData();
			httpParam.set("type", methodType);
			httpParam.set("chCd", channelCode);
				
			List<TAData> goodsList = new ArrayList<TAData>();
				
			// goodsDiv carries the sale type letter G, B or D, as the callers pass divCd.
			TAData goods = new TAData();
			goods.set("goodsDiv", goodsType);
			goods.set("salesGoodsCd", salGoodsCd);
			goodsList.add(goods);
			
			httpParam.set("goodsList", goodsList);
			logger.debug(httpParam.toString());
			logger.debug("goodslist: " + goodsList.toString());
			
			// A POST through Communicater. Any exception from it becomes E802 with the
			// notification message key, which rolls back a calling transaction.
			Communicater.communicatMALLServer(url, HttpMethod.POST, httpParam);
		}catch(Exception e){
			throw new BizException("E802", PropUtil.prop("sc.msg.alt.menu.2.3.16"));
		}
	}
	
	
	/**
	 * 딜 상품 대표여부 수정
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void insertChDealGoodsInfoByMainYn(TAData param, HttpServletRequest request) throws BizException {
		try {
			// A single insert statement with no checks. The statement id names the main-deal flag.
			cdao.insert("pm.insertChDealGoodsInfoByMainYn", param);
		}catch (Exception e){
			logger.error("딜 상품 메인여부 수정 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}
	
	/* ============================= 제휴 핀번호 발급 =============================*/
	
	/**
	 * 제휴 핀번호 사용 상태 수정
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void updateOrganPinNoInfo(TAData param, HttpServletRequest request) throws BizException {
		try {
			// For book sale products, the sale code goes to chGoodsCode when PINs are registered
			// per component (pinNoRegDivCd 1), and to PgoodsCd otherwise.
			if(StringUtils.equals("B", param.getString("divCd"))){
				if(StringUtils.equals("1", param.getString("pinNoRegDivCd"))){
					param.set("chGoodsCode", param.getString("salGoodsCd"));
				}else{
					param.set("PgoodsCd", param.getString("salGoodsCd"));
				}
			}
			
			// pinArray is split on commas and each PIN gets its own update. A missing pinArray
			// throws on toString and is reported as E803.
			if(StringUtils.isNotBlank(param.get("pinArray").toString())){
				String[] getPinNo = StringUtils.split(param.getString("pinArray"), ",");
				
				for(int i=0; i<getPinNo.length; i++){
					param.set("pinNo", getPinNo[i]);
					// param is reused for each update, with only pinNo changing between calls.
					cdao.update("pm.updateOrganPinNoInfo", param);
				}
			}
		}catch (Exception e){
			logger.error("제휴 핀번호 발급 상태 수정 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}
	
	/**
	 * 제휴 핀번호 등록 (엑셀) 
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	public void insertOrganPinNoInfo(TAData param, HttpServletRequest request, List<TAData> goodsList) throws BizException {
		
		// This method has no @Transactional of its own, so callers run it inside their
		// transaction. The cast requires a multipart request.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile excelFile = multipartRequest.getFile("upload");
		
		// Sheet columns for PIN upload: the PIN, a free-text field and the target goods code.
		String[] keys = {"pinNo", "etcInfo", "goodsCd"};
		
		List<TAData> excelList = cService.uploadExcel(keys, excelFile);
		
		// Mode T splits the sheet into loopCnt equal blocks, each registered under the sale code
		// at the same position in goodsList.
		if(StringUtils.equals("T", param.getString("flagPinDiv"))){
			logger.info("flagPinDiv :: " + "T");
			// loopCnt is the number of sale products created by insertGoodsInfoWithSalesGoodsInfo.
			int loopCnt = param.getInt("loopCnt");
			// goodsTotCnt may hold thousand separators, so 1,000 becomes 1000. A non-numeric value
			// throws NumberFormatException here, outside the try below.
			int goodsCnt = Integer.parseInt(StringUtils.replace(param.getString("goodsTotCnt"), ",", ""));
			int targetCnt = excelList.size();
			
			logger.info("#LoopCnt[ " + loopCnt + " ] #GoodsCnt[ " + goodsCnt + " ] #TargetCnt[ " + targetCnt + " ]");
			
			// The sheet must hold exactly loopCnt times goodsTotCnt rows. For 2 periods and
			// goodsTotCnt 1000 that is 2000 rows; any other count fails with F998 before any
			// insert.
			if(loopCnt * goodsCnt != targetCnt){
				logger.error("업로드 데이터가 정확하지 않습니다.");
				logger.error("### Loop Cnt : " + loopCnt);
				logger.error("### Goods Cnt : " + goodsCnt);
				logger.error("### Target Cnt : " + targetCnt);
				throw new BizException("F998", PropUtil.prop("F998"));
			}
			
			try{
				// The goodsList positions must line up with the blocks, so goodsList needs at
				// least loopCnt entries.
				for(int i=0; i<loopCnt; i++){
					
					logger.info("#SalGoodsCdInfo :" + goodsList.get(i));
					
					// One map per block, reused for each of its rows with only pinNo and etcInfo
					// changing. The sheet's goodsCd column is not used in this mode.
					TAData excelParam = new TAData(false);
					// 채널 코드 Setting
					excelParam.set("chCd", param.getString("chCd"));
					// 발행여부 Setting
					excelParam.set("issueYn", "N");
					// 등록자 Setting
					excelParam.set("regId", param.getString("regId"));
					// 연동상품 Setting
					excelParam.set("goodsCd", goodsList.get(i).getString("salGoodsCd"));
					
					// Block i covers rows i times goodsTotCnt up to (i plus 1) times goodsTotCnt.
					// With goodsTotCnt 1000, block 1 covers rows 1000 to 1999.
					for(int j=(i*goodsCnt); j<((i+1)*goodsCnt); j++){
						
						logger.info("#ResetCnt[ " + (i*goodsCnt) + " ] #MaxCnt[ " + ((i+1)*goodsCnt) + " ] #Seq[ " + j + " ]");
						
						// 핀번호 setting
						excelParam.set("pinNo", excelList.get(j).getString("pinNo"));
						// 기타정보 setting
						excelParam.set("etcInfo", excelList.get(j).getString("etcInfo"));
						
						// Each PIN is checked for duplicates before insert, and one duplicate
						// aborts the whole upload with F998 and rolls back.
						int dupCnt = cdao.selectInt("pm.duplicateOrganPinNoInfo", excelParam);
						if(dupCnt < 1){
							cdao.insert("pm.insertOrganPinNoInfo", excelParam);
						}else{
							throw new BizException("F998", PropUtil.prop("F998"));
						}
					}
				}
			}catch(Exception e){
				logger.error("제휴핀 등록 중 오류 발생!", e);
				throw new BizException("F998", PropUtil.prop("F998"));
			}
			
		}else{
			
			logger.info("flagPinDiv :: " + "!T");
			
			// Other modes first work out the target code for each row: for G always param's
			// goodsCd, otherwise each row's own goodsCd column.
			List<String> getGoodsCdList = new ArrayList<String>();
			
			// The list holds one target per sheet row, duplicates included, before the HashSet
			// below removes them.
			for(TAData excelInfo : excelList){
				if(StringUtils.equals("G", param.getString("divCd"))){
					getGoodsCdList.add(param.getString("goodsCd"));
				}else{
					getGoodsCdList.add(excelInfo.getString("goodsCd"));
				}
			}
			
			// The HashSet removes duplicates but does not keep order. setGoodsCdList and
			// cntGoodsCdList are still matched by index, because both are built from this one
			// list.
			List<String> setGoodsCdList = new ArrayList<String>( new HashSet<String>(getGoodsCdList) );
			
			List<String> cntGoodsCdList = new ArrayList<String>();
			
			// Counts rows per distinct code. For G every row counts toward the single code;
			// otherwise only matching rows count, so rows with codes A, A, B give A=2 and B=1.
			for(int i=0; i<setGoodsCdList.size(); i++){
				int tarCnt = 0;
				for(int j=0; j<excelList.size(); j++){
					if(StringUtils.equals(setGoodsCdList.get(i), excelList.get(j).getString("goodsCd"))){
						tarCnt++;
					}
				}
				
				// For G the count is always the full sheet size, even if the sheet's goodsCd
				// column differs from param's.
				if(StringUtils.equals("G", param.getString("divCd"))){
					cntGoodsCdList.add(String.valueOf(excelList.size()));
				}else{
					cntGoodsCdList.add(String.valueOf(tarCnt));
				}
			}
			
			// Unless PINs are registered on a book as a whole (pinNoRegDivCd 2), each code's
			// uploaded count must equal the product's goodsTotCnt, or F998 is thrown before any
			// insert.
			if(param.getInt("pinNoRegDivCd") != 2){
				for(int i=0; i<setGoodsCdList.size(); i++){
					int goodsTotCnt = 0;
					
					try{
						// A failed count lookup becomes E801, distinct from the F998 raised for a
						// count mismatch.
						goodsTotCnt = cdao.selectInt("pm.selectGoodsInfoByGoodsTotCnt", setGoodsCdList.get(i));
					}catch (Exception e){
						logger.error("등록된 제휴핀 대상 수 조회 중 오류 발생!", e);
						throw new BizException("E801", PropUtil.prop("E801"));
					}
					
					int getGoodsCnt = Integer.parseInt(cntGoodsCdList.get(i));
					
					// A single mismatch rejects the whole sheet, and the log shows every code and
					// count for comparison.
					if(getGoodsCnt != goodsTotCnt){
						logger.error("업로드 데이터가 정확하지 않습니다.");
						logger.error("### Setting GoodsCd : " + setGoodsCdList);
						logger.error("### Upload PinCnt : " + cntGoodsCdList);
						logger.error("### Target Cnt : " + goodsTotCnt);
						throw new BizException("F998", PropUtil.prop("F998"));
					}
				}
			}
			
			try{
				// Each row is completed and inserted with the channel, issue flag N and registrant
				// from param.
				for(TAData excelParam : excelList){
					// 채널 코드 Setting
					excelParam.set("chCd", param.getString("chCd"));
					// 발행여부 Setting
					excelParam.set("issueYn", "N");
					// 등록자 Setting
					excelParam.set("regId", param.getString("regId"));
					// 연동상품 Setting
					if(StringUtils.equals("G", param.getString("divCd"))){
						// For G every PIN is registered under the new sale code setGoodsCd, not
						// under the product code used in the count check above.
						excelParam.set("goodsCd", param.getString("setGoodsCd"));
					}else{
						// For books, per-component registration keeps the row's goods code and
						// stores the book code as gbnCd. Whole-book registration stores the book
						// code as goodsCd. Any other pinNoRegDivCd leaves the row's goodsCd
						// unchanged.
						if(param.getInt("pinNoRegDivCd") == 1){
							excelParam.set("goodsCd", excelParam.getString("goodsCd"));
							excelParam.set("gbnCd", param.getString("chBookGoodsCd"));
						}else if(param.getInt("pinNoRegDivCd") == 2){
							excelParam.set("goodsCd", param.getString("chBookGoodsCd"));
						}
					}
					// A duplicate PIN aborts with E802 here, while the T branch uses F998 for the
					// same case.
					int dupCnt = cdao.selectInt("pm.duplicateOrganPinNoInfo", excelParam);
					if(dupCnt < 1){
						cdao.insert("pm.insertOrganPinNoInfo", excelParam);
					}else{
						logger.error("중복된 핀");
						throw new BizException("E802", PropUtil.prop("E802"));
					}
				}
			}catch (Exception e){
				logger.error("제휴핀 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		}
	}
	
	
	/* ============================= 대량 상품 발송 =============================*/
	
	/**
	 * 상품 발송 목록 조회 
	 * @param param - 조회 파라메터 
	 * @return 상품 발송 목록 
	 * @throws BizException
	 */
	public List<TAData> selectLargeIssueReqList(TAData param) throws BizException {
		try {
			return cdao.selectList("pm.selectLargeIssueReqList", param);
		} catch (Exception e) {
			logger.error("상품 발송 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 발송 목록수 조회 
	 * @param param - 조회 파라메터 
	 * @return 상품 발송 목록수 
	 * @throws BizException
	 */
	public int countLargeIssueReqList(TAData param) throws BizException {
		try {
			return cdao.selectInt("pm.countLargeIssueReqList", param);
		} catch (Exception e) {
			logger.error("상품 발송 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 발송 상세 조회 
	 * @param param - 조회 파라메터 
	 * @return 상품 발송 상세 
	 * @throws BizException
	 */
	public TAData selectLargeIssueReqInfo(TAData param) throws BizException {
		try {
			return cdao.select("pm.selectLargeIssueReqInfo", param);
		} catch (Exception e) {
			logger.error("상품 발송 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상품 발송 등록 
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void insertLargeIssueReqInfo(TAData param, HttpServletRequest request) throws BizException {
		
		// 전체 발송 건수 및 금액 Setting
		long totCnt = 0;
		// Totals are summed before any insert so the channel balance can be checked first.
		long totAmt = 0;
		
		List<TAData> excelList = new ArrayList<TAData>();
		
		// flagExcel T reads recipients from the uploaded sheet. Otherwise param itself is the only
		// recipient row.
		if(StringUtils.equals("T", param.getString("flagExcel"))){
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
			MultipartFile excelFile = multipartRequest.getFile("upload");
			String[] keys = null;
			
			// flagMass F means a single product for all rows: only phone numbers are read, and
			// each row gets param's goodsCd.
			if(StringUtils.equals("F", param.getString("flagMass"))){
				keys = new String[]{"moblNo"};
				
				List<TAData> getList = cService.uploadExcel(keys, excelFile);
				
				for(TAData getInfo : getList){
					getInfo.set("goodsCd", param.getString("goodsCd"));
					excelList.add(getInfo);
				}
			}else{
				// Otherwise each sheet row names its own goods code.
				keys = new String[]{"moblNo", "goodsCd"};
				
				excelList = cService.uploadExcel(keys, excelFile);
			}

			// The count is fixed before validation, so any rejected row aborts the whole request
			// rather than shrinking it.
			totCnt = (long) excelList.size();
			for(TAData excelParam : excelList){
				// 업로드 대상의 핸드폰 번호 동일 여부 체크 
				if(StringUtils.equals("2", param.getString("sendDivCd"))){
					// With sendDivCd 2 every row must carry the same phone number. Each row is
					// compared with all rows, so the cost grows with the square of the row count.
					for (TAData excelParams : excelList) {
						if(!StringUtils.equals(excelParam.getString("moblNo"), excelParams.getString("moblNo"))){
							logger.error("동일한 연락처가 아닙니다.");
							throw new BizException("E701", PropUtil.prop("E701"));
						}
					}
				}
				
				// param's goodsCd is overwritten on every row and ends holding the last row's
				// code.
				if(StringUtils.equals("T", param.getString("flagMass"))){
					excelParam.set("searchGoodsCd", excelParam.getString("goodsCd"));
					param.set("goodsCd", excelParam.getString("goodsCd"));
				}else{
					excelParam.set("searchGoodsCd", param.getString("goodsCd"));
					param.set("goodsCd", excelParam.getString("goodsCd"));
				}
				
				TAData salGoodsInfo = null;
				
				try{
					// The list statement is used here through select, to fetch one sale product
					// row per recipient for its price.
					salGoodsInfo = cdao.select("pm.selectSalGoodsListForAll", excelParam);
				}catch (Exception e){
					logger.error("판매 상품 목록 전체 조회 중 오류 발생!", e);
					throw new BizException("E801", PropUtil.prop("E801"));
				}
				
				// An unknown or empty product rejects the whole request with E701. Otherwise its
				// GOODS_PRICE is added, so three rows at 5000 give a total of 15000.
				if(salGoodsInfo != null && !salGoodsInfo.isEmpty()){
					totAmt += salGoodsInfo.getLong("GOODS_PRICE");
				}else{
					logger.error("상품이 존재하지 않습니다.");
					throw new BizException("E701", PropUtil.prop("E701"));
				}
			}
		}else{
			// 전체 발송 건수 및 금액 Setting
			totCnt = (long) 1;
			// A single send counts as one item priced at salesPrice.
			totAmt = param.getLong("salesPrice");
			
			// param becomes the only detail row, so the detail insert below reads the form's
			// moblNo and pinNo.
			excelList.add(param);
		}
		
		// 채널 충전금액 정보 조회
		TAData chInfo = sService.selectChInfo(param);
		
		// The channel's charge balance, read through SmService before anything is written.
		long chrgAmt = chInfo.getLong("CHRG_AMTS");
		// A total equal to the balance is accepted. Only a strictly larger total fails, with E703.
		if(totAmt > chrgAmt){
			logger.error("채널의 충전금액[" + chrgAmt + "]이 지불금액[" + totAmt +"]보다 작습니다.");
			throw new BizException("E703", PropUtil.prop("E703"));
		}
		
		// 전체 발송내역 등록
		param.set("totCnt", totCnt);
		// Success and failure counts start at 0 for the header row.
		param.set("totAmt", totAmt);
		param.set("totSucesCnt", "0");
		param.set("totFailCnt", "0");
		
		try{
			// The header insert is relied on to put seqNo into param, which links every detail row
			// below.
			cdao.insert("pm.insertLargeIssueReqInfo", param);
		}catch(Exception e){
			logger.error("상품 발송 등록 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
		
		// 전체 발송 상세 내역 등록
		try {
			for(TAData excelParam : excelList){
				excelParam.set("chCd", param.getString("chCd"));
				// Every detail row is tied to the header by the same channel and seqNo.
				excelParam.set("seqNo", param.getLong("seqNo"));
				// Each detail row records param's salesPrice, not the per-row GOODS_PRICE summed
				// for the balance check.
				excelParam.set("salesAmt", param.getString("salesPrice"));
				excelParam.set("procStatCd", "1");
				// Phone and PIN are stored encrypted through CommonService.getEncStr next to the
				// plain keys the row already holds.
				excelParam.set("encMoblNo", cService.getEncStr(excelParam.getString("moblNo")));
				excelParam.set("encPinNo", cService.getEncStr(excelParam.getString("pinNo")));
				
				cdao.insert("pm.insertLargeIssueDtlInfo", excelParam);
			}
		}catch(Exception e){
			logger.error("상품 발송 상세 등록 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
	}
	
	/**
	 * 상품 발송 및 발송 상세 등록 
	 * @param paramList - 발송 상세 목록 
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void insertLargeIssueReqDtlInfo(List<TAData> paramList, TAData param) throws BizException {
		
		try{
				// Copies largeIssueName into the key the header insert reads.
				param.set("largeIssueNm", param.getString("largeIssueName"));
				
				// The header insert is relied on to set seqNo in param, which each detail row
				// copies.
				cdao.insert("pm.insertLargeIssueReqInfo", param);
				// 전체 발송 상세 내역 등록
				for(TAData params : paramList){
					// The channel code is trimmed before being stored on each row, so surrounding
					// spaces from the caller are dropped.
					params.set("chCd", StringUtils.trim(param.getString("chCd")));
					params.set("seqNo", param.getString("seqNo"));
					params.set("pinNo", params.getString("pinNo"));
					params.set("salesAmt", param.getString("salesPrice"));
					
					cdao.insert("pm.insertLargeIssueDtlInfo", params);
				}
		}catch (BizException e){
			// A BizException passes through with its own code. Any other failure becomes E801.
			logger.error(e.getMessage(), e);
			throw e;
		}catch(Exception e){
			logger.error("DB 처리 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

	}
	
	/**
	 * 상품 발송 승인 처리
	 * @param param - 저장 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void updateLargeIssueReqInfo(TAData param, HttpServletRequest request) throws BizException {
		
		try{
			// A single update statement; failure is reported as E803 and rolls back.
			cdao.update("pm.updateLargeIssueReqInfo", param);
		}catch(Exception e){
			logger.error("상품 발송 승인 처리 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}
	
	/**
	 * 상세 상품 발송 목록 조회 
	 * @param param - 조회 파라메터 
	 * @return 상세 상품 발송 목록 
	 * @throws BizException
	 */
	public List<TAData> selectLargeIssueDtlList(TAData param) throws BizException {
		try {
			return cdao.selectList("pm.selectLargeIssueDtlList", param);
		} catch (Exception e) {
			logger.error("상세 상품 발송 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 상세 상품 발송 목록수 조회 
	 * @param param - 조회 파라메터 
	 * @return 상세 상품 발송 목록수 
	 * @throws BizException
	 */
	public int countLargeIssueDtlList(TAData param) throws BizException {
		try {
			return cdao.selectInt("pm.countLargeIssueDtlList", param);
		} catch (Exception e) {
			logger.error("상세 상품 발송 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 핀 추가 
	 * @param param - 조회 파라메터 
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void addPin(TAData param, HttpServletRequest request) throws BizException {
		
		// divCd chooses the path: G adds PINs to the sale code itself, B follows the book's
		// registration mode, and D does nothing.
		String divCd = param.getString("divCd");
		
		// G draws pinCnt PINs from the pool of the first bsnDiv token and registers them under
		// salGoodsCd, with gbnCd NULL.
		if(StringUtils.equals("G", divCd)) {
			TAData pinParam = new TAData(false);
			List<TAData> pinList;
			try {
				pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
				pinParam.set("pinCnt", param.getInt("pinCnt"));
				pinParam.set("mngId", param.getString("regId"));
				pinParam.set("pinStat", "3");
				
				// A BizException from the draw keeps its code. Anything else becomes E802.
				pinList = this.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
			} catch( BizException e ) {
				logger.error("핀 추출중 오류 발생!", e);
				throw new BizException(e.getErrorCode(), e.getMessage());
			} catch(Exception e){
				logger.error("핀 추출 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
			
			try {
				// Called directly on this, so these inserts share addPin's transaction.
				this.insertOrganPinInfo(param.getString("chCd"), param.getString("salGoodsCd"), "", param.getString("regId"), pinList);
			}catch (Exception e){
				logger.error("핀 등록 중 오류 발생!", e);
				throw new BizException("E802", PropUtil.prop("E802"));
			}
		} else if(StringUtils.equals("B", divCd)) {
			TAData bookGoodsInfo;
			try{
				TAData queryParam = new TAData(false);
				queryParam.set("goodsCd", param.getString("salGoodsCd"));
				// The book's stored PIN_NO_REG_DIV_CD decides the mode, not the form. A missing
				// book makes bookGoodsInfo null, so the getString call below throws.
				bookGoodsInfo = cdao.select("pm.selectChBookGoodsInfo", queryParam);
			} catch(Exception e) {
				logger.error("판매상품조회 중 오류 발생!", e);
				throw new BizException("E801", PropUtil.prop("E801"));
			}
			
			// Mode 1 draws one batch per component code, stored with the sale code as gbnCd. Mode
			// 2 draws one batch for the sale code. Any other stored value adds nothing.
			if(StringUtils.equals("1", bookGoodsInfo.getString("PIN_NO_REG_DIV_CD"))) {
				// Here each colon-separated token is used whole as a goods code, so this form's
				// goodsArray is expected to hold bare codes without ^ prices.
				String[] goodsArray = StringUtils.split(param.getString("goodsArray"), ":");
				for(int i=0; i<goodsArray.length; i++) {
					TAData pinParam = new TAData(false);
					List<TAData> pinList;
					try {
						pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
						pinParam.set("pinCnt", param.getInt("pinCnt"));
						pinParam.set("pinStat", (StringUtils.equals("Y", param.getString("qcYn")))?"2":"3");
						pinParam.set("mngId", param.getString("regId"));
						
						pinList = this.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
					} catch( BizException e ) {
						logger.error("핀 추출중 오류 발생!", e);
						throw new BizException(e.getErrorCode(), e.getMessage());
					} catch(Exception e){
						logger.error("핀 추출 중 오류 발생!", e);
						throw new BizException("E802", PropUtil.prop("E802"));
					}
					
					try {
						// Two components with pinCnt 5 draw and register 10 PINs in total, 5 per
						// component.
						this.insertOrganPinInfo(param.getString("chCd"), goodsArray[i], param.getString("salGoodsCd"), param.getString("regId"), pinList);
					}catch (Exception e){
						logger.error("핀 등록 중 오류 발생!", e);
						throw new BizException("E802", PropUtil.prop("E802"));
					}
				}
			} else if(StringUtils.equals("2", bookGoodsInfo.getString("PIN_NO_REG_DIV_CD"))) {
				// Whole-book mode: one batch of pinCnt PINs under the sale code, with gbnCd NULL.
				TAData pinParam = new TAData(false);
				List<TAData> pinList;
				try {
					pinParam.set("bsnDiv", StringUtils.split(param.getString("bsnDiv"), "|")[0]);
					pinParam.set("pinCnt", param.getInt("pinCnt"));
					pinParam.set("pinStat", (StringUtils.equals("Y", param.getString("qcYn")))?"2":"3");
					pinParam.set("mngId", param.getString("regId"));
					
					pinList = this.getCrtePinListBeforeInsertOrganPinInfo(StringUtils.split(param.getString("bsnDiv"), "|")[0], param.getString("pinCnt"));
				} catch( BizException e ) {
					logger.error("핀 추출중 오류 발생!", e);
					throw new BizException(e.getErrorCode(), e.getMessage());
				} catch(Exception e){
					logger.error("핀 추출 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
				
				try {
					this.insertOrganPinInfo(param.getString("chCd"), param.getString("salGoodsCd"), "", param.getString("regId"), pinList);
				}catch (Exception e){
					logger.error("핀 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
		}
	}
	
	/**
	 * 잔여 핀 목록 조회
	 * @param param - 조회 파라메터
	 * @return 잔여 핀 목록 조회 결과
	 * @throws BizException
	 */
	public List<TAData> getCrtePinNotOrganRegistList(TAData param) throws BizException {
		try {
			// Reads the pool of PINs that are not yet registered to a partner, filtered by param.
			return cdao.selectList("pm.getCrtePinNotOrganRegistList", param);
		} catch( Exception e ) {
			logger.error("잔여 핀 목록조회중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 기관용 핀정보 리스트 추출
	 * @param bsnDivCd 사업부구분
	 * @param pinCnt 핀카운트
	 * @return 핀 목록
	 * @throws Exception
	 */
	public List<TAData> getCrtePinListBeforeInsertOrganPinInfo(String bsnDivCd, String pinCnt) throws Exception{
		logger.debug("getPinList");
		try {
			TAData queryParam = new TAData(false);
			// pinCnt is passed as the caller's string, and the statement decides how many rows to
			// return.
			queryParam.set("bsnDivCd", bsnDivCd);
			queryParam.set("pinCnt", pinCnt);
			// Returns the PIN rows. Callers read only PIN_NO from them, in insertOrganPinInfo.
			List<TAData> pinList = cdao.selectList("pm.getCrtePinListBeforeInsertOrganPinInfo", queryParam);
			return pinList;
		} catch( BizException e ) {
			logger.error("핀 추출 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		} catch( Exception e) {
			logger.error("핀 추출 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
	}
	
	/**
	 * 기관용 핀정보 등록 쿼리 
	 * @param chCd 채널코드
	 * @param goodsCd 상품코드
	 * @param gbnCd 구분코드 (없으면 NULL)
	 * @param regId 등록자
	 * @param pinList 핀 목록
	 * @throws Exception
	 */
	public void insertOrganPinInfo(String chCd, String goodsCd, String gbnCd, String regId, List<TAData> pinList) throws Exception{

		// Builds a multi-row VALUES list by hand. Each row is (chCd, goodsCd, gbnCd, PIN, 'N',
		// date, time, regId), with the date and time taken from the database clock.
		StringBuffer stringBuffer = new StringBuffer();
		// Limit in bytes of the default charset, 15 times 1024 = 15360, checked before each row is
		// appended.
		int maxQuerySize = 15*1024;
		TAData queryParam = new TAData(false);
		
		// An empty or null gbnCd becomes the bare SQL keyword NULL. Any other value is escaped and
		// quoted.
		gbnCd = (StringUtils.isEmpty(gbnCd))? "NULL" : "'" + escapeSqlValue(gbnCd) + "'";
		
		// An empty pinList runs the loop zero times and inserts nothing.
		int pinListSize = pinList.size();
		
		for(int i=0; i<pinListSize; i++){
			// A row is appended with a trailing comma while the buffer is at most 15360 bytes and
			// it is not the last row. Otherwise the row closes the batch, which is sent at once,
			// so a batch can exceed the limit by one row.
			if(stringBuffer.toString().getBytes().length <= maxQuerySize && i != (pinListSize-1)){
				stringBuffer.append("('");
				stringBuffer.append(escapeSqlValue(chCd));
				stringBuffer.append("','");
				stringBuffer.append(escapeSqlValue(goodsCd));
				stringBuffer.append("',");
				stringBuffer.append(gbnCd);
				stringBuffer.append(",'");
				stringBuffer.append(escapeSqlValue(pinList.get(i).getString("PIN_NO")));
				stringBuffer.append("','N'");
				stringBuffer.append(",DATE_FORMAT(NOW(),'%Y%m%d')");
				stringBuffer.append(",DATE_FORMAT(NOW(), '%H%i%s')");
				stringBuffer.append(",'");
				stringBuffer.append(escapeSqlValue(regId));
				stringBuffer.append("'), ");
			}else{
				// The closing row carries no trailing comma, so the text sent always ends with a
				// complete row.
				stringBuffer.append("('");
				stringBuffer.append(escapeSqlValue(chCd));
				stringBuffer.append("','");
				stringBuffer.append(escapeSqlValue(goodsCd));
				stringBuffer.append("',");
				stringBuffer.append(gbnCd);
				stringBuffer.append(",'");
				stringBuffer.append(escapeSqlValue(pinList.get(i).getString("PIN_NO")));
				stringBuffer.append("','N'");
				stringBuffer.append(",DATE_FORMAT(NOW(),'%Y%m%d')");
				stringBuffer.append(",DATE_FORMAT(NOW(), '%H%i%s')");
				stringBuffer.append(",'");
				stringBuffer.append(escapeSqlValue(regId));
				stringBuffer.append("')");
				
				// The query key is reused for every batch and overwritten each time.
				queryParam.set("query", stringBuffer.toString());
				try {
					cdao.insert("pm.insertOrganPinNoInfoParamString", queryParam);
					// The buffer is reset only after a successful send. Any failure throws E802,
					// and the caller's transaction rolls back earlier batches.
					stringBuffer = new StringBuffer(); // 초기화
				} catch(Exception e){
					logger.error("핀 등록 중 오류 발생!", e);
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}
		}
	}
	
	/**
	 * 엑셀로 핀 추가
	 * @param param - 조회 파라메터 
	 * @throws BizException
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = { BizException.class, Exception.class })
	public void addExcelPin(TAData param, HttpServletRequest request) throws BizException {
		
		//판매상품목록 조회
		List<TAData> goodsList= null;
		try {
			// Finds the sale products behind the given sale code. Each row's GOODS_TYPE decides
			// whether PINs can be added.
			goodsList= cdao.selectList("pm.selectSalesGoodsListBySalesGoodsCode", param);
		} catch(Exception e) {
			logger.error("상품목록 조회 중 오류 발생!", e);
			throw new BizException("F998", PropUtil.prop("F998"));
		}
		
		//업로드 액셀 값 읽기
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile excelFile = multipartRequest.getFile("upload");
		
		String[] keys = {"pinNo", "etcInfo", "goodsCd"};
		// Same sheet columns as the PIN upload. Only the pinNo column is used here.
		List<TAData> excelList = cService.uploadExcel(keys, excelFile);
		
		// Both values are kept after the loop for the count update, so they hold the last G row's
		// values.
		TAData selectedGoodsInfo = null;
		String goodsCode = null;
		
		//액셀로부터 읽어온 핀번호 등록
		for(TAData info : goodsList) {
			//G 일 경우
			if(StringUtils.equals("G", info.getString("GOODS_TYPE"))) {
				//핀번호 등록 전 상품정보 SELECT (master)
				try {
					// Looks up the base product behind the channel sale code, which supplies CH_CD
					// now and GOODS_CD for the count update.
					selectedGoodsInfo = cdao.select("pm.selectGoodsInfoByChGoodsCd", info.getString("CH_GOODS_CD"));
				} catch (Exception e) {
					logger.error("상품목록 조회 중 오류 발생!", e);
					throw new BizException("E801", PropUtil.prop("E801"));
				}
				
				// Every sheet PIN goes into one statement per sale product, without the byte-size
				// batching used in insertOrganPinInfo.
				StringBuffer stringBuffer = new StringBuffer();
				for(TAData pinInfo : excelList) {
					goodsCode = info.getString("CH_GOODS_CD");
					// The first row is written without a leading comma and every later row starts
					// with one. For three PINs the text is (row1),(row2),(row3).
					if(stringBuffer.toString().length() == 0) {
						stringBuffer.append("(");
						stringBuffer.append("'");
						stringBuffer.append(escapeSqlValue(selectedGoodsInfo.getString("CH_CD")));
						stringBuffer.append("', '");
						stringBuffer.append(escapeSqlValue(info.getString("CH_GOODS_CD")));
						stringBuffer.append("', ");
						stringBuffer.append("NULL, '");
						stringBuffer.append(escapeSqlValue(pinInfo.getString("pinNo")));
						stringBuffer.append("', ");
						// Each row has nine values: channel, sale code, NULL, PIN, NULL, the issue
						// flag, date, time and regId. This is one more than insertOrganPinInfo
						// writes.
						stringBuffer.append("NULL, 'N ', ");
						stringBuffer.append("DATE_FORMAT(NOW(), '%Y%m%d'), ");
						stringBuffer.append("DATE_FORMAT(NOW(), '%H%i%s'), '");
						stringBuffer.append(escapeSqlValue(param.getString("regId")));
						stringBuffer.append("')");
					}else {
						// Identical to the first-row branch except for the leading comma.
						stringBuffer.append(",");
						stringBuffer.append("(");
						stringBuffer.append("'");
						stringBuffer.append(escapeSqlValue(selectedGoodsInfo.getString("CH_CD")));
						stringBuffer.append("', '");
						stringBuffer.append(escapeSqlValue(info.getString("CH_GOODS_CD")));
						stringBuffer.append("', ");
						stringBuffer.append("NULL, '");
						stringBuffer.append(escapeSqlValue(pinInfo.getString("pinNo")));
						stringBuffer.append("', ");
						stringBuffer.append("NULL, 'N ', ");
						stringBuffer.append("DATE_FORMAT(NOW(), '%Y%m%d'), ");
						stringBuffer.append("DATE_FORMAT(NOW(), '%H%i%s'), '");
						stringBuffer.append(escapeSqlValue(param.getString("regId")));
						stringBuffer.append("')");
					}
				}
				TAData query = new TAData();
				query.set("query", stringBuffer.toString());
				
				try {
					// All PINs are inserted in one statement, so a single duplicate fails the
					// whole insert.
					cdao.insert("pm.insertOrganPinNoList", query);
				} catch(Exception e) {
					logger.error("핀 등록 중 오류 발생!", e);
					// On failure the same PINs are rebuilt as a quoted IN list, such as
					// ('P1','P2'), to ask which ones already exist for this channel and sale code.
					StringBuffer pinStringBuffer = new StringBuffer();
					int pinSize = excelList.size();
					pinStringBuffer.append("(");
					for(int j=0; j<pinSize; j++) {
						if(j==pinSize-1) {
							pinStringBuffer.append("'");
							pinStringBuffer.append(escapeSqlValue(excelList.get(j).getString("pinNo")));
							pinStringBuffer.append("'");
						}else {
							pinStringBuffer.append("'");
							pinStringBuffer.append(escapeSqlValue(excelList.get(j).getString("pinNo")));
							pinStringBuffer.append("',");
						}
					}
					pinStringBuffer.append(")");
					
					TAData dupQueryParam = new TAData(false);
					dupQueryParam.set("chCd", selectedGoodsInfo.getString("CH_CD"));
					dupQueryParam.set("salGoodsCd", goodsCode);
					dupQueryParam.set("pinList", pinStringBuffer.toString());
					
					List<TAData> dupList = new ArrayList<TAData>();
					try {
						// If this lookup fails too, the list stays empty and the error message
						// names no PINs.
						dupList = cdao.selectList("pm.selectDuplicationPinNo", dupQueryParam);
					}catch(Exception e1) {
						logger.error("중복 핀번호 조회중 오류발생!", e1);
					}
					
					//중복 에러 메시지 전달
					StringBuffer errorBuffer = new StringBuffer();
					// Each duplicate PIN is appended after the message, followed by <br>, for
					// display in HTML.
					errorBuffer.append(PropUtil.prop("sc.msg.alt.menu.9.4.11"));
					for(TAData dupinfo : dupList) {
						errorBuffer.append(dupinfo.getString("PIN_NO") + "<br>");
					}
					// Thrown as E801, which rolls back every PIN inserted for earlier sale
					// products in this call.
					throw new BizException("E801", PropUtil.prop("sc.msg.alt.menu.9.4.10") + "<br>" + errorBuffer.toString());
				}
			}
			//B 일 경우
			else if(StringUtils.equals("B", info.getString("GOODS_TYPE"))) {
				// Book and deal sale products are refused, and a refusal here also rolls back PINs
				// already added in this call.
				throw new BizException("단일상품만 지원합니다.");
			}
			//D 일 경우
			else if(StringUtils.equals("D", info.getString("GOODS_TYPE"))) {
				throw new BizException("단일상품만 지원합니다.");
			}
		}
	
		// Uses the values left by the last G row. With no G rows, selectedGoodsInfo is still null
		// and getString throws NullPointerException.
		TAData queryParam = new TAData();
		queryParam.set("chCd", selectedGoodsInfo.getString("CH_CD"));
		queryParam.set("salGoodsCd", goodsCode);
		queryParam.set("goodsCd", selectedGoodsInfo.getString("GOODS_CD"));
		
		//update 핀 수량
		try {
			// Runs once, after every PIN insert has succeeded. A failure is reported as E803 and
			// rolls back those inserts.
			cdao.update("pm.updateGoodsTotAndRemainCnt", queryParam);
		} catch(Exception e) {
			logger.error("핀 수량 수정 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}
}
