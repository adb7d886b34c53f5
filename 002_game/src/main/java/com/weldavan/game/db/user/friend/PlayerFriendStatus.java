/*
 * One stored friend-status row per player and friend pair, holding a praise flag, a give byte and
 * an update time. Both player_id and friend_id are key columns. getKey returns only friendId, so
 * items are told apart by friend. init does nothing, since no field is parsed from text.
 */
package com.weldavan.game.db.user.friend;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * Stored in t_u_player_friend_status with the composite key player_id plus friend_id.
 */
@DBTable("t_u_player_friend_status")
public class PlayerFriendStatus implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 玩家编号
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	
	/**
	 * 朋友编号
	 */
	@DBColumn(value = "friend_id", isKey = true)
	private int friendId;
	
	/**
	 * 是否点赞
	 */
	@DBColumn("praise")
	private boolean praise;
	
	
	/**
	 * 是否赠送 0:未赠送1:已经赠送
	 */
	@DBColumn("give")
	private byte give;
	
	/**
	 * 上次更新时间
	 */
	@DBColumn("update_time")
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

	public boolean isPraise() {
		return praise;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public byte getGive() {
		return give;
	}

	public void setGive(byte give) {
		this.give = give;
	}

	/**
	 * Only friendId, so two records for different players but the same friend would share a key.
	 */
	@Override
	public Integer getKey() {
		return friendId;
	}

	/**
	 * Empty because every field is stored directly and nothing is derived from it.
	 */
	public void init() {
		
	}
	
}
