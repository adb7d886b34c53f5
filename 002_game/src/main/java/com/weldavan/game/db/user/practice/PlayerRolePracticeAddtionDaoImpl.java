/*
 * Supplies the SQL and row mapping that the base DAO uses for t_u_player_role_practice_addtion. A
 * row is identified by player_id plus addtion_id but read by player_id alone, so one query returns
 * all of a player's additions.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRolePracticeAddtionDaoImpl extends BaseGameDaoImpl<PlayerRolePracticeAddtion> {

	private static final PlayerRolePracticeAddtionDaoImpl DEFAULL = new PlayerRolePracticeAddtionDaoImpl();

	public static PlayerRolePracticeAddtionDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// 初始化sql语句
		SQL_INSERT = "insert into `t_u_player_role_practice_addtion` (`player_id`, `addtion_id`, `current_id`, `reiki`, `type`, `state`, `update_time`)values(:playerId, :addtionId, :currentId, :reiki, :type, :state, :updateTime)";

		// The where clause needs both key columns; matching on player_id only would rewrite every
		// addition of that player.
		SQL_UPDATE = "update `t_u_player_role_practice_addtion` set `player_id`=:playerId, `addtion_id`=:addtionId, `current_id`=:currentId, `reiki`=:reiki, `type`=:type, `state`=:state, `update_time`=:updateTime  where `player_id`=:playerId and `addtion_id`=:addtionId";

		// The two placeholders are filled in the order player_id then addtion_id, the same order
		// as getDeleteColumns and getDeleteParam.
		SQL_DELETE = "delete from `t_u_player_role_practice_addtion` where `player_id`= ? and `addtion_id`= ?";

		// Filled from the single player id that PlayerRolePracticeAddtionProvider passes to
		// queryListByKeys.
		SQL_SELECT = "select * from `t_u_player_role_practice_addtion` where `player_id`=?";

		// 数据表的数据与视数据库的对象应设置的值
		rowMapper = new RowMapper<PlayerRolePracticeAddtion>() {
			@Override
			public PlayerRolePracticeAddtion mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRolePracticeAddtion obj = new PlayerRolePracticeAddtion();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setAddtionId(rs.getInt("addtion_id"));
				obj.setCurrentId(rs.getInt("current_id"));
				obj.setReiki(rs.getInt("reiki"));
				obj.setType(rs.getInt("type"));
				obj.setState(rs.getBoolean("state"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	// 数据表对应的列
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "addtion_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerRolePracticeAddtion data) {
		// getKey returns addtionId, so this array is {playerId, addtionId}; swapping the entries
		// would bind each value to the wrong column.
		return new Object[] { data.getPlayerId(), data.getKey() };
	}

	/**
	 * 清空表
	 */
	public void clear() {
		truncate();
	}
}
