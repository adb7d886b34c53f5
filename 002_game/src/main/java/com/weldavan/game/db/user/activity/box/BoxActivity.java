/*
 * Extends the common activity with its own columns plus the parsed views built from them. init
 * turns the text into a Resource array and lists of BoxMission and BoxRewards, so it must run
 * before any lookup or map method, since those walk the lists. Lookups by number scan a list and
 * return null when nothing matches. The to-map methods index the same lists by number, in list
 * order. copy takes a source's columns and then reruns init, so a copy gets its own parsed lists
 * instead of sharing the source's.
 */
package com.weldavan.game.db.user.activity.box;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.util.ItemUtil;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝箱活动: 15 missions on a 5x3 grid, a reward per finished row and column, and an end reward once
 * every mission is finished. missions, rowRewards and columnRewards are json arrays.
 */
@DBTable(value = "t_u_box_activity", mergeType = 2)
public class BoxActivity extends CommActivity<BoxActivity> {

	/** 最终奖励 */
	@DBColumn("rewards")
	private String rewards;
	/** 任务配置 */
	@DBColumn("missions")
	private String missions;
	/** 行奖励配置 */
	@DBColumn("row_rewards")
	private String rowRewards;
	/** 列奖励配置 */
	@DBColumn("column_rewards")
	private String columnRewards;
	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;

	/** 最终奖励 */
	private Resource[] resources;
	/** 任务 */
	private List<BoxMission> missionList;
	/** 行奖励 */
	private List<BoxRewards> rowRewardList;
	/** 列奖励 */
	private List<BoxRewards> columnRewardList;

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public String getMissions() {
		return missions;
	}

	public void setMissions(String missions) {
		this.missions = missions;
	}

	public String getRowRewards() {
		return rowRewards;
	}

	public void setRowRewards(String rowRewards) {
		this.rowRewards = rowRewards;
	}

	public String getColumnRewards() {
		return columnRewards;
	}

	public void setColumnRewards(String columnRewards) {
		this.columnRewards = columnRewards;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * The parsed getters have no setters; their values exist only after init has run.
	 */
	public Resource[] getResources() {
		return resources;
	}

	public List<BoxMission> getMissionList() {
		return missionList;
	}

	public List<BoxRewards> getRowRewardList() {
		return rowRewardList;
	}

	public List<BoxRewards> getColumnRewardList() {
		return columnRewardList;
	}

	/** 任务, 按编号 */
	public BoxMission getBoxMission(int num) {
		// Scans in list order. With two missions that share a num, the first one wins, and no
		// match gives null.
		for (BoxMission data : missionList) {
			if (data.getNum() == num) {
				return data;
			}
		}
		return null;
	}

	/** 行奖励, 按行号 */
	public BoxRewards getRowRewards(int num) {
		// Shares its name with the text getter but takes a row number and returns the parsed
		// entry.
		return find(rowRewardList, num);
	}

	/** 列奖励, 按列号 */
	public BoxRewards getColumnRewards(int num) {
		return find(columnRewardList, num);
	}

	private static BoxRewards find(List<BoxRewards> list, int num) {
		for (BoxRewards data : list) {
			if (data.getNum() == num) {
				return data;
			}
		}
		return null;
	}

	public Map<Integer, BoxMission> toMissionMap() {
		// LinkedHashMap keeps the json order. A repeated num keeps its first position but holds
		// the later mission.
		Map<Integer, BoxMission> map = new LinkedHashMap<>();
		for (BoxMission data : missionList) {
			map.put(data.getNum(), data);
		}
		return map;
	}

	public Map<Integer, BoxRewards> toRowMap() {
		return toMap(rowRewardList);
	}

	public Map<Integer, BoxRewards> toColumnMap() {
		return toMap(columnRewardList);
	}

	private static Map<Integer, BoxRewards> toMap(List<BoxRewards> list) {
		Map<Integer, BoxRewards> map = new LinkedHashMap<>();
		for (BoxRewards data : list) {
			map.put(data.getNum(), data);
		}
		return map;
	}

	/**
	 * Empty or missing json gives an empty list.
	 */
	@Override
	public void init() {
		resources = ItemUtil.parseResources(rewards);
		missionList = parse(missions, BoxMission.class);
		rowRewardList = parse(rowRewards, BoxRewards.class);
		columnRewardList = parse(columnRewards, BoxRewards.class);
	}

	private static <T extends com.weldavan.game.obj.annota.IItem> List<T> parse(String json, Class<T> clazz) {
		// Null or whitespace-only json skips the parser and gives Collections.emptyList, which
		// cannot be added to.
		if (json == null || json.trim().isEmpty()) {
			return Collections.emptyList();
		}
		return ItemUtil.parseByJsonToItem(json, clazz);
	}

	@Override
	public BoxActivity copy() {
		BoxActivity data = new BoxActivity();
		data.copy(this);
		return data;
	}

	@Override
	public void copy(BoxActivity data) {
		// copyInit runs first, and init runs last so the parsed views follow the newly copied
		// text.
		copyInit(data);
		this.rewards = data.getRewards();
		this.missions = data.getMissions();
		this.rowRewards = data.getRowRewards();
		this.columnRewards = data.getColumnRewards();
		this.createTime = data.getCreateTime();
		init();
	}
}
