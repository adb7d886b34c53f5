/*
 * A database row counting how many times one player has taken one target fortress within a group,
 * with a win time. Rows are found by a separate long ID, not by the player and siege pair.
 */
package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;

import java.util.Date;

public class SiegeUserTarget {

	@DBColumn(value = "id", isKey = true)
	private long id;
	
	@DBColumn(value = "player_id")
	private int playerId;// 玩家ID
	
	@DBColumn(value = "siege_id")
	private int siegeId;//目标要塞
	
	/**组ID*/
	@DBColumn(value = "group_id")
	private int groupId;
	
	@DBColumn(value = "win_num")
	private int winNum; // 攻取次数
	
	@DBColumn(value = "win_time")
	private Date winTime;// 攻取时间
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getSiegeId() {
		return siegeId;
	}

	public void setSiegeId(int siegeId) {
		this.siegeId = siegeId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getWinNum() {
		return winNum;
	}

	public void setWinNum(int winNum) {
		this.winNum = winNum;
	}

	public Date getWinTime() {
		return winTime;
	}

	public void setWinTime(Date winTime) {
		this.winTime = winTime;
	}
}
