package com.norletro.svc.comm.util;

import ta.sms.library.TassManager;

/**
 * SMS sender: hands each message on to the gateway client TassManager (no subject for an SMS).
 */
public class MSGManager {

	private final TassManager tassManager;

	public MSGManager(String serviceId, String msgType, String host, int port) {
		this.tassManager = new TassManager(serviceId, msgType, host, port);
	}

	public void send(String uniqueId, String receiverCtn, String senderCtn, String contents) throws Exception {
		tassManager.send(uniqueId, "", receiverCtn, senderCtn, contents);
	}
}
