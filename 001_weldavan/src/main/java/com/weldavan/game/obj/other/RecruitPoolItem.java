package com.weldavan.game.obj.other;

/**
 * 招募池物品, read from the JSON items of a recruit pool.
 * A positive limitNum caps how often one player may draw the item; draws are counted under
 * getKey().
 */
public class RecruitPoolItem {

	/** 物品类型 */
	private byte type;
	/** 物品id */
	private int id;
	/** 数量 */
	private int number;
	/** 权重 */
	private int rate;
	/** 限制次数, 0 为不限 */
	private int limitNum;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	/**
	 * Key of the draw counter, "type_id", so the same id of two item types counts apart.
	 */
	public String getKey() {
		return type + "_" + id;
	}

}
