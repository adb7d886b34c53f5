package com.weldavan.game.db.user.role;

/**
 * A player's progress on one kind of recruit achievement, kept in PlayerRecruitRecord as
 * kind_id_progress_totalNum; id is the achievement config of that kind now being worked on.
 */
public class RecruitAchievement {

	private byte kind;
	private int id;
	private int progress;
	private int totalNum;

	public RecruitAchievement(byte kind, int id, int progress, int totalNum) {
		this.kind = kind;
		this.id = id;
		this.progress = progress;
		this.totalNum = totalNum;
	}

	public byte getKind() {
		return kind;
	}

	public int getId() {
		return id;
	}

	public int getProgress() {
		return progress;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
