/*
 * Keeps a parsed list of weighted entries with their weight sum, and draws one entry in proportion
 * to its weight.
 */
package com.weldavan.game.drop.item;

import com.weldavan.util.RandomUtil;

import java.util.List;

/**
 * 权重道具册
 */
public class RateItems {
	/**
	 * 本册总权重
	 */
	private int rate;
	/**
	 * 本册道具列表，顺序为解析顺序
	 */
	private List<RateItem> items;

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public List<RateItem> getItems() {
		return items;
	}

	public void setItems(List<RateItem> items) {
		this.items = items;
	}

	public static RateItems parse(String str) {
		RateItems rateItems = new RateItems();
		List<RateItem> items = RateItem.parseItems(str);
		int rate = 0;
		for (RateItem item : items) {
			rate += item.getRate();
		}
		rateItems.setRate(rate);
		rateItems.setItems(items);
		return rateItems;
	}

	/**
	 * Subtracts weights along the list until the draw is below the current weight: with weights 10
	 * and 30, a draw of 25 passes the first (25 − 10 = 15) and picks the second. rate must match
	 * the item weights, and a non-positive rate returns null.
	 */
	public RateItem random() {
		if (rate <= 0) {
			return null;
		}
		int random = RandomUtil.random(rate);
		for (RateItem item : items) {
			if (random < item.getRate()) {
				return item;
			}
			random -= item.getRate();
		}
		return null;
	}
}
