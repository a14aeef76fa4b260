package com.ta.core.server;

public class ServerException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public static final int IE0101 = 10101;
	public static final int IE0102 = 10102;
	public static final int IE0120 = 10120;
	
	public static final int IE0210 = 10210;
	
	public static final int IE0310 = 10310;
	
	private int statusCode;
	
	/**
	 * 서버예외가 발생하면 예외를 추적할 수 있도록 예외코드를 가진
	 * ServerException을 생성한다.
	 * 
	 * @param statusCode 예외코드
	 * @param reason 예외이유
	 */
	public ServerException(int statusCode, String reason){
		super(reason);
		this.statusCode = statusCode;
	}
	
	/**
	 * The message is the Class.toString() of the cause plus its message, for example "class
	 * java.io.IOException:disk full". A null reason throws NullPointerException here.
	 */
	public ServerException( int statusCode, Throwable reason ){
		// 일반 예외에 대한 정보를 출력할 수 있도록 sub 예외 항목을 추출한다.
		super( reason.getClass() + ":" + reason.getMessage() );
		this.statusCode = statusCode;
	}
	
	public int getStatusCode(){
		return statusCode;
	}
}
