package com.ta.core.server.meta;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/**
 * <p>
 * 서비스파라미터정보에 대한 설정정보를 관리한다.
 * </p>
 */
public class ServiceParamConfig {

	private static final String ELEM_REF = "Ref"; // Ref엘리먼트명
	private static final String ELEM_VALUE = "Value"; // Value엘리먼트명
	private static final String ATTR_NAME = "name";	// 파라미터명에 대한 속성명
	private static final String ATTR_VALUE = "value"; // 파라미터값에 대한 속성명

	private ServiceConfig m_parent; // 부모서비스
	private String m_name; // 서비스별 파라미터명
	private String m_value; // 서비스별 파라미터값
	private boolean m_isRef = false; // 레퍼런스 여부

	/**
	 * 부모서비스로 설정객체를 초기화한다.
	 * 
	 * @param parent 부모서비스
	 */
	public ServiceParamConfig(ServiceConfig parent) {
		m_parent = parent;
	}

	/**
	 * 속성정보와 하위 엘리먼트를 파싱한다.
	 * 
	 * @param element Param 엘리먼트 객체
	 */
	public void build(Element element) throws Exception {

		// 엘리먼트의 속성정보를 파싱한다.
		parseAttributes(element);

		// 하위 엘리먼트가 존재할 경우 하위 엘리먼트정보를 파싱한다.
		if (element.hasContent()) parseChildren(element);
	}

	/**
	 * Ref와 Value 하위 엘리먼트을 파싱한다.
	 * 
	 * @param element Param 엘리먼트 객체
	 */
	@SuppressWarnings("unchecked")
	private void parseChildren(Element element) throws Exception {

		// 엘리먼트에 대한 반복자에 대하여
		for (Iterator<?> iterator = element.elementIterator();
			iterator.hasNext();) {

			// Children are read in document order, and each Ref or Value overwrites the previous
			// one. The last such child therefore decides both the value and the reference flag.
			// Children with other names are ignored.
			Element element_child = (Element) iterator.next();

			// [Ref] 엘리먼트인 경우
			// 레퍼런스 여부를 true로 지정한후
			// name 속성값을 값으로 지정한다.
	 		if (ELEM_REF.equals(element_child.getName())) {
				// For Ref, the value is the child's name attribute, not its text.
				m_isRef = true;
				m_value = element_child.attributeValue(ATTR_NAME);
			} else if (ELEM_VALUE.equals(element_child.getName())) {

				m_isRef = false;

				// [Value] 엘리먼트인 경우
				// 텍스트값을 값으로 지정한다.
				m_value = element_child.getText();
			}
		}
	}

	/**
	 * 속성정보를 파싱한다.
	 * 
	 * @param element Param 엘리먼트 객체
	 */
	private void parseAttributes(Element element) throws Exception {
		m_name = element.attributeValue(ATTR_NAME);		
		// The parent passed to the constructor must not be null, because this message includes the
		// parent service's name.
		if (StringUtils.isBlank(m_name)) {
			throw new Exception("서비스[" +
			 m_parent.getName() + "]의 파라미터중 이름이 정의되어있지 않은 항목이 있습니다. " +
			 "설정정보를 확인하여 주십시오.");
		}

		// This is only a starting value. build parses children afterwards, so a Ref or Value child
		// replaces it. It stays null when neither the attribute nor a child gives one.
		m_value = element.attributeValue(ATTR_VALUE);
	}

	/**
	 * 파라미터 명을 반환한다.
	 * 
	 * @return 파라미터 명
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * 파라미터값을 반환한다.
	 * 
	 * @return 파라미터값
	 */
	public String getValue() {
		return m_value;
	}

	/**
	 * 레퍼런스 여부를 확인한다.
	 * 
	 * @return 레퍼런스 여부값
	 */
	public boolean isRef() {
		return m_isRef;
	}
}
