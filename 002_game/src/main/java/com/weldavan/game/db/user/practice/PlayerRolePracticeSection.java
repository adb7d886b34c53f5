/*
 * Holds one player's refining-section state as a row of t_u_player_role_practice_section, keyed by
 * player_id. The refined sections and the blood of each section are stored as delimited strings.
 * init parses those strings into numList and the sectionBloods map after loading, while the list
 * and map overloads of setMakeNums and setBloods format them back into the stored strings.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

@DBTable("t_u_player_role_practice_section")
public class PlayerRolePracticeSection implements ISetItem<Integer>{
	private static final long serialVersionUID = 1L;
	
	/**
	 玩家id
	 */
	@DBColumn(value = "player_id", isKey=true)
	private int playerId;

	/**
	 * 已炼体次数
	 */
	@DBColumn("make_nums")
	private String makeNums;

	/**
	 * 每个区间血量 1,100|2,133
	 */
	@DBColumn("bloods")
	private String bloods;

	/**
	 * 是否是最后的炼体
	 */
	@DBColumn("success")
	private boolean success;

	/**
	 * 已炼体总血量
	 */
	@DBColumn("blood_total")
	private long bloodTotal;

	/**
	 * 修为
	 */
	@DBColumn("power")
	private long power;

	@DBColumn("update_time")
	private Date updateTime;

	/**已经炼过体的区间*/
	private List<Integer> numList;

	/**每个区间血量*/
	private Map<Integer, Long> sectionBloods;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getMakeNums() {
		return makeNums;
	}

	public void setMakeNums(String makeNums) {
		this.makeNums = makeNums;
	}

	public String getBloods() {
		return bloods;
	}

	public void setBloods(String bloods) {
		this.bloods = bloods;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public List<Integer> getNumList() {
		return numList;
	}

	public void setNumList(List<Integer> numList) {
		this.numList = numList;
	}

	public void setMakeNums(List<Integer> numList) {
		// Only the stored string changes here; numList keeps its old value unless setNumList is
		// also called.
		this.makeNums = StringUtil.formatList(numList, ",");
	}

	public Map<Integer, Long> getSectionBloods() {
		return sectionBloods;
	}

	public void setSectionBloods(Map<Integer, Long> sectionBloods) {
		this.sectionBloods = sectionBloods;
	}

	public long getBloodTotal() {
		return bloodTotal;
	}

	public void setBloodTotal(long bloodTotal) {
		this.bloodTotal = bloodTotal;
	}

	public void setBloods(Map<Integer, Long> sectionBloods) {
		// Both the stored string and the map are updated, with | between entries and , inside
		// each, as in the 1,100|2,133 form noted on bloods.
		this.bloods = StringUtil.formatMap(sectionBloods, "|", ",");
		this.sectionBloods = sectionBloods;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	@Override
	public Integer getKey() {
		// Returns null, so this item exposes no key through ISetItem.
		return null;
	}

	/**
	 * 由库中字符串解析区间列表和区间血量
	 */
	public void init() {
		// make_nums is split on commas, with the separator passed as the escaped pattern \\, .
		this.numList = StringUtil.parseListByInt(this.makeNums, "\\,");

		// For the documented form 1,100|2,133, this gives section 1 with blood 100 and section 2
		// with blood 133.
		this.sectionBloods = StringUtil.parseMapByIntLong(bloods, "|", ",");
	}
}
