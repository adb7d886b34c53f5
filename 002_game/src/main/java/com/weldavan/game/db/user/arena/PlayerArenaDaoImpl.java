/*
 * SQL for t_u_player_arena, one row per player keyed by player_id, plus leaderboard and bulk reset
 * queries. queryRanks reads the top scorers. resetDaily zeroes the number column in place, while
 * resetSeason truncates the table and so removes every player's row rather than zeroing fields.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.ranks.ArenaRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * @Description:竞技场
 */
public class PlayerArenaDaoImpl extends BaseGameDaoImpl<PlayerArena> {

	private static final PlayerArenaDaoImpl DEFAULL = new PlayerArenaDaoImpl();
	
	public static PlayerArenaDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_arena` (`player_id`, `score`, `win_num`, `max_score`, `number`, `update_time`)values(:playerId, :score, :winNum, :maxScore, :number, :updateTime)";
		
		SQL_UPDATE = "update `t_u_player_arena` set `player_id`=:playerId, `score`=:score, `win_num`=:winNum, `max_score`=:maxScore, `number`=:number, `update_time`=:updateTime  where `player_id`=:playerId";
		
		// The single ? takes the value from getDeleteParam, in the order getDeleteColumns lists.
		SQL_DELETE = "delete from `t_u_player_arena` where `player_id`= ?";

		SQL_SELECT = "select * from `t_u_player_arena` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerArena>() {

			@Override
			public PlayerArena mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerArena obj = new PlayerArena();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setScore(rs.getInt("score"));
				obj.setWinNum(rs.getInt("win_num"));
				obj.setMaxScore(rs.getInt("max_score"));
				obj.setNumber(rs.getInt("number"));
				// getTimestamp keeps the time of day, which the rank order uses to break score
				// ties.
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
			
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String []{"player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerArena data) {
		return new Object[] { data.getPlayerId() };
	}
	
	public List<ArenaRank> queryRanks(int size){
		// Rows need a positive score and a non-null update_time. A score tie goes to the earlier
		// update_time, then to the lower player_id; e.g. two players on 500 updated at 10:00 and
		// 09:00 rank the 09:00 one first.
		String sql = new StringBuilder("select `player_id`, `score`, `update_time`, `number` from `").append(getTableName()).append("`")
				.append(" where `score` > 0 and not ISNULL(update_time) ")
				.append(" order by `score` desc, `update_time` asc, `player_id` asc ")
				.append(" limit ").append(size).toString();
		return queryListByOther(sql, new RowMapper<ArenaRank>() {
			@Override
			public ArenaRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new ArenaRank(rs.getInt("player_id"), rs.getInt("score"), rs.getTimestamp("update_time"), rs.getInt("number"));
			}
		});
	}
	
	/**
	 * 赛季重置
	 */
	public void resetSeason() {
		//清空表
		truncate();
	}
	
	/**
	 * 每日重置
	 */
	public void resetDaily() {
		// The where clause leaves rows already at 0 untouched, so only players who used up count
		// are rewritten.
		String sql = new StringBuilder("update `").append(getTableName()).append("` set `number` = 0 where `number` > 0").toString();
		getJdbcTemplate().execute(sql);
	}
}
