/*
 * Base for services that keeps the lifecycle state, starting at STOPPED, and the ServiceContext
 * the server passes in before start. Subclasses change the state through setState.
 */
package com.ta.core.server;

import com.ta.core.server.meta.ServiceContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractService implements Service {
	private static final Log logger = LogFactory.getLog(AbstractService.class);
	
	protected String m_state = Service.STOPPED;
	protected ServiceContext m_ctx = null;
	
	public String getState() {
		return m_state;
	}
	
	protected void setState(String val) {
		m_state = val;
	}
	
	/**
	 * 서비스관련 구성정보를 설정한다.
	 * @param ctx
	 * @throws Exception
	 */
	@Override
	public void setServiceContext(ServiceContext ctx) throws Exception {
		// ctx is read here only when debug logging is on, so otherwise a null ctx is stored
		// without error.
		if( logger.isDebugEnabled() ) logger.debug("서비스[" + ctx.getName() + "]의 구성정보를 설정합니다. 구성정보=" + ctx.toString());
		m_ctx = ctx;
	}

	/**
	 * 서비스의 구성정보를 조회한다.
	 * @return
	 */
	@Override
	public ServiceContext getServiceContext() {
		return m_ctx;
	}
}
