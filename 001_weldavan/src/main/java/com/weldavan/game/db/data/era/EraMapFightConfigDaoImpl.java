/*
 * Loads every row of t_s_era_map_fight through a single shared DAO instance. The row mapper copies
 * id, type, npc and recommend_power by name into a new EraMapFightConfig; the NPC list is parsed
 * later when the provider calls init().
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EraMapFightConfigDaoImpl extends BaseDataDaoImpl<EraMapFightConfig>{

	private static final EraMapFightConfigDaoImpl DEFAULT = new EraMapFightConfigDaoImpl();
	
	public static EraMapFightConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// Select-all query; the mapper reads four columns from it by name.
		SQL_SELECT = "select * from `t_s_era_map_fight`";
		rowMapper = new RowMapper<EraMapFightConfig>() {

			@Override
			public EraMapFightConfig mapRow(ResultSet resultSet, int rowNum)
					throws SQLException {
				EraMapFightConfig obj = new EraMapFightConfig();
				obj.setId(resultSet.getInt("id"));
				// type is read as a byte to match the byte field.
				obj.setType(resultSet.getByte("type"));
				obj.setNpc(resultSet.getString("npc"));
				obj.setRecommendPower(resultSet.getInt("recommend_power"));
				return obj;
			}
		};
	}
	

	@Override
	protected String[] getSelectColumns() {
		return null;
	}


}
