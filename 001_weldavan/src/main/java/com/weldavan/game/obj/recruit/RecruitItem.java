package com.weldavan.game.obj.recruit;

import java.util.ArrayList;
import java.util.List;

/**
 * 单次抽卡记录
 * Filled in while one draw is made and written out as JSON by the recruit test tool, so every
 * field has a getter. gainType keeps each way the draw went through, in order; a guarantee
 * clears it first with resetGainType.
 */
public class RecruitItem {

	/** 获得类型 */
	private List<Integer> gainType = new ArrayList<Integer>();
	/** 抽卡序号 */
	private int simpleNum;
	/** 紫将数量 */
	private int purpleNum;
	/** 总概率 */
	private int rate;
	/** 加成概率 */
	private int addRate;
	/** 随机值 */
	private int random;
	/** 招募池类型 */
	private int type;
	/** 池类型 */
	private int poolType;
	/** 物品类型 */
	private int itemType;
	/** 物品id */
	private int itemId;
	/** 物品概率 */
	private int itemRate;

	public List<Integer> getGainType() {
		return gainType;
	}

	public void setGainType(int gainType) {
		this.gainType.add(gainType);
	}

	public void resetGainType() {
		this.gainType.clear();
	}

	public int getSimpleNum() {
		return simpleNum;
	}

	public void setSimpleNum(int simpleNum) {
		this.simpleNum = simpleNum;
	}

	public int getPurpleNum() {
		return purpleNum;
	}

	public void setPurpleNum(int purpleNum) {
		this.purpleNum = purpleNum;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getAddRate() {
		return addRate;
	}

	public void setAddRate(int addRate) {
		this.addRate = addRate;
	}

	public int getRandom() {
		return random;
	}

	public void setRandom(int random) {
		this.random = random;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPoolType() {
		return poolType;
	}

	public void setPoolType(int poolType) {
		this.poolType = poolType;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getItemRate() {
		return itemRate;
	}

	public void setItemRate(int itemRate) {
		this.itemRate = itemRate;
	}

}
