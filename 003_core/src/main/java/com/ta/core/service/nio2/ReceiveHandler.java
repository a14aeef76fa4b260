/*
 * Reads from one connection's ChannelIO when its key is ready and hands each complete frame to a
 * task on a shared cached thread pool. receive reads and reports whether a full frame is buffered;
 * handle then extracts frames one by one until none remains whole, so several frames from one read
 * are all dispatched. Subclasses supply the task through getReceiveMessageRunnable.
 */
package com.ta.core.service.nio2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ReceiveHandler implements Handler {

	private static final Log logger = LogFactory.getLog(ReceiveHandler.class);
	
	/**
	 * One pool for all handlers; a cached pool reuses idle threads and creates new ones when all
	 * are busy.
	 */
	protected static ExecutorService executor = null;
	
    private ChannelIO cio;

    static {
    	executor = Executors.newCachedThreadPool();
    }

    public ReceiveHandler(ChannelIO cio) {
        this.cio = cio;
        
        // 핸들러 생성 시마다 진행 표시로 점을 찍고 50개마다 줄을 바꾼다.
        synchronized(ReceiveHandler.class){
            created++;
            if(created % 50 == 0){
            	System.out.println(".");
            	created = 0;
            }else{
            	System.out.print(".");
            }
        }
        
    }

    public void handle(SelectionKey sk) throws IOException {

    	if(!receive(sk)) return;
    	
    	// one read may hold several whole frames: each is handed on
    	do {
    		byte[] rbb = cio.getReceiveMessage();
    		
    		logger.debug("read:"+new String(rbb));
    		Runnable runner = getReceiveMessageRunnable(cio,  rbb);
    		// Frames from one connection may run at the same time on different pool threads, so
    		// their order of processing is not kept.
    		executor.execute(runner);
    	} while(cio.isComplete());
        
    }

	protected abstract Runnable getReceiveMessageRunnable(ChannelIO cio,  byte[] message);
	
	private boolean receive(SelectionKey sk) throws IOException {

        ByteBuffer tmp = null;

        // Returns false without reading when the session is closed or the handshake fails; a read
        // of -1 means end of stream and closes the session.
        if (cio.isClosed()) return false;
        if (!cio.doHandshake(sk)) return false;
        if (cio.read() < 0) {
            cio.close();
        }

        if(cio.isComplete()) logger.debug("read compleate! "+cio.getSessionId());
        else return false;
        
        return true;
        
	}

	
    private static int created = 0;

}
