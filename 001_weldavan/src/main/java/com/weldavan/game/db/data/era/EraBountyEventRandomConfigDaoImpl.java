/*
 * Reads every row of the era bounty event random table into EraBountyEventRandomConfig objects.
 * init sets the select statement and a row mapper that copies id, type, difficulty, quality and
 * the event id string by the column name constants. The random event provider reaches the single
 * instance through getDefault and calls queryAll during its load.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * @ClassName: EraBountyEventRandomConfigDaoImpl
 * @Description: 时代副本悬赏事件随机数据
 */
public class EraBountyEventRandomConfigDaoImpl extends BaseDataDaoImpl<EraBountyEventRandomConfig> {
	
	private static final EraBountyEventRandomConfigDaoImpl DEFAULT = new EraBountyEventRandomConfigDaoImpl();
	
	/**
	 * @return default
	 */
	public static EraBountyEventRandomConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		SQL_SELECT = "select * from `" + EraBountyEventRandomConfig.T_S_ERA_BOUNTY_EVENT_RANDOM + "`";
		rowMapper = new RowMapper<EraBountyEventRandomConfig>() {
			
			@Override
			public EraBountyEventRandomConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EraBountyEventRandomConfig obj = new EraBountyEventRandomConfig();
				obj.setId(rs.getInt(EraBountyEventRandomConfig.COL_ID));
				obj.setType(rs.getInt(EraBountyEventRandomConfig.COL_TYPE));
				obj.setDifficulty(rs.getByte(EraBountyEventRandomConfig.COL_DIFFICULTY));
				obj.setQuality(rs.getByte(EraBountyEventRandomConfig.COL_QUALITY));
				// The event ids stay a raw string here; the config's init splits them on the pipe
				// character when the provider loads.
				obj.setEventIds(rs.getString(EraBountyEventRandomConfig.COL_EVENT_IDS));
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return null;
	}
}
