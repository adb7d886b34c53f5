/*
 * Write-behind queue for PlayerThemeRole rows, backed by the shared PlayerThemeRoleDaoImpl that
 * init assigns.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerThemeRoleDBQueue extends AbstractDBQueue<PlayerThemeRole, PlayerThemeRoleDaoImpl> {

	/** 默认DB队列 **/
	private static final PlayerThemeRoleDBQueue DEFAULT = new PlayerThemeRoleDBQueue();
	
	/**
	 * 获取默认实现类
	 * @return
	 */
	public static PlayerThemeRoleDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerThemeRoleDaoImpl.getDefault();
		
	}
	
}
