package com.ta.core.service.schedule;

/**
 * Description: As Timer Thread 
 *
 */
public class PeriodicThread extends Thread {
	/**
	 * The flag is checked only between runs, so stop_now() lets the current run and the following
	 * sleep finish first.
	 */
	volatile boolean shouldStop = false;
	
	// 대기 시간(ms)
	private long m_startDelay = 0;
	
	// 반복 주기(ms)
	private long m_repeatInterval	= 0;
	
	// as Scheduler
	private ScheduleRunnable m_runner = null;
	
	public PeriodicThread(ScheduleRunnable r, long startDelay, long repeatInterval) {
		m_runner = r;
		m_startDelay = startDelay;
		m_repeatInterval = repeatInterval;
	}
	
	public long getStartDelay() {
		return m_startDelay;
	}
	public void setStartDelay(int startDelay) {
		this.m_startDelay = startDelay;
	}
	
	public long getRepeatInterval() {
		return m_repeatInterval;
	}
	public void setRepeatInterval(int repeatInterval) {
		this.m_repeatInterval = repeatInterval;
	}
	
	/*
	 *  스스로 동작하는 thread
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try{
			// The first run comes after the start delay. The interval counts from the end of one
			// run to the start of the next, so a 2 s run with a 10 s interval repeats every 12 s.
			Thread.sleep( m_startDelay );
			while( !shouldStop ){
				m_runner.run();
				Thread.sleep( m_repeatInterval );
			}
		} catch (InterruptedException e) {
			return;
		} finally {
			// destroy() runs on every exit path: the stop flag, an interrupt, or an exception
			// thrown by run().
			m_runner.destroy();
		}
	}
	
	/**
	 * 수행을 중지한다. 
	 */
	public void stop_now() {
		shouldStop = true;
	}
	
	/**
	 * Thread의 종료 유무를 반환한다. 
	 * @return shouldStop 종료 여부
	 */
	public boolean shouldStop() {
		return shouldStop;
	}
}
