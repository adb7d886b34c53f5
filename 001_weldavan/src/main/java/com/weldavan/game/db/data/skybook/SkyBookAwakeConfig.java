/*
 * Holds one sky book awake row for a level and an attribute, with six amounts; getNum picks one of
 * them by book quality. id has a setter only, and num1 .. num6 can be read only through getNum.
 * init and check do nothing, so an amount missing from the row stays 0.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 天书觉醒配置
 * num1 .. num6 are the amounts for book qualities 1 .. 6.
 */
@DBTable("t_s_skybook_awake")
public class SkyBookAwakeConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("level")
	private short level;
	@DBColumn("attribute")
	private int attribute;
	@DBColumn("num1")
	private int num1;
	@DBColumn("num2")
	private int num2;
	@DBColumn("num3")
	private int num3;
	@DBColumn("num4")
	private int num4;
	@DBColumn("num5")
	private int num5;
	@DBColumn("num6")
	private int num6;

	public void setId(int id) {
		this.id = id;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getAttribute() {
		return attribute;
	}

	public void setAttribute(int attribute) {
		this.attribute = attribute;
	}

	public void setNum1(int num1) {
		this.num1 = num1;
	}

	public void setNum2(int num2) {
		this.num2 = num2;
	}

	public void setNum3(int num3) {
		this.num3 = num3;
	}

	public void setNum4(int num4) {
		this.num4 = num4;
	}

	public void setNum5(int num5) {
		this.num5 = num5;
	}

	public void setNum6(int num6) {
		this.num6 = num6;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

	/**
	 * Amount for the given book quality; a quality outside 1 .. 6 gives 0.
	 */
	public int getNum(byte quality) {
		// For example, quality 4 returns num4. Because an unset column also reads 0, a 0 result
		// cannot tell a quality outside the range from an empty amount.
		switch (quality) {
		case 1:
			return num1;
		case 2:
			return num2;
		case 3:
			return num3;
		case 4:
			return num4;
		case 5:
			return num5;
		case 6:
			return num6;
		default:
			return 0;
		}
	}

}
