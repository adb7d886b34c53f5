/*
 * Maps one slot of a player's preacher table, keyed by player and position, holding the role id
 * placed in that slot and its unlock time. getKey returns the position, so a per-player set
 * indexes slots by pos. A role id of 0 is what the provider writes into newly created empty slots.
 */
package com.weldavan.game.db.user.preach;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * 传道师
 *
 */
@DBTable("t_u_player_preacher")
public class PlayerPreacher implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;
	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 英雄id */
	@DBColumn(value = "role_id")
	private long roleId;
	/** 位置 */
	@DBColumn(value = "pos", isKey = true)
	private int pos;
	/** 解锁时间 */
	@DBColumn(value = "un_lock_time")
	private Date unLockTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public Date getUnLockTime() {
		return unLockTime;
	}

	public void setUnLockTime(Date unLockTime) {
		this.unLockTime = unLockTime;
	}

	public PlayerPreacher(){}
	/**
	 * Fills every field in one call, as an alternative to the setters the row mapper uses.
	 */
	public PlayerPreacher(int playerId,long roleId, int pos, Date unLockTime){
		this.playerId = playerId;
		this.roleId = roleId;
		this.pos = pos;
		this.unLockTime = unLockTime;
	}
	@Override
	public Integer getKey() {
		return this.pos;
	}

	public void init() {

	}
}
