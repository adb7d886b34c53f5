/*
 * Holds one guild's siege-war state as a database row keyed by guild ID. Several columns are
 * delimited strings (focus fires, capture counts, weekly captured sieges and per-quality counts),
 * and their parsed list or map forms live in unannotated fields beside them. init must run after
 * the row is loaded to build those parsed forms; until then the list and map getters return null
 * unless the matching setter was called. Each list or map setter rewrites its string column in the
 * same call, so the string is the form that stays in step for saving.
 */
package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 军团信息
 */
public class SiegeGuild {

	@DBColumn(value = "guild_id", isKey = true)
	private int guildId;// 军团ID

	/**组ID*/
	@DBColumn(value = "group_id")
	private int groupId;
	
	@DBColumn(value = "start_siege_id")
	private int startSiegeId;// 开始要塞
	
	@DBColumn(value = "change_siege_id")
	private int changeSiegeId;// 可修改的要塞
	
	@DBColumn(value = "focus_fires")
	private String focusFires; // 集火次数
	/**
	 * Parsed from focusFires by init as comma-separated integers; setFocusFireList is the only
	 * path that writes it back to the column string.
	 */
	private List<Integer> focusFireList; // 集火次数
	
	@DBColumn(value = "last_score")
	private int lastScore; // 上次分数
	
	@DBColumn(value = "score")
	private int score; // 积分
	
	@DBColumn(value = "siege_nums")
	private String siegeNums; // 攻取数量
	/**
	 * Parsed from siegeNums by init, using '|' and '_' as the separators.
	 */
	private Map<Integer, Integer> siegeNumMap; // 攻取数量
	
	@DBColumn(value = "end_siege_ids")
	private String endSiegeIds; // 每周占领要塞
	/**
	 * Maps the leading number of each group to the IDs that follow it; only init and
	 * setEndSiegeIdMap fill it.
	 */
	private Map<Integer, List<Integer>> endSiegeIdMap; // 每周占领要塞
	
	/**挂机奖励要塞ID*/
	@DBColumn(value = "hangup_ids")
	private String hangupIds;
	
	/**挂机获得时间*/
	@DBColumn(value = "hangup_time")
	private Date hangupTime;
	
	/**积分更新时间*/
	@DBColumn(value = "score_time")
	private Date scoreTime;
	
	/**要塞拥有数量*/
	@DBColumn(value = "siege_num")
	private int siegeNum;
	
	@DBColumn(value = "siege_qualitys")
	private String siegeQualitys; // 每品质占领要塞 5_1|2_2
	private Map<Byte, Integer> siegeQualitysMap; // 每品质占领要塞

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getStartSiegeId() {
		return startSiegeId;
	}

	public void setStartSiegeId(int startSiegeId) {
		this.startSiegeId = startSiegeId;
	}

	public int getChangeSiegeId() {
		return changeSiegeId;
	}

	public void setChangeSiegeId(int changeSiegeId) {
		this.changeSiegeId = changeSiegeId;
	}

	public String getFocusFires() {
		return focusFires;
	}

	public void setFocusFires(String focusFires) {
		this.focusFires = focusFires;
	}

	public int getLastScore() {
		return lastScore;
	}

	public void setLastScore(int lastScore) {
		this.lastScore = lastScore;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getSiegeNums() {
		return siegeNums;
	}

	public void setSiegeNums(String siegeNums) {
		this.siegeNums = siegeNums;
	}

	public String getEndSiegeIds() {
		return endSiegeIds;
	}

	public void setEndSiegeIds(String endSiegeIds) {
		this.endSiegeIds = endSiegeIds;
	}

	public Date getScoreTime() {
		return scoreTime;
	}

	public void setScoreTime(Date scoreTime) {
		this.scoreTime = scoreTime;
	}

	public String getHangupIds() {
		return hangupIds;
	}

	public void setHangupIds(String hangupIds) {
		this.hangupIds = hangupIds;
	}

	public Date getHangupTime() {
		return hangupTime;
	}

	public void setHangupTime(Date hangupTime) {
		this.hangupTime = hangupTime;
	}

	/**
	 * Calling init again replaces the list and maps with new objects built from the current
	 * strings, so changes made directly to previously returned maps are lost.
	 */
	public void init() {
		this.focusFireList = StringUtil.parseListByInt(focusFires, "\\,");
		this.siegeNumMap = StringUtil.parseMapByInt(siegeNums, "\\|", "\\_");
		
		// Always starts from an empty map, so a null or blank endSiegeIds gives an empty map, not
		// null.
		this.endSiegeIdMap = new HashMap<Integer, List<Integer>>();
		// The trimmed string is assigned back to the field, so surrounding spaces also leave the
		// stored column; for example "2_11_12|3_15" yields 2→[11, 12] and 3→[15].
		if (this.endSiegeIds != null && (this.endSiegeIds = this.endSiegeIds.trim()).length() > 0) {
			int weekNum;
			String[] groups = this.endSiegeIds.split("\\|");
			String[] parts;
			List<Integer> ids;
			for (String group : groups) {
				parts = group.split("\\_");
				// A non-numeric part throws NumberFormatException and stops init; a group holding
				// only its leading number, such as "4", maps to an empty list, and a repeated
				// leading number keeps the last group.
				weekNum = Integer.valueOf(parts[0]);
				ids = new ArrayList<Integer>(parts.length - 1);
				for (int i = 1; i < parts.length; i++) {
					ids.add(Integer.valueOf(parts[i]));
				}
				endSiegeIdMap.put(weekNum, ids);
			}
		}
		this.siegeQualitysMap = StringUtil.parseMapByByteInt(siegeQualitys, "\\|", "\\_");
	}

	public List<Integer> getFocusFireList() {
		return focusFireList;
	}

	public void setFocusFireList(List<Integer> focusFireList) {
		this.focusFireList = focusFireList;
		this.focusFires = StringUtil.formatList(focusFireList, ",");
	}

	public Map<Integer, Integer> getSiegeNumMap() {
		return siegeNumMap;
	}

	/**
	 * Later changes to the passed map reach siegeNums only when the map is set again; the same
	 * holds for the other map and list setters.
	 */
	public void setSiegeNumMap(Map<Integer, Integer> siegeNumMap) {
		this.siegeNumMap = siegeNumMap;
		this.siegeNums = StringUtil.formatMap(siegeNumMap, "|", "_");
	}

	public Map<Integer, List<Integer>> getEndSiegeIdMap() {
		return endSiegeIdMap;
	}

	public void setEndSiegeIdMap(Map<Integer, List<Integer>> endSiegeIdMap) {
		this.endSiegeIdMap = endSiegeIdMap;
		StringBuffer buffer = new StringBuffer();
		
		// Groups with empty ID lists are skipped, so such a key is absent after the next init; for
		// {2=[11, 12], 3=[]} the result is "2_11_12", in the map's iteration order.
		for (Map.Entry<Integer, List<Integer>> entry : endSiegeIdMap.entrySet()) {
			List<Integer> ids = entry.getValue();
			if (ids.isEmpty()) {
				continue;
			}
			// The '|' goes before every group except the first one written, so skipped empty
			// groups leave no stray separator.
			if (buffer.length() != 0) {
				buffer.append("|");
			}
			buffer.append(entry.getKey());
			buffer.append("_");
			for (int i = 0; i < ids.size(); i++) {
				if (i != 0) {
					buffer.append("_");
				}
				buffer.append(ids.get(i));
			}
		}
		this.endSiegeIds = buffer.toString();
	}

	public String getSiegeQualitys() {
		return siegeQualitys;
	}

	public void setSiegeQualitys(String siegeQualitys) {
		this.siegeQualitys = siegeQualitys;
	}

	public Map<Byte, Integer> getSiegeQualitysMap() {
		return siegeQualitysMap;
	}

	/**
	 * Keys are Byte here, matching parseMapByByteInt in init.
	 */
	public void setSiegeQualitysMap(Map<Byte, Integer> siegeQualitysMap) {
		this.siegeQualitysMap = siegeQualitysMap;
		this.siegeQualitys = StringUtil.formatMap(siegeQualitysMap, "|", "_");
	}

	public int getSiegeNum() {
		return siegeNum;
	}

	public void setSiegeNum(int siegeNum) {
		this.siegeNum = siegeNum;
	}

}
