package com.sytadex.exc20.api.exception;

/**
 * Open Platform 호출 실패: 연결 실패, 응답 해석 실패, 또는 "resCd-resMsg" 형태의 플랫폼 오류.
 * Unchecked: SytadexManager 의 여러 public 메서드가 선언 없이 던진다.
 */
public class SytadexException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SytadexException(String message) {
		super(message);
	}

	public SytadexException(String message, Throwable cause) {
		super(message, cause);
	}
}
