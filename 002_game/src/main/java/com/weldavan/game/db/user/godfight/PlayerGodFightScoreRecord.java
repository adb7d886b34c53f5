/*
 * Stores one score entry of a player's god fight history: a type, the challenge and its type, the
 * result, the score and a record id, with a creation time. It is a plain row with no set key or
 * init, keyed in the table by id together with player id.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_player_godfight_score_record - PlayerGodFightScoreRecord
 */
@DBTable("t_u_player_godfight_score_record")
public class PlayerGodFightScoreRecord {

	@DBColumn(value = "id", isKey = true)
	private int id;
	/**
	 * Second key column, so the same id under two player ids names two rows.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "type")
	private int type;
	@DBColumn(value = "challenge")
	private int challenge;
	@DBColumn(value = "challenge_type")
	private int challengeType;
	@DBColumn(value = "win")
	private int win;
	/**
	 * An int, so negative values can be stored; nothing here limits its sign.
	 */
	@DBColumn(value = "score")
	private int score;
	@DBColumn(value = "create_time")
	private Date createTime;
	@DBColumn(value = "record_id")
	private int recordId;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getChallenge() {
		return challenge;
	}

	public void setChallenge(int challenge) {
		this.challenge = challenge;
	}

	public int getChallengeType() {
		return challengeType;
	}

	public void setChallengeType(int challengeType) {
		this.challengeType = challengeType;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

}
