/*
 * Per-player record of the beasts invasion: activity id, total damage, the beast level claimed and
 * the damage rewards claimed. init parses the rewards column into rewardList. It must run after
 * loading or creation and before hasReward or addRewardId, because both use the list directly and
 * a null list throws. addRewardId keeps the column in step with the list, and tempProgress lives
 * only in memory.
 */
package com.weldavan.game.db.user.activity.gala.beasts;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 玩家怪兽入侵信息
 * 
 * @see GalaBeastsActivity
 */
@DBTable("t_u_player_gala_beasts")
public class PlayerGalaBeasts {

	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 活动id */
	@DBColumn("activity_id")
	private int activityId;
	/** 累计伤害 */
	@DBColumn("hurt")
	private long hurt;
	/** 已领取的怪兽等级 */
	@DBColumn("beasts_id")
	private int beastsId;
	/** 已领取的伤害奖励 id| */
	@DBColumn("rewards")
	private String rewards;
	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;

	/** 已领取的伤害奖励 */
	private List<Integer> rewardList;
	/** 已推送给玩家的全服进度, not stored */
	private int tempProgress;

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

	public long getHurt() {
		return hurt;
	}

	public void setHurt(long hurt) {
		this.hurt = hurt;
	}

	public int getBeastsId() {
		return beastsId;
	}

	public void setBeastsId(int beastsId) {
		this.beastsId = beastsId;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public List<Integer> getRewardList() {
		return rewardList;
	}

	public boolean hasReward(int id) {
		// The int is boxed and matched by value against the stored Integers.
		return rewardList.contains(id);
	}

	/**
	 * Also rewrites rewards, so the stored column follows the list.
	 */
	public void addRewardId(int id) {
		// The list is not checked for duplicates, so adding 3 to [3] stores it twice. The column
		// is rewritten whole each time: [1, 4] plus 7 gives 1|4|7.
		rewardList.add(id);
		rewards = StringUtil.formatList(rewardList, "|");
	}

	public int getTempProgress() {
		return tempProgress;
	}

	public void setTempProgress(int tempProgress) {
		this.tempProgress = tempProgress;
	}

	public void init() {
		// The separator is escaped here but plain in addRewardId, so the two change together.
		this.rewardList = StringUtil.parseListByInt(rewards, "\\|");
	}

	/**
	 * Clears the damage, the claims and the activity id.
	 */
	public void reset() {
		// Clears every stored column except playerId and updateTime, plus tempProgress, so the
		// next activity starts from zero. init then rebuilds an empty list from the cleared text.
		this.activityId = 0;
		this.hurt = 0;
		this.beastsId = 0;
		this.rewards = "";
		this.tempProgress = 0;
		init();
	}
}
