/*
 * Maps each row of the t_s_guild_relic_buff table onto a GuildRelicBuffConfig, with one shared
 * instance reached through getDefault. Only the raw strings are copied here. Parsing into arrays
 * happens later, when the provider calls each config's init.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildRelicBuffConfigDaoImpl extends BaseDataDaoImpl<GuildRelicBuffConfig> {

	private static final GuildRelicBuffConfigDaoImpl DEFAULT = new GuildRelicBuffConfigDaoImpl();
	
	public static GuildRelicBuffConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_relic_buff`";
		rowMapper = new RowMapper<GuildRelicBuffConfig>() {
			@Override
			public GuildRelicBuffConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildRelicBuffConfig obj = new GuildRelicBuffConfig();
				obj.setId(rs.getInt("id"));
				obj.setTargetType(rs.getByte("target_type"));
				// The three encoded columns are kept as strings. A null column stays null until
				// GuildRelicBuffConfig.init hands it to ZipFormatIntArray.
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
