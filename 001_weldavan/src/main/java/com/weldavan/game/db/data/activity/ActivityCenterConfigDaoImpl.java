/*
 * Maps each row of t_s_activity_center into an ActivityCenterConfig for the activity center
 * provider, copying the id, name, type, condition, button, label and sort columns.
 */
package com.weldavan.game.db.data.activity;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**   
 * 功能简述   活动配置表
 * 
 * 
 */
public class ActivityCenterConfigDaoImpl extends BaseDataDaoImpl<ActivityCenterConfig> {

	private static final ActivityCenterConfigDaoImpl DEFAULT = new ActivityCenterConfigDaoImpl();

	public static ActivityCenterConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_activity_center`";
		rowMapper = new RowMapper<ActivityCenterConfig>() {
			@Override
			public ActivityCenterConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ActivityCenterConfig obj = new ActivityCenterConfig();
				obj.setId(rs.getInt("id"));
				// Unlike the resource and advert DAOs, this one stores name as the raw int and
				// does not resolve it through DesConfigProvider.
				obj.setName(rs.getInt("name"));
				obj.setTypes(rs.getInt("types"));
				obj.setCondition(rs.getInt("condition"));
				// Only button is read as text; the other columns are ints.
				obj.setButton(rs.getString("button"));
				obj.setLabel(rs.getInt("label"));
				obj.setSort(rs.getInt("sort"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
