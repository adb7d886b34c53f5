/*
 * Database access for gala exchange activity records on the shared CommCfgActivity DAO, with one
 * shared instance.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.user.activity.CommCfgActivityDaoImpl;

public class GalaExchangeActivityDaoImpl extends CommCfgActivityDaoImpl<GalaExchangeActivity> {

	private static final GalaExchangeActivityDaoImpl DEFAULT = new GalaExchangeActivityDaoImpl();

	public static GalaExchangeActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * Gives the generic base a new empty record.
	 */
	@Override
	protected GalaExchangeActivity newInstance() {
		return new GalaExchangeActivity();
	}
}
