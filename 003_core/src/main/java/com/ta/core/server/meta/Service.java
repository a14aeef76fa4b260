/*
 * A bean that ServerConfig.createService fills through its setters before wrapping it in a
 * ServiceContext. It holds the service name, the class name, its params by name and its reference
 * params by name.
 */
package com.ta.core.server.meta;

import java.util.Map;

public class Service {
	private String m_name;
	private String m_clazz;
	private Map<String, ServiceParam> m_params;
	/**
	 * Null when the configuration has no reference-parameter section for this service.
	 */
	private Map<String, RefParam> m_refParams;

	public String getClazz() {
		return m_clazz;
	}

	public void setClazz(String clazz) {
		m_clazz = clazz;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public Map<String, ServiceParam> getParams() {
		return m_params;
	}

	public void setParams(Map<String, ServiceParam> params) {
		m_params = params;
	}

	public Map<String, RefParam> getRefParams() {
		return m_refParams;
	}

	public void setRefParams(Map<String, RefParam> refParams) {
		m_refParams = refParams;
	}

}
