/*
 * Holds one t_u_player_frame row for a frame a player owns, keyed by player_id and frame_id, with
 * an in-use flag and an optional end time. Within a player's set the key is frameId, and init()
 * has nothing to prepare.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_frame - PlayerFrame
 */
@DBTable("t_u_player_frame")
public class PlayerFrame  implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 头像框ID */
	@DBColumn(value = "frame_id", isKey = true)
	private int frameId;
	/** 使用 */
	@DBColumn(value = "use")
	private boolean use;
	/** 结束时间 */
	@DBColumn(value = "end_time")
	private Date endTime;
	/** 创建时间 */
	@DBColumn(value = "create_time")
	private Date createTime;
	/** 数据修改时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getFrameId() {
		return frameId;
	}

	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}

	public boolean isUse() {
		return use;
	}

	public void setUse(boolean use) {
		this.use = use;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getCreateTime() {
		// A row without a create time reports its update time instead, so a date comes back
		// whenever update_time is set.
		if(createTime == null) {
			return updateTime;
		}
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
	
	/**
	 * @return 是否已过期
	 */
	public boolean isTimeOut() {
		// A null end time never expires; an end time equal to the current millisecond already
		// counts as expired.
		if(endTime != null && endTime.getTime() <= System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	@Override
	public Integer getKey() {
		return frameId;
	}

	@Override
	public void init() {
	}

}
