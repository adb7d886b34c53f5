/*
 * Holds the SQL and row mapping for weekly siege beat rows, where each row is keyed by group, week
 * and rank. Insert and update are the same replace statement. Writing a row whose key already
 * exists therefore overwrites it instead of adding a second row, and isReplace reports this to the
 * base DAO. Two extra methods delete in bulk, by group or by group and week, through the JDBC
 * template directly.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameSiegeBeatDaoImpl extends BaseGameDaoImpl<GameSiegeBeat> {

	private static final GameSiegeBeatDaoImpl DEFAULL = new GameSiegeBeatDaoImpl();
	
	public static GameSiegeBeatDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		// Placeholder names match the properties the row mapper sets, such as :winNum for
		// setWinNum.
		SQL_INSERT = new StringBuilder()
				.append("replace into `t_u_game_siege_beat` (")
				.append("`group_id`, `week`, `rank`, `win_num`, `player_id`, `update_time`")
				.append(")values(")
				.append(":groupId, :week, :rank, :winNum, :playerId, :updateTime")
				.append(")")
				.toString();
		// Same text as SQL_INSERT, so updating a row that does not exist yet inserts it.
		SQL_UPDATE = new StringBuilder()
				.append("replace into `t_u_game_siege_beat` (")
				.append("`group_id`, `week`, `rank`, `win_num`, `player_id`, `update_time`")
				.append(")values(")
				.append(":groupId, :week, :rank, :winNum, :playerId, :updateTime")
				.append(")")
				.toString();
		SQL_DELETE = "delete from `t_u_game_siege_beat` where `group_id`= ? and `week`= ? and `rank`= ?";
		// No where clause and no select columns, so a load reads every group's beat rows.
		SQL_SELECT = "select * from `t_u_game_siege_beat`";
		rowMapper = new RowMapper<GameSiegeBeat>() {
			@Override
			public GameSiegeBeat mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiegeBeat obj = new GameSiegeBeat();
				obj.setGroupId(rs.getInt("group_id"));
				obj.setWeek(rs.getInt("week"));
				obj.setRank(rs.getInt("rank"));
				obj.setWinNum(rs.getInt("win_num"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}
	
	@Override
	protected boolean isReplace() {
		return true;
	}
	
	@Override
	protected String[] getSelectColumns(){
		return null;
	}
	
	@Override
	protected String[] getDeleteColumns(){
		// Order must match getDeleteParam and the three ? placeholders in SQL_DELETE: group, week,
		// rank.
		return new String[]{"group_id", "week", "rank"};
	}
	
	@Override
	protected Object[] getDeleteParam(GameSiegeBeat data) {
		return new Object[]{data.getGroupId(),data.getWeek(),data.getRank()};
	}
	
	public void clear(int groupId) {
		// The int id is appended directly into the statement. The delete does not go through the
		// queue, so the provider flushes pending writes first.
		String sql = new StringBuilder("delete from `").append(getTableName()).append("` where `group_id` = ")
				.append(groupId).toString();
		getJdbcTemplate().execute(sql);
	}
	
	public void clearWeek(int groupId, int week) {
		// Same as clear but narrowed to one week. For example, groupId 3 and week 2 give "...
		// where `group_id` = 3 and `week` = 2".
		String sql = new StringBuilder("delete from `").append(getTableName()).append("` where `group_id` = ")
				.append(groupId).append(" and `week` = ").append(week).toString();
		getJdbcTemplate().execute(sql);
	}
}
