package com.norletro.svc.admin.view.login;

import com.norletro.svc.comm.util.TAData;

import java.util.List;

import org.mybatis.spring.support.SqlSessionDaoSupport;
import org.springframework.stereotype.Repository;

/**
 * Login 정보를 DB에서 처리하는 DAO
 */
@Repository("login/Dao")
public class LoginDao extends SqlSessionDaoSupport {
    
    /**
     * 로그인 정보 체크하는 함수
     * @param param 실행 SQL을 위한 처리정보 담을 객체
     * @return DB 처리결과
     * @throws Exception
     */
    public List<TAData> getLoginInfo(TAData param) throws Exception {
        // The controller reads rows 0, 1 and 2 by position, so login.getLoginInfo must keep
        // returning those three rows in that order.
        return getSqlSession().selectList("login.getLoginInfo", param);
    }
    
    /**
     * 로그인 패스워드 체크하는 함수
     * @param param 실행 SQL을 위한 처리정보 담을 객체
     * @return DB 처리결과
     * @throws Exception
     */
    public int checkLoginPwd(TAData param) throws Exception {
        // selectOne returns null when no row matches, and unboxing that null throws
        // NullPointerException. The statement must therefore always yield one integer.
        return (Integer) getSqlSession().selectOne("login.checkLoginPwd", param);
    }
    
    /**
     * 로그인 관리자정보 반환하는 함수
     * @param param 실행 SQL을 위한 처리정보 담을 객체
     * @return DB 처리결과
     * @throws Exception
     */
    public TAData getUserInfo(TAData param) throws Exception {
        // MyBatis selectOne throws if the statement returns more than one row. With no row it
        // returns null, and the controller then fails and reports E999.
        return (TAData) getSqlSession().selectOne("login.getUserInfo", param);
    }
    
    /**
     * 서비스 정보 반환하는 함수
     * @param param 실행 SQL을 위한 처리정보 담을 객체
     * @return DB 처리결과
     * @throws Exception
     */
    public TAData getSvcInfo(TAData param) throws Exception {
        // Statement IDs live in the "login" mapper namespace. Renaming a method here does not
        // rename the statement it runs.
        return (TAData) getSqlSession().selectOne("login.getSvcInfo", param);
    }
    
    /**
     * 서비스 목록 조회 함수
     * @param param 실행 SQL을 위한 처리정보 담을 객체
     * @return DB 처리결과
     * @throws Exception
     */
    public List<TAData> getSvcList(TAData param) throws Exception {
        return getSqlSession().selectList("login.getSvcList", param);
    }
    
    /**
     * 관리 채널 목록 조회 함수
     * @param param 실행 SQL을 위한 처리정보 담을 객체
     * @return DB 처리결과
     * @throws Exception
     */
    public List<TAData> getMngChList(TAData param) throws Exception {
        return getSqlSession().selectList("login.getMngChList", param);
    }
    
    /**
     * 브랜드 목록 조회 함수
     * @param param 실행 SQL을 위한 처리정보 담을 객체
     * @return DB 처리결과
     * @throws Exception
     */
    public List<TAData> getMngBrndList(TAData param) throws Exception {
        return getSqlSession().selectList("login.getMngBrndList", param);
    }
    
    /**
     * Channel 목록 리스트
     * @param param 실행 SQL을 위한 처리정보 담을 객체
     * @return DB 처리결과
     * @throws Exception
     */
    public List<TAData> getSelServiceList(TAData param) throws Exception {
        return getSqlSession().selectList("login.getSelServiceList", param);
    }
    
    /**
     * Brand List
     * @param param 실행 SQL을 위한 처리정보 담을 객체
     * @return DB 처리결과
     * @throws Exception
     */
    public List<TAData> getSelBrandList(TAData param) throws Exception {
        return getSqlSession().selectList("login.getSelBrandList", param);
    }
    
}
