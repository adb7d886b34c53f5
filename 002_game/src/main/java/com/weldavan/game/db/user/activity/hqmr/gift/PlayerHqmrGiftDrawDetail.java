/*
 * One purchase entry of a player (gift id, count and buyTime), converted to and from the
 * id_count_buyTime text kept in the player's draw list.
 */
package com.weldavan.game.db.user.activity.hqmr.gift;

/**
 * @Desc 玩家领取 hqmr_gift 活动礼包 数据表
 */
public class PlayerHqmrGiftDrawDetail {


	/** 活动购买id**/
	private int id;

	/** 礼包领取次数 **/
	private int count;
	
	/** 购买key **/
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
	 * @desc 取档信息
	 * @param list
	 */
	public void parseInfo(int[] list){
		// Reads the values in id, count, buyTime order. A shorter array would throw, which
		// PlayerHqmrGiftActivity.init prevents by checking for at least three values.
		this.id = list[0];
		this.count = list[1];
		this.buyTime = list[2];
	}
	
	@Override
	public String toString()
	{
		// Output such as "5_1_3" splits on "_" back into exactly the array parseInfo reads.
		StringBuffer buf = new StringBuffer();
		buf.append(this.id).append("_");
		buf.append(this.count).append("_");
		buf.append(this.buyTime);
		return buf.toString();
	}
	
	
}
