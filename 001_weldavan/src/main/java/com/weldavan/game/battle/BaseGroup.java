/*
 * Keeps a keyed group of members in a concurrent map, with battle listeners and an optional mutex.
 * Subclasses supply generalKey, which the member-only put and removeByMember use to find a
 * member's key. The lock stays null until crateLock is called. Until then every lock and unlock
 * method returns at once, so a group without a lock never blocks.
 */
package com.weldavan.game.battle;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseGroup<K, V> implements IGroup<K, V> {
	/** 成员 */
	protected Map<K, V> memberMap = new ConcurrentHashMap<>(16);
	/** 监听器 */
	protected Set<IBattleListener> listenerSet = new LinkedHashSet<>(2);
	
	/** 互斥锁 */
	protected ReentrantLock lock;
	
	/**
	 * 添加
	 * @param member
	 * @return
	 */
	protected V put(V member) {
		// Two members with the same generated key share one slot: the newer replaces the older,
		// and the older is returned.
		K key = generalKey(member);
		return memberMap.put(key, member);
	}
	
	/**
	 * 添加
	 * @param key
	 * @param member
	 * @return
	 */
	protected V put(K key, V member) {
		return memberMap.put(key, member);
	}
	
	/**
	 * 删除
	 * @param key
	 * @return
	 */
	protected V remove(K key) {
		return memberMap.remove(key);
	}
	
	/**
	 * 删除
	 * @param member
	 * @return
	 */
	protected V removeByMember(V member) {
		K key = generalKey(member);
		// Returns the removed member, or null if nothing was stored under that key.
		return memberMap.remove(key);
	}

	@Override
	public boolean isEmpty() {
		return memberMap.isEmpty();
	}

	@Override
	public int size() {
		return memberMap.size();
	}

	@Override
	public Collection<V> getAll() {
		// A live view of the map's values: it reflects later puts and removes rather than being a
		// snapshot.
		return memberMap.values();
	}

	@Override
	public Collection<K> getAllKey() {
		return memberMap.keySet();
	}
	
	@Override
	public V get(K key) {
		return memberMap.get(key);
	}

	@Override
	public Iterator<V> iterator() {
		return memberMap.values().iterator();
	}
	
	/**
	 * 锁创建
	 */
	protected void crateLock() {
		if (this.lock == null) {
			// Creates a non-fair lock; later calls keep the first lock instead of replacing it.
			this.lock = new ReentrantLock(false);
		}
	}

	@Override
	public void lock() throws InterruptedException {
		if (this.lock == null) {
			return;
		}
		
		this.lock.lock();
	}
	
	@Override
	public void tryLock(int second) throws InterruptedException {
		if (this.lock == null) {
			return;
		}
		
		// Waits at most the given number of seconds for the lock.
		this.lock.tryLock(second, TimeUnit.SECONDS);
	}
	
	@Override
	public void tryLock() throws InterruptedException {
		if (this.lock == null) {
			return;
		}
		
		// Same as the variant above, with a fixed wait of 10 seconds.
		this.lock.tryLock(10, TimeUnit.SECONDS);
	}

	@Override
	public void unlock() {
		if (this.lock == null) {
			return;
		}
		
		// Unlocks only if this thread holds the lock, so a stray unlock does not throw
		// IllegalMonitorStateException.
		if (this.lock.isHeldByCurrentThread()) {
			this.lock.unlock();
		}
	}
	
	@Override
	public void addListener(IBattleListener... listener) {
		if (listener == null) {
			return;
		}
		
		for (IBattleListener tmp : listener) {
			// The set ignores duplicate listeners and keeps them in the order they were first
			// added.
			this.listenerSet.add(tmp);
		}
	}
	
	@Override
	public void addListener(Collection<IBattleListener> collection) {
		if (collection == null || collection.isEmpty()) {
			return;
		}
		
		for (IBattleListener tmp : collection) {
			this.listenerSet.add(tmp);
		}
	}
	
	@Override
	public void removeListener(IBattleListener... listener) {
		if (listener == null) {
			return;
		}
		
		for (IBattleListener tmp : listener) {
			this.listenerSet.remove(tmp);
		}
	}
	
}
