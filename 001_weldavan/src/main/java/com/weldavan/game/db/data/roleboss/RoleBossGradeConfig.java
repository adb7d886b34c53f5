/*
 * Holds one role boss grade row: a min and max value that bound the grade, a base attribute
 * string, and active and passive skill strings. The DAO sets the columns, and init turns the
 * strings into ZipFormatIntArray values for the getters. RoleBossGradeConfigProvider sorts the
 * rows by minValue and matches a hurt value against each row's min and max.
 */
package com.weldavan.game.db.data.roleboss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * 精英怪信息等级配置
 */
@DBTable(value = "t_s_role_boss_grade")
public class RoleBossGradeConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("attr_id")
	private int attrId;

	/**
	 * Lower bound of this grade's range. It is the sort key and is compared with hurt in
	 * getConfigByHurt.
	 */
	@DBColumn("min_value")
	private long minValue;

	/**
	 * Inclusive upper bound: a hurt equal to maxValue still selects this grade.
	 */
	@DBColumn("max_value")
	private long maxValue;

	@DBColumn("base_attribute")
	private String baseAttribute;

	/* 主动技能 */
	@DBColumn("effect_active")
	private String effectActive;

	/* 被动技能 */
	@DBColumn("effect_passive")
	private String effectPassive;

	/**
	 * Filled by init from baseAttribute; activeArray and passiveArray come from the skill strings
	 * through ImmuneHelper.
	 */
	private ZipFormatIntArray array;
	private ZipFormatIntArray activeArray;
	private ZipFormatIntArray passiveArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAttrId() {
		return attrId;
	}

	public void setAttrId(int attrId) {
		this.attrId = attrId;
	}

	public String getBaseAttribute() {
		return baseAttribute;
	}

	public void setBaseAttribute(String baseAttribute) {
		this.baseAttribute = baseAttribute;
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

	public ZipFormatIntArray getArray() {
		return array;
	}

	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}

	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	public void setActiveArray(ZipFormatIntArray activeArray) {
		this.activeArray = activeArray;
	}

	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}

	public void setPassiveArray(ZipFormatIntArray passiveArray) {
		this.passiveArray = passiveArray;
	}

	
	public long getMinValue() {
		return minValue;
	}

	public long getMaxValue() {
		return maxValue;
	}
	
	

	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	public void init() {
		this.array = new ZipFormatIntArray(this.baseAttribute);
		this.activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectActive));
		this.passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectPassive));
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// Parses baseAttribute afresh instead of reading the array field, so the check gives the
		// same result whether or not init has run.
		ZipFormatIntArray attributeArray = new ZipFormatIntArray(baseAttribute);
		if (DataCheckUtil.checkAttr(attributeArray)) {
			buffer = DataCheckUtil.append(buffer, "[attribute : " + baseAttribute + "]");
		}

		if (buffer != null) {

			// Example result for id 7 with a rejected attribute: "t_s_role_boss_grade >>> id[7]
			// >>> [attribute : ...]". The method returns null when checkAttr reports nothing.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
}
