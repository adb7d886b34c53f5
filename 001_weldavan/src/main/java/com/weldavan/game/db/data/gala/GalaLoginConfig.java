/*
 * Holds one row of t_s_gala_login: a login day count within an activity and the rewards for
 * reaching it. init, which the provider calls during load, parses rewards into resources. toItem
 * passes only the day and the raw rewards string to a GalaLoginItem, whose own init parses that
 * string separately.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 登录活动
 * 
 *
 */
@DBTable("t_s_gala_login")
public class GalaLoginConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;
	/** 实例ID */
	@DBColumn("id")
	private int id;
	/** 活动id */
	@DBColumn("act_id")
	private int actId;
	/** 登录天数 */
	@DBColumn("day")
	private int day;
	/** 奖励 */
	@DBColumn("rewards")
	private String rewards;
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
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public String getRewards() {
		return rewards;
	}
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	/**
	 * Reads rewards at call time, so setRewards must come first; getResources returns null until
	 * this runs.
	 */
	public void init() {
		resources = ItemUtil.parseResources(this.rewards);
	}
	/**
	 * Always returns null; no field of a login row is validated here.
	 */
	public String check() {
		return null;
	}
	public Resource[] getResources() {
		return resources;
	}
	
	/**
	 * id and actId are not copied into the item.
	 */
	public GalaLoginItem toItem(){
		GalaLoginItem item = new GalaLoginItem();
		item.setDay(day);
		item.setRewards(rewards);
		return item;
	}
}
