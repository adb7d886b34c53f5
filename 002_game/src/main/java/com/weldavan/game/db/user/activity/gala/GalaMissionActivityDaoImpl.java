/*
 * Database access for gala mission activity records on the shared CommCfgActivity DAO, with one
 * shared instance.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.user.activity.CommCfgActivityDaoImpl;

public class GalaMissionActivityDaoImpl extends CommCfgActivityDaoImpl<GalaMissionActivity> {

	private static final GalaMissionActivityDaoImpl DEFAULT = new GalaMissionActivityDaoImpl();

	public static GalaMissionActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * Gives the generic base a new empty record.
	 */
	@Override
	protected GalaMissionActivity newInstance() {
		return new GalaMissionActivity();
	}
}
