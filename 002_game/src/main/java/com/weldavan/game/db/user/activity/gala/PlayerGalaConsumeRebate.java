package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * 玩家聚合庆典消费返利
 */
@DBTable("t_u_player_gala_consume_rebate")
public class PlayerGalaConsumeRebate {

	/** 玩家编号 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 聚合庆典活动id */
	@DBColumn(value = "activity_id")
	private int activityId;
	/** 活动期间消费 */
	@DBColumn(value = "consume")
	private int consume;

	@DBColumn(value = "update_time")
	private Date updateTime;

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

	public int getConsume() {
		return consume;
	}

	public void setConsume(int consume) {
		this.consume = consume;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Every column is a plain value, so there is nothing to parse.
	 */
	public void init() {
	}

	/**
	 * Clears the consume and the activity id.
	 */
	public void reset() {
		this.consume = 0;
		this.activityId = 0;
	}
}
