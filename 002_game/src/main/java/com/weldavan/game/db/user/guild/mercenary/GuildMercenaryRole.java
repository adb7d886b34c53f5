/*
 * Holds one row of t_u_guild_mercenary_role, keyed by role_id alone: a player id, a borrow int and
 * an update time. getKey returns the long roleId, so here the table key and the set key are the
 * same column. This differs from the rows beside it that combine a player with an id.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_guild_mercenary_role - GuildMercenaryRole
 */
@DBTable("t_u_guild_mercenary_role")
public class GuildMercenaryRole implements ISetItem<Long> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "role_id", isKey = true)
	private long roleId;
	@DBColumn(value = "player_id")
	private int playerId;
	@DBColumn(value = "borrow")
	private int borrow;
	@DBColumn(value = "update_time")
	private Date updateTime;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getBorrow() {
		return borrow;
	}

	public void setBorrow(int borrow) {
		this.borrow = borrow;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Long getKey() {
		return roleId;
	}

	@Override
	public void init() {
	}

}
