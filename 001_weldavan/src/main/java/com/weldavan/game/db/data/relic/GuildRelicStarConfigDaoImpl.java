/*
 * Defines the query and row mapping for the relic star table, copying six columns into a
 * GuildRelicStarConfig. The config's init() is empty, so nothing is derived from these values
 * after mapping.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildRelicStarConfigDaoImpl extends BaseDataDaoImpl<GuildRelicStarConfig> {

	private static final GuildRelicStarConfigDaoImpl DEFAULT = new GuildRelicStarConfigDaoImpl();
	
	public static GuildRelicStarConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_relic_star`";
		
		// The mapper sets every field the config declares for a column; the config has no derived
		// fields.
		rowMapper = new RowMapper<GuildRelicStarConfig>(){

			@Override
			public GuildRelicStarConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildRelicStarConfig obj = new GuildRelicStarConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setStar(rs.getByte("star"));
				obj.setDieNum(rs.getByte("die_num"));
				obj.setAddition(rs.getInt("addition"));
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
