/*
 * Supplies BaseGameDaoImpl with the SQL and row mapping for t_u_player_anti_addiction, plus a bulk
 * reset. Insert and update bind named parameters to the record's property names, and select takes
 * one positional player_id. The row mapper builds a record from each result row and leaves
 * countTime at zero. resetAll runs two table-wide updates directly on the JdbcTemplate, outside
 * the queue, which is why the provider flushes the queue before calling it.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.util.TimeUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.springframework.jdbc.core.RowMapper;

public class PlayerAntiAddictionDaoImpl extends BaseGameDaoImpl<PlayerAntiAddiction> {

	private static final PlayerAntiAddictionDaoImpl DEFAULT = new PlayerAntiAddictionDaoImpl();
	
	public static PlayerAntiAddictionDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_anti_addiction` (`player_id`, `online_time`, `update_time`, `age`, `daily_recharge`, `month_recharge`, `month_recharge_time`)values(:playerId, :onlineTime, :updateTime, :age, :dailyRecharge, :monthRecharge, :monthRechargeTime)";
		// Every persisted column is rewritten, player_id included, matching on player_id.
		SQL_UPDATE = "update `t_u_player_anti_addiction` set `player_id`=:playerId, `online_time`=:onlineTime, `update_time`=:updateTime, `age`=:age, `daily_recharge`=:dailyRecharge, `month_recharge`=:monthRecharge, `month_recharge_time`=:monthRechargeTime  where `player_id`=:playerId";
		SQL_DELETE = "";
		SQL_SELECT = "select * from `t_u_player_anti_addiction` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerAntiAddiction>() {
			@Override
			public PlayerAntiAddiction mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerAntiAddiction obj = new PlayerAntiAddiction();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setOnlineTime(rs.getInt("online_time"));
				// getTimestamp gives null for a NULL column. A null month_recharge_time is the
				// case the provider's reset always restamps.
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setAge(rs.getInt("age"));
				obj.setDailyRecharge(rs.getDouble("daily_recharge"));
				obj.setMonthRecharge(rs.getDouble("month_recharge"));
				obj.setMonthRechargeTime(rs.getTimestamp("month_recharge_time"));
				return obj;
			}
		};
	}

    @Override
    protected String[] getSelectColumns() {
    	return new String[] {"player_id"};
    }

    @Override
    protected String[] getDeleteColumns() {
    	return null;
    }

    @Override
    protected Object getDeleteParam(PlayerAntiAddiction data) {
    	return null;
    }

    /** 重置所有数据 */
	public void resetAll(String monthResetTime) {
		// 重置每日充值金额，在线时长
		String sql = new StringBuilder("update `").append(getTableName())
				.append("` set `online_time` = 0, `daily_recharge` = 0 where `online_time` > 0 or `daily_recharge` > 0").toString();
		// The filter touches only rows with something to clear. It has no age condition, so
		// online_time and daily_recharge are zeroed for every player, adult or not.
		getJdbcTemplate().execute(sql);
		// 重置月充值数据
		sql = new StringBuilder("update `").append(getTableName())
				.append("` set `month_recharge` = 0, `month_recharge_time`='").append(TimeUtil.formatYMDhms(new Date())).append("' where `month_recharge` > 0 and `month_recharge_time` < '")
				.append(monthResetTime).append("'").toString();
		// Monthly totals are zeroed and stamped with now only where month_recharge is positive and
		// the stored stamp is earlier than monthResetTime. For example, a row holding 50 that was
		// stamped before the cutoff becomes 0 with a fresh stamp, while a row holding 0 keeps its
		// old stamp. Under SQL comparison rules, a NULL stamp never satisfies the less-than test.
		getJdbcTemplate().execute(sql);
	}
}
