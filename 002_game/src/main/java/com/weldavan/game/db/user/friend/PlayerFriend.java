/*
 * Links a player id to a friend id with an update time, keyed in the table by both ids. As a set
 * item it is keyed by the friend id.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_friend - PlayerFriend
 */
@DBTable("t_u_player_friend")
public class PlayerFriend implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "friend_id", isKey = true)
	private int friendId;

	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		// Only friendId is returned, so the owning player id is not part of the set key.
		return friendId;
	}

	@Override
	public void init() {
	}
}
