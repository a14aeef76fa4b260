package com.ta.core.transform.xml;

/**
 * One child element of an XML Transform layout, with the type codes 1 to 7 of the stream layout.
 * The XML form has no length.
 */
public class ElementInfo extends com.ta.core.transform.stream.ElementInfo {

	public ElementInfo(String name, int type) {
		super(name, 0, type);
	}

	/** Repeated child elements (type 7), each read or written through clazz. */
	public ElementInfo(String name, Class clazz) {
		super(name, 0, clazz, 0);
	}
}
