/*
 * Defines the SQL and row mapping for the preacher table, keyed by player and slot position.
 * Insert and update are the same replace statement, so writing a slot that already exists
 * overwrites that row instead of failing. isReplace returns true to the base DAO. Select loads
 * every slot of one player, and delete removes a single slot.
 */
package com.weldavan.game.db.user.preach;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerPreacherDaoImpl extends BaseGameDaoImpl<PlayerPreacher> {

	/** PlayerPreacherDaoImpl 默认 */
	private static final PlayerPreacherDaoImpl DEFAULL = new PlayerPreacherDaoImpl();

	public static PlayerPreacherDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// 保存
		SQL_INSERT = new StringBuilder(256).append("replace into `").append("t_u_player_preacher")
				.append("` (`player_id`, `role_id`, `pos`, `un_lock_time`)values")
				.append("(:playerId, :roleId, :pos, :unLockTime)")
				.toString();

		// 修改
		SQL_UPDATE = new StringBuilder(256).append("replace into `").append("t_u_player_preacher")
				.append("` (`player_id`, `role_id`, `pos`, `un_lock_time`)values")
				.append("(:playerId, :roleId, :pos, :unLockTime)")
				.toString();

		// 删除
		SQL_DELETE = new StringBuilder(64).append("delete from `").append("t_u_player_preacher")
				.append("` where `player_id`= ? and `pos`= ?").toString();

		// 查询
		SQL_SELECT = new StringBuilder(32).append("select * from `").append("t_u_player_preacher")
				.append("` where `player_id`=?").toString();

		// 查询
		rowMapper = new RowMapper<PlayerPreacher>() {
			@Override
			public PlayerPreacher mapRow(ResultSet rs, int rowNum) throws SQLException {

				PlayerPreacher obj = new PlayerPreacher();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setRoleId(rs.getLong("role_id"));
				obj.setPos(rs.getInt("pos"));
				obj.setUnLockTime(rs.getTimestamp("un_lock_time"));

				return obj;
			}
		};

	}

	@Override
	protected boolean isReplace() {
		return true;
	}

	@Override
	protected String[] getSelectColumns() {
		// All slots of a player come back from one select on player id.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "pos" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerPreacher data) {
		// The order must follow the ? markers in SQL_DELETE: player id, then pos.
		return new Object[] { data.getPlayerId(),data.getPos() };
	}

}
