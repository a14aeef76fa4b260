package com.ta.core.service.socket.connection;

import java.net.Socket;

/**
 * Handles one accepted client socket for its whole session.
 */
public interface Connection {
	/**
	 * Service the connection.
	 * 
	 * @param socket
	 *            the socket over which to service the connection
	 * @throws Exception
	 */
	public void service(Socket socket) throws Exception;
}
