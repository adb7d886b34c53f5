/*
 * Holds one player's boss challenge progress, one row per player id: the activity it belongs to,
 * today's and overall challenge counts, and the highest and summed damage as longs. init() has
 * nothing to derive, and reset() zeroes the progress so the row can be reused. The DAO zeroes
 * every row's daily count in bulk.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * 玩家迷踪幻境信息
 * 
 * @see GalaMartialBossActivity
 */
@DBTable("t_u_player_gala_martial_boss")
public class PlayerGalaMartialBoss {

	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 活动id */
	@DBColumn("activity_id")
	private int activityId;
	/** 今日挑战次数 */
	@DBColumn("today_num")
	private int todayNum;
	/** 总挑战次数 */
	@DBColumn("total_num")
	private int totalNum;
	/** 最高伤害 */
	@DBColumn("max_hurt")
	private long maxHurt;
	/** 累计伤害 */
	@DBColumn("total_hurt")
	private long totalHurt;
	/** 更新时间 */
	@DBColumn("update_time")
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

	public int getTodayNum() {
		return todayNum;
	}

	public void setTodayNum(int todayNum) {
		this.todayNum = todayNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public long getMaxHurt() {
		return maxHurt;
	}

	public void setMaxHurt(long maxHurt) {
		this.maxHurt = maxHurt;
	}

	public long getTotalHurt() {
		return totalHurt;
	}

	public void setTotalHurt(long totalHurt) {
		this.totalHurt = totalHurt;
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
	 * Clears the counts, the damage and the activity id.
	 */
	public void reset() {
		// playerId is not touched, so the row keeps its key and can still be updated in place.
		// updateTime is also left as it was, and activityId stays 0 until a caller sets it.
		this.activityId = 0;
		this.todayNum = 0;
		this.totalNum = 0;
		this.maxHurt = 0;
		this.totalHurt = 0;
	}
}
