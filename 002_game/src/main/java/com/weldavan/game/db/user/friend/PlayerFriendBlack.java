/*
 * Links a player id to a black id with a creation time, keyed in the table by both ids. It is held
 * as a set item keyed by the black id, with an empty init since nothing is derived.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_friend_black - PlayerFriendBlack
 */
@DBTable("t_u_player_friend_black")
public class PlayerFriendBlack implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "black_id", isKey = true)
	private int blackId;

	@DBColumn(value = "create_time")
	private Date createTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getBlackId() {
		return blackId;
	}

	public void setBlackId(int blackId) {
		this.blackId = blackId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public Integer getKey() {
		// Returns blackId alone; rows of two players for the same black id yield equal keys.
		return blackId;
	}

	@Override
	public void init() {
	}
}
