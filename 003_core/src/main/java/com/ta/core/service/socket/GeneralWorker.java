package com.ta.core.service.socket;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Reads fixed-size messages (the header) from a socket and writes replies as they are.
 */
public class GeneralWorker {
	private Socket m_socket;
	private InputStream m_in;
	private OutputStream m_out;
	private int m_headerSize;

	public GeneralWorker(Socket s) throws IOException {
		m_socket = s;
		m_in = s.getInputStream();
		m_out = s.getOutputStream();
	}

	public void setHeaderSize(int headerSize) {
		m_headerSize = headerSize;
	}

	/**
	 * Blocks until a whole header has been read. Returns null when the peer closes before a new
	 * message begins; a message cut short throws EOFException.
	 */
	public byte[] readMessage() throws IOException {
		byte[] message = new byte[m_headerSize];
		int read = 0;
		while (read < message.length) {
			int n = m_in.read(message, read, message.length - read);
			if (n < 0) {
				if (read == 0) return null;
				throw new EOFException(read + "/" + message.length + " 바이트만 수신하였습니다.");
			}
			read += n;
		}
		return message;
	}

	public void sendMessage(byte[] message) throws IOException {
		m_out.write(message);
		m_out.flush();
	}

	public void close() {
		try {
			m_socket.close();
		} catch (IOException e) {
		}
	}
}
