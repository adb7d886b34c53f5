/*
 * Holds a user's id, name, icon, frame and level as final fields. They come from explicit values,
 * an IUser or a comma-separated string, and format() writes them back in that string form.
 */
package com.weldavan.game.battle.unit;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.util.StringUtil;

/**
 * 用户战斗单位类
 */
public class UserUnit {

	/** 唯一ID */
	private final int unitId;
	/** 名称 */
	private final String name;
	/** 头像 */
	private final int useIcon;
	/** 君主头像框 */
	private final int useFrame;

	private final short level;

	public UserUnit(int unitId, String name, int useIcon, int useFrame, short level) {
		this.unitId = unitId;
		this.name = name;
		this.useIcon = useIcon;
		this.useFrame = useFrame;
		this.level = level;
	}

	public UserUnit(IUser user) {

		this.unitId = user.getId();
		this.name = user.getName();
		this.useIcon = user.getUseIcon();
		this.useFrame = user.getUseFrame();
		this.level = user.getLevel();
	}

	/**
	 * Expects id,name,icon,frame,level in that order. A name containing a comma shifts the later
	 * fields, fewer than five parts throw ArrayIndexOutOfBoundsException, and a non-numeric part
	 * throws NumberFormatException.
	 */
	public UserUnit(String text) {
		String[] strs = text.split("\\,");

		this.unitId = Integer.valueOf(strs[0]);
		this.name = strs[1];
		this.useIcon = Integer.valueOf(strs[2]);
		this.useFrame = Integer.valueOf(strs[3]);
		this.level = Short.valueOf(strs[4]);
	}

	public int getUnitId() {
		return unitId;
	}

	public String getName() {
		return name;
	}

	public int getUseIcon() {
		return useIcon;
	}

	public int getUseFrame() {
		return useFrame;
	}

	public short getLevel() {
		return level;
	}

	public String format() {

		// Field order must match the order the String constructor parses.
		return StringUtil.format(",", new Object[] { unitId, name, useIcon, useFrame, level });
	}

}
