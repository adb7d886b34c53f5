/*
 * Maps player recharge rows to and from t_u_player_recharge_total_activity, keyed by player_id.
 * init() fills the inherited SQL templates. Insert and update use named parameters that match the
 * entity's properties, while delete and select take a positional player id from getDeleteParam or
 * the key. The row mapper only copies columns, so receiveSet stays empty until the caller runs
 * init() on the result.
 */
package com.weldavan.game.db.user.activity.recharge;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * 玩家充值数据
 * 
 */
public class PlayerRechargeTotalActivityDaoImpl extends BaseGameDaoImpl<PlayerRechargeTotalActivity> {
	/**
	 * 默认实例
	 */
	private final static PlayerRechargeTotalActivityDaoImpl DEFAULT = new PlayerRechargeTotalActivityDaoImpl();

	/** 默认实例 */
	public static PlayerRechargeTotalActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_recharge_total_activity` (`player_id`, `recharge_num`, `receive`, `update_time`)values(:playerId, :rechargeNum, :receive, :updateTime)";
		SQL_UPDATE = "update `t_u_player_recharge_total_activity` set `player_id`=:playerId, `recharge_num`=:rechargeNum, `receive`=:receive, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_recharge_total_activity` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_recharge_total_activity` where `player_id`=?";

		// Does not call init(), so any code that loads rows through this mapper must parse receive
		// itself.
		rowMapper = new RowMapper<PlayerRechargeTotalActivity>() {
			@Override
			public PlayerRechargeTotalActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRechargeTotalActivity obj = new PlayerRechargeTotalActivity();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setRechargeNum(rs.getDouble("recharge_num"));
				obj.setReceive(rs.getString("receive"));
				// A Timestamp is a Date subclass, so it is passed straight to setUpdateTime.
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		// A single key column, matching the where clause of SQL_SELECT.
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerRechargeTotalActivity data) {
		// Supplies the one positional value for the placeholder in SQL_DELETE.
		return new Object[]{data.getPlayerId()};
	}
	
	/**
	 * @Description：简单数据，把没有充值过的玩家排除
	 * @return List<PlayerRechargeTotalActivity>
	 */
	public List<PlayerRechargeTotalActivity> querySimpleList() {
		// Rows whose total is exactly 0 are left out, so players who never recharged, or whose
		// total was reset and saved, are skipped. The query has no placeholders, which is why an
		// empty parameter array is passed.
		StringBuilder sql = new StringBuilder("select * from ").append(getTableName()).append(" where `recharge_num` != 0");
		return queryListByOther(sql.toString(), rowMapper, new Object[0]);
	}
}
