package com.weldavan.game.db.user.activity.themerole;

/**
 * 玩家全民神将任务: the mission chain id, the mission of the chain now reached, its progress and
 * status (0 in progress, 1 completed, 2 rewarded).
 */
public class PlayerThemeRoleMission {

	/** 任务链id */
	private int id;
	/** 当前任务 */
	private int missionId;
	/** 进度 */
	private int progress;
	/** 状态 */
	private byte status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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
