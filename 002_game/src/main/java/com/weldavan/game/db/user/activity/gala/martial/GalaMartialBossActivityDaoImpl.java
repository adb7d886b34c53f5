/*
 * Singleton DAO for martial boss activity records, built on the shared config-activity DAO. It
 * adds the boss_id and reset_time columns through extraColumns and reads them back in mapExtra.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.game.user.activity.CommCfgActivityDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GalaMartialBossActivityDaoImpl extends CommCfgActivityDaoImpl<GalaMartialBossActivity> {

	private static final GalaMartialBossActivityDaoImpl DEFAULT = new GalaMartialBossActivityDaoImpl();

	public static GalaMartialBossActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected GalaMartialBossActivity newInstance() {
		return new GalaMartialBossActivity();
	}

	@Override
	protected String[] extraColumns() {
		// These names must match the two reads in mapExtra and the @DBColumn names on the
		// activity.
		return new String[] { "boss_id", "reset_time" };
	}

	@Override
	protected void mapExtra(GalaMartialBossActivity obj, ResultSet rs) throws SQLException {
		obj.setBossId(rs.getInt("boss_id"));
		obj.setResetTime(rs.getTimestamp("reset_time"));
	}
}
