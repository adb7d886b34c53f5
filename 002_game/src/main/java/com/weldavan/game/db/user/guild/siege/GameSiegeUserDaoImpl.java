/*
 * Holds the SQL and row mapping for t_u_game_siege_user, where each player has at most one row
 * keyed by player_id. Select, update and delete all match on player_id. reset deletes every row of
 * one group directly through the JDBC template.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameSiegeUserDaoImpl extends BaseGameDaoImpl<GameSiegeUser> {

	private static final GameSiegeUserDaoImpl DEFAULL = new GameSiegeUserDaoImpl();

	public static GameSiegeUserDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		// Rewards are stored as a single string column and mapped back with getString.
		SQL_INSERT = "insert into `t_u_game_siege_user` (`player_id`, `guild_id`, `win_num`, `win_time`, `rewards`, `queue_num`, `queue_order`, `group_id`)"
				+ "values(:playerId, :guildId, :winNum, :winTime, :rewards, :queueNum, :queueOrder, :groupId)";
		// Matches on player_id and also rewrites guild_id and group_id, so a player's guild or
		// group can change by update.
		SQL_UPDATE = "update `t_u_game_siege_user` set `player_id`=:playerId, `guild_id`=:guildId, `win_num`=:winNum, `win_time`=:winTime, `rewards`=:rewards, `queue_num`=:queueNum, `queue_order`=:queueOrder, `group_id`=:groupId "
				+ " where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_game_siege_user` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_game_siege_user` where `player_id`=?";

		this.rowMapper = new RowMapper<GameSiegeUser>() {
			@Override
			public GameSiegeUser mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiegeUser obj = new GameSiegeUser();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setWinNum(rs.getInt("win_num"));
				obj.setWinTime(rs.getTimestamp("win_time"));
				obj.setRewards(rs.getString("rewards"));
				obj.setQueueNum(rs.getInt("queue_num"));
				obj.setQueueOrder(rs.getInt("queue_order"));
				obj.setGroupId(rs.getInt("group_id"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(GameSiegeUser data) {
		return new Object[] { data.getPlayerId() };
	}

	public void reset(int groupId) {
		// Deletes all players of the group in one statement; groupId is an int, so only digits are
		// appended.
		String sql = new StringBuilder("delete from `").append(getTableName()).append("` where group_id = ").append(groupId).toString();
		getJdbcTemplate().execute(sql);
	}

}
