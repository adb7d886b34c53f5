/*
 * Maps per-player recovery records (player id, id, today's count and today's bought count) to
 * t_u_player_recovery for the base DAO. init sets the SQL text and a row mapper. The column hooks
 * and getDeleteParam fix which columns select and delete filter on. resetAll truncates the whole
 * table.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRecoveryDaoImpl extends BaseGameDaoImpl<PlayerRecovery> {

	private static final PlayerRecoveryDaoImpl DEFAULL = new PlayerRecoveryDaoImpl();
	
	public static PlayerRecoveryDaoImpl getDefault(){
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_recovery` (`player_id`, `id`, `todayNum`, `todayBuyNum`)values(:playerId, :id, :todayNum, :todayBuyNum)";
		SQL_UPDATE = "update `t_u_player_recovery` set `player_id`=:playerId, `id`=:id, `todayNum`=:todayNum, `todayBuyNum`=:todayBuyNum "
				+ " where `player_id`=:playerId and `id`=:id";
		// getDeleteParam fills these two placeholders in order, player id then id; the two lists
		// must stay in the same order or the wrong row, or none, is deleted.
		SQL_DELETE = "delete from `t_u_player_recovery` where `player_id`= ? and `id`= ?";
		SQL_SELECT = "select * from `t_u_player_recovery` where `player_id`=?";

		rowMapper = new RowMapper<PlayerRecovery>() {
			@Override
			public PlayerRecovery mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRecovery obj = new PlayerRecovery();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setId(rs.getInt("id"));
				obj.setTodayNum(rs.getInt("todayNum"));
				// A NULL in either count column loads as 0, since rs.getInt returns 0 for SQL
				// NULL.
				obj.setTodayBuyNum(rs.getInt("todayBuyNum"));
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "id" };
	}

	/**
	 * 删除语句参数
	 * @param data
	 * @return
	 */
	@Override
	protected Object[] getDeleteParam(PlayerRecovery data) {
		return new Object[] {  data.getPlayerId(),  data.getId() };
	}
	
	/**
	 * 清空所有数据
	 */
	public void resetAll() {
		// Runs a TRUNCATE on the table named by getTableName through the JDBC template, removing
		// every player's rows, not one player's; PlayerRecoveryProvider.resetDB calls it after
		// flushing the queue.
		getJdbcTemplate().execute(new StringBuilder("truncate `").append(getTableName()).append("`").toString());
	}
}
