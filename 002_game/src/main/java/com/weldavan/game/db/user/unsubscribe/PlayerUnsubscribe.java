/*
 * Holds one player's unsubscribe state: a status byte, when the current request began, and when
 * the row last changed. getEndTime derives the completion moment from status and beginTime, and
 * nothing is stored for it. This class is not a set item, and its only key is the player id.
 */
package com.weldavan.game.db.user.unsubscribe;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.general.constants.UserConstants;

import java.util.Date;

/**
 * t_u_player_unsubscribe - PlayerUnsubscribe
 */
@DBTable("t_u_player_unsubscribe")
public class PlayerUnsubscribe {

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "status")
	private byte status;

	@DBColumn(value = "begin_time")
	private Date beginTime;

	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return when a pending request (status 1) completes, UNSUBSCRIBE_TIME after its start, in
	 *         milliseconds; 0 when none is pending
	 */
	public long getEndTime() {
		// Both checks are needed, because a status of 1 with a null beginTime would fail on
		// getTime. Example: a beginTime of 1000 ms gives 1000 plus UNSUBSCRIBE_TIME.
		if (status != 1 || beginTime == null) {
			return 0;
		}
		return beginTime.getTime() + UserConstants.UNSUBSCRIBE_TIME;
	}
}
