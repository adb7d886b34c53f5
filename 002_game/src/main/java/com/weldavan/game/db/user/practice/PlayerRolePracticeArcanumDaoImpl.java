/*
 * Maps per-player arcanum practice rows to and from the t_u_player_role_practice_aracnum table
 * through the base game DAO. init fills in the named-parameter insert and update statements, the
 * positional delete and select statements, and a row mapper. The column hooks tell the base class
 * which columns drive selects and deletes. A row is identified by the pair of player_id and
 * arcanum_id, but a select fetches every row for one player.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRolePracticeArcanumDaoImpl extends BaseGameDaoImpl<PlayerRolePracticeArcanum> {

	private static final PlayerRolePracticeArcanumDaoImpl DEFAULL = new PlayerRolePracticeArcanumDaoImpl();

	public static PlayerRolePracticeArcanumDaoImpl getDefault() {
		return PlayerRolePracticeArcanumDaoImpl.DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_role_practice_aracnum` (`player_id`, `arcanum_id`, `num`, `total`, `update_time`)values(:playerId, :arcanumId, :num, :total, :updateTime)";
		// The update matches on both player_id and arcanum_id, so changing either key field on the
		// object makes the update miss the row it came from.
		SQL_UPDATE = "update `t_u_player_role_practice_aracnum` set `player_id`=:playerId, `arcanum_id`=:arcanumId, `num`=:num, `total`=:total, `update_time`=:updateTime  where `player_id`=:playerId and `arcanum_id`=:arcanumId";
		SQL_DELETE = "delete from `t_u_player_role_practice_aracnum` where `player_id`= ? and `arcanum_id`= ?";
		SQL_SELECT = "select * from `t_u_player_role_practice_aracnum` where `player_id`=?";

		this.rowMapper = new RowMapper<PlayerRolePracticeArcanum>() {

			@Override
			public PlayerRolePracticeArcanum mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				PlayerRolePracticeArcanum obj = new PlayerRolePracticeArcanum();
				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setArcanumId(resultSet.getInt("arcanum_id"));
				obj.setNum(resultSet.getInt("num"));
				obj.setTotal(resultSet.getLong("total"));
				obj.setUpdateTime(resultSet.getTimestamp("update_time"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[]{"player_id", "arcanum_id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerRolePracticeArcanum data) {
		// Order follows getDeleteColumns and the two placeholders of SQL_DELETE: the player id
		// first, then the item's key, which is matched against arcanum_id.
		return new Object[] { data.getPlayerId(), data.getKey() };
	}

	/**
	 * 清空数据库
	 */
	public void clear() {
		// Empties the whole table for every player, not only one player's rows.
		truncate();
	}
}
