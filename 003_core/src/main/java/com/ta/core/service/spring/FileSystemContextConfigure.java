/*
 * Builds a Spring context from XML files named in a plain list file on disk and publishes it
 * through ApplicationContextLocator, and can re-read the list when it changes. Each line that is
 * not blank and does not start with # names a file relative to the server home. configureAndWatch
 * hands the list file to FileSystemContextWatchdog, which repeats the same configuration on
 * change.
 */
package com.ta.core.service.spring;

import com.ta.core.server.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * 
 * 스프링 설정파일 관리
 * 
 * <p>
 * 설정파일 목록을 읽어 FileSystemXmlApplicationContext를 이용 setting.
 * </p>
 * 
 */
public class FileSystemContextConfigure {

	private static final Log logger = LogFactory.getLog(FileSystemContextConfigure.class);

	public FileSystemContextConfigure() {

	}

	public void doConfigure(File configFile) {
		BufferedReader br = null;
		List files = new ArrayList();
		try {
			br = new BufferedReader(new FileReader(configFile));
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.trim().length() == 0 || line.trim().startsWith("#")) {
					continue;
				}
				files.add(line);
			}
		} catch (IOException e) {
			// A missing or unreadable list leaves the context already in ApplicationContextLocator
			// unchanged.
			logger.error("서버 설정정보를 찾을 수 없습니다. 변경정보를 적용하지 않습니다.");
			return;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException ignore) {
				}
			}
		}

		doConfigure(files);
	}

	public static void configure(File configFile) {
		FileSystemContextConfigure fsContextCfg = new FileSystemContextConfigure();
		fsContextCfg.doConfigure(configFile);
	}

	public static void configureAndWatch(File configFile) {
		// Uses a watch delay of 30000 ms, that is 30 seconds.
		configureAndWatch(configFile, 30000L);
	}

	public static void configureAndWatch(File configFile, long delay) {
		FileSystemContextWatchdog pdog = new FileSystemContextWatchdog(configFile);
		pdog.setDelay(delay);
		pdog.start();
	}

	public void doConfigure(List files) {
		String[] contextFiles = new String[files.size()];
		for (int i = 0; i < files.size(); i++) {
			// With server home H and list line app.xml, this yields file:H/app.xml on a system
			// whose separator is /; the line is not trimmed.
			contextFiles[i] = "file:" + Main.getServerHome() + File.separator + (String) files.get(i);
			if (logger.isDebugEnabled()) {
				StringBuffer sb = new StringBuffer();
				sb.append("Spring 설정정보======================");
				sb.append("contextFiles[" + i + "]=" + contextFiles[i]);
				sb.append("===================================");
				logger.debug(sb.toString());
			}
		}

		// Each call builds a new context and replaces the one in the locator.
		ApplicationContext applicationContext = new FileSystemXmlApplicationContext(contextFiles);
		ApplicationContextLocator.setContext(applicationContext);
	}
}
