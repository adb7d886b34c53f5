package com.weldavan.game.relic.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.relic.rank.RelicGuildRank;

import java.util.Date;

/**
 * 军魂遗迹军团
 * score and scoreTime rank the guild within its group; praise counts the praises it received.
 */
public class RelicGuild {

	/** 军团ID */
	@DBColumn(value = "guild_id", isKey = true)
	private int guildId;
	/** 军团区服 */
	@DBColumn(value = "group_id")
	private int groupId;
	/** 占领积分 */
	@DBColumn(value = "score")
	private int score;
	/** 积分刷新时间 */
	@DBColumn(value = "score_time")
	private Date scoreTime;
	/** 被赞美次数 */
	@DBColumn(value = "praise")
	private int praise;

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public Date getScoreTime() {
		return scoreTime;
	}

	public void setScoreTime(Date scoreTime) {
		this.scoreTime = scoreTime;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	/**
	 * scoreTime is passed as the same Date reference, as RelicUser.toRank does.
	 */
	public RelicGuildRank toRank() {
		return new RelicGuildRank(guildId, score, scoreTime);
	}

}
