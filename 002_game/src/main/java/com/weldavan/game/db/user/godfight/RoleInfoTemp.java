package com.weldavan.game.db.user.godfight;

/**
 * One role of a stored god fight formation: instance id, level, position, quality and role id.
 */
public class RoleInfoTemp {

	/** 幻化id */
	private long instanceId;
	/** 位置 */
	private int pos;
	/** 英雄id */
	private int roleId;
	/** 品质 */
	private int quality;
	/** 等级 */
	private int level;

	public RoleInfoTemp(long instanceId, int pos, int roleId, int quality, int level) {
		this.instanceId = instanceId;
		this.pos = pos;
		this.roleId = roleId;
		this.quality = quality;
		this.level = level;
	}

	public long getInstanceId() {
		return instanceId;
	}

	public int getPos() {
		return pos;
	}

	public int getRoleId() {
		return roleId;
	}

	public int getQuality() {
		return quality;
	}

	public int getLevel() {
		return level;
	}

}
