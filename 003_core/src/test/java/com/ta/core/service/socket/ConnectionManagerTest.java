package com.ta.core.service.socket;

import static com.ta.core.TestHome.*;
import static org.junit.Assert.*;

import com.ta.core.server.ServerImpl;
import com.ta.core.server.ServerManager;
import com.ta.core.server.Service;
import com.ta.core.server.ServiceProxy;
import com.ta.core.server.meta.ServerContext;
import com.ta.core.service.policy.PolicyConfigurator;
import com.ta.core.service.policy.PolicyManager;
import com.ta.core.service.socket.connection.HeartbeatConnection;

import java.io.File;
import java.net.ConnectException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** C3: the socket service hands each connection to the heartbeat, behind the IP policy. */
public class ConnectionManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void heartbeatAnswersAcceptedAddressesOnly() throws Exception {
		File dir = tmp.getRoot();
		int port = freePort();
		new ServerImpl();
		config(dir, service("hb", ConnectionManager.class.getName(), "ip", "127.0.0.1", "port", "" + port,
				"timeout", "1", "type", HeartbeatConnection.class.getName()));
		PolicyConfigurator.configure(write(dir, "conf/policy.xml", "<Policy><Accept>127.0.0.1</Accept></Policy>").getPath(),
				PolicyManager.getPolicyRepository());

		ServiceProxy proxy = ServerManager.addService(ServerContext.getSerivce("hb"));
		assertEquals(Service.RUNNING, proxy.getState());
		String reply = send("127.0.0.1", port, "HB01");
		// The second field is the instance id TEST from the server.xml that TestHome writes,
		// followed by 8 digits, 6 digits and three numbers.
		assertTrue(reply, reply.matches("HB01\\|TEST\\|\\d{8}\\|\\d{6}\\|\\d+\\|\\d+\\|\\d+"));
		assertNull(send("127.0.0.2", port, "HB01"));

		assertTrue(proxy.stop());
		assertEquals(Service.STOPPED, proxy.getState());
		try {
			// A ConnectException shows that nothing listens on the port any more.
			send("127.0.0.1", port, "HB01");
			fail("still listening");
		} catch (ConnectException expected) {
		}
	}
}
