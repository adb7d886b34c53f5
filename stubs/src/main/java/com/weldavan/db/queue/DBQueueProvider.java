// Stands in for the maker's framework (com.weldavan.db.queue), which the sources do not include.
package com.weldavan.db.queue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Every {@link AbstractDBQueue}; each registers itself when built. */
public class DBQueueProvider {

	private static final DBQueueProvider DEFAULT = new DBQueueProvider();

	public static DBQueueProvider getDefault() {
		return DEFAULT;
	}

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private final List<AbstractDBQueue<?, ?>> queues = new CopyOnWriteArrayList<AbstractDBQueue<?, ?>>();

	void add(AbstractDBQueue<?, ?> queue) {
		queues.add(queue);
	}

	/** Writes every queued change of every queue before it returns. */
	public void flush() {
		for (AbstractDBQueue<?, ?> queue : queues) {
			queue.flush();
		}
	}

	/** Same as {@link #flush()}, logged: the operator endpoints call it. */
	public void syncFlush() {
		long start = System.currentTimeMillis();
		flush();
		logger.info("flushed {} db queues in {} ms", queues.size(), System.currentTimeMillis() - start);
	}
}
