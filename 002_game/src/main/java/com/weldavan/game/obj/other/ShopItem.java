package com.weldavan.game.obj.other;

/**
 * A goods entry of a player's shop: its config id, the number bought and its discount.
 */
public class ShopItem {

	private int id;
	private int number;
	private int discount;

	public ShopItem(int id, int number, int discount) {
		this.id = id;
		this.number = number;
		this.discount = discount;
	}

	public int getId() {
		return id;
	}

	public int getNumber() {
		return number;
	}

	public int getDiscount() {
		return discount;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
