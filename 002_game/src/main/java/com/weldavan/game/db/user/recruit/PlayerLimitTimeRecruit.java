package com.weldavan.game.db.user.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One row per player, keyed by player_id. numRewards is the stored text form of numMap. init must
 * run after loading, or numMap stays null.
 */
@DBTable(value = "t_u_player_limit_time_recruit")
public class PlayerLimitTimeRecruit {

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/**
	 * 当前抽卡ID
	 */
	@DBColumn(value = "cur_role_id")
	private int curRoleId;
	/**
	 * 当前抽卡次数
	 */
	@DBColumn(value = "role_num")
	private int roleNum;
	/**
	 * 总抽卡次数
	 */
	@DBColumn(value = "total_num")
	private int totalNum;
	/**
	 * 抽取紫色次数
	 */
	@DBColumn(value = "purple_num")
	private int purpleNum;
	/**
	 * 紫色保底次数
	 */
	@DBColumn(value = "purple_count")
	private int purpleCount;
	/**
	 * 当前楼层次数
	 */
	@DBColumn(value = "floors_num")
	private int floorsNum;
	
	/**
	 * 次数奖励状态
	 */
	@DBColumn(value = "num_rewards")
	private String numRewards;
	/**
	 * 当日领取时间
	 */
	@DBColumn(value = "daily_reward_time")
	private Date dailyRewardTime;

	@DBColumn(value = "activity_id")
	private int activityId;
	
	@DBColumn(value = "first_recruit")
	private boolean firstRecruit;
	
	@DBColumn(value = "update_time")
	private Date updateTime;
	
	/** 奖励状态map */
	private Map<Integer, Integer> numMap;

	
	/**
	 * 当前抽卡ID.
	 * 
	 * @return the curRoleId
	 */
	public int getCurRoleId() {
		return curRoleId;
	}

	/**
	 * 当前抽卡ID.
	 * 
	 * @param curRoleId the curRoleId to set
	 */
	public void setCurRoleId(int curRoleId) {
		this.curRoleId = curRoleId;
	}

	/**
	 * 当前抽卡次数
	 * 
	 * @return the roleNum
	 */
	public int getRoleNum() {
		return roleNum;
	}

	/**
	 * 当前抽卡次数
	 * 
	 * @param roleNum
	 *            the roleNum to set
	 */
	public void setRoleNum(int roleNum) {
		this.roleNum = roleNum;
	}

	/**
	 * 总抽卡次数.
	 * 
	 * @return the totalNum
	 */
	public int getTotalNum() {
		return totalNum;
	}

	/**
	 * 总抽卡次数.
	 * 
	 * @param totalNum
	 *            the totalNum to set
	 */
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * 抽取紫色次数.
	 * 
	 * @return the purpleNum
	 */
	public int getPurpleNum() {
		return purpleNum;
	}

	/**
	 * 抽取紫色次数.
	 * 
	 * @param purpleNum
	 *            the purpleNum to set
	 */
	public void setPurpleNum(int purpleNum) {
		this.purpleNum = purpleNum;
	}

	/**
	 * 紫色保底次数.
	 * 
	 * @return the purpleCount
	 */
	public int getPurpleCount() {
		return purpleCount;
	}

	/**
	 * 紫色保底次数.
	 * 
	 * @param purpleCount
	 *            the purpleCount to set
	 */
	public void setPurpleCount(int purpleCount) {
		this.purpleCount = purpleCount;
	}

	/**
	 * 当前楼层次数.
	 * 
	 * @return the floorsNum
	 */
	public int getFloorsNum() {
		return floorsNum;
	}

	/**
	 * 当前楼层次数.
	 * 
	 * @param floorsNum
	 *            the floorsNum to set
	 */
	public void setFloorsNum(int floorsNum) {
		this.floorsNum = floorsNum;
	}

	/**
	 * 当日领取时间.
	 * 
	 * @return the dailyRewardTime
	 */
	public Date getDailyRewardTime() {
		return dailyRewardTime;
	}

	/**
	 * 当日领取时间.
	 * 
	 * @param dailyRewardTime
	 *            the dailyRewardTime to set
	 */
	public void setDailyRewardTime(Date dailyRewardTime) {
		this.dailyRewardTime = dailyRewardTime;
	}

	/**
	 * 次数奖励状态.
	 * 
	 * @return the numRewards
	 */
	public String getNumRewards() {
		return numRewards;
	}

	/**
	 * 次数奖励状态.
	 * 
	 * @param numRewards
	 *            the numRewards to set
	 */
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

	/**
	 * 奖励状态map.
	 * 
	 * @return the numMap
	 */
	public Map<Integer, Integer> getNumMap() {
		return numMap;
	}

	/**
	 * 奖励状态map.
	 * 
	 * @param numMap
	 *            the numMap to set
	 */
	public void setNumMap(Map<Integer, Integer> numMap) {
		this.numMap = numMap;

		// Rewrites the stored string on every map change. Edits that skip setNumMap leave
		// numRewards stale, and a stale value is what gets saved.
		this.numRewards = StringUtil.formatMap(numMap, "|", "_");
	}

	/**
	 * 获取次数奖励状态
	 * 
	 * @param num
	 * @return
	 */
	public int getNumStatus(int num) {
		// Requires init, setNumMap or reset to have run first, because only they set numMap. A
		// count with no entry reads as status 0.
		Integer status = numMap.get(num);
		return status == null ? 0 : status;
	}

	/**
	 * 更新次数奖励状态.
	 * 
	 * @param num
	 * @param status
	 */
	public void updateNumStatus(int num, int status) {
		// Changes the map in place, then goes through setNumMap so numRewards is re-serialized
		// from it.
		numMap.put(num, status);

		setNumMap(numMap);
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Entries are split on "|" and key from value on "_". Both are escaped because they are
		// passed as regex patterns. For example, {3=1, 10=2} is stored as "3_1|10_2".
		this.numMap = StringUtil.parseMapByInt(numRewards, "\\|", "\\_");
	}

	/**
	 * 重置
	 */
	public void reset() {
		// Clears all draw progress, the daily claim and the activity id. playerId, curRoleId and
		// updateTime are kept. numRewards is rewritten from a fresh empty map.
		this.setDailyRewardTime(null);
		this.setTotalNum(0);
		this.setFloorsNum(0);
		this.setPurpleNum(0);
		this.setPurpleCount(0);
		this.setRoleNum(0);
		this.setActivityId(0);
		this.setFirstRecruit(false);
		this.setNumMap(new HashMap<>());

	}

	/**
	 * 是否领取每日奖励
	 * 
	 * @return
	 */
	public boolean isReceiveDaily() {
		// Counts as claimed only if the last claim is at or after the current reset boundary. A
		// null time means the player never claimed, and a claim before the boundary belongs to an
		// earlier day.
		if (dailyRewardTime == null || dailyRewardTime.getTime() < ResetTimeUtil.getResetTime()) {
			return false;
		}

		return true;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public boolean isFirstRecruit() {
		return firstRecruit;
	}

	public void setFirstRecruit(boolean firstRecruit) {
		this.firstRecruit = firstRecruit;
	}

	
}
