package com.norletro.svc.comm.common;

import com.norletro.svc.comm.util.TAData;

import java.sql.Connection;
import java.util.List;

import org.apache.ibatis.mapping.BoundSql;
import org.mybatis.spring.support.SqlSessionDaoSupport;
import org.springframework.stereotype.Repository;

/** 
 *   DB공통 Dao 구현 클래스
 */
@Repository("common/Dao")
public class CommonDao extends SqlSessionDaoSupport {
	
	/**
	 * 단일 데이터 건 조회
	 * @param queryId
	 * @return
	 * @throws Exception
	 */
	public TAData select(String queryId) throws Exception {
		// Delegates to MyBatis, where queryId is the mapped statement id. No row gives null, and
		// more than one row makes selectOne throw. The mapped result type must fit the cast.
		return (TAData) getSqlSession().selectOne(queryId);
	}
	
	/**
	 * 단일 데이터 건 조회, 파라미터를 받는다
	 * @param queryId
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public TAData select(String queryId, TAData params) throws Exception {
		return (TAData) getSqlSession().selectOne(queryId, params);
	}
	
	/**
	 * 단일 데이터 건 조회, 파라미터를 받는다
	 * @param queryId
	 * @param param
	 * @return
	 * @throws Exception
	 */	
	public TAData select(String queryId, String param) throws Exception {
		return (TAData) getSqlSession().selectOne(queryId, param);
	}
	
	/**
	 * 단일 데이터 건 String 타입으로 조회
	 * @param queryId
	 * @return
	 * @throws Exception
	 */
	public String selectString(String queryId) throws Exception {
		return (String) getSqlSession().selectOne(queryId);
	}
	
	/***
	 * 단일 데이터 건 String 타입으로 조회, 파라미터를 받는다
	 * @param queryId
	 * @param params
	 * @return
	 * @throws Exception
	 */	
	public String selectString(String queryId, TAData params) throws Exception {
		return (String) getSqlSession().selectOne(queryId, params);
	}
	
	/***
	 * 단일 데이터 건 String 타입으로 조회, 파라미터를 받는다
	 * @param queryId
	 * @param param
	 * @return
	 * @throws Exception
	 */	
	public String selectString(String queryId, String param) throws Exception {
		return (String) getSqlSession().selectOne(queryId, param);
	}	
	
	/***
	 * 단일 데이터 건 int 타입으로 조회
	 * @param queryId
	 * @return
	 * @throws Exception
	 */	
	public int selectInt(String queryId) throws Exception {
		// When no row comes back, the null result cannot unbox to int and throws
		// NullPointerException.
		return (Integer) getSqlSession().selectOne(queryId);
	}
	
	/***
	 * 단일 데이터 건 int 타입으로 조회, 파라미터를 받는다
	 * @param queryId
	 * @param params
	 * @return
	 * @throws Exception
	 */	
	public int selectInt(String queryId, TAData params) throws Exception {
		return (Integer) getSqlSession().selectOne(queryId, params);
	}
	
	/***
	 * 단일 데이터 건 int 타입으로 조회, 파라미터를 받는다
	 * @param queryId
	 * @param param
	 * @return
	 * @throws Exception
	 */	
	public int selectInt(String queryId, String param) throws Exception {
		return (Integer) getSqlSession().selectOne(queryId, param);
	}	
	
	/***
	 * 리스트 조회
	 * @param queryId
	 * @return
	 * @throws Exception
	 */
	public List<TAData> selectList(String queryId) throws Exception {
		// No rows gives an empty list, not null. Elements are whatever the mapped result type
		// produces, so the TAData typing is unchecked.
		return getSqlSession().selectList(queryId);
	}
	
	/***
	 * 리스트 조회, 파라미터를 받는다
	 * @param queryId
	 * @param params
	 * @return
	 * @throws Exception
	 */	
	public List<TAData> selectList(String queryId, TAData params) throws Exception {
		return getSqlSession().selectList(queryId, params);
	}
	
	/***
	 * 리스트 조회, 파라미터를 받는다
	 * @param queryId
	 * @param param
	 * @return
	 * @throws Exception
	 */	
	public List<TAData> selectList(String queryId, String param) throws Exception {
		return getSqlSession().selectList(queryId, param);
	}	
	
	/***
	 * 데이터 입력
	 * @param queryId
	 * @param params
	 * @throws Exception
	 */
	public void insert(String queryId, TAData params) throws Exception {
		// The affected-row count is discarded, so callers cannot tell whether any row was
		// inserted. update and delete behave the same way.
		getSqlSession().insert(queryId, params);
	}
	
	/***
	 * 데이터 변경
	 * @param queryId
	 * @param params
	 * @throws Exception
	 */
	public void update(String queryId, TAData params) throws Exception {
		getSqlSession().update(queryId, params);
	}
	
	/***
	 * 데이터 삭제
	 * @param queryId
	 * @param params
	 * @throws Exception
	 */
	public void delete(String queryId, TAData params) throws Exception {
		getSqlSession().delete(queryId, params);
	}
	
	/***
	 * 데이터 삭제
	 * @param queryId
	 * @param param
	 * @throws Exception
	 */
	public void delete(String queryId, String param) throws Exception {
		getSqlSession().delete(queryId, param);
	}
	
	/***
	 * 데이터에 근거한 sql 반환
	 * @param queryId
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public BoundSql getQuery(String queryId, TAData params) throws Exception {
		// Only builds the SQL and does not run it. The BoundSql holds the SQL text with ?
		// placeholders plus the parameter mappings derived from params.
		return getSqlSession().getConfiguration().getMappedStatement(queryId).getSqlSource().getBoundSql(params);
	}
	
	/***
	 * 데이터 베이스 연결 정보 반환
	 * @return
	 */
	public Connection getConnection() {
		// Returns the connection held by the current SqlSession.
		return  getSqlSession().getConnection();
	}
}
