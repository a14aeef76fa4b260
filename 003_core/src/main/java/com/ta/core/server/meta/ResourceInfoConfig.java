/*
 * Collects the Resource children of the Resources section into ResourceConfig objects, in document
 * order, for ServerConfigBuilder to turn into resources.
 */
package com.ta.core.server.meta;

import java.util.Iterator;

import org.dom4j.Element;

public class ResourceInfoConfig {
	private final static String ELEM_RESOURCE = "Resource";

	private ResourceConfig[] m_resourceConfig;
	private int m_resourceCount = 0;
	
	public ResourceInfoConfig() {
		// Stays null when the section has no content; getResources then returns null while the
		// count is 0.
		m_resourceConfig = null;
	}
	
	public void build(Element element) throws Exception {
		parseAttributes(element);
		if(element.hasContent()) parseChildren(element);
	}
	
	private void parseAttributes(Element element) throws Exception {
	}

	private void parseChildren(Element parentElement) throws Exception {
		int len = parentElement.elements().size();
		// Sized by all child elements; slots at and past the count stay null, so loops must stop
		// at getResourceCount.
		m_resourceConfig = new ResourceConfig[len];
		Iterator i = parentElement.elementIterator();
		while(i.hasNext()) {
			Element element = (Element) i.next();
			if(ELEM_RESOURCE.equals(element.getName())) {
				m_resourceConfig[m_resourceCount] = new ResourceConfig();
				m_resourceConfig[m_resourceCount].build(element);
				m_resourceCount++;
			}
		}
	}
	
	public int getResourceCount() {
		return m_resourceCount;
	}
	
	public ResourceConfig getResource(int index) {
		return m_resourceConfig[index];
	}
	
	public ResourceConfig[] getResources() {
		return m_resourceConfig;
	}
	
}
