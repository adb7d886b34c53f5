/*
 * A plain holder for one role's instance id, level, position, quality and role id, with a getter
 * and setter for each; it carries no table or column annotations.
 */
package com.weldavan.game.db.user.godfight;

/**
 * One role of a god fight battle record's formation.
 */
public class GodFightRole {

	/** 幻化id */
	private long instanceId;
	/** 等级 */
	private int level;
	/** 位置 */
	private int pos;
	/** 品质 */
	private int quality;
	/** 英雄id */
	private int roleId;

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

}
