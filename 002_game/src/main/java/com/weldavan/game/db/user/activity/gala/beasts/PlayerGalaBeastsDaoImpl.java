/*
 * SQL and row mapping for the per-player beasts table, keyed by player_id. init fills in the
 * statements the base DAO runs. Insert and update use named parameters, and delete and select take
 * one positional player id. queryListByHurt adds a damage-threshold lookup.
 */
package com.weldavan.game.db.user.activity.gala.beasts;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGalaBeastsDaoImpl extends BaseGameDaoImpl<PlayerGalaBeasts> {

	/** 默认实例 */
	private final static PlayerGalaBeastsDaoImpl DEFAULT = new PlayerGalaBeastsDaoImpl();

	public static PlayerGalaBeastsDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_gala_beasts` (`player_id`, `activity_id`, `hurt`, `beasts_id`, `rewards`, `update_time`)"
				+ "values(:playerId, :activityId, :hurt, :beastsId, :rewards, :updateTime)";
		// player_id is also set to its own value. Only the row whose key matches is changed.
		SQL_UPDATE = "update `t_u_player_gala_beasts` set `player_id`=:playerId, `activity_id`=:activityId, `hurt`=:hurt, `beasts_id`=:beastsId, "
				+ "`rewards`=:rewards, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_gala_beasts` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_gala_beasts` where `player_id`=?";

		rowMapper = new RowMapper<PlayerGalaBeasts>() {

			@Override
			public PlayerGalaBeasts mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGalaBeasts obj = new PlayerGalaBeasts();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setHurt(rs.getLong("hurt"));
				obj.setBeastsId(rs.getInt("beasts_id"));
				// The rewards text is stored as is. This mapper does not call init, so rewardList
				// stays unset here.
				obj.setRewards(rs.getString("rewards"));
				// getTimestamp keeps the time of day, which getDate would drop.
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
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerGalaBeasts data) {
		// The player id that fills the single ? in SQL_DELETE.
		return data.getPlayerId();
	}

	/**
	 * Players whose damage reaches hurt; with hurt 100 a row of 100 is included.
	 */
	public List<PlayerGalaBeasts> queryListByHurt(long hurt) {
		// The table name comes from the class mapping. Nothing here calls init on the results, so
		// their rewardList stays unset until init runs.
		return queryList("select * from `" + getTableName() + "` where `hurt` >= ?", hurt);
	}
}
