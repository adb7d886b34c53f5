/*
 * Maps each row of t_s_experience_dice to an ExperienceDiceConfig through one shared instance.
 */
package com.weldavan.game.db.data.experience;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ExperienceDiceConfigDaoImpl extends BaseDataDaoImpl<ExperienceDiceConfig>{

	
	
	private static final ExperienceDiceConfigDaoImpl DEFAULT = new ExperienceDiceConfigDaoImpl();

	public static ExperienceDiceConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		// Stores the query and the mapper in fields inherited from BaseDataDaoImpl. Each mapped
		// row gets a new config holding the raw id, rate and rewards columns, which stay unparsed
		// until init is called.
		this.SQL_SELECT = "select * from `t_s_experience_dice`";
		this.rowMapper = new RowMapper<ExperienceDiceConfig>() {
			@Override
			public ExperienceDiceConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ExperienceDiceConfig obj = new ExperienceDiceConfig();
				//编号
				obj.setId(rs.getInt("id"));
				//骰子对应点数
				obj.setRate(rs.getString("rate"));
				//奖励
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
	
}
