package com.weldavan.game.user;

import java.util.Date;

/**
 * A ban or a gag of an account, as the platform server answers it (the sign-in check of
 * SDKClientManager, and /account/gag_get.do). It holds while enabled; a gag ends at endTime.
 */
public class BanInfo {

	/** 是否生效 */
	private boolean enabled;
	/** 结束时间 */
	private Date endTime;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	@Override
	public String toString() {
		return new StringBuilder("BanInfo [enabled=").append(enabled).append(", endTime=").append(endTime).append("]").toString();
	}
}
