/*
 * Database access for gala login activity records on the shared CommCfgActivity DAO, with one
 * shared instance.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.user.activity.CommCfgActivityDaoImpl;

public class GalaLoginActivityDaoImpl extends CommCfgActivityDaoImpl<GalaLoginActivity> {

	private static final GalaLoginActivityDaoImpl DEFAULT = new GalaLoginActivityDaoImpl();

	public static GalaLoginActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * Gives the base a new empty record.
	 */
	@Override
	protected GalaLoginActivity newInstance() {
		return new GalaLoginActivity();
	}
}
