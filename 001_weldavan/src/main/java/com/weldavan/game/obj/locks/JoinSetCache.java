/*
 * Keeps a concurrent set of integer ids that have joined. join, leave and clear change the set,
 * while isJoin, isEmpty and getSet read it.
 */
package com.weldavan.game.obj.locks;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jetty.util.ConcurrentHashSet;

/**
 * 记录加入统计的
 */
public class JoinSetCache {
	/** 存储数据 */
	private Set<Integer> joinSet;

	public JoinSetCache() {
		this.joinSet = new ConcurrentHashSet<Integer>();
	}

	
	/**
	 * 加入
	 * @param id
	 */
	public void join(int id) {
		// An id that is already present returns without taking the lock; adding it again would
		// leave the set unchanged anyway.
		if (joinSet.contains(id)) {
			return;
		}

		synchronized (joinSet) {
			joinSet.add(id);
		}
	}
	 
	/**
	 * 退出
	 * @param id
	 */
	public void leave(int id) {
		if (joinSet.isEmpty()) {
			return;
		}

		synchronized (joinSet) {
			joinSet.remove(id);
		}
	}
	
	/**
	 * 返回copy
	 * @return
	 */
	public Set<Integer> getSet() {
		// Returns a snapshot, so later joins and leaves don't change the caller's set and the
		// caller's changes don't reach this one.
		return new HashSet<Integer>(joinSet);
	}
	
	
	/**
	 * 是否有该玩家在里面
	 * @param playerId
	 * @return
	 */
	public boolean isJoin(int playerId) {
		return joinSet.contains(playerId);
	}

	/**
	 * 是否是空的
	 * @return
	 */
	public boolean isEmpty() {
		return joinSet.isEmpty();
	}

	public void clear() {
		if (joinSet.isEmpty()) {
			return;
		} 
		
		synchronized (joinSet) {
			// Checked again under the lock because another thread may have cleared the set in
			// between.
			if (joinSet.isEmpty()) {
				return;
			}
			
			joinSet.clear();
		}
	}
}
