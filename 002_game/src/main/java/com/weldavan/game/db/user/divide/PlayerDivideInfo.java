/*
 * Holds one player's divide record, a ready flag and a last update time. Its annotations map it to
 * t_u_player_divide_info with player_id as the key column, and ready is false on a new instance.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

@DBTable("t_u_player_divide_info")
public class PlayerDivideInfo {
	
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	
	@DBColumn("ready")
	private boolean ready;
	
	@DBColumn("update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
