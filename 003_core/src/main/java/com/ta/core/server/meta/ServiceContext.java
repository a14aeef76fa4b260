package com.ta.core.server.meta;

import java.util.Map;

/**
 * <p>
 * 서비스설정정보에 대한 정보이다.
 * </p>
 */
public class ServiceContext {
	private String m_name;
	private String m_clazz; // 서비스클래스명
	private Map<String, ServiceParam> m_params; // 서비스 파라미터
	private Map<String, RefParam> m_refParams;	// 레퍼런스 파라미터 	

	/**
	 * 서비스설정정보 객체를 초기화한다.
	 * 
	 * @param service 서비스정보설정객체
	 */
	public ServiceContext(Service service) {
		// Values are read from the Service once, at construction, so later reassignments inside
		// the Service are not seen here.
		m_name = service.getName();
		m_clazz = service.getClazz();
		m_params = service.getParams();
		m_refParams = service.getRefParams();
	}

	/**
	 * 서비스클래스명을 반환한다.
	 * 
	 * @return 서비스클래스명
	 */
	public String getClazz() {
		return m_clazz;
	}

	/**
	 * 서비스명을 반환한다.
	 * 
	 * @return 서비스명
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * 서비스 파라미터맵을 반환한다.
	 * 
	 * @return 서비스 파라미터맵
	 */
	public Map getParams() {
		return m_params;
	}

	/**
	 * 키에 매핑되어있는 서비스 파라미터를 리턴한다.
	 * 
	 * @param key Key
	 * @return 서비스 파라미터
	 */
	public ServiceParam getParam(String key) {
		// Returns null for a key with no parameter. If the Service supplied no map, this throws
		// NullPointerException.
		return m_params.get(key);
	}
	
	/**
	 * 레퍼런스 파라미터 맵을 리턴한다.	 
	 * 
	 * @return 레퍼런스 파라미터 맵
	 */
	public Map getRefParams() {
		return m_refParams;
	}
	
	/**
	 * 키에 매핑되어있는 레퍼런스 파라미터를 리턴한다.
	 * 
	 * @param key Key
	 * @return 레퍼런스 파라미터
	 */
	public RefParam getRefParam(String key) {
		return m_refParams.get(key);
	}
}
