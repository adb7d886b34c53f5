/*
 * Maps one row of table t_s_recharge_price: an id, a type, a price, a recharge id and a product id
 * string, each with a getter and setter. No value is derived from these: init is empty and check
 * returns null, so the row holds exactly what was set.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_recharge_price.
 */
@DBTable("t_s_recharge_price")
public class RechargePriceConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private int type;
	/**
	 * A double, so a fractional price is kept as read.
	 */
	@DBColumn("price")
	private double price;
	@DBColumn("recharge_id")
	private int rechargeId;
	@DBColumn("product_id")
	private String productId;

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
