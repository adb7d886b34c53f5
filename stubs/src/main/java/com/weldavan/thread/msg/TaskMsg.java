/*
 * Stands in for the maker's framework (absent from this repository): a task for TaskMsgProvider.
 */
package com.weldavan.thread.msg;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A task run once, or at a fixed rate when a period is given. A failing run is logged and does
 * not stop later runs.
 */
public class TaskMsg implements Runnable {

	private static final Logger logger = LoggerFactory.getLogger(TaskMsg.class);

	private final Runnable task;

	private final long initialDelay;

	/** 0 runs the task once. */
	private final long period;

	private final TimeUnit unit;

	/** Runs the task once, soon. */
	public TaskMsg(Runnable task) {
		this(task, 0, 0, TimeUnit.MILLISECONDS);
	}

	/** Runs the task after initialDelay, then every period. */
	public TaskMsg(Runnable task, long initialDelay, long period, TimeUnit unit) {
		this.task = task;
		this.initialDelay = initialDelay;
		this.period = period;
		this.unit = unit;
	}

	@Override
	public void run() {
		try {
			task.run();
		} catch (Throwable e) {
			logger.error("task {} failed", task, e);
		}
	}

	long getInitialDelay() {
		return initialDelay;
	}

	long getPeriod() {
		return period;
	}

	TimeUnit getUnit() {
		return unit;
	}
}
