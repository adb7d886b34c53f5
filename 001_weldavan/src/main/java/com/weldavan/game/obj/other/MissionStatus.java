/*
 * Holds a mission's progress count and byte status as two separate mutable values; neither setter
 * checks or changes the other.
 */
package com.weldavan.game.obj.other;

/**
 * 任务进度与状态.
 */
public class MissionStatus {

	/** 进度 */
	private int progress;
	/** 状态 */
	private byte status;

	public MissionStatus(int progress, byte status) {
		this.progress = progress;
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public byte getStatus() {
		return status;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

}
