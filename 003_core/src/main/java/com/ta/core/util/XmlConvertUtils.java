/*
 * Converts between XML text, nested maps and JavaBeans. xmlToMap parses a string with external
 * entities and external DTD loading switched off, then walks the root's child elements recursively
 * into nested HashMaps. mapToXml goes the other way: addElement and addElements call each other to
 * write map entries as elements under a MESSAGE root. beanToMap reads each readable bean property
 * except class through PropertyUtils, keeps simple values and recurses into nested beans, maps and
 * lists, with listToMap handling list items and isValue deciding what counts as a leaf. No fields
 * are shared, so calls need no order.
 */
package com.ta.core.util;

import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlConvertUtils {

    /**
     * Declared as an inner, non-static class, so creating one needs an enclosing XmlConvertUtils
     * instance.
     */
    public class ConvertInfo{
        String name;
        String type;
        String length;
        String use;
        String contents;
    }

    /**
     * xml 转换  map
     */

    public Map xmlToMap(String xml) throws DocumentException {
        SAXReader reader = new SAXReader();
        try {
            // 禁止解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // setFeature throws SAXException when the parser does not support a feature; wrapping
            // it means callers only have to handle DocumentException.
            throw new DocumentException(e);
        }
        // Badly formed input makes read throw DocumentException before any map is built.
        Document doc = reader.read(new StringReader(xml));
        return treeWalk(doc);
    }

    private Map treeWalk(Document document) {
        // The root element's own name, attributes and text are dropped, so the returned keys start
        // at its children.
        return treeWalk(document.getRootElement());
    }

    /**
     * Keys are child element names, so repeated sibling names leave only the last one. A child
     * with elements of its own becomes a map, a leaf child its text.
     */
    private Map treeWalk(Element element) {
        Map<String, Object> branch = new HashMap<String, Object>();
        // nodeCount covers text, comment and other nodes as well, so non-element nodes are skipped
        // below.
        int size = element.nodeCount();
        for (int i = 0; i < size; i++) {
            Node node = element.node(i);
            if(node instanceof Element){
                Element child = (Element) node;
                // Attributes are ignored, and a child's text is lost once it has child elements;
                // for example, <A><B>1</B><B>2</B><C><D>x</D></C></A> gives {B=2, C={D=x}}.
                branch.put(child.getName(), child.elements().isEmpty() ? child.getText() : treeWalk(child));
            }
        }
        return branch;
    }

    /**
     * map 转换 xml, under a MESSAGE root: a Map value becomes nested elements, each item of a
     * List a repeated element, any other value the text of its element; null values are left out.
     */
    public String mapToXml(Map map){
        Document doc = DocumentHelper.createDocument();
        addElements(doc.addElement("MESSAGE"), map);
        return doc.asXML();
    }

    private void addElements(Element parent, Map map) {
        for (Object key : map.keySet()) {
            // Keys are cast to String, so a non-String key throws ClassCastException, and elements
            // follow the map's own iteration order.
            addElement(parent, (String) key, map.get(key));
        }
    }

    private void addElement(Element parent, String name, Object value) {
        if (value instanceof List) {
            for (Object item : (List) value) {
                // {ITEM=[1,2]} gives <ITEM>1</ITEM><ITEM>2</ITEM> beside each other, while an
                // empty list writes nothing.
                addElement(parent, name, item);
            }
        } else if (value instanceof Map) {
            addElements(parent.addElement(name), (Map) value);
        } else if (value != null) {
            parent.addElement(name).addText(String.valueOf(value));
        }
    }

    /**
     * javabean 转map
     */
    public Map<String, Object> beanToMap(Object bean) throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {
        Map<String, Object> resultMap = null;
        if(bean==null){
            // Null gives null, not an empty map, so a null nested property reaches the map as a
            // null value through the fallback branch.
            return null;
        }

        resultMap = new HashMap<String, Object>();
        PropertyDescriptor[] propDescs = PropertyUtils.getPropertyDescriptors(bean);

        for (PropertyDescriptor propDesc : propDescs) {
            if (propDesc.getReadMethod() != null) {

                Class<?> propType = propDesc.getPropertyType();
                String propName = propDesc.getName();    // 属性名
                // Every readable property is read, including class, before the filter below.
                Object propValue = PropertyUtils.getProperty(bean, propName); // 属性值

                if (propType != Class.class) {                  // 过滤获取class属性的情况
                    // Primitives and values that are not beans (isValue) are stored as-is.
                    if (propType.isPrimitive()                  // 基本数据类型, 即非Object类型
                            ||isValue(propValue)) {
                        // Primitive properties arrive boxed from getProperty.
                        resultMap.put(propName, propValue);
                    }else if (propValue instanceof Map) {       // 复杂数据类型map
                        Map<String, Object> tmpMap = new HashMap<String, Object>();
                        Set keySet = ((Map) propValue).keySet();
                        for (Object aKeySet : keySet) {
                            // A non-String key in a map property throws ClassCastException here.
                            String key = (String) aKeySet;
                            Object item = ((Map) propValue).get(key);
                            if(item instanceof List){       // map中放的是List对象, 继续对List类型进行解析, 返回list的map表示
                                List<Object> children = listToMap(item);
                                tmpMap.put(key, children);
                            }else{
                                // Nested maps are copied as-is rather than converted, so beans
                                // inside them stay beans, and a null item becomes null through
                                // beanToMap.
                                tmpMap.put(key, (isValue(item) || item instanceof Map) ? item : beanToMap(item));// 递归
                            }
                        }
                        resultMap.put(propName, tmpMap);
                    }else if (propValue instanceof List) {      // 复杂数据类型List
                        List<Object> children = listToMap(propValue);
                        resultMap.put(propName, children);
                    }else{
                        // Any other object is expanded into a map of its own readable properties.
                        resultMap.put(propName, beanToMap(propValue));// beanToMap递归
                    }
                }
            }
        }
        return resultMap;
    }

    private List<Object> listToMap(Object propValue) throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException{
        List<Object> children = new ArrayList<Object>();
        Iterator it = ((List) propValue).iterator();
        while(it.hasNext()){
            Object item = it.next();
            // Items that are not values go through beanToMap, so a null item is kept as null and a
            // bean item becomes a map.
            children.add(isValue(item) ? item : beanToMap(item)); // 递归
        }
        return children;
    }

    /** Numbers, Boolean, Character and String are values, not beans. */
    private static boolean isValue(Object value) {
        return value instanceof Number || value instanceof Boolean || value instanceof Character || value instanceof String;
    }
}
