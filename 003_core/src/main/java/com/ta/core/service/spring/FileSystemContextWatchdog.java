/*
 * Reacts to a change in the watched Spring list file by running a fresh FileSystemContextConfigure
 * on the same file. This rebuilds the context and replaces the one in ApplicationContextLocator.
 */
package com.ta.core.service.spring;

import com.ta.core.server.property.FileWatchdog;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class FileSystemContextWatchdog extends FileWatchdog {
	private static final Log logger = LogFactory.getLog(FileSystemContextWatchdog.class);

	FileSystemContextWatchdog(File file) {
		super(file);

	}

	@Override
	public void doOnChange() {
		if (logger.isDebugEnabled()) {
			logger.debug("Spring의 설정정보가 변경되었습니다. 변경정보를 다시 로딩합니다.");
		}

		FileSystemContextConfigure fsContextCfg = new FileSystemContextConfigure();
		fsContextCfg.doConfigure(super.file);
	}
}
