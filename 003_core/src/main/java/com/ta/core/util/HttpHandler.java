/*
 * Sends one byte payload by HTTP POST and returns the whole response body. The calls must run in
 * order: setUrl, then connect, which opens the connection with input and output enabled, then
 * doRequest, and finally close. doRequest writes the message and then reads the response until the
 * stream ends. Every failure is logged and rethrown as a plain Exception with a Korean message,
 * keeping the cause except in receiveData. The connection is held in a field, so one instance
 * serves one exchange at a time.
 */
package com.ta.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpHandler {
	
	private final static Log logger = LogFactory.getLog(HttpHandler.class);
	
	private String url = null;
	private HttpURLConnection m_connection = null;

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void connect() throws Exception {
		try {
			// A null or badly formed url fails here with MalformedURLException.
			m_connection = (HttpURLConnection) new URL(url).openConnection();
		} catch (MalformedURLException e) {
			logger.error("HttpHandler.connect : URL 형식이 명확하지 않습니다.", e);
			throw new Exception("URL 형식이 명확하지 않습니다.", e);
		} catch (IOException e) {
			logger.error("HttpHandler.connect : URL 설정 중 IOException이 발생하였습니다.", e);
			throw new Exception("URL 설정 중 IOException이 발생하였습니다.", e);
		}

		try {
			// Request method and the doOutput/doInput flags must be set before connect; the
			// connection rejects them once connected.
			m_connection.setRequestMethod("POST");
		} catch (ProtocolException e) {
			logger.error("HttpHandler.connect : Protocal 설정 중 Exception이 발생하였습니다.", e);
			throw new Exception("Protocal 설정 중 Exception이 발생하였습니다.", e);
		}

		// doOutput must be true for getOutputStream in doRequest to work.
		m_connection.setDoOutput(true);
		m_connection.setDoInput(true);

		try {
			m_connection.connect();
		} catch (IOException e) {
			logger.error("HttpHandler.connect : URL 접속 중 IOException이 발생하였습니다.", e);
			throw new Exception("URL 접속 중 IOException이 발생하였습니다.", e);
		}
	}
	
	public byte[] doRequest(byte[] message) throws Exception {
		OutputStream out = null;
		InputStream in = null;

		try {
			// If connect was not called first, m_connection is null and the NullPointerException
			// is wrapped by the catch below like any send error.
			out = new BufferedOutputStream(m_connection.getOutputStream());
			out.write(message);
			out.flush();

			in = new BufferedInputStream(m_connection.getInputStream());
			// The input stream is requested only after the whole message is flushed;
			// HttpURLConnection throws IOException here for error status responses, which is
			// wrapped as a send error.
			byte[] recvData = receiveData(in);

			return recvData;
		} catch (Exception e) {
			logger.error("HttpHandler.doRequest : 데이터 전송중 에러가 발생하였습니다.", e);
			throw new Exception("데이터 전송중 에러가 발생하였습니다.", e);
		} finally {
			// Streams are closed whether the exchange succeeded or not; close errors are ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {}
			}

		}
	}
	
	private byte[] receiveData(InputStream in) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int readByte = 0;
		try {
			// Copies one byte at a time until -1, so the result is the full body however long it
			// is.
			while ((readByte = in.read()) != -1) {
				baos.write(readByte);
			}
		} catch (IOException e) {
			logger.error("HttpHandler.receiveData : socket close event!", e);
			// The IOException is logged above; the thrown exception carries only the message.
			throw new Exception("Receive socket close event!");
		}
		return baos.toByteArray();
	}
	
	public void close() {
		// Any exception from disconnect is ignored, so close can be called more than once.
		if (m_connection != null) {
			try {
				m_connection.disconnect();
			} catch (Exception e) {}
		}
	}
}
