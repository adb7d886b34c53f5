/*
 * Abstract base for a player's relic team entry, keyed jointly by player id and formation type,
 * with an open flag stored in the table.
 */
package com.weldavan.game.relic.info;

import com.weldavan.db.DBColumn;

public abstract class RelicTeam{
	/** 角色ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 阵型id */
	@DBColumn(value = "formation_type", isKey = true)
	private int formationType;
	/** 非开放状态就替换为npc队伍方便攻击 */
	@DBColumn("open")
	private boolean open;
	
	/**
	 * Carries no DBColumn annotation, unlike the other fields; it is a plain long that defaults to
	 * 0.
	 */
	private long lastTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getFormationType() {
		return formationType;
	}

	public void setFormationType(int formationType) {
		this.formationType = formationType;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
