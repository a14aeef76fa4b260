/*
 * Holds one process-wide ApplicationContext in a static field. Both context configurers store into
 * it, and getContext() returns null until one of them has run.
 */
package com.ta.core.service.spring;

import org.springframework.context.ApplicationContext;

public final class ApplicationContextLocator {
	private static ApplicationContext appContextLocal;

	public static void setContext(ApplicationContext appCtx) {
		appContextLocal = appCtx;
	}

	public static ApplicationContext getContext() {
		return appContextLocal;
	}

	/**
	 * Disabled the creation of an ApplicationContextLocator.
	 */
	private ApplicationContextLocator() {
	}

}
