package com.ta.core.transform.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Converts between XML and maps using the ElementInfo list of a Transform class. Type codes 1 to 7
 * select string, int, long, float, double, bytes or repeated child records.
 */
public class MapMessageTransform {
	private static final Log logger = LogFactory.getLog(MapMessageTransform.class);

	public MapMessageTransform() {}

	public Map parse(byte[] source, String className) throws Exception {
		InputStream bais = new ByteArrayInputStream(source);
		return parse(bais, className);
	}
	
	public Map parse(InputStream source, String className) throws Exception {
		Class clazz = Class.forName(className);
		return parse(source, clazz);
	}

	public Map parse(Element element, String className) throws Exception {
		Class clazz = Class.forName(className);
		return parse(element, clazz);
	}

	/**
	 * Accepts any InputStream, not only byte arrays.
	 */
	public Map parse(InputStream source, Class clazz) throws Exception {
		Document doc = parseSource(source);
		return parse(doc.getRootElement(), clazz);
	}

	/**
	 * Only direct children are matched. A field missing from the XML leaves no key in the map,
	 * except type 7, which always gets a list that is empty when no children match. Unknown type
	 * codes are ignored.
	 */
	public Map parse(Element parentElem, Class clazz) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("변환클래스[" + clazz.toString() + "]를 생성합니다.");
		}
		// clazz needs a public no-arg constructor. A new instance is made on every call, including
		// once per nested record.
		Transform message      = (Transform) clazz.newInstance();	
		ElementInfo[] elements = message.getElements();

		// Element Info를 이용해서 XML Document Element와 매칭시켜 하나씩 추출한다.
		Map map = new HashMap();
		for (int i=0; i<elements.length; i++) {
			ElementInfo element = elements[i];
			byte[] buff = null;
			Element elem = null;
		
			switch (element.type) {
				case 1:
					// element() returns the first child with this name, so later duplicates are
					// ignored.
					elem = parentElem.element(element.name);
					if (elem == null) continue;
					map.put(element.name, elem.getText());
					break;
			
				case 2:
					elem = parentElem.element(element.name);
					if (elem == null) continue;
					// Empty or unparsable text becomes 0 instead of an error, so "abc" and "0"
					// both give 0.
					map.put(element.name, NumberUtils.toInt(elem.getText()));
					break;

				case 3:
					elem = parentElem.element(element.name);
					if (elem == null) continue;
					map.put(element.name, NumberUtils.toLong(elem.getText()));
					break;

				case 4:
					elem = parentElem.element(element.name);
					if (elem == null) continue;
					map.put(element.name, NumberUtils.toFloat(elem.getText()));
					break;

				case 5:
					elem = parentElem.element(element.name);
					if (elem == null) continue;
					map.put(element.name, NumberUtils.toDouble(elem.getText()));
					break;
		
				case 6:
					elem = parentElem.element(element.name);
					if (elem == null) continue;
					// Encodes with the platform default charset, and toXml decodes with the same
					// default, so bytes round-trip only when both sides share that charset.
					map.put(element.name, elem.getText().getBytes());
					break;
		
				case 7:
					List<Element> list = parentElem.elements(element.name);
					List<Map> array = new ArrayList<Map>();
					for (int j=0; j<list.size(); j++) {
						array.add(parse(list.get(j), element.clazz));
					}
					map.put(element.name, array);
					break;
			}
		}
		return map;
	}
	
	/**
	 * These features keep external entities and external DTDs from being fetched. setFeature
	 * throws if the underlying parser does not recognise a feature.
	 */
	public Document parseSource(InputStream source) throws Exception {
		SAXReader reader = new SAXReader();
		// 외부 엔티티 및 외부 DTD 로딩 차단
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader.read(source);
	}
	
	/**
	 * Map을 이용해서 parent element에 XML element들을 추가한다.
	 * Class의 ElementInfo에 대응하는 key로 map을 탐색하여 value를 뽑아서 XML과 매칭시킨다. 
	 * @param className 변환 클래스명
	 * @param map 전문 Body Map
	 * @param parentElem element를 추가할 XML Element
	 */
	public void appendElements(String className, Map map, Element parentElem) throws Exception {
		appendElements(Class.forName(className), map, parentElem);
	}

	/**
	 * Adds children to an existing element instead of creating a new one. A null map adds nothing.
	 */
	public void appendElements(Class clazz, Map map, Element parentElem) throws Exception {
		if(map != null)
			toXml(clazz, map, parentElem);
	}

	/**
	 * Document를 스트링 형식으로 변환한다.
	 * @param doc	DOM 형식의 XML Document
	 */
	public String asXML(Document doc) {
		return asXML(doc, null);
	}
	/**
	 * Document를 스트링 형식으로 변환한다.
	 * @param doc		DOM 형식의 XML Document
	 * @param format	출력 XML 설정자
	 */
	public String asXML(Document doc, OutputFormat format) {
		StringWriter sw = new StringWriter(); 		// String Buffer
		try{
			if(format == null){
				// Text is not trimmed, so whitespace inside values is kept.
				format = OutputFormat.createCompactFormat(); 	// 압축 일반 형식.
				format.setTrimText(false); 						// 기존 XML Element안의 문자열을 Trim할건지 여부. 
			}
			XMLWriter writer = new XMLWriter(sw, format);		// XML Writer		
			writer.write(doc);									// XML 작성
			writer.close();										// XML Writer 종료
		} catch (Exception e) {
			logger.error(e);
		}
		return sw.toString();
	}
	
	/**
	 * Map을 이용해서 Dom4j Xml Document객체를 생성한다.
	 * Class의 ElementInfo에 대응하는 key로 map을 탐색하여 value를 뽑아서 XML과 매칭시킨다. 
	 * @param className 변환 클래스명
	 * @param map 전문 Body Map
	 */
	public Document toDocument(String className, Map map) throws Exception {
		return toDocument(Class.forName(className), map);
	}

	public Document toDocument(Class clazz, Map map) throws Exception {
		Document doc = DocumentHelper.createDocument();
		// The root is always named MESSAGE. A null map gives an empty root.
		Element root = doc.addElement("MESSAGE");
		if(map != null)
			toXml(clazz, map, root);
		return doc;
	}

	public Element toElement(String className, Map map, String elementName) throws Exception {
		return toElement(Class.forName(className), map, elementName);
	}

	public Element toElement(Class clazz, Map map, String elementName) throws Exception {
		Element elem = DocumentHelper.createElement(elementName);
		if(map != null)
			toXml(clazz, map, elem);
		return elem;
	}

	/**
	 * Elements are written in getElements() order, and map keys not listed there are dropped.
	 * Instantiation errors propagate, and any error while writing is logged and rethrown.
	 */
	private void toXml(Class clazz, Map map, Element parentElem) throws Exception {
		Transform source       = (Transform) clazz.newInstance();		
		ElementInfo[] elements = source.getElements();
	
		try {
			for(int i=0; i<elements.length; i++) {
				ElementInfo element	= elements[i];
				Object value        = map.get(element.name);
	
				switch (element.type) {
					case 1:
						// A value of the wrong type, such as an Integer under a type 1 field,
						// throws ClassCastException and ends this record.
						if (value != null)
							parentElem.addElement(element.name).addText((String) value);
						break;
		
					case 2:
						if (value != null)
							parentElem.addElement(element.name).addText(Integer.toString(((Integer)value).intValue()));
						break;
		
					case 3:
						if (value != null)
							parentElem.addElement(element.name).addText(Long.toString(((Long)value).longValue()));
						break;
		
					case 4:
						if (value != null)
							parentElem.addElement(element.name).addText(Float.toString(((Float)value).floatValue()));
						break;
	
					case 5:
						if (value != null)
							parentElem.addElement(element.name).addText(Double.toString(((Double)value).doubleValue()));
						break;
	
					case 6:
						if (value != null)
							parentElem.addElement(element.name).addText(new String((byte[])value));
						break;
	
					case 7: {
						if (value != null) {
							List list = (List) value;
							// 레코드가 없을 수도 있다.
							for (int j=0; j<list.size(); j++) {
								Element listElem = parentElem.addElement(element.name);
								// Each record gets its own element named element.name. A null
								// record makes the nested call log an error and rethrow it,
								// which stops this loop.
								toXml(element.clazz, (Map)list.get(j), listElem);
							}			
						}
						break;
					}
				} // end switch
			} // end for
		} catch (Exception e) {
			logger.error(e);
			throw e;
		}
	}
}
