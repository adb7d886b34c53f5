/*
 * Holds one row of t_u_guild_mercenary_target: a player's byte status toward one target, with an
 * update time. The table key is player_id plus target_id, and getKey returns the long targetId, so
 * one player's set holds one entry per target.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_guild_mercenary_target - GuildMercenaryTarget
 */
@DBTable("t_u_guild_mercenary_target")
public class GuildMercenaryTarget implements ISetItem<Long> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "target_id", isKey = true)
	private long targetId;
	@DBColumn(value = "status")
	private byte status;
	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Long getKey() {
		// Boxed to Long, so an Integer holding the same number does not equal it as a key.
		return targetId;
	}

	@Override
	public void init() {
	}

}
