/*
 * Tests the server configuration load and the property watcher. The first test builds a server.xml
 * with one resource and four services through ConfigManagerImpl, then reads the results back
 * through the static ServerContext and ResourceUtil. The second test writes a properties file,
 * starts PropertyConfigurator watching it every 50 ms, and checks that PropertyManager sees a
 * rewrite.
 */
package com.ta.core.server.meta;

import static com.ta.core.TestHome.*;
import static org.junit.Assert.*;

import com.ta.core.server.meta.util.ResourceUtil;
import com.ta.core.server.property.PropertyConfigurator;
import com.ta.core.server.property.PropertyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** C2: server configuration, resource texts and the watched service properties. */
public class ServerConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void serverXmlGivesServicesInFileOrderAndResourceTexts() throws Exception {
		File dir = tmp.getRoot();
		System.setProperty("server.home", dir.getPath()); // Main reads it once, when it loads
		write(dir, "conf/msg.properties", "E001=sample error\nmax.count=42\n");
		new ConfigManagerImpl().build(write(dir, "server.xml", "<Server instanceId=\"CORE09\">"
				+ "<Resources><Resource name=\"msg\" path=\"conf/msg.properties\"/></Resources>"
				+ "<Services>" + service("heartbeat", "x.H") + service("echo", "x.E", "p", "1") + service("ticker", "x.T") + service("spring", "x.S") + "</Services></Server>"));

		assertEquals("CORE09", ServerContext.getInstanceId());
		List<String> names = new ArrayList<String>();
		for (ServiceContext ctx : ServerContext.getSerivceList()) names.add(ctx.getName());
		// The names are not in sorted order, so the check proves ServerContext keeps the order of
		// the file.
		assertEquals("[heartbeat, echo, ticker, spring]", names.toString());
		assertEquals("1", ServerContext.getSerivce("echo").getParam("p").getValue());
		assertEquals("sample error", ResourceUtil.getStringValue("msg", "E001"));
		// getIntValue turns the stored text 42 into an int.
		assertEquals(42, ResourceUtil.getIntValue("msg", "max.count"));
	}

	@Test
	public void changedPropertiesAreReadBackAfterTheReload() throws Exception {
		final File props = write(tmp.getRoot(), "config.properties", "greeting=hello\ncount=3\n");
		PropertyConfigurator.configureAndWatch(props, 50);
		assertEquals("hello", PropertyManager.getStringValue("greeting"));
		assertEquals(3, PropertyManager.getIntValue("count"));

		long before = props.lastModified();
		write(tmp.getRoot(), "config.properties", "greeting=bye\n");
		// lastModified is moved 2 s ahead because file times can be coarse; without this the
		// rewrite could keep the same time, and the watcher would not see a change.
		props.setLastModified(before + 2000);
		assertTrue(await(() -> "bye".equals(PropertyManager.getStringValue("greeting"))));
		// count is missing from the new file and reads as 0, so the reload replaces the earlier
		// values instead of merging with them.
		assertEquals(0, PropertyManager.getIntValue("count"));
	}
}
