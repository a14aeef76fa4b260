package com.ta.core.server.meta;

/**
 * <p>
 * 서비스 파라미터정보에 대한 설정 정보를 저장한다.
 * </p>
 */
public class ServiceParam {
	/**
	 * Fields are set only in the constructor and there are no setters, so an instance never
	 * changes after creation.
	 */
	private String m_name; // 파라미터명
	private String m_value; // 파라미터값
	private boolean m_isRef; // 레퍼런스 여부

	/**
	 * 파라미터명, 파라미터값, 레퍼런스 여부 정보로 설정객체를 초기화한다.
	 * 
	 * @param name 파라미터명
	 * @param value 파라미터값
	 * @param isRef 레퍼런스여부
	 */
	public ServiceParam(String name, String value, boolean isRef) {
		m_name = name;
		m_value = value;
		m_isRef = isRef;
	}

	/**
	 * 파라미터명을 반환한다.
	 * 
	 * @return 파라미터명
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * 파라미터 값을 반환한다.
	 * 
	 * @return 파라미터 값
	 */
	public String getValue() {
		return m_value;
	}

	/**
	 * 레퍼런스 여부를 반환한다.
	 * 
	 * @return 레퍼런스 여부값
	 */
	public boolean isRef() {
		return m_isRef;
	}
}
