/*
 * Holds the SQL and row mapping for the t_u_game_siege_queue table. A row is identified by
 * guild_id plus queue_num: update and delete both match on that pair. Select reads every queue row
 * of one guild.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameSiegeQueueDaoImpl extends BaseGameDaoImpl<GameSiegeQueue> {

	private static final GameSiegeQueueDaoImpl DEFAULL = new GameSiegeQueueDaoImpl();

	public static GameSiegeQueueDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_game_siege_queue` (`guild_id`, `queue_num`, `player_id`, `status`, `siege_id`, `update_time`)"
				+ "values(:guildId, :queueNum, :playerId, :status, :siegeId, :updateTime)";
		// Every column is rewritten, including the two key columns, which are also the where
		// clause, so a record's key values must not change between load and update.
		SQL_UPDATE = "update `t_u_game_siege_queue` set `guild_id`=:guildId, `queue_num`=:queueNum, `player_id`=:playerId, `status`=:status, `siege_id`=:siegeId, `update_time`=:updateTime "
				+ " where `guild_id`=:guildId and `queue_num`=:queueNum";
		// The positional order guild_id then queue_num matches getDeleteColumns and the array
		// built in getDeleteParam.
		SQL_DELETE = "delete from `t_u_game_siege_queue` where `guild_id`= ? and `queue_num`= ?";
		// The single placeholder lines up with the one column returned by getSelectColumns.
		SQL_SELECT = "select * from `t_u_game_siege_queue` where `guild_id`=?";

		this.rowMapper = new RowMapper<GameSiegeQueue>() {
			@Override
			public GameSiegeQueue mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiegeQueue obj = new GameSiegeQueue();
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setQueueNum(rs.getInt("queue_num"));
				obj.setPlayerId(rs.getInt("player_id"));
				// Status is read as a single byte, so the stored value must fit a Java byte (-128
				// to 127).
				obj.setStatus(rs.getByte("status"));
				obj.setSiegeId(rs.getInt("siege_id"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "guild_id", "queue_num" };
	}

	@Override
	protected Object[] getDeleteParam(GameSiegeQueue data) {
		// Order must match getDeleteColumns and the two placeholders in SQL_DELETE.
		return new Object[] { data.getGuildId(), data.getQueueNum() };
	}
}
