/*
 * Holds one row of the equipment advance table: a tier, an equipment level, and six experience
 * amounts indexed by quality. getExp picks the amount for a given quality, and init and check do
 * nothing for this table.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 装备升阶配表
 */
@DBTable("t_s_equip_advance")
public class EquipAdvanceConfig implements IDataConfig {

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	// 升阶阶级
	@DBColumn("advance")
	private byte advance;

	// 装备等级
	@DBColumn("level")
	private short level;

	// 品质1对应经验
	@DBColumn("exp1")
	private int exp1;

	// 品质2对应经验
	@DBColumn("exp2")
	private int exp2;

	// 品质3对应经验
	@DBColumn("exp3")
	private int exp3;

	// 品质4对应经验
	@DBColumn("exp4")
	private int exp4;

	// 品质5对应经验
	@DBColumn("exp5")
	private int exp5;

	// 品质6及以上对应经验
	@DBColumn("exp6")
	private int exp6;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getAdvance() {
		return advance;
	}

	public void setAdvance(byte advance) {
		this.advance = advance;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getExp1() {
		return exp1;
	}

	public void setExp1(int exp1) {
		this.exp1 = exp1;
	}

	public int getExp2() {
		return exp2;
	}

	public void setExp2(int exp2) {
		this.exp2 = exp2;
	}

	public int getExp3() {
		return exp3;
	}

	public void setExp3(int exp3) {
		this.exp3 = exp3;
	}

	public int getExp4() {
		return exp4;
	}

	public void setExp4(int exp4) {
		this.exp4 = exp4;
	}

	public int getExp5() {
		return exp5;
	}

	public void setExp5(int exp5) {
		this.exp5 = exp5;
	}

	public int getExp6() {
		return exp6;
	}

	public void setExp6(int exp6) {
		this.exp6 = exp6;
	}

	/**
	 * Qualities 1 to 5 return exp1 to exp5, and any quality of 6 or more returns exp6, so quality
	 * 8 reads exp6. A quality of zero or below falls through to Integer.MAX_VALUE, which marks the
	 * row as unusable for that quality.
	 */
	public int getExp(byte quality) {
		if (quality == 1) {
			return exp1;
		} else if (quality == 2) {
			return exp2;
		} else if (quality == 3) {
			return exp3;
		} else if (quality == 4) {
			return exp4;
		} else if (quality == 5) {
			return exp5;
		} else if (quality >= 6) {
			return exp6;
		}

		// 找不到满足的品质，不符合升级条件
		return Integer.MAX_VALUE;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
