/*
 * Reads t_s_7day_sign rows into SenvenDaySignConfig objects. init sets the inherited select
 * statement and a row mapper that copies id, week, day and rewards into a fresh config. resouce
 * stays unset until the config's own init runs.
 */
package com.weldavan.game.db.data.senvenday;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SenvenDaySignConfigDaoImpl extends BaseDataDaoImpl<SenvenDaySignConfig> {
	private static final SenvenDaySignConfigDaoImpl DEFAULT = new SenvenDaySignConfigDaoImpl();
	
	public static final SenvenDaySignConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `" + SenvenDaySignConfig.TABLE + "`";
		
		rowMapper = new RowMapper<SenvenDaySignConfig>() {
			
			@Override
			public SenvenDaySignConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				SenvenDaySignConfig obj = new SenvenDaySignConfig();
				obj.setId(rs.getInt("id"));
				// week is read with getByte to match the byte field and the Byte map key the
				// provider groups by.
				obj.setWeek(rs.getByte("week")); 
				obj.setDay(rs.getInt("day")); 
				obj.setRewards(rs.getString("rewards")); 
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
