/*
 * Maps rows of t_s_guild_relic_decay to GuildRelicDecayConfig through one shared instance. All
 * four columns are plain ints copied straight into the setters, with no description lookup. init
 * sets the select query and the row mapper.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/***
 * 
 * 遗物衰减配置
 * 
 */
public class GuildRelicDecayConfigDaoImpl extends BaseDataDaoImpl<GuildRelicDecayConfig> {
	/**
	 * Shared instance that GuildRelicDecayConfigProvider.load queries.
	 */
	private static final GuildRelicDecayConfigDaoImpl DEFAULT = new GuildRelicDecayConfigDaoImpl();

	public static GuildRelicDecayConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.SQL_SELECT = "select * from `t_s_guild_relic_decay`";
		this.rowMapper = new RowMapper<GuildRelicDecayConfig>() {
			@Override
			public GuildRelicDecayConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// The column names here must match the DBColumn names on GuildRelicDecayConfig.
				GuildRelicDecayConfig obj = new GuildRelicDecayConfig();
				obj.setId(rs.getInt("id"));
				obj.setNum(rs.getInt("num"));
				obj.setProfitDecay(rs.getInt("profit_decay"));
				obj.setAttrDecay(rs.getInt("attr_decay"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
}
