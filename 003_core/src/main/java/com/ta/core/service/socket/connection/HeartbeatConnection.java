/*
 * Answers heartbeat requests on one socket until readMessage returns null. It reads each message
 * through a GeneralWorker with a 4-byte header and answers with the returned bytes followed by a
 * pipe-separated status line. Errors are logged rather than rethrown, and the worker is closed in
 * every case.
 */
package com.ta.core.service.socket.connection;

import com.ta.core.server.meta.ServerContext;
import com.ta.core.service.socket.GeneralWorker;

import java.io.ByteArrayOutputStream;
import java.net.Socket;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HeartbeatConnection implements Connection {
	private static final Log logger = LogFactory.getLog(HeartbeatConnection.class);

	@Override
	public void service(Socket s) throws Exception {
		byte[] header = null;
		GeneralWorker worker = new GeneralWorker(s);
		worker.setHeaderSize(4);
		try {
			while (true) {
				header = worker.readMessage();
				if (header == null) {
					break;
				}

				long currTime = System.currentTimeMillis();

				// The fields are |instanceId|yyyyMMdd|HHmmss|maxMemory|freeMemory|totalMemory,
				// with the memory values in bytes as Runtime reports them.
				StringBuilder sb = new StringBuilder();
				sb.append("|");
				sb.append(ServerContext.getInstanceId());
				sb.append("|");
				sb.append(DateFormatUtils.format(currTime, "yyyyMMdd"));
				sb.append("|");
				sb.append(DateFormatUtils.format(currTime, "HHmmss"));
				sb.append("|");
                sb.append(Long.toString(Runtime.getRuntime().maxMemory()));
                sb.append("|");
				sb.append(Long.toString(Runtime.getRuntime().freeMemory()));
				sb.append("|");
				sb.append(Long.toString(Runtime.getRuntime().totalMemory()));

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(header);
				// getBytes() encodes with the platform default charset.
				baos.write(sb.toString().getBytes());

				worker.sendMessage(baos.toByteArray());
			}
		} catch (Exception e) {
			logger.error("Heartbeat메시지를 처리하던 중 에러가 발생하였습니다.", e);
		} finally {
			worker.close();
		}
	}
}
