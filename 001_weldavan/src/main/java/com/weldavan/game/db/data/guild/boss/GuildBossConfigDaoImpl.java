/*
 * Reads all rows of t_s_guild_boss into GuildBossConfig objects through the shared DEFAULT
 * instance.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildBossConfigDaoImpl extends BaseDataDaoImpl<GuildBossConfig> {

	private static final GuildBossConfigDaoImpl DEFAULT = new GuildBossConfigDaoImpl();
	
	public static GuildBossConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_boss`";
		
		rowMapper = new RowMapper<GuildBossConfig>() {
			@Override
			public GuildBossConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildBossConfig obj = new GuildBossConfig();
				obj.setId(rs.getInt("id"));
				obj.setReviveTime(rs.getInt("revive_time"));
				obj.setHurtBloodLimit(rs.getInt("hurt_blood_limit"));
				// JDBC getBoolean maps a numeric 0 or SQL NULL to false and 1 to true.
				obj.setBoss(rs.getBoolean("boss"));
				// extra_buff stays a raw string here; the provider's call to init turns it into
				// extraBuffList.
				obj.setExtraBuff(rs.getString("extra_buff"));
				
				return obj;
			}
			
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
