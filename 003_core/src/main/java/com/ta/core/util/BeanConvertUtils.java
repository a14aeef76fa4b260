/*
 * Copies values between a map and a JavaBean's properties through Commons BeanUtils, turning any
 * reflection failure into an unchecked exception.
 */
package com.ta.core.util;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class BeanConvertUtils {

	public static void mapToBean(Map properties, Object bean) {
		if (properties == null) {
			return;
		}
		try {
			BeanUtils.populate(bean, properties);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void beanToMap(Object bean, Map properties) {
		Map map = null;
		try {
			map = PropertyUtils.describe(bean);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// describe also reports getClass under the key "class", which is removed so it never
		// reaches the caller's map.
		map.remove("class");
		properties.putAll(map);
	}
    
}
