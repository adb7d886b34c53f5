/*
 * Loads every row of t_s_era_bounty_mission through a single shared DAO instance. init() sets the
 * select-all query and a row mapper that copies each column by name into a new
 * EraBountyMissionConfig through its setters. Only raw columns are filled; the parsed fields are
 * built later when the provider calls init() on each returned object.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EraBountyMissionConfigDaoImpl extends BaseDataDaoImpl<EraBountyMissionConfig>{

	/**
	 * Single shared instance; EraBountyMissionConfigProvider.load() queries through getDefault().
	 */
	private static final EraBountyMissionConfigDaoImpl DEFAULT = new EraBountyMissionConfigDaoImpl();
	
	public static EraBountyMissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// Selects all columns, so the mapper below can read any column by name.
		SQL_SELECT = "select * from `t_s_era_bounty_mission`";
		rowMapper = new RowMapper<EraBountyMissionConfig>() {

			@Override
			public EraBountyMissionConfig mapRow(ResultSet resultSet, int rowNum)
					throws SQLException {
				EraBountyMissionConfig obj = new EraBountyMissionConfig();
				// JDBC getInt returns 0 for an SQL NULL, so empty numeric columns become 0 rather
				// than failing.
				obj.setId(resultSet.getInt("id"));
				obj.setType(resultSet.getInt("type"));
				obj.setTargetId(resultSet.getInt("target_id"));
				// difficulty, quality and consume_type are read as bytes to match the byte fields
				// and the Byte keys the provider groups by.
				obj.setDifficulty(resultSet.getByte("difficulty"));
				obj.setQuality(resultSet.getByte("quality"));
				// getString yields null for an SQL NULL, and that null is what init() later
				// receives for parsing.
				obj.setRewards(resultSet.getString("rewards"));
				obj.setConsumeType(resultSet.getByte("consume_type"));
				obj.setBountyOrder(resultSet.getInt("bounty_order"));
				obj.setRate(resultSet.getInt("rate"));
				obj.setMapId(resultSet.getInt("map_id"));
				obj.setRandomMaps(resultSet.getString("random_maps"));
				obj.setRandomMapNum(resultSet.getInt("random_map_num"));
				obj.setRandomEventNum(resultSet.getInt("random_event_num"));
				obj.setMapEventLimit(resultSet.getString("map_event_limit"));
				obj.setRandomEventLimit(resultSet.getString("random_event_limit"));
				obj.setMysteryRate(resultSet.getInt("mystery_rate"));
				return obj;
			}
		};
	}
	

	/**
	 * No explicit column list is supplied here.
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}


}
