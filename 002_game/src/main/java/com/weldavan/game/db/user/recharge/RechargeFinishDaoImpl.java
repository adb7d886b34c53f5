/*
 * Maps RechargeFinish records to the t_u_recharge_finish table. init fills the base class's
 * insert, update, delete and per-player select statements and supplies a row mapper, and the
 * overrides name the columns those statements bind. queryByOrderId adds a lookup on the id column,
 * which holds the order number.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class RechargeFinishDaoImpl extends BaseGameDaoImpl<RechargeFinish> {

	/** 默认实现  */
	private static final RechargeFinishDaoImpl DEFAULT = new RechargeFinishDaoImpl();
	public static RechargeFinishDaoImpl getDefault(){
		return DEFAULT;
	}
	
	/**
	 * Built from getTableName() when the instance's fields are initialised, and used only by
	 * queryByOrderId.
	 */
	private final String SQL_ORDER_ID = new StringBuilder("select * from `").append(getTableName()).append("` where `id` = ?").toString();

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_recharge_finish` (`id`, `player_id`, `price_id`, `shop_id`, `manual`, `status`, `type`, `other_id`, `date_time`, `finish_date`, `delivery_status`)"
				+ "values(:id, :playerId, :priceId, :shopId, :manual, :status, :type, :otherId, :dateTime, :finishDate, :deliveryStatus)";
		// id appears in both SET and WHERE with the same parameter, so an update rewrites a row in
		// place and never moves it to another id.
		SQL_UPDATE = "update `t_u_recharge_finish` set `id`=:id, `player_id`=:playerId, `price_id`=:priceId, `shop_id`=:shopId, `manual`=:manual, `status`=:status, `type`=:type, `other_id`=:otherId, `date_time`=:dateTime, `finish_date`=:finishDate, `delivery_status`=:deliveryStatus "
				+ " where `id`=:id";
		SQL_DELETE = "delete from `t_u_recharge_finish` where `id`= ?";
		SQL_SELECT = "select * from `t_u_recharge_finish` where `player_id`=?";
		
		// JDBC getInt and getByte return 0 for SQL NULL, while getTimestamp returns null, so an
		// unset finish_date reads back as a null Date.
		rowMapper = new RowMapper<RechargeFinish>() {

			@Override
			public RechargeFinish mapRow(ResultSet rs, int rowNum) throws SQLException {
				RechargeFinish obj = new RechargeFinish();
				obj.setId(rs.getString("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setPriceId(rs.getInt("price_id"));
				obj.setShopId(rs.getInt("shop_id"));
				obj.setManual(rs.getByte("manual"));
				obj.setStatus(rs.getByte("status"));
				obj.setType(rs.getInt("type"));
				obj.setOtherId(rs.getInt("other_id"));
				obj.setDateTime(rs.getTimestamp("date_time"));
				obj.setFinishDate(rs.getTimestamp("finish_date"));
				obj.setDeliveryStatus(rs.getByte("delivery_status"));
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
		return new String[] { "id" };
	}
	
	/**
	 * Supplies the value for the single ? in SQL_DELETE, matching the one column named by
	 * getDeleteColumns.
	 */
	@Override
	protected Object[] getDeleteParam(RechargeFinish data) {
		return new Object[] { data.getId() };
	}
	
	/**
	 * Returns the first matching row, or null when none exists; RechargeProvider.getFinish calls
	 * this only after its map and the queue have no record.
	 */
	public RechargeFinish queryByOrderId(String orderId){
		List<RechargeFinish> finishs = super.queryList(SQL_ORDER_ID, new Object[]{orderId});
		if (!finishs.isEmpty()) {
			return finishs.get(0);
		}
		return null;
	}
}
