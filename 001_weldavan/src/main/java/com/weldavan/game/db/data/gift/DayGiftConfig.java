/*
 * Maps one row of table t_s_day_gift: id, week, stage id, type, a rewards string, a price type and
 * price, and a recharge id. init parses rewards with ItemUtil.parseResources into the array
 * returned by getResouce. rewards, priceType and price have setters only, so outside code reads
 * the parsed rewards rather than the raw string.
 */
package com.weldavan.game.db.data.gift;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 每日礼包配置
 */
@DBTable("t_s_day_gift")
public class DayGiftConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("week")
	private int week;
	@DBColumn("stage_id")
	private int stageId;
	@DBColumn("type")
	private int type;
	@DBColumn("rewards")
	private String rewards;
	@DBColumn("price_type")
	private int priceType;
	/**
	 * A double, unlike the other numeric columns, so a fractional amount from the price column is
	 * kept as read.
	 */
	@DBColumn("price")
	private double price;
	@DBColumn("recharge_id")
	private int rechargeId;
	/** rewards 解析后的奖励 */
	private Resource[] resouce;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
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

	@Override
	public void init() {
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
