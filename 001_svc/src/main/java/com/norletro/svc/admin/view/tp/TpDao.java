package com.norletro.svc.admin.view.tp;

import com.norletro.svc.comm.util.TAData;

import java.util.List;

import org.mybatis.spring.support.SqlSessionDaoSupport;
import org.springframework.stereotype.Repository;

/**
 * 통신사 관련 Dao
 * 
 */
@Repository("tp/Dao")
public class TpDao extends SqlSessionDaoSupport {
			
	/**
	 * 대리점 필터 조회.
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getSelAgtList( TAData param ) throws Exception {
		// Every method here hands param unchanged to the MyBatis statement of the same id in the
		// "tp" namespace. Renaming a statement id in the mapper breaks only the matching method,
		// and only when it runs.
		return getSqlSession().selectList( "tp.getSelAgtList", param );							
	}
	
	/**
	 * 로그인 실패 횟수 업데이트
	 * @param param
	 * @throws Exception
	 */
	public void updateLoginFail(TAData param) throws Exception {
		// The statement runs, but its result list is thrown away and the caller gets nothing back.
		getSqlSession().selectList("tp.updateLoginFail", param);
	}
	
	/**
	 * 로그인 잠김 해제
	 * @param param
	 * @throws Exception
	 */
	public void updateLoginErrReset(TAData param) throws Exception {
		// As with updateLoginFail, the statement's result is dropped.
		getSqlSession().selectList("tp.updateLoginErrReset", param);
	}
	
	/**
	 * 판매정책 목록 조회.
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getStltChnlGoodsList( TAData param ) throws Exception {
		return getSqlSession().selectList( "tp.getStltChnlGoodsList", param );							
	}		
	
	/**
	 * 실적통계 목록 조회.
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getResultReportList( TAData param ) throws Exception {
		return getSqlSession().selectList( "tp.getResultReportList", param );							
	}	
	
	/**
	 * 채널 모델별 판매집계 조회(일자별).
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getChnlGoodsReportDayList( TAData param ) throws Exception {
		return getSqlSession().selectList( "tp.getChnlGoodsReportDayList", param );							
	}	
	
	/**
	 * 채널 모델별 판매집계 조회(일자별) 메인 검색(상세).
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getChnlGoodsReportDayListForSearch( TAData param ) throws Exception {
		// The ForSearch variants use their own statements, so the main detail search and the plain
		// daily list can change apart.
		return getSqlSession().selectList( "tp.getChnlGoodsReportDayListForSearch", param );							
	}	
	
	/**
	 * 채널 모델별 판매집계 조회(월별).
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getChnlGoodsReportMonthList( TAData param ) throws Exception {
		return getSqlSession().selectList( "tp.getChnlGoodsReportMonthList", param );							
	}	
	
	/**
	 * 채널 모델별 판매집계 조회(월별) 메인 검색(상세).
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getChnlGoodsReportMonthListForSearch( TAData param ) throws Exception {
		return getSqlSession().selectList( "tp.getChnlGoodsReportMonthListForSearch", param );							
	}	
	
	/**
	 * 채널 브랜드별 판매집계(일자별) 목록 조회.
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getChnlBrandReportDayList( TAData param ) throws Exception {
		return getSqlSession().selectList( "tp.getChnlBrandReportDayList", param );							
	}		
	
	/**
	 * 채널 브랜드별 판매집계(일자별) 목록 조회(Main - 상세검색).
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getChnlBrandReportDayListForSearch( TAData param ) throws Exception {
		return getSqlSession().selectList( "tp.getChnlBrandReportDayListForSearch", param );							
	}		
	
	/**
	 * 채널 브랜드별 판매상세 (일자별) 목록 조회.
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getChnlBrandReportDayDtlList( TAData param ) throws Exception {
		// The Dtl statements return detail rows, while the plain list returns the totals for the
		// same brand and period.
		return getSqlSession().selectList( "tp.getChnlBrandReportDayDtlList", param );							
	}		
	
	/**
	 * 채널 브랜드별 판매집계(월별) 목록 조회.
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getChnlBrandReportMonthList( TAData param ) throws Exception {
		return getSqlSession().selectList( "tp.getChnlBrandReportMonthList", param );							
	}		
	
	/**
	 * 채널 브랜드별 판매집계(월별) 목록 조회(Main - 상세검색).
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getChnlBrandReportMonthListForSearch( TAData param ) throws Exception {
		return getSqlSession().selectList( "tp.getChnlBrandReportMonthListForSearch", param );					
	}
	
	/**
	 * 채널 브랜드별 판매상세 (월별) 목록 조회.
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<TAData> getChnlBrandReportMonthDtlList( TAData param ) throws Exception {
		return getSqlSession().selectList( "tp.getChnlBrandReportMonthDtlList", param );							
	}		
	
	/**
	 * 모델별 판매집계 (일자별) Dao
	 * @param param
	 * @return List<TAData>
	 */
	public List<TAData> goodsReportDayList(TAData param) {
		// The statement id here is "tp.selectGoodsReportDayList", not the method name, so a search
		// for the method name will not find it in the mapper.
		return getSqlSession().selectList( "tp.selectGoodsReportDayList", param );
	}
	
	/**
	 * 모델별 판매집계 (월별) Dao
	 * @param param
	 * @return List<TAData>
	 */
	public List<TAData> goodsReportMonthList(TAData param) {
		return getSqlSession().selectList( "tp.goodsReportMonthList", param );
	}
	
	/**
	 * 모델별 판매집계 (일자별) Dao
	 * @param param
	 * @return List<TAData>
	 */
	public List<TAData> goodsReportdayTotalList(TAData param) {
		// This daily-total statement is separate from the daily list in goodsReportDayList.
		return getSqlSession().selectList( "tp.goodsReportdayTotalList", param );
	}
	
	/**
	 * Monthly counterpart of goodsReportdayTotalList.
	 */
	public List<TAData> goodsReportMonthTotalList(TAData param) {
		return getSqlSession().selectList( "tp.goodsReportMonthTotalList", param );
	}
	
	/**
	 * 상품 명 자동완성 Dao
	 * @param param
	 * @return goodsList
	 */
	public List<TAData> autoCompleteGoodsNm(TAData param) {
		// The returned rows feed the goods-name autocomplete.
		return getSqlSession().selectList( "tp.autoCompleteGoodsNm", param );
	}
	
	/**
	 * 유통사 명 자동완성 Dao
	 * @param param
	 * @return goodMcntList
	 */
	public List<TAData> autoCompleteMcntNm(TAData param) {
		return getSqlSession().selectList( "tp.autoCompleteMcntNm", param );
	}
	
	/**
	 * 통계 시작일자 조회 Dao
	 * @param param
	 * @return procDt
	 */
	public String getProcDt(TAData param) {
		// selectOne returns null when no row matches and throws when more than one row comes back,
		// so the query must yield at most one value.
		return getSqlSession().selectOne("tp.getProcDt", param);
	}
}
