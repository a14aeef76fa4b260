/*
 * Checked exception that carries an error code, an optional message and an optional filler value.
 * Every constructor passes the code to the superclass as its detail message, while getMessage
 * returns only the separately stored message, so the code and the text stay apart.
 */
package com.norletro.svc.comm.exception;

/**
 * 기본오류 처리
 * 
 */
public class BizException extends Exception {

	private static final long serialVersionUID = 1L;

	/** 오류코드 */
	private String errorCode;
	
	private String message;
	
	/**
	 * Set only by the three-argument constructor, so getFiller returns null after any other
	 * constructor.
	 */
	private String filler;

	public BizException(String errorCode) {
		super(errorCode);

		this.errorCode = errorCode;
	}

	public BizException(String errorCode, String message) {
		super(errorCode);
		
		this.errorCode = errorCode;
		this.message = message;
	}
	
	public BizException(String errorCode, String message, String filler) {
		super(errorCode);
		
		this.errorCode = errorCode;
		this.message = message;
		this.filler = filler;
	}

	public BizException(String errorCode, Throwable cause) {
		super(errorCode, cause);

		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
	
	/**
	 * Overrides Throwable.getMessage with the stored message, so this returns null after the
	 * one-argument or cause constructor.
	 */
	public String getMessage() {
		return message;
	}

	public String getFiller() {
		return filler;
	}

}
