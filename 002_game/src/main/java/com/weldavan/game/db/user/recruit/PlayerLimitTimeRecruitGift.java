/*
 * Holds one player's reward-claim state for a limited-time recruit activity, as a row of
 * t_u_player_limit_time_recruit_gift. Count rewards and daily rewards are kept both as stored
 * strings (nums, dailyGifts) and as integer maps used in logic. setNumMap and setDailyGiftMap
 * store a map and re-serialise its string, while init() parses both strings into maps. The maps
 * start null, so init() must run after a row is loaded and before getNumStatus or the map getters
 * are used.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * 玩家限时招募激励
 * 
 */
@DBTable(value = "t_u_player_limit_time_recruit_gift")
public class PlayerLimitTimeRecruitGift {

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "activity_id")
	private int activityId;
	/** 次数奖励领取状态 */
	@DBColumn(value = "nums")
	private String nums;
	/** 每日奖励领取状态 */
	@DBColumn(value = "daily_gifts")
	private String dailyGifts;
	@DBColumn(value = "update_time")
	private Date updateTime;
	
	/** 奖励领取状态map */
	private Map<Integer, Integer> numMap;
	/** 每日奖励领取状态map */
	private Map<Integer, Integer> dailyGiftMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	
	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Map<Integer, Integer> getNumMap() {
		return numMap;
	}

	/**
	 * Edits made straight to the map returned by getNumMap reach nums only when the map is passed
	 * back in here.
	 */
	public void setNumMap(Map<Integer, Integer> numMap) {
		this.numMap = numMap;

		this.nums = StringUtil.formatMap(numMap, "|", "_");
	}

	/**
	 * 获取次数奖励状态
	 * 
	 * @param num
	 * @return
	 */
	public int getNumStatus(int num) {
		// A count with no entry in the map reads as status 0.
		Integer status = numMap.get(num);
		return status == null ? 0 : status;
	}
	
	public String getDailyGifts() {
		return dailyGifts;
	}

	public void setDailyGifts(String dailyGifts) {
		this.dailyGifts = dailyGifts;
	}

	public Map<Integer, Integer> getDailyGiftMap() {
		return dailyGiftMap;
	}

	public void setDailyGiftMap(Map<Integer, Integer> dailyGiftMap) {
		this.dailyGiftMap = dailyGiftMap;

		this.dailyGifts = StringUtil.formatMap(dailyGiftMap, "|", "_");
	}
	
	public void init() {
		numMap = StringUtil.parseMapByInt(nums, "\\|", "\\_");
		dailyGiftMap = StringUtil.parseMapByInt(dailyGifts, "\\|", "\\_");
	}
	
	/**
	 * playerId and updateTime are kept; init() then rebuilds both maps from the emptied strings.
	 */
	public void reset() {
		this.nums = "";
		this.dailyGifts = "";
		activityId = 0;
		init();
	}

}
