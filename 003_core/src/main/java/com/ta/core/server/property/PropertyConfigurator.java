package com.ta.core.server.property;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 프로퍼티파일을 읽어들여 환경설정 정보를 적용한다.
 * </p>
 */
public class PropertyConfigurator {
	private static final Log logger = LogFactory.getLog(PropertyConfigurator.class);

	/**
	 * Default constructor.
	 */
	public PropertyConfigurator() {       
	}

	/**
	 * 지정된 프로퍼티파일로부터 설정정보를 적용한다.
	 * 
	 * @param configFile 프로퍼티파일
	 * @param repository 설정정보가 적용되는 저장소
	 */ 
	public void doConfigure(File configFile, PropertyRepository repository) {
		
		Properties props = new Properties();
		try (FileInputStream istream = new FileInputStream(configFile)) {

			props.load(istream);

		} catch (IOException e) {
			logger.error("서버 설정정보를 찾을 수 없습니다. 변경정보를 적용하지 않습니다.");
			// Returning here leaves the repository holding the properties from the previous
			// successful load.
			return;
		}

		// 지정된 프로퍼티객체 정보로부터 설정정보를 적용한다.
		doConfigure(props, repository);
	}

	/**
	 * 지정된 프로퍼티파일로부터 설정정보를 적용한다.
	 * 
	 * @param configFile 프로퍼티파일
	 * @param repository 설정정보가 적용되는 저장소
	 */  
	public static void configure(File configFile, PropertyRepository repository) {
		new PropertyConfigurator().doConfigure(configFile, repository);
	}

	/**
	 * 지정한 프로퍼티파일을 기본 주기(30초)마다 감시하여
	 * 설정정보 변경여부를 확인하여 
	 * 서버설정정보를 변경한다.
	 * 
	 * @param configFile 프로퍼티파일
	 */  
	public static void configureAndWatch(File configFile){
		// The value is in milliseconds: 30000 ms is the 30 seconds named in the method comment.
		long delay = 30000; // 30초
		configureAndWatch(configFile, delay);
	}

	/**
	 * 지정한 프로퍼티파일을 지정된 시간마다 감시하여
	 * 설정정보 변경여부를 확인하여 
	 * 서버설정정보를 변경한다.
	 * 
	 * @param configFile 프로퍼티파일
	 * @param delay 설정정보의 변경사항을 확인할 주기시간
	 */  
	public static void configureAndWatch(File configFile, long delay) {
		PropertyWatchdog pdog = new PropertyWatchdog(configFile);
		pdog.setDelay(delay);
		// Starts the watchdog, whose doOnChange reloads the file into the shared PropertyManager
		// repository.
		pdog.start();
	}

	/**
	 * 지정된 프로퍼티정보를 적용한다.
	 * 
	 * @param props 설정정보
	 * @param repository 설정정보가 적용되는 저장소
	 */  
	public void doConfigure(Properties props, PropertyRepository repository) {

		// [Repository]프로퍼티정보설정및 적용
		repository.setProperites(props);

		// 서버설정정보를 로깅한다.
		if (logger.isDebugEnabled()) {
			// The whole Properties object was just replaced, so keys absent from the new file are
			// gone. Logged values pass through getStringValue, so they show converted text, and
			// null for empty values.
			logger.debug("서버 설정정보======================");

			Iterator<?> iter = props.keySet().iterator();
			while(iter.hasNext()){
				String key = (String) iter.next();
				logger.debug(" KEY=[" + key + "], VALUE=[" + repository.getStringValue(key) + "]");
			}

			logger.debug("===================================");
		}
	}
}
