/*
 * Holds one row of the equipment resonate table: type, target value, piece-count and star targets,
 * attribute and attribute-rate strings, active and passive effect strings, and a display level.
 * init parses these strings into four ZipFormatIntArray objects. getBase and getRate read a value
 * for an attribute key from the flat key/value pairs in those arrays. check validates only the
 * attribute array, and compareTo orders rows by id, largest first.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

@DBTable("t_s_equip_resonate")
public class EquipResonateConfig implements IDataConfig, Comparable<EquipResonateConfig> {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	/** 类型 */
	@DBColumn("type")
	private byte type;

	/** 目标值 */
	@DBColumn("target_value")
	private int targetValue;

	/** 件数目标 */
	@DBColumn("target_num")
	private int targetNum;
	
	/** 星级目标 */
	@DBColumn("target_star")
	private int targetStar;

	/** 基础属性 */
	@DBColumn("attributes")
	private String attributes;
	
	/** 属性万分比 */
	@DBColumn("attributes_rate")
	private String attributesRate;

	/** 主动被动激活 */
	@DBColumn("effect_active")
	private String effectActive;

	@DBColumn("effect_passive")
	private String effectPassive;
	
	/** 显示等级 */
	@DBColumn("show_level")
	private int showLevel;

	/**
	 * The four parsed arrays are null until init runs, so getBase, getRate and the array getters
	 * depend on init having been called.
	 */
	private ZipFormatIntArray attributeArray;
	
	private ZipFormatIntArray activeArray;

	private ZipFormatIntArray passiveArray;
	
	private ZipFormatIntArray attributeRateArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getTargetValue() {
		return targetValue;
	}

	public void setTargetValue(int targetValue) {
		this.targetValue = targetValue;
	}

	public int getTargetNum() {
		return targetNum;
	}

	public void setTargetNum(int targetNum) {
		this.targetNum = targetNum;
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public String getEffectActive() {
		return effectActive;
	}

	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}

	public String getEffectPassive() {
		return effectPassive;
	}

	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}

	public int getTargetStar() {
		return targetStar;
	}

	public void setTargetStar(int targetStar) {
		this.targetStar = targetStar;
	}

	public int getShowLevel() {
		return showLevel;
	}

	public void setShowLevel(int showLevel) {
		this.showLevel = showLevel;
	}

	public String getAttributesRate() {
		return attributesRate;
	}

	public void setAttributesRate(String attributesRate) {
		this.attributesRate = attributesRate;
	}

	public ZipFormatIntArray getAttributeRateArray() {
		return attributeRateArray;
	}
	
	public int getRate(int key) {
		
		// A missing or empty rate array means no rate bonus, reported as 0.
		if (this.attributeRateArray == null || this.attributeRateArray.values.length <= 0) {
			return 0;
		}
		
		// values holds key/value pairs
		for (int ic = 0; ic < this.attributeRateArray.values.length / 2; ++ic) {
			int ckey = this.attributeRateArray.values[ic * 2];
			int value = this.attributeRateArray.values[ic * 2 + 1];
			// Stored rate keys sit 9 above the lookup key: with values [10, 500, 11, 300],
			// getRate(2) matches stored key 11 and returns 300.
			if (key == ckey - 9) {
				return value;
			}
		}

		return 0;
	}
	
	/**
	 * Returns the value of the first pair whose key equals key exactly, or 0 when the array is
	 * missing, empty or has no such key; a stored 0 cannot be told apart from an absent key.
	 */
	public int getBase(int key) {
		if (this.attributeArray == null || this.attributeArray.values.length <= 0) {
			return 0;
		}
		
		// values holds key/value pairs
		for (int ic = 0; ic < this.attributeArray.values.length / 2; ++ic) {
			int ckey = this.attributeArray.values[ic * 2];
			int value = this.attributeArray.values[ic * 2 + 1];
			if (key  == ckey) {
				return value;
			}
		}

		return 0;
	}

	@Override
	public void init() {
		this.attributeArray = new ZipFormatIntArray(attributes);
		// The effect strings go through ImmuneHelper.toIntValuesZipFormat before parsing, unlike
		// the attribute strings, which are parsed as they are.
		this.activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		this.passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
		this.attributeRateArray = new ZipFormatIntArray(attributesRate);
	}

	public ZipFormatIntArray getAttributeArray() {
		return attributeArray;
	}

	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}

	@Override
	public int compareTo(EquipResonateConfig o) {
		// Reversed subtraction sorts larger ids first.
		return o.id - id;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		// Only a non-empty attribute array is checked; DataCheckUtil.checkAttr returning true
		// marks it as a problem.
		if (this.attributeArray != null) {
			if (this.attributeArray.size() > 0) {
				if (DataCheckUtil.checkAttr(attributeArray)) {
					buffer = DataCheckUtil.append(buffer, "[attributes : " + attributes + "]");
				}
			}
		}
		if (buffer != null) {
			// The table name from @DBTable and the row id are put in front so the report
			// identifies the row.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

}
