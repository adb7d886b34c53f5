/*
 * A ranking entry for one role instance, keyed by instance id and valued by a quality byte, with
 * power kept as a tie-breaker. Entries sort by higher quality, then higher power, then earlier
 * update time.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class RoleQualityRank extends BaseRankInfo<Long,Byte>{

	private static final long serialVersionUID = 1L;

	// 角色实例id
	private long instanceId;
	
	/** 特殊排序处理 */
	private long power;

	public RoleQualityRank(int playerId, long instanceId, byte quality, long power, Date updateTime) {
		super(playerId, quality, updateTime);
		this.instanceId = instanceId;
		this.power = power;
	}

	@Override
	protected int compare(BaseRankInfo<Long,Byte> o) {
		if (o.getValue().byteValue() == this.value.byteValue()) {
			// 战力大的在前面
			if (this.power != ((RoleQualityRank) o).getPower()) {
				return ((RoleQualityRank) o).getPower() > this.power ? 1 : -1;
			}
			
			// 时间越早,排名越靠前
			if (o.getUpdateTime().getTime() == this.updateTime.getTime()) {
				return 0;
			}
			
			return o.getUpdateTime().getTime() > this.updateTime.getTime() ? -1 : 1;
		}

		// 值越大,排名越靠前
		return o.getValue() > this.value ? 1 : -1;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	@Override
	public Long getKey() {
		return instanceId;
	}

}
