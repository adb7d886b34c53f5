package com.weldavan.game.battle;

import java.util.Collection;
import java.util.Iterator;

/**
 * 战斗组
 *
 * @param <K>
 * @param <V>
 */
public interface IGroup<K, V> {
	
	/**
	 * 所有成员
	 * 
	 * @return
	 */
	Collection<V> getAll();
	
	/**
	 * 获取所有成员的key
	 * 
	 * @return
	 */
	Collection<K> getAllKey();
	
	/**
	 * 获取成员
	 * 
	 * @param member
	 * @return
	 */
	V get(K member);
	
	/**
	 * 与成员key的关系
	 * 
	 * @param member
	 * @return
	 */
	K generalKey(V member);
	
	/**
	 * 是否为空
	 * @return
	 */
	boolean isEmpty();
	
	/**
	 * 数量
	 * @return
	 */
	int size();
	
	/**
	 * 成员迭代器
	 * @return
	 */
	Iterator<V> iterator();
	
	/**
	 * 上锁
	 * 
	 * @throws InterruptedException
	 */
	void lock() throws InterruptedException;
	
	/**
	 * 上锁
	 * 
	 * @throws InterruptedException
	 */
	void tryLock(int sec) throws InterruptedException;
	
	/**
	 * 10s
	 * 
	 * @throws InterruptedException
	 */
	void tryLock() throws InterruptedException;
	
	/**
	 * 解锁
	 */
	void unlock();
	
	/**
	 * 添加监听
	 * 
	 * @param listener
	 */
	void addListener(IBattleListener... listener);
	
	/**
	 * 添加监听
	 * 
	 * @param listener
	 */
	void addListener(Collection<IBattleListener> listener);

	/**
	 * 删除监听
	 * 
	 * @param listener
	 */
	void removeListener(IBattleListener... listener);


}
