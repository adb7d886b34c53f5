/*
 * Supplies the SQL and row mapper for hero divide branch rows, where a row is one branch type of
 * one hero instance. Update matches on the pair of instance id and type. Delete and select use
 * wider keys: delete uses the instance alone and select uses the player alone.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * PlayerRoleDivideBranch对象数据库操作类
 * 
 *
 */
public class PlayerRoleDivideBranchDaoImpl extends BaseGameDaoImpl<PlayerRoleDivideBranch> {

	private static final PlayerRoleDivideBranchDaoImpl DEFAULT = new PlayerRoleDivideBranchDaoImpl();

	public static PlayerRoleDivideBranchDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * One builder is reused and cleared by setLength(0) before each statement.
	 */
	@Override
	protected void init() {
		StringBuilder sql = new StringBuilder();

		sql.setLength(0);
		sql.append("insert into `t_u_player_role_divide_branch` (");
		sql.append("`instance_id`, `type`, `player_id`, `quality`, `exp`, `cost`, `update_time`, `create_time`");
		sql.append(")values(");
		sql.append(":instanceId, :type, :playerId, :quality, :exp, :cost, :updateTime, :createTime");
		sql.append(")");
		SQL_INSERT = sql.toString();

		sql.setLength(0);
		sql.append("update `t_u_player_role_divide_branch` set ");
		sql.append("`instance_id`=:instanceId, `type`=:type, `player_id`=:playerId, `quality`=:quality, `exp`=:exp, `cost`=:cost, `update_time`=:updateTime, `create_time`=:createTime ");
		// Matching on both instance_id and type limits the update to the single branch passed in.
		sql.append(" where `instance_id`=:instanceId and `type`=:type");
		SQL_UPDATE = sql.toString();

		sql.setLength(0);
		sql.append("delete from `t_u_player_role_divide_branch` where ");
		sql.append("`instance_id`= ?");
		// Deleting by instance_id alone removes the rows of every branch type that hero has, not
		// just the type of the object passed in.
		SQL_DELETE = sql.toString();

		sql.setLength(0);
		sql.append("select * from `t_u_player_role_divide_branch` where ");
		sql.append("`player_id`=?");
		// Select by player_id returns every branch of every hero the player owns.
		SQL_SELECT = sql.toString();

		rowMapper = new RowMapper<PlayerRoleDivideBranch>() {
			@Override
			public PlayerRoleDivideBranch mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRoleDivideBranch obj = new PlayerRoleDivideBranch();
				obj.setInstanceId(rs.getLong("instance_id"));
				// type and quality are read as bytes, matching the Byte keys of PlayerRoleDivide's
				// branch map and its byte quality.
				obj.setType(rs.getByte("type"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setExp(rs.getInt("exp"));
				// cost is kept as the raw text of its column.
				obj.setCost(rs.getString("cost"));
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
		return new String[] { "instance_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerRoleDivideBranch data) {
		return data.getInstanceId();
	}
}
