/*
 * Checked exception TripleDES throws for key, cipher setup and encryption failures.
 */
package com.ta.core.util;

public class TripleDESException extends Exception {

	private static final long serialVersionUID = 1L;

	public TripleDESException() {
		this("");
	}
	
	public TripleDESException(String message) {
		super(message);
	}
}
