/*
 * Holds one player's status for one function and maps it to a table through annotations. Player id
 * and function id are both key columns. getKey returns only the function id, which identifies the
 * entry within one player's set. The status is a byte, and the create and update times are Date
 * columns.
 */
package com.weldavan.game.db.user.funcopen;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

@DBTable("t_u_player_func_reward")
public class PlayerFuncMission implements ISetItem<Integer> {

	/** 序列化ID **/
	private static final long serialVersionUID = 1L;
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "func_id", isKey = true)
	private int funcId;

	@DBColumn("status")
	private byte status;

	@DBColumn("create_time")
	private Date createTime;

	@DBColumn("update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public int getFuncId() {
		return funcId;
	}

	public byte getStatus() {
		return status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public void setFuncId(int funcId) {
		this.funcId = funcId;
	}

	public void init() {

	}

	@Override
	public Integer getKey() {
		return funcId;
	}

}
