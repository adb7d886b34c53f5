/*
 * Binds PlayerMonthFund to its table. Insert and update use named parameters filled from the
 * bean's properties. Delete and select use positional parameters, filled from the column and
 * parameter lists below. rowMapper rebuilds a fund from a result row but fills only the stored
 * columns.
 */
package com.weldavan.game.db.user.monthfund;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家月基金
 */
public class PlayerMonthFundDaoImpl extends BaseGameDaoImpl<PlayerMonthFund> {

	private static final PlayerMonthFundDaoImpl DEFAULT = new PlayerMonthFundDaoImpl();

	public static PlayerMonthFundDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.SQL_INSERT = "insert into `t_u_player_month_fund` (`player_id`, `type`, `round`, `gift_idxs`, `receive_days`, `open_time`, `buy_time`, `start_time`, `end_time`, `update_time`)"
				+ "values(:playerId, :type, :round, :giftIdxs, :receiveDays, :openTime, :buyTime, :startTime, :endTime, :updateTime)";
		// The row is matched on player_id and type, which are also written back unchanged, so an
		// update cannot move a fund to another key.
		this.SQL_UPDATE = "update `t_u_player_month_fund` set `player_id`=:playerId, `type`=:type, `round`=:round, `gift_idxs`=:giftIdxs, `receive_days`=:receiveDays, `open_time`=:openTime, `buy_time`=:buyTime, `start_time`=:startTime, `end_time`=:endTime, `update_time`=:updateTime "
				+ " where `player_id`=:playerId and `type`=:type";
		// The two placeholders are filled in the order getDeleteParam returns them: player id
		// first, then type.
		this.SQL_DELETE = "delete from `t_u_player_month_fund` where `player_id`= ? and `type`= ?";
		// Filtering on player_id only returns the funds of every type for that player, which is
		// what the provider loads into one set.
		this.SQL_SELECT = "select * from `t_u_player_month_fund` where `player_id`=?";
		this.rowMapper = new RowMapper<PlayerMonthFund>() {
			@Override
			public PlayerMonthFund mapRow(ResultSet rs, int rowNum) throws SQLException {
				// The parsed day list and gift map are left null here; only init() fills them from
				// the two strings.
				PlayerMonthFund obj = new PlayerMonthFund();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getByte("type"));
				obj.setRound(rs.getInt("round"));
				obj.setGiftIdxs(rs.getString("gift_idxs"));
				obj.setReceiveDays(rs.getString("receive_days"));

				// JDBC getTimestamp returns null for SQL NULL, so an unopened or unbought fund
				// keeps a null date and reads as not open or not active.
				obj.setOpenTime(rs.getTimestamp("open_time"));
				obj.setBuyTime(rs.getTimestamp("buy_time"));
				obj.setStartTime(rs.getTimestamp("start_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));

				return obj;
			}
		};

	}

	/**
	 * 得到select语句的关键字列的名字
	 * 
	 * @return
	 */
	@Override
	protected String[] getSelectColumns() {
		// Must match the single placeholder in SQL_SELECT.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		// Must match the placeholders in SQL_DELETE, in the same order.
		return new String[] { "player_id", "type" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerMonthFund data) {
		// Same order as getDeleteColumns: player id, then type.
		return new Object[] { data.getPlayerId(), data.getType() };
	}

}
