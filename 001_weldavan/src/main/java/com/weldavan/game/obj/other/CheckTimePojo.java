/*
 * Mutable pair of an end time and an outTime value kept together; the code applies no units or
 * checks to either.
 */
package com.weldavan.game.obj.other;

public class CheckTimePojo {
	
	private long endTime;
	private int outTime;
	
	public CheckTimePojo(long endTime, int outTime) {
		this.endTime = endTime;
		this.outTime = outTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getOutTime() {
		return outTime;
	}

	public void setOutTime(int outTime) {
		this.outTime = outTime;
	}
	
}
