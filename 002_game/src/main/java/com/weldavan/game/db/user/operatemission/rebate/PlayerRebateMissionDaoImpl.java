/*
 * Maps t_u_player_rebate_mission rows to PlayerRebateMission objects and supplies the statements
 * the base DAO runs. Rows are identified by player_id and type together. Select uses player_id
 * alone, so one query loads all of a player's mission types. resetAll runs a single bulk statement
 * over the whole table, outside the write queue.
 */
package com.weldavan.game.db.user.operatemission.rebate;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_rebate_mission 对应的数据 操作类
 * 
 * 
 */
public class PlayerRebateMissionDaoImpl extends BaseGameDaoImpl<PlayerRebateMission> {

	private static final PlayerRebateMissionDaoImpl DEFAULT = new PlayerRebateMissionDaoImpl();

	public static PlayerRebateMissionDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_rebate_mission` (`player_id`, `type`, `buy_day`, `mission_id`, `can_buy_day`, `update_time`)values(:playerId, :type, :buyDay, :missionId, :canBuyDay, :updateTime)";
		SQL_UPDATE = "update `t_u_player_rebate_mission` set `player_id`=:playerId, `type`=:type, `buy_day`=:buyDay, `mission_id`=:missionId, `can_buy_day`=:canBuyDay, `update_time`=:updateTime  where `player_id`=:playerId and `type`=:type";
		SQL_DELETE = "delete from `t_u_player_rebate_mission` where `player_id`= ? and `type`= ?";
		SQL_SELECT = "select * from `t_u_player_rebate_mission` where `player_id`=?";
		this.rowMapper = new RowMapper<PlayerRebateMission>() {
			@Override
			public PlayerRebateMission mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRebateMission obj = new PlayerRebateMission();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getInt("type"));
				obj.setBuyDay(rs.getInt("buy_day"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setCanBuyDay(rs.getInt("can_buy_day"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "type" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerRebateMission data) {
		return new Object[] { data.getPlayerId(), data.getType() };
	}

	/** 重置所有 */
	public void resetAll() {
		// Raises can_buy_day by one only where it equals buy_day. Example: buy_day 3 and
		// can_buy_day 3 becomes can_buy_day 4, while buy_day 2 with can_buy_day 3 is left alone.
		StringBuilder builder = new StringBuilder();
		builder.append("update `").append(this.getTableName()).append("` ")
		.append("set `can_buy_day` = can_buy_day + 1 ")
		.append("where `can_buy_day` = `buy_day`");
		// Runs at once through the JDBC template. Cached PlayerRebateMission objects are not
		// touched, so their canBuyDay keeps the value it was loaded with.
		this.getJdbcTemplate().execute(builder.toString());

	}
}
