package com.ta.core.server;

/**
 * 하나의 서비스Proxy 객체를 구현한다.
 * <p>서비스에서 발생한 Exception 대신 리턴값으로 처리결과를 알려준다.</p>
 * 
 */
public interface ServiceProxy {
    /**
     * 생성된 service 를 가동한다.
     * 
     * @return boolean - 서비스가 기동되었는지 여부
     */
    public boolean start();
    
    /**
     * 생성된 service 를 중지한다.
     * 
     * @return boolean - 실제 service 가 중지되었으면 true 를 리턴하고
     *  					예외발생하였을 경우 false 를 리턴한다.
     */
    public boolean stop();
    
    /**
     * 서비스에 대한 참조를 해제한다.
     *
     */
    public void kill();

    
    /**
     * 서비스의 현재 상태를 돌려준다.
     * 
     * @return 서비스의 현재 상태를 넘겨준다.
     */
    public String getState();
}
