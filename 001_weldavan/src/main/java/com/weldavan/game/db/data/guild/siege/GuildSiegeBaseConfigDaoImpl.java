/*
 * Maps each t_s_guild_siege_base row to a GuildSiegeBaseConfig through one shared DAO instance.
 * Its init sets SQL_SELECT and the row mapper that BaseDataDaoImpl's queries use, and the provider
 * reaches it through getDefault.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildSiegeBaseConfigDaoImpl extends BaseDataDaoImpl<GuildSiegeBaseConfig> {

	private static final GuildSiegeBaseConfigDaoImpl DEFAULT = new GuildSiegeBaseConfigDaoImpl();

	public static GuildSiegeBaseConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_siege_base`";
		rowMapper = new RowMapper<GuildSiegeBaseConfig>() {
			@Override
			public GuildSiegeBaseConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildSiegeBaseConfig obj = new GuildSiegeBaseConfig();
				obj.setId(rs.getInt("id"));
				// The name column is read as an int and handed to DesConfigProvider together with
				// the new object, and the returned string becomes the name.
				obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
				obj.setQuality(rs.getByte("quality"));
				obj.setNpcNum(rs.getInt("npc_num"));
				obj.setWinRewards(rs.getString("win_rewards"));
				obj.setScore(rs.getInt("score"));
				// Only raw strings are stored here, so the provider must call init on each object
				// before the parsed arrays exist.
				obj.setMaxOccupy(rs.getString("max_occupy"));
				return obj;
			}
		};

	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
