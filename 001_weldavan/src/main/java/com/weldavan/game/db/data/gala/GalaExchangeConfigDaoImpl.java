/*
 * Turns the rows of t_s_gala_exchange into GalaExchangeConfig objects. init fills the inherited
 * SQL_SELECT and rowMapper fields, and GalaExchangeConfigProvider.load calls queryAll on the
 * shared DEFAULT instance.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 限时兑换
 * 
 *
 */
public class GalaExchangeConfigDaoImpl extends BaseDataDaoImpl<GalaExchangeConfig>{
	
	/**默认实例*/
	private final static GalaExchangeConfigDaoImpl DEFAULT = new GalaExchangeConfigDaoImpl();
	/**
	 * 获取默认实例
	 *
	 * @return
	 */
	public static GalaExchangeConfigDaoImpl getDefault(){
		return DEFAULT;
	}


	protected void init() {
		
		SQL_SELECT = "select * from `t_s_gala_exchange`";
		
		rowMapper = new RowMapper<GalaExchangeConfig>() {
			@Override
			public GalaExchangeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Columns are read by name: id, act_id, number and sort as ints, and consume and
				// rewards as strings that are parsed later in the config's init.
				GalaExchangeConfig obj = new GalaExchangeConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setActId(rs.getInt("act_id"));
				obj.setConsume(rs.getString("consume"));
				obj.setRewards(rs.getString("rewards"));
				obj.setNumber(rs.getInt("number"));
				obj.setSort(rs.getInt("sort"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		
		return null;
	}

}
