/*
 * Fixed zero-based slots of an attribute array: nine base attributes at 0 to 8, then their _PC
 * counterparts at 9 to 17 in the same order, so each X_PC is X plus 9, and every value is one less
 * than the AttributeKey constant of the same name.
 */
package com.weldavan.game.battle.attribute;

/**
 * 用于index数据读取
 */
public interface AttributeIndex {

	public static final int BLOOD = 0;

	public static final int INTERNAL_FORCES = 1;

	public static final int DEFENSE = 2;

	public static final int SPEED = 3;

	public static final int TYPE5 = 4;

	public static final int CRITICAL = 5;

	public static final int RESIST_CRITICAL = 6;

	public static final int HIT = 7;

	public static final int DODGE = 8;

	public static final int BLOOD_PC = 9;

	public static final int INTERNAL_FORCES_PC = 10;

	public static final int DEFENSE_PC = 11;

	public static final int SPEED_PC = 12;

	public static final int TYPE5_PC = 13;

	public static final int CRITICAL_PC = 14;

	public static final int RESIST_CRITICAL_PC = 15;

	public static final int HIT_PC = 16;

	public static final int DODGE_PC = 17;
}
