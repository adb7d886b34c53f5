/*
 * Stands in for the maker's framework (absent from this repository): a thread that drives a timed
 * phase (siege battle, guild boss).
 */
package com.weldavan.thread.msg;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls beginExec() once, then exec() every period ms until duration ms have passed since the
 * start, then endExec() once. close() stops it early, without endExec(). A failing call is logged
 * and the loop goes on.
 */
public class PeriodThread extends Thread {

	private static final Logger logger = LoggerFactory.getLogger(PeriodThread.class);

	private final long period;

	private final long duration;

	private final PeriodThreadEvent event;

	private final CountDownLatch closed = new CountDownLatch(1);

	public PeriodThread(String name, long period, long duration, PeriodThreadEvent event) {
		super(name);
		this.period = period;
		this.duration = duration;
		this.event = event;
	}

	@Override
	public void run() {
		long end = System.currentTimeMillis() + duration;
		try {
			event.beginExec();
		} catch (Throwable e) {
			logger.error("{} begin", getName(), e);
		}
		try {
			while (!closed.await(Math.min(period, Math.max(0, end - System.currentTimeMillis())), TimeUnit.MILLISECONDS)) {
				if (System.currentTimeMillis() >= end) {
					try {
						event.endExec();
					} catch (Throwable e) {
						logger.error("{} end", getName(), e);
					}
					return;
				}
				try {
					event.exec();
				} catch (Throwable e) {
					logger.error("{} exec", getName(), e);
				}
			}
		} catch (InterruptedException e) {
			// stopped with the process
		}
	}

	/** Stops the thread; endExec() is not called. */
	public void close() {
		closed.countDown();
	}
}
