package com.ta.core.service.policy;

import java.util.List;

/**
 * Until configured, enable is false and both lists are null. Matching uses List.contains, so an IP
 * must equal an entry exactly; there is no range or prefix matching.
 */
public class PolicyRepository {
	private volatile boolean enable = false;
	private volatile List<String> acceptList = null;			// 서비스 허용 IP 대역
	private volatile List<String> ignoreList = null;			// 서비스 무시 IP 대역

	public boolean isEnable() { return enable; }
	public void setEnable(boolean enable) { this.enable = enable; }
	
	public void setAcceptList(List<String> list) { acceptList = list; }
	public void setIgnoreList(List<String> list) { ignoreList = list; }
	
	public List<String> getAcceptList() { return acceptList; }
	public List<String> getIgnoreList() { return ignoreList; }
	
	/**
	 * 접근 허용 IP 여부 확인
	 * @param ip 접근 시도 IP
	 */
	public boolean isAcceptable(String ip) { return acceptList.contains(ip); }
	
	/**
	 * 접근 무시 IP 여부 확인
	 * @param ip 접근 시도 IP
	 */ 
	public boolean isIgnoreable(String ip) { return ignoreList.contains(ip); }
}
