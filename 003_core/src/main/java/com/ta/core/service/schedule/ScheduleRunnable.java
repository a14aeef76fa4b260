/*
 * Periodic task with a destroy hook, called when its scheduling thread ends.
 */
package com.ta.core.service.schedule;

public interface ScheduleRunnable extends Runnable {
	public void destroy();
}
