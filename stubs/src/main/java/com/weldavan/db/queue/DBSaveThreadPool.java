// Stands in for the maker's framework (com.weldavan.db.queue), which the sources do not include.
package com.weldavan.db.queue;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The background threads that write the queues: each queue every few seconds, and when full. */
public class DBSaveThreadPool {

	private static final DBSaveThreadPool DEFAULT = new DBSaveThreadPool();

	public static DBSaveThreadPool getDefault() {
		return DEFAULT;
	}

	/** Milliseconds between two periodic writes of a queue. */
	private static final long PERIOD = 5000L;

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private final AtomicInteger threadNo = new AtomicInteger();

	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, r -> {
		Thread thread = new Thread(r, "db-save-" + threadNo.incrementAndGet());
		// Shutdown writes the queues itself (flush, then shutdown), so these need not hold the JVM.
		thread.setDaemon(true);
		return thread;
	});

	/** Flushes the queue every PERIOD. */
	void schedule(AbstractDBQueue<?, ?> queue) {
		try {
			executor.scheduleWithFixedDelay(queue::flush, PERIOD, PERIOD, TimeUnit.MILLISECONDS);
		} catch (RejectedExecutionException e) {
			logger.warn("db save pool is shut down, {} is written only by explicit flushes", queue.getClass().getSimpleName());
		}
	}

	/** Flushes the queue soon, off the caller's thread; on the caller's thread once shut down. */
	void flushLater(AbstractDBQueue<?, ?> queue) {
		try {
			executor.execute(queue::flush);
		} catch (RejectedExecutionException e) {
			queue.flush();
		}
	}

	/** Stops the periodic writes, waiting for a running one to end. */
	public void shutdown() {
		executor.shutdown();
		try {
			executor.awaitTermination(1, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
