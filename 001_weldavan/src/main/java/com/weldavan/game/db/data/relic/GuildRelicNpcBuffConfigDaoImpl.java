/*
 * Defines the query and row mapping for the npc buff table. Each row becomes a
 * GuildRelicNpcBuffConfig with raw column values; attribute parsing is left to the config's
 * init(), which the provider calls after queryAll().
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildRelicNpcBuffConfigDaoImpl extends BaseDataDaoImpl<GuildRelicNpcBuffConfig> {

	private static final GuildRelicNpcBuffConfigDaoImpl DEFAULT = new GuildRelicNpcBuffConfigDaoImpl();
	
	public static GuildRelicNpcBuffConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_relic_npc_buff`";
		
		rowMapper = new RowMapper<GuildRelicNpcBuffConfig>(){

			@Override
			public GuildRelicNpcBuffConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildRelicNpcBuffConfig obj = new GuildRelicNpcBuffConfig();
				obj.setId(rs.getInt("id"));
				// The name column holds an int that DesConfigProvider.getDesStr turns into text;
				// the object passed in already has its id set.
				obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
				obj.setLevel(rs.getShort("level"));
				obj.setAttribute(rs.getString("attribute"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
