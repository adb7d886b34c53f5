/*
 * Plain holder for one player's state on one grid mission. PlayerBoxActivity writes each one as
 * missionId_progress_status, joins them with pipes, and parses them back.
 */
package com.weldavan.game.db.user.activity.box;

/**
 * 玩家宝箱任务状态: status 0 in progress, 1 completed, 2 rewarded.
 */
public class BoxMissionStatus {

	/** 任务id(格子编号) */
	private int missionId;
	/** 进度 */
	private int progress;
	/** 状态 */
	private byte status;

	public int getMissionId() {
		return missionId;
	}

	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}
