/*
 * Contract for the server configuration holder: build loads a config file, then lookups return the
 * instance id, services and resources until destroy.
 */
package com.ta.core.server.meta;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ConfigManager {
	public void build(File path) throws Exception;
	public void destroy();
	public String getInstanceId();
	public ServiceContext getService(String serviceName);
	public List<ServiceContext> getServiceList();
	public Map<String, ResourceContext> getResources();
	public ResourceContext getResource(String name);
}
