package com.norletro.svc.admin.view.tp;
import com.norletro.svc.admin.view.sys.SysService;
import com.norletro.svc.comm.cmct.Communicater;
import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;
import java.util.List;
import java.util.Properties;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/**
 * Spring bean registered as "tp/Service". It serves the admin report screens: list queries go
 * through tpDao, count and list pairs go through the shared CommonDao by mapper statement id, and
 * there is one password mail call. Most methods turn any data access failure into BizException
 * "E801".
 */
@Service ("tp/Service")
public class TpService {
	private static final Logger logger = LoggerFactory.getLogger(SysService.class);
	
	@Resource(name = "common/Dao")
	private CommonDao cdao;
	
	@Resource(name = "tp/Dao")
	private TpDao tpDao;
	
	@Resource(name = "config")
	Properties prop;
	
	// 임시비밀번호 메일 전송
	public void communicateChangePw(TAData param) throws BizException {
		// Sends the temporary password mail through the COM server. The param must hold EML_ADDR
		// and tempPwd; if either is absent, whatever getString yields for it is forwarded as is.
		TAData httpParams = new TAData(false);
		httpParams.set("toAddress", param.getString("EML_ADDR"));
		// The sendId is fixed to "ADM-PWD-AUTH" for every call, so all temporary password mails
		// are sent under that same id.
		httpParams.set("sendId"	  , "ADM-PWD-AUTH");
		httpParams.set("tempPwd"  , param.getString("tempPwd"));
		
		// The target URL comes from the "server.pwd.reset" entry of the injected config
		// properties. Nothing is caught here, so a BizException from Communicater reaches the
		// caller unchanged.
		Communicater.communicateCOMServer(prop.getProperty("server.pwd.reset"), HttpMethod.POST, httpParams);
	}
	
	
	// 잔고집계 리포트 목록 조회
	public TAData resultReportList(TAData param) throws BizException {
		// Any exception from the query, checked or not, is caught and replaced by BizException
		// "E801", so callers never see a raw DAO or SQL exception.
		List<TAData> list;
		try {
			list = tpDao.getResultReportList(param);
		} catch (Exception e) {
			logger.error("잔고집계 리포트 일별 목록 조회 중 오류 발생!", e);
			// The caught exception is not passed into BizException. Callers get only the code and
			// the text PropUtil resolves for it, and the stack trace survives only in this error
			// log.
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		// Result shape shared by every list method here: "list" holds the rows and "totalCnt"
		// holds their count.
		TAData result = new TAData(false);
		result.set("list", list);
		// totalCnt is the size of the returned list, not a separate count query. For example, 25
		// rows gives totalCnt 25. If the query limits rows, totalCnt is limited the same way. A
		// null list throws NullPointerException here, outside the try, so it is not converted to
		// E801.
		result.set("totalCnt", list.size());
		return result;
	}
	

	// Same contract as resultReportList: the rows are wrapped with totalCnt, and any query failure
	// becomes E801.
	public TAData chnlBrandReportDayList(TAData param) throws BizException {
		List<TAData> list;
		try {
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
	
	// The ForSearch variants call a separate DAO query, but they return the same list and totalCnt
	// shape and map failures the same way.
	public TAData chnlBrandReportDayListForSearch(TAData param) throws BizException {
		List<TAData> list;
		try {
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
	
	// The Dtl variants call their own detail query, with the same result shape and E801 mapping.
	public TAData chnlBrandReportDayDtlList(TAData param) throws BizException {
		List<TAData> list;
		try {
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

	// Same pattern as the report lists above, for channel goods settlement rows.
	public TAData stltChnlGoodsList(TAData param) throws BizException {
		List<TAData> list;
		try {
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
	    // Unlike the methods above, this one has no try/catch. DAO exceptions propagate unwrapped
	    // instead of as E801, and the method declares no BizException.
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
		
	    // Same unwrapped behaviour as goodsReportDayList: failures are not mapped to E801.
	    List<TAData> list = tpDao.goodsReportMonthList(param);	
		TAData result = new TAData(false);
		result.set("list", list);
		result.set("totalCnt", list.size());
		return result;
	}
	

	// The count and select pairs below run the CommonDao statement named by the string. Each id
	// must match a mapper statement under the "tp" namespace, and a missing id surfaces only as
	// E801 at runtime.
	public int countMcntStltHisByDay(TAData param) throws BizException {
		try {
			// The selectInt result is returned directly, so 0 means no matching rows. Any failure
			// is reported as E801 rather than as a zero count.
			return cdao.selectInt("tp.countMcntStltHisByDay", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 정산 검색 일별 카운트 조회
	public int countMcntStltHisByDay_Search(TAData param) throws BizException {
		// The _Search and ForSearch ids are separate statements from their plain counterparts. A
		// count and its list should take the same param, or the two totals can disagree.
		try {
			return cdao.selectInt("tp.countMcntStltHisByDay_Search", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 정산 일별 목록 조회
	public List<TAData> selectMcntStltHisByDay(TAData param) throws BizException {
		try {
			// The list is returned exactly as CommonDao yields it, without a totalCnt wrapper.
			// Callers that need a total use the matching count method.
			return cdao.selectList("tp.selectMcntStltHisByDay", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 정산 검색 일별 목록 조회
	public List<TAData> selectMcntStltHisByDay_Search(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectMcntStltHisByDay_Search", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 별 상세 카운트 조회
	public int countMcntStltHisByDayDtl(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countMcntStltHisByDayDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 별 상세 조회
	public List<TAData> selectMcntStltHisByDayDtl(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectMcntStltHisByDayDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 월별 카운트 조회
	public int countMcntStltHisByMonth(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countMcntStltHisByMonth", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 월별 목록 조회
	public List<TAData> selectMcntStltHisByMonth(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectMcntStltHisByMonth", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 검색 월별 목록 조회
	public List<TAData> selectMcntStltHisByMonth_Search(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectMcntStltHisByMonth_Search", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 월별 검색 카운트 조회
	public int countMcntStltHisByMonth_Search(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countMcntStltHisByMonth_Search", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	// [통계] 판매처 별 월단위 상세 카운트 조회
	public int countMcntStltHisByMonthDtl(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countMcntStltHisByMonthDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 별 월단위 상세 조회
	public List<TAData> selectMcntStltHisByMonthDtl(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectMcntStltHisByMonthDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 일별 카운트 조회
	public int countChnlStltHisByDay(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countChnlStltHisByDay", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	
	// [통계] 판매처채널별 날짜기간조건 일별 검색 카운트 조회
	public int countChnlStltHisByDayForSearch(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countChnlStltHisByDayForSearch", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	// [통계] 판매처채널별 일별 목록 조회
	public List<TAData> selectChnlStltHisByDay(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectChnlStltHisByDay", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 날짜 기간 일별 목록 조회
	public List<TAData> selectChnlStltHisByDayForSearch(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectChnlStltHisByDayForSearch", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 채널별 일단위 상세 카운트 조회
	public int countChnlStltHisByDayDtl(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countChnlStltHisByDayDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 일별상세 목록 조회
	public List<TAData> selectChnlStltHisByDayDtl(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectChnlStltHisByDayDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 채널별 월단위 카운트 조회
	public int countChnlStltHisByMonth(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countChnlStltHisByMonth", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 채널별 날짜기간조건 월단위 검색 카운트 조회
	public int countChnlStltHisByMonthForSearch(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countChnlStltHisByMonthForSearch", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}

	// [통계] 판매처채널별 월별 목록 조회
	public List<TAData> selectChnlStltHisByMonth(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectChnlStltHisByMonth", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 날짜기간 월별 목록 조회
	public List<TAData> selectChnlStltHisByMonthForSearch(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectChnlStltHisByMonthForSearch", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 월별 상세 카운트 조회
	public int countChnlStltHisByMonthDtl(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countChnlStltHisByMonthDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처채널별 월별상세 목록 조회
	public List<TAData> selectChnlStltHisByMonthDtl(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectChnlStltHisByMonthDtl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	
	// [통계] 판매처 상품별 카운트 조회
	public int countGoodsStltHisByMcnt(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countGoodsStltHisByMcnt", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매처 상품별 목록 조회
	public List<TAData> selectGoodsStltHisByMcnt(TAData param) throws BizException {
		try {
			return cdao.selectList("tp.selectGoodsStltHisByMcnt", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매채널 상품별 카운트 조회
	public int countGoodsStltHisByChnl(TAData param) throws BizException {
		try {
			return cdao.selectInt("tp.countGoodsStltHisByChnl", param);
		} catch (Exception e) {
			logger.error("조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	// [통계] 판매채널 상품별 목록 조회
	public List<TAData> selectGoodsStltHisByChnl(TAData param) throws BizException {
		try {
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
	    // No E801 mapping here either. Exceptions from tpDao propagate unchanged, and a null list
	    // fails on size().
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
	    // The autocomplete lists share the list and totalCnt shape but have no exception mapping.
	    // totalCnt counts only the suggestions returned.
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
	    // The DAO value is returned unchanged, with no wrapping or conversion of failures.
	    String result = tpDao.getProcDt(param);	
	    return result;
	}
	
	
}
