package com.norletro.svc.admin.view.tp;

import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Service("tp/Service")
public class TpService{
	
	private static final Logger logger = LoggerFactory.getLogger(SysService.class);
	
	@Resource(name = "common/Dao")
	private CommonDao cdao;
	
	@Resource(name = "common/Service")
	private CommonService cService;
	
	
	/**
	 * 상품 등록
	 */
	public void insertGoodsInfoNoTran(TAData param, HttpServletRequest request) throws BizException {
		// 브랜드 정보 등록
		String[] getBrand = StringUtils.split(param.getString("brandArray"), "|");
		
		// brandArray is "id|name|divCd|svrKey|scKey[|imgUrl]". Fewer than five fields throws
		// before any insert. Empty fields are dropped by split, which shifts the later fields
		// left.
		logger.debug("brand length : "+getBrand.length);
		logger.debug("brand : "+getBrand.toString());
		
		TAData brandParam = new TAData(false);
		brandParam.set("brndId", getBrand[0]);			//	브랜드ID
		brandParam.set("brndNm", getBrand[1]);			//	브랜드명
		brandParam.set("divCd", getBrand[2]);			//	구분코드
		brandParam.set("svrKey", getBrand[3]);			//	서버 키값
		brandParam.set("scKey", getBrand[4]);			//	SC 키값
		brandParam.set("regId", param.getString("regId"));				//	등록자
		if(getBrand.length == 6){
			brandParam.set("imgUrl", getBrand[5]);			//	이미지 경로
		}else{
			brandParam.set("imgUrl", "");					//	이미지 경로
		}
		// The agency ID is the first 7 characters of the brand ID, e.g. "ABCDEFG123" gives
		// "ABCDEFG". A shorter ID is used whole.
		brandParam.set("agtId", StringUtils.substring(getBrand[0], 0, 7));						//	대행사 ID : 브랜드ID 앞의 7자리
		
		// Any DAO failure becomes E802, and the cause appears only in the log.
		try {
			cdao.insert("tp.insertBrandInfo", brandParam);
			// brndId is copied into param only after the brand insert succeeds; option rows read
			// it later.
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
			// useArray must be present; if it is missing, toString fails and the request ends as
			// E802.
			param.set("goodsUseCd", param.get("useArray").toString());
			// organLinkCd is kept only when pinNoCrteDivCd is "3".
			if(!StringUtils.equals(param.getString("pinNoCrteDivCd"), "3")){
				param.remove("organLinkCd");
			}
				
			cdao.insert("tp.insertGoodsInfo", param);
			// goodsCd is read back from param, so the insert statement must fill it in.
			goodsCd = param.getString("goodsCd");
			
		} catch (Exception e) {
			logger.error("상품 등록 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
		
		if(logger.isInfoEnabled())
			logger.info("# 생성된 상품 코드 [ " + goodsCd + " ]");
			
		// goods 상세 이미지 입력
		String[] getImgUrl = {param.getString("imgUrlDisp1"), param.getString("imgUrlDisp2"), param.getString("imgUrlDisp3"), param.getString("imgUrlDisp4"), param.getString("imgUrlDisp5")};
	
		if(getImgUrl.length > 0){
			try {
				for (String imgUrl : getImgUrl) {
					// Each non-blank display URL becomes one image row with imgDivCd "3".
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
			// Entries are comma-separated "name|values|desc|order", and values are "/"-separated.
			// "Color|Red/Blue|x|1" gives one option row and two detail rows sharing one optnCd.
			// Fewer than four fields fails with E802.
			String[] getList = StringUtils.split(param.getString("optnArray"), ",");
			String[] setList;
			
			try {
				for (int i = 0; i < getList.length; i++) {
					setList = StringUtils.split(getList[i], "|"); 	// 0 : 옵션명, 1 : 옵션값, 2 : 설명, 3 : 정렬
					
					// 1. 옵션명
					TAData optnParam = new TAData(false);
					
					// The next number is padded to four digits: 7 gives "OP0007", and 12345 gives
					// "OP12345".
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
			// Entries are "^"-separated "code|title|content". A code of "I" requests a new code;
			// any other code is stored as given.
			String[] getList = StringUtils.split(param.getString("descArray"), "^");
			
			String[] setList;
			try {
				for (int i = 0; i < getList.length; i++) {
					setList = StringUtils.split(getList[i], "|");
					TAData descParam = new TAData(false);
					
					if(StringUtils.equals("I", setList[0])){
						param.set("seqDivCd", "4");
						// This insert only fetches the next sequence number with seqDivCd 4, read
						// back as seqNo; 12 gives "DE0012".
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
		// Entries are comma-separated "start^end" pairs, and each pair creates one goods. All
		// steps share this method's transaction, so a failure in any period rolls back every
		// period.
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
				
				// goodsArray becomes "goodsCd^purcPrice^supyPrice", e.g. "G001^1000^900",
				// replacing the bare code set just above.
				String goodsArray = param.getString("goodsCd")+"^"+param.getString("purcPrice")+"^"+param.getString("supyPrice");
				param.set("goodsArray", goodsArray);
				insertSalGoodsInfoNoTran(param, request);
			
				TAData salGoodsInfo = new TAData(false);
				// setGoodsCd is read from param after insertSalGoodsInfoNoTran returns, one entry
				// per period.
				salGoodsInfo.set("salGoodsCd", param.getString("setGoodsCd"));
				setGoodsList.add(salGoodsInfo);
			}
			// flagPinDiv "T" and loopCnt travel in param so insertOrganPinNoInfo takes its
			// per-period branch.
			if(StringUtils.equals("2", param.getString("pinNoCrteDivCd"))){
				param.set("flagPinDiv", "T");
				param.set("loopCnt", getSalesDt.length);
			}
		
	}
	
	/**
	 * 제휴핀 엑셀 업로드 등록
	 */
	public void insertOrganPinNoInfo(TAData param, HttpServletRequest request, List<TAData> goodsList) throws BizException{
		// A non-multipart request fails at this cast. The Excel columns are read in the order of
		// keys.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile excelFile = multipartRequest.getFile("upload");
		
		String[] keys = {"pinNo", "etcInfo", "goodsCd"};
		List<TAData> excelList = cService.uploadExcel(keys, excelFile);
		
		// 판매 기간별 상품마다 상품 수량만큼 핀 등록
		if(StringUtils.equals("T", param.getString("flagPinDiv"))){
			logger.info("flagPinDiv :: T");
			int loopCnt = param.getInt("loopCnt");
			// Thousands separators are stripped before parsing, so "1,000" becomes 1000.
			int goodsCnt = Integer.parseInt(StringUtils.replace(param.getString("goodsTotCnt"), ",", ""));
			int targetCnt = excelList.size();
			
			logger.info("#LoopCnt[ " + loopCnt + " ] #GoodsCnt[ " + goodsCnt + " ] #TargetCnt[ " + targetCnt + " ]");
			
			// The file must hold exactly one pin per unit for every period, e.g. 3 periods x 1,000
			// units = 3000 rows.
			if(loopCnt * goodsCnt != targetCnt){
				logger.error("업로드 데이터가 정확하지 않습니다.");
				logger.error("### Loop Cnt : " + loopCnt);
				logger.error("### Goods Cnt : " + goodsCnt);
				logger.error("### Target Cnt : " + targetCnt);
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
					
					// Rows are consumed in blocks of goodsCnt. Period i takes rows i*goodsCnt up
					// to (i+1)*goodsCnt-1 and assigns them to goodsList.get(i), so goodsList needs
					// at least loopCnt entries.
					for (int j = i * goodsCnt; j < (i + 1) * goodsCnt; j++) {
						logger.info("#ResetCnt[ " + (i * goodsCnt) + " ] #MaxCnt[ " + ((i + 1) * goodsCnt) + " ] #Seq[ " + j + " ]");
						excelParam.set("pinNo", excelList.get(j).getString("pinNo"));
						excelParam.set("etcInfo", excelList.get(j).getString("etcInfo"));
						
						// The inner F998 is caught below and rethrown as F998, so any failure here
						// reports the same code.
						if(cdao.selectInt("pm.duplicateOrganPinNoInfo", excelParam) >= 1){
							throw new BizException("F998", PropUtil.prop("F998"));
						}
						cdao.insert("pm.insertOrganPinNoInfo", excelParam);
					}
				}
				// The return keeps the per-goods path below from running a second time.
				return;
			} catch (Exception e) {
				logger.error("제휴핀 등록 중 오류 발생!", e);
				throw new BizException("F998", PropUtil.prop("F998"));
			}
		}
		
		logger.info("flagPinDiv :: !T");
		
		// 상품코드별 업로드 핀 수량 집계
		List<String> getGoodsCdList = new ArrayList<String>();
		// With divCd "G", every row counts toward param goodsCd whatever the file's goodsCd column
		// says.
		for (TAData excelInfo : excelList) {
			if(StringUtils.equals("G", param.getString("divCd"))){
				getGoodsCdList.add(param.getString("goodsCd"));
				continue;
			}
			getGoodsCdList.add(excelInfo.getString("goodsCd"));
		}
		
		// The HashSet removes duplicate codes, so the order is arbitrary. cntGoodsCdList stays
		// index-aligned with this list.
		List<String> setGoodsCdList = new ArrayList<String>(new HashSet<String>(getGoodsCdList));
		List<String> cntGoodsCdList = new ArrayList<String>();
		
		for (int i = 0; i < setGoodsCdList.size(); i++) {
			int tarCnt = 0;
			for (int j = 0; j < excelList.size(); j++) {
				if(StringUtils.equals(setGoodsCdList.get(i), excelList.get(j).getString("goodsCd"))){
					tarCnt++;
				}
			}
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
				
				// "G" uses setGoodsCd, 1 keeps the file code and adds gbnCd, and 2 uses
				// chBookGoodsCd. The rows of excelList are modified in place.
				if(StringUtils.equals("G", param.getString("divCd"))){
					excelParam.set("goodsCd", param.getString("setGoodsCd"));
				}else if(param.getInt("pinNoRegDivCd") == 1){
					excelParam.set("goodsCd", excelParam.getString("goodsCd"));
					excelParam.set("gbnCd", param.getString("chBookGoodsCd"));
				}else if(param.getInt("pinNoRegDivCd") == 2){
					excelParam.set("goodsCd", param.getString("chBookGoodsCd"));
				}
				
				// The first duplicate pin stops the whole loop with E802.
				if(cdao.selectInt("pm.duplicateOrganPinNoInfo", excelParam) < 1){
					cdao.insert("pm.insertOrganPinNoInfo", excelParam);
					continue;
				}
				logger.error("중복된 핀");
				throw new BizException("E802", PropUtil.prop("E802"));
			}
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
		// This adds a transaction that rolls back on any Exception.
		insertSalGoodsInfoNoTran(param, request);
	}
	
}
