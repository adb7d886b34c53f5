/*
 * Maps each t_s_guild_siege_mission row to a GuildSiegeMissionConfig through a single shared DAO.
 * init sets SQL_SELECT and the row mapper that BaseDataDaoImpl uses.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildSiegeMissionConfigDaoImpl extends BaseDataDaoImpl<GuildSiegeMissionConfig> {

	private static final GuildSiegeMissionConfigDaoImpl DEFAULT = new GuildSiegeMissionConfigDaoImpl();

	public static GuildSiegeMissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_siege_mission`";
		rowMapper = new RowMapper<GuildSiegeMissionConfig>() {
			@Override
			public GuildSiegeMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildSiegeMissionConfig obj = new GuildSiegeMissionConfig();
				obj.setId(rs.getInt("id"));
				obj.setTargetType(rs.getInt("target_type"));
				obj.setTargetNum(rs.getInt("target_num"));
				// Both target parameters are read as plain ints and stored unchanged.
				obj.setTargetParam1(rs.getInt("target_param1"));
				obj.setTargetParam2(rs.getInt("target_param2"));
				// The raw rewards string is kept as is, and the provider's load calls init to
				// parse it.
				obj.setRewards(rs.getString("rewards"));
				obj.setBeforeId(rs.getInt("before_id"));
				return obj;
			}
		};

	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
