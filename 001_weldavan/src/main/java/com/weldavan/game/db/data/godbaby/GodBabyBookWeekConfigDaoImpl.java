/*
 * Reads every row of the weekly reward table through one shared singleton. Its row mapper copies
 * the id, type, score and reward string by column name into a new `GodBabyBookWeekConfig`.
 */
package com.weldavan.game.db.data.godbaby;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 神娃图鉴周奖励DB数据操作
 */
public class GodBabyBookWeekConfigDaoImpl extends BaseDataDaoImpl<GodBabyBookWeekConfig> {

	private static final GodBabyBookWeekConfigDaoImpl DEFAULT = new GodBabyBookWeekConfigDaoImpl();

	public static GodBabyBookWeekConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// The full row is selected, and the mapper reads only the four columns it needs by name.
		SQL_SELECT = "select * from `t_s_god_baby_book_week`";
		
		this.rowMapper = new RowMapper<GodBabyBookWeekConfig>() {
			@Override
			public GodBabyBookWeekConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// `resources` stays null here until the provider calls `init`.
				GodBabyBookWeekConfig obj = new GodBabyBookWeekConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setScore(rs.getInt("score"));
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}

		};
	}

	@Override
	protected String[] getSelectColumns() {
		// No column list is given here, and the `select *` set in `init` is the query text.
		return null;
	}

}
