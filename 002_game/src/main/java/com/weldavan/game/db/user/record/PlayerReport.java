/*
 * Holds one row of t_u_player_report that links playerId to targetId with an update time. No
 * column carries isKey, while getKey returns targetId.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_report - PlayerReport
 */
@DBTable("t_u_player_report")
public class PlayerReport implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id")
	private int playerId;

	@DBColumn(value = "target_id")
	private int targetId;

	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		// playerId is not part of this key, so reports of the same target by different players
		// share it.
		return targetId;
	}

	@Override
	public void init() {
	}
}
