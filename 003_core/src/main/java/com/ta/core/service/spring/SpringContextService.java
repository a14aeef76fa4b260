package com.ta.core.service.spring;

import com.ta.core.server.AbstractService;
import com.ta.core.server.Main;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * Loads the Spring context from the list file named by the "config" parameter (relative to the
 * server home) and watches it; stop() ends the watch and closes the context.
 */
public class SpringContextService extends AbstractService {
	private static final long serialVersionUID = 1L;

	private transient FileSystemContextWatchdog m_watchdog;

	public void start() throws Exception {
		setState(STARTING);
		m_watchdog = new FileSystemContextWatchdog(Main.defineFile(getServiceContext().getParam("config").getValue()));
		m_watchdog.setDelay(30000L);
		m_watchdog.start();
		setState(RUNNING);
	}

	public void stop() throws Exception {
		setState(STOPPING);
		m_watchdog.interrupt();
		// The context is null while the list file has never been found.
		ConfigurableApplicationContext ctx = (ConfigurableApplicationContext) ApplicationContextLocator.getContext();
		if (ctx != null) ctx.close();
		setState(STOPPED);
	}
}
