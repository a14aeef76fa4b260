package com.ta.core.service.policy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 *  서비스가 동작되는 시스템 IP 대역의 보안설정을 구성하는 class
 *  xml 파일로 구성된 보안 설정을 반환한다. 
 * 
 * 
 *
 */
public class PolicyConfigurator {
	private static final Log logger = LogFactory.getLog(PolicyConfigurator.class);

	/* Config file */
	public static final String PATH_ACCEPT = "//Accept";  // 접근 가능한 IP대역
	public static final String PATH_IGNORE = "//Ignore";  // 접근 불가능한 IP대역
	
	public void doConfigure(String configFileName, PolicyRepository repository){
		doConfigure(new File(configFileName), repository);
	}
	
	/**
	 * 정책파일을 변경
	 * @param configFile
	 * @param repository
	 */
	public void doConfigure(File configFile, PolicyRepository repository) {
		List<String> acceptList = new ArrayList<String>();
		List<String> ignoreList = new ArrayList<String>();
		
		// xml parser
		SAXReader reader = new SAXReader();
		// 외부 엔티티를 읽지 않도록 설정한다.
		try {
			// Entity expansion and external DTD loading are switched off before reading, so the
			// policy file cannot pull in outside content. If the parser rejects a feature, only a
			// warning is logged and parsing goes on.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			logger.warn("XML parser feature setting failed", e);
		}
		Document doc;
		try {
			// On a parse error the method returns before touching the repository, so the earlier
			// lists and enable flag stay in effect.
			doc = reader.read(configFile);
		} catch (DocumentException e) {
			logger.error("IP 보안 설정파일["+configFile.getAbsoluteFile()+"]을 파싱하던 중 에러가 발생하였습니다. 변경정보를 적용하지 않습니다.", e);
			return;
		}
		
		// 정책을 설정하고자 하는 IP주소를 리스트에 담는다.(Accept)
		List list = doc.selectNodes(PATH_ACCEPT);
		// The XPath matches Accept elements at any depth, and each element's text becomes one
		// entry. A file with no matches yields an empty list, not null.
		for (int i = 0; i < list.size(); i++) {
			Node node = (Node) list.get(i);
			if(logger.isDebugEnabled()) logger.debug("서비스 허용 IP : " + node.getText());
			acceptList.add(node.getText());
		}
		
		// 정책을 설정하고자 하는 IP주소를 리스트에 담는다.(Ignore)
		list = doc.selectNodes(PATH_IGNORE);
		for (int i = 0; i < list.size(); i++) {
			Node node = (Node) list.get(i);
			if(logger.isDebugEnabled()) logger.debug("서비스 무시 IP : " + node.getText());
			ignoreList.add(node.getText());
		}
		
		// Both lists are fully built before being handed over, so the repository never holds
		// half-read content.
		doConfigure(acceptList, ignoreList, repository);
	}
	
	/**
	 * 인자값으로 설정된 값으로 보안정책을 설정한다.
	 * @param configFilename
	 * @param repository
	 */
	public static void configure(String configFilename, PolicyRepository repository) {
		new PolicyConfigurator().doConfigure(configFilename, repository);
	}
	
	/**
	 * 변경된 파일 설정을 즉시 적용한다.
	 * @param  configFile 
	 */
	public static void configureAndWatch(File configFile) {
		// The default check interval is 30000 ms, i.e. 30 seconds.
		configureAndWatch(configFile, 30000L);
	}
	
	/**
	 * 변경된 파일 설정을 즉시 적용한다.
	 * @param  configFile 
	 * @param  delay 설정대기시간
	 */
	public static void configureAndWatch(File configFile, long delay) {
		// Each call starts its own watchdog thread, and that thread always reloads into the
		// repository held by PolicyManager.
		PolicyWatchdog pdog = new PolicyWatchdog(configFile);
		pdog.setDelay(delay);
		pdog.start();
	}
	
	/**
	 * IP 정책 설정
	 * @param accepts
	 * @param ignores
	 * @param repository
	 */
	public void doConfigure(List accepts, List ignores, PolicyRepository repository){
		// Any successful load turns the policy on. The lists are stored by reference, so later
		// changes to them show up in the repository.
		repository.setEnable(true);
		repository.setAcceptList(accepts);
		repository.setIgnoreList(ignores);
	}
	
}
