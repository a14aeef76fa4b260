/*
 * Integration tests for server startup and for removing a service. The first test copies the built
 * home's conf tree into a temporary home, with the port 7100 changed to a free port, and links the
 * built lib folder. It then starts the bootstrap class in a child JVM and reads its combined
 * output from a log file to check the start order, the heartbeat reply and the policy. It ends the
 * child with SIGTERM and checks the stop messages. The second test runs in-process: it adds, kills
 * and re-adds the heartbeat service on one port.
 */
package com.ta.core.bootstrap;

import static com.ta.core.TestHome.*;
import static org.junit.Assert.*;

import com.ta.core.server.ServerImpl;
import com.ta.core.server.ServerManager;
import com.ta.core.server.meta.ServerContext;
import com.ta.core.service.socket.ConnectionManager;
import com.ta.core.service.socket.connection.HeartbeatConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * C1: the server home laid out by the build (target/home) starts with the README's command, serves
 * the heartbeat behind conf/policy.xml and stops every service on SIGTERM. Runs after package.
 * killService ends the service it removes.
 */
public class BootstrapIT {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startsFromTheHomeAndStopsOnSigterm() throws Exception {
		final File built = new File("target/home").getAbsoluteFile();
		final File home = tmp.getRoot();
		int port = freePort();
		// the shipped home, with its heartbeat on a free port
		Path conf = new File(built, "conf").toPath();
		// Files.walk returns a Stream, so its iterator method reference is cast to Iterable to
		// drive a for-each; only regular files are copied, and write creates their folders.
		for (Path p : (Iterable<Path>) Files.walk(conf)::iterator) {
			if (!Files.isDirectory(p)) write(home, "conf/" + conf.relativize(p),
					new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replace("\"7100\"", "\"" + port + "\""));
		}
		// lib is linked rather than copied, so the test needs a filesystem that allows symbolic
		// links.
		Files.createSymbolicLink(new File(home, "lib").toPath(), new File(built, "lib").toPath());
		final File log = new File(home, "out.log");

		// The child runs on the same java as the test, and stdout and stderr both go to out.log,
		// which the assertions poll.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dserver.home=" + home, "-Dfile.encoding=UTF-8", "-cp", new File(built, "bootstrap.jar").getPath(),
				"com.ta.core.bootstrap.Bootstrap").directory(home).redirectErrorStream(true).redirectOutput(log).start();
		try {
			assertTrue(await(() -> text(log).contains("서버기동완료")));
			String out = text(log);
			// heartbeat > 0 requires the heartbeat start message to exist; it must also come
			// before the spring one, and a missing spring message gives -1, which fails the check.
			int heartbeat = out.indexOf("서비스[heartbeat]가 기동되었습니다");
			assertTrue(out, heartbeat > 0 && heartbeat < out.indexOf("서비스[spring]가 기동되었습니다"));

			String reply = send("127.0.0.1", port, "HB01");
			assertTrue(reply, reply.matches("HB01\\|CORE01\\|\\d{8}\\|\\d{6}\\|\\d+\\|\\d+\\|\\d+"));
			assertNull(send("127.0.0.2", port, "HB01"));

			p.destroy(); // SIGTERM
			assertTrue(p.waitFor(30, TimeUnit.SECONDS));
			out = text(log);
			assertTrue(out, out.contains("서비스[heartbeat]가 종료되었습니다") && out.contains("서비스[spring]가 종료되었습니다")
					&& out.contains("서버가 종료되었습니다"));
		} finally {
			// Kills the child if an assertion failed before it stopped; once the child has exited
			// this has no effect.
			p.destroyForcibly();
		}
	}

	@Test
	public void killServiceFreesThePortOfTheService() throws Exception {
		int port = freePort();
		new ServerImpl();
		config(tmp.getRoot(), service("heartbeat", ConnectionManager.class.getName(), "ip", "127.0.0.1", "port", "" + port,
				"timeout", "1", "type", HeartbeatConnection.class.getName()));
		assertNotNull(ServerManager.addService(ServerContext.getSerivce("heartbeat")));
		// killService must release the listening socket, or the second addService on the same port
		// would fail to bind.
		ServerManager.killService("heartbeat");
		assertNull(ServerManager.getService("heartbeat"));
		// added again, it binds the same port
		assertNotNull(ServerManager.addService(ServerContext.getSerivce("heartbeat")));
		// Leaves no listener on the port for later tests in the same JVM.
		ServerManager.removeService("heartbeat");
	}

	private static String text(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
