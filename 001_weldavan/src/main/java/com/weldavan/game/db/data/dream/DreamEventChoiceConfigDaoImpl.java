/*
 * Loads every row of t_s_dream_event_choice through one shared instance. init() sets the select
 * statement and a RowMapper that builds one DreamEventChoiceConfig per row, copying each column
 * through its setter. The parsed fields are left to the config's own init(), which
 * DreamEventChoiceConfigProvider calls after queryAll().
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

@SuppressWarnings("all")
public class DreamEventChoiceConfigDaoImpl extends BaseDataDaoImpl<DreamEventChoiceConfig> {
	
	/**
	 * The single instance returned by getDefault(); the provider loads its rows through it.
	 */
	private final static DreamEventChoiceConfigDaoImpl DEFAULT = new DreamEventChoiceConfigDaoImpl();
	
	public static DreamEventChoiceConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_SELECT = "select * from `t_s_dream_event_choice`";
		rowMapper = new RowMapper<DreamEventChoiceConfig>(){

			@Override
			public DreamEventChoiceConfig mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				DreamEventChoiceConfig obj = new DreamEventChoiceConfig();
				obj.setId(resultSet.getInt("id"));
				obj.setGuild(resultSet.getInt("guild"));
				obj.setRange(resultSet.getString("range"));
				obj.setResult(resultSet.getInt("result"));
				obj.setIdentityId(resultSet.getInt("identity_id"));
				obj.setAttr(resultSet.getString("attr"));
				obj.setPoint(resultSet.getInt("point"));
				obj.setHighLight(resultSet.getInt("high_light"));
				obj.setEndDes(resultSet.getInt("end_des"));
				// death is read as a boolean, so a stored flag of 1 becomes true.
				obj.setDeath(resultSet.getBoolean("death"));
				obj.setRandomAttr(resultSet.getString("random_attr"));
				obj.setRandomRange(resultSet.getString("random_range"));
				
				return obj;
			}};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
