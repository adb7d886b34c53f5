/*
 * Links a player id to an apply id with the time the row was made, keyed in the table by both ids.
 * As a set item it is keyed by the apply id, and since no field is derived, init does nothing.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_friend_apply - PlayerFriendApply
 */
@DBTable("t_u_player_friend_apply")
public class PlayerFriendApply implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "apply_id", isKey = true)
	private int applyId;

	@DBColumn(value = "create_time")
	private Date createTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getApplyId() {
		return applyId;
	}

	public void setApplyId(int applyId) {
		this.applyId = applyId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public Integer getKey() {
		// The owning player id is left out, so keys are unique only within one player's rows.
		return applyId;
	}

	@Override
	public void init() {
	}
}
