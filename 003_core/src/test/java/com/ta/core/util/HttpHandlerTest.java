/*
 * Tests HttpHandler against an in-process JDK HttpServer on a free loopback port. The /echo
 * handler reads the whole request body and answers with the request method, a colon and the body,
 * so the reply shows that the helper posted and that the body arrived whole. A second handler
 * aimed at an unregistered path checks that a 404 answer throws.
 */
package com.ta.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * C9: the HTTP POST helper sends the message and hands back the whole answer.
 */
public class HttpHandlerTest {

	@Test
	public void postsAndReadsTheAnswer() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			// Copies byte by byte until end of stream, which is enough for the short bodies here.
			for (int b; (b = in.read()) != -1;) body.write(b);
			byte[] answer = (exchange.getRequestMethod() + ":" + body).getBytes("UTF-8");
			// The exact length is sent, so the client knows where the answer ends.
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		try {
			HttpHandler http = new HttpHandler();
			http.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
			// connect comes before doRequest on each handler, and close after the first exchange.
			http.connect();
			assertEquals("POST:MC020001 hello", new String(http.doRequest("MC020001 hello".getBytes("UTF-8")), "UTF-8"));
			http.close();

			HttpHandler missing = new HttpHandler();
			missing.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/none");
			missing.connect();
			try {
				missing.doRequest("x".getBytes("UTF-8"));
				// No context is registered for /none, so the JDK server answers 404.
				fail("a 404 answer must fail");
			} catch (Exception expected) {
			}
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}
}
