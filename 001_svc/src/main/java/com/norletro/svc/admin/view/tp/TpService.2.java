package com.norletro.svc.admin.view.tp;
import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.cmct.Communicater;
import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("tp/Service")
public class TpService {
	private static final Logger logger = LoggerFactory.getLogger(SysService.class);

	@Resource(name = "common/Dao")
	private CommonDao cdao;

	@Resource(name = "common/Service")
	private CommonService cService;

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

		if (StringUtils.equals("F", param.getString("imgDivCd"))) {
			if (!StringUtils.isBlank(param.getString("imgUrl"))) {
				// "F" means the image arrives as an uploaded file; the first argument is the slot
				// index and must match the field suffix ("0" for imgUrl, "1" for imgUrl1 and so
				// on).
				String getImgUrl = cService.uploadImgFile("0", "goods/", request);
				param.set("imgUrl", getImgUrl);
			} else {
				// A blank input keeps the previously stored URL instead of clearing the image.
				param.set("imgUrl", param.getString("oldImgUrl"));
			}
		} else {
			if (!StringUtils.isBlank(param.getString("imgUrl_0"))) {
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
			// This overwrites the form's imgDivCd with "3", and the insert loop below reads it
			// back, so the delete and every detail-image row share code "3"; this must run before
			// that loop.
			param.set("imgDivCd", "3");
			param.set("goodsDivCds", "1");
			cdao.delete("pm.deleteGoodsImgInfo", param);
		} catch (Exception e) {
			logger.error("상품 상세 이미지 삭제 중 오류 발생!", e);

			throw new BizException("E804", PropUtil.prop("E804"));
		}

		// 상세 이미지 정보 등록
		String[] getImgUrl = { param.getString("imgUrlDisp1"),param.getString("imgUrlDisp2"),param.getString("imgUrlDisp3"),param.getString("imgUrlDisp4"),param.getString("imgUrlDisp5") };
		if (getImgUrl.length > 0) {
			try {				
				for (String imgUrl : getImgUrl) {
					// Blank slots are skipped, so only filled display images get a row after the
					// bulk delete.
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
			// useArray must be present; if it is null, toString throws, which is caught and
			// reported as E803.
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
				// Commas are stripped from the count, and the remaining count is reset to the
				// total, e.g. "1,000" becomes 1000 for both.
				param.set("goodsTotCnt", StringUtils.replace(param.getString("goodsTotCnt"), ",", ""));
				// This reads goodsTotCnt after the line above has already stripped it, so the
				// replace here is a no-op on the same value.
				param.set("goodsRemainCnt", StringUtils.replace(param.getString("goodsTotCnt"), ",", ""));
				param.remove("organLinkCd");
			} else if (StringUtils.equals(param.getString("pinNoCrteDivCd"), "3")) {
				param.remove("goodsTotCnt");
			}
			
			cdao.insert("tp.updateGoodsInfo", param);
		} catch (Exception e) {
			logger.error("상품 수정 중 오류 발생!", e);

			throw new BizException("E803", PropUtil.prop("E803"));
		}
		// 채널 허가 상품 정보 삭제
		try {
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
			cdao.delete("pm.deleteGoodsOptnInfo", param);
			cdao.delete("pm.deleteGoodsOptnDtlInfo", param);
		} catch (Exception e) {
			logger.error("기존 상품 옵션 삭제 중 오류 발생!", e);

			throw new BizException("E804", PropUtil.prop("E804"));
		}
		// [2] 옵션 정보 등록
		if (StringUtils.isNotBlank(param.getString("optnArray"))) {
			// Each comma-separated entry is "name|val1/val2|desc|order". StringUtils.split drops
			// empty tokens, so an empty field shifts the indexes and ends in E802.
			String[] getList = StringUtils.split(param.getString("optnArray"), ",");

			try {
				for (int i = 0; i < getList.length; i++) {
					String[] setList = StringUtils.split(getList[i], "|");

					TAData optnParam = new TAData(false);
					// The code is "OP" plus a number padded to at least four digits, e.g. 12 gives
					// "OP0012" and 12345 gives "OP12345". The select runs again for each option.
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
						// optnParam is reused, so each detail row carries the same option fields
						// plus one value.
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
			// Entries are "^"-separated as "code|title|content". A code of "I" requests a newly
			// generated code.
			String[] getList = StringUtils.split(param.getString("descArray"), "^");

			try {
				for (int i = 0; i < getList.length; i++) {
					String[] setList = StringUtils.split(getList[i], "|");

					TAData descParam = new TAData(false);
					if (StringUtils.equals("I", setList[0])) {
						param.set("seqDivCd", "4");
						// The next line reads seqNo from param, so this statement must leave the
						// new sequence value there.
						cdao.insert("pm.getSeqNoInfo", param);

						// The sequence number is padded to four digits, e.g. 7 gives "DE0007".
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
				
			for (TAData channelInfo : channelList) {
    			TAData httpParam = new TAData();
    			httpParam.set("type", "M");
				List<TAData> goodsList = new ArrayList<TAData>();
				for (TAData info : list) {
					// Only sales goods registered under the same channel code go into that
					// channel's message.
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
        		// Channels without a configured URL are skipped silently rather than failing the
        		// update.
        		if(StringUtils.isEmpty(url) || StringUtils.isBlank(url)) {
        			logger.debug("연동 목록에서 찾을수 없어 상품 변경 알림을 하지 않음.");
        		}else {
					logger.debug("상품이 변경된 것을 알림 URL : " + url);
					Communicater.communicatMALLServer(url, HttpMethod.POST, httpParam);
				}
    		}
		}catch(Exception e) {
			// Any failure while notifying channels, including the HTTP call, becomes a
			// BizException, so the whole update is rolled back even though the goods, option and
			// description rows were already written.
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
			// All copies are inserted within this one transaction, so a failure on any copy undoes
			// all of them. A dupGoodsCnt of zero or less inserts nothing.
			for (int i = 0; i < param.getInt("dupGoodsCnt"); i++) {
				this.insertGoodsInfoNoTran(param, request);
			}
		} else {
			this.insertGoodsInfoNoTran(param, request);
		}
	}

}
