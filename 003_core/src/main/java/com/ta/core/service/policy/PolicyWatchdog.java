/*
 * Reloads the IP policy when the watched file changes. The inherited file is parsed again, and its
 * Accept and Ignore lists replace those in the repository shared through PolicyManager.
 */
package com.ta.core.service.policy;

import com.ta.core.server.property.FileWatchdog;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * IP기반 보안정책 설정을 감시하는 thread
 * 설정된 정보가 변경되면 적용한다.
 * 
 *
 */
class PolicyWatchdog extends FileWatchdog {
	private static final Log logger = LogFactory.getLog(PolicyWatchdog.class);
	
	PolicyWatchdog(File file) {
		super(file);
	}
	
	/* (non-Javadoc)
	 * @see com.ta.core.server.property.FileWatchdog#doOnChange()
	 */
	@Override
	public void doOnChange() {
		if(logger.isDebugEnabled()) logger.debug("IP보안 설정정보가 변경되었습니다. 변경정보를 다시 로딩합니다.");
		// A parse error leaves the repository unchanged.
		new PolicyConfigurator().doConfigure(file, PolicyManager.getPolicyRepository());
	}
	
}
