/*
 * Base battle unit that holds an instance id, a UnitInfo, live attributes and three zip-format int
 * arrays for immune rate and for active and passive effects. The three-argument constructor fills
 * in the unit's power from the attributes when the info carries none. Subclasses then supply the
 * effect arrays, and checkNull replaces any that are still null. Every kind check defaults to
 * false, so subclasses override only the ones that apply to them.
 */
package com.weldavan.game.battle.unit;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;

public abstract class AbstractUnit implements IUnit {

	/**
	 * 单位唯一ID
	 */
	protected final long instanceId;

	/**
	 * 单位基本信息<br>
	 */
	protected UnitInfo info;

	/**
	 * Live attributes. The two-argument constructor leaves this null, so isDie and compareTo need
	 * setAttributes to run first.
	 */
	protected UnitInstanceAttributes attributes;

	/**
	 * 免疫概率
	 */
	protected ZipFormatIntArray immuneRate;

	/**
	 * 触发主动状态
	 */
	protected ZipFormatIntArray effectActive;

	/**
	 * 触发被动状态<br>
	 * 没有可以是null <br>
	 */
	protected ZipFormatIntArray effectPassive;

	public AbstractUnit(long instanceId, UnitInfo info, UnitInstanceAttributes attributes) {
		this.instanceId = instanceId;
		this.info = info;

		this.attributes = attributes;

		// Power is derived only when info exists and its stored power is zero or below. The long
		// result is clamped, so a computed 3000000000 is stored as 2147483647.
		if (info != null && info.getPower() <= 0) {
			long value = AttributesHelper.calculatorPower(attributes);
			info.setPower(value > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) value);
		}
	}

	public AbstractUnit(long instanceId, UnitInfo info) {
		this.instanceId = instanceId;
		this.info = info;
	}

	/**
	 * 初始化属性<br>
	 */
	public void checkNull() {
		// Each null array becomes a new empty array and arrays already set are kept, so the
		// getters return non-null arrays until a setter stores null again.
		if (immuneRate == null) {
			immuneRate = new ZipFormatIntArray(0);
		}
		if (effectActive == null) {
			effectActive = new ZipFormatIntArray(0);
		}
		if (effectPassive == null) {
			effectPassive = new ZipFormatIntArray(0);
		}
	}

	@Override
	public void setAttributes(UnitInstanceAttributes attributes) {
		this.attributes = attributes;
	}

	@Override
	public long getInstanceId() {
		return this.instanceId;
	}

	@Override
	public boolean isDie() {
		// Zero and negative current HP both count as dead.
		if (this.attributes.currentHp < 1) {
			return true;
		}
		return false;

	}

	@Override
	public boolean isAttackable() {
		return false;
	}

	@Override
	public UnitInstanceAttributes attributes() {
		return this.attributes;
	}

	@Override
	public int getProfessionType() {
		// Profession type is read from the info's role id, so info must be non-null here and in
		// getLevel.
		return info.getRoleId();
	}

	@Override
	public UnitInfo getInfo() {
		return info;
	}

	@Override
	public int compareTo(IUnit o) {
		// Orders units ascending by attribute slot 3 of each side, so the other unit's
		// attributes() must also be non-null.
		return this.attributes.getInt(3)
				- o.attributes().getInt(3);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbstractUnit [instanceId=");
		builder.append(instanceId);
		builder.append(", info=");
		builder.append(info);
		builder.append(", attributes=");
		builder.append(attributes);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public UnitStateList getStateList() {
		// Base units have no state list and return null unless a subclass overrides this.
		return null;
	}

	@Override
	public short getLevel() {
		return info.getLevel();
	}

	@Override
	public ZipFormatIntArray getImmuneRate() {
		return immuneRate;
	}

	public void setImmuneRate(ZipFormatIntArray immuneRate) {
		this.immuneRate = immuneRate;
	}

	@Override
	public ZipFormatIntArray getEffectActive() {
		return effectActive;
	}

	public void setEffectActive(ZipFormatIntArray effectActive) {
		this.effectActive = effectActive;
	}

	@Override
	public ZipFormatIntArray getEffectPassive() {
		return effectPassive;
	}

	/**
	 * This setter writes effectPassive, the same field that getEffectPassive reads.
	 */
	public void setBeEffectPassive(ZipFormatIntArray effectPassive) {
		this.effectPassive = effectPassive;
	}

	@Override
	public boolean isNpc() {
		return false;
	}

	@Override
	public boolean isPlayer() {
		return false;
	}

	@Override
	public boolean isPartner() {
		return false;
	}

	@Override
	public boolean isHireRole() {
		return false;
	}

	@Override
	public boolean isArtifact() {
		return false;
	}

	@Override
	public boolean isJointSpell() {
		return false;
	}

}
