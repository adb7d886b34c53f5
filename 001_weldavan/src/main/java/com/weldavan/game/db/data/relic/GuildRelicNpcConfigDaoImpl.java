/*
 * Defines the query and row mapping for the npc table. Each row becomes a GuildRelicNpcConfig
 * holding the raw formations string, which the config's init() later splits into formationArray
 * when the provider loads it.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildRelicNpcConfigDaoImpl extends BaseDataDaoImpl<GuildRelicNpcConfig> {

	private static final GuildRelicNpcConfigDaoImpl DEFAULT = new GuildRelicNpcConfigDaoImpl();
	
	public static GuildRelicNpcConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_relic_npc`";
		
		rowMapper = new RowMapper<GuildRelicNpcConfig>(){

			@Override
			public GuildRelicNpcConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildRelicNpcConfig obj = new GuildRelicNpcConfig();
				obj.setId(rs.getInt("id"));
				obj.setFormations(rs.getString("formations"));
				obj.setLevel(rs.getShort("level"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
