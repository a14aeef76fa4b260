package com.ta.core.service.policy;

/**
 * IP 기반 서비스 접근제한 정책 관리자
 * 
 *
 */
public class PolicyManager {
	public static final String SERVICE_POLICY_CONFIGURATION = "conf/policy.xml";
	/**
	 * There is one repository per class loader, created in the static initializer. All callers and
	 * the watchdog reload share it.
	 */
	private static PolicyRepository repository = null;
	
	static {
		repository = new PolicyRepository();
	}
	
	/**
	 * 설정된 정보를 반환한다.
	 * @return 보안정책 정보(IP접근 정보)
	 */
	public static PolicyRepository getPolicyRepository() { return repository; }
	
	/**
	 * 보안정책 설정 상태 확인
	 * @return 기본 값은 false 이면 접근 제한 하지 않는다.
	 */
	public static boolean isEnable() { return repository.isEnable(); }
	
	/**
	 * 설정된 보안정책에 의해 해당 IP로 부터의 접근을 허용하는지 확인한다.
	 * @param ip 접속IP
	 * @return 해당 IP가 접근 가능 하면 true 아니면 false. 
	 */
	public static boolean isAcceptable(String ip) { return repository.isAcceptable(ip); }
	
	/**
	 * 설정된 보안정책에 의해 해당 IP로 부터의 접근을 무시하는지 확인한다.
	 * @param ip 접속IP
	 * @return 해당 IP가 무시 대상이면 true 아니면 false.
	 */
	public static boolean isIgnoreable(String ip) { return repository.isIgnoreable(ip); }
}
