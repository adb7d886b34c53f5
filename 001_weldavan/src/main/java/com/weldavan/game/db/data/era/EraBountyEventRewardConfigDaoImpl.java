/*
 * Reads every row of the era bounty event reward table into EraBountyEventRewardConfig objects.
 * init sets the select statement and a row mapper that copies id, type, difficulty, quality and
 * the rewards string by the column name constants. The reward provider reaches the single instance
 * through getDefault and calls queryAll during its load.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * @ClassName: EraBountyEventRewardConfigDaoImpl
 * @Description: 时代副本事件奖励数据
 */
public class EraBountyEventRewardConfigDaoImpl extends BaseDataDaoImpl<EraBountyEventRewardConfig> {
	
	private static final EraBountyEventRewardConfigDaoImpl DEFAULT = new EraBountyEventRewardConfigDaoImpl();
	
	/**
	 * @return default
	 */
	public static EraBountyEventRewardConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		SQL_SELECT = "select * from `" + EraBountyEventRewardConfig.T_S_ERA_BOUNTY_EVENT_REWARD + "`";
		rowMapper = new RowMapper<EraBountyEventRewardConfig>() {
			
			@Override
			public EraBountyEventRewardConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EraBountyEventRewardConfig obj = new EraBountyEventRewardConfig();
				obj.setId(rs.getInt(EraBountyEventRewardConfig.COL_ID));
				obj.setType(rs.getInt(EraBountyEventRewardConfig.COL_TYPE));
				obj.setDifficulty(rs.getByte(EraBountyEventRewardConfig.COL_DIFFICULTY));
				obj.setQuality(rs.getByte(EraBountyEventRewardConfig.COL_QUALITY));
				// The rewards stay a raw string here; the config's init splits them on commas into
				// an int array.
				obj.setRewards(rs.getString(EraBountyEventRewardConfig.COL_REWARDS));
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return null;
	}
}
