/*
 * Parses one RefParam element: its required name, its optional type and the Attr children under
 * it, each built and validated by RefParamAttrConfig.
 */
package com.ta.core.server.meta;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class RefParamConfig {
	private final static String ELEM_ATTR = "Attr";
	
	private final static String ATTR_NAME = "name";
	private final static String ATTR_TYPE = "type";
	
	private String m_name;
	private String m_type;
	private RefParamAttrConfig[] m_refParamAttrConfig;
	private int m_refParamAttrCount;
	
	public void build(Element element) throws Exception {
		parseAttributes(element);
		if (element.hasContent())
			parseChildren(element);
	}

	private void parseChildren(Element parentElement) throws Exception {
		int len = parentElement.elements().size();
		// The array is sized by every child element, so slots from the count onward stay null. For
		// example, two Attr children plus one other element give length 3 and count 2. With no
		// content the array stays null.
		m_refParamAttrConfig = new RefParamAttrConfig[len];

		Iterator i = parentElement.elementIterator();
		while (i.hasNext()) {
			Element element = (Element) i.next();
			// Matched ignoring case, unlike the RefParam and Resource element names, which must
			// match exactly.
			if (ELEM_ATTR.equalsIgnoreCase(element.getName())) {
				m_refParamAttrConfig[m_refParamAttrCount] = new RefParamAttrConfig(this);
				m_refParamAttrConfig[m_refParamAttrCount].build(element);
				m_refParamAttrCount++;
			}
		}
	}

	private void parseAttributes(Element element) throws Exception {
		m_name = element.attributeValue(ATTR_NAME);
		if (StringUtils.isBlank(m_name)) {
			throw new Exception("속성명이 정의되어있지 않은 항목이 있습니다. 설정정보를 확인하여 주십시오.");
		}
		// Not checked, so type may be null.
		m_type = element.attributeValue(ATTR_TYPE);
	}

	public String getName() {
		return m_name;
	}

	public String getType() {
		return m_type;
	}
	
	public int getRefParamAttrCount() {
		return m_refParamAttrCount;
	}
	
	public RefParamAttrConfig[] getRefParamAttrs() {
		return m_refParamAttrConfig;
	}
	
}
