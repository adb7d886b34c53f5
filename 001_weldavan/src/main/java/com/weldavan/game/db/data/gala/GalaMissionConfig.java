/*
 * Holds one row of t_s_gala_mission: a named mission in an activity with a type, a target made of
 * a type, a value and an extra parameter, a prerequisite mission id, a description, a goto id, a
 * sort order and a rewards string. A row mapper fills it through the setters. init parses rewards
 * into resources, and toItem copies every column except actId into a GalaMissionItem.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 活动任务配置
 * 
 * 
 */
@DBTable("t_s_gala_mission")
public class GalaMissionConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	/** 实例ID */
	@DBColumn("id")
	private int id;
	/** 活动id */
	@DBColumn("act_id")
	private int actId;
	/** 任务名称 */
	@DBColumn("name")
	private String name;
	/** 任务类型 */
	@DBColumn("type")
	private byte type;
	/** 目标类型 */
	@DBColumn("target_type")
	private int targetType;
	/** 目标值 */
	@DBColumn("target_value")
	private int targetValue;
	/** 目标附带参数 */
	@DBColumn("target_param")
	private int targetParam;
	/** 前置任务id */
	@DBColumn("before_id")
	private int beforeId;
	/** 说明 */
	@DBColumn("des")
	private String des;
	/** 跳转id */
	@DBColumn("gotoid")
	private int gotoid;
	/** 排序id */
	@DBColumn("sort")
	private int sort;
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

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getTargetValue() {
		return targetValue;
	}

	public void setTargetValue(int targetValue) {
		this.targetValue = targetValue;
	}

	public int getTargetParam() {
		return targetParam;
	}

	public void setTargetParam(int targetParam) {
		this.targetParam = targetParam;
	}

	public int getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getGotoid() {
		return gotoid;
	}

	public void setGotoid(int gotoid) {
		this.gotoid = gotoid;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	/**
	 * Lets a caller set the parsed array directly; a later init call overwrites it with a fresh
	 * parse of rewards.
	 */
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/**
	 * Reads rewards at call time, so setRewards must come first; a later setRewards leaves
	 * resources stale until init runs again.
	 */
	public void init() {
		resources = ItemUtil.parseResources(this.rewards);
	}

	/**
	 * Always returns null; no field of a mission row is validated here.
	 */
	public String check() {
		return null;
	}

	public Resource[] getResources() {
		return resources;
	}

	/**
	 * Copies the raw rewards string rather than the parsed array and leaves out actId, so the item
	 * holds every column except the activity link.
	 */
	public GalaMissionItem toItem() {
		GalaMissionItem item = new GalaMissionItem();
		item.setId(id);
		item.setName(name);
		item.setType(type);
		item.setTargetType(targetType);
		item.setTargetValue(targetValue);
		item.setTargetParam(targetParam);
		item.setRewards(rewards);
		item.setBeforeId(beforeId);
		item.setDes(des);
		item.setGotoid(gotoid);
		item.setSort(sort);
		return item;
	}

}
