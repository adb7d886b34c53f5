/*
 * Records which guild and player hold one siege target within a server group, keyed by group id
 * plus siege id, with an optional truce end.
 */
package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;

import java.util.Date;

/**
 * 攻城
 * 
 *
 */
public class Siege {
	
	/** 服务端组队id*/
	@DBColumn(value="group_id", isKey=true)
	private int groupId;
	
	/** 攻城目标*/
	@DBColumn(value="siege_id", isKey=true)
	private int siegeId;
	
	/** 军团*/
	@DBColumn("guild_id")
	private int guildId;
	
	/** 帮主*/
	@DBColumn("player_id")
	private int playerId;
	
	/** 休战时间 */
	@DBColumn("truce_time")
	private Date truceTime;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getSiegeId() {
		return siegeId;
	}

	public void setSiegeId(int siegeId) {
		this.siegeId = siegeId;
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
	
	public Date getTruceTime() {
		return truceTime;
	}

	public void setTruceTime(Date truceTime) {
		this.truceTime = truceTime;
	}
	
	/**
	 * Returns the truce end in epoch millis while it is still ahead, or 0 when there is no truce
	 * or it has passed. A truce ending at now+60000 returns that value; one that ended a second
	 * ago returns 0.
	 */
	public long getTruceTimeMillis() {
		if(truceTime == null) {
			return 0;
		} else {
			return truceTime.getTime() < System.currentTimeMillis() ? 0 : truceTime.getTime();
		}
	}
	
}
