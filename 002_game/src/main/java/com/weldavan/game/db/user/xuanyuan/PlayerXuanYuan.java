/*
 * Holds one player's saved progress in this mode as a row of t_u_player_xuanyuan, keyed by player
 * id. Buffs, role hit points and chapter rewards are stored as delimited strings, and init()
 * parses them into a list and two maps that live only in memory. The list and map setters write
 * their values back into the matching string column, so a later save stores the change. Call
 * init() after the string columns are filled and before using the parsed getters, or those getters
 * return null. The plain string setters do not refresh the parsed views.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DBTable("t_u_player_xuanyuan")
public class PlayerXuanYuan implements ISetItem<Integer> {
	/** 序列号 */
	private static final long serialVersionUID = 1L;

	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 章节 */
	@DBColumn(value = "chapter")
	private int chapter;
	/** 难度 */
	@DBColumn(value = "diffcalty")
	private byte difficalty;
	/** 当前关卡 章节 */
	@DBColumn(value = "chapter_id")
	private int chapterId;
	/** 当前关卡 id */
	@DBColumn(value = "stage_id")
	private int stageId;
	/** 当前buff */
	@DBColumn(value = "buff_ids")
	private String buffIds;
	@DBColumn(value = "add_attr_num")
	private int addAttrNum;
	/** 角色血量 */
	@DBColumn(value = "role_hps")
	private String roleHps;
	/** 章节领奖信息 */
	@DBColumn(value = "chapter_rewards")
	private String chapterRewards;

	/** 刷新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;

	/** 这些字段只会在玩家在线生命周期中存在 */
	private List<Integer> buffList;
	/**
	 * Role hit-point pairs keyed by a long id, persisted in roleHps as "id_a_b" groups joined by
	 * "|".
	 */
	private Map<Long, int[]> roleHpMap;
	/**
	 * Reward byte per chapter, persisted in chapterRewards as "chapter_value" groups joined by
	 * "|".
	 */
	private Map<Integer, Byte> chapterRewardMap;

	public PlayerXuanYuan() {
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getChapter() {
		return chapter;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public byte getDifficalty() {
		return difficalty;
	}

	public void setDifficalty(byte difficalty) {
		this.difficalty = difficalty;
	}

	public String getBuffIds() {
		return buffIds;
	}

	public void setBuffIds(String buffIds) {
		this.buffIds = buffIds;
	}

	public String getRoleHps() {
		return roleHps;
	}

	public void setRoleHps(String roleHps) {
		this.roleHps = roleHps;
	}

	public String getChapterRewards() {
		return chapterRewards;
	}

	public void setChapterRewards(String chapterRewards) {
		this.chapterRewards = chapterRewards;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		// The player id is the key, so each player has exactly one record in keyed sets.
		return playerId;
	}

	public void init() {
		// buffIds is read as comma-separated integers.
		this.buffList = StringUtil.parseListByInt(this.buffIds, "\\,");
		this.roleHpMap = new HashMap<>();
		// The guard matters: splitting "" gives one empty group, and reading fields[1] from it
		// would throw, so a blank column yields an empty map instead.
		if (this.roleHps != null && this.roleHps.length() > 0) {
			String[] groups = this.roleHps.split("\\|");
			for (String group : groups) {
				String[] fields = group.split("\\_");
				// Example: "1001_500_800|1002_0_800" gives {1001:[500,800], 1002:[0,800]}. A group
				// with fewer than three parts or a non-numeric part throws here and stops init.
				this.roleHpMap.put(Long.valueOf(fields[0]),
						new int[] { Integer.valueOf(fields[1]), Integer.valueOf(fields[2]) });
			}
		}
		this.chapterRewardMap = new HashMap<>();
		if (this.chapterRewards != null && this.chapterRewards.length() > 0) {
			String[] groups = this.chapterRewards.split("\\|");
			for (String group : groups) {
				String[] fields = group.split("\\_");
				// Example: "3_1|4_0" gives {3:1, 4:0}. Each value must fit in a byte or
				// Byte.valueOf throws.
				this.chapterRewardMap.put(Integer.valueOf(fields[0]), Byte.valueOf(fields[1]));
			}
		}
	}

	public List<Integer> getBuffList() {
		return buffList;
	}

	public void setBuffList(List<Integer> buffList) {
		this.buffList = buffList;
		// Re-serializes the list with commas, the separator init() splits on.
		this.buffIds = StringUtil.formatList(buffList, ",");
	}

	public Map<Long, int[]> getRoleHpMap() {
		return roleHpMap;
	}

	public void setRoleHpMap(Map<Long, int[]> roleHpMap) {
		this.roleHpMap = roleHpMap;
		// A null or empty map is stored as "", which init() turns back into an empty map.
		if (roleHpMap == null || roleHpMap.isEmpty()) {
			this.roleHps = "";
		} else {
			StringBuffer buffer = new StringBuffer();
			for (Map.Entry<Long, int[]> entry : roleHpMap.entrySet()) {
				// The "|" goes only between entries, so there is no leading or trailing separator.
				if (buffer.length() > 0) {
					buffer.append("|");
				}
				// Writes the same "id_a_b" layout that init() parses. Each value array needs at
				// least two elements, and entries follow the map's iteration order.
				buffer.append(entry.getKey()).append("_").append(entry.getValue()[0]);
				buffer.append("_").append(entry.getValue()[1]);
			}
			this.roleHps = buffer.toString();
		}
	}

	public Map<Integer, Byte> getChapterRewardMap() {
		return chapterRewardMap;
	}

	public void setChapterRewardMap(Map<Integer, Byte> chapterRewardMap) {
		this.chapterRewardMap = chapterRewardMap;
		// Uses "|" between entries and "_" between key and value, the layout init() expects.
		this.chapterRewards = StringUtil.formatMap(chapterRewardMap, "|", "_");
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public int getAddAttrNum() {
		return addAttrNum;
	}

	public void setAddAttrNum(int addAttrNum) {
		this.addAttrNum = addAttrNum;
	}

}
