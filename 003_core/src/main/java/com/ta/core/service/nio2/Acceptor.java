/*
 * Runs an accept loop on a server channel: each accepted connection is screened by PolicyManager,
 * wrapped in a non-blocking ChannelIO and registered with the Dispatcher for read events, together
 * with a ReceiveHandler that the subclass supplies. Subclasses provide the handler through
 * getReceiveHandler and may override instanceChannelIO and the registedDispatcher hook, which runs
 * only after registration succeeds. A failed setup closes the wrapper, or the raw channel when no
 * wrapper was built, and an IOException from accept itself ends the loop and the thread.
 */
package com.ta.core.service.nio2;

import com.ta.core.service.policy.PolicyManager;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Acceptor implements Runnable {

	private static final Log logger = LogFactory.getLog(Acceptor.class);
	
    private ServerSocketChannel ssc;
    private Dispatcher d;

    public Acceptor(ServerSocketChannel ssc, Dispatcher d) {
        this.ssc = ssc;
        this.d = d;
    }

    @Override
    public void run() {
    	// Loops until accept throws; accept blocks while the channel is in blocking mode, which is
    	// the default for a newly opened ServerSocketChannel.
    	while(true){
    		try {
        	
		        if(logger.isDebugEnabled()) logger.debug("클라이언트로부터의 접속을 대기중 입니다.");
	            SocketChannel sc = ssc.accept();
	        	if(logger.isDebugEnabled()) logger.debug("클라이언트가 접속하였습니다.");
	            
	            // With the policy enabled, any address it does not accept is closed at once;
	            // addresses it marks ignorable are closed without the warning being logged.
	            if(PolicyManager.isEnable() && !PolicyManager.isAcceptable(sc.socket().getInetAddress().getHostAddress())){
		            if(!PolicyManager.isIgnoreable(sc.socket().getInetAddress().getHostAddress())){
		            	if (logger.isWarnEnabled()) logger.warn("허용되지 않은 IP["+sc.socket().getInetAddress().getHostAddress()+"]입니다. 접속을 강제 종료합니다.");
		            }
	                try {
	                    sc.close();
	                    sc = null;
	                } catch (IOException e) {}	            	
	            	continue;
	
	            }
	            
	            // Turns true only after both register and the hook return, so the finally block
	            // can tell a partial setup from a complete one.
	            boolean registered = false;
	            ChannelIO cio = null;
	            try {
	            cio = instanceChannelIO(sc, false);
	            ReceiveHandler rh = getReceiveHandler(cio);
	            
	            d.register(cio.getSocketChannel(), SelectionKey.OP_READ, rh);
	            registedDispatcher(cio);
	            registered = true;
	            } catch (IOException e) {
	                e.printStackTrace();
	            } finally {
	                // A built wrapper is closed through ChannelIO.close so the session also leaves
	                // the shared registry; otherwise only the raw channel exists to close.
	                if (cio != null && !registered) {
	                    cio.close();
	                } else if (!registered) {
	                    try {
	                        sc.close();
	                    } catch (IOException ce) {}
	                }
	            }
	            
	            
			} catch (IOException x) {
			    x.printStackTrace();
			    // Leaving the loop ends the thread, so no further connections are accepted after
			    // accept fails.
			    break;
			}
    	}
    }

    /**
     * Builds the handler that is registered with the Dispatcher for this connection's read events.
     */
    protected abstract ReceiveHandler getReceiveHandler(ChannelIO cio);

    /**
     * The default builds a non-blocking ChannelIO, which the channel needs before it can be
     * registered with a selector.
     */
    protected ChannelIO instanceChannelIO(SocketChannel sc, boolean blocking) throws IOException{
    	return ChannelIO.getInstance(sc, false);
    }
    
    /**
     * Runs only after a successful registration; empty by default.
     */
    protected void registedDispatcher(ChannelIO cio){}
    
}
