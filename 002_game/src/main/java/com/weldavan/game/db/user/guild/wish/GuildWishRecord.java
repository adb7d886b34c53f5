/*
 * Holds one wish record of a guild member in t_u_guild_wish_record: the guild, the player, its
 * kind and type, and when it was made. The full constructor builds a new record from its values,
 * and the no-argument one leaves an empty object to be filled through the setters.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_guild_wish_record - GuildWishRecord
 */
@DBTable("t_u_guild_wish_record")
public class GuildWishRecord {

	/**
	 * Row key; it stays 0 on records made by the full constructor until something sets it.
	 */
	@DBColumn(value = "id", isKey = true)
	private int id;
	@DBColumn(value = "guild_id")
	private int guildId;
	@DBColumn(value = "player_id")
	private int playerId;
	@DBColumn(value = "kind")
	private int kind;
	@DBColumn(value = "type")
	private int type;
	@DBColumn(value = "create_time")
	private Date createTime;

	/**
	 * Leaves every field at its default: numbers 0 and createTime null.
	 */
	public GuildWishRecord() {
	}

	/**
	 * A new record; id is left 0 for the table to assign.
	 */
	public GuildWishRecord(int guildId, int playerId, int kind, int type, Date createTime) {
		this.guildId = guildId;
		this.playerId = playerId;
		this.kind = kind;
		this.type = type;
		// The given Date is kept as the same object, not copied, so later changes to it show here
		// too.
		this.createTime = createTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
