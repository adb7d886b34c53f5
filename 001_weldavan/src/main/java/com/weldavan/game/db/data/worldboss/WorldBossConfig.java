/*
 * Holds one world boss row from t_s_world_boss, with the annotations mapping its columns, plus
 * parsed forms of its text columns for runtime use. The DAO fills the raw fields through setters.
 * The provider then calls init() once per row, which builds the three ZipFormatIntArray fields and
 * the npcFormation array. Until init() runs, those parsed fields are null.
 */
package com.weldavan.game.db.data.worldboss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.StringUtil;

/**
 * The config of the worldboss
 */
@DBTable(value = "t_s_world_boss")
public class WorldBossConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "id")
	private int id;
	
	@DBColumn(value = "formation")
	private String formation;

	@DBColumn(value = "base_attribute")
	private String baseAttribute;
	
	@DBColumn(value = "effect_active")
	private String effectActive;
	
	@DBColumn(value = "effect_passive")
	private String effectPassive;
	
	@DBColumn(value = "power")
	private int power;
	
	@DBColumn(value = "buff_id")
	private int buffId;
	
	/**
	 * Built by init() from the formation column split on commas. It stays null until init() has
	 * run.
	 */
	private int[] npcFormation;
	
	/**
	 * Parsed directly from baseAttribute, while activeArray and passiveArray first pass their
	 * strings through ImmuneHelper.toIntValuesZipFormat.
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

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}
	
	public int getBuffId() {
		return buffId;
	}

	public void setBuffId(int buffId) {
		this.buffId = buffId;
	}
	
	/**
	 * Needs the raw string columns to be set first, so it is called after the row mapper has
	 * populated the object. Each call rebuilds and replaces all four parsed fields.
	 */
	public void init() {
		array = new ZipFormatIntArray(baseAttribute);
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
		// The pattern is the escaped form of a comma, so formation is expected as comma-separated
		// integers.
		npcFormation = StringUtil.parseArrayByInt(formation, "\\,");
	}

	/**
	 * Always returns null, so this table never adds text to the provider's checkData report.
	 */
	public String check() {
		return null;
	}

}
