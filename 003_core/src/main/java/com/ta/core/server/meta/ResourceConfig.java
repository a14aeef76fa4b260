/*
 * Parses one Resource element into a required name plus an optional path and description, each
 * read from the attribute of that name.
 */
package com.ta.core.server.meta;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class ResourceConfig {
	
	private final static String ATTR_DESCRIPTION = "description";
	private final static String ATTR_NAME = "name";
	private final static String ATTR_TYPE = "path";
	
	private String m_description;
	private String m_name;
	private String m_path;

	public void build(Element element) throws Exception {
		parseAttributes(element);
		if(element.hasContent()) parseChildren(element);
	}

	private void parseChildren(Element parentElement) throws Exception {
	}
	
	private void parseAttributes(Element element) throws Exception {
		m_name = element.attributeValue(ATTR_NAME);
		if(StringUtils.isBlank(m_name)) throw new Exception("리소스명이 정의되어있지 않은 항목이 있습니다. 설정정보를 확인하여 주십시오.");
		// The path is read unchecked; ServerConfigBuilder later opens it as a properties file, so
		// problems with it surface there.
		m_path = element.attributeValue(ATTR_TYPE);
		m_description = element.attributeValue(ATTR_DESCRIPTION);
	}

	public String getName() {
		return m_name;
	}

	public String getDescription() {
		return m_description;
	}

	public String getPath() {
		return m_path;
	}
}
