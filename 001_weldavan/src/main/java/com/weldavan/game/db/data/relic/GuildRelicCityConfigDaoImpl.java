/*
 * Loads every row of the t_s_guild_relic_city table and turns each one into a
 * GuildRelicCityConfig. Each column is copied into the matching setter. The name is the one field
 * resolved rather than copied: its numeric value is looked up through DesConfigProvider. init sets
 * both the select query and the row mapper that the base DAO uses when it queries.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/***
 * 
 * 遗迹城池配置
 * 
 */
public class GuildRelicCityConfigDaoImpl extends BaseDataDaoImpl<GuildRelicCityConfig> {
	/**
	 * One shared instance returned by getDefault; GuildRelicCityConfigProvider.load reads the
	 * table through it.
	 */
	private static final GuildRelicCityConfigDaoImpl DEFAULT = new GuildRelicCityConfigDaoImpl();
	
	public static GuildRelicCityConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		this.SQL_SELECT = "select * from `t_s_guild_relic_city`";
		this.rowMapper = new RowMapper<GuildRelicCityConfig>() {
			@Override
			public GuildRelicCityConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildRelicCityConfig obj = new GuildRelicCityConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				// The name column stores a number, not text; the displayed string comes from
				// DesConfigProvider, which also receives the new object.
				obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
				obj.setQuality(rs.getByte("quality"));
				obj.setLevel(rs.getShort("level"));
				// score, rewards and the other string columns stay raw here;
				// GuildRelicCityConfigProvider.load parses score later with
				// ItemUtil.parseResources.
				obj.setScore(rs.getString("score"));
				obj.setRewards(rs.getString("rewards"));
				obj.setFirstScore(rs.getString("first_score"));
				obj.setFirstRewards(rs.getString("first_rewards"));
				// For a numeric column, JDBC getBoolean reads 0 as false and any other value as
				// true.
				obj.setLigature(rs.getBoolean("ligature"));
				obj.setRoleQuality(rs.getByte("role_quality"));
				obj.setNpcIds(rs.getString("npc_ids"));
				obj.setNpcMaxNum(rs.getInt("npc_max_num"));
				obj.setNpcReviveTime(rs.getInt("npc_revive_time"));
				obj.setGarrisonNum(rs.getInt("garrison_num"));
				obj.setBreathUp(rs.getString("breath_up"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
}
