/*
 * Holds one entry of a group's weekly score ranking, mapped field by field onto a database row
 * through DBColumn. Group id, week and rank together form the row key, and the guild id, score and
 * update time are stored against it. SiegeScoreProvider.init hands every stored row to
 * SiegeRankProvider.initSeasonScoreRanks, which builds the season's score rankings from them.
 */
package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;

import java.util.Date;

/**
 * 军团攻坚战 : 每周积分排行
 * One stored row per group, week and rank.
 */
public class SiegeScore {

	/** 组ID */
	@DBColumn(value = "group_id", isKey = true)
	private int groupId;
	/** 周 */
	@DBColumn(value = "week", isKey = true)
	private int week;
	/** 排名 */
	@DBColumn(value = "rank", isKey = true)
	private int rank;
	/** 积分 */
	@DBColumn(value = "score")
	private int score;
	/** 军团ID */
	@DBColumn(value = "guild_id")
	private int guildId;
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

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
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
