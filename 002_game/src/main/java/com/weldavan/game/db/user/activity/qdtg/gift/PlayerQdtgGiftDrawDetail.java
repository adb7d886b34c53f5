/*
 * One gift entry in a player's record: gift id, count and buy time, read from and written as an
 * underscore-joined triple.
 */
package com.weldavan.game.db.user.activity.qdtg.gift;

/**
 * 角色礼包领取明细
 * 
 */
public class PlayerQdtgGiftDrawDetail {
	/**
	 * 礼包id
	 */
	private int id;
	/**
	 * 数量
	 */
	private int count;
	/**
	 * buy time
	 */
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
	 * Takes the first three ints in order; an array shorter than three throws, which is why init
	 * checks the length first.
	 */
	public void parseInfo(int[] list) {
		id = list[0];
		count = list[1];
		buyTime = list[2];
	}

	@Override
	public String toString() {
		// Inverse of parseInfo: id 5, count 2 and buyTime 100 give "5_2_100".
		return new StringBuilder(String.valueOf(id)).append("_").append(count).append("_").append(buyTime).toString();
	}
}
