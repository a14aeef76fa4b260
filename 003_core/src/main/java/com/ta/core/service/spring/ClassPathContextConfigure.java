/*
 * Builds a Spring context from a list file found on the class path and publishes it through
 * ApplicationContextLocator. The list names one XML file per line. Lines that are blank, or that
 * start with # after trimming, are skipped, and each remaining line is prefixed with conf/spring/.
 * The String overload reads the list and then calls the List overload, which creates the
 * ClassPathXmlApplicationContext.
 */
package com.ta.core.service.spring;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;

/**
 * 
 * 스프링 설정파일 관리
 * 
 * <p>
 * 설정파일 목록을 읽어 ClassPathXmlApplicationContext를 이용 setting.
 * </p>
 * 
 */
public class ClassPathContextConfigure {

    private static final String configurePath = "conf/spring/";
    private static final Log logger = LogFactory.getLog(ClassPathContextConfigure.class);

	public ClassPathContextConfigure() {

	}

    public void doConfigure(String configFile) {
        BufferedReader br = null;
        List files = new ArrayList();
        try {
            ClassPathResource cpr = new ClassPathResource(configFile);
            // getInputStream() works on the file system and inside a jar. A missing resource
            // throws FileNotFoundException, which the catch below handles.
            br = new BufferedReader(new InputStreamReader(cpr.getInputStream()));
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.trim().length() == 0 || line.trim().startsWith("#")) {
                    continue;
                }
                // The line is stored untrimmed, so only the check above ignores surrounding
                // spaces; for example, "db.xml" becomes conf/spring/db.xml.
                files.add(ClassPathContextConfigure.configurePath + line);
            }
        } catch (IOException e) {
            // On a read failure no context is built, and whatever ApplicationContextLocator
            // already holds stays in place.
            logger.error("스프링 설정정보를 수행하던 중 에러가 발생하였습니다.", e);
            return;
        } 
        finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {

                }
            }
        }

        doConfigure(files);
    }

	public static void configure(String configFile) {
		ClassPathContextConfigure cpContextCfg = new ClassPathContextConfigure();
		cpContextCfg.doConfigure(configFile);
	}

	public void doConfigure(List files) {
		// The raw list is copied into a String array, the form ClassPathXmlApplicationContext
		// takes; an element that is not a String fails the cast.
		String[] contextFiles = new String[files.size()];
		for (int i = 0; i < files.size(); i++) {
			contextFiles[i] = (String) files.get(i);
			if (logger.isDebugEnabled()) {
				StringBuffer sb = new StringBuffer();
				sb.append("Spring 설정정보======================");
				sb.append("contextFiles[" + i + "]=" + contextFiles[i]);
				sb.append("===================================");
				logger.debug(sb.toString());
			}
		}
        ApplicationContext applicationContext = new ClassPathXmlApplicationContext(contextFiles);
		ApplicationContextLocator.setContext(applicationContext);
	}
}
