/*
 * Base for a TCP service: setServiceContext reads and checks ip, port, backlog and maxPoolSize
 * from the service context, and start binds a ServerSocketChannel, makes a Dispatcher the
 * service's runnable and starts a separate thread for the subclass's Acceptor. setServiceContext
 * must run before start, since start binds with the fields it sets. stop interrupts the accept
 * thread, stops the dispatcher and the parent service, and closes the server channel even if those
 * steps throw.
 */
package com.ta.core.service.nio2;

import com.ta.core.server.meta.ServiceContext;
import com.ta.core.server.meta.ServiceParam;
import com.ta.core.service.ThreadedService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Service extends ThreadedService {

	private static final Log logger = LogFactory.getLog(Service.class);
	
    protected static final String PROP_IP = "ip";
    protected static final String PROP_PORT = "port";
    protected static final String PROP_MAX_POOL_SIZE = "maxPoolSize";
    protected static final String PROP_BACKLOG = "backlog";
    
    /**
     * Defaults used when optional settings are absent; _BACKLOG stays 1024 when backlog is blank,
     * while port has no usable default and must be configured.
     */
    private String _IP;
	private int _PORT = 0;
	private int _MAX_POOL_SIZE = 100;
	private int _BACKLOG = 1024;

    protected ServerSocketChannel ssc;
	protected Dispatcher d; 
	protected Thread acceptThread;
	
	public Service() {
		super();
	}

	@Override
	public void setRunnable(Runnable runnable) throws IllegalThreadStateException {
		super.setRunnable(runnable);
	}

    @Override
    public void start() throws Exception {

    	if(logger.isDebugEnabled()) logger.debug("SocketService starting()");
    	
		setState("STARTING");

		ssc = ServerSocketChannel.open();
        // Set before bind, where the option takes effect, so a restart can rebind a port whose old
        // connections are still in TIME_WAIT.
        ssc.socket().setReuseAddress(true);

        // Binds on all local addresses when no ip was configured.
        ssc.socket().bind(this._IP != null ? new InetSocketAddress(this._IP, this._PORT) : new InetSocketAddress(this._PORT), this._BACKLOG);

        d = new Dispatcher();
        // The dispatcher becomes the parent's runnable before the accept thread starts and before
        // super.start.
        this.setRunnable(d);

        Acceptor a = getAcceptor(ssc, d); 
        
        acceptThread = new Thread(a);
        acceptThread.start();
    	
    	super.start();
    	
    	if(logger.isDebugEnabled()) logger.debug("SocketService started()");
    	
    }

	@Override
	public void stop() throws Exception {
		try {
			// Interrupting a thread blocked in accept on this interruptible channel closes the
			// channel and throws an IOException, which ends the Acceptor loop.
			acceptThread.interrupt();
			d.stop_now();
			super.stop();
		} finally {
			// Runs even when stopping the dispatcher or the parent throws, so the listening port
			// is released.
			if (ssc != null){
				try {
					ssc.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void setServiceContext(ServiceContext ctx) throws Exception {

		ServiceParam ip = ctx.getParam(PROP_IP);
		// ip is optional; a blank value keeps _IP null and the bind uses all addresses.
		if(ip != null && StringUtils.isNotBlank(ip.getValue())) this._IP = ip.getValue();
		
		ServiceParam port = ctx.getParam(PROP_PORT);
		
		// port is required; StringUtils.isNumeric accepts only digits, so values such as -1 or
		// 80.0 are rejected.
		if(port == null || StringUtils.isBlank(port.getValue())){
			throw new Exception(new StringBuilder()
			.append("서비스 [").append(ctx.getName()).append("]의 설정정보중 [").append(PROP_PORT).append("]이 정의되어있지 않습니다. 확인하여 주십시오.")
			.toString());
		}
		if(!StringUtils.isNumeric(port.getValue())){
			throw new Exception(new StringBuilder()
			.append("서비스 [").append(ctx.getName()).append("]의 설정정보중 [").append(PROP_PORT).append("]의 타입이 숫자가 아닙니다. 확인하여 주십시오. 설정값=[")
			.append(port).append("]")
			.toString());
		}
		this._PORT = Integer.parseInt(port.getValue());

		ServiceParam backlog = ctx.getParam(PROP_BACKLOG);
		
		// backlog is optional but, when given, must be all digits.
		if(backlog != null && StringUtils.isNotBlank(backlog.getValue())){

			if(!StringUtils.isNumeric(backlog.getValue())){
				throw new Exception(new StringBuilder()
				.append("서비스 [").append(ctx.getName()).append("]의 설정정보중 [").append(PROP_BACKLOG).append("]의 타입이 숫자가 아닙니다. 확인하여 주십시오. 설정값=[")
				.append(backlog).append("]")
				.toString());
			}
			this._BACKLOG = Integer.parseInt(backlog.getValue());
		
		}
		
		ServiceParam maxPoolSize = ctx.getParam(PROP_MAX_POOL_SIZE);
		
		// maxPoolSize is required and must be all digits, like port.
		if(maxPoolSize == null || StringUtils.isBlank(maxPoolSize.getValue())){
			throw new Exception(new StringBuilder()
			.append("서비스 [").append(ctx.getName()).append("]의 설정정보중 [").append(PROP_MAX_POOL_SIZE).append("]이 정의되어있지 않습니다. 확인하여 주십시오.")
			.toString());
		}
		if(!StringUtils.isNumeric(maxPoolSize.getValue())){
			throw new Exception(new StringBuilder()
			.append("서비스 [").append(ctx.getName()).append("]의 설정정보중 [").append(PROP_MAX_POOL_SIZE).append("]의 타입이 숫자가 아닙니다. 확인하여 주십시오. 설정값=[")
			.append(maxPoolSize).append("]")
			.toString());
		}
		this._MAX_POOL_SIZE = Integer.parseInt(maxPoolSize.getValue());
		
		// The parent receives the context only after every check has passed.
		super.setServiceContext(ctx);
		
	}

	/**
	 * Supplies the Acceptor that start runs on its own thread with this service's server channel
	 * and dispatcher.
	 */
	protected abstract Acceptor getAcceptor(ServerSocketChannel ssc, Dispatcher d);
	
}
