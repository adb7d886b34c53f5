package com.weldavan.game.db.user.activity.box;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 宝箱任务, one entry of the activity's "missions" json. num is the grid slot (1-15) and the mission
 * id; the mission counts type events whose params reach param1 and param2, up to progress.
 */
public class BoxMission implements IItem {

	/** 编号(格子) */
	private int num;
	/** 任务类型 */
	private int type;
	/** 参数1 */
	private int param1;
	/** 参数2 */
	private int param2;
	/** 目标进度 */
	private int progress;
	/** 描述 */
	private String des;
	/** 奖励 */
	private String rewards;
	/** 解析后的奖励 */
	private Resource[] resources;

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

	@Override
	public void init() {
		resources = ItemUtil.parseResources(rewards);
	}
}
