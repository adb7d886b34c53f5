/*
 * Rank entry for boss damage that orders by its own hurt field rather than the inherited value,
 * with higher hurt first.
 */
package com.weldavan.remote.themerole;

import com.weldavan.game.base.BaseRankInfo;

import java.io.Serializable;
import java.util.Date;

public class ThemeRoleBossRankItem extends BaseRankInfo<Integer, Long> implements Serializable {

	private int activityId;
	private long hurt;
	private int recordId;
	@Override
	public Integer getKey() {
		return id;
	}
	@Override
	protected int compare(BaseRankInfo<Integer, Long> o) {
		return compareToByLong(o);
	}
	@Override
	protected int compareToByLong(BaseRankInfo<Integer, Long> o) {
		
		// Equal hurt falls back to update time, with the earlier one first; if either time is null
		// it returns -1, because the hurt check in that branch then fails. For example, hurt 800
		// against 600 gives -1, which puts this entry ahead.
		ThemeRoleBossRankItem obj = (ThemeRoleBossRankItem) o;
		Date updateTime1 = this.updateTime;
		
		if (obj.hurt == this.hurt) {
			Date updateTime2 = obj.getUpdateTime();
			if (updateTime2 == null || updateTime1 == null) {
				return obj.hurt > this.hurt ? 1 : -1;
			}
			if (obj.updateTime.getTime() == this.updateTime.getTime()) {
				return 0;
			}
			return obj.updateTime.getTime() > this.updateTime.getTime() ? -1 : 1;
		}
		return obj.hurt > this.hurt ? 1 : -1;
	}
	public int getActivityId() {
		return activityId;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public long getHurt() {
		return hurt;
	}
	public void setHurt(long hurt) {
		this.hurt = hurt;
	}
	public int getRecordId() {
		return recordId;
	}
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
}
