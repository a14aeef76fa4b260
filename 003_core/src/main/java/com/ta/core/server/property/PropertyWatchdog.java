package com.ta.core.server.property;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 프로퍼티파일의 변경정보를 확인하여 서버설정정보를 변경한다.
 * </p>
 */
class PropertyWatchdog extends FileWatchdog {

	private static final Log logger = LogFactory.getLog(PropertyWatchdog.class);

	/**
	 * 감시할 프로퍼티파일로 객체를 생성한다.
	 * 
	 * @param file 프로퍼티파일
	 */
	PropertyWatchdog(File file) {
		super(file);
	}

	/**
	 * 지정한 설정정보로부터 서버설정정보를 설정한다.
	 */
	@Override
	public void doOnChange() {
		if (logger.isDebugEnabled()) logger.debug("서버의 설정정보가 변경되었습니다. 변경정보를 로딩합니다.");
		// Reloads the whole file into the shared repository. If the file cannot be read, the
		// previous settings stay in effect.
		new PropertyConfigurator().doConfigure(file, PropertyManager.getConfigRepository());
	}
}
