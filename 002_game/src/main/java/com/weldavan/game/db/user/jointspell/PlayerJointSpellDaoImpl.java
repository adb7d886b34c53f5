/*
 * Maps joint spell records to the table t_u_player_joint_spell. A row is identified by player_id
 * together with joint_id. Select loads every joint row of one player by player_id, while update
 * and delete each reach exactly one pair. init fills the statements and a row mapper that builds a
 * PlayerJointSpell from each column.
 */
package com.weldavan.game.db.user.jointspell;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家合技dao类
 */
public class PlayerJointSpellDaoImpl extends BaseGameDaoImpl<PlayerJointSpell> {

	private static final PlayerJointSpellDaoImpl DEFAULL = new PlayerJointSpellDaoImpl();

	public static PlayerJointSpellDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_joint_spell` (`player_id`, `joint_id`, `status`, `star`, `level`, `fushi`, `update_time`, `create_time`)values(:playerId, :jointId, :status, :star, :level, :fushi, :updateTime, :createTime)";
		// The WHERE clause uses both key columns, so only the one joint row of that player
		// changes.
		SQL_UPDATE = "update `t_u_player_joint_spell` set `player_id`=:playerId, `joint_id`=:jointId, `status`=:status, `star`=:star, `level`=:level, `fushi`=:fushi, `update_time`=:updateTime, `create_time`=:createTime  where `player_id`=:playerId and `joint_id`=:jointId";
		// Delete matches both player_id and joint_id, so deleting one record removes only that
		// joint row.
		SQL_DELETE = "delete from `t_u_player_joint_spell` where `player_id`= ? and `joint_id`= ?";
		// Filters on player_id alone, which returns all of the player's joint rows in one query.
		SQL_SELECT = "select * from `t_u_player_joint_spell` where `player_id`=?";
		rowMapper = new RowMapper<PlayerJointSpell>() {
			@Override
			public PlayerJointSpell mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerJointSpell obj = new PlayerJointSpell();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setJointId(rs.getInt("joint_id"));
				obj.setStatus(rs.getInt("status"));
				obj.setStar(rs.getByte("star"));
				obj.setLevel(rs.getInt("level"));
				// Only the raw text is set here. fushiMap stays empty until init is called on the
				// object.
				obj.setFushi(rs.getString("fushi"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[]{ "player_id" };
	}
	
	@Override
	protected String[] getDeleteColumns() {
		// The order must match getDeleteParam and the two placeholders in SQL_DELETE: player_id
		// first, then joint_id.
		return new String[]{ "player_id", "joint_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerJointSpell data) {
		return new Object[]{ data.getPlayerId(), data.getJointId() };
	}
}
