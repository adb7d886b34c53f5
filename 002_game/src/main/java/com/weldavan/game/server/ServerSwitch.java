package com.weldavan.game.server;

import java.util.Date;

/**
 * A feature switch of this server, read as JSON from the platform server by ServerSwitchManager.
 * It is on while open is set and now lies in its time window; a null time leaves that side of
 * the window unbounded.
 */
public class ServerSwitch {

	/** 开关类型 */
	private int switchType;
	/** 是否开启 */
	private boolean open;
	/** 开始时间 */
	private Date beginTime;
	/** 结束时间 */
	private Date endTime;

	public int getSwitchType() {
		return switchType;
	}

	public void setSwitchType(int switchType) {
		this.switchType = switchType;
	}

	/**
	 * @return the stored flag alone, without the time window
	 */
	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return true when the flag is set, the begin time is reached and the end time is not
	 */
	public boolean isOpen(long now) {
		if (!open) {
			return false;
		}
		if (beginTime != null && now < beginTime.getTime()) {
			return false;
		}
		if (endTime != null && now >= endTime.getTime()) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder("[switchType=").append(switchType).append(", open=").append(open).append(", beginTime=")
				.append(beginTime).append(", endTime=").append(endTime).append("]").toString();
	}
}
