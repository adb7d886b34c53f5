/*
 * Singleton loader for the effect table. init() sets a select of all columns and a row mapper that
 * copies each column into a new GodWareEffectConfig, and leaves parameter parsing to the config's
 * init().
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GodWareEffectConfigDaoImpl extends BaseDataDaoImpl<GodWareEffectConfig>{

	private static final GodWareEffectConfigDaoImpl DEFAULT = new GodWareEffectConfigDaoImpl();
	
	public static GodWareEffectConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_godware_effect`";
		
		rowMapper = new RowMapper<GodWareEffectConfig>() {

			@Override
			public GodWareEffectConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				GodWareEffectConfig obj = new GodWareEffectConfig();
				
				obj.setId(rs.getInt("id"));
				obj.setGodwareId(rs.getInt("godware_id"));
				// stage is read with getShort to match its short field; the column names parma and
				// parma2 must match the table exactly.
				obj.setStage(rs.getShort("stage"));
				obj.setType(rs.getInt("type"));
				obj.setParma(rs.getString("parma"));
				obj.setParma2(rs.getString("parma2"));
				obj.setValue(rs.getInt("value"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
