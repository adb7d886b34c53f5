/*
 * Supplies BaseGameDaoImpl with the SQL and row mapping for t_u_player_key_value, where a row is
 * identified by player_id plus key. Select loads all rows for one player. Delete binds player_id
 * and key positionally from getDeleteParam, in the order getDeleteColumns lists them.
 * querySimpleList reads one key across all players.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerKeyValueDaoImpl extends BaseGameDaoImpl<PlayerKeyValue> {

	private static final PlayerKeyValueDaoImpl DEFAULL = new PlayerKeyValueDaoImpl();

	public static PlayerKeyValueDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_key_value` (`player_id`, `key`, `value`, `update_time`)values(:playerId, :key, :value, :updateTime)";
		// Update and delete both match on the pair, since a player holds at most one row per key.
		SQL_UPDATE = "update `t_u_player_key_value` set `player_id`=:playerId, `key`=:key, `value`=:value, `update_time`=:updateTime  where `player_id`=:playerId and `key`=:key";
		SQL_DELETE = "delete from `t_u_player_key_value` where `player_id`= ? and `key`= ?";
		SQL_SELECT = "select * from `t_u_player_key_value` where `player_id`=?";

		rowMapper = new RowMapper<PlayerKeyValue>() {
			@Override
			public PlayerKeyValue mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerKeyValue obj = new PlayerKeyValue();
				obj.setPlayerId(rs.getInt("player_id"));
				// The mapper fills only the raw columns; the parsed item stays null until init is
				// called on the entry.
				obj.setKey(rs.getInt("key"));
				obj.setValue(rs.getString("value"));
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
		return new String[] { "player_id", "key" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerKeyValue data) {
		return new Object[] { data.getPlayerId(), data.getKey() };
	}

	/** 根据key查询列表 */
	public List<PlayerKeyValue> querySimpleList(int key) {
		// The int key is appended as a literal, so key 701 yields the condition `key` = 701,
		// matching that key's row for every player.
		String sql = new StringBuilder("select * from ").append(getTableName()).append(" where `key` = ").append(key).toString();
		return queryListByOther(sql, rowMapper);
	}
}
