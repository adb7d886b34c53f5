/*
 * Stores one player's experience map as a single row keyed by player id alone. It extends
 * `BaseMap`, whose position, map object and object order fields the DAO also reads and writes. The
 * counters `onlineTime`, `onlineNum` and `lastTime` are cleared by the provider's `reset` for one
 * player and by the DAO's `resetAll` for all rows. The provider calls `init()` after each load or
 * creation.
 */
package com.weldavan.game.db.user.experience;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.map.BaseMap;

import java.io.Serializable;
import java.util.Date;

@DBTable("t_u_player_experience_map")
public class PlayerExperienceMap extends BaseMap implements Serializable {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn("map_id")		
	private int mapId;
	@DBColumn("last_time")		
	private long lastTime;
	@DBColumn("online_time")		
	private long onlineTime;
	@DBColumn("online_num")		
	private int onlineNum;
	@DBColumn("hedao_id")
	private int hedaoId;
	@DBColumn("first_dice")
	private boolean firstDice;
	/**
	 * Stamped with the current time by the provider on every insert and update.
	 */
	@DBColumn("update_time")
	private Date updateTime;
	

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public long getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
	}

	public int getOnlineNum() {
		return onlineNum;
	}

	public void setOnlineNum(int onlineNum) {
		this.onlineNum = onlineNum;
	}
	
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public int getHedaoId() {
		return hedaoId;
	}

	public void setHedaoId(int hedaoId) {
		this.hedaoId = hedaoId;
	}

	public boolean isFirstDice() {
		return firstDice;
	}

	public void setFirstDice(boolean firstDice) {
		this.firstDice = firstDice;
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void resetMap(int mapId) {
		this.setMapId(mapId);
		super.resetMap(mapId);
	}
	
}
