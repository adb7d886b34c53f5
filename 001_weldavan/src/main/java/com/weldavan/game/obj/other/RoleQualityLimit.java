/*
 * Stores one quality unlock rule, made of the quality, the required quality and the required
 * count. parseItems builds these rules from "quality_needQuality_needNumber" entries joined by
 * '|', keyed by quality. isUnlock checks only the count.
 */
package com.weldavan.game.obj.other;

import java.util.HashMap;
import java.util.Map;

/**
 * 武将品质解锁数据
 * 
 */
public class RoleQualityLimit {

	/**
	 * 品质
	 */
	private byte quality;
	/**
	 * 需要品质
	 */
	private byte needQaulity;
	/**
	 * 需要个数
	 */
	private int needNumber;

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public byte getNeedQaulity() {
		return needQaulity;
	}

	public void setNeedQaulity(byte needQaulity) {
		this.needQaulity = needQaulity;
	}

	public int getNeedNumber() {
		return needNumber;
	}

	public void setNeedNumber(int needNumber) {
		this.needNumber = needNumber;
	}

	/**
	 * 数据是否解锁
	 */
	public boolean isUnlock(int number) {
		// The rule is met when the given count reaches needNumber. For example, with needNumber 3,
		// a count of 3 returns true and 2 returns false.
		if (needNumber <= number) {
			return true;
		}
		return false;
	}

	/**
	 * 字符串转化成对象
	 * 
	 * @return Map<Byte, RoleQualityLimit>
	 */
	public static Map<Byte, RoleQualityLimit> parseItems(String str) {
		Map<Byte, RoleQualityLimit> map = new HashMap<>();
		// Null or blank input gives an empty map, never null.
		if (str == null || (str = str.trim()).length() == 0) {
			return map;
		}
		RoleQualityLimit data = null;
		String[] strs = str.split("\\|");
		for (int i = 0; i < strs.length; i++) {
			String[] ss = strs[i].trim().split("\\_");
			data = new RoleQualityLimit();
			data.setQuality(Byte.valueOf(ss[0]));
			data.setNeedQaulity(Byte.valueOf(ss[1]));
			data.setNeedNumber(Integer.valueOf(ss[2]));
			// If a quality appears twice, the later entry replaces the earlier one. Each entry
			// needs three numeric parts, or parsing throws.
			map.put(data.getQuality(), data);
		}
		return map;
	}
}
