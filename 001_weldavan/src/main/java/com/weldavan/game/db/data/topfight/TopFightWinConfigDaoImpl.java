/*
 * Reads every row of the win-score table into TopFightWinConfig objects through one shared DAO
 * instance, mapping id, min_win, max_win and score by column name.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TopFightWinConfigDaoImpl extends BaseDataDaoImpl<TopFightWinConfig> {
	
	private static final TopFightWinConfigDaoImpl DEFAULT = 
			new TopFightWinConfigDaoImpl();
	
	public static TopFightWinConfigDaoImpl getDefault(){
		return DEFAULT;
	}

	protected String[] getSelectColumns() {
		return null;
	}

	@SuppressWarnings("unchecked")
	protected void init() {
		SQL_SELECT = "select * from `t_s_fighttop_win`";

		rowMapper = new RowMapper<TopFightWinConfig>() {
			@Override
			public TopFightWinConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				// A NULL in any of these integer columns comes back from getInt as 0, so an empty
				// max_win gives a range that ends at 0.
				TopFightWinConfig obj = new TopFightWinConfig();
				obj.setId(rs.getInt("id"));
				obj.setMinWin(rs.getInt("min_win"));
				obj.setMaxWin(rs.getInt("max_win"));
				obj.setScore(rs.getInt("score"));
				return obj;
			}
		};
	}
}
