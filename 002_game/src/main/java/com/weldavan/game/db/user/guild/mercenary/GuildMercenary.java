/*
 * Holds one row of t_u_guild_mercenary: what a player has at one pos, meaning a role id, a number,
 * a point value and the guild id, with an update time. The table key is player_id plus pos, and
 * getKey returns pos boxed as a Byte, so one player's set holds one entry per pos. roleId is a
 * long, the same width as the role_id key of GuildMercenaryRole.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_guild_mercenary - GuildMercenary
 */
@DBTable("t_u_guild_mercenary")
public class GuildMercenary implements ISetItem<Byte> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "pos", isKey = true)
	private byte pos;
	@DBColumn(value = "guild_id")
	private int guildId;
	@DBColumn(value = "role_id")
	private long roleId;
	@DBColumn(value = "number")
	private int number;
	@DBColumn(value = "point")
	private int point;
	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public byte getPos() {
		return pos;
	}

	public void setPos(byte pos) {
		this.pos = pos;
	}

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Byte getKey() {
		// A Byte key equals only another Byte, so a lookup with Integer 1 will not find the entry
		// stored under pos 1.
		return pos;
	}

	@Override
	public void init() {
	}

}
