package com.weldavan.game.battle.unit;

/**
 * 战斗单位基础信息: the instance id, level, power, role template id and quality a unit was
 * built with.
 */
public class UnitInfo {

	/** 实例id */
	private long instanceId;
	/** 等级 */
	private final short level;
	/** 战力 */
	private int power;
	/** 武将模板id */
	private int roleId;
	/** 品质 */
	private byte quality;
	/** 星级 */
	private byte starLevel;

	public UnitInfo(long instanceId, short level, int power, int roleId, byte quality) {
		this.instanceId = instanceId;
		this.level = level;
		this.power = power;
		this.roleId = roleId;
		this.quality = quality;
	}

	public long getInstanceId() {
		return instanceId;
	}

	public short getLevel() {
		return level;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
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

	public void setStarLevel(byte starLevel) {
		this.starLevel = starLevel;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

}
