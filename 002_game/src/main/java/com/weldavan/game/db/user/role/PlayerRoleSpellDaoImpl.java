/*
 * Supplies the SQL and row mapper that the base DAO uses to store PlayerRoleSpell rows in
 * t_u_player_role_spell. Update and delete pick a row by instance id plus skill id, while a select
 * returns every row for one player id. The overrides name those columns and build the delete
 * arguments.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRoleSpellDaoImpl extends BaseGameDaoImpl<PlayerRoleSpell> {

	private static final PlayerRoleSpellDaoImpl DEFAULL = new PlayerRoleSpellDaoImpl();

	public static PlayerRoleSpellDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_role_spell` (`instance_id`, `skill_id`, `replace_skill`, `player_id`, `level`, `selected`, `update_time`)values(:instanceId, :skillId, :replaceSkill, :playerId, :level, :selected, :updateTime)";
		// Key columns sit in both the set and the where clause with the same named parameters, so
		// an update only reaches the row whose keys equal the object's current keys.
		SQL_UPDATE = "update `t_u_player_role_spell` set `instance_id`=:instanceId, `skill_id`=:skillId, `replace_skill`=:replaceSkill, `player_id`=:playerId, `level`=:level, `selected`=:selected, `update_time`=:updateTime  where `instance_id`=:instanceId and `skill_id`=:skillId";
		SQL_DELETE = "delete from `t_u_player_role_spell` where `instance_id`= ? and `skill_id`= ?";
		SQL_SELECT = "select * from `t_u_player_role_spell` where `player_id`=?";
		rowMapper = new RowMapper<PlayerRoleSpell>() {
			@Override
			public PlayerRoleSpell mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRoleSpell obj = new PlayerRoleSpell();
				obj.setInstanceId(rs.getLong("instance_id"));
				obj.setSkillId(rs.getInt("skill_id"));
				obj.setReplaceSkill(rs.getInt("replace_skill"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setLevel(rs.getShort("level"));
				obj.setSelected(rs.getByte("selected"));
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
	protected Object getDeleteParam(PlayerRoleSpell data) {
		// Order must match the ? placeholders in SQL_DELETE: instance id first, then skill id.
		return new Object[] { data.getInstanceId(), data.getSkillId() };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "instance_id", "skill_id" };
	}

}
