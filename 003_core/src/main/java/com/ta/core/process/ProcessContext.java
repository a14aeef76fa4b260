package com.ta.core.process;

import java.util.HashMap;
import java.util.Map;

// 업무프로세서 수행 컨텍스트
public class ProcessContext
{
    private String processorName;
    
    // 컨텍스트 입력객체 - 한 개의 컨텍스트 입력객체를 가질 수 있다.
    private Object inputObject;
    
    // 컨텍스트 출력객체 - 한 개의 컨텍스트 출력객체를 가질 수 있다.
    private Object outputObject;
    
    // 프로세스의 결과코드
    private String resultCode;
    
    // 부가적으로 전달할 확장객체
    private Map extendObjects = new HashMap();

    public Map getExtendObjects() { return extendObjects; }
    /**
     * Replaces the map as a whole. A null map makes later get and put calls throw
     * NullPointerException.
     */
    public void setExtendObjects(Map extendObjects) { this.extendObjects = extendObjects; }
    
    /**
     * A missing key returns null, the same as a stored null value.
     */
    public Object getExtendObject(Object key) { return extendObjects.get(key); }
    public void putExtendObject( Object key, Object value ) { extendObjects.put(key, value); }
 
	public String getProcessorName() { return processorName; }
	public void setProcessorName(String processorName) { this.processorName = processorName; }

	public Object getInputObject() { return inputObject; }
	public void setInputObject(Object inputObject) { this.inputObject = inputObject; }

	public Object getOutputObject() { return outputObject; }
	public void setOutputObject(Object outputObject) { this.outputObject = outputObject; }

	public String getResultCode() { return resultCode; }
	/**
	 * The processors set this from the exception's error code only when an error handler is
	 * configured.
	 */
	public void setResultCode(String resultCode) { this.resultCode = resultCode; }
}
