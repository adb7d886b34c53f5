/*
 * Maps equipped-goods rows of t_u_player_equip_goods to PlayerEquipGoods through one shared DAO
 * instance. init supplies the SQL strings and the row mapper that the base DAO runs. Loads fetch
 * all of a player's rows by player_id. Deletes target one row by instance_id and player_id.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerEquipGoodsDaoImpl extends BaseGameDaoImpl<PlayerEquipGoods> {
	
	private static final PlayerEquipGoodsDaoImpl DEFALL = new PlayerEquipGoodsDaoImpl();
	
	public static PlayerEquipGoodsDaoImpl getDefault() {
		return DEFALL;
	}

	@Override
	protected void init() {
		// Insert and update share the same replace statement, so writing a row whose key already
		// exists overwrites that row instead of failing. isReplace reports this mode to the base
		// class.
		SQL_INSERT = "replace into `t_u_player_equip_goods` (`instance_id`, `player_id`, `template_id`, `number`, `create_time`, `update_time`)values(:instanceId, :playerId, :templateId, :number, :createTime, :updateTime)";
		SQL_UPDATE = "replace into `t_u_player_equip_goods` (`instance_id`, `player_id`, `template_id`, `number`, `create_time`, `update_time`)values(:instanceId, :playerId, :templateId, :number, :createTime, :updateTime)";
		SQL_DELETE = "delete from `t_u_player_equip_goods` where `instance_id`= ? and `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_equip_goods` where `player_id`=?";
		rowMapper = new RowMapper<PlayerEquipGoods>() {
			
			@Override
			public PlayerEquipGoods mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerEquipGoods obj = new PlayerEquipGoods();
				// getInt and getLong give 0 for SQL NULL, while getTimestamp gives null.
				obj.setInstanceId(rs.getLong("instance_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTemplateId(rs.getInt("template_id"));
				obj.setNumber(rs.getInt("number"));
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
		return new String[] { "instance_id", "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerEquipGoods data) {
		// The order must match the ? placeholders in SQL_DELETE and getDeleteColumns: instance_id
		// first, then player_id.
		return new Object[] { data.getInstanceId(), data.getPlayerId() };
	}

	@Override
	protected boolean isReplace() {
		return true;
	}
}
