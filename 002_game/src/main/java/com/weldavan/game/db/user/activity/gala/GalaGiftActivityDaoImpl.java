/*
 * Database access for gala gift activity records on the shared CommCfgActivity DAO, with one
 * shared instance.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.user.activity.CommCfgActivityDaoImpl;

public class GalaGiftActivityDaoImpl extends CommCfgActivityDaoImpl<GalaGiftActivity> {

	private static final GalaGiftActivityDaoImpl DEFAULT = new GalaGiftActivityDaoImpl();

	public static GalaGiftActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * Gives the base a new empty record.
	 */
	@Override
	protected GalaGiftActivity newInstance() {
		return new GalaGiftActivity();
	}
}
