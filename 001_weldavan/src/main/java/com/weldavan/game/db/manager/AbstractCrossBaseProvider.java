/*
 * Base for the providers that CrossUserManager keeps: constructing one registers it there, and
 * init, reload and flushCache are empty hooks that subclasses may override.
 */
package com.weldavan.game.db.manager;

/**
 * 数据基类
 *
 */
public abstract class AbstractCrossBaseProvider<K, V> implements IGameDataProvider {
	
	public AbstractCrossBaseProvider() {
		CrossUserManager.getDefault().addProvider(this);
	}
	
	@Override
	public void init() {
		
	}
	
	public void reload() {
		
	}
	
	public void flushCache(long now) {
		
	}
}
