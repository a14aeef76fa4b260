/*
 * Turns the server XML file into ServerConfig entries through two calls that must come in order.
 * parseServerConfig reads the root's instanceId and its Resources and Services sections into
 * parsed config objects. build then turns those into contexts. Resources come first, each loading
 * a properties file into a resource bundle. Services then get a map of plain params and, when
 * present, a map of reference params with their attribute maps. Any failure throws and stops the
 * build midway.
 */
package com.ta.core.server.meta;

import com.ta.core.server.Main;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ServerConfigBuilder {

	private static final Log logger = LogFactory.getLog(ServerConfigBuilder.class);
	
	private static final String ATTR_INSTANCE_ID = "instanceId";
	private static final String ELEM_RESOURCES = "Resources";
	private static final String ELEM_SERVICES = "Services";

	private ServerConfig m_serverConfig;
	private ResourceInfoConfig m_resourceInfoConfig;
	private ServiceInfoConfig m_serviceInfoConfig;	
	private List<String> m_resourceNames;
	private List<String> m_serviceNames;
	
	public ServerConfigBuilder(ServerConfig serverConfig) {
		m_resourceInfoConfig = null;
		m_serviceInfoConfig = null;
		m_resourceNames = new ArrayList<String>();
		m_serviceNames = new ArrayList<String>();

		m_serverConfig = serverConfig;
	}

	
	public void parseServerConfig(String xmlFile) throws Exception {
		parseServerConfig(new File(xmlFile));
	}

	public void parseServerConfig(File in) throws Exception {
		SAXReader reader = new SAXReader();
		// 외부 엔티티 및 외부 DTD 로딩 차단
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = reader.read(in);
		Element root = doc.getRootElement();
		
		String instanceId = root.attributeValue(ATTR_INSTANCE_ID);
		// A missing or empty instanceId only logs a warning and leaves the config's id unset.
		if(StringUtils.isEmpty(instanceId)) {
			logger.warn("서버 Instance ID가 설정되어있지 않습니다.");
		} else {
			m_serverConfig.setInstanceId(instanceId);
			if(logger.isDebugEnabled()) logger.debug("서버 Instance ID - " + instanceId);
		}
		
		// Checked after the instance id is stored, so the id is kept even when this throws.
		if(!root.hasContent()) {
			throw new Exception("Configuration information not found!");
		}

		Iterator<Element> i = root.elementIterator();

		while (i.hasNext()) {
			Element element = (Element) i.next();
			String nodeName = element.getName();
			// Names are matched case-sensitively and other elements are ignored. A second
			// Resources or Services section replaces the one parsed before it.
			if (ELEM_RESOURCES.equals(nodeName)) {
				m_resourceInfoConfig = new ResourceInfoConfig();
				m_resourceInfoConfig.build(element);
			} else if (ELEM_SERVICES.equals(nodeName)) {
				m_serviceInfoConfig = new ServiceInfoConfig();
				m_serviceInfoConfig.build(element);
			}
		}
	}

	/**
	 * Without a prior parseServerConfig call, both section fields are null and nothing is built.
	 */
	public void build() throws Exception {
		buildResources();
		buildServices();
	}

	private void buildResources() throws Exception {
		if(m_resourceInfoConfig == null) {
			// 리소스 설정이 없으면 생성할 것이 없음
			return;
		}
		for(int i=0;i<m_resourceInfoConfig.getResourceCount();i++) {
			ResourceConfig resourceConfig = m_resourceInfoConfig.getResource(i);
			String name = resourceConfig.getName();
			String description = resourceConfig.getDescription();
			String path = resourceConfig.getPath();			
			ResourceBundle resourceBundle;
			// The stream is closed once PropertyResourceBundle has read it. A relative path
			// resolves against the server home (Main.defineFile).
			try (FileInputStream resourceIn = new FileInputStream(Main.defineFile(path))) {
				// A missing or unreadable file throws here and aborts the build, after earlier
				// resources have already been added to the ServerConfig.
				resourceBundle = new PropertyResourceBundle(resourceIn);
			}
			
			addResourceName(resourceConfig.getName());
			// This runs after the bundle is read, so the file is opened even for a name that
			// ServerConfig then drops as a duplicate.
			m_serverConfig.createResource(name, description, path, resourceBundle);
		}
	}

	private void buildServices() throws Exception {
		if(m_serviceInfoConfig == null) {
			return;
		}
		for(int i=0;i<m_serviceInfoConfig.getServiceCount();i++) {
			ServiceConfig serviceConfig = m_serviceInfoConfig.getService(i);
			String name = serviceConfig.getName();
			String clazz = serviceConfig.getClazz();

			ServiceParamConfig[] serviceParamConfig = serviceConfig.getServiceParams(); 
			// Keyed by param name, so a later param with the same name overwrites an earlier one:
			// two params named timeout leave only the second in the map.
			Map<String, ServiceParam> serviceParams = new HashMap<String, ServiceParam>();
			for(int j=0;j<serviceConfig.getServiceParamCount();j++) {
				ServiceParam serviceParam = new ServiceParam(serviceParamConfig[j].getName(), serviceParamConfig[j].getValue(), serviceParamConfig[j].isRef());
				serviceParams.put(serviceParamConfig[j].getName(), serviceParam);
			}
			

			RefParamInfoConfig refParamInfoConfig = serviceConfig.getRefParamInfoConfig();
			// Stays null when the service has no reference-parameter section. The Service then
			// gets null, while its params map always exists, possibly empty.
			Map<String, RefParam> refParams = null;
			if(refParamInfoConfig != null) {
				refParams = new HashMap<String, RefParam>();
				for(int j=0;j<refParamInfoConfig.getRefParamCount();j++) {
					RefParamAttrConfig[] refParamAttrConfig = refParamInfoConfig.getRefParam(j).getRefParamAttrs();
					Map<String, String> refParamAttrs = new HashMap<String, String>();
					// Loops to the parsed count rather than the array length, because trailing
					// array slots are null.
					for(int k=0;k<refParamInfoConfig.getRefParam(j).getRefParamAttrCount();k++) {
						refParamAttrs.put(refParamAttrConfig[k].getName(), refParamAttrConfig[k].getValue());
					}
					RefParam refParam = new RefParam(
							refParamInfoConfig.getRefParam(j).getName()
							, refParamInfoConfig.getRefParam(j).getType()
							, refParamAttrs
							);
					// Same-named reference params overwrite each other and the last one wins, as
					// do same-named attributes above.
					refParams.put(refParam.getName(), refParam);
				}
			}
			addServiceName(serviceConfig.getName());
			m_serverConfig.createService(name, clazz, serviceParams, refParams);
		}
	}

	private void addResourceName(String name) {
		m_resourceNames.add(name);
	}

	private void addServiceName(String name) {
		m_serviceNames.add(name);
	}
}
