/*
 * Holds one reference parameter of a service: its name, a type that may be null, and a map of
 * attribute names to values.
 */
package com.ta.core.server.meta;

import java.util.Map;

public class RefParam {
	
	private String m_name;
	private String m_type;
	private Map m_attrs;
	
	public RefParam(String name, String type, Map attrs) {
		m_name = name;
		m_type = type;
		m_attrs = attrs;
	}

	public Map getAttrs() {
		return m_attrs;
	}

	public String getName() {
		return m_name;
	}

	public String getType() {
		return m_type;
	}

}
