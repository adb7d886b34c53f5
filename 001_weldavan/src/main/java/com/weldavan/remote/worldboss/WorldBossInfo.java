package com.weldavan.remote.worldboss;

import com.weldavan.game.base.BaseRankInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * 世界BOSS排行榜
 * 
 */
public class WorldBossInfo extends BaseRankInfo<Integer, Integer> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**伤害*/
	private long hurt;

	/**战报ID*/
	private int reportId;

	public WorldBossInfo() {
	}

	/**
	 * 构造函数
	 * @param playerId 玩家ID
	 * @param grade 段位
	 * @param updateTime 更新时间
	 * @param hurt 伤害
	 */
	public WorldBossInfo(int playerId, int grade, Date updateTime, long hurt) {
		super(playerId, grade, updateTime);
		// reportId stays 0 with this constructor.
		this.hurt = hurt;
	}

	/**
	 * 构造函数 
	 * @param playerId 玩家ID
	 * @param updateTime 更新时间
	 * @param grade 段位
	 * @param hurt 伤害
	 * @param reportId 战报ID
	 */
	public WorldBossInfo(int playerId, Date updateTime, int grade, long hurt, int reportId) {
		// updateTime comes before grade here, unlike the other constructor.
		super(playerId, grade, updateTime);
		this.reportId = reportId;
		this.hurt = hurt;
	}

	/**
	 * 构造函数 
	 * @param playerId 玩家ID
	 * @param grade 段位
	 */
	public WorldBossInfo(int playerId, int grade) {
		super(playerId, grade, new Date());
	}

	/**
	 * @return the hurt
	 */
	public long getHurt() {
		return hurt;
	}

	/**
	 * @param hurt the hurt to set
	 */
	public void setHurt(long hurt) {
		this.hurt = hurt;
	}

	/**
	 * @return the reportId
	 */
	public int getReportId() {
		return reportId;
	}

	/**
	 * @param reportId
	 *            the reportId to set
	 */
	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	@Override
	public Integer getKey() {
		return id;
	}

	@Override
	protected int compare(BaseRankInfo<Integer, Integer> other) {
		// Uses comparisons rather than subtraction, so large hurt values cannot overflow the
		// result.
		return compareToByLong(other);
	}

	@Override
	protected int compareToByLong(BaseRankInfo<Integer, Integer> o) {
		// Higher hurt sorts first, and equal hurt puts the earlier updateTime first. Example: this
		// 5000, other 7000 gives 1, so this sorts after.
		WorldBossInfo obj = (WorldBossInfo) o;
		if (obj.hurt == hurt) {
			if (obj.updateTime.getTime() == updateTime.getTime()) {
				return 0;
			}
			return obj.updateTime.getTime() > updateTime.getTime() ? -1 : 1;
		} else {
			return obj.hurt > hurt ? 1 : -1;
		}
	}
}
