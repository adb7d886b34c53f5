/*
 * Maps each t_s_guild_siege row to a GuildSiegeConfig through a single shared DAO. Its init sets
 * SQL_SELECT and the row mapper that BaseDataDaoImpl uses for queries.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildSiegeConfigDaoImpl extends BaseDataDaoImpl<GuildSiegeConfig> {

	private static final GuildSiegeConfigDaoImpl DEFAULT = new GuildSiegeConfigDaoImpl();

	public static GuildSiegeConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_siege`";
		rowMapper = new RowMapper<GuildSiegeConfig>() {
			@Override
			public GuildSiegeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildSiegeConfig obj = new GuildSiegeConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				// type, week and quality are read as bytes, which matches the byte fields they are
				// stored in.
				obj.setWeek(rs.getByte("week"));
				obj.setNumber(rs.getInt("number"));
				obj.setQuality(rs.getByte("quality"));
				obj.setSubIds(rs.getString("sub_ids"));
				obj.setHangUpRewards(rs.getString("hangup_rewards"));
				// Only raw strings are stored here, and the provider's load calls init afterwards
				// to parse them.
				return obj;
			}
		};

	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
