package com.ta.core.service.nio2;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One selector: each ready key goes to the Handler attached to it. Acceptor registers new
 * channels from its own thread.
 */
public class Dispatcher implements Runnable {
	private static final Log logger = LogFactory.getLog(Dispatcher.class);

	private Selector selector;

	/**
	 * register() holds it while the selector is woken, so the loop cannot select again before the
	 * channel is registered.
	 */
	private Object gate = new Object();

	private volatile boolean stop = false;

	public Dispatcher() throws IOException {
		selector = Selector.open();
	}

	public void register(SelectableChannel ch, int ops, Handler h) throws IOException {
		synchronized (gate) {
			selector.wakeup();
			ch.register(selector, ops, h);
		}
	}

	/**
	 * The loop ends, closing the channels still registered and the selector.
	 */
	public void stop_now() {
		stop = true;
		selector.wakeup();
	}

	@Override
	public void run() {
		try {
			while (!stop) {
				selector.select();
				synchronized (gate) {
				}
				Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
				while (keys.hasNext()) {
					SelectionKey sk = keys.next();
					keys.remove();
					try {
						((Handler) sk.attachment()).handle(sk);
					} catch (IOException | CancelledKeyException e) {
						logger.debug("채널을 닫습니다.", e);
						close(sk);
					}
				}
			}
		} catch (IOException e) {
			logger.error("Dispatcher를 수행하던 중 에러가 발생하였습니다.", e);
		} finally {
			for (SelectionKey sk : selector.keys()) {
				close(sk);
			}
			try {
				selector.close();
			} catch (IOException e) {
			}
		}
	}

	private void close(SelectionKey sk) {
		sk.cancel();
		try {
			sk.channel().close();
		} catch (IOException e) {
		}
	}
}
