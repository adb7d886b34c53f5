/*
 * In-memory entry in a player's wine battle role list, holding role id, current quality, target
 * quality and a bought flag. PlayerWineBattle encodes each entry as
 * roleId_quality_buy_targetQuality and parses it back in init.
 */
package com.weldavan.game.db.user.activity.winebattle;

/**
 * 战将缓存
 * 
 *
 */
public class WineRoleTemp {
	private int roleId;									//战将ID
	private byte quality;								//战将品质
	private byte targetQuality;							//目标品质
	private boolean isBuy;								//是否购买，0，没有购买 ;1，购买
	
	/**
	 * The constructor takes isBuy before targetQuality, unlike the field order.
	 */
	public WineRoleTemp(int roleId, byte quality, boolean isBuy,byte targetQuality) {
		super();
		this.roleId = roleId;
		this.quality = quality;
		this.isBuy = isBuy;
		this.targetQuality = targetQuality;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public boolean isBuy() {
		return isBuy;
	}

	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}

	public byte getTargetQuality() {
		return targetQuality;
	}

	public void setTargetQuality(byte targetQuality) {
		this.targetQuality = targetQuality;
	}

}
