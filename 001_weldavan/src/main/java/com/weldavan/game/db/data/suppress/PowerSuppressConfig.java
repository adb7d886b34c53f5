/*
 * Holds one power suppress row: a type, a param range, a value range, and two attribute strings
 * that init turns into ZipFormatIntArray objects. The raw attr1 and attr2 strings have setters
 * only, so callers read the parsed arrays, which stay null until init has run. id has no getter,
 * and check returns null for every row.
 */
package com.weldavan.game.db.data.suppress;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;

/**
 * 战力压制配置
 * attr1 is added to the active effects of every unit, attr2 to the passive ones.
 */
@DBTable("t_s_power_suppress")
public class PowerSuppressConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private int type;
	@DBColumn("min_param")
	private int minParam;
	@DBColumn("max_param")
	private int maxParam;
	@DBColumn("min_value")
	private int minValue;
	@DBColumn("max_value")
	private int maxValue;
	@DBColumn("attr1")
	private String attr1;
	@DBColumn("attr2")
	private String attr2;
	/** attr1 解析后的属性 */
	private ZipFormatIntArray attr1Array;
	/** attr2 解析后的属性 */
	private ZipFormatIntArray attr2Array;

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMinParam() {
		return minParam;
	}

	public void setMinParam(int minParam) {
		this.minParam = minParam;
	}

	public int getMaxParam() {
		return maxParam;
	}

	public void setMaxParam(int maxParam) {
		this.maxParam = maxParam;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	@Override
	public void init() {
		// An empty column leaves its array null, which adds nothing to the units.
		if (attr1 != null && attr1.length() > 0) {
			attr1Array = new ZipFormatIntArray(attr1);
		}
		if (attr2 != null && attr2.length() > 0) {
			attr2Array = new ZipFormatIntArray(attr2);
		}
	}

	@Override
	public String check() {
		return null;
	}

	public ZipFormatIntArray getAttr1Array() {
		return attr1Array;
	}

	public ZipFormatIntArray getAttr2Array() {
		return attr2Array;
	}

}
