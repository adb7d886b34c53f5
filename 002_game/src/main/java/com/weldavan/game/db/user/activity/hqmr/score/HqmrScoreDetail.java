package com.weldavan.game.db.user.activity.hqmr.score;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 积分奖励条目, one entry of the "infoList" json: reaching needScore unlocks resources. The reward
 * text (type_id_num|...) is parsed as it is set.
 */
public class HqmrScoreDetail {

	/** 条目id */
	private int id;
	/** 描述 */
	private String desc;
	/** 所需积分 */
	private int needScore;
	/** 奖励 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getNeedScore() {
		return needScore;
	}

	public void setNeedScore(int needScore) {
		this.needScore = needScore;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(String resources) {
		this.resources = ItemUtil.parseResources(resources);
	}

	/**
	 * Nothing is left to derive: the reward is parsed by its setter.
	 */
	public void init() {
	}
}
