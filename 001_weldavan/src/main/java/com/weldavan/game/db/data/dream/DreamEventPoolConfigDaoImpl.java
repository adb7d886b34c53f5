/*
 * Loads every row of t_s_dream_event_pool through one shared instance. init() sets the select
 * statement and a RowMapper that copies each column into a new DreamEventPoolConfig. choiceArray,
 * triggerList and the random arrays stay unparsed until DreamEventPoolConfigProvider calls the
 * row's init().
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

@SuppressWarnings("all")
public class DreamEventPoolConfigDaoImpl extends BaseDataDaoImpl<DreamEventPoolConfig> {
	
	private final static DreamEventPoolConfigDaoImpl DEFAULT = new DreamEventPoolConfigDaoImpl();
	
	public static DreamEventPoolConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_SELECT = "select * from `t_s_dream_event_pool`";
		rowMapper = new RowMapper<DreamEventPoolConfig>(){

			@Override
			public DreamEventPoolConfig mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				DreamEventPoolConfig obj = new DreamEventPoolConfig();
				obj.setId(resultSet.getInt("id"));
				obj.setTopicId(resultSet.getInt("topic_id"));
				obj.setMinAge(resultSet.getInt("min_age"));
				obj.setMaxAge(resultSet.getInt("max_age"));
				obj.setPoint(resultSet.getInt("point"));
				// death is read as a boolean, which is the flag that the provider's
				// getTopicList(int, boolean) filters on.
				obj.setDeath(resultSet.getBoolean("death"));
				obj.setAttr(resultSet.getString("attr"));
				obj.setChoice(resultSet.getString("choice"));
				// Raw trigger_event text; a null value leaves triggerList empty after init().
				obj.setTriggerEvent(resultSet.getString("trigger_event"));
				obj.setHighLight(resultSet.getInt("high_light"));
				obj.setEndDes(resultSet.getInt("end_des"));
				obj.setRandomAttr(resultSet.getString("random_attr"));
				obj.setRandomRange(resultSet.getString("random_range"));
				
				return obj;
			}};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
