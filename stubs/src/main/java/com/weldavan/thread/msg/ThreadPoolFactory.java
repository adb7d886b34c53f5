/*
 * Stands in for the maker's framework (absent from this repository): the thread factory of the
 * server's pools.
 */
package com.weldavan.thread.msg;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads prefix-1, prefix-2, ...
 */
public class ThreadPoolFactory implements ThreadFactory {

	private final String namePrefix;

	private final AtomicInteger count = new AtomicInteger();

	public ThreadPoolFactory(String namePrefix) {
		this.namePrefix = namePrefix;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, namePrefix + "-" + count.incrementAndGet());
	}
}
