/*
 * Wraps one accepted socket channel as a session with a generated id, a growable receive buffer
 * and length-prefixed framing. Each frame is an ASCII decimal length, left-padded with zeros to
 * Global.HEADER_BUFFER bytes, followed by that many body bytes; send writes this format while
 * isComplete and getReceiveMessage parse it. read appends to receiveBB, isComplete checks whether
 * one whole frame has arrived, and getReceiveMessage removes it while keeping any bytes after it.
 * Sessions enter Global.registedSessions when created and leave it on close.
 */
package com.ta.core.service.nio2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChannelIO {
	
	private static final Log logger = LogFactory.getLog(ChannelIO.class);

	protected SocketChannel sc;

    protected boolean closed = false;

    protected String sessionId;
    
    protected String remoteAddress;
    
    protected ByteBuffer receiveBB;
    
    /**
     * Starting capacity of every receive buffer; read keeps at least a twentieth of it free, 204
     * bytes for 4096 by integer division.
     */
    protected static int receiveBBSize = 4096;
    
    protected ChannelIO(SocketChannel sc, boolean blocking) throws IOException {
        this.sc = sc;
        sc.configureBlocking(blocking);
    }

    static ChannelIO getInstance(SocketChannel sc, boolean blocking) throws IOException {

    	// Resets the shared counter once it reaches 10000, so suffixes run from 0001 up to 10000
    	// before starting again.
    	if(Global.seq.intValue() >= 10000) Global.seq.set(0);
		
		// The id is the timestamp in pattern yyMMddHHmmssSSS, a dash and the counter padded to
		// four digits; a counter of 42 gives the suffix -0042.
		String sessionId = new StringBuilder()
		.append(DateFormatUtils.format(System.currentTimeMillis(), "yyMMddHHmmssSSS"))
		.append("-")
		.append(StringUtils.leftPad(Integer.toString(Global.seq.incrementAndGet()), 4, '0'))
		.toString();
    	
        ChannelIO cio =  new ChannelIO(sc, blocking);
        cio.receiveBB = ByteBuffer.allocate(ChannelIO.receiveBBSize);
        cio.sessionId = sessionId;
        cio.remoteAddress = sc.socket().getRemoteSocketAddress().toString();
        // Registering here lets the session count in the log include this connection.
        Global.registedSessions.put(sessionId, cio);
    	if(logger.isDebugEnabled()) logger.debug("클라이언트["+cio.remoteAddress+"]에서 접속하였습니다. 할당된 세션아이디="+sessionId+", 접속 세션수="+Global.registedSessions.size());
    	
    	return cio;
    }
    
    public SocketChannel getSocketChannel(){
        return sc;
    }

    /**
     * 전송 데이터가 증가하여 크기가 작으면 2배씩 증가한다.
     * @param remaining
     */
    protected void resizeReceiveBB(int remaining){
    	// Doubles at most once per call: a full 4096-byte buffer becomes 8192 bytes holding the
    	// same 4096 bytes, position 4096, since flip before put copies only the bytes written so
    	// far.
    	if(receiveBB.remaining() < remaining){
    		ByteBuffer bb = ByteBuffer.allocate(receiveBB.capacity() * 2);
    		receiveBB.flip();
    		bb.put(receiveBB);
    		receiveBB = bb;
    		if(logger.isDebugEnabled()) logger.debug("새로 할당된 버퍼정보 : "+receiveBB);
    	}
    }
    
    boolean doHandshake() throws IOException {
        return true;
    }
    
    boolean doHandshake(SelectionKey sk) throws IOException {
        return true;
    }

    int read() throws IOException {
    	// Makes room before reading so a nearly full buffer grows instead of the read returning 0.
    	resizeReceiveBB(ChannelIO.receiveBBSize/20);
        int n = sc.read(receiveBB);
        return n;
    }

	/**
	* <pre>
	* 설명 : 수신된 메세지 버퍼에서 전문을 떼어내어 반환한다.
	* </pre>
	* @return byte[]
	*/
	public byte[] getReceiveMessage(){

        // Callers must first see isComplete return true: flip makes the bytes received so far
        // readable, the header gives the body length and exactly that many bytes are taken.
        ByteBuffer bb = getReadBuf();
        bb.flip();

		byte header[] = new byte[Global.HEADER_BUFFER];
		bb.get(header);
		String headerBuffer = StringUtils.trimToEmpty(new String(header));
		byte message[] = new byte[NumberUtils.toInt(headerBuffer)];
		bb.get(message);
		
        // E.g. with 30 bytes received and header 00000010, the frame uses 18 bytes and the
        // remaining 12 move to positions 0 to 11, leaving the buffer in write mode for the next
        // read.
        ByteBuffer temp = bb.slice();
        //temp now contains unread data, clear the input buffer.
        bb.clear();
        bb.put(temp);
        
		return message;
	}
    
    private ByteBuffer getReadBuf() {
    	return receiveBB;
    }

    public int send(byte[] bytes) throws IOException {
    	
    	// A 3-byte body gives header 00000003 and an 11-byte frame buffer.
    	ByteBuffer bb = ByteBuffer.allocate(Global.HEADER_BUFFER + bytes.length);   
    	bb.put(StringUtils.leftPad(Integer.toString(bytes.length), Global.HEADER_BUFFER, '0').getBytes());
    	bb.put(bytes);
    	if(logger.isDebugEnabled()){
			logger.debug("전송데이타=["+bytes.length+"]["+new String(bytes)+"]");
			logger.debug("전송데이타=["+bytes.length+"]["+new String(bb.array())+"]");
    	}
    	// clear resets position to 0 and limit to capacity without erasing, so the whole frame is
    	// written from its start.
    	bb.clear();

    	return write(bb);
    	
    }
    
    /**
     * Loops because one write on a non-blocking channel may send only part of the buffer; returns
     * the total bytes written.
     */
    private int write(ByteBuffer src) throws IOException {
        int n = 0;
        while (src.hasRemaining()) {
            n += sc.write(src);
        }
        return n;
    }

    boolean dataFlush() throws IOException {
        return true;
    }

    boolean shutdown() throws IOException {
        return true;
    }

    public void close() {
        
    	// Removed from the registry first, and closed is set even when the channel close throws,
    	// so the session is treated as ended either way.
    	Global.registedSessions.remove(sessionId);
    	
    	if(sc != null){
            try {
                sc.close();
            } catch (IOException x) {}
    	}
    	
        closed = true;

    	if(logger.isDebugEnabled()) logger.debug("클라이언트["+sc.socket().getRemoteSocketAddress()+"]에서 접속을 종료하였습니다. 세션아이디="+sessionId+", 접속 세션수="+Global.registedSessions.size());

    	handleClosed();
    }
    
    /**
     * Subclass hook run last in close, after the channel is closed and the session unregistered.
     */
    protected void handleClosed() {}

    public String getSessionId(){
    	return sessionId;
    }

    public String getRemoteAddress(){
    	return remoteAddress;
    }
    
	public boolean isClosed() {
		return closed;
	}
	
	/**
	 * 길이 헤더와 그 길이만큼의 본문이 모두 수신되었는지 확인한다.
	 */
	public boolean isComplete(){

		// Reads the header with absolute gets, which leave position and limit untouched, so the
		// buffer stays in write mode; p below 0 means fewer than HEADER_BUFFER bytes have arrived.
		int p = receiveBB.position()-Global.HEADER_BUFFER;

		if(p < 0) return false;
		
		byte header[] = new byte[Global.HEADER_BUFFER];
		for(int i=0; i<Global.HEADER_BUFFER; i++){
			header[i] = receiveBB.get(i);
		}
		String headerBuffer = StringUtils.trimToEmpty(new String(header));
		// A header that is not digits closes the session, and false stops the caller from
		// extracting a frame.
		if(!StringUtils.isNumeric(headerBuffer)){
			logger.error("수신된 헤더부의 길이값["+headerBuffer+"]이 올바르지 않습니다. 접속된 세션을 종료합니다.");
			close();
			return false;
		}
		if(logger.isDebugEnabled())	logger.debug("수신할 데이타의 전체길이 - totalLength="+headerBuffer);
		
		int messageLength = NumberUtils.toInt(headerBuffer);
		// The frame is whole once position reaches header plus body length: for header 00000010
		// that is 18 bytes.
		int pp = receiveBB.position()-(Global.HEADER_BUFFER+messageLength);

		if(pp < 0) return false;
		
		return true;
		
	}

}
