package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 全民神将任务, one entry of the activity's "missions" json. Missions are keyed by num; a mission
 * with frontId follows that one in a chain (nextMission, set by the activity). tag 2 is daily.
 */
public class ThemeRoleMission implements IItem {

	/** 任务编号 */
	private int num;
	/** 任务类型 */
	private int type;
	/** 标签, 2 日常 */
	private int tag;
	/** 前置任务 */
	private int frontId;
	/** 参数1 */
	private int param1;
	/** 参数2 */
	private int param2;
	/** 目标进度 */
	private int progress;
	/** 进度显示类型 */
	private int valueType;
	/** 排序 */
	private int sort;
	/** 描述 */
	private String des;
	/** 奖励 */
	private String rewards;

	/** 解析后的奖励 */
	private Resource[] resources;
	/** 后续任务 */
	private ThemeRoleMission nextMission;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getFrontId() {
		return frontId;
	}

	public void setFrontId(int frontId) {
		this.frontId = frontId;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public int getParam2() {
		return param2;
	}

	public void setParam2(int param2) {
		this.param2 = param2;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public Resource[] getResources() {
		return resources;
	}

	public ThemeRoleMission getNextMission() {
		return nextMission;
	}

	public void setNextMission(ThemeRoleMission nextMission) {
		this.nextMission = nextMission;
	}

	@Override
	public void init() {
		resources = ItemUtil.parseResources(rewards);
	}
}
