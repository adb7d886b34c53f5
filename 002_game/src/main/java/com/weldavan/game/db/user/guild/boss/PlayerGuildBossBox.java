/*
 * Holds one row of t_u_guild_boss_box: a player's box by id, with an int progress and a byte
 * status. The table key is player_id plus id, and getKey returns id, so one player's set holds one
 * entry per box id. init does nothing, since both progress and status are plain columns.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

/**
 * t_u_guild_boss_box - PlayerGuildBossBox
 */
@DBTable("t_u_guild_boss_box")
public class PlayerGuildBossBox implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "id", isKey = true)
	private int id;
	@DBColumn(value = "progress")
	private int progress;
	@DBColumn(value = "status")
	private byte status;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	@Override
	public Integer getKey() {
		return id;
	}

	@Override
	public void init() {
	}

}
