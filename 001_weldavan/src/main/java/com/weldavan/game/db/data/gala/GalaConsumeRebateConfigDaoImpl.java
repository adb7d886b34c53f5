/*
 * Turns the rows of t_s_gala_consume_rebate into GalaConsumeRebateConfig objects. init fills the
 * inherited SQL_SELECT and rowMapper fields, and GalaConsumeRebateConfigProvider.load calls
 * queryAll on the shared DEFAULT instance.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 连续消耗
 * 
 *
 */
public class GalaConsumeRebateConfigDaoImpl extends BaseDataDaoImpl<GalaConsumeRebateConfig>{
	
	/**默认实例*/
	private final static GalaConsumeRebateConfigDaoImpl DEFAULT = new GalaConsumeRebateConfigDaoImpl();
	/**
	 * 获取默认实例
	 *
	 * @return
	 */
	public static GalaConsumeRebateConfigDaoImpl getDefault(){
		return DEFAULT;
	}


	protected void init() {
		
		SQL_SELECT = "select * from `t_s_gala_consume_rebate`";
		
		rowMapper = new RowMapper<GalaConsumeRebateConfig>() {
			@Override
			public GalaConsumeRebateConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Columns are read by name, so their order in the select * result does not matter;
				// each of the four int columns goes to its matching setter.
				GalaConsumeRebateConfig obj = new GalaConsumeRebateConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setActId(rs.getInt("act_id"));
				obj.setSycee(rs.getInt("sycee"));
				obj.setRebate(rs.getInt("rebate"));
				
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		
		return null;
	}

}
