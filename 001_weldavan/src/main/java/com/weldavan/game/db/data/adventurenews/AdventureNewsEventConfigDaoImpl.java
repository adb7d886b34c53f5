/*
 * Singleton data access object that reads every row of t_s_adventure_news_event and copies each
 * column into an AdventureNewsEventConfig through its setters.
 */
package com.weldavan.game.db.data.adventurenews;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AdventureNewsEventConfigDaoImpl extends BaseDataDaoImpl<AdventureNewsEventConfig> {

	private final static AdventureNewsEventConfigDaoImpl DEFAULT = new AdventureNewsEventConfigDaoImpl();

	public static AdventureNewsEventConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_adventure_news_event`";
	
		// Maps raw values only; campMap and resources stay null until the provider calls init on
		// the object.
		this.rowMapper = new RowMapper<AdventureNewsEventConfig>() {
			@Override
			public AdventureNewsEventConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				AdventureNewsEventConfig obj = new AdventureNewsEventConfig();
				obj.setId(rs.getInt("id"));
				// The type read here and the quality read below become the two keys under which
				// the provider pools the event.
				obj.setType(rs.getByte("type"));
				obj.setName(rs.getString("name"));
				obj.setQuality(rs.getByte("quality"));
				obj.setRate(rs.getInt("rate"));
				obj.setTime(rs.getInt("time"));
				obj.setRoleQuality(rs.getByte("role_quality"));
				obj.setRoleQualityNum(rs.getInt("role_quality_num"));
				obj.setRoleCamps(rs.getString("role_camps"));
				obj.setItems(rs.getString("items"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
