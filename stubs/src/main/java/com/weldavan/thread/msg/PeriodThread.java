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
 * start, then endExec() once. close() ends it early the same way: the thread runs endExec() once
 * (unless its end has run already) and close() returns when it is done. A failing call is logged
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
			while (!closed.await(Math.min(period, Math.max(0, end - System.currentTimeMillis())), TimeUnit.MILLISECONDS)
					&& System.currentTimeMillis() < end) {
				try {
					event.exec();
				} catch (Throwable e) {
					logger.error("{} exec", getName(), e);
				}
			}
		} catch (InterruptedException e) {
			// stopped with the process
			return;
		}
		try {
			event.endExec();
		} catch (Throwable e) {
			logger.error("{} end", getName(), e);
		}
	}

	/** Ends the period now: the thread runs endExec() if its end has not run, and this waits for it. */
	public void close() {
		closed.countDown();
		if (Thread.currentThread() != this) {
			try {
				join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
