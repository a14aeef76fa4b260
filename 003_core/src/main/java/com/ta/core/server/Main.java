/*
 * Boots the server. It configures log4j from a file under the server home and creates the server,
 * which registers itself with ServerManager. It then sets the host name and parent class loader
 * and runs init and startup, all through ServerManager. Any failure during start is logged rather
 * than rethrown.
 */
package com.ta.core.server;

import java.io.File;
import java.net.InetAddress;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;

public class Main {
	private static final Log logger = LogFactory.getLog(Main.class);
	
	/**
	 * 시스템의 SERVER.HOME 디렉토리를 지정하기 위한 시스템용 Property Key
	 */
	public static final String SYS_PROP_HOME = "server.home";
	
	/**
	 * System.getProperty()를 이용하여 시스템에서 규정한 SERVER.HOME 디렉토리를 추출한다.
	 */
	public static final String serverHome = System.getProperty(SYS_PROP_HOME, System.getProperty("user.dir"));
	
	private static final String LOG4J_CONFIG_FILE_NAME = "conf/log4j.properties";
	
	/**
	 * Defaults to the system class loader; a different loader must be set before init so that it
	 * reaches ServerManager.
	 */
	protected ClassLoader parentClassLoader = ClassLoader.getSystemClassLoader();
			
	public static void main(String[] args) {
		new Main().start(args);
	}
	
	private void logInitialize() {
		try {
			File configFile = defineFile(LOG4J_CONFIG_FILE_NAME);
			System.out.println("## LOG CONFIG : " +configFile.getAbsolutePath());
			// The file is also watched and reloaded when it changes; any exception is only
			// printed, so init continues.
			PropertyConfigurator.configureAndWatch(configFile.getAbsolutePath());
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public void start(String[] args) {
		try {
			init();

			// 서버를 기동한다.
			logger.info("서버기동시작");
			// Reached only when init succeeds; if server init fails, ServerManager.init shuts the
			// server down and rethrows into the catch below.
			ServerManager.startup();

			logger.info("서버기동완료");
		} catch ( Exception e ) {				
			logger.error("서버를 기동하던 중 에러가 발생하였습니다.", e);
		}
	}
	
	protected void init() throws Exception {
		// 로그기능을 초기화한다.
		this.logInitialize();
		
		if( logger.isInfoEnabled() ) {
			logger.info("================================================");
			logger.info("              SERVER Initializing");
			logger.info("================================================");
		}
		
		// 서버를 생성한다. 생성자에서 ServerManager에 등록된다.
		new ServerImpl();
		
		// 서버 호스트명을 셋팅한다.
		String hostName = InetAddress.getLocalHost().getHostName();
		// Must follow the ServerImpl construction, since ServerManager forwards to the instance
		// registered there.
		ServerManager.setHostName(hostName);
		if( logger.isDebugEnabled() ) logger.debug("호스트명을 설정합니다. 호스트명=[" + ServerManager.getHostName() + "]");
		
		if( logger.isDebugEnabled() ) logger.debug("환경파일을 설정합니다. SERVER HOME = [" + getServerHome() + "]");
		
		// 조상 클래스로더를 설정한다.
		ServerManager.setParentClassLoader(this.parentClassLoader);		
		
		// 서버를 초기화한다.
		ServerManager.init();	
		if( logger.isInfoEnabled() ) {
			logger.info("================================================");
			logger.info("              SERVER Initialized");
			logger.info("================================================");
		}
	}
	
	/**
	 * 서버의 조상 클래스로더를 설정한다.
	 */
	public void setParentClassLoader(ClassLoader parentClassLoader) {
		this.parentClassLoader = parentClassLoader;
	}
	
	/**
	 * 서버가 위치한 홈 디렉토리를 리턴한다.
	 * 
	 * @return String 
	 */
	public static String getServerHome() {
		// Fixed at class load from the server.home system property, or from the working directory
		// when that property is unset.
		return serverHome;
	}
	
	/**
	 * 지정한 파일명에 대한 {@link File} 객체를 리턴한다.  
	 * 
	 * @param filePath
	 * @return File
	 */
	public static File defineFile(String filePath) {
		File file = new File(filePath);
		if ( !file.isAbsolute() ) {
			// Example: conf/log4j.properties with server.home /opt/srv becomes
			// /opt/srv/conf/log4j.properties; absolute paths are returned unchanged.
			file = new File(getServerHome(), filePath);
		}
		
		return file;
	}
}
