/*
 * Stores one player's progress in a limit-time recruit activity as a row of
 * t_u_player_limit_time_recruit_new. It holds counters, the current role, the activity id, a
 * first-recruit flag and the daily reward time. Reward claims per total draw count live in numMap,
 * which has no column of its own and is serialized into numRewards. init() rebuilds numMap from
 * that string. setNumMap is the path that keeps the map and the string in step, so every change to
 * the map must pass through it.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@DBTable(value = "t_u_player_limit_time_recruit_new")
public class PlayerLimitTimeRecruitNew {
	/** 玩家Id **/
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 当前角色id **/
	@DBColumn(value = "cur_role_id")
	private int curRoleId;
	/** 当前角色个数 **/
	@DBColumn(value = "role_num")
	private int roleNum;
	/** 累计次数 **/
	@DBColumn(value = "total_num")
	private int totalNum;
	/** 紫色 次数 **/
	@DBColumn(value = "purple_num")
	private int purpleNum;
	/** 紫色 累计次数 **/
	@DBColumn(value = "purple_count")
	private int purpleCount;
	/** 层数 **/
	@DBColumn(value = "floors_num")
	private int floorsNum;
	/** 累计次数抽奖 **/
	@DBColumn(value = "num_rewards")
	private String numRewards;
	/** 每日奖励 时间 **/
	@DBColumn(value = "daily_reward_time")
	private Date dailyRewardTime;
	@DBColumn(value = "activity_id")
	private int activityId;
	/** 首抽角色 **/
	@DBColumn(value = "first_recruit")
	private boolean firstRecruit;
	/** 更新时间 **/
	@DBColumn(value = "update_time")
	private Date updateTime;

	/** 累计次数抽奖，key=次数 **/
	private Map<Integer, Integer> numMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getCurRoleId() {
		return curRoleId;
	}

	public void setCurRoleId(int curRoleId) {
		this.curRoleId = curRoleId;
	}

	public int getRoleNum() {
		return roleNum;
	}

	public void setRoleNum(int roleNum) {
		this.roleNum = roleNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getPurpleNum() {
		return purpleNum;
	}

	public void setPurpleNum(int purpleNum) {
		this.purpleNum = purpleNum;
	}

	public int getPurpleCount() {
		return purpleCount;
	}

	public void setPurpleCount(int purpleCount) {
		this.purpleCount = purpleCount;
	}

	public int getFloorsNum() {
		return floorsNum;
	}

	public void setFloorsNum(int floorsNum) {
		this.floorsNum = floorsNum;
	}

	public Date getDailyRewardTime() {
		return dailyRewardTime;
	}

	public void setDailyRewardTime(Date dailyRewardTime) {
		this.dailyRewardTime = dailyRewardTime;
	}

	public String getNumRewards() {
		return numRewards;
	}

	public void setNumRewards(String numRewards) {
		this.numRewards = numRewards;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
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

	public void setNumMap(Map<Integer, Integer> numMap) {
		this.numMap = numMap;
		// Re-serializing on every set keeps the numRewards column in step with the map before the
		// next database write.
		this.numRewards = StringUtil.formatMap(numMap, "|", "_");
	}

	/**
	 * 获取状态
	 * 
	 * @param num
	 */
	public int getNumStatus(int num) {
		Integer status = this.numMap.get(num);
		// A draw count with no entry reads as status 0; for example, with only key 10 present,
		// getNumStatus(30) returns 0.
		return status == null ? 0 : status;
	}

	/**
	 * 更新状态
	 * 
	 * @param num
	 * @param status
	 */
	public void updateNumStatus(int num, int status) {
		this.numMap.put(num, status);
		// The map was changed in place, so setNumMap is called again only to rebuild numRewards
		// from it.
		setNumMap(numMap);
	}

	public void init() {
		// The same two separators that formatMap writes are given here as escaped regexes, so the
		// stored string parses back into the same map.
		this.numMap = StringUtil.parseMapByInt(numRewards, "\\|", "\\_");
	}

	/**
	 * This zeroes the activity state and empties the claims map, but it leaves playerId and
	 * curRoleId unchanged.
	 */
	public void reset() {
		this.setDailyRewardTime(null);
		this.setTotalNum(0);
		this.setFloorsNum(0);
		this.setPurpleNum(0);
		this.setPurpleCount(0);
		this.setRoleNum(0);
		this.setActivityId(0);
		this.setFirstRecruit(false);
		setNumMap(new HashMap<>());
	}

	/**
	 * 是否已领取每日奖励
	 * 
	 * @return
	 */
	public boolean isReceiveDaily() {

		// The claim counts for today only if its time is at or after the current reset time from
		// ResetTimeUtil; a null time always reads as not claimed.
		if (this.dailyRewardTime != null && this.dailyRewardTime.getTime() >= ResetTimeUtil.getResetTime()) {
			return true;
		}
		return false;
	}

	public boolean isFirstRecruit() {
		return firstRecruit;
	}

	public void setFirstRecruit(boolean firstRecruit) {
		this.firstRecruit = firstRecruit;
	}

}
