/*
 * Singleton write queue for RoleMemoirs whose init binds it to the RoleMemoirsDaoImpl singleton,
 * which the provider also reaches through getDao for reads.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.queue.AbstractDBQueue;

public class RoleMemoirsDBQueue extends AbstractDBQueue<RoleMemoirs, RoleMemoirsDaoImpl> {

	/** 单例对象 */
	private static final RoleMemoirsDBQueue DEFAULT = new RoleMemoirsDBQueue();
	
	/**
	 * 获取单例对象
	 */
	public static RoleMemoirsDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		this.daoImpl = RoleMemoirsDaoImpl.getDefault();
	}

}
