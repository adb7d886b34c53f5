/*
 * Represents one row of t_s_joint_spell_fushi, identified by jointId together with pos. The DAO
 * fills the raw columns. init then builds the attribute array, parses consume into Resource
 * objects and converts the active and passive effect text through ImmuneHelper before building
 * their arrays. check validates only the attribute array. The provider indexes these rows by
 * jointId and then by pos.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_joint_spell_fushi")
public class JointSpellFuShiConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("joint_id")
	private int jointId;

	/**
	 * pos is the inner key in the provider's nested map, so at most one row per jointId and pos is
	 * kept.
	 */
	@DBColumn(value = "pos")
	private byte pos;

	@DBColumn(value = "attribute")
	private String attribute;

	@DBColumn(value = "effect_active")
	private String effectActive;

	@DBColumn(value = "effect_passive")
	private String effectPassive;

	@DBColumn("consume")
	private String consume;

	/**
	 * These arrays stay null until init runs.
	 */
	private ZipFormatIntArray array;
	private ZipFormatIntArray activeArray;
	private ZipFormatIntArray passiveArray;

	/**
	 * Parsed from consume by init.
	 */
	private Resource[] resources;

	public int getJointId() {
		return jointId;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getConsume() {
		return consume;
	}

	public ZipFormatIntArray getArray() {
		return array;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setJointId(int jointId) {
		this.jointId = jointId;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public byte getPos() {
		return pos;
	}

	public void setPos(byte pos) {
		this.pos = pos;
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

	/**
	 * 初始化
	 */
	public void init() {
		// Each step reads only its own raw column, so these four steps could run in any order.
		array = new ZipFormatIntArray(attribute);

		resources = ItemUtil.parseResources(consume);

		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));

		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
	}

	public String check() {
		StringBuffer buffer = null;
		// A missing or empty attribute array produces no message, and the effect arrays and
		// resources are never checked.
		if (array != null && array.size() > 0) {
			if (DataCheckUtil.checkAttr(array)) {
				buffer = DataCheckUtil.append(buffer, "[attribute : " + attribute + "]");
			}
		}

		if (buffer != null) {
			// The message gives jointId but not pos, so failing rows of the same joint are told
			// apart only by their attribute text.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + jointId + "] >>> ");
			return buffer.toString();
		}

		return null;
	}
}
