/*
 * Holds one row of t_u_recharge_finish, keyed by a String id. The row records priceId, shopId,
 * type and otherId for a player, three byte flags (manual, status, deliveryStatus) and two
 * timestamps. It implements no interface and does no parsing, so every field is read and written
 * directly through its getter and setter.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_recharge_finish - RechargeFinish
 */
@DBTable("t_u_recharge_finish")
public class RechargeFinish {

	/**
	 * A new object has a null id until setId is called, and the same holds for dateTime and
	 * finishDate.
	 */
	@DBColumn(value = "id", isKey = true)
	private String id;

	@DBColumn(value = "player_id")
	private int playerId;

	@DBColumn(value = "price_id")
	private int priceId;

	@DBColumn(value = "shop_id")
	private int shopId;

	@DBColumn(value = "manual")
	private byte manual;

	@DBColumn(value = "status")
	private byte status;

	@DBColumn(value = "type")
	private int type;

	@DBColumn(value = "other_id")
	private int otherId;

	/**
	 * dateTime and finishDate are separate columns, and either may be null because no setter
	 * checks its argument.
	 */
	@DBColumn(value = "date_time")
	private Date dateTime;

	@DBColumn(value = "finish_date")
	private Date finishDate;

	/**
	 * Kept apart from status; nothing in this class changes one when the other is set.
	 */
	@DBColumn(value = "delivery_status")
	private byte deliveryStatus;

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

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOtherId() {
		return otherId;
	}

	public void setOtherId(int otherId) {
		this.otherId = otherId;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public byte getDeliveryStatus() {
		return deliveryStatus;
	}

	public void setDeliveryStatus(byte deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}
}
