/*
 * Holds the SQL and row mapping for siege fight formations, one row per instance id. Rows are
 * selected by player id, so all of a player's formations load together, and they are updated or
 * deleted by instance id. The role_ids, role_hps and role_powers columns are written and read as
 * plain strings, so whatever format the entity puts in them comes back unchanged.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameSiegeFightDaoImpl extends BaseGameDaoImpl<GameSiegeFight> {

	private static final GameSiegeFightDaoImpl DEFAULL = new GameSiegeFightDaoImpl();
	
	public static GameSiegeFightDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		// Fifteen columns. The column names here must line up one to one with the value
		// placeholders below, and the row mapper reads the same fifteen.
		SQL_INSERT = new StringBuilder()
				.append("insert into `t_u_game_siege_fight` (")
				.append("`instance_id`, `player_id`, `formation_type`, `open`, `role_ids`, `role_hps`, `role_powers`, `icon`")
				.append(", `siege_id`, `fight_weight`, `cur_hp`, `revive_time`, `status`, `relive_num`, `relive_use_num`")
				.append(")values(")
				.append(":instanceId, :playerId, :formationType, :open, :roleIds, :roleHps, :rolePowers, :icon")
				.append(", :siegeId, :fightWeight, :curHp, :reviveTime, :status, :reliveNum, :reliveUseNum")
				.append(")")
				.toString();
		// instance_id is set to its own value because it is also the where key.
		SQL_UPDATE = new StringBuilder()
				.append("update `t_u_game_siege_fight` set ")
				.append("`instance_id`=:instanceId, `player_id`=:playerId, `formation_type`=:formationType, `open`=:open, `role_ids`=:roleIds")
				.append(", `role_hps`=:roleHps, `role_powers`=:rolePowers, `icon`=:icon, `siege_id`=:siegeId, `fight_weight`=:fightWeight")
				.append(", `cur_hp`=:curHp, `revive_time`=:reviveTime, `status`=:status, `relive_num`=:reliveNum, `relive_use_num`=:reliveUseNum ")
				.append(" where `instance_id`=:instanceId")
				.toString();
		SQL_DELETE = "delete from `t_u_game_siege_fight` where `instance_id`= ?";
		SQL_SELECT = "select * from `t_u_game_siege_fight` where `player_id`=?";
		rowMapper = new RowMapper<GameSiegeFight>() {
			@Override
			public GameSiegeFight mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiegeFight obj = new GameSiegeFight();
				// Read as a long because it packs the player id and formation type, as built in
				// GameSiegeFightProvider.create.
				obj.setInstanceId(rs.getLong("instance_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setFormationType(rs.getInt("formation_type"));
				obj.setOpen(rs.getBoolean("open"));
				obj.setRoleIds(rs.getString("role_ids"));
				obj.setRoleHps(rs.getString("role_hps"));
				obj.setRolePowers(rs.getString("role_powers"));
				obj.setIcon(rs.getInt("icon"));
				obj.setSiegeId(rs.getInt("siege_id"));
				obj.setFightWeight(rs.getInt("fight_weight"));
				obj.setCurHp(rs.getLong("cur_hp"));
				// getTimestamp gives null for a NULL revive_time, and buildReadyMsg checks for
				// that case.
				obj.setReviveTime(rs.getTimestamp("revive_time"));
				obj.setStatus(rs.getByte("status"));
				obj.setReliveNum(rs.getInt("relive_num"));
				obj.setReliveUseNum(rs.getInt("relive_use_num"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns(){
		// The one select key, matching the ? in SQL_SELECT, so queryListByKeys takes a player id.
		return new String[]{"player_id"};
	}
	
	@Override
	protected String[] getDeleteColumns(){
		return new String[]{"instance_id"};
	}
	
	@Override
	protected Object[] getDeleteParam(GameSiegeFight data) {
		return new Object[]{data.getInstanceId()};
	}
	
}
