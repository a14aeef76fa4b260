package com.ta.ti.core.transform.config;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * A group: its id, its elements in byte order, and the class of the object that receives their
 * values (a HashMap when no class is set).
 */
public class GroupConfiguration {

	private final String id;
	private final String beanClass;
	private final List<AbstractElement> elements;

	public GroupConfiguration(String id, String beanClass, List<AbstractElement> elements) {
		this.id = id;
		this.beanClass = beanClass;
		this.elements = elements;
	}

	public String getId() {
		return id;
	}

	public Object createBeans() throws Exception {
		if (StringUtils.isEmpty(beanClass)) return new HashMap<String, Object>();
		return Class.forName(beanClass).newInstance();
	}

	public List<AbstractElement> getElements() {
		return elements;
	}

	/** The element of this name, or null. */
	public AbstractElement getElement(String name) {
		for (AbstractElement element : elements) {
			if (element.getName().equals(name)) return element;
		}
		return null;
	}
}
