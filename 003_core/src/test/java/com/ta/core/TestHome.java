package com.ta.core;

import com.ta.core.server.meta.ConfigManagerImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Files, ports and a socket client for the tests.
 */
public final class TestHome {

	/** Writes text as UTF-8 to dir/path, making its folders. */
	public static File write(File dir, String path, String text) throws IOException {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Builds the server configuration (ServerContext) from a server.xml holding these services. */
	public static void config(File dir, String services) throws Exception {
		new ConfigManagerImpl().build(write(dir, "conf/server.xml",
				"<Server instanceId=\"TEST\"><Services>" + services + "</Services></Server>"));
	}

	/** A Service element; params are name, value pairs. */
	public static String service(String name, String clazz, String... params) {
		StringBuilder sb = new StringBuilder("<Service name=\"" + name + "\" class=\"" + clazz + "\">");
		for (int i = 0; i < params.length; i += 2) {
			sb.append("<Param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\"/>");
		}
		return sb.append("</Service>").toString();
	}

	public static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Sends bytes from fromIp to 127.0.0.1:port and returns what comes back, null if the server closes. */
	public static String send(String fromIp, int port, String message) throws IOException {
		try (Socket s = new Socket()) {
			s.bind(new InetSocketAddress(fromIp, 0));
			s.connect(new InetSocketAddress("127.0.0.1", port), 2000);
			s.setSoTimeout(5000);
			try {
				s.getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
				return read(s.getInputStream());
			} catch (SocketException e) {
				return null; // reset: closed by the server
			}
		}
	}

	public static String read(InputStream in) throws IOException {
		byte[] buf = new byte[256];
		int n = in.read(buf);
		return n < 0 ? null : new String(buf, 0, n, StandardCharsets.UTF_8);
	}

	/** Waits up to 10 s for the condition. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) return false;
			Thread.sleep(20);
		}
		return true;
	}
}
