/*
 * Maps each row of t_s_wine_battle to a WineBattleConfig through one shared instance, filling the
 * inherited select statement and row mapper in init.
 */
package com.weldavan.game.db.data.winebattle;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WineBattleConfigDaoImpl extends BaseDataDaoImpl<WineBattleConfig> {

	private final static WineBattleConfigDaoImpl DEFAULT=new WineBattleConfigDaoImpl();
	public static WineBattleConfigDaoImpl getDefault(){
		return DEFAULT;
	}

	@Override
	protected void init() {
		
		SQL_SELECT = "select * from `t_s_wine_battle`";
		rowMapper=new RowMapper<WineBattleConfig>() {
			@Override
			public WineBattleConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				WineBattleConfig obj=new WineBattleConfig();
				// Four columns are copied; WineBattleConfigProvider keys its maps by role_id and
				// type.
				obj.setRoleId(rs.getInt("role_id"));
				obj.setType(rs.getInt("type"));
				obj.setConsume(rs.getInt("consume"));
				obj.setRate(rs.getInt("rate"));
				return obj;
			}
		};
		
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
