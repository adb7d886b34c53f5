/*
 * Singleton write queue for theme-role activity rows, bound through init to the shared
 * ThemeRoleActivityDaoImpl instance.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.db.queue.AbstractDBQueue;

public class ThemeRoleActivityDBQueue extends AbstractDBQueue<ThemeRoleActivity, ThemeRoleActivityDaoImpl> {

	private static final ThemeRoleActivityDBQueue DEFAULT = new ThemeRoleActivityDBQueue();

	public static ThemeRoleActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = ThemeRoleActivityDaoImpl.getDefault();
	}
}
