/*
 * Supplies the SQL and row mapping for arena battle records to BaseGameDaoImpl. Insert and update
 * use named parameters taken from record properties, while delete and select take positional
 * values. Delete uses the record id and select uses the player id, so a query returns the whole
 * log of one player. queryMax reports the highest id, which PlayerArenaRecordProvider uses to seed
 * its id counter.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerArenaRecordDaoImpl extends BaseGameDaoImpl<PlayerArenaRecord>{
	
	private static final PlayerArenaRecordDaoImpl DEFAULL = new PlayerArenaRecordDaoImpl();
	
	/**
	 * @return the default
	 */
	public static PlayerArenaRecordDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		
		SQL_INSERT = "insert into `t_u_player_arena_record` (`id`, `player_id`, `attack_id`, `target_id`, `player_score`, `target_score`, `status`, `win`, `record_id`, `battle_time`, `sweep`, `win_num`, `win_score`)values(:id, :playerId, :attackId, :targetId, :playerScore, :targetScore, :status, :win, :recordId, :battleTime, :sweep, :winNum, :winScore)";
		// The update matches on id and also rewrites id with the same value.
		SQL_UPDATE = "update `t_u_player_arena_record` set `id`=:id, `player_id`=:playerId, `attack_id`=:attackId, `target_id`=:targetId, `player_score`=:playerScore, `target_score`=:targetScore, `status`=:status, `win`=:win, `record_id`=:recordId, `battle_time`=:battleTime, `sweep`=:sweep, `win_num`=:winNum, `win_score`=:winScore  where `id`=:id";
		// Its one placeholder is filled from getDeleteParam, which returns the record id.
		SQL_DELETE = "delete from `t_u_player_arena_record` where `id`= ?";
		// The player-scoped select; its placeholder takes the column listed by getSelectColumns.
		SQL_SELECT = "select * from `t_u_player_arena_record` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerArenaRecord>() {

			@Override
			public PlayerArenaRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerArenaRecord obj = new PlayerArenaRecord();
				
				obj.setId(rs.getInt("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setAttackId(rs.getInt("attack_id"));
				obj.setTargetId(rs.getInt("target_id"));
				obj.setPlayerScore(rs.getInt("player_score"));
				obj.setTargetScore(rs.getInt("target_score"));
				obj.setStatus(rs.getByte("status"));
				obj.setWin(rs.getByte("win"));
				obj.setRecordId(rs.getInt("record_id"));
				// getTimestamp keeps the time of day, and a NULL column leaves battleTime null.
				obj.setBattleTime(rs.getTimestamp("battle_time"));
				obj.setSweep(rs.getBoolean("sweep"));
				obj.setWinNum(rs.getInt("win_num"));
				obj.setWinScore(rs.getInt("win_score"));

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
		// This column list and getDeleteParam's values must stay in the same order.
		return new String[] { "id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerArenaRecord data) {
		return new Object[] {  data.getId() };
	}
	
	/**
	 * 查询最大ID
	 */
	public int queryMax() {
		// Hands the id column to the base max query; the provider's init seeds its counter from
		// this, so new ids continue above existing rows.
		return queryMax("id");
	}

}
