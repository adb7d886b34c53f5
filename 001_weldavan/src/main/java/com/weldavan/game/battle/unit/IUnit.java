/*
 * Contract shared by battle units: kind checks, life and attackability, current attributes, basic
 * info, spells, states, level, name and the three effect arrays. Units are comparable to one
 * another.
 */
package com.weldavan.game.battle.unit;

import com.weldavan.game.battle.IObjectInstance;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.UnitSpellSet;

public interface IUnit extends IObjectInstance, Comparable<IUnit> {

	/**
	 * 是否是玩家控制的角色
	 */
	boolean isPlayer();

	boolean isNpc();

	boolean isPartner();

	boolean isArtifact();

	boolean isDie();

	boolean isHireRole();

	/**
	 * 是否可以被攻击
	 */
	boolean isAttackable();

	/**
	 * 当前属性
	 */
	UnitInstanceAttributes attributes();

	/**
	 * 设置当前属性
	 */
	void setAttributes(UnitInstanceAttributes attributes);

	int getProfessionType();

	/**
	 * 获取基本信息
	 */
	UnitInfo getInfo();

	/**
	 * 技能集合
	 */
	UnitSpellSet getSpellSet();

	UnitStateList getStateList();

	short getLevel();

	String getName();

	ZipFormatIntArray getImmuneRate();

	ZipFormatIntArray getEffectActive();

	ZipFormatIntArray getEffectPassive();

	/**
	 * Among the implementations shown, true only for JointSpellUnit.
	 */
	boolean isJointSpell();

	int getRoleId();
}
