/*
 * Collects the RefParam children of a service's reference-parameter section into RefParamConfig
 * objects, in document order.
 */
package com.ta.core.server.meta;

import java.util.Iterator;

import org.dom4j.Element;

public class RefParamInfoConfig {

	private final static String ELEM_REF_PARAM = "RefParam";

	private RefParamConfig[] m_refParamConfig;
	private int m_refParamCount;

	public void build(Element element) throws Exception {
		parseAttributes(element);

		if (element.hasContent()) {
			parseChildren(element);
		}
	}

	private void parseAttributes(Element element) throws Exception {

	}

	private void parseChildren(Element parentElement) throws Exception {
		int len = parentElement.elements().size();
		// The array holds a slot for every child element, but only RefParam ones are filled, so
		// read it only up to getRefParamCount. It stays null when the element has no content.
		m_refParamConfig = new RefParamConfig[len];

		Iterator i = parentElement.elementIterator();
		while (i.hasNext()) {
			Element element = (Element) i.next();
			if (ELEM_REF_PARAM.equals(element.getName())) {
				m_refParamConfig[m_refParamCount] = new RefParamConfig();
				m_refParamConfig[m_refParamCount].build(element);
				m_refParamCount++;
			}
		}
	}

	public int getRefParamCount() {
		return m_refParamCount;
	}

	public RefParamConfig getRefParam(int index) {
		// The index must be below the array length; slots at or past the count are null.
		return m_refParamConfig[index];
	}
	
	public RefParamConfig[] getRefParams() {
		return m_refParamConfig;
	}
}
