/*
 * Wraps one SpellConfig row at a given skill level and gives battle code its values, letting a
 * unit's own modifiers adjust some of them. Static values are read straight from the config, while
 * level values such as target count, attribute change, rates and effect arrays are held in fields
 * that setters fill after construction. Adjusting getters take an effect map of integer key to
 * string, as held by UnitSpellInfo, parse the entry under their own key and combine it with the
 * base value; a missing key or an entry that fails to parse leaves the base value. Rate getters
 * also add bonuses from UnitSpellInfo.getSpellHoldRate for states the unit holds and cap the sum
 * at 10000. Array getters return a modified copy, so the shared template is not changed.
 */
package com.weldavan.game.battle.spell;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatFloatArray;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.db.data.battle.SpellConfig;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 技能模板类<br>
 */
public class SpellTemplate implements Serializable {
	
	private static final long serialVersionUID = -6907883525280965223L;
	
	/** 静态配置 */
	private SpellConfig configure;
	
	/** 技能等级 */
	private short level;
	/** 作用目标数目 */
	private int targetNum;
	/** 属性变化 */
	protected ZipFormatFloatArray attributeChange;
	/** 效果数值（加血加蓝） */
	private float effectValue;
	/** 效果触发（加血加蓝） */
	private short effectRate;
	/** 必须的hp要求（技能释放需要前置条件） */
	private short triggerHp;
	/** 额外伤害 */
	private float extraHurt;
	/** buffer作用目标数量 */
	private byte bufferTargetNum;
	/** 状态设置buffer概率 */
	private short bufferRate;
	/** 施法者战力 */
	private int power;
	/** 加buffer概率 */
	private short extraBuffRate;
	/** 触发技能概率 */
	private int triggerSkillRate;
	/** 附加效果 */
	private ZipFormatIntArray effectActive;
	/** 被动效果 */
	private ZipFormatIntArray effectPassive;

	/**
	 * Sets only the config and the level; every other field stays zero or null until its setter is
	 * called, so a template must be filled in before its level values are read.
	 */
	public SpellTemplate(SpellConfig configure, short level) {
		super();
		this.configure = configure;
		this.level = level;
	}

	public SpellConfig getConfigure() {
		return configure;
	}

	/**
	 * 取得技能ID
	 * 
	 * @return
	 */
	public int getId() {
		return configure.getId();
	}

	/**
	 * 取得技能类型
	 * 
	 * @return
	 */
	public byte getType() {
		return configure.getType();
	}
	
	/**
	 * 取得隐藏技能
	 */
	public byte getHiddenSkill() {
		return configure.getHiddenSkill();
	}
	
	/**
	 * 取得作用目标类型<br>
	 * 
	 * @return
	 */
	public byte getTargetType() {
		return configure.getTargetType();
	}
	
	/**
	 * 取得作用目标性别要求<br>
	 * 
	 * @return
	 */
	public byte getTargetSex() {
		return configure.getTargetSex();
	}
	
	/**
	 * 取得技能冲击值
	 * 
	 * @return
	 */
	public int getTriggerAnger(Map<Integer, String> effectMap) {
		// The key 4 entry is subtracted only when the configured value is positive: configured 50
		// with entry "20" gives 30, while entry "70" gives 0 because the result is floored at
		// zero. A non-numeric entry falls through to the configured value.
		if (configure.getTriggerAnger() > 0 && effectMap != null && effectMap.containsKey(4)) {
			String str = effectMap.get(4);
			try {
				int triggerAnger = configure.getTriggerAnger() - Integer.valueOf(str);
				return triggerAnger > 0 ? triggerAnger : 0;
			} catch (Exception e) {
				
			}
		}
		return configure.getTriggerAnger();
	}
	
	/**
	 * 取得技能冲击值
	 * 
	 * @return
	 */
	public int getTriggerAnger(IBattleUnit unit) {
		// Uses the starting anger value when isFirstSpecial is true and the maximum anger value
		// otherwise; a negative configured value is returned as 0.
		int triggerAnger = 0;
		if (unit.isFirstSpecial()) {
			triggerAnger = configure.getAnger();
		} else {
			triggerAnger = configure.getMaxAnger();
		}
		return triggerAnger > 0 ? triggerAnger : 0;
	}
	
	/**
	 * 取得冷却时间<br>
	 * 
	 * @param coolType
	 * @param value
	 * @param effectMap
	 * @return
	 */
	public int getCoolTime(byte coolType, float value, Map<Integer, String> effectMap) {
		int ct = configure.getCoolTime();
		// Cool time type 2 subtracts value as a flat amount and then, only if time is still left,
		// the key 1 entry: configured 30, value 5, entry "3" gives 22. Other types treat a
		// non-zero value as parts per ten thousand: configured 30 with value 2000 gives 30 minus
		// 6, which is 24. The result is never below 0.
		if (configure.getTypeTime() == 2) {
			ct =  (int)(ct - value);
			if (ct > 0 && effectMap != null && effectMap.containsKey(1)) {
				String str = effectMap.get(1);
				try {
					ct -= Integer.valueOf(str);
				}catch (Exception e) {	}
			}
		}else if(value != 0) {
			// 按万分比缩减冷却时间
			ct = (int)(configure.getCoolTime() - configure.getCoolTime() * (value / 10000.0));
		}
		return ct > 0 ? ct : 0;
	}

	/**
	 * 取得作用效果<br>
	 * 
	 * 
	 * @return
	 */
	public byte getEffect() {
		return configure.getEffect();
	}
	
	/**
	 * 取得触发率<br>
	 * 
	 * @param castSpell
	 * @param stateList
	 * @return
	 */
	public int getTriggerRate(UnitSpellInfo castSpell, UnitStateList stateList) {
		Map<Integer, String> effectMap = null;
		if (castSpell != null) {
			effectMap = castSpell.getSpellEffectMap();
		}
		// A configured rate of 10000 or more is returned untouched. Below that, the key 3 entry
		// and the hold-state bonus of type 10 are added and the sum is capped: 6000 plus "1500"
		// plus 3000 is 10500, which becomes 10000. Any exception inside the block returns the
		// configured rate without bonuses.
		if (configure.getTriggerRate() < 10000.0) {
			try {
				int rate = configure.getTriggerRate();
				if (effectMap != null && effectMap.containsKey(3)) {
					String str = effectMap.get(3);
					rate += Integer.valueOf(str);
				}
				rate += castSpell.getSpellHoldRate(stateList, 10);
				return (short)(rate < 10000.0 ? rate : 10000.0);
			} catch (Exception e) {
				
			}
		}
		return configure.getTriggerRate();
	}
	/**
	 * 取得技能品质<br>
	 * 
	 * @return
	 */
	public byte getQualityLevel() {
		return configure.getQualityLevel();
	}

	/**
	 * 取得buffer计算公式<br>
	 * 
	 * @return
	 */
	public byte getBufferFormula() {
		return configure.getBuffFormula();
	}
	
	/**
	 * 取得技能等级<br>
	 * 
	 * @return
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * 取得作用目标数目<br>
	 * 
	 * @return
	 */
	public int getTargetNum(Map<Integer, String> effectMap) {
		// Adds the integer under key 7 to the stored count; an entry that does not parse leaves
		// the stored count.
		if (effectMap != null && effectMap.containsKey(7)) {
			String str = effectMap.get(7);
			try {
				return targetNum + Integer.valueOf(str);
			}catch (Exception e) {
				
			}
		}
		return targetNum;
	}

	/**
	 * 设置作用目标数目<br>
	 * 
	 * @param targetNum
	 */
	public void setTargetNum(int targetNum) {
		this.targetNum = targetNum;
	}

	/**
	 * 取得属性变化<br>
	 * 
	 * @return
	 */
	public ZipFormatFloatArray getAttributeChange(Map<Integer, String> effectMap) {
		// Works on a copy, so modifiers from one unit's map never alter the shared array. Keys 6
		// and 23 are each parsed as a float array and added in turn; one that fails to parse is
		// skipped while the other still applies. With no base array, null is returned whatever the
		// map holds.
		if (attributeChange != null && effectMap != null && (effectMap.containsKey(6) || effectMap.containsKey(23))) {
			ZipFormatFloatArray copy = attributeChange.copy();
			String str = effectMap.get(6);
			if (str != null) {
				try {
					copy.add(new ZipFormatFloatArray(str));
				}catch (Exception e) {
					
				}
				
			}
			String str2 = effectMap.get(23);
			if (str2 != null) {
				try {
					copy.add(new ZipFormatFloatArray(str2));
				}catch (Exception e) {
					
				}
			}
			return copy;
		}
		return attributeChange;
	}

	/**
	 * 设置属性变化<br>
	 * 
	 * @param attributeChange
	 */
	public void setAttributeChange(ZipFormatFloatArray attributeChange) {
		this.attributeChange = attributeChange;
	}

	/**
	 * 取得效果数值<br>
	 * 
	 * @return
	 */
	public float getEffectValue(Map<Integer, String> effectMap) {
		if (effectMap != null && effectMap.containsKey(21)) {
			String str = effectMap.get(21);
			try {
				// Only the part before the first underscore of the key 21 entry is used, so
				// "300_2" adds 300; the sum is cut to a short, dropping any fraction, and capped
				// at 10000.
				short value = (short)(effectValue + Short.valueOf(str.split("\\_")[0]));
				return value > 10000.0 ? 10000.0F : value;
			}catch (Exception e) {
				
			}
		}
		return effectValue;
	}

	/**
	 * 设置效果数值<br>
	 * 
	 * @param effectValue
	 */
	public void setEffectValue(float effectValue) {
		this.effectValue = effectValue;
	}

	/**
	 * 取得效果触发<br>
	 * 
	 * @return
	 */
	public short getEffectRate(Map<Integer, String> effectMap) {
		if (effectMap != null && effectMap.containsKey(20)) {
			String str = effectMap.get(20);
			try {
				// Same parsing as the effect value but with key 20: base 4000 with "2500_1" gives
				// 6500, and the result is capped at 10000.
				short value = (short)(effectRate + Short.valueOf(str.split("\\_")[0]));
				return value > 10000 ? 10000 : value;
			}catch (Exception e) {
				
			}
		}
		return effectRate;
	}

	/**
	 * 设置效果触发<br>
	 * 
	 * @param effectRate
	 */
	public void setEffectRate(short effectRate) {
		this.effectRate = effectRate;
	}
	
	/**
	 * 必须的hp要求（技能释放需要前置条件）<br>
	 * 
	 * @return
	 */
	public short getTriggerHp() {
		return triggerHp;
	}

	/**
	 * 必须的hp要求（技能释放需要前置条件）<br>
	 * 
	 * @param triggerHp
	 */
	public void setTriggerHp(short triggerHp) {
		this.triggerHp = triggerHp;
	}

	/**
	 * 取得buffer伤害数值<br>
	 * 
	 * @return
	 */
	public int getBufferHurt() {
		return configure.getBuffHurt();
	}

	/**
	 * 取得额外伤害<br>
	 * 
	 * @return
	 */
	public float getExtraHurt() {
		return extraHurt;
	}

	/**
	 * 设置额外伤害<br>
	 * 
	 * @param extraHurt
	 */
	public void setExtraHurt(float extraHurt) {
		this.extraHurt = extraHurt;
	}

	/**
	 * 取得外功固定值<br>
	 * 
	 * @return
	 */
	public float getOutside() {
		return configure.getOutside();
	}

	/**
	 * 取得内功固定值<br>
	 * 
	 * @return
	 */
	public float getInside(Map<Integer, String> effectMap) {
		// Adds the float under key 2 to the configured inside value; toString passes null here to
		// show the base value.
		if (effectMap != null && effectMap.containsKey(2)) {
			String str = effectMap.get(2);
			try {
				return configure.getInside() + Float.valueOf(str);
			}catch (Exception e) {
				
			}
		}
		return configure.getInside();
	}

	/**
	 * 取得冰伤固定值<br>
	 * 
	 * @return
	 */
	public float getIce() {
		return configure.getIce();
	}

	/**
	 * 取得火伤固定值<br>
	 * 
	 * @return
	 */
	public float getFire() {
		return configure.getFire();
	}

	/**
	 * 取得毒伤固定值<br>
	 * 
	 * @return
	 */
	public float getPoison() {
		return configure.getPoison();
	}

	/**
	 * 取得buffer ID<br>
	 * 
	 * @return
	 */
	public int getBufferId() {
		return configure.getBuffId();
	}
	
	/**
	 * 描边对应技能
	 * @return
	 */
	public int getOutlineType() {
		return configure.getOutlineType();
	}
	
	/**
	 * 取得buffer目标数量<br>
	 * 
	 * @return
	 */
	public byte getBufferTargetNum(Map<Integer, String> effectMap) {
		// The key 8 entry must parse as a byte to be added; otherwise the stored count is
		// returned.
		if (effectMap != null && effectMap.containsKey(8)) {
			String str = effectMap.get(8);
			try {
				return (byte)(bufferTargetNum + Byte.valueOf(str));
			}catch (Exception e) {
				
			}
		}
		return bufferTargetNum;
	}

	/**
	 * 设置buffer目标数量<br>
	 * 
	 * @param bufferTargetNum
	 */
	public void setBufferTargetNum(byte bufferTargetNum) {
		this.bufferTargetNum = bufferTargetNum;
	}

	/**
	 * 取得buffer触发概率<br>
	 * 
	 * @return
	 */
	public short getBufferRate(UnitSpellInfo castSpell, UnitStateList stateList) {
		Map<Integer, String> effectMap = null;
		if (castSpell != null) {
			effectMap = castSpell.getSpellEffectMap();
		}
		// Same scheme as the trigger rate: the key 9 entry plus the hold-state bonus of type 12,
		// capped at 10000 and skipped when the stored rate is already 10000 or more.
		if (bufferRate < 10000.0) {
			try {
				int rate = bufferRate;
				if (effectMap != null && effectMap.containsKey(9)) {
					String str = effectMap.get(9);
					rate += Integer.valueOf(str);
				}
				rate += castSpell.getSpellHoldRate(stateList, 12);
				return (short)(rate < 10000.0 ? rate : 10000.0);
			} catch (Exception e) {
				
			}
		}
		return bufferRate;
	}

	/**
	 * 设置buffer触发概率<br>
	 * 
	 * @param bufferRate
	 */
	public void setBufferRate(short bufferRate) {
		this.bufferRate = bufferRate;
	}
	
	/**
	 * 额外给友方上buff数量
	 * @param effectMap
	 * @return
	 */
	public byte getExtraBuffTargetnum(Map<Integer, String> effectMap) {
		// Adds the key 10 entry to the configured extra buff target count.
		if (effectMap != null && effectMap.containsKey(10)) {
			String str = effectMap.get(10);
			try {
				return (byte)(configure.getExtraBuffTargetnum() + Byte.valueOf(str));
			}catch (Exception e) {
				
			}
		}
		return configure.getExtraBuffTargetnum();
	}

	/**
	 * 取得施法者战力<br>
	 * 
	 * @return
	 */
	public int getPower() {
		return power;
	}

	/**
	 * 设置施法者战力<br>
	 * 
	 * @param power
	 */
	public void setPower(int power) {
		this.power = power;
	}

	/**
	 * 取得免疫<br>
	 * 
	 * @return
	 */
	public ZipFormatIntArray getImmune() {
		return configure.getImmunes();
	}
	
	/**
	 *	取得附加效果的状态
	 * @param effectMap
	 * @return
	 */
	public ZipFormatIntArray getEffectActive(Map<Integer, String> effectMap) {
		// As with attribute change, the key 12 modifier is merged into a copy after ImmuneHelper
		// converts the string, so the template's own array is left as is; a failed conversion
		// returns an unchanged copy.
		if (effectActive != null && effectMap != null && effectMap.containsKey(12)) {
			ZipFormatIntArray copy = effectActive.copy();
			String str = effectMap.get(12);
			if (str != null) {
				try {
					copy.add(new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(str)));
				} catch (Exception e) {
					
				}
			}
			return copy;
		}
		return effectActive;
	}

	public void setEffectActive(ZipFormatIntArray effectActive) {
		this.effectActive = effectActive;
	}
	
	/**
	 * 取得被动效果状态
	 * @param effectMap
	 * @return
	 */
	public ZipFormatIntArray getEffectPassive(Map<Integer, String> effectMap) {
		// Same as the active effects, but the modifier comes from key 13.
		if (effectPassive != null && effectMap != null && effectMap.containsKey(13)) {
			ZipFormatIntArray copy = effectPassive.copy();
			String str = effectMap.get(13);
			if (str != null) {
				try {
					copy.add(new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(str)));
				} catch (Exception e) {
					
				}
				
			}
			return copy;
		}
		return effectPassive;
	}

	public void setEffectPassive(ZipFormatIntArray effectPassive) {
		this.effectPassive = effectPassive;
	}

	/**
	 * 施放技能时Buffer刷新概率<br>
	 * 
	 * @return
	 */
	public short getExtraBuffRate(UnitSpellInfo castSpell, UnitStateList stateList) {
		Map<Integer, String> effectMap = null;
		if (castSpell != null) {
			effectMap = castSpell.getSpellEffectMap();
		}
		// Adds the key 11 entry and the hold-state bonus of type 13, capped at 10000.
		if (extraBuffRate < 10000.0) {
			try {
				int rate = extraBuffRate;
				if (effectMap != null && effectMap.containsKey(11)) {
					String str = effectMap.get(11);
					rate += Integer.valueOf(str);
				}
				rate += castSpell.getSpellHoldRate(stateList, 13);
				return (short)(rate < 10000.0 ? rate : 10000.0);
			} catch (Exception e) {
				
			}
		}
		return extraBuffRate;
	}

	/**
	 * 施放技能时Buffer刷新概率<br>
	 * 
	 * @param extraBuffRate
	 */
	public void setExtraBuffRate(short extraBuffRate) {
		this.extraBuffRate = extraBuffRate;
	}
	
	/**
	 * 触发技能概率
	 * @param castSpell
	 * @param stateList
	 * @return
	 */
	public int getTriggerSkillRate(UnitSpellInfo castSpell, UnitStateList stateList) {
		Map<Integer, String> effectMap = null;
		if (castSpell != null) {
			effectMap = castSpell.getSpellEffectMap();
		}
		// Adds the key 14 entry and the hold-state bonus of type 14, capped at 10000; unlike the
		// other rate getters, the result is kept as an int.
		if (triggerSkillRate < 10000.0) {
			try {	
				int rate = triggerSkillRate;
				if (effectMap != null && effectMap.containsKey(14)) {
					String str = effectMap.get(14);
					rate += Integer.valueOf(str);
				}
				rate += castSpell.getSpellHoldRate(stateList, 14);
				return (int)(rate < 10000.0 ? rate : 10000.0);
			} catch (Exception e) {
				
			}
		}
		return triggerSkillRate;
	}

	
	public void setTriggerSkillRate(int triggerSkillRate) {
		this.triggerSkillRate = triggerSkillRate;
	}
	
	/**
	 * 目标是否为我方阵营
	 * @return
	 */
	public boolean isMySide() {
		// Target types 8 through 11 inclusive count as the caster's own side; all other values do
		// not.
		byte targetType = getTargetType();
		if (targetType >= 8 && targetType < 12) {
			return true;
		}
		return false;
	}
	
	/**
	 * 技能触发类型
	 * @return
	 */
	public int getTriggerHurtType() {
		return configure.getTriggerHurtType();
	}

	/**
	 * 触发技能
	 * @return
	 */
	public int getTriggerSkill() {
		return configure.getTriggerSkill();
	}

	public List<EffectTrigerSkill> getEffectTrigerSkills() {
		return configure.getEffectTrigerSkills();
	}
	
	/**
	 * 回合触发技能概率
	 */
	public TriggerSkillRoundRate[] getTriggerSkillRoundArray() {
		return configure.getTriggerSkillRoundArray();
	}
	
	/**
	 * 技能触发回合数组
	 */
	public int[] getTriggerRoundArray() {
		return configure.getTriggerRoundArray();
	}

	public float getBloodMax() {
		return configure.getBloodMax();
	}
	
	public String getTriggerRateStr() {
		return configure.getTriggerSkillRate();
	}
	
	public int getAngerAdd(Map<Integer, String> effectMap) {
		// The key 5 entry is added only when the configured anger gain is positive, so a modifier
		// cannot give anger gain to a spell that has none.
		if (configure.getAngerAdd() > 0 && effectMap != null && effectMap.containsKey(5)) {
			String str = effectMap.get(5);
			try {
				return configure.getAngerAdd() + Integer.valueOf(str);
			}catch (Exception e) {
				
			}
		}
		return configure.getAngerAdd();
	}
	
	/**
	 * 攻击是否加怒气
	 * @return
	 */
	public boolean isAtkCount() {
		return configure.isAtkCount();
	}

	/**
	 * 怒气特殊触发计算公式描述
	 * @param effectMap
	 * @return
	 */
	public int getSpecialNum(Map<Integer, String> effectMap) {
		// Like the anger gain, the key 22 entry adjusts the configured value only when that value
		// is positive.
		if (configure.getSpecialNum() > 0 && effectMap != null && effectMap.containsKey(22)) {
			String str = effectMap.get(22);
			try {
				return configure.getSpecialNum() + Integer.valueOf(str);
			}catch (Exception e) {
				
			}
		}
		return configure.getSpecialNum();
	}
	
	/**
	 * 替换技能Id
	 * @return
	 */
	public int getReplaceSkillId() {
		return configure.getReplaceSkillId();
	}
	
	/**
	 * 合击技能Id
	 */
	public int getHejiSkillId() {
		return configure.getHejiSkillId();
	}
	
	/**
	 * 附带buff
	 */
	public int getExtraBuffId() {
		return configure.getExtraBuffId();
	}
	
	/**
	 * 伤害类型
	 */
	public byte getHurtType() {
		return configure.getHurtType();
	}
	
	/**
	 * 冷却时间类型
	 * @return
	 */
	public byte getTypeTime() {
		return configure.getTypeTime();
	}
	
	/**
	 * 蓄力值
	 * @return
	 */
	public int getXuli() {
		return configure.getXuli();
	}
	
	/**
	 * 效果判断所需Buff列表
	 * @return
	 */
	public int[] getEffectNeedBuffs() {
		return configure.getEffectNeedBuffs();
	}
	
	public int[] getEffectTrigger6() {
		return configure.getEffectTrigger6();
	}

	/**
	 * 技能配置的参数
	 * @param sex
	 * @return
	 */
	public int getSexParams(int sex) {
		// Returns 0 when the config has no pairs or when none of them matches the sex.
		if (configure.getSexParamsArray() == null || configure.getSexParamsArray().length <= 0) {
			return 0;
		}
		// 数组按 [性别, 参数] 成对存放
		for (int i = 0; i < configure.getSexParamsArray().length; i += 2) {
			// For pairs {1, 5, 2, 8}, sex 2 matches at index 2 and returns 8; the first match
			// wins.
			if (configure.getSexParamsArray()[i] == sex) {
				return configure.getSexParamsArray()[i + 1];
			}
		}
		return 0;
	}

	public HoldStateTrigger[] getHoldTrigger() {
		return configure.getHoldTrigger();
	}
	
	public ExtraBuffTrigger getExtraBuffTrigger() {
		return configure.getBuffTrigger();
	}
	
	public String getParams() {
		return configure.getParams();
	}
	
	public ClearBuffTrigger[] getClearBuff() {
		return configure.getClearTrigger();
	}
	
	@Override
	public String toString() {
		
		// Damage values come from the config through the getters, and inside is read with a null
		// map, so no modifier shows here.
		return "SpellTemplate ["
				+ (configure != null ? "configure=" + configure + ", " : "")
				+ "level=" + level + ", targetNum=" + targetNum + ", "
				+ (attributeChange != null ? "attributeChange=" + attributeChange + ", " : "")
				+ "effectValue=" + effectValue + ", effectRate="
				+ effectRate + ", triggerHp=" + triggerHp
				+ ", extraHurt=" + extraHurt + ", outside=" + getOutside() + ", inside=" + getInside(null) + ", ice="
				+ getIce() + ", fire=" + getFire() + ", poison=" + getPoison()
				+ ", bufferTargetNum=" + bufferTargetNum + ", bufferRate="
				+ bufferRate + ", power=" + power + ", "
				+ (getImmune() != null ? "immune=" + getImmune() : ",")
				+ (effectActive != null ? "effectExtra=" + effectActive : "")
				+ "]";
	}

}
