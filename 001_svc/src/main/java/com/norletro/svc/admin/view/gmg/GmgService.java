package com.norletro.svc.admin.view.gmg;

import com.norletro.svc.comm.common.CommonDao;
import com.norletro.svc.comm.exception.BizException;
import com.norletro.svc.comm.util.PropUtil;
import com.norletro.svc.comm.util.TAData;

import java.util.List;
import java.util.Properties;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/*
 * GMG 카드 관리 Service
 */
@Service("gmg/Service") // 설정한 서비스의 이름으로 컨트롤러와 연결
public class GmgService{

	private static final Logger logger = LoggerFactory.getLogger(GmgService.class);

	@Resource(name = "common/Dao") // 설정한 이름으로 dao와 연결
	private CommonDao cdao;
	
	@Resource(name = "config")
	Properties prop;


	/**
	 * @메서드명 : selectChBookIssueHisForSend
	 * @설명 : 받아온 정보로 메시지 발송 대상이 있는지 체크
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int selectChBookIssueHisForSend(TAData param) throws BizException{

		try {
			return cdao.selectInt("gmg.selectChBookIssueHisForSend", param);
		} catch (Exception e) {
			logger.error("GMG 발송 내역 체크 조회 중 오류 발생!",e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

	}

	/**
	 * @메서드명 : selectChBookGoodsList
	 * @설명 : 고객사에 속한 GMG 상품 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectChBookGoodsList(TAData param) throws BizException{

		try {
			return cdao.selectList("gmg.selectChBookGoodsList", param);
		} catch (Exception e) {
			logger.error("GMG 북 상품 조회 중 오류 발생!",e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

	}

	/**
	 * @메서드명 : selectChBookGoodsDtlList
	 * @설명 : 고객사에 속한 GMG 상품 상세 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectChBookGoodsDtlList(TAData param) throws BizException{

		try {
			return cdao.selectList("gmg.selectChBookGoodsDtlList", param);
		} catch (Exception e) {
			logger.error("GMG 북 상품 상세 조회 중 오류 발생!",e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

	}

	/**
	 * @메서드명 : selectChBookIssueHisList
	 * @설명 : GMG 쿠폰북 발급 내역 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectChBookIssueHisList(TAData param) throws BizException{

		try {
			return cdao.selectList("gmg.selectChBookIssueHisList", param);
		} catch (Exception e) {
			logger.error("GMG 발급/사용 내역 목록 조회 중 오류 발생!",e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

	}

	/**
	 * @메서드명 : countChBookIssueHisList
	 * @설명 : GMG 쿠폰북 발급 내역 목록 수 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int countChBookIssueHisList(TAData param) throws BizException{

		try {
			return cdao.selectInt("gmg.countChBookIssueHisList", param);
		} catch (Exception e) {
			logger.error("GMG 발급/사용 내역 목록수 조회 중 오류 발생!",e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

	}

	/**
	 * @메서드명 : downloadChBookIssueHisList
	 * @설명 : GMG 쿠폰북 발급 내역 다운로드
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> downloadChBookIssueHisList(TAData param) throws BizException{

		try {
			return cdao.selectList("gmg.downloadChBookIssueHisList", param);
		} catch (Exception e) {
			logger.error("GMG 발급/사용 내역 다운로드 조회 중 오류 발생!",e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

	}

	/**
	 * @메서드명 : selectChBookTicketHisList
	 * @설명 : GMG 쿠폰북 티켓 발급/사용 이력 목록 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> selectChBookTicketHisList(TAData param) throws BizException{

		try {
			return cdao.selectList("gmg.selectChBookTicketHisList", param);
		} catch (Exception e) {
			logger.error("GMG 발급/사용 상세 내역 목록 조회 중 오류 발생!",e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

	}

	/**
	 * @메서드명 : countChBookTicketHisList
	 * @설명 : GMG 쿠폰북 티켓 발급/사용 상세 내역 목록 수 조회
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public int countChBookTicketHisList(TAData param) throws BizException{

		try {
			return cdao.selectInt("gmg.countChBookTicketHisList", param);
		} catch (Exception e) {
			logger.error("GMG 발급/사용 상세 내역 목록수 조회 중 오류 발생!",e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

	}

	/**
	 * @메서드명 : downloadChBookTicketHisList
	 * @설명 : GMG 쿠폰북 발급/사용 상세 내역 다운로드
	 * @param param
	 * @return
	 * @throws BizException
	 */
	public List<TAData> downloadChBookTicketHisList(TAData param) throws BizException{

		try {
			return cdao.selectList("gmg.downloadChBookTicketHisList", param);
		} catch (Exception e) {
			logger.error("GMG 발급/사용 상세 내역 다운로드 조회 중 오류 발생!",e);
			throw new BizException("E801", PropUtil.prop("E801"));
		}

	}

}
