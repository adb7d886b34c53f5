package com.weldavan.game.db.user.activity.rolefight;

import com.weldavan.game.battle.attribute.UnitInstanceAttributes;

/**
 * 角色战武将数据: the quality, skill level, attributes and power a role of the activity fights
 * with, worked out from its level.
 */
public class RoleFightData {

	/** 武将id */
	private int roleId;
	/** 等级 */
	private short level;
	/** 品质 */
	private byte quality;
	/** 技能等级 */
	private short spellLevel;
	/** 属性 */
	private UnitInstanceAttributes lastAttribute;
	/** 战力 */
	private int power;

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public short getSpellLevel() {
		return spellLevel;
	}

	public void setSpellLevel(short spellLevel) {
		this.spellLevel = spellLevel;
	}

	public UnitInstanceAttributes getLastAttribute() {
		return lastAttribute;
	}

	public void setLastAttribute(UnitInstanceAttributes lastAttribute) {
		this.lastAttribute = lastAttribute;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}
}
