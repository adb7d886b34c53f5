/*
 * Write queue for player theme recruit rows; one shared instance, which init binds to the shared
 * DAO that runs their SQL.
 */
package com.weldavan.game.db.user.activity.themerecruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerThemeRecruitDBQueue extends AbstractDBQueue<PlayerThemeRecruit, PlayerThemeRecruitDaoImpl> {

	private final static PlayerThemeRecruitDBQueue DEFAULT = new PlayerThemeRecruitDBQueue();

	public static PlayerThemeRecruitDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerThemeRecruitDaoImpl.getDefault();
	}
}
