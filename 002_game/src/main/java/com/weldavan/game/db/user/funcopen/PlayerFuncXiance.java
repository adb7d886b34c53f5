/*
 * Holds a player's progress on one xiance entry, stored with player id and xiance id as key
 * columns. getKey returns only the xiance id, which identifies the entry within one player's set.
 * Progress is a plain int.
 */
package com.weldavan.game.db.user.funcopen;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

@DBTable("t_u_player_func_xiance")
public class PlayerFuncXiance implements ISetItem<Integer> {

	/** 序列化ID **/
	private static final long serialVersionUID = 1L;
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "xiance_id", isKey = true)
	private int xianceId;

	@DBColumn("progress")
	private int progress;

	public int getPlayerId() {
		return playerId;
	}

	public int getProgress() {
		return progress;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getXianceId() {
		return xianceId;
	}

	public void setXianceId(int xianceId) {
		this.xianceId = xianceId;
	}

	public void init() {
	}

	@Override
	public Integer getKey() {
		return xianceId;
	}

}
