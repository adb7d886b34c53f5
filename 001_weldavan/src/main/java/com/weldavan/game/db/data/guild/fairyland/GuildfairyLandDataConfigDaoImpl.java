/*
 * Turns every row of t_s_guild_fairyland_data into a GuildfairyLandDataConfig through a Spring
 * RowMapper, and shares one instance through getDefault(). init() hands the base class its select
 * statement and its mapper. The mapped objects come back with only the raw columns set, and the
 * provider runs their init() afterwards.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildfairyLandDataConfigDaoImpl extends BaseDataDaoImpl<GuildfairyLandDataConfig> {

	private static final GuildfairyLandDataConfigDaoImpl DEFAULT = new GuildfairyLandDataConfigDaoImpl();

	public static GuildfairyLandDataConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_fairyland_data`";
		
		rowMapper = new RowMapper<GuildfairyLandDataConfig>() {
			// Copies each column by name into the matching setter. role_id goes to setRoles, and
			// power is read as a long while the other numeric columns are read as ints.
			public GuildfairyLandDataConfig mapRow(ResultSet rs, int rowNum) 
				throws SQLException {
				GuildfairyLandDataConfig obj = new GuildfairyLandDataConfig();
				obj.setId(rs.getInt("id"));
				obj.setDifficulty(rs.getInt("difficulty"));
				obj.setType(rs.getInt("type"));
				obj.setPos(rs.getInt("pos"));
				obj.setNpc(rs.getString("npc"));
				obj.setDrops(rs.getString("drops"));
				obj.setTarget(rs.getString("target"));
				obj.setCamp(rs.getInt("camp"));
				obj.setAttr1(rs.getString("attr1"));
				obj.setRoles(rs.getString("role_id"));
				obj.setAttr2(rs.getString("attr2"));
				obj.setRoleNum(rs.getInt("role_num"));
				obj.setPower(rs.getLong("power"));
				obj.setExtraRate(rs.getInt("extra_rate"));
				obj.setPenetrate(rs.getInt("penetrate"));
				obj.setDropsNew(rs.getInt("drops_new"));
				return obj;
			}
		};
		
		
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

	

	
}
