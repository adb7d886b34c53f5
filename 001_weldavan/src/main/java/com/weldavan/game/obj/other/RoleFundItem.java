package com.weldavan.game.obj.other;

/**
 * 基金收集条件
 * One slot of a fund row: progress is counted for events whose params reach param1 (and param2
 * for the two-param fund type), up to number.
 */
public class RoleFundItem {

	/** 参数1 */
	private final int param1;
	/** 参数2 */
	private final int param2;
	/** 需要数量 */
	private final int number;

	public RoleFundItem(int param1, int param2, int number) {
		this.param1 = param1;
		this.param2 = param2;
		this.number = number;
	}

	public int getParam1() {
		return param1;
	}

	public int getParam2() {
		return param2;
	}

	public int getNumber() {
		return number;
	}

}
