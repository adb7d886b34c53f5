/*
 * Stores one place of a saved ranking in t_u_open_rank: ranking type and rank together form the
 * row key, along with the player at that place, two values and the save time. compareTo orders
 * entries by rank alone.
 */
package com.weldavan.game.db.user.openrank;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_open_rank - OpenRank
 */
@DBTable("t_u_open_rank")
public class OpenRank implements Comparable<OpenRank> {

	/**
	 * Each type has its own run of ranks, which is why type is part of the key.
	 */
	@DBColumn(value = "type", isKey = true)
	private int type;
	@DBColumn(value = "rank", isKey = true)
	private int rank;
	@DBColumn(value = "player_id")
	private int playerId;
	/**
	 * Two independent int values; nothing here combines them or ranks by them.
	 */
	@DBColumn(value = "value")
	private int value;
	@DBColumn(value = "value1")
	private int value1;
	@DBColumn(value = "create_time")
	private Date createTime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue1() {
		return value1;
	}

	public void setValue1(int value1) {
		this.value1 = value1;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Orders by the saved rank, 1 first.
	 */
	@Override
	public int compareTo(OpenRank o) {
		// Integer.compare avoids the overflow that subtraction could cause; ranks 1 and 3 give a
		// negative result, so 1 sorts first. Entries of different types with the same rank compare
		// as equal.
		return Integer.compare(rank, o.rank);
	}

}
