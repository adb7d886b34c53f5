/*
 * Leaderboard entry for a single role instance: it is keyed by instanceId rather than id, and it
 * carries roleId alongside.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

/**
 * 角色战力值排行榜数据对象
 *
 */
public class RolePowerRank extends BaseRankInfo<Long, Long> {
	private static final long serialVersionUID = 1L;

	private long instanceId;

	private int roleId;

	public RolePowerRank(int id, long instanceId, long value, int roleId, Date updateTime) {
		super(id, value, updateTime);
		this.instanceId = instanceId;
		this.roleId = roleId;
	}

	/**
	 * 比较方法：战力高者在前，战力相同时更新时间早者在前
	 */
	protected int compare(BaseRankInfo<Long, Long> o) {
		// Example: both at 500 power, with this updated at t=10 and o at t=20, gives -1, so this
		// sorts first; 600 against o's 500 also gives -1.
		if (o.getValue().longValue() == value.longValue()) {
			if (o.getUpdateTime().getTime() == updateTime.getTime()) {
				return 0;
			} else {

				return o.getUpdateTime().getTime() > updateTime.getTime() ? -1 : 1;
			}
		} else {

			return o.getValue().longValue() > value.longValue() ? 1 : -1;
		}
	}

	@Override
	public Long getKey() {
		return instanceId;
	}

	public int getRoleId() {
		return roleId;
	}
}
