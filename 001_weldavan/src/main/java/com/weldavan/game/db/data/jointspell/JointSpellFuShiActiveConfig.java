/*
 * Represents one row of t_s_joint_spell_fushi_activte. Several rows can share a jointId and differ
 * by their number threshold. init builds the attribute array directly from its text, but first
 * passes effect_active and effect_passive through ImmuneHelper.toIntValuesZipFormat before
 * building activeArray and passiveArray. check validates only the attribute array and tags any
 * message with the table name and jointId.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

@DBTable("t_s_joint_spell_fushi_activte")
public class JointSpellFuShiActiveConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("joint_id")
	private int jointId;

	/**
	 * Serves as a threshold: the provider's getConfigList includes this row when number is at most
	 * the count it is given.
	 */
	@DBColumn(value = "number")
	private int number;

	@DBColumn(value = "attribute")
	private String attribute;

	@DBColumn(value = "effect_active")
	private String effectActive;

	@DBColumn(value = "effect_passive")
	private String effectPassive;

	/**
	 * These three arrays stay null until init runs.
	 */
	private ZipFormatIntArray array;
	private ZipFormatIntArray activeArray;
	private ZipFormatIntArray passiveArray;

	public int getJointId() {
		return jointId;
	}

	public void setJointId(int jointId) {
		this.jointId = jointId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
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

	/**
	 * 初始化
	 */
	public void init() {
		array = new ZipFormatIntArray(attribute);

		// The effect strings are converted by ImmuneHelper before construction, unlike attribute,
		// which goes to ZipFormatIntArray as it is.
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));

		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
	}

	public String check() {
		StringBuffer buffer = null;
		// A missing or empty attribute array is skipped, and the effect arrays are never checked
		// here.
		if (array != null && array.size() > 0) {
			if (DataCheckUtil.checkAttr(array)) {
				buffer = DataCheckUtil.append(buffer, "[attribute : " + attribute + "]");
			}
		}

		if (buffer != null) {
			// The message carries only jointId, so rows of the same joint that fail are told apart
			// only by their attribute text.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + jointId + "] >>> ");
			return buffer.toString();
		}

		return null;
	}
}
