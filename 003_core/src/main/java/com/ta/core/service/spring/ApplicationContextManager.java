/*
 * Gives static access to the ApplicationContext that Spring injects through
 * ApplicationContextAware, and holds a static instance ID string that starts empty.
 */
package com.ta.core.service.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ApplicationContextManager implements ApplicationContextAware {
	/**
	 * ApplicationContext
	 */
	private static ApplicationContext m_ctx = null;

	/**
	 * 인스턴스ID
	 */
	private static String m_instanceId = "";

	public static ApplicationContext getContext() {
		return m_ctx;
	}

	/**
	 * ApplicationContext를 설정한다.
	 * 
	 * @param ctx
	 * @throws BeansException
	 */
	public void setApplicationContext(ApplicationContext ctx) throws BeansException {
		// Storing the context in a static field lets code without a bean reference reach it; each
		// call replaces the earlier context.
		m_ctx = ctx;
	}

	public static String getInstanceId() {
		return m_instanceId;
	}

	public static void setInstanceId(String instanceId) {
		m_instanceId = instanceId;
	}
}
