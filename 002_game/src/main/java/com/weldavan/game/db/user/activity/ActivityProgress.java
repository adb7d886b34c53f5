/*
 * Holds one player's progress row for one activity: a counter, the claimed awards and extra data
 * as raw strings, and the last update time. The table key spans player_id and activity_id, but
 * getKey returns activityId alone. Within one player's collection, each activity therefore appears
 * once.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * 玩家活动进度, one row per player and activity; keyed by activityId within the player's set.
 */
@DBTable("t_u_activity_progress")
public class ActivityProgress implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 活动ID */
	@DBColumn(value = "activity_id", isKey = true)
	private int activityId;
	/** 进度 */
	@DBColumn(value = "progress")
	private int progress;
	/** 已领取 */
	@DBColumn(value = "awards")
	private String awards;
	/** 扩展 */
	@DBColumn(value = "extra")
	private String extra;
	/** 最后更新时间 */
	@DBColumn(value = "last_update")
	private Date lastUpdate;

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

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * Returns activityId alone, since a player's set already fixes playerId, so two rows with the
	 * same activity id would clash.
	 */
	@Override
	public Integer getKey() {
		return activityId;
	}

	/**
	 * Nothing is parsed here; awards and extra stay raw strings.
	 */
	@Override
	public void init() {
	}
}
