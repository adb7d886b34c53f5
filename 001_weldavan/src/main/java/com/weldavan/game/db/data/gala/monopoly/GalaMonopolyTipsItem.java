package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.game.obj.annota.IItem;

/**
 * 事件提示条目, copied from a GalaMonopolyTipsConfig row into the activity data.
 */
public class GalaMonopolyTipsItem implements IItem {

	/** 事件类型 */
	private int type;
	/** 提示 */
	private String tips;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	@Override
	public void init() {
	}

}
