/*
 * Reads every row of t_s_guild_boss_buff and turns each into a GuildBossBuffConfig, reached
 * through the single DEFAULT instance.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildBossBuffConfigDaoImpl extends BaseDataDaoImpl<GuildBossBuffConfig> {

	private static final GuildBossBuffConfigDaoImpl DEFAULT = new GuildBossBuffConfigDaoImpl();
	
	public static GuildBossBuffConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_boss_buff`";
		
		// Only the raw columns are copied here; the attribute and effect strings stay unparsed
		// until the provider calls init.
		rowMapper = new RowMapper<GuildBossBuffConfig>() {
			@Override
			public GuildBossBuffConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildBossBuffConfig obj = new GuildBossBuffConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setDirectType(rs.getInt("direct_type"));
				// The blood_add_limit column feeds bloodAddlimit; getInt yields 0 for a SQL NULL
				// in any of these int columns.
				obj.setBloodAddlimit(rs.getInt("blood_add_limit"));
				
				obj.setAttribute(rs.getString("attribute"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				return obj;
			}
			
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
