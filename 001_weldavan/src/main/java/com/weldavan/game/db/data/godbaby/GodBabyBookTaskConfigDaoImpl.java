/*
 * Reads every row of the task table through one shared singleton. Its row mapper copies each
 * column by name into a new `GodBabyBookTaskConfig`; the provider then calls `init` and links the
 * results.
 */
package com.weldavan.game.db.data.godbaby;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 神娃图鉴任务DB数据操作
 */
public class GodBabyBookTaskConfigDaoImpl extends BaseDataDaoImpl<GodBabyBookTaskConfig> {

	private static final GodBabyBookTaskConfigDaoImpl DEFAULT = new GodBabyBookTaskConfigDaoImpl();

	public static GodBabyBookTaskConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// `select *` returns all columns, and the mapper below picks out the ones it needs by
		// name.
		SQL_SELECT = "select * from `t_s_god_baby_book_task`";
		
		this.rowMapper = new RowMapper<GodBabyBookTaskConfig>() {
			@Override
			public GodBabyBookTaskConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// The mapper fills only the column-backed fields; `resources`, the links and
				// `initialId` stay unset until the provider runs.
				GodBabyBookTaskConfig obj = new GodBabyBookTaskConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setScore(rs.getInt("score"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setTargetValue(rs.getInt("target_value"));
				obj.setOtherValue(rs.getInt("other_value"));
				obj.setRewards(rs.getString("rewards"));
				obj.setBeforeId(rs.getInt("before_id"));
				obj.setDay(rs.getInt("day"));
				obj.setCheckType(rs.getInt("check_type"));
				return obj;
			}

		};
	}

	@Override
	protected String[] getSelectColumns() {
		// No explicit column list is supplied here; the mapper relies on the columns that `select
		// *` returns.
		return null;
	}

}
