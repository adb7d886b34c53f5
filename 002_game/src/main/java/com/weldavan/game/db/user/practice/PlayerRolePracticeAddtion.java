/*
 * Holds one addition record of a player's practice in t_u_player_role_practice_addtion, identified
 * by the pair playerId and addtionId, both marked isKey. getKey returns addtionId alone, so within
 * one player's set the entries are told apart by addition id.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

@DBTable("t_u_player_role_practice_addtion")
public class PlayerRolePracticeAddtion implements ISetItem<Integer> {
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 玩家ID
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/**
	 * 加成ID
	 */
	@DBColumn(value = "addtion_id",isKey = true)
	private int addtionId;

	/**
	 * 当前ID
	 */
	@DBColumn("current_id")
	private int currentId;
	/**
	 * Maps a boolean column; a new object starts false.
	 */
	@DBColumn("state")
	private boolean state;
	/**
	 * Copied from the addition's config when PlayerRolePracticeAddtionProvider seeds a record.
	 */
	@DBColumn("type")
	private int type;

	/**
	 * 灵力
	 */
	@DBColumn(value = "reiki")
	private int reiki;

	/**
	 * 更新时间
	 */
	@DBColumn("update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getAddtionId() {
		return addtionId;
	}

	public void setAddtionId(int addtionId) {
		this.addtionId = addtionId;
	}

	public int getCurrentId() {
		return currentId;
	}

	public void setCurrentId(int currentId) {
		this.currentId = currentId;
	}

	public int getReiki() {
		return reiki;
	}

	public void setReiki(int reiki) {
		this.reiki = reiki;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	/**
	 * playerId is left out here; the DAO's delete parameters pair getPlayerId with this key.
	 */
	@Override
	public Integer getKey() {

		return addtionId;
	}

	@Override
	public void init() {

	}

}
