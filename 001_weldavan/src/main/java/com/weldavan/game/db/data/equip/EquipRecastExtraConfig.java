/*
 * Holds one row of the recast-extra table: an id, a quality, a count of saved extra attributes, a
 * type and a limit on extra attributes. init and check are empty, so rows need no parsing and
 * always pass validation. compareTo orders configs by id, largest first.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

@DBTable("t_s_equip_recast_extra")
public class EquipRecastExtraConfig implements IDataConfig, Comparable<EquipRecastExtraConfig> {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	/** 品阶 */
	@DBColumn("quality")
	private byte quality;

	/** 已保存额外属性条数 */
	@DBColumn("num")
	private byte num;

	/** 类型 */
	@DBColumn("type")
	private byte type;

	/** 额外属性数量上限 */
	@DBColumn("extra_attr")
	private int extraAttr;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public byte getNum() {
		return num;
	}

	public void setNum(byte num) {
		this.num = num;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getExtraAttr() {
		return extraAttr;
	}

	public void setExtraAttr(int extraAttr) {
		this.extraAttr = extraAttr;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

	@Override
	public int compareTo(EquipRecastExtraConfig o) {
		// Reversed subtraction gives descending id order; for ids 3 and 5 it returns 2, so 3 sorts
		// after 5.
		return o.id - id;
	}
}
