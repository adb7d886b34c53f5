package com.weldavan.game.db.manager;

/**
 * 数据基类
 *
 */
public abstract class AbstractPlayWayProvider<T> implements IPlayWayProvider {
	/**
	 * Registers with PlayWayManager in the constructor, before subclass fields are assigned, so
	 * the manager must not use it yet.
	 */
	public AbstractPlayWayProvider() {
		PlayWayManager.getDefault().addProvider(this);
	}
	
	/**
	 * 创建新对象
	 * @return
	 */
	protected abstract T newInstance();
	
	/**
	 * 刷新数据库
	 */
	protected abstract void flushDB();
	
	/**
	 * 向数据库插入对象
	 * @param obj
	 */
	public abstract void insertDB(T obj);
	
	/**
	 * 修改数据库
	 * @param obj
	 */
	public abstract void updateDB(T obj);
	
	/**
	 * 删除对象
	 * @param obj
	 */
	public abstract void deleteDB(T obj);
	
	@Override
	public void init() {
		
	}
	
	public void reload() {
		
	}

	public void flushCache(long now) {
		
	}
}
