/*
 * Template for services that run a subclass-supplied task repeatedly on their own thread.
 * setServiceContext reads the start delay and repeat interval in milliseconds, both 10000 by
 * default. start then wraps getScheduleRunner in a PeriodicThread, which sleeps the delay, runs
 * the task, sleeps the interval and repeats until stopped, calling destroy at the end. Both values
 * are read when start runs, so the context must be set first.
 */
package com.ta.core.service.schedule;

import com.ta.core.server.meta.ServiceContext;
import com.ta.core.server.meta.ServiceParam;
import com.ta.core.service.ThreadedService;

import org.apache.commons.lang.StringUtils;

/**
 * Description: 일정 시간대기 후 주기적으로 Service를 동작시키는 로직(Template Pattern)
 *
 */
public abstract class ScheduleService extends ThreadedService {
	private static final long serialVersionUID = 1L;

	protected static final String PROP_START_DELAY		= "startDelay";		// 대기 시간	
	protected static final String PROP_REPEAT_INTERVAL	= "repeatInterval";	// 반복 주기
	
	private long _START_DELAY 		= 10000;
	private long _REPEAT_INTERVAL	= 10000;
	
	/* (non-Javadoc)
	 * @see com.ta.core.service.ThreadedService#start()
	 */
	public void start() throws Exception {
		setState("STARTING");
		setThread(new PeriodicThread(getScheduleRunner(), _START_DELAY, _REPEAT_INTERVAL));
		super.start();
	}		
			
	/*
	 * Stop thread
	 * @see com.ta.core.service.ThreadedService#stop()
	 */
	public void stop() throws Exception {
		super.stop();
	}
	
	/**
	 * Called once per start; the returned task receives destroy when its thread exits, even after
	 * an interrupt.
	 */
	protected abstract ScheduleRunnable getScheduleRunner();
	
	@Override
	public void setServiceContext(ServiceContext ctx) throws Exception {
		ServiceParam startDelay = ctx.getParam(PROP_START_DELAY);
		if(startDelay != null && StringUtils.isNotBlank(startDelay.getValue())){
			// isNumeric accepts digits only, so "-5" or "1.5" throws here; a blank value keeps the
			// default.
			if(!StringUtils.isNumeric(startDelay.getValue()))
				throw new Exception(new StringBuilder("서비스 [")
					.append(ctx.getName())
					.append("]의 설정정보중 [")
					.append(PROP_START_DELAY)
					.append("]의 타입이 숫자가 아닙니다. 확인하여 주십시오. 설정값=[")
					.append(startDelay)
					.append("]")
					.toString());
			
			_START_DELAY = Long.parseLong( startDelay.getValue() );
		}
		
		ServiceParam repeatInterval = ctx.getParam(PROP_REPEAT_INTERVAL);
		if(repeatInterval != null && StringUtils.isNotBlank(repeatInterval.getValue())) {
			if(!StringUtils.isNumeric(repeatInterval.getValue()))
				throw new Exception(new StringBuilder("서비스 [")
					.append(ctx.getName())
					.append("]의 설정정보중 [")
					.append(PROP_REPEAT_INTERVAL)
					.append("]의 타입이 숫자가 아닙니다. 확인하여 주십시오. 설정값=[")
					.append(repeatInterval)
					.append("]")
					.toString());
			
			_REPEAT_INTERVAL = Long.parseLong( repeatInterval.getValue() );
		}
		
		super.setServiceContext(ctx);
	}
}
