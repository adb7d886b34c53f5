/*
 * Singleton data access object that reads every row of t_s_adventure_news and copies each column
 * onto an AdventureNewsConfig through its setters.
 */
package com.weldavan.game.db.data.adventurenews;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AdventureNewsConfigDaoImpl extends BaseDataDaoImpl<AdventureNewsConfig> {

	/**
	 * Single shared instance handed out by getDefault.
	 */
	private final static AdventureNewsConfigDaoImpl DEFAULT = new AdventureNewsConfigDaoImpl();

	public static AdventureNewsConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_adventure_news`";
	
		// Copies raw column values only; the parsed quality and rate arrays are built later, when
		// the provider calls init on each object.
		this.rowMapper = new RowMapper<AdventureNewsConfig>() {
			@Override
			public AdventureNewsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				AdventureNewsConfig obj = new AdventureNewsConfig();
				obj.setId(rs.getInt("id"));
				obj.setLevel(rs.getShort("level"));
				obj.setQuality(rs.getByte("quality"));
				obj.setNumber(rs.getInt("number"));
				obj.setTotalNumber(rs.getInt("total_number"));
				obj.setQualitys(rs.getString("qualitys"));
				obj.setRates(rs.getString("rates"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
