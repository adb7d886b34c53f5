package com.weldavan.game.db.user.activity.exchange;

/**
 * 回收条目, one entry of the "infoList2" json: when the activity ends, each good (type, goodId)
 * left in a bag is taken back for price of the recover resource (recoverType, recoverId) apiece.
 */
public class ExchangeRecoverDetail {

	/** 条目id */
	private int id;
	/** 回收物品类型 */
	private byte type;
	/** 回收物品id */
	private int goodId;
	/** 返还资源类型 */
	private byte recoverType;
	/** 返还资源id */
	private int recoverId;
	/** 单价 */
	private int price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getGoodId() {
		return goodId;
	}

	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}

	public byte getRecoverType() {
		return recoverType;
	}

	public void setRecoverType(byte recoverType) {
		this.recoverType = recoverType;
	}

	public int getRecoverId() {
		return recoverId;
	}

	public void setRecoverId(int recoverId) {
		this.recoverId = recoverId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * Every field is a plain value, so there is nothing to derive.
	 */
	public void init() {
	}
}
