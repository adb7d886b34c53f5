/*
 * Maps PlayerGalaMonopoly records to the t_u_player_gala_monopoly table, keyed by player id. init
 * fills the base class's SQL templates: insert and update bind named parameters, while delete and
 * select take the player id positionally. The row mapper copies only the raw columns, so callers
 * must call init on the result to build the parsed maps, as the provider does. clear deletes every
 * row of one activity in a single statement.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 节日活动大富翁DAOImpl
 * 
 */
public class PlayerGalaMonopolyDaoImpl extends BaseGameDaoImpl<PlayerGalaMonopoly> {

	private final static PlayerGalaMonopolyDaoImpl DEFAULT = new PlayerGalaMonopolyDaoImpl();

	public static PlayerGalaMonopolyDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {

		SQL_INSERT = "insert into `t_u_player_gala_monopoly` (`player_id`, `activity_id`, `stage`, `cur_pos`, `total_num`, `end_rewards`, `events`, `rewards`, `shop_goods`, `effects`, `roles`, `gain_effects`, `shop_goods_nums`, `update_time`)values(:playerId, :activityId, :stage, :curPos, :totalNum, :endRewards, :events, :rewards, :shopGoods, :effects, :roles, :gainEffects, :shopGoodsNums, :updateTime)";
		// The update rewrites every column from the raw strings, so parsed maps changed without a
		// setter or resetData are not saved.
		SQL_UPDATE = "update `t_u_player_gala_monopoly` set `player_id`=:playerId, `activity_id`=:activityId, `stage`=:stage, `cur_pos`=:curPos, `total_num`=:totalNum, `end_rewards`=:endRewards, `events`=:events, `rewards`=:rewards, `shop_goods`=:shopGoods, "
				+ "`effects`=:effects, `roles`=:roles, `gain_effects`=:gainEffects, `shop_goods_nums`=:shopGoodsNums, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_gala_monopoly` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_gala_monopoly` where `player_id`=?";

		rowMapper = new RowMapper<PlayerGalaMonopoly>() {

			@Override
			public PlayerGalaMonopoly mapRow(ResultSet resultSet, int rowNum) throws SQLException {

				final PlayerGalaMonopoly obj = new PlayerGalaMonopoly();

				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setActivityId(resultSet.getInt("activity_id"));
				obj.setStage(resultSet.getInt("stage"));
				obj.setCurPos(resultSet.getInt("cur_pos"));
				obj.setTotalNum(resultSet.getInt("total_num"));
				obj.setEndRewards(resultSet.getString("end_rewards"));
				obj.setEvents(resultSet.getString("events"));
				obj.setRewards(resultSet.getString("rewards"));
				obj.setShopGoods(resultSet.getString("shop_goods"));
				obj.setEffects(resultSet.getString("effects"));
				obj.setRoles(resultSet.getString("roles"));
				obj.setGainEffects(resultSet.getString("gain_effects"));
				obj.setShopGoodsNums(resultSet.getString("shop_goods_nums"));
				// Read as a timestamp, so the time of day is kept and not only the date.
				obj.setUpdateTime(resultSet.getTimestamp("update_time"));

				return obj;
			}

		};
	}

	/**
	 * Player id is the only key column, matching the single '?' in the select and delete
	 * statements.
	 */
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerGalaMonopoly data) {
		return data.getPlayerId();
	}

	/**
	 * Removes all players' rows for the given activity in one statement outside the queue; the
	 * provider flushes the queue before calling it.
	 */
	public void clear(int activityId) {
		getJdbcTemplate().execute(new StringBuilder("delete from `").append(getTableName()).append("` where activity_id = ").append(activityId).toString());
	}

}
