/*
 * Keys used in "key_value" text and in key/value pair arrays, numbered 1 to 18 in the same order
 * as AttributeIndex and each one greater than its index; ImmuneHelper also uses DODGE_PC, the
 * largest key, as the default length of a dense array.
 */
package com.weldavan.game.battle.attribute;

/**
 * 用于ZipFormat key获取
 */
public interface AttributeKey {

	public static final int BLOOD = 1;

	public static final int INTERNAL_FORCES = 2;

	public static final int DEFENSE = 3;

	public static final int SPEED = 4;

	public static final int TYPE5 = 5;

	public static final int CRITICAL = 6;

	public static final int RESIST_CRITICAL = 7;

	public static final int HIT = 8;

	public static final int DODGE = 9;

	public static final int BLOOD_PC = 10;

	public static final int INTERNAL_FORCES_PC = 11;

	public static final int DEFENSE_PC = 12;

	public static final int SPEED_PC = 13;

	public static final int TYPE5_PC = 14;

	public static final int CRITICAL_PC = 15;

	public static final int RESIST_CRITICAL_PC = 16;

	public static final int HIT_PC = 17;

	public static final int DODGE_PC = 18;
}
