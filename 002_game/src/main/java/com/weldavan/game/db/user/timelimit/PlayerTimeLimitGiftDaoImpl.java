/*
 * Maps rows of t_u_player_time_limit_gift to PlayerTimeLimitGift objects. Select fetches all of a
 * player's gifts by player_id alone, while update and delete target one row by player id, gift
 * type and trigger id together. The row mapper fills only the raw columns, so the parsed lists and
 * map stay null until the caller runs init. getDefault returns the shared instance.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerTimeLimitGiftDaoImpl extends BaseGameDaoImpl<PlayerTimeLimitGift> {

	private static final PlayerTimeLimitGiftDaoImpl DEFAULL = new PlayerTimeLimitGiftDaoImpl();

	public static PlayerTimeLimitGiftDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_time_limit_gift` (`player_id`, `gift_type`, `trigger_id`, `gift_id`, `trigger_type`, `good_index`, `update_time`, `end_time`, `gifts`)values(:playerId, "
				+ ":giftType, :triggerId, :giftId, :triggerType, :goodIndex, :updateTime, :endTime, :gifts)";
		// All three key columns appear in the where clause; setting them in the set list just
		// writes the same values back.
		SQL_UPDATE = "update `t_u_player_time_limit_gift` set `player_id`=:playerId, `gift_type`=:giftType, `trigger_id`=:triggerId, `gift_id`=:giftId, `trigger_type`=:triggerType, `good_index`=:goodIndex,"
				+ " `update_time`=:updateTime, `end_time`=:endTime, `gifts`=:gifts  where `player_id`=:playerId and `gift_type`=:giftType and `trigger_id`=:triggerId";
		SQL_DELETE = "delete from `t_u_player_time_limit_gift` where `player_id`= ? and `gift_type`= ? and `trigger_id`= ?";
		SQL_SELECT = "select * from `t_u_player_time_limit_gift` where `player_id`=?";
		rowMapper = new RowMapper<PlayerTimeLimitGift>() {

			@Override
			public PlayerTimeLimitGift mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerTimeLimitGift obj = new PlayerTimeLimitGift();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setGiftType(rs.getInt("gift_type"));
				obj.setTriggerId(rs.getInt("trigger_id"));
				// The String overload of setGiftId is chosen here, so the column text is stored
				// unparsed.
				obj.setGiftId(rs.getString("gift_id"));
				obj.setTriggerType(rs.getInt("trigger_type"));
				// The String overload is chosen here too, so the goodIndex map stays unset until
				// init.
				obj.setGoodIndex(rs.getString("good_index"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setGifts(rs.getString("gifts"));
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
		return new String[] { "player_id", "gift_type", "trigger_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerTimeLimitGift data) {
		// The values must stay in the same order as getDeleteColumns and the three placeholders in
		// SQL_DELETE.
		return new Object[] { data.getPlayerId(),data.getGiftType(), data.getTriggerId() };
	}

	/**
	 * 慎用
	 */
	public void clear(){
		// Calls the inherited truncate, which takes no player or key and so is not limited to one
		// player's rows.
		truncate();
	}
}
