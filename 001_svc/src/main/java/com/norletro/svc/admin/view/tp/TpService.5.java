package com.norletro.svc.admin.view.tp;
import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.DateUtil;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;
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
public class TpService {
	@SuppressWarnings("unused")
	private static final Logger logger = LoggerFactory.getLogger(SysService.class);

	@Resource(name = "common/Dao")
	private CommonDao cdao;
	
	@Resource(name = "common/Service")
	private CommonService cService;	
	
	@SuppressWarnings("unused")
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void uploadGoodsInfo(TAData param, HttpServletRequest request) throws BizException {
		// A non-multipart request fails this cast outside any try, so it surfaces as
		// ClassCastException, not BizException.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile excelFile = multipartRequest.getFile("upload");
		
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
		
		List<TAData> excelList = cService.uploadExcel(keys,excelFile);	
		
		//상품정보 체크
		String errMsg = "";
		try{
			// Every brand is checked before anything is inserted, so one unknown brndId aborts the
			// whole upload with no rows written.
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
		
		// Any exception below, including the inner E802s, ends as E802, and rollbackFor undoes all
		// rows already inserted.
		try{			
			for(TAData eachParam : excelList){
				String goodsCd = "";
				eachParam.set("regId",param.getString("regId"));
				eachParam.set("goodsStatCd","1"); //상품상태코드
				cdao.insert("tp.insertGoodsInfo", eachParam);
				// goodsCd is taken from eachParam after tp.insertGoodsInfo, and the channel
				// inserts below reuse it.
				goodsCd = eachParam.getString("goodsCd");
				logger.debug("상품코드 : [" + goodsCd + "]");
				logger.debug("채널코드 : [" + eachParam.getString("chCd") + "]");
				// Rows with an empty chCd get only the goods row.
				if(StringUtils.isNotEmpty(eachParam.getString("chCd"))){					
					eachParam.set("goodsCd", goodsCd);
					cdao.insert("pm.insertChPrmsGoodsInfo", eachParam);
					
					// seqDivCd is set only for divCd "G"; other rows keep whatever value they
					// carry.
					if(StringUtils.equals("G", eachParam.getString("divCd"))){
						eachParam.set("seqDivCd", "1");
					}
					
					try{
						// seqNo is read from eachParam after this call.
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
					// Overwritten after the goods insert, so only the channel rows get 0.
					eachParam.set("cnclExpireDays", "0");
					
					// Only divCd "G" gets a channel goods row.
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
			logger.error("상품 업로드(엑셀) 중 오류 발생!", e);
			throw new BizException("E802", PropUtil.prop("E802"));
		}
	}
	
	public List<TAData> selectSalGoodsList(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectSalGoodsList", param);
		} catch(Exception e) {
			logger.error("판매 상품 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	public int countSalGoodsList(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countSalGoodsList", param);
		} catch(Exception e) {
			logger.error("판매 상품 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	public List<TAData> selectSalGoodsListForTp(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectSalGoodsListForTp", param);
		} catch(Exception e) {
			logger.error("판매 상품 목록 전체 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
}
