/*
 * Holds one row of t_s_first_recharge with day, type and price, and in init parses its rewards
 * text into a Resource array with ItemUtil.parseResources. getResouce returns that array, which is
 * null until init has run.
 */
package com.weldavan.game.db.data.firstrecharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 首充配置
 */
@DBTable("t_s_first_recharge")
public class FirstRechargeConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("day")
	private int day;
	/**
	 * Raw reward text; it has no getter and only init reads it.
	 */
	@DBColumn("rewards")
	private String rewards;
	@DBColumn("type")
	private int type;
	@DBColumn("price")
	private int price;
	/** rewards 解析后的奖励 */
	private Resource[] resouce;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	@Override
	public void init() {
		// Each call reassigns resouce from the current rewards text.
		resouce = ItemUtil.parseResources(rewards);
	}

	@Override
	public String check() {
		return null;
	}

	public Resource[] getResouce() {
		return resouce;
	}

}
