package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.game.obj.annota.IItem;

/**
 * 事件条目
 * Copied from a GalaMonopolyEventConfig row into the activity data. Pools of one type draw
 * among these by rate.
 */
public class GalaMonopolyEventItem implements IItem {

	/** 事件id */
	private int id;
	/** 事件类型 */
	private int type;
	/** 参数1 */
	private int param1;
	/** 参数2 */
	private int param2;
	/** 权重 */
	private int rate;
	/** 提示1 */
	private String tips1;
	/** 提示2 */
	private String tips2;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public int getParam2() {
		return param2;
	}

	public void setParam2(int param2) {
		this.param2 = param2;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getTips1() {
		return tips1;
	}

	public void setTips1(String tips1) {
		this.tips1 = tips1;
	}

	public String getTips2() {
		return tips2;
	}

	public void setTips2(String tips2) {
		this.tips2 = tips2;
	}

	@Override
	public void init() {
	}

}
