/*
 * Turns the rows of t_s_gala_gift into GalaGiftConfig objects. init fills the inherited SQL_SELECT
 * and rowMapper fields, and GalaGiftConfigProvider.load calls queryAll on the shared DEFAULT
 * instance.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 活动礼包
 * 
 *
 */
public class GalaGiftConfigDaoImpl extends BaseDataDaoImpl<GalaGiftConfig>{
	
	/**默认实例*/
	private final static GalaGiftConfigDaoImpl DEFAULT = new GalaGiftConfigDaoImpl();
	/**
	 * 获取默认实例
	 *
	 * @return
	 */
	public static GalaGiftConfigDaoImpl getDefault(){
		return DEFAULT;
	}


	protected void init() {
		
		SQL_SELECT = "select * from `t_s_gala_gift`";
		
		rowMapper = new RowMapper<GalaGiftConfig>() {
			@Override
			public GalaGiftConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Columns are read by name: type and res_type go through getByte to match the byte
				// fields, name and rewards are strings, and the remaining columns are ints.
				GalaGiftConfig obj = new GalaGiftConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setActId(rs.getInt("act_id"));
				obj.setName(rs.getString("name"));
				obj.setType(rs.getByte("type"));
				obj.setNumber(rs.getInt("number"));
				obj.setRewards(rs.getString("rewards"));
				obj.setRechargeId(rs.getInt("recharge_id"));
				obj.setResType(rs.getByte("res_type"));
				obj.setResPrice(rs.getInt("res_price"));
				obj.setSort(rs.getInt("sort"));
				
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		
		return null;
	}

}
