/*
 * Write queue for theme recruit activity rows; one shared instance, which init binds to the shared
 * DAO that runs their SQL.
 */
package com.weldavan.game.db.user.activity.themerecruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class ThemeRecruitActivityDBQueue extends AbstractDBQueue<ThemeRecruitActivity, ThemeRecruitActivityDaoImpl> {

	private static final ThemeRecruitActivityDBQueue DEFAULT = new ThemeRecruitActivityDBQueue();

	public static ThemeRecruitActivityDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.daoImpl = ThemeRecruitActivityDaoImpl.getDefault();
	}
}
