package com.weldavan.game.db.data.gala.monopoly;

/**
 * 格子上的事件效果
 * type is the id of the event drawn for the cell; param1 and param2 are copied from that event.
 * Stored in the player data as "type_param1_param2".
 */
public class GalaMonopolyEffect {

	/** 事件id */
	private int type;
	/** 参数1 */
	private int param1;
	/** 参数2 */
	private int param2;

	public GalaMonopolyEffect(int type, int param1, int param2) {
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

	/**
	 * A new object with the same values, so each cell holds its own effect.
	 */
	public GalaMonopolyEffect copy() {
		return new GalaMonopolyEffect(type, param1, param2);
	}

}
