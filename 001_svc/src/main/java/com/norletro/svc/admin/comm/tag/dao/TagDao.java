/*
 * Runs named MyBatis select statements in the "tag" namespace and returns the mapped rows. Each
 * method passes its TAData argument unchanged as the statement parameter. The methods keep no
 * state of their own beyond the SqlSession that SqlSessionDaoSupport provides, so they can be
 * called in any order. Which rows come back is decided by the SQL bound to each statement id.
 */
package com.norletro.svc.admin.comm.tag.dao;

import com.norletro.svc.comm.util.TAData;

import java.util.List;

import org.mybatis.spring.support.SqlSessionDaoSupport;
import org.springframework.stereotype.Repository;

/**
 * Bean name for this DAO; injection by name must use this exact string.
 */
@Repository("tag/Dao")
public class TagDao extends SqlSessionDaoSupport 
{
    
	/**
	 * MyBatis selectList gives an empty list, not null, when no rows match; exceptions from the
	 * session propagate to the caller.
	 */
	public List<TAData> getServiceList(TAData param) throws Exception {
		return getSqlSession().selectList("tag.getServiceList", param);
	}
	
	public List<TAData> getBrandList(TAData param) throws Exception {
		return getSqlSession().selectList("tag.getBrandList", param);
	}
	
	public List<TAData> getSelServiceList(TAData param) throws Exception {
		return getSqlSession().selectList("tag.getSelServiceList", param);
	}

	public List<TAData> getSelServiceListforAgt(TAData param) throws Exception {
		return getSqlSession().selectList("tag.getSelServiceListforAgt", param);
	}

	public List<TAData> getSelServiceListforAgtList(TAData param) throws Exception {
		return getSqlSession().selectList("tag.getSelServiceListforAgtList", param);
	}
	
	
	public List<TAData> getSelBrandList(TAData param) throws Exception {
		return getSqlSession().selectList("tag.getSelBrandList", param);
	}
	

	public List<TAData> getInpServiceList(TAData param) throws Exception {
		return getSqlSession().selectList("tag.getInpServiceList", param);
	}
	
	public List<TAData> getInpBrandList(TAData param) throws Exception {
		return getSqlSession().selectList("tag.getInpBrandList", param);
	}
	
	public List<TAData> getOprServiceList(TAData param) throws Exception {
		return getSqlSession().selectList("tag.getOprServiceList", param);
	}
	
	public List<TAData> getOprBrandList(TAData param) throws Exception {
		return getSqlSession().selectList("tag.getOprBrandList", param);
	}
}
