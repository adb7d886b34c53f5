package com.weldavan.game.obj.other;

/**
 * 武将品质数量: how many of a role at a quality.
 */
public class RoleQualityNum {

	/** 武将id */
	private final int roleId;
	/** 品质 */
	private final byte quality;
	/** 数量 */
	private int number;

	public RoleQualityNum(int roleId, byte quality, int number) {
		this.roleId = roleId;
		this.quality = quality;
		this.number = number;
	}

	public int getRoleId() {
		return roleId;
	}

	public byte getQuality() {
		return quality;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
