/*
 * Holds one row of a player's role memoir state: a player and memoir id pair, a praise count, a
 * status byte and a creation time. Each field maps one-to-one onto the column named in its
 * annotation, and nothing is derived from them, so init has no work.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_role_memoirs - PlayerRoleMemoirs
 */
@DBTable("t_u_player_role_memoirs")
public class PlayerRoleMemoirs implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "memoirs_id", isKey = true)
	private int memoirsId;

	@DBColumn(value = "praise")
	private int praise;

	@DBColumn(value = "status")
	private byte status;

	@DBColumn(value = "create_time")
	private Date createTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getMemoirsId() {
		return memoirsId;
	}

	public void setMemoirsId(int memoirsId) {
		this.memoirsId = memoirsId;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * The table keys on player and memoir together, but this key is the memoir id alone, so it
	 * only tells apart rows of one player.
	 */
	@Override
	public Integer getKey() {
		return memoirsId;
	}

	@Override
	public void init() {
	}
}
