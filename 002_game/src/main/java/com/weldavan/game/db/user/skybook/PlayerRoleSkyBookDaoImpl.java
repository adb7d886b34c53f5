/*
 * Supplies the SQL statements, row mapping and key columns for the sky book table, where a row is
 * identified by instance id and player id together.
 */
package com.weldavan.game.db.user.skybook;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRoleSkyBookDaoImpl extends BaseGameDaoImpl<PlayerRoleSkyBook> {

	private static final PlayerRoleSkyBookDaoImpl DEFAULL = new PlayerRoleSkyBookDaoImpl();
	
	public static PlayerRoleSkyBookDaoImpl getDefault() {
		return DEFAULL;
	}
	
	protected void init() {
		// Named parameters are spelled as PlayerRoleSkyBook property names. Insert writes
		// createTime and updateTime as given, and PlayerRoleSkyBookProvider.insertDB sets both
		// just before queueing.
		SQL_INSERT = "insert into `t_u_player_role_skybook` (`instance_id`, `player_id`, `template_id`, `role_id`, `spell_id`, `refining_spell_id`, `refining_spell_time`, `intensify_level`, `intensify_exp`, `awake_level`, `number`, `update_time`, `create_time`)values(:instanceId, :playerId, :templateId, :roleId, :spellId, :refiningSpellId, :refiningSpellTime, :intensifyLevel, :intensifyExp, :awakeLevel, :number, :updateTime, :createTime)";
		SQL_UPDATE = "update `t_u_player_role_skybook` set `instance_id`=:instanceId, `player_id`=:playerId, `template_id`=:templateId, `role_id`=:roleId, `spell_id`=:spellId, `refining_spell_id`=:refiningSpellId, `refining_spell_time`=:refiningSpellTime, `intensify_level`=:intensifyLevel, `intensify_exp`=:intensifyExp, `awake_level`=:awakeLevel, `number`=:number, `update_time`=:updateTime, `create_time`=:createTime  where `instance_id`=:instanceId and `player_id`=:playerId";
		// Delete binds player id and then instance id, the same order used by getDeleteColumns and
		// getDeleteParam. Changing one of the three without the others would bind values to the
		// wrong columns.
		SQL_DELETE = "delete from `t_u_player_role_skybook` where `player_id`= ? and `instance_id`= ?";
		// Select filters by player id alone, so it returns every book the player owns, which the
		// provider's queryListByKeys call relies on.
		SQL_SELECT = "select * from `t_u_player_role_skybook` where `player_id`=?";
		
		// Each column is read with the getter matching its field type: long ids, a short intensify
		// level and a byte awake level. Timestamp columns may come back null.
		rowMapper = new RowMapper<PlayerRoleSkyBook>() {
			@Override
			public PlayerRoleSkyBook mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRoleSkyBook obj = new PlayerRoleSkyBook();
				obj.setInstanceId(rs.getLong("instance_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTemplateId(rs.getInt("template_id"));
				obj.setRoleId(rs.getLong("role_id"));
				obj.setSpellId(rs.getInt("spell_id"));
				obj.setRefiningSpellId(rs.getInt("refining_spell_id"));
				obj.setRefiningSpellTime(rs.getTimestamp("refining_spell_time"));
				obj.setIntensifyLevel(rs.getShort("intensify_level"));
				obj.setIntensifyExp(rs.getInt("intensify_exp"));
				obj.setAwakeLevel(rs.getByte("awake_level"));
				obj.setNumber(rs.getInt("number"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}
	
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "instance_id" };
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerRoleSkyBook data) {
		return new Object[]{data.getPlayerId(), data.getInstanceId()};
	}

}
