/*
 * Holds one time-limited gift record for a player, stored with player id, gift type and trigger id
 * as the composite database key. Several columns are delimited strings: init parses them into
 * lists and a nested map, and the list and map setters write the string column back so that the
 * next insert or update persists it. init must run after the string columns are set, or the parsed
 * fields stay null.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@DBTable(value = "t_u_player_time_limit_gift")
public class PlayerTimeLimitGift implements ISetItem<Integer>{
	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "gift_type", isKey = true)
	private int giftType;	//礼包类型
	@DBColumn(value = "trigger_id", isKey = true)
	private int triggerId;	//trigger
	@DBColumn(value = "gift_id")
	private String giftId;	//礼包id
	@DBColumn(value = "trigger_type")
	private int triggerType; //trigger
	@DBColumn(value = "good_index")
	private String goodIndex;
	@DBColumn(value = "update_time")
	private Date updateTime;
	@DBColumn(value = "end_time")
	private Date endTime;
	@DBColumn(value = "gifts")
	private String gifts;	//信息
	
	/**
	 * Parsed from giftId with ',' as the separator.
	 */
	private List<Integer> giftIds;
	/**
	 * Starts out holding the same ids as giftIds but as a separate list, so changing one list does
	 * not change the other.
	 */
	private List<Integer> stateIds;
	/**
	 * Parsed from gifts with '_' as the separator.
	 */
	private List<Integer> giftList;
	/**
	 * Parsed from goodIndex, using '|' and '_' as the two separators.
	 */
	private Map<Integer, Map<Integer, Integer>> goodIndexs;
	
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getTriggerId() {
		return triggerId;
	}

	public void setTriggerId(int triggerId) {
		this.triggerId = triggerId;
	}
	
	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public List<Integer> getGiftIds() {
		return giftIds;
	}

	public void setGiftIds(List<Integer> giftIds) {
		this.giftIds = giftIds;
		// stateIds is reset to a fresh copy of the new ids. The giftId string is not rewritten
		// here; setGiftId(List) does that.
		this.stateIds = new ArrayList<>(giftIds);
	}

	public void setGiftId(List<Integer> giftIds) {
		// The list overload rebuilds the giftId column text by joining the ids with ','. It leaves
		// giftIds and stateIds unchanged.
		this.giftId = StringUtil.formatList(giftIds, ",");
	}
	
	public List<Integer> getStateIds() {
		return stateIds;
	}

	public void setStateIds(List<Integer> stateIds) {
		this.stateIds = stateIds;
	}
	
	public int getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(int triggerType) {
		this.triggerType = triggerType;
	}
	
	public String getGoodIndex() {
		return goodIndex;
	}
	
	public void setGoodIndex(String goodIndex) {
		this.goodIndex = goodIndex;
	}
	
	public Map<Integer, Map<Integer, Integer>> getGoodIndexs() {
		return goodIndexs;
	}

	public void setGoodIndexs(Map<Integer, Map<Integer, Integer>> goodIndexs) {
		this.goodIndexs = goodIndexs;
	}

	public void setGoodIndex(Map<Integer, Map<Integer, Integer>> goodIndexs) {
		// Rebuilds the goodIndex column text from the map using '|' and '_'. The goodIndexs field
		// itself is not updated.
		this.goodIndex = StringUtil.parseStringByIntArray(goodIndexs, "|", "_");
	}

	@Override
	public Integer getKey() {
		// The set key is giftType alone; triggerId is part of the database key but not of this
		// one.
		return this.giftType;
	}
	
	public void init() {
		// The parse calls take regex-escaped separators, while the format calls take the plain
		// separator.
		this.giftIds = StringUtil.parseListByInt(this.giftId, "\\,");
		// giftId is parsed a second time instead of sharing giftIds, which gives stateIds its own
		// list.
		this.stateIds = StringUtil.parseListByInt(this.giftId, "\\,");
		this.giftList = StringUtil.parseListByInt(this.gifts, "\\_");
		this.goodIndexs = StringUtil.parseMapsByIntArray(this.goodIndex, "\\|", "\\_");
	}

	public String getGifts() {
		return gifts;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	public List<Integer> getGiftList() {
		return giftList;
	}

	public void setGiftList(List<Integer> giftList) {
		this.giftList = giftList;
		// Unlike setGiftIds, this keeps the parsed list and its string column in step in one call.
		this.gifts = StringUtil.formatList(giftList, "_");
	}
	
}
