/*
 * Holds one player's pray progress, one row per player id: prays granted, prays used, when the
 * last pray was granted, and the reward ids already drawn. Those ids are stored in the ids column
 * as a |-joined string and used through idSet. init() rebuilds idSet from ids, and setIdSet
 * rewrites ids from the set. reset() clears both and re-runs init so they agree.
 */
package com.weldavan.game.db.user.activity.pray;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Set;

/**
 * 玩家祈福信息
 * 
 * @see PrayActivity
 */
@DBTable("t_u_player_pray")
public class PlayerPray {

	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 活动id */
	@DBColumn("activity_id")
	private int activityId;
	/** 获得的祈福次数 */
	@DBColumn("total_pray_time")
	private int totalPrayTime;
	/** 已祈福次数 */
	@DBColumn("already_pray_time")
	private int alreadyPrayTime;
	/** 已抽到的奖励 id| */
	@DBColumn("ids")
	private String ids;
	/** 最后一次获得祈福次数的时间 */
	@DBColumn("last_add_time")
	private Date lastAddTime;
	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;

	/** 已抽到的奖励 */
	private Set<Integer> idSet;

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

	public int getTotalPrayTime() {
		return totalPrayTime;
	}

	public void setTotalPrayTime(int totalPrayTime) {
		this.totalPrayTime = totalPrayTime;
	}

	public int getAlreadyPrayTime() {
		return alreadyPrayTime;
	}

	public void setAlreadyPrayTime(int alreadyPrayTime) {
		this.alreadyPrayTime = alreadyPrayTime;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public Date getLastAddTime() {
		return lastAddTime;
	}

	public void setLastAddTime(Date lastAddTime) {
		this.lastAddTime = lastAddTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Changing the returned set in place leaves ids as it was; pass the set to setIdSet so the
	 * stored column is rewritten.
	 */
	public Set<Integer> getIdSet() {
		return idSet;
	}

	/**
	 * Also rewrites ids, so the stored column follows the set.
	 */
	public void setIdSet(Set<Integer> idSet) {
		this.idSet = idSet;
		this.ids = StringUtil.formatSet(idSet, "|");
	}

	/** 剩余祈福次数 */
	public int canPrayTime() {
		// Clamped at zero: granted 5 and used 2 gives 3, while granted 2 and used 5 gives 0, not
		// -3.
		return Math.max(0, totalPrayTime - alreadyPrayTime);
	}

	public void init() {
		this.idSet = StringUtil.parseSetByInt(ids, "\\|");
	}

	/**
	 * Starts over for another activity: no pray left, none made, nothing drawn.
	 */
	public void reset() {
		this.totalPrayTime = 0;
		this.alreadyPrayTime = 0;
		this.lastAddTime = null;
		this.ids = "";
		init();
	}
}
