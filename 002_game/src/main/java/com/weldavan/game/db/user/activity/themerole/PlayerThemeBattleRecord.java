/*
 * Holds one player's saved battle for one activity as three opaque byte blobs plus a timestamp,
 * mapped to a table keyed by activity and player. Identity for equals and hashCode is that key
 * pair alone. As a result, sets and removeAll calls treat two objects with the same activity and
 * player as the same record, whatever their blobs hold. copy gives a detached record whose arrays
 * can be changed without touching this one.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.battle.unit.IBattleRecord;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

@DBTable("t_u_player_theme_battle_record")
public class PlayerThemeBattleRecord implements IBattleRecord, Serializable {
	private static final long serialVersionUID = 1L;
	@DBColumn(value = "activity_id", isKey = true)
	private int activityId;
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn("begin_data")
	private byte[] beginData;
	@DBColumn("round_data")
	private byte[] roundData;
	@DBColumn("result_data")
	private byte[] resultData;
	@DBColumn("update_time")
	private Date updateTime;
	public int getActivityId() {
		return activityId;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public int getPlayerId() {
		return playerId;
	}
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	public byte[] getBeginData() {
		return beginData;
	}
	public void setBeginData(byte[] beginData) {
		this.beginData = beginData;
	}
	public byte[] getRoundData() {
		return roundData;
	}
	public void setRoundData(byte[] roundData) {
		this.roundData = roundData;
	}
	public byte[] getResultData() {
		return resultData;
	}
	public void setResultData(byte[] resultData) {
		this.resultData = resultData;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	@Override
	public int getId() {
		return 0;
	}
	/**
	 * Each byte array is cloned, so the copy's blobs are independent, and a null array stays null.
	 * The Date object is shared, not cloned, so both records hold the same updateTime instance.
	 */
	public IBattleRecord copy() {
		PlayerThemeBattleRecord record = new PlayerThemeBattleRecord();
		record.setActivityId(this.activityId);
		record.setPlayerId(this.playerId);
		record.setBeginData(this.beginData==null ? null : this.beginData.clone());
		record.setRoundData(this.roundData==null ? null : this.roundData.clone());
		record.setResultData(this.resultData==null ? null : this.resultData.clone());
		record.setUpdateTime(this.updateTime);
		return record;
	}
	/**
	 * Compares only activityId and playerId; two records with the same pair but different battle
	 * data are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		PlayerThemeBattleRecord that = (PlayerThemeBattleRecord) o;
		return activityId == that.activityId && playerId == that.playerId;
	}
	@Override
	public int hashCode() {
		return Objects.hash(activityId, playerId);
	}
}
