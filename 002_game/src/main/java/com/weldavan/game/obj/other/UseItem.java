package com.weldavan.game.obj.other;

import com.weldavan.game.drop.item.DropItem;

import java.util.List;

/**
 * What using goods gave: the goods id, the number of it left to use and the items it turned
 * into.
 */
public class UseItem {

	private int goodsId;
	private int number;
	private List<DropItem> items;

	public UseItem(int goodsId, int number, List<DropItem> items) {
		this.goodsId = goodsId;
		this.number = number;
		this.items = items;
	}

	public int getNumber() {
		return number;
	}

	public List<DropItem> getItems() {
		return items;
	}
}
