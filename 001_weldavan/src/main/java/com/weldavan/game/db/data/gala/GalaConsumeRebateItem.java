package com.weldavan.game.db.data.gala;

import com.weldavan.game.obj.annota.IItem;

/**
 * 消费返利档位
 * Copied from a GalaConsumeRebateConfig row into the activity data; reaching sycee consumed
 * pays the rebate.
 */
public class GalaConsumeRebateItem implements IItem {

	/** 消费元宝 */
	private int sycee;
	/** 返利 */
	private int rebate;

	public int getSycee() {
		return sycee;
	}

	public void setSycee(int sycee) {
		this.sycee = sycee;
	}

	public int getRebate() {
		return rebate;
	}

	public void setRebate(int rebate) {
		this.rebate = rebate;
	}

	/**
	 * Nothing to parse: both values are plain numbers.
	 */
	@Override
	public void init() {
	}

}
