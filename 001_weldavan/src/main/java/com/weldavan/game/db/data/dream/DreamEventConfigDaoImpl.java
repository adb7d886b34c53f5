/*
 * Loads every row of t_s_dream_event through one shared instance. init() sets the select statement
 * and a RowMapper that copies the id, event_type, state, topic_id and age columns into a new
 * DreamEventConfig.
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

@SuppressWarnings("all")
public class DreamEventConfigDaoImpl extends BaseDataDaoImpl<DreamEventConfig> {
	
	private final static DreamEventConfigDaoImpl DEFAULT = new DreamEventConfigDaoImpl();
	
	public static DreamEventConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_SELECT = "select * from `t_s_dream_event`";
		rowMapper = new RowMapper<DreamEventConfig>(){

			@Override
			public DreamEventConfig mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				DreamEventConfig obj = new DreamEventConfig();
				obj.setId(resultSet.getInt("id"));
				// event_type and state are read with getByte to match the byte fields that key the
				// provider's pool maps.
				obj.setEventType(resultSet.getByte("event_type"));
				obj.setState(resultSet.getByte("state"));
				obj.setTopicId(resultSet.getInt("topic_id"));
				obj.setMinAge(resultSet.getInt("min_age"));
				obj.setMaxAge(resultSet.getInt("max_age"));
				return obj;
			}};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
