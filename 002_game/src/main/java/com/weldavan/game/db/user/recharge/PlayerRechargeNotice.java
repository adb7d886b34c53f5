/*
 * Holds one row of t_u_player_recharge_notice, keyed by a String id, with the player, price,
 * status byte and update time. It has no getKey, no init and no serialVersionUID, so it only holds
 * the columns.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_player_recharge_notice - PlayerRechargeNotice
 */
@DBTable("t_u_player_recharge_notice")
public class PlayerRechargeNotice {

	/**
	 * The key is a String, so it is null on a new object rather than 0.
	 */
	@DBColumn(value = "id", isKey = true)
	private String id;

	@DBColumn(value = "player_id")
	private int playerId;

	@DBColumn(value = "price")
	private int price;

	@DBColumn(value = "status")
	private byte status;

	@DBColumn(value = "update_time")
	private Date updateTime;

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

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
