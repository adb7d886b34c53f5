/*
 * Maps t_u_player_equip rows to PlayerEquip objects. It loads all of a player's equipment by
 * player_id and deletes one piece by instance_id and player_id. Inserts and updates both write the
 * full row with MySQL replace, and isReplace returns true to match.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_equip
 */
public class PlayerEquipDaoImpl extends BaseGameDaoImpl<PlayerEquip> {

	private static final PlayerEquipDaoImpl DEFAULL = new PlayerEquipDaoImpl();

	public static PlayerEquipDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// Replace removes any row with the same key and inserts this one, so inserting an existing
		// instance overwrites it rather than failing.
		SQL_INSERT = "replace into `t_u_player_equip` (`instance_id`, `player_id`, `template_id`, `number`, `create_time`, `update_time`, `level`, `advance`, `advance_level`, `advance_exp`, `role_id`, `recasts`, `recast_items`)values(:instanceId, :playerId, :templateId, :number, :createTime, :updateTime, :level, :advance, :advanceLevel, :advanceExp, :roleId, :recasts, :recastItems)";
		// Identical to SQL_INSERT, so updating a row that no longer exists creates it again.
		SQL_UPDATE = "replace into `t_u_player_equip` (`instance_id`, `player_id`, `template_id`, `number`, `create_time`, `update_time`, `level`, `advance`, `advance_level`, `advance_exp`, `role_id`, `recasts`, `recast_items`)values(:instanceId, :playerId, :templateId, :number, :createTime, :updateTime, :level, :advance, :advanceLevel, :advanceExp, :roleId, :recasts, :recastItems)";
		SQL_DELETE = "delete from `t_u_player_equip` where `instance_id`= ? and `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_equip` where `player_id`=?";

		rowMapper = new RowMapper<PlayerEquip>() {
			@Override
			public PlayerEquip mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerEquip obj = new PlayerEquip();

				obj.setInstanceId(rs.getLong("instance_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTemplateId(rs.getInt("template_id"));
				obj.setNumber(rs.getInt("number"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setLevel(rs.getShort("level"));
				obj.setAdvance(rs.getByte("advance"));
				obj.setAdvanceLevel(rs.getShort("advance_level"));
				obj.setAdvanceExp(rs.getInt("advance_exp"));
				obj.setRoleId(rs.getLong("role_id"));
				// Only the raw strings are set here. PlayerEquip.init must run to fill recastMap
				// and itemList before isMark or buildMsg is called.
				obj.setRecasts(rs.getString("recasts"));
				obj.setRecastItems(rs.getString("recast_items"));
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
		// Order must match the ? in SQL_DELETE: instance_id, then player_id, which is also the
		// order getDeleteParam returns.
		return new String[] { "instance_id", "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerEquip data) {
		return new Object[] { data.getInstanceId(), data.getPlayerId() };
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see com.weldavan.db.BaseGameDaoImpl#isReplace()
	 */
	@Override
	protected boolean isReplace() {
		// Returns true, in line with the replace statements used for both SQL_INSERT and
		// SQL_UPDATE.
		return true;
	}
}
