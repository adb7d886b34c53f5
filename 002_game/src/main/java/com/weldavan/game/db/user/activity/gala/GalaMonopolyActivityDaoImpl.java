/*
 * Singleton DAO for board-game activity records, built on the shared config-activity DAO. Its own
 * code only supplies GalaMonopolyActivity instances through newInstance.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.user.activity.CommCfgActivityDaoImpl;

public class GalaMonopolyActivityDaoImpl extends CommCfgActivityDaoImpl<GalaMonopolyActivity> {

	private static final GalaMonopolyActivityDaoImpl DEFAULT = new GalaMonopolyActivityDaoImpl();

	public static GalaMonopolyActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected GalaMonopolyActivity newInstance() {
		return new GalaMonopolyActivity();
	}
}
