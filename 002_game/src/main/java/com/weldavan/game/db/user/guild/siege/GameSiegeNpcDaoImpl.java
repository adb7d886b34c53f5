/*
 * Maps fortress npc rows of t_u_game_siege_npc to GameSiegeNpc objects for the shared DAO base
 * class. init supplies the named-parameter insert and update, the positional delete and select,
 * and the row mapper. Selects match on group_id alone, so one lookup returns every npc of a group,
 * while updates and deletes address a single npc by group and siege.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Npc rows are keyed by (group_id, siege_id).
 */
public class GameSiegeNpcDaoImpl extends BaseGameDaoImpl<GameSiegeNpc> {

	private static final GameSiegeNpcDaoImpl DEFAULL = new GameSiegeNpcDaoImpl();

	public static GameSiegeNpcDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// Every column is named, so a new npc is stored with whatever hp, power, number and
		// reliveTime it holds, a null reliveTime included.
		SQL_INSERT = "insert into `t_u_game_siege_npc` (`group_id`, `siege_id`, `hp`, `power`, `number`, `relive_time`)"
				+ "values(:groupId, :siegeId, :hp, :power, :number, :reliveTime)";
		// The key columns are set to their own values, so only hp, power, number and reliveTime
		// can change an existing row.
		SQL_UPDATE = "update `t_u_game_siege_npc` set `group_id`=:groupId, `siege_id`=:siegeId, `hp`=:hp, `power`=:power, `number`=:number, `relive_time`=:reliveTime "
				+ " where `group_id`=:groupId and `siege_id`=:siegeId";
		SQL_DELETE = "delete from `t_u_game_siege_npc` where `group_id`= ? and `siege_id`= ?";
		// Loads every npc of one group.
		SQL_SELECT = "select * from `t_u_game_siege_npc` where `group_id`=?";
		rowMapper = new RowMapper<GameSiegeNpc>() {
			@Override
			public GameSiegeNpc mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiegeNpc obj = new GameSiegeNpc();
				obj.setGroupId(rs.getInt("group_id"));
				obj.setSiegeId(rs.getInt("siege_id"));
				// hp and power are read as long and number as int; getTimestamp returns a
				// Timestamp, which is a Date, or null for a null column.
				obj.setHp(rs.getLong("hp"));
				obj.setPower(rs.getLong("power"));
				obj.setNumber(rs.getInt("number"));
				obj.setReliveTime(rs.getTimestamp("relive_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// One select column pairs with the single ? of SQL_SELECT, which is why
		// queryListByKeys(groupId) in the provider gets the whole group.
		return new String[] { "group_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "group_id", "siege_id" };
	}

	@Override
	protected Object[] getDeleteParam(GameSiegeNpc data) {
		// Group first, then siege, in the order of the two ? in SQL_DELETE.
		return new Object[] { data.getGroupId(), data.getSiegeId() };
	}

}
