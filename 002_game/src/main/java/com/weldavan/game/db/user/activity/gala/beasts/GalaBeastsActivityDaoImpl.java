/*
 * Singleton DAO for beasts invasion activity records, built on the shared config-activity DAO. Its
 * own code only supplies GalaBeastsActivity instances through newInstance.
 */
package com.weldavan.game.db.user.activity.gala.beasts;

import com.weldavan.game.user.activity.CommCfgActivityDaoImpl;

public class GalaBeastsActivityDaoImpl extends CommCfgActivityDaoImpl<GalaBeastsActivity> {

	private static final GalaBeastsActivityDaoImpl DEFAULT = new GalaBeastsActivityDaoImpl();

	public static GalaBeastsActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected GalaBeastsActivity newInstance() {
		return new GalaBeastsActivity();
	}
}
