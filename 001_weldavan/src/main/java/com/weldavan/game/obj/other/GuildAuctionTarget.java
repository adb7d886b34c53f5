/*
 * Mutable record of an auction target: a type byte, a random-type byte and a count. All are set at
 * construction and changeable through setters.
 */
package com.weldavan.game.obj.other;

public class GuildAuctionTarget {

	/** 类型 */
	private byte type;
	/** 随机类型 */
	private byte randomType;
	/** 个数 */
	private int number;

	public GuildAuctionTarget(byte type, byte randomType, int number) {
		this.type = type;
		this.randomType = randomType;
		this.number = number;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getRandomType() {
		return randomType;
	}

	public void setRandomType(byte randomType) {
		this.randomType = randomType;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
