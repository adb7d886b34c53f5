/*
 * Loads the random-name rows from t_s_random_name and maps each to a RandomNameConfig. The surname
 * and name columns hold integer keys, which DesConfigProvider.getDesStr turns into text.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 随机姓名表
 */
public class RandomNameConfigDaoImpl extends BaseDataDaoImpl<RandomNameConfig> {

	private static final RandomNameConfigDaoImpl DEFAULT = new RandomNameConfigDaoImpl();

	public static RandomNameConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.SQL_SELECT = "select * from `t_s_random_name`";
		this.rowMapper = new RowMapper<RandomNameConfig>() {
			public RandomNameConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RandomNameConfig obj = new RandomNameConfig();
        		obj.setId(rs.getInt("id"));
        		// Either lookup may come back null or blank; RandomNameConfigProvider trims such
        		// values and skips the empty ones.
        		obj.setSurname(DesConfigProvider.getDesStr(obj, rs.getInt("surname")));
        		obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
