/*
 * Maps rows of t_s_guild_relic_mission to GuildRelicMissionConfig through one shared instance,
 * with the query and row mapper set in init. The five int columns are copied as they are, and
 * rewards stays a raw string until GuildRelicMissionConfig.init parses it.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/***
 * 
 * 遗迹任务
 * 
 */
public class GuildRelicMissionConfigDaoImpl extends BaseDataDaoImpl<GuildRelicMissionConfig> {
	/**
	 * Shared instance returned by getDefault.
	 */
	private static final GuildRelicMissionConfigDaoImpl DEFAULT = new GuildRelicMissionConfigDaoImpl();

	public static GuildRelicMissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.SQL_SELECT = "select * from `t_s_guild_relic_mission`";
		this.rowMapper = new RowMapper<GuildRelicMissionConfig>() {

			@Override
			public GuildRelicMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildRelicMissionConfig obj = new GuildRelicMissionConfig();
				obj.setId(rs.getInt("id"));
				// before_id is copied unchanged; the mapper does not link it to another mission.
				obj.setBeforeId(rs.getInt("before_id"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setTargetNum(rs.getInt("target_num"));
				obj.setTargetParam1(rs.getInt("target_param1"));
				// Raw text; GuildRelicMissionConfig.init turns it into resources.
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
}
