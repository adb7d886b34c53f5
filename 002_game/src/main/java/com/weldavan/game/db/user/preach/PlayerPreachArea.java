/*
 * Holds one player's preach area row: level, breach count, preach value, unlock count and the ids
 * of roles placed in the area. The roles column is a comma-separated string. init parses it into
 * roleIds, and initRoleIds writes roleIds back into the string, so code that edits the list must
 * call initRoleIds before the row is saved. setAreaLevel also raises the changeLevel flag. That
 * flag is not a column and stays set until setChangeLevel clears it.
 */
package com.weldavan.game.db.user.preach;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 玩家布道区域
 *
 */
@DBTable("t_u_player_preach_area")
public class PlayerPreachArea implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 已布道的英雄id，逗号分隔 */
	@DBColumn(value = "roles")
	private String roles;
	/** 布道等级 */
	@DBColumn(value = "area_level")
	private short areaLevel;
	/** 突破次数 */
	@DBColumn(value = "breach")
	private short breach;
	/** 布道值 */
	@DBColumn(value = "preach")
	private long preach;
	/** 解锁次数 */
	@DBColumn(value = "unlock_count")
	private int unlockCount;
	/** 已布道的英雄id列表 */
	private List<Long> roleIds;

	public int getUnlockCount() {
		return unlockCount;
	}

	public void setUnlockCount(int unlockCount) {
		this.unlockCount = unlockCount;
	}

	/**
	 * Not a column. It becomes true on every setAreaLevel call, including the row mapper's load,
	 * and only setChangeLevel resets it.
	 */
	private boolean changeLevel;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public short getAreaLevel() {
		return areaLevel;
	}

	public void setAreaLevel(short areaLevel) {
		this.areaLevel = areaLevel;
		this.changeLevel = true;
	}

	public boolean isChangeLevel() {
		return changeLevel;
	}

	public void setChangeLevel(boolean changeLevel) {
		this.changeLevel = changeLevel;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public short getBreach() {
		return breach;
	}

	public void setBreach(short breach) {
		this.breach = breach;
	}

	public long getPreach() {
		return preach;
	}

	public void setPreach(long preach) {
		this.preach = preach;
	}

	/**
	 * 是否是区域帝君
	 *
	 * @param roleId
	 * @return
	 */
	public boolean isAreaMaster(long roleId) {
		// Requires init to have run, since roleIds is only assigned there. The long argument is
		// boxed before the list lookup.
		return roleIds.contains(roleId);
	}

	/**
	 * Returns the live list, so edits reach the roles column only after initRoleIds.
	 */
	public List<Long> getRoleIds() {
		return roleIds;
	}

	public void initRoleIds() {
		// Serializes roleIds into the roles column with a comma separator; init performs the
		// reverse.
		roles= StringUtil.formatList(roleIds,",");
	}

	public void init() {
		roleIds = StringUtil.parseListByLong(roles, "\\,");
	}
}
