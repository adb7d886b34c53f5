/*
 * Holds one row of t_u_guild_apply: a player's application to a guild, with its creation time. The
 * table key is guild_id plus player_id, while getKey returns playerId, so a set keyed by getKey
 * holds one application per player.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_guild_apply - GuildApply
 */
@DBTable("t_u_guild_apply")
public class GuildApply implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "guild_id", isKey = true)
	private int guildId;
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "create_time")
	private Date createTime;

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public Integer getKey() {
		// Keyed by player alone, so guildId plays no part in telling entries apart.
		return playerId;
	}

	@Override
	public void init() {
	}

}
