/*
 * Gives BaseDataDaoImpl the select statement and a row mapper for t_s_preach_area, and shares one
 * instance through getDefault. Each mapped row gets only its four raw columns. The Resource arrays
 * are filled later by PreachAreaConfig.init.
 */
package com.weldavan.game.db.data.preach;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PreachAreaConfigDaoImpl extends BaseDataDaoImpl<PreachAreaConfig> {
	
	/** 默认 */
	private final static PreachAreaConfigDaoImpl DEFAULT = new PreachAreaConfigDaoImpl();
	
	public static PreachAreaConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Sets the SQL_SELECT and rowMapper fields inherited from BaseDataDaoImpl, which queryAll
	 * relies on.
	 */
	protected void init() {
		SQL_SELECT = "select * from `t_s_preach_area`";
		rowMapper = new RowMapper<PreachAreaConfig>() {
			@Override
			public PreachAreaConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				PreachAreaConfig obj = new PreachAreaConfig();
				obj.setId(rs.getInt("id"));
				obj.setPos(rs.getInt("pos"));
				obj.setGoodsConsume(rs.getString("goods_consume"));
				obj.setResConsume(rs.getString("res_consume"));
				
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return null;
	}
}
