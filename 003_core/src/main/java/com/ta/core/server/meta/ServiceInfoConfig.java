package com.ta.core.server.meta;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * <p>
 * Service의 설정 정보이다.
 * </p>
 */
public class ServiceInfoConfig {

	private static final String ELEM_SERVICE = "Service";

	// Service정보설정객체 배열
	private ServiceConfig[] m_serviceConfig;
	private int m_serviceCount = 0;

	/**
	 * Service의 설정 정보 객체를 생성한다.
	 */
	public ServiceInfoConfig()
	{
		m_serviceConfig = null;
	}
	
	/**
	 * Service의 설정 정보를 초기화한다.
	 * 
	 * @param element Services 엘리먼트 객체
	 * @throws Exception DOM 처리시 예외가 발생한 경우
	 */
	public void build(Element element) throws Exception {

		if (element.hasContent()) parseChildren(element);
	}

	/**
	 * Service 설정 정보 객체를 생성한 후
	 * Service 설정 정보 객체를 초기화한다.
	 * 
	 * @param element Services 엘리먼트 객체
	 * @throws Exception DOM 처리시 예외가 발생한 경우
	 */
	@SuppressWarnings("unchecked")
	private void parseChildren(Element element) throws Exception {

		// Service 하위 엘리먼트([Service]) 최대 개수를 토대로
		// Service 설정 정보 객체 배열을 생성한다.
		int len = element.elements().size();
		// The array is sized by all child elements, not only Service ones. When other elements are
		// present, the slots from getServiceCount() onward stay null.
		m_serviceConfig = new ServiceConfig[len];		

		// 엘리먼트에 대한 반복자에 대하여
		for (Iterator<?> iterator = element.elementIterator();
			iterator.hasNext(); ) {
			Element element_param = (Element) iterator.next();

			// <Service> 엘리먼트에 대한 Service 설정 정보객체를
			// Service 설정정보객체배열에 저장한다.
			if (ELEM_SERVICE.equals(element_param.getName())) {
				// Services are stored in document order, so indexes 0 to getServiceCount() - 1
				// follow their order in the file.
				m_serviceConfig[m_serviceCount] = new ServiceConfig();
				m_serviceConfig[m_serviceCount].build(element_param);

				m_serviceCount++;
			}
		}
	}

	/**
	 * 로딩된 Service에 대한 개수를 반환한다.
	 * 
	 * @return Service 개수
	 */
	public int getServiceCount() {
		return m_serviceCount;
	}

	/**
	 * 지정된 인덱스에 해당하는 Service 설정 정보를 반환한다.
	 * 
	 * @param index 인덱스
	 * @return Service 설정 정보
	 */
	public ServiceConfig getService(int index) {
		// An index at or past getServiceCount() gives null or ArrayIndexOutOfBoundsException.
		// Before any content is built, the array is null and this throws NullPointerException.
		return m_serviceConfig[index];
	}

	/**
	 * Service 설정 정보 배열을 반환한다.
	 * 
	 * @return Service 설정 정보 배열
	 */
	public ServiceConfig[] getServcies() {
		// Returns the field's array itself, including any trailing null slots.
		return m_serviceConfig;
	}
}
