/*
 * Ranking entry whose value is a role quality byte. It carries the power of that role as a second
 * sort key and stores it as value1 in the OpenRank record.
 */
package com.weldavan.game.user.openranks;

import com.weldavan.game.base.BaseRankInfo;
import com.weldavan.game.db.user.openrank.OpenRank;

import java.util.Date;

/**
 * 武将最高品质阶排行
 */
public class RoleQualityOpenRank extends AbstractOpenRank<Integer, Byte> {
	
	private static final long serialVersionUID = 1L;
	
	//最高品质武将的战力
	private int power;

	public RoleQualityOpenRank(int playerId, byte quality, int power, Date updateTime) {
		super(playerId, quality, updateTime);
		this.power = power;
	}

	protected int compare(BaseRankInfo<Integer, Byte> o) {
		// Ties on quality go to higher power, then to the earlier update. With both at quality 5,
		// the other at power 1200 against this at 900 returns 1, placing the other first. The cast
		// requires the other entry to be a RoleQualityOpenRank.
		if(o.getValue().longValue() == this.value.longValue()) {
			//品质阶相同时，最高品质阶武将的战力越高，排名越高
			if(this.power != ((RoleQualityOpenRank)o).getPower()) {
				return ((RoleQualityOpenRank)o).getPower() > this.power ? 1 : -1;
			} 
			
			if(o.getUpdateTime().getTime() == this.updateTime.getTime()) {
				return 0;
			}
			
			return o.getUpdateTime().getTime() > this.updateTime.getTime() ? -1 : 1;
		}
		return o.getValue().longValue() > this.value.longValue() ? 1 : -1;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	@Override
	public Integer getKey() {
		return id;
	}
	
	@Override
	public OpenRank toOpenRank(int type) {
		OpenRank data = super.toOpenRank(type);
		// The parent fills id, type, value and ranking; only the power is added here.
		data.setValue1(power);
		return data;
	}
}
