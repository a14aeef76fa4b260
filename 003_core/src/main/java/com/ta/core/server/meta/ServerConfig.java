/*
 * Holds one parsed server configuration as named resource contexts, named service contexts and the
 * instance id. buildConfig hands this object to a ServerConfigBuilder, which parses the file and
 * calls back createResource and createService for each entry. Those methods wrap the values and
 * register the resulting contexts by name; when a name repeats, the first context is kept.
 */
package com.ta.core.server.meta;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerConfig {
	
	final private static Log logger = LogFactory.getLog(ServerConfig.class);

	/**
	 * A plain HashMap, so resources come back in no defined order.
	 */
	private Map<String, ResourceContext> m_resourceContexts = new HashMap<String, ResourceContext>();
	
	// Keeps the order of server.xml, in which the services start.
	private Map<String, ServiceContext> m_serviceContexts = new LinkedHashMap<String, ServiceContext>();
	
	private String m_instanceId;
	
	public ServerConfig() {}
	
	public void buildConfig(File configFile) throws Exception {
		ServerConfigBuilder builder = new ServerConfigBuilder(this);
		builder.parseServerConfig(configFile);
		builder.build();
	}
	
	/**
	 * Only the two maps are emptied; the instance id is kept.
	 */
	public void destroyConfig() {
		m_resourceContexts.clear();
		m_serviceContexts.clear();
	}
	
	
	public Resource createResource(
			String name
			, String description
			, String path
			, ResourceBundle resourceBundle
			) {
		Resource resource = new Resource();
		resource.setName(name);
		resource.setDescription(description);
		resource.setPath(path);
		resource.setResourceBundle(resourceBundle);
		
		ResourceContext resourceContext = new ResourceContext(resource);
		addResourceContext(resourceContext);
		return resource;
	}
	
	public Service createService(
			String name
			, String clazz
			, Map params
			, Map refParams
			) {
		Service service = new Service();
		service.setName(name);
		service.setClazz(clazz);
		service.setParams(params);
		service.setRefParams(refParams);

		ServiceContext serviceContext = new ServiceContext(service);
		addServiceContext(serviceContext);
		return service;
	}
	
	private void addResourceContext(ResourceContext resourceContext) {
		String name = resourceContext.getName();
		// On a duplicate, the first context stays and the new one is dropped with a warning. For
		// example, a second resource named msg only logs, yet createResource still returns the new
		// Resource object for it.
		if(m_resourceContexts.containsKey(name)) {
			logger.warn("리소스[" + name + "]는 이미 생성되어있습니다.");
			return;
		}
		m_resourceContexts.put(name, resourceContext);
	}
	
	private void addServiceContext(ServiceContext serviceContext) {
		String name = serviceContext.getName();
		if(m_serviceContexts.containsKey(name)) {
			logger.warn("서비스[" + name + "]는 이미 생성되어있습니다.");
			return;
		}
		m_serviceContexts.put(name, serviceContext);
	}
	
	public ResourceContext getResourceContextByName(String name) {
		return m_resourceContexts.get(name);
	}
	
	public ServiceContext getServiceContextByName(String name) {
		return m_serviceContexts.get(name);
	}
	
	/**
	 * Both map getters hand out the live maps, so changes made by callers affect later lookups.
	 */
	public Map getResourceContexts() {
		return m_resourceContexts;
	}
	
	public Map<String, ServiceContext> getServiceContexts() {
		return m_serviceContexts;
	}

	public String getInstanceId() {
		return m_instanceId;
	}

	public void setInstanceId(String instanceId) {
		m_instanceId = instanceId;
	}

}
