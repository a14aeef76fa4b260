/*
 * Tests the NIO Service framing with an echo service built from anonymous Acceptor and
 * ReceiveHandler subclasses. Each frame is an 8-digit decimal body length followed by the body,
 * and replies use the same framing. The test sends a frame split over three writes, then two
 * frames in one write, and finally stops the service and expects the client to reach end of
 * stream.
 */
package com.ta.core.service.nio2;

import static com.ta.core.TestHome.*;
import static org.junit.Assert.*;

import com.ta.core.server.ServerImpl;
import com.ta.core.server.ServerManager;
import com.ta.core.server.ServiceProxy;
import com.ta.core.server.meta.ServerContext;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** C4: the NIO service answers 8-digit length-framed messages. */
public class ServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Replies "ECHO:" and the body. */
	public static class Echo extends Service {
		/**
		 * Overrides each link of the Service, Acceptor and ReceiveHandler chain so that only the
		 * runnable built for each complete body changes; the IOException is rethrown unchecked
		 * because Runnable cannot declare it.
		 */
		protected Acceptor getAcceptor(ServerSocketChannel ssc, Dispatcher d) {
			return new Acceptor(ssc, d) {
				protected ReceiveHandler getReceiveHandler(ChannelIO cio) {
					return new ReceiveHandler(cio) {
						protected Runnable getReceiveMessageRunnable(final ChannelIO c, final byte[] body) {
							return () -> {
								try {
									c.send(("ECHO:" + new String(body)).getBytes());
								} catch (IOException e) {
									throw new RuntimeException(e);
								}
							};
						}
					};
				}
			};
		}
	}

	@Test
	public void framesArriveWholeAndStopClosesTheClients() throws Exception {
		int port = freePort();
		new ServerImpl();
		config(tmp.getRoot(), service("echo", Echo.class.getName(), "port", "" + port, "maxPoolSize", "4"));
		ServiceProxy proxy = ServerManager.addService(ServerContext.getSerivce("echo"));

		try (Socket s = new Socket("127.0.0.1", port)) {
			s.setSoTimeout(5000);
			OutputStream out = s.getOutputStream();
			// one frame in three pieces
			for (String piece : new String[] { "000000", "05hel", "lo" }) {
				out.write(piece.getBytes());
				out.flush();
				Thread.sleep(50);
			}
			// ECHO:hello is 10 bytes, so the reply's prefix is 00000010.
			assertEquals("00000010ECHO:hello", read(s.getInputStream()));
			// two frames in one write: both are answered
			out.write("00000002ab00000002cd".getBytes());
			out.flush();
			String replies = read(s.getInputStream());
			// The two replies total 30 bytes (15 each), and one read may return only the first, so
			// a second read follows when the text is short.
			if (replies.length() < 30) replies += read(s.getInputStream());
			assertTrue(replies, replies.contains("00000007ECHO:ab") && replies.contains("00000007ECHO:cd"));

			assertTrue(proxy.stop());
			// read gives null at end of stream, which shows that stop closed this client's
			// channel.
			assertNull(read(s.getInputStream()));
		}
	}
}
