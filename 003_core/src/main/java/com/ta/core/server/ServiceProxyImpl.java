/*
 * Wraps a Service so that start, stop and getState each run on a new thread and report through
 * return values instead of exceptions. execute waits up to 20 seconds for a result and yields null
 * on timeout, interruption or error. start and stop turn that null into false, and getState passes
 * it through. kill drops the wrapped service; later calls then fail inside the worker and give
 * false or null.
 */
package com.ta.core.server;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceProxyImpl implements ServiceProxy {
	private static final Log logger = LogFactory.getLog(ServiceProxyImpl.class);
	
	private Service m_service = null;
	
	/**
	 * Private so that every proxy is built around a service.
	 */
	private ServiceProxyImpl(){}
	
	public ServiceProxyImpl(Service service){
		m_service = service;
	}
	
	class ThreadPerTaskExecutor implements Executor {
		/**
		 * Starts one fresh thread for each task; threads are neither pooled nor reused.
		 */
		public void execute(Runnable r) { new Thread(r).start(); }
	}
	
	@Override
	public boolean start()
	{
		Object result = execute(new Callable() {
			public Object call(){
				try{
					m_service.start();
					return Boolean.TRUE;
				} catch ( Exception e ) {
					logger.error("서비스를 기동하던 중 에러가 발생하였습니다.", e);
					return Boolean.FALSE;
				}
			}
		});
		
		if( result != null ) return ((Boolean)result).booleanValue();
		else return false;
	}
	
	@Override
	public boolean stop()
	{
		Object result = execute( new Callable() {
			public Object call(){
				try{
					m_service.stop();
					return Boolean.TRUE;
				} catch ( Exception e ) {
					logger.error("서비스를 종료하던 중 에러가 발생하였습니다.", e);
					return Boolean.FALSE;
				}
			}
		});
		
		if( result != null ) return ((Boolean)result).booleanValue();
		else return false;
	}
	
	@Override
	public void kill(){
		m_service = null;
	}
	
	@Override
	public String getState()
	{
		Object result = execute( new Callable() {
			public Object call(){
				try{
					return m_service.getState();
				}
				catch( Exception e )
				{
					logger.error("서비스 상태를 가져오던 중 에러가 발생하였습니다.", e);
					return null;
				}
			}
		});
		return (String)result;
	}
	
	// 별도 스레드에서 수행하고 최대 20초까지 결과를 기다린다. 실패하거나 시간이 초과되면 null을 리턴한다.
	private Object execute( Callable call )
	{
		try{
			FutureTask task = new FutureTask(call);
			
			Executor executor = new ThreadPerTaskExecutor();
			executor.execute(task);
			// After 20 seconds get throws TimeoutException, which the generic catch logs before
			// null is returned.
			return task.get(20, TimeUnit.SECONDS);
		}
		catch( InterruptedException e ){}
		catch( Exception e ){
			logger.error("서비스대행 스레드를 수행하던 중 에러가 발생하였습니다.", e);
		}
		return null;
	}
}
