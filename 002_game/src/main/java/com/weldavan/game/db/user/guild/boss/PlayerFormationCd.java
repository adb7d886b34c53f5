/*
 * Row model for one player's formation cooldown of one type in t_u_player_formation_cd, holding an
 * id, a blood value and a battle time. As a set item it is keyed by type alone, because all of a
 * player's rows are loaded together.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

@DBTable(value = "t_u_player_formation_cd")
public class PlayerFormationCd implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "type", isKey = true)
	private int type;

	@DBColumn(value = "id")
	private int id;

	@DBColumn(value = "blood")
	private int blood;

	/**
	 * Stored and read as a plain long rather than a timestamp, unlike the date columns of the
	 * other tables here.
	 */
	@DBColumn(value = "battle_time")
	private long battleTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public long getBattleTime() {
		return battleTime;
	}

	public void setBattleTime(long battleTime) {
		this.battleTime = battleTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBlood() {
		return blood;
	}

	public void setBlood(int blood) {
		this.blood = blood;
	}
	

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Type is the key within one player's set; player id is not part of it.
	 */
	@Override
	public Integer getKey() {
		return type;
	}

	public void init() {

	}
}
