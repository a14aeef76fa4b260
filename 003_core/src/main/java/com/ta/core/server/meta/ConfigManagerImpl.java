/*
 * Holds the loaded server configuration and answers lookups from it. Creating an instance
 * registers it as the process-wide ServerContext instance. build must succeed before any getter is
 * called, because every getter reads m_config.
 */
package com.ta.core.server.meta;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigManagerImpl implements ConfigManager {

	final private static Log logger = LogFactory.getLog(ConfigManagerImpl.class);
	
	private ServerConfig m_config;
	
	public ConfigManagerImpl() {
		// Registration happens here, so constructing a second instance replaces the first one in
		// ServerContext.
		ServerContext.instance(this);
	}
	
	public synchronized void build(File configFile) throws Exception {
		if(logger.isDebugEnabled()) logger.debug("설정정보를 생성합니다. 설정정보파일 : " + configFile.getName());
		// The new config is published only after buildConfig returns, so a failing parse leaves
		// the previous config in place.
		ServerConfig config = new ServerConfig();
		config.buildConfig(configFile);
		m_config = config;
	}
	
	public synchronized void destroy() {
		if (logger.isDebugEnabled()) logger.debug("설정정보를 소멸합니다.");
		// Empties the maps but keeps m_config, so later service and resource lookups find nothing
		// while getInstanceId still answers.
		m_config.destroyConfig();
	}

	public String getInstanceId() {
		return m_config.getInstanceId();
	}

	public ServiceContext getService(String serviceName) {
		return m_config.getServiceContextByName(serviceName);
	}

	/**
	 * Returns a new list on each call, in file order. Returns null instead of throwing if reading
	 * the map fails.
	 */
	public List<ServiceContext> getServiceList() {
		List<ServiceContext> list = new ArrayList<ServiceContext>();
		try {
			Map<String, ServiceContext> services = m_config.getServiceContexts();
			Iterator<String> iter = services.keySet().iterator();
			ServiceContext ctx;
			while(iter.hasNext()) {
				ctx = services.get(iter.next());
				list.add(ctx);
			}
			return list;
		} catch(Exception e) {
			logger.error("서비스 리스트를 가져오던 중 에러가 발생하였습니다.", e);
			return null;
		}
	}

	/**
	 * Returns the live map held by ServerConfig, not a copy.
	 */
	public Map getResources() {
		return m_config.getResourceContexts();
	}

	public ResourceContext getResource(String name) {
		return m_config.getResourceContextByName(name);
	}

}
