package com.weldavan.game.db.data.gala.monopoly;

/**
 * 关卡内某类格子的数量, parsed from an eventNums entry "type_number".
 */
public class GalaMonopolyNum {

	/** 格子类型 */
	private final byte type;
	/** 数量 */
	private final int number;

	public GalaMonopolyNum(byte type, int number) {
		this.type = type;
		this.number = number;
	}

	public byte getType() {
		return type;
	}

	public int getNumber() {
		return number;
	}

}
