/*
 * Runs a TCP listener whose ip, port, backlog and accept timeout come from the service
 * configuration, and leaves the handling of each accepted client to a subclass's serve().
 * setServiceContext must run before start(), because the port defaults to 0 and start() refuses a
 * port of zero or less. start() binds the ServerSocket, sets its timeout and hands a
 * SocketServerRunner to ThreadedService. The runner accepts in a loop, drops clients that
 * PolicyManager rejects and passes the rest to serve().
 */
package com.ta.core.service.socket;

import com.ta.core.server.meta.ServiceContext;
import com.ta.core.server.meta.ServiceParam;
import com.ta.core.service.ThreadedService;
import com.ta.core.service.policy.PolicyManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class SocketServer extends ThreadedService {

	private static final Log logger = LogFactory.getLog(SocketServer.class);

	private String _IP = null;
	private int _PORT = 0;
	private int _BACKLOG = 5;
	/**
	 * Accept timeout in seconds; start() turns it into milliseconds, so the default 30 becomes
	 * 30000.
	 */
	private int _TIMEOUT = 30;

	protected static final String PROP_IP = "ip";
	protected static final String PROP_PORT = "port";
	protected static final String PROP_BACKLOG = "backlog";
	protected static final String PROP_TIMEOUT = "timeout";

	/**
	 * The server socket this server listens to.
	 */
	protected ServerSocket m_serverSocket;

	class SocketServerRunner implements Runnable {

		@Override
		public void run() {
			while (true) {
				Socket s = null;
				try {
					// After each timeout period with no client, accept() throws
					// SocketTimeoutException, which is an InterruptedIOException; this is what
					// lets the loop check shouldStop().
					s = m_serverSocket.accept();
					if (PolicyManager.isEnable()) {
						// A rejected address is closed and skipped, and the warning is logged only
						// when the address is not also listed as ignorable.
						if (!PolicyManager.isAcceptable(s.getInetAddress().getHostAddress())) {
							if (!PolicyManager.isIgnoreable(s.getInetAddress().getHostAddress())) {
								if (logger.isWarnEnabled()) {
									logger.warn("허용되지 않은 IP[" + s.getInetAddress().getHostAddress() + "]입니다. 접속을 강제 종료합니다.");
								}
							}
							try {
								s.close();
							} catch (IOException ex) {
								s = null;
								continue;
							}
							continue;
						}
					}
					serve(s);
					continue;
				} catch (InterruptedIOException e) {
					if (shouldStop()) {
						break;
					}
					continue;
				} catch (SocketException e) {
					// A SocketException, including the one accept() throws once stop() closes the
					// server socket, is logged and falls through to the break below, which ends
					// the loop.
					logger.error("SocketException thrown from serve() on socket " + s, e);

				} catch (Throwable t) {
					// Any other failure closes the client socket, if one was accepted, and the
					// loop keeps accepting.
					logger.error("Exception thrown from serve() on socket " + s, t);
					if (s != null) {
						try {
							s.close();
						} catch (IOException ex) {
							logger.error("Failed to close socket " + s, ex);
						}
					}
					continue;
				}
				break;
			}
		}
	}

	/**
	 * Serve the client specified by clientSock.<BR>
	 * This method should return soon. If a long-running task has to be
	 * performed, it should be a new thread created.
	 * 
	 * @param clientSock
	 *            the client to serve
	 */
	public abstract void serve(Socket clientSock) throws Exception;

	/**
	 * Starts the accept-serve-loop.
	 */
	@Override
	public void start() throws Exception {
		setState("STARTING");

		if (_PORT <= 0) {
			throw new ConnectException("SocketService에 설정된 PORT정보가 없습니다.");
		}

		if (logger.isDebugEnabled()) {
			logger.debug(this.getClass().getName() + ".start(): " + "Opening ServerSocket on port " + _PORT);
		}

		// An ip that is missing or only whitespace binds every local interface; otherwise the name
		// is resolved and used as the bind address.
		if (StringUtils.isEmpty(StringUtils.trimToEmpty(_IP))) {
			m_serverSocket = new ServerSocket(_PORT, _BACKLOG);
		} else {
			m_serverSocket = new ServerSocket(_PORT, _BACKLOG, InetAddress.getByName(_IP));
		}

		m_serverSocket.setSoTimeout(_TIMEOUT * 1000);

		setRunnable(this.new SocketServerRunner());

		super.start();
	}

	/**
	 * Stops the accept-serve-loop and closes the server socket.
	 */
	@Override
	public void stop() throws Exception {
		// Closing the server socket makes a blocked accept() fail at once instead of waiting out
		// the timeout.
		super.stop();
		m_serverSocket.close();
	}

	@Override
	public void setServiceContext(ServiceContext ctx) throws Exception {
		ServiceParam sp = null;

		sp = ctx.getParam(PROP_IP);
		if (sp != null && StringUtils.isNotBlank(sp.getValue())) {
			_IP = sp.getValue();
		}

		sp = ctx.getParam(PROP_PORT);
		if (sp == null || StringUtils.isBlank(sp.getValue())) {
			throw new Exception("서비스 [" + ctx.getName() + "]의 설정정보중 [" + PROP_PORT + "]이 정의되어있지 않습니다. 확인하여 주십시오.");
		}
		// isNumeric rejects signs, so a negative port fails here. A value of "0" passes but
		// start() then rejects it, and a digit string past the int range makes parseInt throw
		// NumberFormatException.
		if (!StringUtils.isNumeric(sp.getValue())) {
			throw new Exception("서비스 [" + ctx.getName() + "]의 설정정보중 [" + PROP_PORT + "]의 타입이 숫자가 아닙니다. 확인하여 주십시오. 설정값=[" + sp + "]");
		}
		_PORT = Integer.parseInt(sp.getValue());

		sp = ctx.getParam(PROP_BACKLOG);
		if (sp != null && StringUtils.isNotBlank(sp.getValue())) {
			if (!StringUtils.isNumeric(sp.getValue())) {
				throw new Exception("서비스 [" + ctx.getName() + "]의 설정정보중 [" + PROP_BACKLOG + "]의 타입이 숫자가 아닙니다. 확인하여 주십시오. 설정값=["
						+ sp + "]");
			}
			_BACKLOG = Integer.parseInt(sp.getValue());
		}

		sp = ctx.getParam(PROP_TIMEOUT);
		if (sp != null && StringUtils.isNotBlank(sp.getValue())) {
			if (!StringUtils.isNumeric(sp.getValue())) {
				throw new Exception("서비스 [" + ctx.getName() + "]의 설정정보중 [" + PROP_TIMEOUT
						+ "]의 타입이 숫자가 아닙니다. 확인하여 주십시오. 설정값=[" + sp + "]");
			}
			_TIMEOUT = Integer.parseInt(sp.getValue());
		}

		super.setServiceContext(ctx);
	}
}
