/*
 * Read-only view of one resource: its name, description, path and loaded bundle, taken from a
 * Resource when constructed. ServerConfig builds one per created resource and registers it by
 * name.
 */
package com.ta.core.server.meta;

import java.util.ResourceBundle;

public class ResourceContext {

	private String m_name;
	private String m_description;
	private String m_path;
	private ResourceBundle m_resourceBundle;
	
	public ResourceContext(Resource resource) {
		m_name = resource.getName();
		m_description = resource.getDescription();		
		m_path = resource.getPath();
		m_resourceBundle = resource.getResourceBundle();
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

	public ResourceBundle getResourceBundle() {
		return m_resourceBundle;
	}

}
