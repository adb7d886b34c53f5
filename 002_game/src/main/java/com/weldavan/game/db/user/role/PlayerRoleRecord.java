/*
 * Holds one row per player and role: quality, a count, level, story progress, a joint-active flag,
 * and creation and update times. Every field is stored as is with no parsed form, so init does
 * nothing and the values read from a row are the ones written back.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_role_record - PlayerRoleRecord
 */
@DBTable("t_u_player_role_record")
public class PlayerRoleRecord implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "role_id", isKey = true)
	private int roleId;

	@DBColumn(value = "quality")
	private byte quality;

	@DBColumn(value = "number")
	private int number;

	@DBColumn(value = "level")
	private int level;

	@DBColumn(value = "story_status")
	private int storyStatus;

	/**
	 * Maps to a boolean column and stays false until set.
	 */
	@DBColumn(value = "active_joint")
	private boolean activeJoint;

	@DBColumn(value = "create_time")
	private Date createTime;

	/**
	 * updateTime changes only through its setter; nothing in this class stamps it when other
	 * fields change.
	 */
	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getStoryStatus() {
		return storyStatus;
	}

	public void setStoryStatus(int storyStatus) {
		this.storyStatus = storyStatus;
	}

	public boolean isActiveJoint() {
		return activeJoint;
	}

	public void setActiveJoint(boolean activeJoint) {
		this.activeJoint = activeJoint;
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

	/**
	 * Only roleId is returned even though playerId is part of the table key, so keys are distinct
	 * only among one player's roles.
	 */
	@Override
	public Integer getKey() {
		return roleId;
	}

	@Override
	public void init() {
	}
}
