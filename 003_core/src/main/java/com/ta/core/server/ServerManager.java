package com.ta.core.server;

import com.ta.core.server.meta.ServiceContext;

import java.util.List;

/**
 * 서버 인스턴스에 대한 시작, 정지 등의 요청을 처리하는 Server Manager 클래스
 */
public class ServerManager {

	/**
	 * This is set once, by the ServerImpl constructor. Every other method here dereferences it, so
	 * calling them earlier throws NullPointerException.
	 */
	private static Server m_instance = null;
	
	public static Server instance() {
		return m_instance;
	}
	
	/**
	 * ServerImpl.java의 생성자에서만 호출하도록 내부용 API로 예약한 API
	 */
	static Server instance(Server serverManager) {
		// Only one Server can be registered per loading of this class.
		if( instance() != null ) {
			throw new RuntimeException("서버 인스턴스가 이미 로딩되어있습니다.");
		}
		m_instance = serverManager;
		return m_instance;
	}
	
	/**
	 * 서버의 호스트명을 설정한다.
	 * @param hostName
	 */
	public static void setHostName(String hostName) {
		m_instance.setHostName(hostName);
	}
	
	/**
	 * 서버의 호스트명을 조회한다.
	 * @return 호스트명
	 */
	public static String getHostName() {
		return m_instance.getHostName();
	}
	
	/**
	 * 서버의 조상 클래스로더를 설정한다.
	 * @param loader
	 */
	public static void setParentClassLoader(ClassLoader loader) {
		m_instance.setParentClassLoader(loader);
	}
	
	/**
	 * 서버를 초기화한다.
	 */
	public static void init() throws Exception {
		try {
			m_instance.init();
		} catch ( Exception e ) {
			// 초기화 중 문제가 발생하면 기생성된 부분들을 삭제하고 예외를 다시 던진다.
			shutdown();
			throw e;
		}
	}
	
	/**
	 * All services are removed, the configuration is rebuilt, and then every configured service is
	 * added again.
	 */
	public static void restart() throws Exception {
		shutdown();
		init();
		startup();
	}
	
	/**
	 * 서버를 기동한다. 
	 */
	public static void startup() throws Exception {
		m_instance.startup();
	}
	
	/**
	 * 서버를 종료한다.
	 */
	public static void shutdown() {
		m_instance.shutdown();
	}
	
	/**
	 * 지정한 설정정보에 해당하는 서비스를 추가한다.
	 * 
	 * @param ctx 서비스설정정보
	 * @return 추가된 서비스 핸들러를 넘겨준다. 그렇지 않으면 null을 넘겨준다.
	 */
	public static ServiceProxy  addService(ServiceContext ctx) throws Exception {
		return m_instance.addService(ctx);
	}
	
	/**
	 * 지정한 <tt>serviceName</tt>에 해당하는 서비스를 제거한다.
	 * 
	 * @param serviceName 서비스명
	 */
	public static void removeService(String serviceName) {
		m_instance.removeService(serviceName);
	}
	
	/**
	 * 지정한 <tt>serviceName</tt>에 해당하는 서비스를 완전 종료한다.
	 * 
	 * @param serviceName 서비스명
	 */
	public static void killService(String serviceName) {
		m_instance.killService(serviceName);
	}
	
	/**
	 * 서버에 등록된 서비스명을 List로 저장해서 리턴한다.
	 * @return
	 */
	public static List<String> getServiceNames() {
		return m_instance.getServiceNames();
	}
	
	/**
	 * 지정한 <tt>serviceName</tt>에 해당하는 서비스를 돌려준다.
	 * 
	 * @param serviceName 서비스명
	 * @return 지정한 이름에 해당하는 서비스 객체를 돌려준다.
	 */
	public static ServiceProxy getService(String serviceName) {
		return m_instance.getService(serviceName);
	}
}
