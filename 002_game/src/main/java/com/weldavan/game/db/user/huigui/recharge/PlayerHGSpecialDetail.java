/*
 * Records a player's claims and purchases for one special-day gift. parseInfo reads it from an int
 * array, and toString writes it back as "id_count_buyTime", which is the element format that
 * PlayerHGActivity splits on "_" when it loads.
 */
package com.weldavan.game.db.user.huigui.recharge;

/**
 * 回馈活动 - 特惠日豪礼 信息
 * 
 *
 */
public class PlayerHGSpecialDetail {
	// 领取的特惠日id
	private int id;
	// 已领取数量
	private int count;
	// 已购买数量
	private int buyTime;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(int buyTime) {
		this.buyTime = buyTime;
	}
	
	/**
	 * Expects at least three elements and ignores any beyond the third; PlayerHGActivity.init
	 * checks the length before calling.
	 */
	public void parseInfo(int [] list){
		this.id = list[0];
		this.count = list[1];
		this.buyTime = list[2];
	}
	
	@Override
	public String toString() {
		return new StringBuilder().append(id).append("_").append(count).append("_").append(buyTime).toString();
	}
}
