/*
 * Parses one Attr element under a reference parameter and requires non-blank name and value
 * attributes. The parent is kept only to name it in error messages.
 */
package com.ta.core.server.meta;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class RefParamAttrConfig {
	private final static String ATTR_NAME = "name";
	private final static String ATTR_VALUE = "value";

	private RefParamConfig m_parent;

	private String m_name;
	private String m_value;

	public RefParamAttrConfig(RefParamConfig parent) {
		m_parent = parent;
	}

	public void build(Element element) throws Exception {
		parseAttributes(element);
		if (element.hasContent())
			parseChildren(element);
	}

	private void parseChildren(Element parentElement) throws Exception {
	}

	private void parseAttributes(Element element) throws Exception {
		m_name = element.attributeValue(ATTR_NAME);
		// isBlank treats null, empty and whitespace-only as missing, so an absent attribute throws
		// the same way as an empty one.
		if (StringUtils.isBlank(m_name)) {
			throw new Exception("참조파라메터[" + m_parent.getName() + "]의 속성중 이름이 정의되어있지 않은 항목이 있습니다. 설정정보를 확인하여 주십시오.");
		}
		
		// The value is checked after the name, so a missing name is reported first.
		m_value = element.attributeValue(ATTR_VALUE);
		if (StringUtils.isBlank(m_value)) {
			throw new Exception("참조파라메터[" + m_parent.getName() + "]의 속성[" + m_name + "]의 값이 정의되어있지 않습니다. 설정정보를 확인하여 주십시오.");
		}
	}

	public String getName() {
		return m_name;
	}

	public String getValue() {
		return m_value;
	}
}
