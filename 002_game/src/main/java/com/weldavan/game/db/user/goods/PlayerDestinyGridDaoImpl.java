/*
 * Maps t_u_player_destiny_grid rows to PlayerDestinyGrid objects. Reads go by player_id and return
 * all of one player's rows. Update matches both instance_id and player_id, while delete matches
 * instance_id alone.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_destiny_grid
 */
public class PlayerDestinyGridDaoImpl extends BaseGameDaoImpl<PlayerDestinyGrid> {

	private static final PlayerDestinyGridDaoImpl DEFAULL = new PlayerDestinyGridDaoImpl();

	public static PlayerDestinyGridDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// Placeholders are named after the PlayerDestinyGrid properties; PlayerDestinyGridProvider
		// sets create_time and update_time before it inserts.
		SQL_INSERT = "insert into `t_u_player_destiny_grid` (`instance_id`, `player_id`, `template_id`, `quality`, `role_id`, `number`, `camp`, `create_time`, `update_time`)values(:instanceId, :playerId, :templateId, :quality, :roleId, :number, :camp, :createTime, :updateTime)";
		SQL_UPDATE = "update `t_u_player_destiny_grid` set `instance_id`=:instanceId, `player_id`=:playerId, `template_id`=:templateId, `quality`=:quality, `role_id`=:roleId, `number`=:number, `camp`=:camp, `create_time`=:createTime, `update_time`=:updateTime  where `instance_id`=:instanceId and `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_destiny_grid` where `instance_id`= ?";
		SQL_SELECT = "select * from `t_u_player_destiny_grid` where `player_id`=?";

		rowMapper = new RowMapper<PlayerDestinyGrid>() {
			@Override
			public PlayerDestinyGrid mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerDestinyGrid obj = new PlayerDestinyGrid();

				// instance_id and role_id are read as long, and quality and camp as byte, to match
				// the widths the setters take.
				obj.setInstanceId(rs.getLong("instance_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTemplateId(rs.getInt("template_id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setRoleId(rs.getLong("role_id"));
				obj.setNumber(rs.getInt("number"));
				obj.setCamp(rs.getByte("camp"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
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
		// Names only one column, so getDeleteParam returns a single value rather than an array.
		return new String[] { "instance_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerDestinyGrid data) {
		// The instance id by itself fills the one ? in SQL_DELETE.
		return data.getInstanceId();
	}

}
