package com.ta.core.server;

import com.ta.core.server.meta.ServiceContext;

import java.io.Serializable;

/**
 * 하나의 Service를 구현한다.
 * <p>하나의 서비스는 하나의 서비스 인스턴스 개념으로, 서비스 구성정보에 명시된 설정값에 의해 기동된다.</p>
 * 
 */
public interface Service extends Serializable {
    /**
     * Service 가 중지되어 있음을 의미한다.
     */
    public final static String STOPPED = "STOPPED";
    
    /**
     * Service 가 기동되는 중임을 의미한다.
     */
    public final static String STARTING = "STARTING";
	
    /**
     * Service 기동중임을 의미한다.
     */
    public final static String RUNNING = "RUNNING";
    
    /**
     * Service 가 중지되는 중임을 의미한다.
     */
    public final static String STOPPING = "STOPPING";
    
    /**
     * 서비스를 기동한다.
     * 
     * @exception Exception 정상적인 서비스 생성에 대한 어떠한 원인.
     */
    public void start() throws Exception;
    
    /**
     * 생성된 service 를 중지한다.
     * 
     * @exception Exception - 정상적인 서비스 중지에 대한 어떠한 원인.
     */
    public void stop() throws Exception;
    
    /**
     * 서비스의 현재 상태를 돌려준다.
     * 
     * @return 서비스의 현재 상태를 넘겨준다.
     */
    public String getState();
    
    /**
     * 서비스관련 구성정보를 조회한다.
     * @return 서비스구성정보객체
     */
    public ServiceContext getServiceContext();
    
    /**
     * 서비스관련 구성정보를 설정한다.
     * @param ctx
     */
    public void setServiceContext(ServiceContext ctx) throws Exception;
}
