/*
 * Holds one row of t_u_player_guild_boss_hurt: a player's long value for one type, with the guild
 * id and an update time. The table key is player_id plus type, and getKey returns type, so one
 * player's set holds one entry per type. guildId is an ordinary column and is not part of either
 * key.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_guild_boss_hurt - PlayerGuildBossHurt
 */
@DBTable("t_u_player_guild_boss_hurt")
public class PlayerGuildBossHurt implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "type", isKey = true)
	private int type;
	@DBColumn(value = "guild_id")
	private int guildId;
	/**
	 * Stored as a long, wider than the int fields beside it.
	 */
	@DBColumn(value = "value")
	private long value;
	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		return type;
	}

	@Override
	public void init() {
	}

}
