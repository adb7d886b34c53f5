package com.weldavan.game.obj.pool;

/**
 * 随机数值项: a value and its weight in a RandomIntPool.
 */
public class RandomIntItem {

	/** 数值 */
	private int value;
	/** 权重 */
	private int rate;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

}
