/*
 * Holds one row of t_s_gala_exchange: what an exchange costs (consume), what it gives (rewards),
 * how many times it may be done (number) and its sort order. The DAO's row mapper sets the raw
 * strings. init, which the provider calls during load, parses both strings through
 * ItemUtil.parseResources into consumeArray and resources. toItem then builds a GalaExchangeItem
 * from the raw fields.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 限时兑换配置
 * 
 *
 */
@DBTable("t_s_gala_exchange")
public class GalaExchangeConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;
	/** 实例ID */
	@DBColumn("id")
	private int id;
	/** 活动id */
	@DBColumn("act_id")
	private int actId;
	/** 兑换消耗 */
	@DBColumn("consume")
	private String consume;
	/** 兑换物品 */
	@DBColumn("rewards")
	private String rewards;
	/** 最大兑换数 */
	@DBColumn("number")
	private int number;
	/** 排序编号 */
	@DBColumn("sort")
	private int sort;
	
	/** 解析后的兑换消耗 */
	private Resource[] consumeArray;
	/** 解析后的奖励内容 */
	private Resource[] resources;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getActId() {
		return actId;
	}
	public void setActId(int actId) {
		this.actId = actId;
	}
	
	public String getConsume() {
		return consume;
	}
	public void setConsume(String consume) {
		this.consume = consume;
	}
	public String getRewards() {
		return rewards;
	}
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}
	
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	
	/**
	 * Reads consume and rewards at call time, so both must be set first; before it runs, both
	 * arrays are null unless setResources was called.
	 */
	public void init() {
		consumeArray = ItemUtil.parseResources(this.consume);
		resources = ItemUtil.parseResources(this.rewards);
	}
	/**
	 * Always returns null; no field of an exchange row is validated here.
	 */
	public String check() {
		return null;
	}
	public Resource[] getConsumeArray() {
		return consumeArray;
	}
	public Resource[] getResources() {
		return resources;
	}
	
	/**
	 * The item gets the raw consume and rewards strings rather than the parsed arrays, and no
	 * actId.
	 */
	public GalaExchangeItem toItem(){
		GalaExchangeItem item = new GalaExchangeItem();
		item.setId(id);
		item.setConsume(consume);
		item.setRewards(rewards);
		item.setNumber(number);
		item.setSort(sort);
		return item;
	}
}
