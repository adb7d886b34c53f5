package com.weldavan.game.obj.other;

/**
 * 任务进度与状态.
 */
public class MissionStatus {

	/** 进度 */
	private final int progress;
	/** 状态 */
	private final byte status;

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

}
