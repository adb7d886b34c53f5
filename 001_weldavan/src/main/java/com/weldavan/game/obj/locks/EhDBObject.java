/*
 * Holds one cached database value together with an expiry time, which setData pushes to 90 seconds
 * after the call. isTimeout compares the expiry with a supplied time for cache sweeps, and isUse
 * compares it with the current clock.
 */
package com.weldavan.game.obj.locks;

/**
 * 单个DB对象，无论那个类型都包装在一起
 * 
 * @param <T>
 */
public class EhDBObject<T> {
	/** 保留时间，默认是1分半 */
	private static final long time = 90000L;

	/** 超时时间，设置数据的时候会更新超时时间 */
	private long endTime;

	/** DB对象 */
	private T data;

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * 是否已经超时了
	 * 
	 * @param now
	 * @return
	 */
	public boolean isTimeout(long now) {
		// A fresh object has endTime 0, so it counts as timed out until setData runs.
		if (this.endTime <= now) {
			return true;
		} else {
			return false;
		}
	}

	public T getData() {
		return this.data;
	}

	public void setData(T data) {
		this.data = data;

		this.endTime = System.currentTimeMillis() + EhDBObject.time;
	}

	/**
	 * 当前是否仍在有效期内
	 * 
	 * @return
	 */
	public boolean isUse() {
		if (endTime > System.currentTimeMillis()) {
			return true;
		}

		return false;
	}
}
