/*
 * Mutable record of one suppression mission for a player: the player id, a short state, a progress
 * count and the mission id. All are set at construction and changeable through setters.
 */
package com.weldavan.game.obj.other;

/**
 * 浩天塔压制任务
 * 
 */
public class HaoTianMission {

	/** 玩家ID */
	private int playerId;
	/** 状态 */
	private short state;
	/** 进度 */
	private int progress;
	/** 压制任务ID */
	private int missionId;

	public HaoTianMission(int playerId, short state, int progress, int missionId) {
		super();
		this.playerId = playerId;
		this.state = state;
		this.progress = progress;
		this.missionId = missionId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getMissionId() {
		return missionId;
	}

	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

}
