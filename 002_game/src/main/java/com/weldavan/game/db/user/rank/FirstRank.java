/*
 * Holds one row of t_u_first_rank, which records a playerId and a create time for each type and
 * reward_id pair. playerId is a plain column here, not a key, so each pair holds one player.
 */
package com.weldavan.game.db.user.rank;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_first_rank - FirstRank
 */
@DBTable("t_u_first_rank")
public class FirstRank implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "type", isKey = true)
	private int type;
	@DBColumn(value = "reward_id", isKey = true)
	private int rewardId;
	@DBColumn(value = "player_id")
	private int playerId;
	@DBColumn(value = "create_time")
	private Date createTime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRewardId() {
		return rewardId;
	}

	public void setRewardId(int rewardId) {
		this.rewardId = rewardId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public Integer getKey() {
		// Returns rewardId alone, even though type is also a key column, so two rows that differ
		// only in type share a key.
		return rewardId;
	}

	@Override
	public void init() {
	}

}
