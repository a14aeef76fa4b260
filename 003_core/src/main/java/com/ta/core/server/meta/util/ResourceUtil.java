package com.ta.core.server.meta.util;

import com.ta.core.server.meta.ResourceContext;
import com.ta.core.server.meta.ServerContext;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 리소스정보를 조회하기위한 유틸리티성 기능을 제공한다.
 * </p>
 */
public class ResourceUtil {

	private static final Log logger = LogFactory.getLog(ResourceUtil.class);

	/**
	 * 지정한 리소스로부터 정의된 프로퍼티를 키값으로 메세지를 가져와서 반환한다.
	 * 
	 * @param resourceName 리소스명
	 * @param propertyName 프로퍼티명
	 * @return 메세지
	 */
	public static String getStringValue(String resourceName, String propertyName) {

		ResourceContext resource = ServerContext.getResource(resourceName);
		// A missing key throws MissingResourceException from the bundle. Found text is re-decoded
		// from ISO-8859-1 to KSC5601 before it is returned.
		return toKor(resource.getResourceBundle().getString(propertyName), true);
	}

	/**
	 * 지정한 리소스로부터 정의된 프로퍼티를 키값으로 정수값을 가져와서 반환한다.
	 * 
	 * @param resourceName 리소스명
	 * @param propertyName 프로퍼티명
	 * @return 정수값
	 */
	public static int getIntValue(String resourceName, String propertyName) {
		return getIntValue(resourceName, propertyName, 0);
	}

	/**
	 * 지정한 리소스로부터 정의된 프로퍼티를 키값으로 정수값을 가져와서 반환한다.
	 * 
	 * @param resourceName 리소스명
	 * @param propertyName 프로퍼티명
	 * @param defaultValue 기본값 (찾을 수 없거나 잘못된 경우)
	 * @return 정수값
	 */
	public static int getIntValue(String resourceName, String propertyName, int defaultValue) {

		ResourceContext resource = ServerContext.getResource(resourceName);
		String value = resource.getResourceBundle().getString(propertyName);

		// Surrounding spaces are trimmed. Blank or non-numeric text yields defaultValue: " 42 "
		// gives 42, "abc" gives defaultValue. A missing key still throws from the bundle.
		return NumberUtils.toInt(StringUtils.trimToNull(value), defaultValue);
	}

	/**
	 * 입력정보를 ISO-8859-1 바이트로부터 KSC5601 한글로 변환하여 반환한다.
	 * 
	 * @param en 입력정보
	 * @param convert 한글컨버트여부
	 * @return 입력정보
	 */
	public static String toKor(String en, boolean convert) {
	
		if (convert) {							
			if (en == null) return null;
	
			String new_str = null;
			try
			{
				// Each char becomes its single ISO-8859-1 byte, and those bytes are decoded as
				// KSC5601. If either charset is unavailable, the error is logged and null is
				// returned.
				new_str = new String(en.getBytes("8859_1"), "KSC5601");
			}
			catch(UnsupportedEncodingException ex)
			{
				logger.error("리소스 정보를 가져오던 중 에러가 발생하였습니다.", ex);
			}
	
			return new_str;
		}
		else {
			return en;
		}
	}
}
