package com.ta.core.server.meta;

import java.util.List;
import java.util.Map;

/**
 * Static access point to the most recently registered ConfigManager. Every accessor throws
 * NullPointerException if none has been registered yet.
 */
public class ServerContext {
	
	private static ConfigManager instance;
	
	/**
	 * ConfigManagerImpl calls this from its constructor, and a later registration replaces the
	 * earlier one.
	 */
	public static void instance(ConfigManager instance) {
		ServerContext.instance = instance;
	}
	
	public static ConfigManager instance() {
		return instance;
	}
	
	/**
	 * Instance 명을 가져온다.
	 */
	public static String getInstanceId() {
		return instance.getInstanceId();
	}
	
	/**
	 * 서비스의 리스트를 가져온다.
	 */
	public static List<ServiceContext> getSerivceList() {
		return instance.getServiceList();
	}

	/**
	 * 자원파일의 Bundle을 가져온다.
	 */
	public static Map getResources() {
		return instance.getResources();
	}

	/**
	 * 자원파일의 Bundle을 가져온다.
	 * 
	 * @param name
	 *            업무명
	 * @return ResourceContext
	 */
	public static ResourceContext getResource(String name) {
		return instance.getResource(name);
	}

	/**
	 * 업무별 서비스명을 가져온다.
	 * 
	 * @param serviceName
	 *            서비스명
	 * @return ServiceContext
	 */
	public static ServiceContext getSerivce(String serviceName) {
		return instance.getService(serviceName);
	}
	
}
