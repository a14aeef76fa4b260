/*
 * Carries a resource's name, description, path and resource bundle, with no checks on any of them.
 * Each setter keeps the reference it is given, null included.
 */
package com.ta.core.server.meta;

import java.util.ResourceBundle;

/**
 * Plain holder filled by ServerConfig.createResource and copied into a ResourceContext.
 */
public class Resource {
	private String m_name;
	private String m_description;
	private String m_path;
	/**
	 * The bundle is kept by reference, so every reader of this holder shares one instance.
	 */
	private ResourceBundle m_resourceBundle;

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description;
	}

	public String getPath() {
		return m_path;
	}

	public void setPath(String path) {
		m_path = path;
	}

	public ResourceBundle getResourceBundle() {
		return m_resourceBundle;
	}

	public void setResourceBundle(ResourceBundle resourceBundle) {
		m_resourceBundle = resourceBundle;
	}
}
