/*
 * Hands each accepted socket to a fresh instance of the Connection class named by the type
 * setting, run on a thread pool. setServiceContext stores type and threads; start builds the pool
 * and loads the class, which serve needs. Each live Connection stays in m_connections until its
 * adapter finishes.
 */
package com.ta.core.service.socket;

import com.ta.core.server.meta.ServiceContext;
import com.ta.core.server.meta.ServiceParam;
import com.ta.core.service.socket.connection.Connection;

import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;

/**
 * 멀티 스레드로 Connection을 처리하는 class
 * 
 * Connection Template Pattern
 * 
 *
 */
public class ConnectionManager extends SocketServer {
	private static final long serialVersionUID = -4088927004478095968L;

	protected static final String PROP_TYPE				= "type";			// Connection 구현 class명
	protected static final String PROP_THREADS			= "threads";		// 멀티 스레드로 처리하기위해 할당하는 스레드의 개수
	
	private String		_TYPE;
	private int			_THREADS = 0;
	
	// thread pool
	private ExecutorService m_executor = null;
	
	// Connection pool
	private Vector<Connection> m_connections = new Vector<Connection>();
	
	// Connection class
	private Class<?> m_connectionClass = null;
	
	public void start() throws Exception {
		setState("STARTING");
		
		// On restart the old pool is shut down, letting already submitted tasks finish while
		// refusing new ones.
		if(m_executor != null) {
			m_executor.shutdown();
		}
		// For example, threads=4 gives a fixed pool of 4 where further sockets wait in its queue;
		// 0, the default, creates threads without bound.
		switch(_THREADS) {
			case 0: // unlimited
				m_executor = Executors.newCachedThreadPool();
				break;
			case 1: // single thread
				m_executor = Executors.newSingleThreadExecutor();
				break;
			default: // fixed thread
				m_executor = Executors.newFixedThreadPool(_THREADS);
		}
		
		// as New Instance
		if("".equals(_TYPE)) {
			throw new Exception("You must specify a \"type\" argument to ConnectionManager : "+_TYPE);
		}
		// An unknown class name throws here, before the server is started.
		m_connectionClass = Class.forName(_TYPE);
		
		super.start();
	}
	
	@Override
	public void serve(Socket socket) throws Exception {
		// The class needs an accessible no-argument constructor and must implement Connection, or
		// this throws.
		Connection connection = (Connection) m_connectionClass.newInstance();
		m_connections.addElement(connection);
		ConnectionAdapter ca = new ConnectionAdapter();
		ca.connection = connection;
		ca.socket = socket;
		// Runs from the adapter's finally block, so a connection leaves the list even when it
		// fails.
		ca.finish = new Runnable() {
			public void run() {
				m_connections.removeElement(connection);
			}
		};
		m_executor.execute(ca);
	}
	
	public void setServiceContext(ServiceContext ctx) throws Exception {
		
		ServiceParam type = ctx.getParam(PROP_TYPE);
		if(type != null && StringUtils.isBlank(type.getValue()) == false) {
			_TYPE = type.getValue();
		} else {
			throw new Exception(new StringBuilder("서비스 [")
					.append(ctx.getName())
					.append("]의 설정정보중 [")
					.append(PROP_TYPE)
					.append("]이 정의되어있지 않습니다. 확인하여 주십시오.")
					.toString());
		}
				
		ServiceParam threads = ctx.getParam(PROP_THREADS);
		if(threads != null && StringUtils.isNotBlank(threads.getValue()) ) {
			if(!StringUtils.isNumeric(threads.getValue())) {
				throw new Exception(new StringBuilder("서비스 [")
					.append(ctx.getName())
					.append("]의 설정정보중 [")
					.append(PROP_THREADS)
					.append("]의 타입이 숫자가 아닙니다. 확인하여 주십시오. 설정값=[")
					.append(threads)
					.append("]")
					.toString());
			}
			_THREADS = Integer.parseInt(threads.getValue());
		}
		
		super.setServiceContext(ctx);
	}
		
}
