/*
 * MyBatis DAO bean named main/Dao, adding nothing to SqlSessionDaoSupport.
 */
package com.norletro.svc.admin.view.main;

import org.mybatis.spring.support.SqlSessionDaoSupport;
import org.springframework.stereotype.Repository;

@Repository("main/Dao")
public class MainDao extends SqlSessionDaoSupport {
}
