package com.ta.ti.core.transform.config;

/**
 * The ids of a message's request and response root groups.
 */
public class MessageConfiguration {

	private final String requestRef;
	private final String responseRef;

	public MessageConfiguration(String requestRef, String responseRef) {
		this.requestRef = requestRef;
		this.responseRef = responseRef;
	}

	public String getRequestRef() {
		return requestRef;
	}

	public String getResponseRef() {
		return responseRef;
	}
}
