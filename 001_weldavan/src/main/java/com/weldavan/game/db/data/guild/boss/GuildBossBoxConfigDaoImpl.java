/*
 * Loads every row of t_s_guild_boss_box and maps each one to a GuildBossBoxConfig, reached through
 * the shared DEFAULT instance.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildBossBoxConfigDaoImpl extends BaseDataDaoImpl<GuildBossBoxConfig> {

	private static final GuildBossBoxConfigDaoImpl DEFAULT = new GuildBossBoxConfigDaoImpl();
	
	public static GuildBossBoxConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_boss_box`";
		
		// Copies only the stored columns, so resources stays unparsed until the provider calls
		// init on each mapped object.
		rowMapper = new RowMapper<GuildBossBoxConfig>() {
			@Override
			public GuildBossBoxConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildBossBoxConfig obj = new GuildBossBoxConfig();
				obj.setId(rs.getInt("id"));
				obj.setStage(rs.getInt("stage"));
				obj.setNum(rs.getInt("num"));
				//物品
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
			
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
