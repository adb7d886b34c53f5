/*
 * Maps one row of table t_s_recharge_web: an id, a platform string, a type, a cost price, a final
 * price, a discount, a name and an item id, each with a getter and setter. The three price fields
 * are stored independently, and finalPrice is not computed here from costPrice and discount, so
 * any relation among them comes only from the table data.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_recharge_web.
 */
@DBTable("t_s_recharge_web")
public class RechargeWebConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("platform")
	private String platform;
	@DBColumn("type")
	private int type;
	/**
	 * costPrice, finalPrice and discount are ints, unlike the double price of RechargePriceConfig.
	 */
	@DBColumn("cost_price")
	private int costPrice;
	@DBColumn("final_price")
	private int finalPrice;
	@DBColumn("discount")
	private int discount;
	@DBColumn("name")
	private String name;
	@DBColumn("item_id")
	private int itemId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(int costPrice) {
		this.costPrice = costPrice;
	}

	public int getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(int finalPrice) {
		this.finalPrice = finalPrice;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
