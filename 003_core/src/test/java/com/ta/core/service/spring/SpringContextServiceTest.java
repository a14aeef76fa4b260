/*
 * Tests SpringContextService, which loads the bean files named in a list file and closes the
 * context when removed. The list has a comment line and a blank line before its one path. app.xml
 * defines a String bean and an ApplicationContextManager bean, so the new context can be reached
 * through both ApplicationContextLocator and ApplicationContextManager.
 */
package com.ta.core.service.spring;

import static com.ta.core.TestHome.*;
import static org.junit.Assert.*;

import com.ta.core.server.ServerImpl;
import com.ta.core.server.ServerManager;
import com.ta.core.server.meta.ServerContext;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ConfigurableApplicationContext;

/** C6: the Spring service loads the context files of its list and closes the context on stop. */
public class SpringContextServiceTest {
	/**
	 * A class rule, so the folder already exists when the BeforeClass method sets server.home.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void home() {
		// Main.serverHome is read once, when Main loads
		System.setProperty("server.home", tmp.getRoot().getAbsolutePath());
	}

	@Test
	public void contextFromTheListFileUntilStop() throws Exception {
		File home = tmp.getRoot();
		// The list reader must skip the comment line and the blank line, which leaves
		// conf/spring/app.xml.
		write(home, "conf/spring/context.list", "# contexts\n\nconf/spring/app.xml\n");
		write(home, "conf/spring/app.xml", "<beans xmlns=\"http://www.springframework.org/schema/beans\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.springframework.org/schema/beans"
				+ " http://www.springframework.org/schema/beans/spring-beans.xsd\">"
				+ "<bean id=\"hello\" class=\"java.lang.String\"><constructor-arg value=\"world\"/></bean>"
				+ "<bean class=\"com.ta.core.service.spring.ApplicationContextManager\"/></beans>");
		new ServerImpl();
		config(home, service("spring", SpringContextService.class.getName(), "config", "conf/spring/context.list"));

		assertNotNull(ServerManager.addService(ServerContext.getSerivce("spring")));
		ConfigurableApplicationContext ctx = (ConfigurableApplicationContext) ApplicationContextLocator.getContext();
		assertEquals("world", ctx.getBean("hello"));
		// The same instance shows that the manager bean received the context the service created.
		assertSame(ctx, ApplicationContextManager.getContext());

		ServerManager.removeService("spring");
		// Removing the service closes its context, so the context is no longer active.
		assertFalse(ctx.isActive());
	}
}
