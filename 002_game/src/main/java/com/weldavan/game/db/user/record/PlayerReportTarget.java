/*
 * Holds one row of t_u_player_report_target: a number and a create time for each playerId and
 * type. None of its columns is marked isKey, but getKey returns type.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_report_target - PlayerReportTarget
 */
@DBTable("t_u_player_report_target")
public class PlayerReportTarget implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id")
	private int playerId;

	@DBColumn(value = "type")
	private int type;

	@DBColumn(value = "number")
	private int number;

	/**
	 * createTime is null on a new object until it is set.
	 */
	@DBColumn(value = "create_time")
	private Date createTime;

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

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public Integer getKey() {
		// Returns type alone, so rows of different players with the same type share a key value.
		return type;
	}

	@Override
	public void init() {
	}
}
