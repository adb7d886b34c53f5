/*
 * Stands in for the maker's framework (absent from this repository): the background executor of
 * TaskMsg tasks.
 */
package com.weldavan.thread.msg;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Runs TaskMsg tasks on a small scheduled pool. Tasks may be added before the server runs.
 */
public class TaskMsgProvider {

	private static final TaskMsgProvider DEFAULT = new TaskMsgProvider();

	private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(
			Runtime.getRuntime().availableProcessors(), new ThreadPoolFactory("task-msg"));

	public static TaskMsgProvider getDefault() {
		return DEFAULT;
	}

	public void addTaskMsg(TaskMsg msg) {
		if (msg.getPeriod() > 0) {
			executor.scheduleAtFixedRate(msg, msg.getInitialDelay(), msg.getPeriod(), msg.getUnit());
		} else {
			executor.schedule(msg, msg.getInitialDelay(), msg.getUnit());
		}
	}
}
