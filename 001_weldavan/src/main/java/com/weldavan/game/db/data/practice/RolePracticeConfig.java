/*
 * Holds one row of t_s_role_practice. Type, kind and level place the row in the order the provider
 * sorts by; the other columns are power, success rate, level limit, recover time and four
 * attribute and immunity strings. init turns those strings into ZipFormatIntArray objects.
 * nextRolePracticeConfig is set by the provider after sorting. It stays null for the last row in
 * that order, and for every row before the provider links them.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;

/**
 * 
 * 修行配置
 */
@DBTable("t_s_role_practice")
public class RolePracticeConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** id */
	@DBColumn("id")
	private int id;

	/** 修行类型 */
	@DBColumn("type")
	private int type;

	/** 进阶 */
	@DBColumn("kind")
	private int kind;
	
	/** 级别*/
	@DBColumn("level")
	private int level;

	/** 战斗力 */
	@DBColumn("power")
	private long power;

	/** 修行能力 */
	@DBColumn("success_rete")
	private int successRete;
	
	/** 发放等级限制 */
	@DBColumn("level_limit") 
	private int levelLimit; 

	/** 恢复多少秒一次 （单位秒） */
	@DBColumn("recover_time")
	private int recoverTime;

	/** 属性值 */
	@DBColumn("attr")
	private String attr;

	/** 基础属性 */
	@DBColumn("base_attr")
	private String baseAttr;

	/** 免疫(主动) */
	@DBColumn("effect_active")
	private String effectActive;

	/** 免疫(被动) */
	@DBColumn("effect_passive")
	private String effectPassive;
	
	/** 下一级修行配置 */
	private RolePracticeConfig nextRolePracticeConfig;
	
	/** 属性值 */
	private ZipFormatIntArray attrArray;

	/** 基础属性 */
	private ZipFormatIntArray baseArray;

	/** 免疫(主动) */
	private ZipFormatIntArray activeArray;

	/** 免疫(被动) */
	private ZipFormatIntArray passiveArray;

	/** id */
	public int getId() {
		return id;
	}

	/** id */
	public void setId(int id) {
		this.id = id;
	}

	/** 修行类型 */
	public int getType() {
		// RolePracticeBaseConfigProvider.getByPid also uses this value as the id of a base config
		// row. It is the first sort key in RolePracticeConfigProvider.
		return type;
	}

	/** 修行类型 */
	public void setType(int type) {
		this.type = type;
	}

	/** 进阶 */
	public int getKind() {
		// This is the second sort key, compared only when two rows have the same type.
		return kind;
	}

	/** 进阶 */
	public void setKind(int kind) {
		this.kind = kind;
	}
	
	public int getLevel() {
		// This is the third sort key, compared only when both type and kind are equal.
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** 战斗力 */
	public long getPower() {
		return power;
	}

	/** 战斗力 */
	public void setPower(long power) {
		this.power = power;
	}

	/** 修行能力 */
	public int getSuccessRete() {
		return successRete;
	}

	/** 修行能力 */
	public void setSuccessRete(int successRete) {
		this.successRete = successRete;
	}

	/**
	 * 恢复时间<br>
	 * 
	 * @return 恢复多少秒一次 （单位秒）
	 */
	public int getRecoverTime() {
		return recoverTime;
	}

	/**
	 * 恢复时间<br>
	 * 
	 * @param recoverTime
	 *            恢复多少秒一次 （单位秒）
	 */
	public void setRecoverTime(int recoverTime) {
		this.recoverTime = recoverTime;
	}

	/** 属性值 */
	public String getAttr() {
		return attr;
	}

	/** 属性值 */
	public void setAttr(String attr) {
		this.attr = attr;
	}

	/** 基础属性 */
	public String getBaseAttr() {
		return baseAttr;
	}

	/** 基础属性 */
	public void setBaseAttr(String baseAttr) {
		this.baseAttr = baseAttr;
	}

	/** 免疫(主动) */
	public String getEffectActive() {
		return effectActive;
	}

	/** 免疫(主动) */
	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}

	/** 免疫(被动) */
	public String getEffectPassive() {
		return effectPassive;
	}

	/** 免疫(被动) */
	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}

	/** 下一级修行配置 */
	public RolePracticeConfig getNextRolePracticeConfig() {
		// The link runs across the whole sorted list, so the last level of one kind or type points
		// to the first row of the next kind or type.
		return nextRolePracticeConfig;
	}

	/** 下一级修行配置 */
	public void setNextRolePracticeConfig(RolePracticeConfig nextRolePracticeConfig) {
		this.nextRolePracticeConfig = nextRolePracticeConfig;
	}

	/** 属性值 */
	public ZipFormatIntArray getAttrArray() {
		return attrArray;
	}

	/** 属性值 */
	public void setAttrArray(ZipFormatIntArray attrArray) {
		this.attrArray = attrArray;
	}

	/** 基础属性 */
	public ZipFormatIntArray getBaseArray() {
		return baseArray;
	}

	/** 基础属性 */
	public void setBaseArray(ZipFormatIntArray baseArray) {
		this.baseArray = baseArray;
	}

	/** 免疫(主动) */
	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	public void setActiveArray(ZipFormatIntArray activeArray) {
		this.activeArray = activeArray;
	}

	/** 免疫(被动) */
	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}

	/** 免疫(被动) */
	public void setPassiveArray(ZipFormatIntArray passiveArray) {
		this.passiveArray = passiveArray;
	}
	
	public int getLevelLimit() {
	    return levelLimit;
	}

	public void setLevelLimit(int levelLimit) {
	    this.levelLimit = levelLimit;
	}

	/**
	 * Must run after the DAO has set the raw strings; the provider calls it before indexing. The
	 * attribute and base strings go straight into ZipFormatIntArray, while the two immunity
	 * strings are converted first by ImmuneHelper.toIntValuesZipFormat.
	 */
	@Override
	public void init() {
		// 属性值
		attrArray = new ZipFormatIntArray(attr);

		// 基础属性
		baseArray = new ZipFormatIntArray(baseAttr);
		
		// 免疫(主动) 转换
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		
		// 免疫(被动) 转换
		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
	}

	@Override
	public String check() {
		// Returns null, reporting no problem for this row to the provider's data check.
		return null;
	}
}
