/*
 * Holds one mission's id, progress and status, with progress changes clamped to the int range and
 * an underscore-joined text form.
 */
package com.weldavan.game.db.user.firstactivity;

public class ShareMission {
	private int missionId;
	private int progress;
	private int status;
	public int getMissionId() {
		return missionId;
	}
	public int getProgress() {
		return progress;
	}
	public int getStatus() {
		return status;
	}
	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public synchronized void addProgress(int number) {
		// The sum is taken as a long so it cannot wrap: 2147483600 plus 100 gives 2147483700,
		// stored as Integer.MAX_VALUE, and 5 plus -10 gives 0.
		long val = (long) progress + number;
		if(val < 0) {
			val = 0;
		}
		
		if(val > Integer.MAX_VALUE) {
			this.progress = Integer.MAX_VALUE;
		}else{
			this.progress = (int)val;
		}
	}
	
	public ShareMission() {
		super();
	}
	
	public ShareMission(int missionId, int progress, int status) {
		super();
		this.missionId = missionId;
		this.progress = progress;
		this.status = status;
	}
	
	public String format() {
		// For mission 3, progress 10 and status 1, this gives 3_10_1.
		return new StringBuilder().append(missionId).append("_").append(progress).append("_").append(status).toString();
	}
}
