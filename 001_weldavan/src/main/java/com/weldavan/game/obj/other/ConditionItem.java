package com.weldavan.game.obj.other;

/**
 * 开启条件: a condition type with up to two parameters.
 */
public class ConditionItem {

	/** 条件类型 */
	private final int type;
	/** 参数1 */
	private final int param1;
	/** 参数2 */
	private final int param2;

	public ConditionItem(int type, int param1, int param2) {
		this.type = type;
		this.param1 = param1;
		this.param2 = param2;
	}

	public int getType() {
		return type;
	}

	public int getParam1() {
		return param1;
	}

	public int getParam2() {
		return param2;
	}

}
