/*
 * Holds one arena battle log entry mapped to t_u_player_arena_record and keyed by id alone. It
 * carries the owner, both sides' ids and scores, the side and result flags, a replay id, the
 * battle time, a sweep flag, a streak count and the score gained. Plain getters and setters move
 * the values in and out; copy builds a second object for the same row.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.io.Serializable;
import java.util.Date;

/**
 * The table name here and the literal one in PlayerArenaRecordDaoImpl's SQL are separate strings,
 * so a rename must change both.
 */
@DBTable(value = "t_u_player_arena_record", mergeType = 1)
public class PlayerArenaRecord implements Serializable {

	/**
	 * Fixed serial version, so serialized records stay readable while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The only key column: PlayerArenaRecordDaoImpl updates and deletes by it, while it selects
	 * rows by player_id.
	 */
	@DBColumn(value = "id", isKey = true)
	private int id;
	
	/** 玩家ID */
	@DBColumn("player_id")
	private int playerId;
	/** 进攻方ID */
	@DBColumn("attack_id")
	private int attackId;
	/** 被攻击方ID */
	@DBColumn("target_id")
	private int targetId;
	/** 攻击方积分 */
	@DBColumn("player_score")
	private int playerScore;
	/**
	 * Target side's score, the counterpart of playerScore.
	 */
	@DBColumn("target_score")
	private int targetScore;
	/** 状态：0-进攻，1-防守 */
	@DBColumn("status")
	private byte status;
	/** 0-失败， 1-成功  */
	@DBColumn("win")
	private byte win;
	/** 录像ID  */
	@DBColumn("record_id")
	private int recordId;
	/** 战斗时间  */
	@DBColumn("battle_time")
	private Date battleTime;
	/** 扫荡 */
	@DBColumn("sweep")
	private boolean sweep;
	/** 连胜数 */
	@DBColumn("win_num")
	private int winNum;
	/** 胜加积分  */
	@DBColumn("win_score")
	private int winScore;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPlayerId() {
		return playerId;
	}
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	public int getAttackId() {
		return attackId;
	}
	public void setAttackId(int attackId) {
		this.attackId = attackId;
	}
	public int getTargetId() {
		return targetId;
	}
	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
	public int getPlayerScore() {
		return playerScore;
	}
	public void setPlayerScore(int playerScore) {
		this.playerScore = playerScore;
	}
	public int getTargetScore() {
		return targetScore;
	}
	public void setTargetScore(int targetScore) {
		this.targetScore = targetScore;
	}
	public byte getStatus() {
		return status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}
	
	public byte getWin() {
		return win;
	}
	public void setWin(byte win) {
		this.win = win;
	}
	
	public Date getBattleTime() {
		return battleTime;
	}
	public void setBattleTime(Date battleTime) {
		this.battleTime = battleTime;
	}
	public int getRecordId() {
		return recordId;
	}
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	
	public boolean isSweep() {
		return sweep;
	}
	public void setSweep(boolean sweep) {
		this.sweep = sweep;
	}
	
	public int getWinNum() {
		return winNum;
	}
	public void setWinNum(int winNum) {
		this.winNum = winNum;
	}
	public int getWinScore() {
		return winScore;
	}
	public void setWinScore(int winScore) {
		this.winScore = winScore;
	}
	/**
	 * Passes id, player id, attacker and target ids, both scores, replay id, status, win, battle
	 * time and sweep through the setters. battleTime is the same Date instance rather than a
	 * clone, so mutating it through either record changes both.
	 */
	public PlayerArenaRecord copy() {
		PlayerArenaRecord newRecord = new PlayerArenaRecord();
		newRecord.setId(this.id);
		newRecord.setPlayerId(this.playerId);
		newRecord.setAttackId(this.attackId);
		newRecord.setTargetId(this.targetId);
		newRecord.setPlayerScore(this.playerScore);
		newRecord.setTargetScore(this.targetScore);
		newRecord.setRecordId(this.recordId);
		newRecord.setStatus(this.status);
		newRecord.setWin(win);
		newRecord.setBattleTime(this.battleTime);
		newRecord.setSweep(this.sweep);
		return newRecord;
	}

}
