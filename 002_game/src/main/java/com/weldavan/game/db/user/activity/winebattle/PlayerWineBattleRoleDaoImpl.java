/*
 * Data access object for t_u_player_wine_battle_role, whose rows have a composite key. Select uses
 * player_id alone, so a single query returns all of a player's roles, which the provider loads
 * through queryListByKeys. Update and delete match player_id and id together. The named
 * placeholders follow the PlayerWineBattleRole property names in column order.
 */
package com.weldavan.game.db.user.activity.winebattle;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerWineBattleRoleDaoImpl extends BaseGameDaoImpl<PlayerWineBattleRole> {

	private static final PlayerWineBattleRoleDaoImpl DEFAULL = new PlayerWineBattleRoleDaoImpl();
	
	public static PlayerWineBattleRoleDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		//插入
		StringBuilder insertSql = new StringBuilder();
		insertSql.append("insert into `t_u_player_wine_battle_role` (");
		insertSql.append("`player_id`, `id`, `role_id`, `level`, `quality`, `target_quality`, `spell_level`, `attribute`, `power`, `sort`");
		insertSql.append(")");
		insertSql.append("values(");
		insertSql.append(":playerId, :id, :roleId, :level, :quality, :targetQuality, :spellLevel, :attribute, :power, :sort");
		insertSql.append(")");
		SQL_INSERT = insertSql.toString();
		
		//更新
		StringBuilder updateSql = new StringBuilder();
		updateSql.append("update `t_u_player_wine_battle_role` set ");
		updateSql.append("`player_id`=:playerId, `id`=:id, `role_id`=:roleId, `level`=:level, `quality`=:quality, `target_quality`=:targetQuality, `spell_level`=:spellLevel, `attribute`=:attribute, `power`=:power, `sort`=:sort ");
		// Both key columns are matched, so only the one role row is changed.
		updateSql.append(" where `player_id`=:playerId and `id`=:id");
		SQL_UPDATE = updateSql.toString();
		
		//删除
		StringBuilder deleteSql = new StringBuilder();
		// Parameters bind in the order player_id, then id, as listed by getDeleteColumns and
		// supplied by getDeleteParam.
		deleteSql.append("delete from `t_u_player_wine_battle_role` where `player_id`= ? and `id`= ?");
		SQL_DELETE = deleteSql.toString();
		
		//查找
		StringBuilder selectSql = new StringBuilder();
		selectSql.append("select * from `t_u_player_wine_battle_role` where `player_id`=?");
		SQL_SELECT = selectSql.toString();
		
		// The mapper does not call init on the role, so lastAttribute stays null on freshly loaded
		// rows.
		rowMapper = new RowMapper<PlayerWineBattleRole>() {
			@Override
			public PlayerWineBattleRole mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerWineBattleRole obj = new PlayerWineBattleRole();
				
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setId(rs.getLong("id"));
				obj.setRoleId(rs.getInt("role_id"));
				obj.setLevel(rs.getShort("level"));
				obj.setQuality(rs.getByte("quality"));
				obj.setTargetQuality(rs.getByte("target_quality"));
				obj.setSpellLevel(rs.getShort("spell_level"));
				obj.setAttribute(rs.getString("attribute"));
				obj.setPower(rs.getLong("power"));
				obj.setSort(rs.getInt("sort"));
				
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
		// The delete key has two columns, while the select key has only player_id.
		return new String[]{"player_id","id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerWineBattleRole data) {
		return new Object[]{data.getPlayerId(),data.getId()};
	}

}
