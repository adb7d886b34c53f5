/*
 * Reads t_s_7day_online rows into SenvenDayOnlineConfig objects. init sets the inherited select
 * statement and a row mapper that copies id, online_time and rewards into a fresh config. The
 * mapper leaves resources unset, so the config's own init has to run afterwards, as the provider
 * does.
 */
package com.weldavan.game.db.data.senvenday;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SenvenDayOnlineConfigDaoImpl extends BaseDataDaoImpl<SenvenDayOnlineConfig> {
	private static final SenvenDayOnlineConfigDaoImpl DEFAULT = new SenvenDayOnlineConfigDaoImpl();
	
	public static final SenvenDayOnlineConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `" + SenvenDayOnlineConfig.TABLE + "`";
		
		rowMapper = new RowMapper<SenvenDayOnlineConfig>() {
			@Override
			public SenvenDayOnlineConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				SenvenDayOnlineConfig obj = new SenvenDayOnlineConfig();
				obj.setId(rs.getInt("id"));
				obj.setOnlineTime(rs.getInt("online_time")); 
				obj.setRewards(rs.getString("rewards")); 
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// No column list is given here, since the select above already uses select *.
		return null;
	}
}
