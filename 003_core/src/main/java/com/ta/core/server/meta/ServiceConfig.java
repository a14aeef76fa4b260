package com.ta.core.server.meta;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/**
 * <p>
 * 서비스클래스에 대한 설정 정보를 저장한다.
 * </p>
 */
public class ServiceConfig {

	private static final String ELEM_PARAM = "Param"; // 서비스파라미터정보에 대한 엘리먼트명
	private static final String ELEM_REF_PARAMS = "RefParams"; // 레퍼런스파라미터정보에 대한 엘리먼트명
	private static final String ATTR_NAME = "name"; // 서비스명에 대한 속성명
	private static final String ATTR_CLASS = "class"; // 서비스의 클래스명에 대한 속성명

	private String m_name; // 서비스명
	private String m_clazz; // 서비스의 클래스명
	private ServiceParamConfig[] m_serviceParamConfig; // 서비스파라미터설정정보
	private int m_serviceParamCount;
	private RefParamInfoConfig m_refParamInfoConfig; // 레퍼런스파라미터정보
	
	/**
	 * 서비스설정정보 객체를 초기화한다.
	 * 
	 * @param element Service 엘리먼트 객체
	 */
	public void build(Element element) throws Exception {

		// 엘리먼트의 속성정보를 파싱한다.
		parseAttributes(element);

		// 하위 엘리먼트가 존재할 경우 하위 엘리먼트정보를 파싱한다.
		if (element.hasContent()) parseChildren(element);
	}

	/**
	 * 서비스파라미터정보설정객체,레퍼런스파라미터정보설정객체를 초기화한다.
	 * 
	 * @param element Service 엘리먼트 객체
	 */
	@SuppressWarnings("unchecked")
	private void parseChildren(Element element) throws Exception {

		// 파라미터 하위 엘리먼트최대 개수를 토대로 설정객체배열을 생성한다.
		int len = element.elements(ELEM_PARAM).size();
		// The array is sized by the number of Param children, so every slot is filled in document
		// order. It stays null when the Service element has no content, and getServiceParams then
		// returns null.
		m_serviceParamConfig = new ServiceParamConfig[len];

		// 엘리먼트에 대한 반복자에 대하여
		Iterator<Element> iterator = element.elementIterator(ELEM_PARAM);
		while (iterator.hasNext()) {
			Element element_param1 = iterator.next();

			// <Param>엘리먼트에 대한 
			// 서비스파라미터설정객체를 초기화한다.
			if (ELEM_PARAM.equalsIgnoreCase(element_param1.getName())) {
				// Attributes were parsed first, so the service name already exists when a
				// parameter puts it in its own error message.
				m_serviceParamConfig[m_serviceParamCount] = new ServiceParamConfig(this);
				m_serviceParamConfig[m_serviceParamCount].build(element_param1);

				m_serviceParamCount++;
			}
		}

		// <RefParams>엘리먼트에 대한 
		// 레퍼런스파라미터정보설정객체를 초기화한다.
		Element element_refParams = element.element(ELEM_REF_PARAMS);
		// Only the first RefParams child is read. Without one, the reference config stays null
		// unless it is later set through setRefParamInfoConfig.
		if (element_refParams != null) {
			m_refParamInfoConfig = new RefParamInfoConfig();
			m_refParamInfoConfig.build(element_refParams);
		}
	}

	/**
	 * 서비스설정속성정보를 초기화한다.
	 * 
	 * @param element Service 엘리먼트 객체
	 */
	private void parseAttributes(Element element) throws Exception {

		// Name and class are both required. A missing or whitespace-only attribute stops the build
		// with an exception.
		m_name = element.attributeValue(ATTR_NAME);
		if (StringUtils.isBlank(m_name)) {
			throw new Exception("서비스명이 정의되어있지 않은 항목이 있습니다. " +
			 "설정정보를 확인하여 주십시오.");
		}

		m_clazz = element.attributeValue(ATTR_CLASS);
		if (StringUtils.isBlank(m_clazz)) {
			throw new Exception("서비스[" + m_name + "]의 클래스가 정의되어있지 않습니다. " +
			 "설정정보를 확인하여 주십시오.");
		}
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
	 * 서비스의 클래스명을 반환한다.
	 * 
	 * @return 서비스의 클래스명
	 */
	public String getClazz() {
		return m_clazz;
	}
	
	/**
	 * 서비스파라미터 정보 개수를 반환한다.
	 * 
	 * @return 개수
	 */
	public int getServiceParamCount() {
		return m_serviceParamCount;
	}

	/**
	 * 서비스파라미터 정보들을 반환한다.
	 * 
	 * @return 서비스파라미터 설정 정보 배열
	 */
	public ServiceParamConfig[] getServiceParams() {
		return m_serviceParamConfig;
	}

	/**
	 * 레퍼런스 파라미터 설정 정보를 반환한다.
	 * 
	 * @return 레퍼런스 파라미터 설정 정보
	 */
	public RefParamInfoConfig getRefParamInfoConfig() {
		return m_refParamInfoConfig;
	}

	/**
	 * 레퍼런스 파라미터 설정 정보를 입력한다.
 	 * 
	 * @param refParamInfoConfig 레퍼런스 파라미터 설정 정보
	 */
	public void setRefParamInfoConfig(RefParamInfoConfig refParamInfoConfig) {
		this.m_refParamInfoConfig = refParamInfoConfig;
	}
}
