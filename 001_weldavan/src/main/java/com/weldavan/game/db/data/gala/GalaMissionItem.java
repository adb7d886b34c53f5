/*
 * Holds one mission entry of the gala activity: id, name, type, target type, value and parameter,
 * a preceding mission id, a description, a goto id, a sort key and the rewards string. The target
 * fields and beforeId are kept as plain numbers for other code to interpret. init is the only step
 * that derives anything: it parses rewards into the Resource array returned by getResources.
 */
package com.weldavan.game.db.data.gala;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 任务条目
 */
public class GalaMissionItem implements IItem {

	/** 任务id */
	private int id;
	/** 名称 */
	private String name;
	/** 类型 */
	private byte type;
	/** 目标类型 */
	private int targetType;
	/** 目标值 */
	private int targetValue;
	/** 目标参数 */
	private int targetParam;
	/** 奖励 */
	private String rewards;
	/** 前置任务id */
	private int beforeId;
	/** 描述 */
	private String des;
	/** 跳转id */
	private int gotoid;
	/** 排序 */
	private int sort;
	/** 解析后的奖励 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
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

	@Override
	public void init() {
		// Until init runs, getResources returns null; a later init reparses whatever rewards holds
		// at that moment, so setRewards alone does not change the parsed array.
		resources = ItemUtil.parseResources(this.rewards);
	}

	public Resource[] getResources() {
		return resources;
	}

}
