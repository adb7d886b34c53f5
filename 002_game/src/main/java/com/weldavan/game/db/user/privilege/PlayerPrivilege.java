/*
 * Holds one row of t_u_player_privilege: a state byte and an update time for each player_id and
 * type pair. It keeps no derived data, so init has nothing to rebuild.
 */
package com.weldavan.game.db.user.privilege;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_privilege - PlayerPrivilege
 */
@DBTable("t_u_player_privilege")
public class PlayerPrivilege implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "type", isKey = true)
	private int type;

	@DBColumn(value = "state")
	private byte state;

	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		// Only type is returned; playerId, the other key column, is not part of this key.
		return type;
	}

	@Override
	public void init() {
	}
}
