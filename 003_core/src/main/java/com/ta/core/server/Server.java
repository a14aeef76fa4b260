package com.ta.core.server;

import com.ta.core.server.meta.ServiceContext;

import java.util.List;

/**
 * 하나의 서버를 구현한다.
 */
public interface Server {
	
	/**
	 * 서버의 호스트명을 설정한다.
	 * @param hostName
	 */
	public void setHostName(String hostName);
	
	/**
	 * 서버의 호스트명을 조회한다.
	 * @return 호스트명
	 */
	public String getHostName();
	
	/**
	 * 서버를 초기화한다.
	 */
	public void init() throws Exception;	
	
	/**
	 * 서버를 기동한다. 
	 */
	public void startup() throws Exception;
	
	/**
	 * 서버를 종료한다.
	 */
	public void shutdown();
	
	/**
	 * 지정한 설정정보에 해당하는 서비스를 추가한다.
	 * 
	 * @param ctx 서비스설정정보
	 * @return 추가된 서비스 핸들러를 넘겨준다. 그렇지 않으면 null을 넘겨준다.
	 */
	public ServiceProxy addService(ServiceContext ctx) throws Exception;
	
	/**
	 * 지정한 <tt>serviceName</tt>에 해당하는 서비스를 돌려준다.
	 * 
	 * @param serviceName 서비스명
	 * @return 지정한 이름에 해당하는 서비스 객체를 돌려준다.
	 */
	public ServiceProxy getService(String serviceName);
	
	/**
	 * 지정한 <tt>serviceName</tt>에 해당하는 서비스를 제거한다.
	 * 
	 * @param serviceName 서비스명
	 */
	public void removeService(String serviceName);
	
	/**
	 * 지정한 <tt>serviceName</tt>에 해당하는 서비스를 완전 종료한다.
	 * 
	 * @param serviceName 서비스명
	 */
	public void killService(String serviceName);
	
	/**
	 * 서버에 등록된 서비스명을 List로 저장해서 리턴한다.
	 * @return
	 */
	public List<String> getServiceNames();
	
	/**
	 * 서버의 조상 클래스로더를 설정한다.
	 * @param loader
	 */
	public void setParentClassLoader(ClassLoader loader);
}
