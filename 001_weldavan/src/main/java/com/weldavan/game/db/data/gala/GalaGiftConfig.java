/*
 * Holds one row of t_s_gala_gift: a named gift of some type with a purchase count, a rewards
 * string, a recharge id, and a currency type and price. The DAO's row mapper fills it. The
 * provider calls init to parse rewards into resources and indexes the row by id and act id. toItem
 * copies every column except actId into a GalaGiftItem.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 礼包配置
 * 
 *
 */
@DBTable("t_s_gala_gift")
public class GalaGiftConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;
	/** 实例ID */
	@DBColumn("id")
	private int id;
	/** 活动id */
	@DBColumn("act_id")
	private int actId;
	/** 礼包名称 */
	@DBColumn("name")
	private String name;
	/** 礼包类型 */
	@DBColumn("type")
	private byte type;
	/** 兑换次数 */
	@DBColumn("number")
	private int number;
	/** 奖励 */
	@DBColumn("rewards")
	private String rewards;
	/** 充值id */
	@DBColumn("recharge_id")
	private int rechargeId;
	/** 货币类型 */
	@DBColumn("res_type")
	private byte resType;
	/** 价格 */
	@DBColumn("res_price")
	private int resPrice;
	/** 排序编号 */
	@DBColumn("sort")
	private int sort;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getRewards() {
		return rewards;
	}
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	public int getRechargeId() {
		return rechargeId;
	}
	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}
	public byte getResType() {
		return resType;
	}
	public void setResType(byte resType) {
		this.resType = resType;
	}
	public int getResPrice() {
		return resPrice;
	}
	public void setResPrice(int resPrice) {
		this.resPrice = resPrice;
	}
	
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	/**
	 * Parses rewards once so getResources can return the array without parsing again; setRewards
	 * must come before it, and a later setRewards leaves resources stale until init runs again.
	 */
	public void init() {
		resources = ItemUtil.parseResources(this.rewards);
	}
	/**
	 * Always returns null; no column of a gift row is validated here.
	 */
	public String check() {
		return null;
	}
	public Resource[] getResources() {
		return resources;
	}
	
	/**
	 * Copies the raw rewards string rather than the parsed array, so the item does not see
	 * resources.
	 */
	public GalaGiftItem toItem(){
		GalaGiftItem item = new GalaGiftItem();
		item.setId(id);
		item.setName(name);
		item.setType(type);
		item.setNumber(number);
		item.setRewards(rewards);
		item.setRechargeId(rechargeId);
		item.setResType(resType);
		item.setResPrice(resPrice);
		item.setSort(sort);
		return item;
	}
	
	
}
