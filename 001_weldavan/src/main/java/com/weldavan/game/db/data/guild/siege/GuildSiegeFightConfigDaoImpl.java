/*
 * Maps each t_s_guild_siege_fight row to a GuildSiegeFightConfig through a single shared DAO. init
 * sets SQL_SELECT and the row mapper for BaseDataDaoImpl, and every column is read straight into
 * an int field.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildSiegeFightConfigDaoImpl extends BaseDataDaoImpl<GuildSiegeFightConfig> {

	private static final GuildSiegeFightConfigDaoImpl DEFAULT = new GuildSiegeFightConfigDaoImpl();

	public static GuildSiegeFightConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_siege_fight`";
		rowMapper = new RowMapper<GuildSiegeFightConfig>() {
			@Override
			public GuildSiegeFightConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildSiegeFightConfig obj = new GuildSiegeFightConfig();
				obj.setId(rs.getInt("id"));
				obj.setMinValue(rs.getInt("min_value"));
				obj.setMaxValue(rs.getInt("max_value"));
				obj.setWinRate(rs.getInt("win_rate"));
				obj.setWinHp(rs.getInt("win_hp"));
				obj.setLoseHp(rs.getInt("lose_hp"));
				// No string columns are read, so the config has nothing to parse later.
				return obj;
			}
		};

	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
