/*
 * Holds a player's count for one arcanum in t_u_player_role_practice_aracnum, keyed by player_id
 * and arcanum_id, with a num, a total and the last update time. As an ISetItem it is keyed by
 * arcanumId within a player's set, and init has nothing to parse.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_role_practice_aracnum - PlayerRolePracticeArcanum
 */
@DBTable("t_u_player_role_practice_aracnum")
public class PlayerRolePracticeArcanum implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "arcanum_id", isKey = true)
	private int arcanumId;

	@DBColumn(value = "num")
	private int num;

	/**
	 * Held as a long while num is an int, so it reaches past the int range.
	 */
	@DBColumn(value = "total")
	private long total;

	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getArcanumId() {
		return arcanumId;
	}

	public void setArcanumId(int arcanumId) {
		this.arcanumId = arcanumId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		// Only arcanumId, so rows of different players with the same arcanum have equal keys.
		return arcanumId;
	}

	@Override
	public void init() {
	}
}
