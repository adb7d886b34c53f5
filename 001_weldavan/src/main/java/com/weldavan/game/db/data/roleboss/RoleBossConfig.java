/*
 * Holds one role boss row: ids, a formation string, a base attribute string, active and passive
 * skill strings, and a buff id. After the DAO fills the columns, init derives an int array from
 * the formation and three ZipFormatIntArray values from the text. The getters expose both the raw
 * text and the derived values.
 */
package com.weldavan.game.db.data.roleboss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.StringUtil;

/**
 * 精英怪信息配置
 */
@DBTable(value = "t_s_role_boss")
public class RoleBossConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("attr_id")
	private int attrId;

	@DBColumn("formation") // 队形
	private String formation;

	@DBColumn("base_attribute")
	private String baseAttribute;

	/* 主动技能 */
	@DBColumn("effect_active")
	private String effectActive;

	/* 被动技能 */
	@DBColumn("effect_passive")
	private String effectPassive;
	
	@DBColumn("buff_id")
	private int buffId;

	/**
	 * Parsed from formation by init.
	 */
	private int[] npcFormation;

	/**
	 * Built by init directly from baseAttribute; activeArray and passiveArray are built from the
	 * skill strings after ImmuneHelper.toIntValuesZipFormat converts them.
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

	public String getFormation() {
		return formation;
	}

	public void setFormation(String formation) {
		this.formation = formation;
	}

	public int[] getNpcFormation() {
		return npcFormation;
	}

	public void setNpcFormation(int[] npcFormation) {
		this.npcFormation = npcFormation;
	}

	public int getBuffId() {
		return buffId;
	}

	public void setBuffId(int buffId) {
		this.buffId = buffId;
	}
	
	

	public void init() {
		// Unlike UnitExpConfig.init, no null or blank test guards these parses, so each one runs
		// on whatever text the row holds.
		this.array = new ZipFormatIntArray(this.baseAttribute);

		this.activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectActive));
		this.passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectPassive));
		

		// The pattern \\, is a regular expression escape that matches a single comma.
		this.npcFormation = StringUtil.parseArrayByInt(this.formation, "\\,");

	}

	@Override
	public String check() {
		// Always returns null, the same value the other configs return when they find no problem.
		return null;
	}
}
