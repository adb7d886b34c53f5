/*
 * Maps RechargeOrder to t_u_recharge_order. init sets the insert, update, delete and per-player
 * select statements and the row mapper, and queryByOrderId fetches one order by its id. Only
 * fields annotated with @DBColumn on RechargeOrder appear in the SQL.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class RechargeOrderDaoImpl extends BaseGameDaoImpl<RechargeOrder> {

	/** 默认实现  */
	private static final RechargeOrderDaoImpl DEFAULT = new RechargeOrderDaoImpl();
	public static RechargeOrderDaoImpl getDefault(){
		return DEFAULT;
	}
	
	/**
	 * Initialised with the instance's fields from getTableName(); it matches the order number
	 * against the id key column.
	 */
	private final String SQL_ORDER_ID = new StringBuilder("select * from `").append(getTableName()).append("` where `id` = ?").toString();

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_recharge_order` (`id`, `player_id`, `price_id`, `shop_id`, `manual`, `type`, `other_id`, `date_time`, `coupon_id`)"
				+ "values(:id, :playerId, :priceId, :shopId, :manual, :type, :otherId, :dateTime, :couponId)";
		// The update keys on id and writes the same id back, so it cannot rename an order.
		SQL_UPDATE = "update `t_u_recharge_order` set `id`=:id, `player_id`=:playerId, `price_id`=:priceId, `shop_id`=:shopId, `manual`=:manual, `type`=:type, `other_id`=:otherId, `date_time`=:dateTime, `coupon_id`=:couponId "
				+ " where `id`=:id";
		SQL_DELETE = "delete from `t_u_recharge_order` where `id`= ?";
		SQL_SELECT = "select * from `t_u_recharge_order` where `player_id`=?";
		
		rowMapper = new RowMapper<RechargeOrder>() {

			@Override
			public RechargeOrder mapRow(ResultSet rs, int rowNum) throws SQLException {
				RechargeOrder obj = new RechargeOrder();
				obj.setId(rs.getString("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setPriceId(rs.getInt("price_id"));
				obj.setShopId(rs.getInt("shop_id"));
				obj.setManual(rs.getByte("manual"));
				obj.setType(rs.getInt("type"));
				obj.setOtherId(rs.getInt("other_id"));
				obj.setDateTime(rs.getTimestamp("date_time"));
				obj.setCouponId(rs.getInt("coupon_id"));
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
	 * Returns the id as the single value for the one ? in SQL_DELETE.
	 */
	@Override
	protected Object getDeleteParam(RechargeOrder data) {
		return data.getId();
	}

	/**
	 * Returns the first matching row, or null if there is none; getByOrderNumber caches only a
	 * non-null result.
	 */
	public RechargeOrder queryByOrderId(String orderId){
		List<RechargeOrder> orders = super.queryList(SQL_ORDER_ID, new Object[]{orderId});
		if (!orders.isEmpty()) {
			return orders.get(0);
		}
		return null;
	}
}
