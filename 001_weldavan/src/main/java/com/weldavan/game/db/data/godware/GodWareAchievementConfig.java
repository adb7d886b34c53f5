/*
 * Holds one row of the achievement table: its raw text columns and, after init(), the parsed forms
 * of its base attribute and its active and passive effects. A loader fills the columns through the
 * setters and then calls init(). The arrays stay null until init() runs, so check() and the array
 * getters depend on it. check() validates only the base attribute array and returns either a
 * message naming the table and id, or null.
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * check() reads this table name through reflection for its message prefix, so changing it also
 * changes those messages.
 */
@DBTable("t_s_godware_achievement")
public class GodWareAchievementConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;
	/** 成就id(不能重复) */
	@DBColumn("id")
	private int id;
	/** 形成成就的基础属性类型(0专属属性 1带兵属性 4基本属性,) */
	@DBColumn("type")
	private int type;
	/** 成就达到的动魄进度(在达到觉醒阶段后检测) */
	@DBColumn("progress")
	private int progress;
	/** 基础属性 */
	@DBColumn("base_attribute")
	private String baseAttribute;
	/** 主动效果 */
	@DBColumn("effect_active")
	private String effectActive;
	/** 被动效果 */
	@DBColumn("effect_passive")
	private String effectPassive;
	/** 战力 */
	@DBColumn("power")
	private int power;
	
	/**
	 * Parsed from baseAttribute in init() and null until init() has run.
	 */
	private ZipFormatIntArray baseArray;
	
	/** 主动效果 */
	private ZipFormatIntArray activeArray;
	/** 被动效果 */
	private ZipFormatIntArray passiveArray;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public String getBaseAttribute() {
		return baseAttribute;
	}
	public void setBaseAttribute(String baseAttribute) {
		this.baseAttribute = baseAttribute;
	}
	
	public ZipFormatIntArray getBaseArray() {
		return baseArray;
	}
	public void setBaseArray(ZipFormatIntArray baseArray) {
		this.baseArray = baseArray;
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
	
	public int getPower() {
		return power;
	}
	public void setPower(int power) {
		this.power = power;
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
	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		// The base attribute text goes straight into ZipFormatIntArray, while both effect strings
		// first pass through ImmuneHelper.toIntValuesZipFormat, so the two kinds of column are
		// read in different formats.
		baseArray = new ZipFormatIntArray(this.baseAttribute);
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
	}
	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		// Stays null unless a check fails, so a null return means the row passed.
		StringBuffer buffer = null;
		
		//检测属性
		if (baseArray != null && baseArray.size() > 0 && DataCheckUtil.checkAttr(baseArray)) {
			// A missing or empty array skips the check; a true result from checkAttr is treated as
			// a fault and the raw text is recorded.
			buffer = DataCheckUtil.append(buffer, "[baseAttribute : " + baseAttribute + "]");
		}
		
		if (buffer != null) {
			// Puts the table and id in front; for example, id 5 gives "t_s_godware_achievement >>>
			// id[5] >>> [baseAttribute : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
	

}
