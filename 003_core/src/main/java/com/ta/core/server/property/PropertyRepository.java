package com.ta.core.server.property;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * <p>
 * 서버설정정보를 관리한다.
 * </p>
 */
public class PropertyRepository {
	private Properties props = null;

	/**
	 * Default constructor.
	 */
	public PropertyRepository() {
	}

	/**
	 * 지정된 키값에 대한 불린타입의 프로퍼티값을 반환한다.
	 * 
	 * @param key 키값
	 * @return 불린값
	 */
	public boolean getBooleanValue(String key) {
		String value = props.getProperty(key);
		// Returns true only for "true", "on" or "yes" in any letter case. A missing key gives
		// false.
		return BooleanUtils.toBoolean(value);
	}

	/**
	 * 지정된 키값에 대한 문자열타입의 프로퍼티값을 반환한다.
	 * 
	 * @param key 키값
	 * @return 문자열값
	 */
	public String getStringValue(String key) {
		return toKor(props.getProperty(key), true);
	}

	/**
	 * 지정된 키값에 대한 정수타입의 프로퍼티값을 반환한다.
	 * 지정된 프로퍼티정보가 존재하지 않은 경우 0을 반환한다.
	 * 
	 * @param key 키값
	 * @return 정수값
	 */
	public int getIntValue(String key) {
		String value = props.getProperty(key);
		return NumberUtils.toInt(StringUtils.trimToNull(value));
	}

	/**
	 * 지정된 키값에 대한 정수타입의 프로퍼티값을 반환한다.
	 * 지정된 프로퍼티정보가 존재하지 않은 경우 기본값을 반환한다.
	 * @param key 키값
	 * @param defaultValue 기본값 (찾을 수 없거나 잘못된 경우의 기본값)
	 * @return 정수값
	 */
	public int getIntValue(String key, int defaultValue) {
		// The default is used twice: as the fallback string for a missing key, and as the result
		// for blank or non-numeric text. With default 5: missing gives 5, " 12 " gives 12, "x"
		// gives 5.
		String value = props.getProperty(key, Integer.toString(defaultValue));
		return NumberUtils.toInt(StringUtils.trimToNull(value), defaultValue);
	}

	/**
	 * 지정된 키값에 대한 정수타입의 프로퍼티값을 반환한다.
	 * 
	 * @param key 키값
	 * @return 정수값
	 */	
	public long getLongValue(String key) {
		String value = props.getProperty(key);
		// Missing, blank or non-numeric values give 0L.
		return NumberUtils.toLong(StringUtils.trimToNull(value));
	}

	/**
	 * 지정된 키값에 대한 정수타입의 프로퍼티값을 반환한다.
	 * 지정된 프로퍼티정보가 존재하지 않은 경우 기본값을 반환한다.
	 * 
	 * @param key 키값
	 * @param defaultValue 기본값 (찾을 수 없거나 잘못된 경우의 기본값)
	 * @return 정수값
	 */	
	public long getLongValue(String key, long defaultValue) {
		String value = props.getProperty(key, Long.toString(defaultValue));
		return NumberUtils.toLong(StringUtils.trimToNull(value), defaultValue);
	}	
	
	/**
	 * 서버설정정보를 지정된 프로퍼티객체로부터 적용한다.
	 * 
	 * @param props 설정정보
	 */
	public void setProperites(Properties props) {
		// Keeps the given object itself, so a reload replaces all values at once rather than
		// merging them.
		this.props = props;
	}
	
	/**
	 * 입력정보를 ISO-8859-1 바이트로부터 기본 문자셋으로 변환하여 반환한다.
	 * 
	 * @param en 입력정보
	 * @param convert 한글컨버트여부
	 * @return 입력정보
	 */
	public String toKor(String en, boolean convert) {

		if (convert) {							
			// Null and empty strings both come back as null, with or without conversion, so
			// callers cannot tell an empty value from a missing key.
			if (StringUtils.isEmpty(en)) return null;
	
			String new_str = null;
			try	{				
				// Re-decodes the ISO-8859-1 bytes with the JVM's default charset, so the result
				// depends on the platform. Null is returned if the ISO-8859-1 lookup fails.
				new_str = new String(en.getBytes("8859_1"));
			}
			catch(UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
	
			return new_str;
		}
		else {
			if (StringUtils.isEmpty(en)) return null;
			return en;
		}
	}
}
