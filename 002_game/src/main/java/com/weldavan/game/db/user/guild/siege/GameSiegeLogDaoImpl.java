/*
 * Stores fortress log rows in t_u_game_siege_log, each keyed by its own id, with group, fortress,
 * attacker, defender, player, log type id, a params string and a creation time. Besides the
 * per-row statements, queryAllById returns every log sorted by id, and reset(groupId) deletes one
 * group's logs directly. GameSiegeLogProvider uses both.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class GameSiegeLogDaoImpl extends BaseGameDaoImpl<GameSiegeLog> {

	private static final GameSiegeLogDaoImpl DEFAULL = new GameSiegeLogDaoImpl();

	public static GameSiegeLogDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// The insert writes id from the object, so a row takes whatever id the log already holds.
		SQL_INSERT = "insert into `t_u_game_siege_log` (`id`, `group_id`, `siege_id`, `atk_id`, `def_id`, `player_id`, `log_id`, `params`, `create_time`)"
				+ "values(:id, :groupId, :siegeId, :atkId, :defId, :playerId, :logId, :params, :createTime)";
		SQL_UPDATE = "update `t_u_game_siege_log` set `id`=:id, `group_id`=:groupId, `siege_id`=:siegeId, `atk_id`=:atkId, `def_id`=:defId, `player_id`=:playerId, `log_id`=:logId, `params`=:params, `create_time`=:createTime "
				+ " where `id`=:id";
		SQL_DELETE = "delete from `t_u_game_siege_log` where `id`= ?";
		SQL_SELECT = "select * from `t_u_game_siege_log` where `id`=?";
		// params is read back as the raw string. A NULL create_time comes back as null.
		rowMapper = new RowMapper<GameSiegeLog>() {
			@Override
			public GameSiegeLog mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiegeLog obj = new GameSiegeLog();
				obj.setId(rs.getInt("id"));
				obj.setGroupId(rs.getInt("group_id"));
				obj.setSiegeId(rs.getInt("siege_id"));
				obj.setAtkId(rs.getInt("atk_id"));
				obj.setDefId(rs.getInt("def_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setLogId(rs.getInt("log_id"));
				obj.setParams(rs.getString("params"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// The id alone selects one log, matching the single placeholder of SQL_SELECT.
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object[] getDeleteParam(GameSiegeLog data) {
		return new Object[] { data.getId() };
	}

	/**
	 * Every log, oldest first.
	 */
	public List<GameSiegeLog> queryAllById() {
		// GameSiegeLogProvider.loadAll uses this instead of queryAll, so logs reach the provider
		// sorted by id.
		return queryList("select * from `" + getTableName() + "` order by `id`");
	}

	/**
	 * Removes the logs of one group straight on the table, outside the write queue. Callers flush
	 * first.
	 */
	public void reset(int groupId) {
		// The group id is bound as a parameter. All logs of the group go in one statement, with no
		// per-row delete.
		getJdbcTemplate().update("delete from `" + getTableName() + "` where `group_id` = ?", groupId);
	}

}
