/*
 * Holds one practice journal mission row. `init` parses the `rewards` text into resources and the
 * `targets` text into condition items keyed by condition type. The provider later links each
 * mission to the one named by `beforeId` through `lastConfig` and `nextConfig`, forming chains.
 * Progress maps use the same keys as `targetMap`, with a count per condition type.
 * `newProgressMap` starts one at zero, and `repairProgressMap` realigns saved progress after the
 * targets change.
 */
package com.weldavan.game.db.data.practicemission;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

import java.util.HashMap;
import java.util.Map;

@DBTable("t_s_practice_journal_mission")
public class PracticeJournalMissionConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("type")
	private byte type;

	@DBColumn("open_id")
	private int openId;

	@DBColumn("before_id")
	private int beforeId;

	@DBColumn("targets")
	private String targets;

	@DBColumn("rewards")
	private String rewards;

	@DBColumn("receive")
	private boolean receive;

	/**
	 * Built from `rewards` by `init`; null before that.
	 */
	private Resource[] resources;

	/** 目标 */
	private Map<Integer, ConditionItem> targetMap;

	/** 前置 */
	private PracticeJournalMissionConfig lastConfig;

	/** 后置 */
	private PracticeJournalMissionConfig nextConfig;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getOpenId() {
		return openId;
	}

	public void setOpenId(int openId) {
		this.openId = openId;
	}

	public int getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	public String getTargets() {
		return targets;
	}

	public void setTargets(String targets) {
		this.targets = targets;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public boolean isReceive() {
		return receive;
	}

	public void setReceive(boolean receive) {
		this.receive = receive;
	}

	public void init() {
		this.resources = ItemUtil.parseResources(rewards);
		// The "|" and "_" arguments are regex separators for the list of targets and the parts of
		// each target. The provider skips a row whose result is null.
		this.targetMap = ItemUtil.parseConditionItemMap(targets, "\\|", "\\_");
	}

	public Resource[] getResources() {
		return resources;
	}

	public String check() {
		StringBuffer buffer = null;
		// A true result from `checkResources` is recorded as a problem with the `rewards` text.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}

		if (buffer != null) {
			// Prefixes the collected problems with the table name and id, for example
			// "t_s_practice_journal_mission >>> id[5] >>> [rewards : ...]".
			buffer.insert(0, new StringBuilder(getClass().getAnnotation(DBTable.class).value()).append(" >>> id[")
					.append(id).append("] >>> ").toString());
			return buffer.toString();
		}
		return null;
	}

	public PracticeJournalMissionConfig getLastConfig() {
		return lastConfig;
	}

	public void setLastConfig(PracticeJournalMissionConfig lastConfig) {
		this.lastConfig = lastConfig;
	}

	public PracticeJournalMissionConfig getNextConfig() {
		return nextConfig;
	}

	public void setNextConfig(PracticeJournalMissionConfig nextConfig) {
		this.nextConfig = nextConfig;
	}

	public Map<Integer, ConditionItem> getTargetMap() {
		return targetMap;
	}

	/**
	 * Returns null when the mission has no target of this type; this requires `init` to have run.
	 */
	public ConditionItem getItem(int triggerType) {
		return targetMap.get(triggerType);
	}

	/**
	 * 新的进度数据
	 */
	public Map<Integer, Integer> newProgressMap() {
		// Every target type starts with a progress of 0.
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (ConditionItem item : targetMap.values()) {
			map.put(item.getType(), 0);
		}
		return map;
	}

	/**
	 * 修复进度数据
	 */
	public Map<Integer, Integer> repairProgressMap(Map<Integer, Integer> progressMap) {
		// A size mismatch alone means a repair is needed; otherwise both directions are checked
		// for keys that differ.
		boolean repair = progressMap.size() != targetMap.size();
		if (!repair) {
			for (ConditionItem item : targetMap.values()) {
				if (!progressMap.containsKey(item.getType())) {
					repair = true;
					break;
				}
			}

			if (!repair) {
				for (int type : progressMap.keySet()) {
					if (targetMap.get(type) == null) {
						repair = true;
						break;
					}
				}
			}
		}

		// The rebuilt map has exactly the current target types. It keeps saved values, adds 0 for
		// new types and drops stale keys, so targets {1,2} with progress {1=3, 7=4} give {1=3,
		// 2=0}.
		if (repair) {
			Integer value = null;
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			for (ConditionItem item : targetMap.values()) {
				value = progressMap.get(item.getType());
				if (value == null) {
					map.put(item.getType(), 0);
				} else {
					map.put(item.getType(), value);
				}
			}
			return map;
		}

		// Null means the saved map already matches the targets and can be kept as is.
		return null;
	}
}
