package com.ta.core.service;

import com.ta.core.server.AbstractService;
import com.ta.core.server.Service;

/**
 * A service whose work runs in its own thread: subclasses hand over a Runnable (setRunnable) or a
 * ready thread (setThread) before calling start().
 */
public abstract class ThreadedService extends AbstractService {
	private static final long serialVersionUID = 1L;

	/**
	 * How long stop() waits for the thread, well inside the 20 s that ServiceProxyImpl allows.
	 */
	private static final long STOP_WAIT = 3000;

	private transient Runnable m_runnable;
	private transient Thread m_thread;
	private transient volatile boolean m_shouldStop = false;

	public ThreadedService() {
	}

	/**
	 * start() runs it in a new thread named after the service.
	 */
	public void setRunnable(Runnable runnable) {
		checkNotAlive();
		m_runnable = runnable;
		m_thread = null;
	}

	protected void setThread(Thread thread) {
		checkNotAlive();
		m_thread = thread;
	}

	private void checkNotAlive() {
		if (m_thread != null && m_thread.isAlive()) {
			throw new IllegalThreadStateException("서비스 스레드[" + m_thread.getName() + "]가 아직 수행중입니다.");
		}
	}

	/**
	 * True from stop() until the next start().
	 */
	protected boolean shouldStop() {
		return m_shouldStop;
	}

	/**
	 * Starts the thread and returns at once.
	 */
	public void start() throws Exception {
		m_shouldStop = false;
		if (m_thread == null || (m_runnable != null && m_thread.getState() == Thread.State.TERMINATED)) {
			m_thread = new Thread(m_runnable, getServiceContext().getName());
		}
		m_thread.start();
		setState(Service.RUNNING);
	}

	/**
	 * Raises the stop flag and interrupts the thread, which ends a sleep or a channel wait, then
	 * waits for it a short while.
	 */
	public void stop() throws Exception {
		setState(Service.STOPPING);
		m_shouldStop = true;
		Thread thread = m_thread;
		if (thread != null) {
			thread.interrupt();
			thread.join(STOP_WAIT);
		}
		setState(Service.STOPPED);
	}
}
