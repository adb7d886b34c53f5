/*
 * Maps one t_u_player_cheat row, which holds context text for a player. It serves as a set item
 * keyed by its own id rather than by the player id, and init has nothing to derive.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_cheat - PlayerCheat
 */
@DBTable("t_u_player_cheat")
public class PlayerCheat implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "id", isKey = true)
	private int id;

	@DBColumn(value = "player_id")
	private int playerId;

	@DBColumn(value = "context")
	private String context;

	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Keyed by the row id, so several entries for one player differ by id.
	 */
	@Override
	public Integer getKey() {
		return id;
	}

	@Override
	public void init() {
	}
}
