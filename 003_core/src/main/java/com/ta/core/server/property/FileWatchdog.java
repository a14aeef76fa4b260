package com.ta.core.server.property;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Watches one file: it is loaded once while the watchdog is built, then checked every delay
 * (started with start()) and doOnChange() runs again whenever its modification time changes.
 */
public abstract class FileWatchdog extends Thread {
	private static final Log logger = LogFactory.getLog(FileWatchdog.class);

	public static final long DEFAULT_DELAY = 60000;

	protected File file;

	protected long delay = DEFAULT_DELAY;

	private long lastModified = 0;

	private boolean warnedAlready = false;

	/**
	 * Subclasses hold no fields of their own, so doOnChange can run from here. An exception from
	 * the first load reaches the caller.
	 */
	protected FileWatchdog(File file) {
		super("FileWatchdog[" + file.getName() + "]");
		this.file = file;
		setDaemon(true);
		checkAndConfigure();
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public abstract void doOnChange();

	protected void checkAndConfigure() {
		if (!file.exists()) {
			if (!warnedAlready) {
				logger.warn("[" + file.getAbsolutePath() + "] 파일이 없습니다.");
				warnedAlready = true;
			}
			return;
		}
		warnedAlready = false;
		long modified = file.lastModified();
		if (modified != lastModified) {
			lastModified = modified;
			doOnChange();
		}
	}

	/**
	 * Ends when interrupted. A failed reload is logged, and the next change of the file is loaded again.
	 */
	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				return;
			}
			try {
				checkAndConfigure();
			} catch (RuntimeException e) {
				logger.error("[" + file.getAbsolutePath() + "] 파일을 다시 적용하지 못하였습니다.", e);
			}
		}
	}
}
