/*
 * Holds one entry of a group's weekly kill ranking, mapped field by field onto a database row
 * through DBColumn. Group id, week and rank together form the row key, so changing any of them
 * through the setters points the object at a different row. The player id, kill count and update
 * time are the values stored against that key. SiegeRankProvider.initSeasonBeatRanks builds the
 * season's beat rankings from lists of these rows.
 */
package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;

import java.util.Date;

/**
 * 军团攻坚战 : 每周击杀排行
 * One stored row per group, week and rank.
 */
public class SiegeBeat {

	/** 组ID */
	@DBColumn(value = "group_id", isKey = true)
	private int groupId;
	/** 周 */
	@DBColumn(value = "week", isKey = true)
	private int week;
	/** 排名 */
	@DBColumn(value = "rank", isKey = true)
	private int rank;
	/** 击杀数 */
	@DBColumn(value = "win_num")
	private int winNum;
	/** 玩家ID */
	@DBColumn(value = "player_id")
	private int playerId;
	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getWinNum() {
		return winNum;
	}

	public void setWinNum(int winNum) {
		this.winNum = winNum;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * Null until a caller sets it; nothing in this class fills it in.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
