/*
 * Tests ScheduleService with a Ticker whose runnable counts its runs in a static counter and
 * counts down a latch when destroyed. The service has a 300 ms start delay and a 20 ms repeat
 * interval. The test checks that the first run comes no sooner than the delay, that more runs
 * follow, and that removal destroys the runnable and ends the runs.
 */
package com.ta.core.service.schedule;

import static com.ta.core.TestHome.*;
import static org.junit.Assert.*;

import com.ta.core.server.ServerImpl;
import com.ta.core.server.ServerManager;
import com.ta.core.server.meta.ServerContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** C5: the scheduled service runs its task periodically until stopped. */
public class ScheduleServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Static because the server creates the service from its class name, so the test has no
	 * reference to the instance.
	 */
	static final AtomicInteger runs = new AtomicInteger();
	static final CountDownLatch destroyed = new CountDownLatch(1);

	public static class Ticker extends ScheduleService {
		private static final long serialVersionUID = 1L;

		protected ScheduleRunnable getScheduleRunner() {
			return new ScheduleRunnable() {
				public void run() {
					runs.incrementAndGet();
				}

				public void destroy() {
					destroyed.countDown();
				}
			};
		}
	}

	@Test
	public void runsAfterTheDelayThenRepeatsUntilStopped() throws Exception {
		new ServerImpl();
		config(tmp.getRoot(), service("ticker", Ticker.class.getName(), "startDelay", "300", "repeatInterval", "20"));
		long started = System.currentTimeMillis();
		assertNotNull(ServerManager.addService(ServerContext.getSerivce("ticker")));

		assertTrue(await(() -> runs.get() > 0));
		// started was taken before addService, so this bounds the time from before the add to the
		// first run.
		assertTrue(System.currentTimeMillis() - started >= 300);
		assertTrue(await(() -> runs.get() >= 5));

		ServerManager.removeService("ticker");
		assertTrue(destroyed.await(1, TimeUnit.SECONDS));
		int after = runs.get();
		// Any run in the 100 ms after destroy would change the count.
		Thread.sleep(100);
		assertEquals(after, runs.get());
	}
}
