/*
 * Handles one accepted socket on a pool thread. The Connection serves it, then the socket is
 * closed and the finish callback runs, whatever the outcome. ConnectionManager fills in the three
 * fields before it submits the adapter.
 */
package com.ta.core.service.socket;

import com.ta.core.service.socket.connection.Connection;

import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Connection interface의 로직을 직접 수행하는 adapter
 *
 */
class ConnectionAdapter implements Runnable {
	private static final Log logger = LogFactory.getLog(ConnectionAdapter.class);
	
	Connection connection;
	Socket socket;
	Runnable finish;

	/**
	 * Thread run
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try {
			connection.service(socket);
		} catch (InterruptedException e) {
			logger.info(getClass().getName()+":"+"InterruptedException receive", e);
		} catch(Exception e) {
			logger.info(getClass().getName()+":"+"Exception receive", e);
		} finally {
			// socket을 닫는다.
			if(socket != null) {
				try{
					socket.close();
				} catch(Exception e){
				} finally {
					socket = null;
				}
			}
			// 하나의 Session이 종료될 때마다 connection을 제거한다.
			finish.run();
			logger.info(getClass().getName()+":"+"Socket closed");
		}
	}
}
