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
		// Insert uses replace into, so inserting an existing key overwrites that row instead of
		// failing.
		SQL_INSERT = "replace into `t_u_player_equip` (`instance_id`, `player_id`, `template_id`, `number`, `create_time`, `update_time`, `level`, `advance`, `advance_level`, `advance_exp`, `role_id`, `recasts`, `recast_items`)values(:instanceId, :playerId, :templateId, :number, :createTime, :updateTime, :level, :advance, :advanceLevel, :advanceExp, :roleId, :recasts, :recastItems)";
		// Update is the same replace statement: a missing row is created and every column is
		// rewritten.
		SQL_UPDATE = "replace into `t_u_player_equip` (`instance_id`, `player_id`, `template_id`, `number`, `create_time`, `update_time`, `level`, `advance`, `advance_level`, `advance_exp`, `role_id`, `recasts`, `recast_items`)values(:instanceId, :playerId, :templateId, :number, :createTime, :updateTime, :level, :advance, :advanceLevel, :advanceExp, :roleId, :recasts, :recastItems)";
		// Placeholder order is instance_id, then player_id, matching getDeleteParam.
		SQL_DELETE = "delete from `t_u_player_equip` where `instance_id`= ? and `player_id`= ?";
		// Returns every equip of one player.
		SQL_SELECT = "select * from `t_u_player_equip` where `player_id`=?";

		rowMapper = new RowMapper<PlayerEquip>() {
			@Override
			public PlayerEquip mapRow(ResultSet arg0, int arg1) throws SQLException {
				PlayerEquip obj = new PlayerEquip();

				obj.setInstanceId(arg0.getLong("instance_id"));
				obj.setPlayerId(arg0.getInt("player_id"));
				obj.setTemplateId(arg0.getInt("template_id"));
				// The number column is loaded, but PlayerEquip.getNumber() always reports 1.
				obj.setNumber(arg0.getInt("number"));
				obj.setCreateTime(arg0.getTimestamp("create_time"));
				obj.setUpdateTime(arg0.getTimestamp("update_time"));
				obj.setLevel(arg0.getShort("level"));
				obj.setAdvance(arg0.getByte("advance"));
				obj.setAdvanceLevel(arg0.getShort("advance_level"));
				obj.setAdvanceExp(arg0.getInt("advance_exp"));
				obj.setRoleId(arg0.getLong("role_id"));
				obj.setRecasts(arg0.getString("recasts"));
				obj.setRecastItems(arg0.getString("recast_items"));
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
		// Reports replace semantics, consistent with the replace into used for both SQL_INSERT and
		// SQL_UPDATE.
		return true;
	}
}
