package com.ta.ti.core.transform.config;

/**
 * One element of a group. The property names the key or bean property that receives its value.
 */
public abstract class AbstractElement {

	private final Content content;
	private final String name;
	private final String property;

	protected AbstractElement(Content content, String name, String property) {
		this.content = content;
		this.name = name;
		this.property = property;
	}

	public Content getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getProperty() {
		return property;
	}
}
