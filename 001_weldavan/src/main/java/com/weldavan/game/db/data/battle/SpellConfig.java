/*
 * Holds one row of the t_s_spell skill table, with each annotated field bound to the column named
 * in its DBColumn annotation, plus typed data derived from those raw columns. init() turns the raw
 * string columns into arrays, growth tables and trigger objects. The level-based getters then read
 * those arrays, using the rule base + growth * level, with probabilities capped at 10000. Until
 * init() runs, every derived field is null: the level lookups then return 0 or null, and check()
 * finds no attribute problems to report. check() gathers validation messages into one line
 * prefixed with the table name and id.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatFloatArray;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.ClearBuffTrigger;
import com.weldavan.game.battle.spell.EffectTrigerSkill;
import com.weldavan.game.battle.spell.ExtraBuffTrigger;
import com.weldavan.game.battle.spell.HoldStateTrigger;
import com.weldavan.game.battle.spell.TriggerSkillRoundRate;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 技能
 */
@DBTable("t_s_spell")
public class SpellConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/**
	 * Also printed in the prefix of every message that check() builds, so a bad row can be found
	 * by its id.
	 */
	@DBColumn("id")
	private int id;
	/**
	 * 类型(2=普攻，3=怒气技，4=被动，5=神技)
	 */
	@DBColumn("type")
	private byte type;
	/**
	 * 隐藏技(1=有，0=无)
	 */
	@DBColumn("hidden_skill")
	private byte hiddenSkill;
	/**
	 * 范围类型(0=本人,1=同列,2=单体,3=敌方全体,4=随机3人,5=随机一人,6=10列,7=目标相邻2人)
	 */
	@DBColumn("target_type")
	private byte targetType;
	@DBColumn("target_sex")
	private byte targetSex; // 敌方性别
	/**
	 * 被动触发怒气
	 */
	@DBColumn("trigger_anger")
	private short triggerAnger;
	/**
	 * 触发回合
	 */
	@DBColumn("trigger_round")
	private String triggerRound;
	/**
	 * 冷却时间
	 */
	@DBColumn("cool_time")
	private int coolTime;
	/**
	 * 技能基础效果(0=无,1=物理,2=法术,3=加血,4=添加BUFF,5=多目标物理,6=多目标法术,7=多目标加血,
	 * 8=多目标BUFF,10=真实伤害,11=移除BUFF,12=增加神技BUFF,13=对普攻触发,14=怒气,15=目标前进,16=伤害转换PP,21优先攻击1人, 25=不计算伤害移除Buff, 100=触发神技)
	 */
	@DBColumn("effect")
	private byte effect;
	/**
	 * 触发概率(万)
	 */
	@DBColumn("trigger_rate")
	private short triggerRate;
	@DBColumn("quality_level")
	private byte qualityLevel;
	/**
	 * BUFF计算公式(1=概率计算公式)
	 */
	@DBColumn("buff_formula")
	private byte buffFormula;
	@DBColumn("uplevel_cost")
	private int uplevelCost;
	/**
	 * 目标数量
	 */
	@DBColumn("target_num")
	private String targetNum;
	/**
	 * 属性加成
	 */
	@DBColumn("attr_add")
	private String attrAdd;
	/**
	 * 属性绝对加成
	 */
	@DBColumn("attr_add_absolute")
	private String attrAddAbsolute;
	/**
	 * 技能效果数值
	 */
	@DBColumn("effect_value")
	private String effectValue;
	/**
	 * 技能作用数量
	 */
	@DBColumn("special_num")
	private int specialNum;
	/**
	 * 技能作用概率(万)
	 */
	@DBColumn("effect_rate")
	private String effectRate;
	/**
	 * 触发条件(普攻中)
	 */
	@DBColumn("trigger_hp")
	private String triggerHp;
	/**
	 * 加成BUFF时的伤害
	 */
	@DBColumn("buff_hurt")
	private int buffHurt;
	/**
	 * 对目标的额外伤害万分比
	 */
	@DBColumn("extra_hurt")
	private float extraHurt;
	/**
	 * 物攻固定值
	 */
	@DBColumn("outside")
	private float outside;
	/**
	 * 法攻固定值
	 */
	@DBColumn("inside")
	private float inside;
	/**
	 * 冰系固定值
	 */
	@DBColumn("ice")
	private float ice;
	/**
	 * 火系固定值
	 */
	@DBColumn("fire")
	private float fire;
	/**
	 * 毒系固定值
	 */
	@DBColumn("poison")
	private float poison;
	/**
	 * 血量
	 */
	@DBColumn("blood_max")
	private float bloodMax;
	/**
	 * 技能BUFFID
	 */
	@DBColumn("buff_id")
	private int buffId;
	/**
	 * BUFF目标数量
	 */
	@DBColumn("buff_targetnum")
	private String buffTargetnum;
	/**
	 * BUFF触发概率(万)
	 */
	@DBColumn("buff_rate")
	private String buffRate;
	/**
	 * 技能评分
	 */
	@DBColumn("power_zhanli")
	private int power;
	/**
	 * 免疫系统(字符串形式)
	 */
	@DBColumn("immune")
	private String immune;
	/**
	 * 伤害类型(0=输出,1=治疗)
	 */
	@DBColumn("hurt_type")
	private byte hurtType;
	/**
	 * 技能作用者作用效果(字符串形式)
	 */
	@DBColumn("effect_extra")
	private String effectExtra;
	/**
	 * 技能接收者作用效果(字符串形式)
	 */
	@DBColumn("be_effect_extra")
	private String beEffectExtra;
	/**
	 * 额外BUFFID
	 */
	@DBColumn("extra_buffid")
	private int extraBuffId;
	/**
	 * 额外BUFF目标类型
	 */
	@DBColumn("extra_targe_type")
	private byte extraTargeType;
	/**
	 * 额外BUFF目标数量
	 */
	@DBColumn("extra_buff_targetnum")
	private byte extraBuffTargetnum;
	/**
	 * 额外BUFF触发概率(万)
	 */
	@DBColumn("extra_buff_rate")
	private String extraBuffRate;
	/**
	 * 额外BUFF计算公式(1=概率计算公式)
	 */
	@DBColumn("extra_buff_formula")
	private byte extraBuffFormula;
	/**
	 * 技能额外触发条件的条件(0=没有额外条件,1=普通攻击,2=物理技能攻击,3=法术技能攻击,4=奶人,5=合击攻击后,6=被攻击)
	 */
	@DBColumn("trigger_hurtType")
	private byte triggerHurtType;
	/**
	 * 额外触发技能概率
	 */
	@DBColumn("triggerSkill_rate")
	private String triggerSkillRate;
	/**
	 * 额外触发技能的回合与概率
	 */
	@DBColumn("trigger_skill_round")
	private String triggerSkillRound;
	/**
	 * 额外触发的技能
	 */
	@DBColumn("triggerSkill")
	private int triggerSkill;
	/**
	 * 触发效果
	 */
	@DBColumn("effect_triger")
	private String effectTriger;
	/**
	 * 技能消耗怒气
	 */
	@DBColumn("anger_add")
	private int angerAdd;
	/**
	 * 攻击计数(0=不算,1=算)
	 */
	@DBColumn("is_atk_count")
	private byte isAtkCount;
	/**
	 * 替换技能id(0或null则为不替换)
	 */
	@DBColumn("replace_skill_id")
	private int replaceSkillId;
	/**
	 * 合击技能
	 */
	@DBColumn("heji_skill_id")
	private int hejiSkillId;
	/**
	 * 技能衍生id
	 */
	@DBColumn("jiyou_id")
	private int jiyouId;
	/**
	 * 轮廓类型(0=不显示 1=普通技能 2=合击技能 3=神技)
	 */
	@DBColumn("outline_type")
	private int outlineType;
	/**
	 * 轮廓时间
	 */
	@DBColumn("type_time")
	private byte typeTime;
	/**
	 * 蓄力时间
	 */
	@DBColumn("xuli")
	private int xuli;
	/**
	 * 是否为光环
	 */
	@DBColumn("halo")
	private byte halo;
	/**
	 * 战斗属性加成
	 */
	@DBColumn("attr_fight")
	private String attrFight;
	/**
	 * 初始怒气
	 */
	@DBColumn("Anger")
	private int anger;
	/**
	 * 最大怒气
	 */
	@DBColumn("maxAnger")
	private int maxAnger;
	/**
	 * 性别参数(大于1的时候判断此技能效果作用敌人相同性别)
	 */
	@DBColumn("sex_params")
	private String sexParams;
	/**
	 * 持续状态值
	 */
	@DBColumn("hold_value")
	private String holdValue;
	/**
	 * 持续状态值(hold_value)buff类型
	 */
	@DBColumn("target_buff_type")
	private byte targetBuffType;
	/**
	 * 持续状态值(hold_value)buff参数
	 */
	@DBColumn("target_buff_value")
	private String targetBuffValue;
	/**
	 * 作用目标选择(0=原来效果与target_type有关,1为前2列,2物理卡牌有影响,法术卡牌有影响,3物理卡牌多的一方,法术卡牌多的一方)
	 */
	@DBColumn("target_select_type")
	private String targetSelectType;
	/**
	 * BUFF作用目标数量(当效果为忽视,移除护罩等等有参数的Buff)
	 */
	@DBColumn("target_buff_num")
	private int targetBuffNum;
	/**
	 * 备注参数
	 */
	@DBColumn("params")
	private String params;

	/**
	 * Everything from here down is filled only by init(). A field stays null when its source
	 * column is null or empty.
	 */
	private ZipFormatFloatArray baseAttribute; // 属性加成
	private ZipFormatFloatArray growth; // 属性加成成长
	private ZipFormatFloatArray baseAttributeAbsolute; // 属性绝对加成
	private ZipFormatIntArray immunes;// 免疫系统基础值
	private ZipFormatIntArray immuneRateGrowths; // 免疫系统成长值
	// 技能作用效果，激活
	private ZipFormatIntArray effectActive;
	/**
	 * Holds growth amounts looked up by effect key, not by position. getEffectByLevel adds them to
	 * the matching values in effectActive.
	 */
	private ZipFormatIntArray effectActiveGrowth;
	// 技能作用效果，被动
	private ZipFormatIntArray effectPassive;
	private ZipFormatIntArray effectPassiveGrowth;
	private ZipFormatIntArray attrFightArray; // 战斗力计算参数

	/**
	 * Is null when target_num is empty. A plain number such as "3" becomes {0, 3}, which means
	 * three targets from level 0 up.
	 */
	private int[] targetNums; // 目标数量, 按[技能等级, 数量]成对存放
	/**
	 * Built from buff_targetnum by the same rules as targetNums, and read through
	 * getBuffTargetNum.
	 */
	private int[] buffTargetnums;
	/**
	 * After init() this always has length 2: {0,0} when the column is empty, {v,0} for a single
	 * value, and the first two tokens otherwise.
	 */
	private float[] effectValues; // 技能效果数值[固定值_等级加成]
	/**
	 * This and the other short pairs below always have length 2 after init(), because parseShorts
	 * never returns null.
	 */
	private short[] effectRates; // 技能作用概率(万)[固定值_等级加成]
	private short[] triggerHps; // 触发条件(普攻中)[固定值_等级加成]
	private short[] buffRates; // BUFF触发概率(万)[固定值_等级加成]
	private short[] extraBuffRates; // 额外BUFF触发概率(万)[固定值_等级加成]
	private short[] triggerSkillRates; // 额外触发技能概率(万)[固定值_等级加成]

	/**
	 * Holds one int for each "|"-separated piece of trigger_round. For example, "1|3|5" gives
	 * {1,3,5}.
	 */
	private int[] triggerRoundArray;
	/**
	 * One slot per "|"-separated piece of trigger_skill_round. A slot stays null when its piece
	 * has fewer than two "_" parts.
	 */
	private TriggerSkillRoundRate[] triggerSkillRoundArray;
	/**
	 * Is never null once init() has run, even for an empty column. It holds entries only for
	 * trigger codes 3 and 4.
	 */
	private List<EffectTrigerSkill> effectTrigerSkills; // 技能触发效果列表
	/**
	 * Holds the numbers after the code in an effect_triger piece whose code is 5. If several such
	 * pieces exist, the last one wins.
	 */
	private int[] effectNeedBuffs;// 触发规则5
	private int[] effectTrigger6; // 触发效果6参数
	
	/**
	 * A flat array of pairs. Piece i of sex_params, written "a_b", fills slots 2i and 2i+1.
	 */
	private int[] sexParamsArray;
	
	/**
	 * One HoldStateTrigger per "|"-separated piece of hold_value.
	 */
	private HoldStateTrigger[] holdTrigger;// hold_value值列表
	/**
	 * Is built only when targetBuffType is positive, and is null otherwise.
	 */
	private ExtraBuffTrigger buffTrigger;// hold_value的buff作用
	/**
	 * Is built only when the skill's effect code is 110 and params is non-empty.
	 */
	private ClearBuffTrigger[] clearTrigger;// 技能清除buff触发列表

	/** @return id */
	public int getId() {
		return id;
	}

	/** @param id 要设置的 id */
	public void setId(int id) {
		this.id = id;
	}

	/** @return type */
	public byte getType() {
		return type;
	}

	/** @param type 要设置的 type */
	public void setType(byte type) {
		this.type = type;
	}

	/** @return hiddenSkill */
	public byte getHiddenSkill() {
		return hiddenSkill;
	}

	/** @param hiddenSkill 要设置的 hiddenSkill */
	public void setHiddenSkill(byte hiddenSkill) {
		this.hiddenSkill = hiddenSkill;
	}

	/** @return targetType */
	public byte getTargetType() {
		return targetType;
	}

	/** @param targetType 要设置的 targetType */
	public void setTargetType(byte targetType) {
		this.targetType = targetType;
	}

	public byte getTargetSex() {
		return targetSex;
	}

	public void setTargetSex(byte targetSex) {
		this.targetSex = targetSex;
	}

	/** @return triggerAnger */
	public short getTriggerAnger() {
		return triggerAnger;
	}

	/** @param triggerAnger 要设置的 triggerAnger */
	public void setTriggerAnger(short triggerAnger) {
		this.triggerAnger = triggerAnger;
	}

	/** @return triggerRound */
	public String getTriggerRound() {
		return triggerRound;
	}

	/** @param triggerRound 要设置的 triggerRound */
	public void setTriggerRound(String triggerRound) {
		this.triggerRound = triggerRound;
	}

	/** @return coolTime */
	public int getCoolTime() {
		return coolTime;
	}

	/** @param coolTime 要设置的 coolTime */
	public void setCoolTime(int coolTime) {
		this.coolTime = coolTime;
	}

	/** @return effect */
	public byte getEffect() {
		return effect;
	}

	/** @param effect 要设置的 effect */
	public void setEffect(byte effect) {
		this.effect = effect;
	}

	/** @return triggerRate */
	public short getTriggerRate() {
		return triggerRate;
	}

	/** @param triggerRate 要设置的 triggerRate */
	public void setTriggerRate(short triggerRate) {
		this.triggerRate = triggerRate;
	}

	/** @return qualityLevel */
	public byte getQualityLevel() {
		return qualityLevel;
	}

	/** @param qualityLevel 要设置的 qualityLevel */
	public void setQualityLevel(byte qualityLevel) {
		this.qualityLevel = qualityLevel;
	}

	/** @return buffFormula */
	public byte getBuffFormula() {
		return buffFormula;
	}

	/** @param buffFormula 要设置的 buffFormula */
	public void setBuffFormula(byte buffFormula) {
		this.buffFormula = buffFormula;
	}

	/** @return uplevelCost */
	public int getUplevelCost() {
		return uplevelCost;
	}

	/** @param uplevelCost 要设置的 uplevelCost */
	public void setUplevelCost(int uplevelCost) {
		this.uplevelCost = uplevelCost;
	}

	/** @return targetNum */
	public String getTargetNum() {
		return targetNum;
	}

	/** @param targetNum 要设置的 targetNum */
	public void setTargetNum(String targetNum) {
		this.targetNum = targetNum;
	}

	/** @return attrAdd */
	public String getAttrAdd() {
		return attrAdd;
	}

	/** @param attrAdd 要设置的 attrAdd */
	public void setAttrAdd(String attrAdd) {
		this.attrAdd = attrAdd;
	}

	/** @return attrAddAbsolute */
	public String getAttrAddAbsolute() {
		return attrAddAbsolute;
	}

	/** @param attrAddAbsolute 要设置的 attrAddAbsolute */
	public void setAttrAddAbsolute(String attrAddAbsolute) {
		this.attrAddAbsolute = attrAddAbsolute;
	}

	/** @return effectValue */
	public String getEffectValue() {
		return effectValue;
	}

	/** @param effectValue 要设置的 effectValue */
	public void setEffectValue(String effectValue) {
		this.effectValue = effectValue;
	}

	/** @return specialNum */
	public int getSpecialNum() {
		return specialNum;
	}

	/** @param specialNum 要设置的 specialNum */
	public void setSpecialNum(int specialNum) {
		this.specialNum = specialNum;
	}

	/** @return effectRate */
	public String getEffectRate() {
		return effectRate;
	}

	/** @param effectRate 要设置的 effectRate */
	public void setEffectRate(String effectRate) {
		this.effectRate = effectRate;
	}

	/** @return triggerHp */
	public String getTriggerHp() {
		return triggerHp;
	}

	/** @param triggerHp 要设置的 triggerHp */
	public void setTriggerHp(String triggerHp) {
		this.triggerHp = triggerHp;
	}

	/** @return buffHurt */
	public int getBuffHurt() {
		return buffHurt;
	}

	/** @param buffHurt 要设置的 buffHurt */
	public void setBuffHurt(int buffHurt) {
		this.buffHurt = buffHurt;
	}

	/** @return extraHurt */
	public float getExtraHurt() {
		return extraHurt;
	}

	/** @param extraHurt 要设置的 extraHurt */
	public void setExtraHurt(float extraHurt) {
		this.extraHurt = extraHurt;
	}

	/** @return outside */
	public float getOutside() {
		return outside;
	}

	/** @param outside 要设置的 outside */
	public void setOutside(float outside) {
		this.outside = outside;
	}

	/** @return inside */
	public float getInside() {
		return inside;
	}

	/** @param inside 要设置的 inside */
	public void setInside(float inside) {
		this.inside = inside;
	}

	/** @return ice */
	public float getIce() {
		return ice;
	}

	/** @param ice 要设置的 ice */
	public void setIce(float ice) {
		this.ice = ice;
	}

	/** @return fire */
	public float getFire() {
		return fire;
	}

	/** @param fire 要设置的 fire */
	public void setFire(float fire) {
		this.fire = fire;
	}

	/** @return poison */
	public float getPoison() {
		return poison;
	}

	/** @param poison 要设置的 poison */
	public void setPoison(float poison) {
		this.poison = poison;
	}

	/** @return bloodMax */
	public float getBloodMax() {
		return bloodMax;
	}

	/** @param bloodMax 要设置的 bloodMax */
	public void setBloodMax(float bloodMax) {
		this.bloodMax = bloodMax;
	}

	/** @return buffId */
	public int getBuffId() {
		return buffId;
	}

	/** @param buffId 要设置的 buffId */
	public void setBuffId(int buffId) {
		this.buffId = buffId;
	}

	/** @return buffTargetnum */
	public String getBuffTargetnum() {
		return buffTargetnum;
	}

	/** @param buffTargetnum 要设置的 buffTargetnum */
	public void setBuffTargetnum(String buffTargetnum) {
		this.buffTargetnum = buffTargetnum;
	}

	/** @return buffRate */
	public String getBuffRate() {
		return buffRate;
	}

	/** @param buffRate 要设置的 buffRate */
	public void setBuffRate(String buffRate) {
		this.buffRate = buffRate;
	}

	/** @return power */
	public int getPower() {
		return power;
	}

	/** @param power 要设置的 power */
	public void setPower(int power) {
		this.power = power;
	}

	/** @return immune */
	public String getImmune() {
		return immune;
	}

	/** @param immune 要设置的 immune */
	public void setImmune(String immune) {
		this.immune = immune;
	}

	/** @return hurtType */
	public byte getHurtType() {
		return hurtType;
	}

	/** @param hurtType 要设置的 hurtType */
	public void setHurtType(byte hurtType) {
		this.hurtType = hurtType;
	}

	/** @return effectExtra */
	public String getEffectExtra() {
		return effectExtra;
	}

	/** @param effectExtra 要设置的 effectExtra */
	public void setEffectExtra(String effectExtra) {
		this.effectExtra = effectExtra;
	}

	/** @return beEffectExtra */
	public String getBeEffectExtra() {
		return beEffectExtra;
	}

	/** @param beEffectExtra 要设置的 beEffectExtra */
	public void setBeEffectExtra(String beEffectExtra) {
		this.beEffectExtra = beEffectExtra;
	}

	public int getExtraBuffId() {
		return extraBuffId;
	}

	public void setExtraBuffId(int extraBuffId) {
		this.extraBuffId = extraBuffId;
	}

	public byte getExtraTargeType() {
		return extraTargeType;
	}

	public void setExtraTargeType(byte extraTargeType) {
		this.extraTargeType = extraTargeType;
	}

	public byte getExtraBuffTargetnum() {
		return extraBuffTargetnum;
	}

	public void setExtraBuffTargetnum(byte extraBuffTargetnum) {
		this.extraBuffTargetnum = extraBuffTargetnum;
	}

	public String getExtraBuffRate() {
		return extraBuffRate;
	}

	public void setExtraBuffRate(String extraBuffRate) {
		this.extraBuffRate = extraBuffRate;
	}

	public byte getExtraBuffFormula() {
		return extraBuffFormula;
	}

	public void setExtraBuffFormula(byte extraBuffFormula) {
		this.extraBuffFormula = extraBuffFormula;
	}

	public byte getTriggerHurtType() {
		return triggerHurtType;
	}

	public void setTriggerHurtType(byte triggerHurtType) {
		this.triggerHurtType = triggerHurtType;
	}

	public String getTriggerSkillRate() {
		return triggerSkillRate;
	}

	public void setTriggerSkillRate(String triggerSkillRate) {
		this.triggerSkillRate = triggerSkillRate;
	}

	public int getTriggerSkill() {
		return triggerSkill;
	}

	public void setTriggerSkill(int triggerSkill) {
		this.triggerSkill = triggerSkill;
	}

	public String getTriggerSkillRound() {
		return triggerSkillRound;
	}

	public void setTriggerSkillRound(String triggerSkillRound) {
		this.triggerSkillRound = triggerSkillRound;
	}

	/** @return effectTriger */
	public String getEffectTriger() {
		return effectTriger;
	}

	/** @param effectTriger 要设置的 effectTriger */
	public void setEffectTriger(String effectTriger) {
		this.effectTriger = effectTriger;
	}

	public int getAngerAdd() {
		return angerAdd;
	}

	public void setAngerAdd(int angerAdd) {
		this.angerAdd = angerAdd;
	}

	public byte getIsAtkCount() {
		return isAtkCount;
	}

	/**
	 * Returns true only when the byte is exactly 1. Any other value, including 2 or -1, counts as
	 * false.
	 */
	public boolean isAtkCount() {
		if (isAtkCount == 1) {
			return true;
		} else {
			return false;
		}

	}

	public void setIsAtkCount(byte isAtkCount) {
		this.isAtkCount = isAtkCount;
	}

	/** @return replaceSkillId */
	public int getReplaceSkillId() {
		return replaceSkillId;
	}

	/** @param replaceSkillId 要设置的 replaceSkillId */
	public void setReplaceSkillId(int replaceSkillId) {
		this.replaceSkillId = replaceSkillId;
	}

	/** @return hejiSkillId */
	public int getHejiSkillId() {
		return hejiSkillId;
	}

	/** @param hejiSkillId 要设置的 hejiSkillId */
	public void setHejiSkillId(int hejiSkillId) {
		this.hejiSkillId = hejiSkillId;
	}

	/** @return jiyouId */
	public int getJiyouId() {
		return jiyouId;
	}

	/** @param jiyouId 要设置的 jiyouId */
	public void setJiyouId(int jiyouId) {
		this.jiyouId = jiyouId;
	}

	/** @return outlineType */
	public int getOutlineType() {
		return outlineType;
	}

	/** @param outlineType 要设置的 outlineType */
	public void setOutlineType(int outlineType) {
		this.outlineType = outlineType;
	}

	/** @return typeTime */
	public byte getTypeTime() {
		return typeTime;
	}

	/** @param typeTime 要设置的 typeTime */
	public void setTypeTime(byte typeTime) {
		this.typeTime = typeTime;
	}

	/** @return xuli */
	public int getXuli() {
		return xuli;
	}

	/** @param xuli 要设置的 xuli */
	public void setXuli(int xuli) {
		this.xuli = xuli;
	}

	/**
	 * Follows the same rule as isAtkCount: only the value 1 gives true.
	 */
	public boolean isHalo() {
		if (halo == 1) {
			return true;
		} else {
			return false;
		}

	}

	public byte getHalo() {
		return halo;
	}

	public void setHalo(byte halo) {
		this.halo = halo;
	}

	/** @return attrFight */
	public String getAttrFight() {
		return attrFight;
	}

	/** @param attrFight 要设置的 attrFight */
	public void setAttrFight(String attrFight) {
		this.attrFight = attrFight;
	}

	/**
	 * Returns the internal array itself rather than a copy, so a caller that writes to it changes
	 * this config.
	 */
	public int[] getEffectTrigger6() {
		return effectTrigger6;
	}

	public void setEffectTrigger6(int[] effectTrigger6) {
		this.effectTrigger6 = effectTrigger6;
	}

	public byte getTargetBuffType() {
		return targetBuffType;
	}

	public void setTargetBuffType(byte targetBuffType) {
		this.targetBuffType = targetBuffType;
	}

	public String getTargetBuffValue() {
		return targetBuffValue;
	}

	public void setTargetBuffValue(String targetBuffValue) {
		this.targetBuffValue = targetBuffValue;
	}

	public String getTargetSelectType() {
		return targetSelectType;
	}

	public void setTargetSelectType(String targetSelectType) {
		this.targetSelectType = targetSelectType;
	}

	public int getTargetBuffNum() {
		return targetBuffNum;
	}

	public void setTargetBuffNum(int targetBuffNum) {
		this.targetBuffNum = targetBuffNum;
	}

	/** @return params */
	public String getParams() {
		return params;
	}

	/** @param params 要设置的 params */
	public void setParams(String params) {
		this.params = params;
	}

	/**
	 * Derives every typed field from the raw columns, which must already be set. A malformed
	 * number in any column throws NumberFormatException, and the fields after that point stay
	 * unbuilt.
	 */
	public void init() {
		if (attrAdd != null && attrAdd.length() > 0) {
			// Both the base values and the per-level growth come from the same attr_add string.
			// AttributesHelper separates the growth part.
			baseAttribute = new ZipFormatFloatArray(attrAdd);
			float[] growthValues = AttributesHelper.toZipFormatGrowthFloat(attrAdd);
			growth = new ZipFormatFloatArray(growthValues);
		}
		if (attrAddAbsolute != null && attrAddAbsolute.length() > 0) {
			baseAttributeAbsolute = new ZipFormatFloatArray(attrAddAbsolute);
		}

		if (immune != null && immune.length() > 0) {
			int[] valueArray = ImmuneHelper.toIntValuesZipFormat(immune);
			// A null result from the helper is replaced by an empty array. This keeps the field
			// non-null whenever the column has text, so size() can be called safely.
			immunes = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);
			int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(immune);
			immuneRateGrowths = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);
		}

		if (effectExtra != null && effectExtra.length() > 0) {
			int[] valueArray = ImmuneHelper.toIntValuesZipFormat(effectExtra);
			// Active effects, read by getEffectActive, use the same value and growth split as the
			// immune columns.
			effectActive = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);
			int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(effectExtra);
			effectActiveGrowth = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);
		}

		if (beEffectExtra != null && beEffectExtra.length() > 0) {
			int[] valueArray = ImmuneHelper.toIntValuesZipFormat(beEffectExtra);
			// Passive effects from be_effect_extra follow the same rule and are read by
			// getEffectPassive.
			effectPassive = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);
			int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(beEffectExtra);
			effectPassiveGrowth = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);
		}

		// The list is created before the emptiness check, so callers never get null after init().
		effectTrigerSkills = new ArrayList<EffectTrigerSkill>();
		if (effectTriger != null && effectTriger.length() > 0) {
			// This local variable shadows the field named effect only inside this block. The test
			// for code 110 further down reads the field.
			int effect = 0;
			// Pieces are separated by "|" and have the form code_arg_arg. For example,
			// "3_1001|5_20_21" adds EffectTrigerSkill(3, 1001) and sets effectNeedBuffs to {20,
			// 21}. Pieces with any other code are ignored.
			String[] pieces = effectTriger.split("\\|");
			String[] parts;
			for (String piece : pieces) {
				parts = piece.split("_");
				effect = Integer.parseInt(parts[0]);
				if (effect == 3 || effect == 4) {
					// A piece with code 3 or 4 must have a second part. Without one, parts[1]
					// throws ArrayIndexOutOfBoundsException.
					EffectTrigerSkill skill = new EffectTrigerSkill(effect, Integer.parseInt(parts[1]));
					effectTrigerSkills.add(skill);
				} else if (effect == 5 && parts.length > 1) {
					// A code 5 piece with no arguments is skipped here, so effectNeedBuffs keeps
					// its earlier value.
					effectNeedBuffs = new int[parts.length - 1];
					for (int i = 1; i < parts.length; i++) {
						effectNeedBuffs[i - 1] = Integer.parseInt(parts[i]);
					}
				} else if(effect == 6 && parts.length > 1) {
					// Code 6 arguments are stored whole, in order, for getEffectTrigger6. For
					// example, "6_2_50" gives {2, 50}.
					effectTrigger6 = new int[parts.length - 1];
					for (int i = 1; i < parts.length; i++) {
						effectTrigger6[i - 1] = Integer.parseInt(parts[i]);
					}
				}
			}
		}

		if (triggerSkillRound != null && triggerSkillRound.length() > 0) {
			String[] pieces = triggerSkillRound.split("\\|");
			triggerSkillRoundArray = new TriggerSkillRoundRate[pieces.length];
			for (int i = 0; i < pieces.length; i++) {
				String[] parts = pieces[i].split("\\_");
				if (parts.length >= 2) {
					// Takes the first two "_" parts as round and rate. For example,
					// "2_5000|4_3000" gives two entries, and any further parts in a piece are
					// ignored.
					triggerSkillRoundArray[i] = new TriggerSkillRoundRate(Integer.valueOf(parts[0]),
							Integer.valueOf(parts[1]));
				}
			}
		}

		if (triggerRound != null && triggerRound.length() > 0) {
			String[] pieces = triggerRound.split("\\|");
			triggerRoundArray = new int[pieces.length];
			for (int i = 0; i < pieces.length; i++) {
				// Each piece must be a bare integer. A piece like "1_2" throws
				// NumberFormatException.
				triggerRoundArray[i] = Integer.valueOf(pieces[i]);
			}
		}

		if (attrFight != null && attrFight.length() > 0) {
			// attr_fight is parsed straight into the zip format with no growth part. check()
			// validates it.
			attrFightArray = new ZipFormatIntArray(attrFight);
		}
		
		if (sexParams != null && sexParams.length() > 0) {
			String[] sexArray = StringUtil.parseArray(sexParams, "\\|");
			sexParamsArray = new int[sexArray.length * 2];
			for (int i = 0; i < sexArray.length; i++) {
				// Each piece needs at least two "_" parts, because parts[1] is read without a
				// length check.
				String[] parts = StringUtil.parseArray(sexArray[i], "\\_");
				sexParamsArray[i * 2] = Integer.parseInt(parts[0]);
				sexParamsArray[i * 2 + 1] = Integer.parseInt(parts[1]);
			}
		}

		// These calls run every time, without a guard, because the parse helpers handle null and
		// empty themselves.
		targetNums = parseInts(targetNum);
		buffTargetnums = parseInts(buffTargetnum);
		effectValues = parseFloats(effectValue);

		effectRates = parseShorts(effectRate);
		triggerHps = parseShorts(triggerHp);
		buffRates = parseShorts(buffRate);
		extraBuffRates = parseShorts(extraBuffRate);
		triggerSkillRates = parseShorts(triggerSkillRate);
		if (holdValue != null && holdValue.length() > 0) {// 处理持续状态
			String[] pieces = holdValue.split("\\|");
			holdTrigger = new HoldStateTrigger[pieces.length];
			for (int i = 0; i < pieces.length; i++) {
				// The raw piece text goes to HoldStateTrigger unparsed, so the piece format is
				// defined there.
				holdTrigger[i] = new HoldStateTrigger(pieces[i]);
			}
		}
		if(targetBuffType > 0){// 作用buff处理
			// The trigger combines four columns: the buff type, its value, the target-select rule
			// and the number of buffs affected.
			buffTrigger = new ExtraBuffTrigger(targetBuffType, targetBuffValue, targetSelectType, targetBuffNum);
		}
		// The code 110 applies to the byte field effect. Params is parsed only for skills with
		// that effect.
		if(params != null && params.length() > 0 && effect == 110){// 清除
			String[] datas = params.split("\\|");
			clearTrigger = new ClearBuffTrigger[datas.length];
			for (int i = 0; i < datas.length; i++) {
				clearTrigger[i] = new ClearBuffTrigger(datas[i]);
			}
		}
	}

	/**
	 * @return baseAttribute
	 */
	public ZipFormatFloatArray getBaseAttribute() {
		return baseAttribute;
	}

	public ZipFormatFloatArray getGrowth() {
		return growth;
	}

	public ZipFormatFloatArray getBaseAttributeAbsolute() {
		return baseAttributeAbsolute;
	}

	public ZipFormatIntArray getImmunes() {
		return immunes;
	}

	public ZipFormatIntArray getImmuneRateGrowths() {
		return immuneRateGrowths;
	}

	/**
	 * 获取主动效果
	 * 
	 * @param level 技能等级
	 * @return
	 */
	public ZipFormatIntArray getEffectActive(int level) {
		// Combines the active base values with their growth for the given level, using
		// getEffectByLevel.
		return getEffectByLevel(effectActive, effectActiveGrowth, level);
	}

	/**
	 * 获取被动效果
	 * 
	 * @param level 技能等级
	 * @return
	 */
	public ZipFormatIntArray getEffectPassive(int level) {
		return getEffectByLevel(effectPassive, effectPassiveGrowth, level);
	}

	/**
	 * Returns null when there are no base effects. Otherwise it returns a new array of key/value
	 * pairs in which each value is raised by growth(key) * level. For example, base {5, 100} with
	 * growth 10 for key 5 at level 3 gives {5, 130}.
	 */
	public ZipFormatIntArray getEffectByLevel(ZipFormatIntArray effects, ZipFormatIntArray effectGrowths, int level) {
		if (effects == null || effects.size() < 1) {
			return null;
		}
		// The values are cloned so that adding the level bonus never changes the shared base array
		// read by later calls.
		ZipFormatIntArray levelArray = new ZipFormatIntArray(effects.values.clone());

		if (effectGrowths == null || effectGrowths.size() <= 0) {
			return levelArray;
		}
		
		int key = 0, growthValue = 0, value = 0;
		// The values array is walked in key/value steps of two, so it needs an even length.
		for (int i =0; i < levelArray.values.length; i+=2) {
			key = levelArray.values[i];
			// Growth is found by effect key, not by position. A key with no growth entry gives 0
			// here, and its value is left unchanged.
			growthValue = effectGrowths.getInt(key);
			if (growthValue != 0) {
				value = levelArray.values[i + 1];
				value += growthValue * level;
				levelArray.values[i + 1] = value;
			}
		}
		
		return levelArray;
	}

	/**
	 * Returns null for an empty column. A single token such as "3" becomes {0, 3}, and more tokens
	 * are passed to AttributesHelper. A trailing "_", as in "3_", is still one token, so parseInt
	 * of the whole string throws.
	 */
	private int[] parseInts(String str) {
		if (str == null || str.length() < 1) {
			return null;
		}
		StringTokenizer tokenizer = new StringTokenizer(str, "_");
		if (tokenizer.countTokens() < 2) {// 没有加成数值
			return new int[] { 0, Integer.parseInt(str) };
		} else {
			return AttributesHelper.toIntValuesZipFormat(str);
		}
	}

	/**
	 * Returns {base, growth}: "" gives {0,0}, "500" gives {500,0} and "500_20" gives {500,20}.
	 * Tokens after the second are ignored, and a value outside the short range throws
	 * NumberFormatException.
	 */
	private short[] parseShorts(String str) {
		if (str == null || str.length() < 1) {
			return new short[2];
		}
		StringTokenizer tokenizer = new StringTokenizer(str, "_");
		if (tokenizer.countTokens() < 2) {// 没有加成数值
			return new short[] { Short.parseShort(str), 0 };
		} else {
			return new short[] { Short.parseShort(tokenizer.nextToken()), Short.parseShort(tokenizer.nextToken()) };
		}
	}

	/**
	 * Follows the same rule as parseShorts but for floats, so "100_5.5" gives {100.0, 5.5}.
	 */
	private float[] parseFloats(String str) {
		if (str == null || str.length() < 1) {
			return new float[] { 0, 0 };
		}
		StringTokenizer tokenizer = new StringTokenizer(str, "_");
		if (tokenizer.countTokens() < 2) {// 没有加成数值
			return new float[] { Float.parseFloat(str), 0 };
		} else {
			return new float[] { Float.parseFloat(tokenizer.nextToken()), Float.parseFloat(tokenizer.nextToken()) };
		}
	}

	/**
	 * 根据技能等级获取作用数量
	 * 
	 * @param skillLevel
	 * @return
	 */
	public byte getTargetNum(short skillLevel) {
		// The pairs come from parseInts on target_num. See getNumByLevel for how a level is
		// matched.
		return getNumByLevel(targetNums, skillLevel);
	}

	/**
	 * 根据技能等级获取buff作用数量
	 * 
	 * @param skillLevel
	 * @return
	 */
	public byte getBuffTargetNum(short skillLevel) {
		return getNumByLevel(buffTargetnums, skillLevel);
	}

	/**
	 * Treats the array as [minLevel, count] pairs and returns the largest count among the pairs
	 * whose minLevel is at or below skillLevel, not the last such pair. For example, {0,1, 5,3,
	 * 10,2} at level 12 gives 3. If no pair qualifies, it returns 0.
	 */
	private byte getNumByLevel(int[] nums, short skillLevel) {
		if (nums == null || nums.length < 1) {
			return 0;
		}
		if (nums.length < 2) {
			return (byte) nums[0];
		}

		int key = 0;
		int value = 0;
		int result = 0;
		for (int i = 0; i < nums.length; i += 2) {
			key = nums[i];
			if (key <= skillLevel) {
				value = nums[i + 1];
				if (result < value) {
					result = value;
				}
			}
		}
		// The cast to byte keeps only the low eight bits, so counts above 127 wrap.
		return (byte) result;
	}

	/**
	 * 根据技能等级获取技能作用值
	 */
	public float getEffectValue(short skillLevel) {
		if (effectValues == null || effectValues.length < 1) {
			return 0;
		}
		if (effectValues.length < 2) {// 没有加成数值
			return effectValues[0];
		}

		// Base plus per-level growth, with no cap. For example, {100, 5.5} at level 4 gives 100 +
		// 22 = 122.
		float result = effectValues[0] + effectValues[1] * skillLevel;

		return result;
	}
	
	/**
	 * 获取指定下标的效果值
	 * @param index
	 * @return
	 */
	public float getEffectValueByIndex(int index) {
		// Index 0 reads the base value and index 1 the growth. Any index past the end falls back
		// to the base, but a negative index throws.
		if (effectValues == null || effectValues.length < 1) {
			return 0;
		}
		if (effectValues.length <= index) {
			return effectValues[0];
		}
		
		return effectValues[index];
	}

	/**
	 * 根据技能等级获取技能伤害触发几率
	 */
	public short getEffectRate(short skillLevel) {
		return getValueByLevel10000(effectRates, skillLevel);
	}

	/**
	 * 根据技能等级获取技能触发条件
	 */
	public short getTriggerHp(short skillLevel) {
		if (triggerHps == null || triggerHps.length < 1) {
			return 0;
		}
		if (triggerHps.length < 2) {// 没有加成数值
			return triggerHps[0];
		}

		// Unlike the rates below, this sum is not capped. It is computed as an int and then cast
		// to short, so results outside the short range wrap.
		int result = triggerHps[0] + triggerHps[1] * skillLevel;

		return (short) result;
	}

	/**
	 * 根据技能等级获取出BUFF的概率
	 */
	public short getBufferRate(short skillLevel) {
		return getValueByLevel10000(buffRates, skillLevel);
	}

	/**
	 * 根据技能等级获取额外出BUFF的概率
	 */
	public short getExtraBuffRate(short skillLevel) {
		return getValueByLevel10000(extraBuffRates, skillLevel);
	}

	/**
	 * 根据技能等级获取额外触发技能的概率
	 */
	public short getTriggerSkillRate(short skillLevel) {
		return getValueByLevel10000(triggerSkillRates, skillLevel);
	}

	/**
	 * Rates are in parts per ten thousand. For example, {3000, 200} at level 40 gives 3000 + 8000
	 * = 11000, which is capped to 10000. Only the upper bound is enforced, so a negative growth
	 * can produce a negative rate.
	 */
	public short getValueByLevel10000(short[] vals, short skillLevel) {
		if (vals == null || vals.length < 1) {
			return 0;
		}
		if (vals.length < 2) {// 没有加成数值
			return vals[0];
		}

		int result = Math.min(10000, vals[0] + vals[1] * skillLevel);

		return (short) result;
	}

	public List<EffectTrigerSkill> getEffectTrigerSkills() {
		return effectTrigerSkills;
	}

	public TriggerSkillRoundRate[] getTriggerSkillRoundArray() {
		return triggerSkillRoundArray;
	}

	/**
	 * @return triggerRoundArray
	 */
	public int[] getTriggerRoundArray() {
		return triggerRoundArray;
	}

	/**
	 * @return effectNeedBuffs
	 */
	public int[] getEffectNeedBuffs() {
		return effectNeedBuffs;
	}

	/**
	 * @return anger
	 */
	public int getAnger() {
		return anger;
	}

	/**
	 * @return maxAnger
	 */
	public int getMaxAnger() {
		return maxAnger;
	}

	/**
	 * @param anger 要设置的 anger
	 */
	public void setAnger(int anger) {
		this.anger = anger;
	}

	/**
	 * @param maxAnger 要设置的 maxAnger
	 */
	public void setMaxAnger(int maxAnger) {
		this.maxAnger = maxAnger;
	}

	public String getSexParams() {
		return sexParams;
	}
	
	public int[] getSexParamsArray() {
		return sexParamsArray;
	}

	public void setSexParams(String sexParams) {
		this.sexParams = sexParams;
	}

	public void setSexParamsArray(int[] sexParamsArray) {
		this.sexParamsArray = sexParamsArray;
	}

	public String getHoldValue() {
		return holdValue;
	}

	public HoldStateTrigger[] getHoldTrigger() {
		return holdTrigger;
	}

	public void setHoldValue(String holdValue) {
		this.holdValue = holdValue;
	}

	public void setHoldTrigger(HoldStateTrigger[] holdTrigger) {
		this.holdTrigger = holdTrigger;
	}

	public ExtraBuffTrigger getBuffTrigger() {
		return buffTrigger;
	}

	public ClearBuffTrigger[] getClearTrigger() {
		return clearTrigger;
	}

	/**
	 * 检查数值
	 * 
	 * @return
	 */
	public String check() {
		// Messages build up in a buffer that stays null until the first problem.
		// DataCheckUtil.append gets the possibly null buffer, and its return value is stored back.
		// Attribute checks run only after init() has built the arrays.
		StringBuffer buffer = null;
		// When checkAttr returns true, that counts as a problem here, and the raw column text is
		// added to the message.
		if (baseAttribute != null && baseAttribute.size() > 0 && DataCheckUtil.checkAttr(baseAttribute)) {
			buffer = DataCheckUtil.append(buffer, "[attrAdd : " + attrAdd + "]");
		}
		if (attrFightArray != null && attrFightArray.size() > 0 && DataCheckUtil.checkAttr(attrFightArray)) {
			buffer = DataCheckUtil.append(buffer, "[attrFight : " + attrFight + "]");
		}
		if (baseAttributeAbsolute != null && baseAttributeAbsolute.size() > 0 && DataCheckUtil.checkAttr(baseAttributeAbsolute)) {
			buffer = DataCheckUtil.append(buffer, "[attrAddAbsolute : " + attrAddAbsolute + "]");
		}

		// Checks that reach past the attribute arrays are delegated to DataCheckUtil.checkSpell,
		// which returns null when it finds nothing.
		String error = DataCheckUtil.checkSpell(this);
		if (error != null) {
			buffer = DataCheckUtil.append(buffer, error);
		}

		if (buffer != null) {
			// Prefixes the table name from the class's DBTable annotation and the id. For example,
			// "t_s_spell >>> id[7] >>> [attrAdd : ...]".
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

	@Override
	public String toString() {
		// Builds the text with StringUtil.toString, passing this whole object.
		return StringUtil.toString(this);
	}

	/**
	 * @return attrFightArray
	 */
	public ZipFormatIntArray getAttrFightArray() {
		return attrFightArray;
	}

}
