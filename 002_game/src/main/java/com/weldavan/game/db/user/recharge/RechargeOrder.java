/*
 * Holds one pending recharge order. The annotated fields map to columns of t_u_recharge_order,
 * which RechargeOrderDaoImpl reads and writes under the same names, while the unannotated fields
 * live only on the object. RechargeProvider fills an order when it is placed and copies most of
 * its fields into a RechargeFinish when it completes.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.io.Serializable;
import java.util.Date;

@DBTable(value = "t_u_recharge_order")
public class RechargeOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Order number and table key; RechargeProvider uses it as the orderMap key and as the id of
	 * the matching RechargeFinish.
	 */
	@DBColumn(value = "id", isKey = true)
	private String id;
	@DBColumn(value = "player_id")
	private int playerId;
	@DBColumn(value = "price_id")
	private int priceId;
	@DBColumn(value = "shop_id")
	private int shopId;
	/**
	 * RechargeProvider logs the order as manual only when this equals 1.
	 */
	@DBColumn(value = "manual")
	private byte manual;
	@DBColumn(value = "type")
	private int type;
	@DBColumn(value = "other_id")
	private int otherId;
	@DBColumn(value = "date_time")
	private Date dateTime;
	
	/**
	 * Written by the DAO insert and update, but RechargeProvider.order never sets it, so orders
	 * created there store 0.
	 */
	@DBColumn(value = "coupon_id")
	private int couponId;
	/**
	 * This field and the three after it have no column annotation and appear in no SQL or row
	 * mapper, so an order loaded from the database has them at 0 or false.
	 */
	private int surplusPrice;
	private int sycee;
	/**额外获得钻石的数量*/
	private int extraSycee;
	/**是否是第一次充值*/
	private boolean first;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getPriceId() {
		return priceId;
	}

	public void setPriceId(int priceId) {
		this.priceId = priceId;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public byte getManual() {
		return manual;
	}

	public void setManual(byte manual) {
		this.manual = manual;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public int getSurplusPrice() {
		return surplusPrice;
	}

	public void setSurplusPrice(int surplusPrice) {
		this.surplusPrice = surplusPrice;
	}

	public int getSycee() {
		return sycee;
	}

	public void setSycee(int sycee) {
		this.sycee = sycee;
	}

	public int getExtraSycee() {
		return extraSycee;
	}

	public void setExtraSycee(int extraSycee) {
		this.extraSycee = extraSycee;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public int getType() {
		return type;
	}

	public int getOtherId() {
		return otherId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setOtherId(int otherId) {
		this.otherId = otherId;
	}

	public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}
	
	/**
	 * Prints only id, player, shop and manual flag; price, type, dates and amounts are left out.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[id=").append(id);
		buffer.append(",playerId=").append(playerId);
		buffer.append(",shopId=").append(shopId);
		buffer.append(",manual=").append(manual);
		buffer.append("]");
		return buffer.toString();
	}

}
