package com.weldavan.game.obj.battle;

/**
 * 阵容中的武将简要信息 (role id, level, quality and position), kept with battle records.
 */
public class SimpleRole {

	/** 武将id */
	private int roleId;
	/** 等级 */
	private short level;
	/** 品质 */
	private byte quality;
	/** 站位 */
	private byte pos;

	public static SimpleRole create(int roleId, short level, byte quality, byte pos) {
		SimpleRole role = new SimpleRole();
		role.roleId = roleId;
		role.level = level;
		role.quality = quality;
		role.pos = pos;
		return role;
	}

	public int getRoleId() {
		return roleId;
	}

	public short getLevel() {
		return level;
	}

	public byte getQuality() {
		return quality;
	}

	public byte getPos() {
		return pos;
	}

}
