/*
 * Holds one player's activity record for one mission type, mapped to a table row by its column
 * annotations, with player id and type as the composite key. The stored receives text and the
 * in-memory receiveIds list mirror each other: init parses the text into the list, and
 * setReceiveIds writes both. Callers that change the list should go through setReceiveIds so the
 * stored column stays current.
 */
package com.weldavan.game.db.user.mission;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;

@DBTable(value = "t_u_player_mission_active")
public class PlayerMissionActive implements ISetItem<Short> {
	
	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	
	@DBColumn(value = "type", isKey = true)
	private short type;
	
	@DBColumn(value = "active")
	private int active;
	
	@DBColumn(value = "receives")
	private String receives;
	
	@DBColumn(value = "update_time")
	private Date updateTime;

	/**
	 * Not a column; it stays null until init or setReceiveIds runs.
	 */
	private List<Integer> receiveIds;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public String getReceives() {
		return receives;
	}

	public void setReceives(String receives) {
		this.receives = receives;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	
	@Override
	public Short getKey() {
		// Only the type is returned, so a set of these records is keyed by type within one player.
		return type;
	}
	
	public void init(){
		receiveIds = StringUtil.parseListByInt(this.receives, "\\,");
	}
	
	public List<Integer> getReceiveIds(){
		return receiveIds;
	}
	
	public void setReceiveIds(List<Integer> ids){
		this.receiveIds = ids;
		this.receives = StringUtil.formatList(ids, ",");
	}
}
