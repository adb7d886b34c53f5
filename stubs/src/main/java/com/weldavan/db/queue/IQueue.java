// Stands in for the maker's framework (com.weldavan.db.queue), which the sources do not include.
package com.weldavan.db.queue;

import java.util.Collection;

/** The entities waiting in one state (insert, update or delete) of an {@link AbstractDBQueue}. */
public interface IQueue<T> {

	/** A snapshot, safe to iterate while other threads enqueue. */
	Collection<T> values();
}
