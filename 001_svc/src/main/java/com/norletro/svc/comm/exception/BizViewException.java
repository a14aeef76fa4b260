/*
 * Checked exception with an error code and an optional message, which CommonExceptionHandler
 * copies into request attributes rather than the view model.
 */
package com.norletro.svc.comm.exception;

/**
 * 기본오류 처리
 * 
 */
public class BizViewException extends Exception {

	private static final long serialVersionUID = 1L;

	/** 오류코드 */
	private String errorCode;
	
	private String message;

	public BizViewException(String errorCode) {
		super(errorCode);

		this.errorCode = errorCode;
	}

	public BizViewException(String errorCode, String message) {
		super(errorCode);
		
		this.errorCode = errorCode;
		this.message = message;
	}

	public BizViewException(String errorCode, Throwable cause) {
		super(errorCode, cause);

		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
	
	/**
	 * Returns the stored message, not the code given to super, so it is null after the
	 * one-argument or cause constructor.
	 */
	public String getMessage() {
		return message;
	}

}
