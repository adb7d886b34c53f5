// Stands in for the maker's framework (com.weldavan.db.queue), which the sources do not include.
package com.weldavan.db.queue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.weldavan.db.BaseGameDaoImpl;

/**
 * Write-behind queue of one DAO. insert, update and delete only note the entity; the latest state
 * of each is written later in batches, by {@link DBSaveThreadPool} every few seconds or when
 * {@code capacity} entities wait, or at once by {@link #flush()} / {@link #tryFlushByKey(Object)}.
 * An entity (by identity) waits in one state: an update of a waiting insert stays an insert, a
 * delete of a waiting insert cancels it, an insert of a waiting delete becomes an update.
 * A flush deletes first, then inserts, then updates, so a row deleted and inserted again under
 * the same key ends up inserted.
 */
public abstract class AbstractDBQueue<T, D extends BaseGameDaoImpl<T>> {

	private static final int DEFAULT_CAPACITY = 500;

	private final Logger logger = LoggerFactory.getLogger(getClass());

	protected D daoImpl;

	protected IQueue<T> insertQueue;
	protected IQueue<T> updateQueue;
	protected IQueue<T> deleteQueue;

	private final Set<T> inserts = newSet();
	private final Set<T> updates = newSet();
	private final Set<T> deletes = newSet();

	/** Guards the three sets. */
	private final Object lock = new Object();
	/** Lets one flush of this queue write at a time, so writes keep their order. */
	private final Object flushLock = new Object();

	private int capacity = DEFAULT_CAPACITY;

	protected AbstractDBQueue() {
		insertQueue = snapshotOf(inserts);
		updateQueue = snapshotOf(updates);
		deleteQueue = snapshotOf(deletes);
		init();
		DBQueueProvider.getDefault().add(this);
		DBSaveThreadPool.getDefault().schedule(this);
	}

	private static <T> Set<T> newSet() {
		return Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());
	}

	private IQueue<T> snapshotOf(Set<T> set) {
		return () -> {
			synchronized (lock) {
				return new ArrayList<T>(set);
			}
		};
	}

	/** Sets daoImpl. */
	protected abstract void init();

	/** The key {@link #tryFlushByKey(Object)} and {@link #findInsertByKey(Object)} match; none by default. */
	protected Object getCacheKey(T data) {
		return null;
	}

	public D getDao() {
		return daoImpl;
	}

	/** How many waiting entities make the queue write itself at once. */
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public void insert(T data) {
		enqueue(Collections.singleton(data), this::addInsert);
	}

	public void update(T data) {
		enqueue(Collections.singleton(data), this::addUpdate);
	}

	public void delete(T data) {
		enqueue(Collections.singleton(data), this::addDelete);
	}

	public void insert(Collection<T> datas) {
		enqueue(datas, this::addInsert);
	}

	public void update(Collection<T> datas) {
		enqueue(datas, this::addUpdate);
	}

	public void delete(Collection<T> datas) {
		enqueue(datas, this::addDelete);
	}

	private void addInsert(T data) {
		if (deletes.remove(data)) {
			// The row is still in the table.
			updates.add(data);
		} else if (!updates.contains(data)) {
			inserts.add(data);
		}
	}

	private void addUpdate(T data) {
		if (!inserts.contains(data) && !deletes.contains(data)) {
			updates.add(data);
		}
	}

	private void addDelete(T data) {
		if (!inserts.remove(data)) {
			updates.remove(data);
			deletes.add(data);
		}
	}

	private void enqueue(Collection<T> datas, Consumer<T> add) {
		boolean full;
		synchronized (lock) {
			int before = size();
			for (T data : datas) {
				add.accept(data);
			}
			full = before < capacity && size() >= capacity;
		}
		if (full) {
			DBSaveThreadPool.getDefault().flushLater(this);
		}
	}

	private int size() {
		return inserts.size() + updates.size() + deletes.size();
	}

	/** The waiting insert whose cache key equals the key, or null. */
	public T findInsertByKey(Object key) {
		synchronized (lock) {
			for (T data : inserts) {
				if (key.equals(getCacheKey(data))) {
					return data;
				}
			}
		}
		return null;
	}

	/** Writes every waiting change before it returns. */
	public void flush() {
		write(data -> true);
	}

	/** Writes the waiting changes whose cache key equals the key before it returns. */
	public void tryFlushByKey(Object key) {
		write(data -> key.equals(getCacheKey(data)));
	}

	private void write(Predicate<T> which) {
		synchronized (flushLock) {
			List<T> toDelete;
			List<T> toInsert;
			List<T> toUpdate;
			synchronized (lock) {
				toDelete = take(deletes, which);
				toInsert = take(inserts, which);
				toUpdate = take(updates, which);
			}
			write(toDelete, daoImpl::batchDelete, daoImpl::delete);
			write(toInsert, daoImpl::batchInsert, daoImpl::insert);
			write(toUpdate, daoImpl::batchUpdate, daoImpl::update);
		}
	}

	private static <T> List<T> take(Set<T> set, Predicate<T> which) {
		List<T> list = new ArrayList<T>();
		for (Iterator<T> it = set.iterator(); it.hasNext();) {
			T data = it.next();
			if (which.test(data)) {
				list.add(data);
				it.remove();
			}
		}
		return list;
	}

	/** Writes the batch; when it fails, each row alone, so one bad row loses only itself. */
	private void write(List<T> list, Consumer<List<T>> batch, Consumer<T> single) {
		if (list.isEmpty()) {
			return;
		}
		try {
			batch.accept(list);
		} catch (RuntimeException e) {
			logger.error("batch write of {} rows of `{}` failed, writing them one by one", list.size(), daoImpl.getTableName(), e);
			for (T data : list) {
				try {
					single.accept(data);
				} catch (RuntimeException e1) {
					logger.error("write to `{}` failed, dropped {}", daoImpl.getTableName(), data, e1);
				}
			}
		}
	}
}
