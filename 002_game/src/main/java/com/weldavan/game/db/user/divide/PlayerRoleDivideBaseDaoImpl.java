/*
 * Supplies the SQL and row mapper for hero divide base rows, which are keyed by instance id but
 * loaded per player. Spell slots travel as the text column spells, which the row mapper passes to
 * setSpells.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * PlayerRoleDivideBase对象数据库操作类
 * 
 *
 */
public class PlayerRoleDivideBaseDaoImpl extends BaseGameDaoImpl<PlayerRoleDivideBase> {

	private static final PlayerRoleDivideBaseDaoImpl DEFAULT = new PlayerRoleDivideBaseDaoImpl();

	public static PlayerRoleDivideBaseDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * The shared builder is cleared with setLength(0) before each statement is appended.
	 */
	@Override
	protected void init() {
		StringBuilder sql = new StringBuilder();

		sql.setLength(0);
		sql.append("insert into `t_u_player_role_divide_base` (");
		sql.append("`instance_id`, `player_id`, `spells`, `update_time`, `create_time`");
		sql.append(")values(");
		sql.append(":instanceId, :playerId, :spells, :updateTime, :createTime");
		sql.append(")");
		SQL_INSERT = sql.toString();

		sql.setLength(0);
		sql.append("update `t_u_player_role_divide_base` set ");
		sql.append("`instance_id`=:instanceId, `player_id`=:playerId, `spells`=:spells, `update_time`=:updateTime, `create_time`=:createTime ");
		// The update matches on instance_id alone and also rewrites player_id and create_time with
		// the object's current values.
		sql.append(" where `instance_id`=:instanceId");
		SQL_UPDATE = sql.toString();

		sql.setLength(0);
		sql.append("delete from `t_u_player_role_divide_base` where ");
		sql.append("`instance_id`= ?");
		SQL_DELETE = sql.toString();

		sql.setLength(0);
		sql.append("select * from `t_u_player_role_divide_base` where ");
		// Select filters by player_id, matching getSelectColumns, so one query returns the bases
		// of all that player's heroes.
		sql.append("`player_id`=?");
		SQL_SELECT = sql.toString();

		rowMapper = new RowMapper<PlayerRoleDivideBase>() {
			@Override
			public PlayerRoleDivideBase mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRoleDivideBase obj = new PlayerRoleDivideBase();
				obj.setInstanceId(rs.getLong("instance_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setSpells(rs.getString("spells"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};

	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id", };
	}

	@Override
	protected String[] getDeleteColumns() {
		// The single delete column matches the one placeholder of the delete statement.
		return new String[] { "instance_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerRoleDivideBase data) {
		// The bare instance id fills the delete's single placeholder.
		return data.getInstanceId();
	}
}
