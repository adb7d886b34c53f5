/*
 * Reads every row of t_s_guild_boss_npc_effect into a GuildBossNpcEffectConfig, reached through
 * the single DEFAULT instance.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildBossNpcEffectConfigDaoImpl extends BaseDataDaoImpl<GuildBossNpcEffectConfig> {

	private static final GuildBossNpcEffectConfigDaoImpl DEFAULT = new GuildBossNpcEffectConfigDaoImpl();
	
	public static GuildBossNpcEffectConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_boss_npc_effect`";
		
		// Copies the raw columns only; camp, roles, attr1 and attr2 stay strings until the
		// provider runs init.
		rowMapper = new RowMapper<GuildBossNpcEffectConfig>() {
			@Override
			public GuildBossNpcEffectConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildBossNpcEffectConfig obj = new GuildBossNpcEffectConfig();
				obj.setId(rs.getInt("id"));
				obj.setNpcId(rs.getInt("npc_id"));
				obj.setCamp(rs.getString("camp"));
				obj.setAttr1(rs.getString("attr1"));
				obj.setRoles(rs.getString("roles"));
				obj.setAttr2(rs.getString("attr2"));
				// role_num is stored as read; neither init nor check uses it.
				obj.setRoleNum(rs.getInt("role_num"));
				return obj;
			}
			
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
