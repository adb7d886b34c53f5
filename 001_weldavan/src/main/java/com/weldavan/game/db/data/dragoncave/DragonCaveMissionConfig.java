/*
 * Mission config row for the dragon cave: the missions that apply across a chapter range, with a
 * target type, count and reward. The loader fills the columns, then init() parses the reward text
 * into resources, and check() reports entries that DataCheckUtil flags.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 龙穴任务配置
 */
@DBTable(value = "t_s_dragoncave_mission")
public class DragonCaveMissionConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	@DBColumn(value = "id")
	private int id; // id
	@DBColumn(value = "start_chapter")
	private int startChapter; // 开始关卡
	@DBColumn(value = "end_chapter")
	private int endChapter; // 结束关卡
	@DBColumn(value = "target_type")
	private int targetType; // 目标类型
	@DBColumn(value = "club_num")
	private int clubNum;
	@DBColumn(value = "target_num")
	private int targetNum; // 目标数量
	@DBColumn(value = "rewards")
	private String rewards; // 奖励
	/** 奖励资源 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getTargetNum() {
		return targetNum;
	}

	public void setTargetNum(int targetNum) {
		this.targetNum = targetNum;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public int getClubNum() {
		return clubNum;
	}

	public void setClubNum(int clubNum) {
		this.clubNum = clubNum;
	}

	public int getStartChapter() {
		return startChapter;
	}

	public void setStartChapter(int startChapter) {
		this.startChapter = startChapter;
	}

	public int getEndChapter() {
		return endChapter;
	}

	public void setEndChapter(int endChapter) {
		this.endChapter = endChapter;
	}

	@Override
	public void init() {
		if (rewards != null && rewards.length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}
	}

	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer sb = null;

		if (DataCheckUtil.checkResources(resources)) {
			sb = DataCheckUtil.append(sb, "[rewards : " + rewards + "]");
		}

		if (sb != null) {
			DBTable table = this.getClass().getAnnotation(DBTable.class);
			sb.insert(0, table.value() + " >>> id[" + id + "] >>> ");
			return sb.toString();
		}
		return null;
	}
}
