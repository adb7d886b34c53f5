package com.weldavan.game.db.user.target.reward;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

/**
 * t_u_player_target_reward_repiar - PlayerTargetReward
 */
@DBTable("t_u_player_target_reward_repiar")
public class PlayerTargetReward implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "type", isKey = true)
	private int type;

	@DBColumn(value = "finish_vals")
	private String finishVals;

	@DBColumn(value = "create_time")
	private Date createTime;

	@DBColumn(value = "update_time")
	private Date updateTime;

	/** finishVals parsed: the claimed targets in ascending order; no column */
	private TreeSet<Integer> finishList = new TreeSet<>();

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

	/**
	 * Built from finishList, so it holds the targets added since the row was read.
	 */
	public String getFinishVals() {
		return StringUtil.formatSet(finishList, ",");
	}

	public void setFinishVals(String finishVals) {
		this.finishVals = finishVals;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		return type;
	}

	@Override
	public void init() {
		this.finishList = new TreeSet<>(StringUtil.parseSetByInt(finishVals, "\\,"));
	}

	/**
	 * @return the claimed targets, a TreeSet; callers add to it in place
	 */
	public Set<Integer> getFinishList() {
		return finishList;
	}
}
