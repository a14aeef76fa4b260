package com.ta.core.server;

import com.ta.core.server.meta.ConfigManager;
import com.ta.core.server.meta.ConfigManagerImpl;
import com.ta.core.server.meta.ServerContext;
import com.ta.core.server.meta.ServiceContext;
import com.ta.core.server.property.PropertyConfigurator;
import com.ta.core.service.policy.PolicyConfigurator;
import com.ta.core.service.policy.PolicyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 서버의 다중 서비스관련 인스턴스 생성, 삭제, 기동, 종료 등 전반적인 관리를 담당한다.
 * 
 */
public class ServerImpl implements Server {
	private static final Log logger = LogFactory.getLog(ServerImpl.class);
	
	/**
	 * 서버설정파일
	 */
	public static final String SERVER_XML_CONFIGURATION = "conf/server.xml";
	
	/**
	 * 서비스의 환경설정값을 가지고 있는 서버properties 설정파일
	 */
	public static final String SERVER_PROPERTY_CONFIGURATION = "conf/config.properties";
	
	/**
	 * 여러 서비스들의 서비스명을 키로 가지며 정보를 담는 저장소 객체.
	 */
	private Map<String,ServiceProxy> services = new Hashtable<String, ServiceProxy>();
	
	/**
	 * 서버의 호스트명
	 */
	private String hostName;
	
	/**
	 * 서버를 안정적으로 종료하기 위해 설정한 종료 모듈(Thread)을 생성한다.
	 */
	private ShutdownHook shutdownHook;
	
	/**
	 * 서비스 클래스를 로딩하는 부모 클래스로더
	 */
	private ClassLoader parentClassLoader;
	
	/**
	 * Registers this object as the single ServerManager instance. Constructing a second ServerImpl
	 * throws RuntimeException.
	 */
	public ServerImpl() throws Exception{
		this.parentClassLoader = ClassLoader.getSystemClassLoader();
		ServerManager.instance(this);
	}
	
	public void setParentClassLoader(ClassLoader loader) {
		this.parentClassLoader = loader;
	}
	
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	public String getHostName() {
		return this.hostName;
	}
	
	@Override
	public void init() throws Exception {
		if( logger.isDebugEnabled() ) logger.debug("환경정보를 로딩합니다.");
		
		// 환경설정을 초기화한다.
		ConfigManager configManager = new ConfigManagerImpl();
		// server.xml is built before config.properties is watched. Both paths are resolved against
		// the server home.
		File xmlFile = Main.defineFile(SERVER_XML_CONFIGURATION);
		configManager.build(xmlFile);
		if( logger.isDebugEnabled() ) logger.debug("환경정보 로딩을 완료하였습니다.");
		
		// 서비스환경설정파일[conf/config.properties]을 초기화한다.
		PropertyConfigurator.configureAndWatch(Main.defineFile(SERVER_PROPERTY_CONFIGURATION));
		if( logger.isDebugEnabled() ) logger.debug("서비스환경설정정보[" + SERVER_PROPERTY_CONFIGURATION +"] 로딩을 완료하였습니다.");
		
		// IP 보안정책[conf/policy.xml]이 있으면 로딩하여 감시한다. 없으면 모든 IP를 허용한다.
		File policyFile = Main.defineFile(PolicyManager.SERVICE_POLICY_CONFIGURATION);
		if( policyFile.exists() ) PolicyConfigurator.configureAndWatch(policyFile);
		
		// ShutdownHook을 정의한다. 서버가 강제종료시 서버종료작업 등을 위해 사용한다. 
		if( shutdownHook != null ) {
			try {
				Runtime.getRuntime().removeShutdownHook(shutdownHook);
			} catch ( Exception e ) { logger.error("Shutdown hook을 해제하는데 실패하였습니다.", e); }
		}
		shutdownHook = new ShutdownHook();
		// The hook runs with the loader that loaded ServerImpl as its context loader.
		shutdownHook.setContextClassLoader(this.getClass().getClassLoader());
		shutdownHook.setDaemon(true);
		// A failed hook registration is only logged, so init still succeeds.
		try {
			Runtime.getRuntime().addShutdownHook(shutdownHook);
			if( logger.isDebugEnabled() ) logger.debug("Shutdown hook을 등록하였습니다.");
		} catch ( Exception e ) { logger.error("Shutdown hook을 등록하는데 실패하였습니다.", e); }
	}
	
	@Override
	public void startup() throws Exception {
		// Services start in ServerContext list order. A failing service is logged and skipped
		// because addService never throws.
		addAllServices();
	}
	
	@Override
	public void shutdown() {
		if( logger.isDebugEnabled() ) logger.debug("서버를 종료합니다.");
		// The loop runs over a copied list of names, so removeService can delete map entries while
		// iterating.
		List<String> serviceNames = getServiceNames();
		Iterator<String> iter = serviceNames.iterator();
		while(iter.hasNext()) {
			String serviceName = (String)iter.next();
			if( logger.isDebugEnabled() ) logger.debug("서비스를 제거합니다. 제거되는 서비스명 : " + serviceName);
			removeService(serviceName);
		}
		if( logger.isDebugEnabled() ) logger.debug("서버를 종료하였습니다.");
	}
	
	/**
	 * 서버에 등록된 모든 서비스들을 서버기동시 설정정보로 기동한다.
	 * @throws Exception 
	 */
	public void addAllServices() throws Exception {
		Iterator<ServiceContext> iter = ServerContext.getSerivceList().iterator();
		while( iter.hasNext() ) {
			ServiceContext serviceContext = (ServiceContext)iter.next();
			addService(serviceContext);
		}
	}
	
	/**
	 * 지정한 설정정보에 해당하는 서비스를 추가한다.
	 * 
	 * @param ctx 서비스 생성에 필요한 설정정보
	 */
	@Override
	public ServiceProxy addService(ServiceContext ctx) {
		// Returns null on any failure. The class is loaded through parentClassLoader and needs a
		// public no-argument constructor.
		ServiceProxy proxy = null;
		try {
			String serviceName = ctx.getName();
			
			// 서비스객체를 생성한다. 
			Service service;
			service = (Service)this.parentClassLoader.loadClass(ctx.getClazz()).newInstance();
			if( logger.isDebugEnabled() ) logger.debug("서비스 "+serviceName+"("+service.getClass().getName()+" "+service.getClass().getClassLoader().toString()+")가 생성되었습니다.");
			
			// 서비스 환경설정을 로딩한다.
			service.setServiceContext(ctx);
			
			// 서비스 프락시를 생성한다.
			proxy = new ServiceProxyImpl(service);
			
			// The proxy is registered before start so that removeService can find and stop it when
			// start fails. A duplicate name stops the earlier proxy before replacing it.
			if( services.containsKey(serviceName) ) removeService(serviceName);
			services.put(serviceName, proxy);

			// 서비스를 기동한다.
			if( proxy.start() ) {
				if( logger.isInfoEnabled() ) {
					logger.info("================================================");
					logger.info(" 서비스["+ctx.getName()+"]가 기동되었습니다.");
					logger.info("================================================");
				}
			} else {
				logger.error(" 서비스["+ctx.getName()+"]를 기동시키지 못하였습니다.");
				removeService(serviceName);
				proxy = null;
			}
		} catch ( Throwable e ) {				
			logger.error(" 서비스["+ctx.getName()+"]를 기동하던 중 예외가 발생하였습니다.", e);
			proxy = null;
		}
		return proxy;
	}
	
	@Override
	public void removeService( String serviceName ){
		try {
			if( logger.isInfoEnabled() ) logger.info("서비스["+ serviceName +"]를 종료합니다."); 
			ServiceProxy proxy = getService(serviceName);
			
			if( proxy != null ){
		       	// 프락시가 정지상태가 아니면 stop()을 호출한다.
		        String state = proxy.getState();
		       	// getState returns null when the call fails or times out. Null is not STOPPED, so
		       	// stop() is still attempted.
		       	if( !Service.STOPPED.equals(state) ) {
		       		proxy.stop();
		       	} 
		        
				// The entry is removed even when stop() returned false.
				services.remove(serviceName);
				if( logger.isInfoEnabled() ) logger.info("서비스["+ serviceName +"]가 종료되었습니다."); 
			}
		} catch ( Exception e ) { 
			logger.error("서비스["+ serviceName +"]를 종료하던 중 에러가 발생하였습니다.", e); 
		}
	}
	
	@Override
	public void killService( String serviceName ){
		// removeService stops the service and drops its entry; kill() then releases the service.
		ServiceProxy proxy = getService(serviceName);
		removeService(serviceName);
		if( proxy != null ) proxy.kill();
		
		// Garbage Collection을 구동한다.
		System.gc();
	}
	
	@Override
	public List<String> getServiceNames() {
		List<String> serviceNames = new ArrayList<String>();
		Iterator<String> iter = services.keySet().iterator();
		while (iter.hasNext()){
			serviceNames.add((String)iter.next());
		}
		
		return serviceNames;
	}
	
	@Override
	public ServiceProxy getService( String serviceName ) {
		return (ServiceProxy)services.get(serviceName);
	}
	
	/**
	 * 서비스 기동중 갑자기 서버가 죽을 경우에 대한 안전한 서버종료처리를 위해 
	 * ShutdownHook를 설정한다.
	 *
	 */
	private class ShutdownHook extends Thread {		
		/**
		 * Defaults to true. Setting -Dshutdown.forceHalt to any value other than "true"
		 * (case-insensitive) turns it off.
		 */
		private boolean forceHalt = true;
		
		public ShutdownHook(){
			super("Shutdown Hook");
			String value = System.getProperty("shutdown.forceHalt", null);
			if (value != null){
				forceHalt = new Boolean(value).booleanValue();
			}
		}
		
		public void run() {
	        if (logger.isInfoEnabled()) {
            	logger.info("================================================");
            	logger.info("              서버를 종료합니다");
            	logger.info("================================================");
	        }
	        
	        // Each service stop can wait up to 20 seconds before it is given up.
	        shutdown();

	        if (logger.isInfoEnabled()) {
            	logger.info("================================================");
            	logger.info("              서버가 종료되었습니다.");
            	logger.info("================================================");
	        }
	        
        	if (forceHalt){
	            if (logger.isInfoEnabled()){
	            }
	            // halt skips any shutdown hooks and finalization that have not yet run.
	            Runtime.getRuntime().halt(0);
	        }
		}
	}
}
