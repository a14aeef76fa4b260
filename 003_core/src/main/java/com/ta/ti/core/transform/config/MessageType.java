package com.ta.ti.core.transform.config;

/**
 * Which layout of a message to use: the request's or the response's.
 */
public enum MessageType {
	REQUEST, RESPONSE
}
