package com.ta.core.server.property;

/**
 * <p>
 * 서버설정정보를 초기화하고 프로퍼티정보를 제공한다.
 * </p>
 */
public class PropertyManager {

	/**
	 * A single repository is shared by every caller and by watchdog reloads. It holds no
	 * properties until a configure call has loaded a file.
	 */
	private static PropertyRepository repository  = null;

	/**
	 * 서버의 구성설정정보를 초기화한다.
	 */
	static {
		repository = new PropertyRepository();
	}

	/**
	 * 서버의 프로퍼티저장소를 반환한다.
	 * 
	 * @return 프로퍼티저장소
	 */
	public static PropertyRepository getConfigRepository() {
		return repository;
	}

	/**
	 * 지정된 키값에 대한 불린타입의 프로퍼티값을 반환한다.
	 * 
	 * @param key 키값
	 * @return 불린값
	 */
	public static boolean getBooleanValue(String key) {
		// Every getter here delegates to the repository, which dereferences its Properties
		// directly. Calling any of them before configuration throws NullPointerException.
		return repository.getBooleanValue(key);
	}

	/**
	 * 지정된 키값에 대한 문자열타입의 프로퍼티값을 반환한다.
	 * 
	 * @param key 키값
	 * @return 문자값
	 */
	public static String getStringValue(String key) {
		return repository.getStringValue(key);
	}

	/**
	 * 지정된 키값에 대한 정수타입의 프로퍼티값을 반환한다.
	 * 지정된 프로퍼티정보가 존재하지 않은 경우 0을 반환한다.
	 * 
	 * @param key 키값
	 * @return 정수값
	 */
	public static int getIntValue(String key) {
		// Missing, blank or non-numeric values give 0.
		return repository.getIntValue(key);
	}

	/**
	 * 지정된 키값에 대한 정수타입의 프로퍼티값을 반환한다.
	 * 
	 * @param key 키값
	 * @param defaultValue 기본값 (찾을 수 없거나 잘못된 경우의 기본값)
	 * @return 정수값
	 */
	public static int getIntValue(String key, int defaultValue) {
		return repository.getIntValue(key, defaultValue);
	}

	/**
	 * 지정된 키값에 대한 정수타입의 프로퍼티값을 반환한다.
	 * 지정된 프로퍼티정보가 존재하지 않은 경우 0을 반환한다.
	 * 
	 * @param key 키값
	 * @return 정수값
	 */
	public static long getLongValue(String key) {
		return repository.getLongValue(key);
	}

	/**
	 * 지정된 키값에 대한 정수타입의 프로퍼티값을 반환한다.
	 * 지정된 프로퍼티정보가 존재하지 않은 경우 기본값을 반환한다.
	 * 
	 * @param key 키값
	 * @param defaultValue 기본값 (찾을 수 없거나 잘못된 경우의 기본값)
	 * @return 정수값
	 */
	public static long getLongValue(String key, long defaultValue) {
		return repository.getLongValue(key, defaultValue);
	}	
}
