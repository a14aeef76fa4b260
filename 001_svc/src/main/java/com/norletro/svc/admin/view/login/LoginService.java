package com.norletro.svc.admin.view.login;

import com.norletro.svc.comm.util.TAData;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Login 정보 처리하는 Service
 */
@Service("login/Service")
public class LoginService {

	private static final Logger	logger	= LoggerFactory.getLogger(LoginService.class);
	@Resource(name = "login/Dao")
	private LoginDao			dao;

	/**
	 * 로그인 정보 체크하는 함수
	 * 
	 * @param param 실행 SQL을 위한 처리정보 담을 객체
	 * @return DB 처리결과
	 * @throws Exception
	 */
	public List<TAData> getLoginInfo(TAData param) throws Exception {
		// Each method delegates to the DAO unchanged and lets exceptions propagate. The controller
		// turns any of them into E999.
		return dao.getLoginInfo(param);
	}

	/**
	 * 로그인 패스워드 체크하는 함수
	 * 
	 * @param param 실행 SQL을 위한 처리정보 담을 객체
	 * @return DB 처리결과
	 * @throws Exception
	 */
	public int checkLoginPwd(TAData param) throws Exception {
		// Returns the DAO's int unchanged. A null count from the statement surfaces as an
		// exception from the DAO, not as 0.
		return dao.checkLoginPwd(param);
	}

	/**
	 * 로그인 관리자정보 반환하는 함수
	 * 
	 * @param param 실행 SQL을 위한 처리정보 담을 객체
	 * @return DB 처리결과
	 * @throws Exception
	 */
	public TAData getUserInfo(TAData param) throws Exception {
		return dao.getUserInfo(param);
	}

	/**
	 * 서비스 정보 반환하는 함수
	 * 
	 * @param param 실행 SQL을 위한 처리정보 담을 객체
	 * @return DB 처리결과
	 * @throws Exception
	 */
	public TAData getSvcInfo(TAData param) throws Exception {
		return dao.getSvcInfo(param);
	}

	public List<TAData> getSvcList(TAData param) throws Exception {
		return dao.getSvcList(param);
	}

	public List<TAData> getMngChList(TAData param) throws Exception {
		return dao.getMngChList(param);
	}

	public List<TAData> getMngBrndList(TAData param) throws Exception {
		return dao.getMngBrndList(param);
	}
	
	/**
	 * Channel List
	 * @param param 실행 SQL을 위한 처리정보 담을 객체
	 * @return DB 처리결과
	 * @throws Exception
	 */
	public List<TAData> getSelServiceList(TAData param) throws Exception {
        return dao.getSelServiceList(param);
    }

	/**
	 * Brand List
	 * @param param 실행 SQL을 위한 처리정보 담을 객체
	 * @return DB 처리결과
	 * @throws Exception
	 */
    public List<TAData> getSelBrandList(TAData param) throws Exception {
        return dao.getSelBrandList(param);
    }
}
