package com.norletro.svc.admin.view.his;

import com.norletro.svc.comm.cmct.Communicater;
import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.common.CommonService;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.List;
import java.util.Properties;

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
 * Read methods report any failure as E801. Writes use E802 or E803, and a delivery status that is
 * out of sequence uses E701. The message text for each code comes from PropUtil, and the
 * underlying exception appears only in the log.
 */
@Service("his/Service")
public class HisService {
	
	private static final Logger logger = LoggerFactory.getLogger(HisService.class);
	
	@Resource(name="common/Service")
	private CommonService cService;
	
	@Resource(name="common/Dao")
	private CommonDao cdao;
	
	@Resource(name="config")
	Properties prop;
		
	/**
	 * 원장 내역 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectIssueUseHisList(TAData param) throws BizException {
		
		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 원장 내역 목록 조회  */
			list = cdao.selectList("his.selectIssueUseHisList", param);
		}catch(Exception e){
			// The cause is logged here and replaced by E801, so callers cannot tell a query error
			// from a mapping error.
			logger.error("발급/사용 내역 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}
	
	/**
	 * 원장 내역 목록수 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int countIssueUseHisList(TAData param) throws BizException {
		
		
		try{
			/* 쿼리 실행- 원장 내역 목록수 조회  */
			return cdao.selectInt("his.countIssueUseHisList", param);
		}catch(Exception e){
			logger.error("발급/사용 내역 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 단일(원) 발급/사용 내역 상세 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public TAData selectTicketHisInfo(TAData param) throws BizException {
		
		TAData map = null;
		
		try{
			/* 쿼리 실행- 원 발급/사용 상세 조회  */
			map = (TAData) cdao.select("his.selectTicketHisInfo", param);
			
		}catch(Exception e){
			logger.error("단일 발급/사용 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return map;
		
	}
	
	/**
	 * 북 발급/사용 내역 
	 * @param param
	 * @return
	 */
	public TAData selectBookHisInfo(TAData param) throws BizException {

		TAData map = null;
		
		try{
			/* 쿼리 실행- 북 발급/사용 상세 조회  */
			map = (TAData) cdao.select("his.selectBookHisInfo", param);
			
		}catch(Exception e){
			logger.error("북 발급/사용 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return map;
		
	}
	
	/**
	 * 북 발급/사용 내역 상세 조회
	 * @param param
	 * @return
	 */
	public List<TAData> selectBookHisList(TAData param) throws BizException {
		
		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 북 발급/사용 상세 목록 조회  */
			list = cdao.selectList("his.selectBookHisList", param);
			
		}catch(Exception e){
			logger.error("북 발급/사용 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}
	
	/**
	 * 딜 발급/사용 내역 상세 조회
	 * @param param
	 * @return
	 */
	public TAData selectDealHisInfo(TAData param) throws BizException {
		
		TAData map = null;
		
		try{
			/* 쿼리 실행- 딜 발급/사용 상세 조회  */
			map = (TAData) cdao.select("his.selectDealHisInfo", param);
			
		}catch(Exception e){
			logger.error("딜 발급/사용 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return map;
	}
	
	/**
	 * 딜 발급/사용 내역 목록 조회
	 * @param param
	 * @return
	 */
	public List<TAData> selectDealHisList(TAData param) throws BizException {
		
		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 딜 발급/사용 목록 조회  */
			list = cdao.selectList("his.selectDealHisList", param);
			
		}catch(Exception e){
			logger.error("딜 발급/사용 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}
	
	/**
	 * 단일 상품 이력 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectUseHisList(TAData param) throws BizException {

		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 단일 상품 이력 목록 조회  */
			list = cdao.selectList("his.selectUseHisList", param);
			
		}catch(Exception e){
			logger.error("단일 상품 이력 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}
	
	/**
	 * 단일, 북, 딜  발급/사용 상세 내역 목록 조회 
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectDtlIssueUseHisList(TAData param) throws BizException {

		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 상세 발급/사용 내역 목록 조회  */
			list = cdao.selectList("his.selectDtlIssueUseHisList", param);
			
		}catch(Exception e){
			logger.error("상세 발급/사용 내역 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}
	
	/**
	 * 단일, 북, 딜 발급/사용 상세 내역 목록수 조회 
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int selectCntDtlIssueUseHisList(TAData param) throws BizException {
		
		try{
			/* 쿼리 실행- 상세 발급/사용 내역 목록수 조회  */
			return cdao.selectInt("his.selectCntDtlIssueUseHisList", param);
			
		}catch(Exception e){
			logger.error("상세 발급/사용 내역 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 거래 내역 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectTrxHisList(TAData param) throws BizException {
		
		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 거래 내역 목록 조회  */
			list = cdao.selectList("his.selectTrxHisList", param);
			
		}catch(Exception e){
			logger.error("거래 내역 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}
	
	/**
	 * 거래 내역 목록수 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int countTrxHisList(TAData param) throws BizException {
		
		try{
			/* 쿼리 실행- 거래 내역 목록수 조회  */
			return cdao.selectInt("his.countTrxHisList", param);
		}catch(Exception e){
			logger.error("거래 내역 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 거래 내역  상세 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public TAData selectTrxHisInfo(TAData param) throws BizException {
		TAData map = null;
		
		try{
			/* 쿼리 실행- 거래 내역 상세 조회  */
			map = cdao.select("his.selectTrxHisInfo", param);
			
		}catch(Exception e){
			logger.error("거래 내역 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return map;
	}
	
	/**
	 * 거래 결제 내역 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectTrxPayHis(TAData param) throws BizException {
		
		List<TAData> list = null;
				
		try{
			/* 쿼리 실행- 거래 결제 내역 조회  */
			list = cdao.selectList("his.selectTrxPayHis", param);
		}catch(Exception e){
			logger.error("거래 결제 내역 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}
	
	/**
	 * 배송 내역 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectOrderDlvyList(TAData param) throws BizException {
		
		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 주문 배송 목록 조회  */
			list = cdao.selectList("his.selectOrderDlvyList", param);
			
		}catch(Exception e){
			logger.error("주문 배송 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}
	
	/**
	 * 배송 내역 목록수 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int countOrderDlvyList(TAData param) throws BizException {
		
		try{
			/* 쿼리 실행- 주문 배송 목록수 조회  */
			return cdao.selectInt("his.countOrderDlvyList", param);
			
		}catch(Exception e){
			logger.error("주문 배송 목록수 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
	}
	
	/**
	 * 배송 수령자 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectDlvyGoodsDtlList(TAData param) throws BizException {
		
		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 주문 배송 수령자 목록 조회  */
			list = cdao.selectList("his.selectDlvyGoodsDtlList", param);
			
		}catch(Exception e){
			logger.error("주문 배송 상세 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}
	
	/**
	 * 배송 옵션 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectDlvyOptnList(TAData param) throws BizException {
		
		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 주문 배송 옵션 목록 조회  */
			list = cdao.selectList("his.selectDlvyOptnList", param);
			
		}catch(Exception e){
			logger.error("주문 배송 옵션 목록 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}

	/**
	 * 주문 배송 상세 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public TAData selectOrderDlvyInfo(TAData param) throws BizException {
		
		TAData map = null;
		
		try{
			/* 쿼리 실행- 주문 배송 상세 조회  */
			map = cdao.select("his.selectOrderDlvyInfo", param);
			
		}catch(Exception e){
			logger.error("주문 배송 상세 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return map;
	}
	
	/**
	 * 배송 상태 업데이트
	 * @param param
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void updateOrderDlvyInfo(TAData param, HttpServletRequest request) throws BizException {
		
		try{
			// Any failure in either branch, including database, HTTP or sequence errors, surfaces
			// as E803 and rolls back the transaction.
			if(!StringUtils.equals("T", param.getString("popGbn"))){
				String[] getOrderNo = request.getParameterValues("orderArray");
				
				// Processing starts at the second entry, so the first value of orderArray is never
				// updated. If the parameter is absent, getParameterValues returns null, and the
				// resulting exception is reported as E803.
				for(int i = 1; i < getOrderNo.length; i++){
					param.set("orderNo", getOrderNo[i]);
					
					int getDlvyStatCnt = 0;
					// The requested dlvyStat must be exactly one above the value this query
					// returns for the order, so a status can only advance one step per call. For
					// example, if the query returns 2, only dlvyStat 3 is accepted and any other
					// value throws E701.
					getDlvyStatCnt = (Integer) cdao.selectInt("his.selectOrderDlvyInfoByDlvyStat", param.getString("orderNo")) + 1;
					
					if(param.getInt("dlvyStat") == getDlvyStatCnt){
						cdao.update("his.updateOrderDlvyInfo", param);
						
						// Status "4" is the only one that triggers use processing. Each ticket of
						// the order is posted to the COM server, and those remote calls are not
						// undone if a later order fails and the database work rolls back.
						if(StringUtils.equals("4", param.getString("dlvyStat"))){
							List<TAData> dlvyTicketList = (List<TAData>)cdao.selectList("his.selectOrderDlvyTrxHis", param.getString("orderNo"));
							for(TAData ticketInfo : dlvyTicketList){
								TAData httpParams = new TAData(false);
								httpParams.set("channel", ticketInfo.getString("CH_CD"));
								httpParams.set("cid", ticketInfo.getString("CUST_ID"));
								httpParams.set("useInfo", param.getString("regId"));
								httpParams.set("ticket_no" ,ticketInfo.getString("TICKET_NO"));
								httpParams.set("ticket_type", 50);
								commerceUseProc(httpParams);
							}
						}
					}else{
						// The E701 raised here is caught by the outer catch and rethrown as E803.
						// Callers therefore never see E701 from this method, and the rollback also
						// undoes updates already made for earlier orders in the array.
						logger.error("배송 상태 변경 중 오류 발생!");
						throw new BizException("E701", PropUtil.prop("E701"));
					}
				}
			}else{
				// When popGbn is "T", the update runs once with param as given, with no step check
				// and no ticket use processing.
				cdao.update("his.updateOrderDlvyInfo", param);
			}
		}catch(Exception e){
			logger.error("주문 배송 상태 변경 중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}
	
	/**
	 * 송장번호 업로드(엑셀)
	 * @param param
	 * @throws BizException
	 */
	@Transactional(propagation=Propagation.REQUIRED, rollbackFor={BizException.class, Exception.class})
	public void updateOrderDlvyInfoByEtc(TAData param, HttpServletRequest request) throws BizException {
		
		/* 엑셀 파일 등록 */
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile excelFile = multipartRequest.getFile("upload");
		
		String[] keys = {"orderNo", "etcInfo"};
		
		List<TAData> excelList = (List<TAData>)cService.uploadExcel(keys, excelFile);
		
		for(TAData excelParam : excelList){
			int dlvyCnt = 0;
			excelParam.set("dlvyStat", param.getString("dlvyStatCd"));
			// The count query looks for the order in the status just before the target. For
			// example, dlvyStatCd 3 gives whereDlvyStat "2".
			excelParam.set("whereDlvyStat", String.valueOf(param.getInt("dlvyStatCd") - 1));
			try {
				dlvyCnt = cdao.selectInt("his.countOrderDlvyInfoByDlvyStat", excelParam);
			} catch (Exception e) {
				logger.error("배송 상품 상태 조회 중 오류 발생!", e);
				throw new BizException("E801", PropUtil.prop("E801"));
			}
			
			if(dlvyCnt != 0){
				try{
					cdao.update("his.updateOrderDlvyInfo", excelParam);
					
					if(StringUtils.equals("4", excelParam.getString("dlvyStat"))){
						List<TAData> dlvyTicketList = (List<TAData>)cdao.selectList("his.selectOrderDlvyTrxHis", excelParam.getString("orderNo"));
						for(TAData ticketInfo : dlvyTicketList){
							TAData httpParams = new TAData(false);
							httpParams.set("channel", ticketInfo.getString("CH_CD"));
							httpParams.set("cid", ticketInfo.getString("CUST_ID"));
							// regId comes from the request parameters, not from the Excel row, so
							// every row is recorded under the uploading user.
							httpParams.set("useInfo", param.getString("regId"));
							httpParams.set("ticket_no" ,ticketInfo.getString("TICKET_NO"));
							httpParams.set("ticket_type", 50);
							commerceUseProc(httpParams);
						}
					}
				}catch(Exception e){
					logger.error("송장번호 업로드(엑셀) 중 오류 발생!", e);
					// An update or ticket use failure on any row is reported as E802 for the whole
					// file.
					throw new BizException("E802", PropUtil.prop("E802"));
				}
			}else{
				// One row that is not in the previous status aborts the whole upload with E701.
				// Rows updated before it are rolled back, but ticket use calls already sent are
				// not.
				logger.error("배송 상태 체크 중 오류 발생! [ 주문번호: "+ excelParam.getString("orderNo") +" ]");
				throw new BizException("E701", PropUtil.prop("E701"));
			}
		}		
	}
	
	/**
	 * 커머스 사용처리를 위한 Api 연동
	 * @param httpParams
	 * @throws BizException
	 */
	public void commerceUseProc(TAData httpParams) throws BizException{
		// The target URL is read from the config key server.use.proc on every call. There is no
		// catch here, so failures reach the caller as whatever Communicater throws.
		Communicater.communicateCOMServer(prop.getProperty("server.use.proc"), HttpMethod.POST, httpParams);
	}

	/**
	 * 재고 조회
	 * @param param
	 * @return
	 */
	public List<TAData> selectTrxGoodsList(TAData param) throws BizException {

		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 재고 조회  */
			list = cdao.selectList("his.selectTrxGoodsList", param);
			
		}catch(Exception e){
			logger.error("데이터 베이스 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}
	
	/**
	 * 상품 상태 조회
	 * @param param
	 * @return
	 */
	public List<TAData> selectTrxDealGoodsList(TAData param) throws BizException {

		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 상품 상태 조회  */
			list = cdao.selectList("his.selectTrxDealGoodsList", param);
			
		}catch(Exception e){
			logger.error("데이터 베이스 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		
		return list;
	}
	
	/**
	 * 재발송 목록 조회 
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectSendList(TAData param) throws BizException {

		List<TAData> list = null;
		
		try{
			/* 쿼리 실행- 재발송 목록 조회  */
			list = cdao.selectList("his.selectSendList", param);
		}catch(Exception e){
			logger.error("데이터 베이스 조회 중 오류 발생!", e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}
		return list;
	}
	
	/**
	 * 브라우저 초기화시 상품 사용 처리
	 * @param param
	 * @throws BizException
	 */
	public void initBrwsInfo(TAData param) throws BizException {
		
		try{
			// This method has no @Transactional of its own, so it commits only as part of whatever
			// transaction its caller opens, if any.
			cdao.update("his.initBrwsInfo", param);
		}catch(Exception e){
			logger.error("브라우저 초기화중 오류 발생!", e);
			throw new BizException("E803", PropUtil.prop("E803"));
		}
	}

}
