package com.weldavan.remote.topfight;

import com.weldavan.game.base.BaseRankInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * 天梯赛
 * 
 */
public class LadderInfo extends BaseRankInfo<Integer, Integer> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**玩家ID*/
	private int playerId;

	/**段位*/
	private int grade;

	/**角色ID*/
	private int roleId;

	/**分数*/
	private int score;

	/**旧排名*/
	private int oldRank;

	/**公会*/
	private String guildName;

	public LadderInfo() {
	}

	/**
	 * 构造函数
	 * @param playerId 玩家ID
	 * @param grade 段位
	 * @param updateTime 更新时间
	 * @param roleId 角色ID
	 * @param score 分数
	 */
	public LadderInfo(int playerId, int grade, Date updateTime, int roleId, int score) {
		// The base object receives playerId and grade, and this class keeps its own copies in
		// playerId and grade.
		super(playerId, grade, updateTime);
		this.grade = grade;
		this.playerId = playerId;
		this.roleId = roleId;
		this.score = score;
	}

	/**
	 * 构造函数
	 * @param playerId 玩家ID
	 * @param grade 段位
	 * @param updateTime 更新时间
	 * @param roleId 角色ID
	 * @param score 分数
	 * @param ranking 排名
	 */
	public LadderInfo(int playerId, int grade, Date updateTime, int roleId, int score, int ranking) {
		super(playerId, grade, updateTime);
		this.grade = grade;
		this.playerId = playerId;
		this.roleId = roleId;
		this.score = score;
		// ranking is inherited. Only this constructor sets it, and copy relies on that.
		this.ranking = ranking;
	}

	/**
	 * 构造函数 
	 * @param playerId 玩家ID
	 * @param grade 段位
	 */
	public LadderInfo(int playerId, int grade) {
		// Only the base fields are filled. The fields declared in this class, including grade,
		// stay 0 and guildName stays null.
		super(playerId, grade, new Date());
	}

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @return the grade
	 */
	public int getGrade() {
		return grade;
	}

	/**
	 * @param playerId
	 *            the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @param grade
	 *            the grade to set
	 */
	public void setGrade(int grade) {
		this.grade = grade;
	}

	/**
	 * @return the roleId
	 */
	public int getRoleId() {
		return roleId;
	}

	/**
	 * @param roleId
	 *            the roleId to set
	 */
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @return the oldRank
	 */
	public int getOldRank() {
		return oldRank;
	}

	/**
	 * @param oldRank
	 *            the oldRank to set
	 */
	public void setOldRank(int oldRank) {
		this.oldRank = oldRank;
	}

	/**
	 * @return the guildName
	 */
	public String getGuildName() {
		return guildName;
	}

	/**
	 * @param guildName
	 *            the guildName to set
	 */
	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	@Override
	public Integer getKey() {
		return id;
	}

	/**
	 * Higher score sorts first, and equal scores put the earlier updateTime first. Example: this
	 * score 80, other 100 gives 20, so this sorts after the other.
	 */
	@Override
	protected int compare(BaseRankInfo<Integer, Integer> o) {
		LadderInfo obj = (LadderInfo) o;
		if (obj.score == score) {
			if (o.getUpdateTime().getTime() == updateTime.getTime()) {
				return 0;
			}
			return o.getUpdateTime().getTime() > updateTime.getTime() ? -1 : 1;
		} else {
			return obj.score - score;
		}
	}

	/**
	 * @return 复制当前对象
	 */
	public LadderInfo copy() {
		// oldRank and guildName are not carried into the copy.
		return new LadderInfo(playerId, grade, updateTime, roleId, score, ranking);
	}
}
