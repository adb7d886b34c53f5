/*
 * Defines the query and row mapping for the npc data table, copying eight columns into a
 * GuildRelicNpcDataConfig. The attribute and effect strings stay raw; init(), called by the
 * provider, parses them into ZipFormatIntArray fields.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildRelicNpcDataConfigDaoImpl extends BaseDataDaoImpl<GuildRelicNpcDataConfig> {

	private static final GuildRelicNpcDataConfigDaoImpl DEFAULT = new GuildRelicNpcDataConfigDaoImpl();
	
	public static GuildRelicNpcDataConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_relic_npc_data`";
		
		rowMapper = new RowMapper<GuildRelicNpcDataConfig>(){

			@Override
			public GuildRelicNpcDataConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildRelicNpcDataConfig obj = new GuildRelicNpcDataConfig();
				obj.setId(rs.getInt("id"));
				// outline and level become the Byte and Short keys of the provider's lookup map.
				obj.setOutline(rs.getByte("outline"));
				obj.setLevel(rs.getShort("level"));
				obj.setQuality(rs.getByte("quality"));
				obj.setSpellLevel(rs.getShort("spell_level"));
				obj.setAttribute(rs.getString("attribute"));
				obj.setEffectExtra(rs.getString("effect_extra"));
				obj.setBeEffectExtra(rs.getString("be_effect_extra"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
