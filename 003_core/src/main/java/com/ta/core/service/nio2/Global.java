/*
 * Shared state: frame header length, open sessions keyed by session id, and the counter that
 * numbers session ids.
 */
package com.ta.core.service.nio2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Global {
	
	public static final int HEADER_BUFFER=8;

    public static Map<String, ChannelIO> registedSessions = new ConcurrentHashMap<String, ChannelIO>(4096);

    public static AtomicInteger seq = new AtomicInteger(0);
    
}
