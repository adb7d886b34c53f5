/*
 * Holds one row of the t_s_buffer table and, after init runs, the per-level arrays derived from
 * its string columns. BufferConfigDaoImpl fills the raw fields through the setters, then
 * BufferConfigProvider.load calls init, which parses the attribute, immune and extra-effect
 * strings into ZipFormat arrays and precomputes one entry per level. Getters that take an
 * effectMap and buffId apply an override stored under integer keys 15 to 19, and only when buffId
 * equals this row's id. A failure while parsing an override is caught and swallowed. Array getters
 * return the cached level entry unless an override applies, in which case they return a copy.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatFloatArray;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

import java.util.Map;
import java.util.StringTokenizer;

@DBTable(value = "t_s_buffer")
public class BufferConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** 效果ID */
	@DBColumn("id")
	public int id;
	/** buffer类型 */
	@DBColumn("type")
	private int type;
	/** 存续时序 */
	@DBColumn("last_type")
	private byte lastType;
	/** 最大持续回合数 */
	@DBColumn("last_num")
	private byte lastNum;
	/** 单一属性的加成的关联 */
	@DBColumn("attr_change")
	private String attrChange;
	/** 绝对属性的加成关联 */
	@DBColumn("attr_change_absolute")
	private String attrChangeAbsolute;
	/** 百分比或回合数或次数 */
	@DBColumn("value")
	private String value;
	/** 参数 */
	@DBColumn("params")
	private String params;
	/** 正负面效果 0-负面 非0-正面 */
	@DBColumn("good_buff")
	private byte goodBuff;
	/** 效果冲突处理 0-不可重复 1-可重复 */
	@DBColumn("is_repeat")
	private byte isRepeat;
	/** 免疫（<战法><效果>）,格式<id><条件> */
	@DBColumn("immune")
	private String immune;
	/**
	 * 效果发挥率，格式由buff_formula决定<br>
	 * 0、1:基础值_每级成长值
	 * 2、3:固定值
	 */
	@DBColumn("buff_rate")
	private String buffRate;
	/**
	 * 效果发挥率公式
	 * 0、1:基础值加每级成长
	 * 2、3:固定值
	 */
	@DBColumn("buff_formula")
	private byte buffFormula;
	/** 获得方式 */
	@DBColumn("gain_type")
	private byte gainType;
	/** 上下场不会消失的效果（战术）,格式<id><值>|<id><值> */
	@DBColumn("effect_extra")
	private String effectExtra;
	/** 上下场不会消失的效果（战法）,格式<id><值>|<id><值> */
	@DBColumn("be_effect_extra")
	private String beEffectExtra;
	/** Buff是否替换 */
	@DBColumn("is_replace")
	private byte isReplace;
	/** Buff等级 */
	@DBColumn("buffLevel")
	private int buffLevel;
	/** 持续性正面buff是否能被净化 0-不可 1-可 */
	@DBColumn("is_clean")
	private byte isClean;
	/** 叠加上限 */
	@DBColumn("upper_limit")
	private int upperLimit;
	/** 反弹时无效 0-否 1-无效 */
	@DBColumn("no_rebound")
	private int noRebound;
	/** buff持续回合数 */
	@DBColumn("round")
	private int round;
	/** 死亡触发 0-否 1-是 */
	@DBColumn("die_trigger")
	private int dieTrigger;

	/** 单一属性的加成的关联 */
	private ZipFormatFloatArray attributeChange;
	/** 绝对属性的加成关联 */
	private ZipFormatIntArray attributeAbsolute;
	/** 每级属性加成 */
	private ZipFormatFloatArray attributeGrowth;
	/** 各级属性加成，下标为等级-1 */
	private ZipFormatIntArray[] levelChangeArray;
	/** 免疫 */
	private ZipFormatIntArray immunes;
	/** 成长免疫比例 */
	private ZipFormatIntArray immuneRateGrowth;
	/** 成长免疫 */
	private ZipFormatIntArray[] immuneRateLevelArray;
	/** 上下场不会消失的效果（战术）,格式<id><值>|<id><值> */
	private ZipFormatIntArray[] effectActiveLevelArray;
	/** 上下场不会消失的效果（战法）,格式<id><值>|<id><值> */
	private ZipFormatIntArray[] effectPassiveLevelArray;
	// 上下场不会消失的效果
	private ZipFormatIntArray effectActive;
	/**
	 * Growth per key for effectActive, added as growth times level by getEffectsByLevel; the
	 * passive pair below works the same way for be_effect_extra.
	 */
	private ZipFormatIntArray effectActiveGrowth;
	private ZipFormatIntArray effectPassive;
	private ZipFormatIntArray effectPassiveGrowth;

	/** 效果发挥率的数值 */
	private int[] buffRates;

	private boolean dynamic;

	/**
	 * Set in init only when be_effect_extra is non-empty; otherwise it stays null.
	 */
	private int[] beEffectRates;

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

	public byte getLastType() {
		return lastType;
	}

	public void setLastType(byte lastType) {
		this.lastType = lastType;
	}

	public byte getLastNum() {
		return lastNum;
	}

	/**
	 * Adds the number stored under key 15 of effectMap to lastNum when buffId equals this id, and
	 * casts the sum back to byte, so it wraps past 127. A null map, another id, or text that
	 * Byte.valueOf rejects (including anything outside -128..127) leaves plain lastNum. Example:
	 * lastNum 3 with key 15 "2" gives 5.
	 */
	public byte getLastNum(Map<Integer, String> effectMap, int buffId) {
		if (null != effectMap && id == buffId) {
			if (effectMap.containsKey(15)) {
				String str = effectMap.get(15);
				try {
					return (byte) (lastNum + Byte.valueOf(str));
				} catch (Exception e) {

				}
			}
		}
		return lastNum;
	}

	public void setLastNum(byte lastNum) {
		this.lastNum = lastNum;
	}

	public String getAttrChange() {
		return attrChange;
	}

	public void setAttrChange(String attrChange) {
		this.attrChange = attrChange;
	}

	public String getAttrChangeAbsolute() {
		return attrChangeAbsolute;
	}

	public void setAttrChangeAbsolute(String attrChangeAbsolute) {
		this.attrChangeAbsolute = attrChangeAbsolute;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Uses only the first underscore token of value, plus the integer under key 19 when buffId
	 * matches. value must be non-null with a numeric first token, because that parse sits outside
	 * the try. Example: value "30_5" with key 19 "10" gives 40, while key 19 "10_2" fails
	 * Integer.valueOf as a whole and gives 30.
	 */
	public int getIntValue(Map<Integer, String> effectMap, int buffId) {
		String[] values = value.split("_");
		int val = Integer.valueOf(values[0]);

		if (null != effectMap && id == buffId) {
			if (effectMap.containsKey(19)) {
				String str = effectMap.get(19);
				try {
					return val + Integer.valueOf(str);
				} catch (Exception e) {

				}
			}
		}
		return val;
	}

	/**
	 * Parses every underscore token of value and adds key 19's tokens position by position;
	 * surplus tokens on either side are ignored. Example: "100_20" with key 19 "5" gives [105,
	 * 20]. A bad override token stops the loop but keeps the sums already made, because vals is
	 * returned after the catch.
	 */
	public int[] getIntValues(Map<Integer, String> effectMap, int buffId) {

		String[] values = value.split("_");
		int[] vals = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			vals[i] = Integer.valueOf(values[i]);
		}

		if (null != effectMap && id == buffId) {
			if (effectMap.containsKey(19)) {
				String str = effectMap.get(19);
				try {
					String[] strs = str.split("\\_");
					for (int i = 0; i < vals.length && strs.length > i; i++) {
						vals[i] += Integer.valueOf(strs[i]);
					}
					return vals;
				} catch (Exception e) {

				}
			}
		}

		return vals;
	}

	/**
	 * Float form of getIntValues with the same position-wise key 19 override, e.g. "0.5_1" plus
	 * "0.25" gives [0.75, 1.0].
	 */
	public float[] getFloatValues(Map<Integer, String> effectMap, int buffId) {

		String[] values = value.split("_");
		float[] vals = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			vals[i] = Float.valueOf(values[i]);
		}

		if (null != effectMap && id == buffId) {
			if (effectMap.containsKey(19)) {
				String str = effectMap.get(19);
				try {
					String[] strs = str.split("\\_");
					for (int i = 0; i < vals.length && strs.length > i; i++) {
						vals[i] += Float.valueOf(strs[i]);
					}
					return vals;
				} catch (Exception e) {

				}
			}
		}

		return vals;
	}

	/**
	 * Double form of getIntValues; getValueByLevel repeats this parsing before applying its
	 * formula.
	 */
	public double[] getDoubleValues(Map<Integer, String> effectMap, int buffId) {
		String[] values = value.split("_");
		double[] vals = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			vals[i] = Double.valueOf(values[i]);
		}

		if (null != effectMap && id == buffId) {
			if (effectMap.containsKey(19)) {
				String str = effectMap.get(19);
				try {
					String[] strs = str.split("\\_");
					for (int i = 0; i < vals.length && strs.length > i; i++) {
						vals[i] += Double.valueOf(strs[i]);
					}
					return vals;
				} catch (Exception e) {

				}
			}
		}

		return vals;
	}

	/**
	 * 根据等级获取值；公式：x + y*U<br/>
	 * x=buffValue[0];y=buffValue[1];U=传进去的等级
	 * 
	 * @param effectMap
	 * @param buffId
	 * @param skillLevel
	 * @return
	 */
	public double getValueByLevel(Map<Integer, String> effectMap, int buffId, short skillLevel) {
		String[] values = value.split("_");
		double[] vals = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			vals[i] = Double.valueOf(values[i]);
		}
		if (null != effectMap && id == buffId) {
			if (effectMap.containsKey(19)) {
				String str = effectMap.get(19);
				try {
					String[] strs = str.split("\\_");
					for (int i = 0; i < vals.length && strs.length > i; i++) {
						vals[i] += Double.valueOf(strs[i]);
					}
				} catch (Exception e) {
				}
			}
		}
		// Only the first two entries count: x plus y times skillLevel, or just x for a single
		// token. Example: "10_2" at level 3 gives 16; with key 19 "1_1" it gives 11 + 3 * 3 = 20.
		return vals[0] + (vals.length > 1 ? vals[1] * skillLevel : 0);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	/**
	 * Returns null for a null or empty params column and also when any token is not an integer,
	 * after printing the stack trace; otherwise one int per underscore token, e.g. "3_7" gives [3,
	 * 7].
	 */
	public int[] getParamsByInt() {
		if (params == null || params.length() == 0) {
			return null;
		}
		int[] vals = null;
		String[] strs = params.split("\\_");
		try {
			vals = new int[strs.length];
			for (int i = 0; i < strs.length; i++) {
				vals[i] = Integer.valueOf(strs[i]);
			}
			return vals;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte getGoodBuff() {
		return goodBuff;
	}

	public void setGoodBuff(byte goodBuff) {
		this.goodBuff = goodBuff;
	}

	public byte getIsRepeat() {
		return isRepeat;
	}

	public void setIsRepeat(byte isRepeat) {
		this.isRepeat = isRepeat;
	}

	public String getImmune() {
		return immune;
	}

	public void setImmune(String immune) {
		this.immune = immune;
	}

	public String getBuffRate() {
		return buffRate;
	}

	public void setBuffRate(String buffRate) {
		this.buffRate = buffRate;
	}

	public byte getBuffFormula() {
		return buffFormula;
	}

	public void setBuffFormula(byte buffFormula) {
		this.buffFormula = buffFormula;
	}

	public byte getGainType() {
		return gainType;
	}

	public void setGainType(byte gainType) {
		this.gainType = gainType;
	}

	public String getEffectExtra() {
		return effectExtra;
	}

	public void setEffectExtra(String effectExtra) {
		this.effectExtra = effectExtra;
	}

	public String getBeEffectExtra() {
		return beEffectExtra;
	}

	public void setBeEffectExtra(String beEffectExtra) {
		this.beEffectExtra = beEffectExtra;
	}

	/**
	 * @return the beEffectRates
	 */
	public int[] getBeEffectRates() {
		return beEffectRates;
	}

	public byte getIsReplace() {
		return isReplace;
	}

	public void setIsReplace(byte isReplace) {
		this.isReplace = isReplace;
	}

	public int getBuffLevel() {
		return buffLevel;
	}

	public void setBuffLevel(int buffLevel) {
		this.buffLevel = buffLevel;
	}

	public byte getIsClean() {
		return isClean;
	}

	public void setIsClean(byte isClean) {
		this.isClean = isClean;
	}

	public int getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(int upperLimit) {
		this.upperLimit = upperLimit;
	}

	/**
	 * @return the noRebound
	 */
	public int getNoRebound() {
		return noRebound;
	}

	/**
	 * @param noRebound
	 *            the noRebound to set
	 */
	public void setNoRebound(int noRebound) {
		this.noRebound = noRebound;
	}

	/**
	 * @return the round
	 */
	public int getRound() {
		return round;
	}

	/**
	 * @param round
	 *            the round to set
	 */
	public void setRound(int round) {
		this.round = round;
	}

	/**
	 * @return the dieTrigger
	 */
	public int getDieTrigger() {
		return dieTrigger;
	}

	/**
	 * @param dieTrigger
	 *            the dieTrigger to set
	 */
	public void setDieTrigger(int dieTrigger) {
		this.dieTrigger = dieTrigger;
	}

	/**
	 * Must run once after the setters have filled the raw columns, as BufferConfigProvider.load
	 * does, and before any per-level getter. Each block reads one string column and leaves its
	 * derived fields null when that column is null or empty. The absolute block must follow the
	 * attr_change block because it merges into the levelChangeArray built there.
	 */
	@Override
	public void init() {
		if (attrChange != null && attrChange.length() > 0) {
			attributeChange = new ZipFormatFloatArray(attrChange);

			float[] growValues = AttributesHelper.toZipFormatGrowthFloat(attrChange);
			attributeGrowth = new ZipFormatFloatArray(growValues);

			// 计算各级属性值
			if (null != attributeChange.values && attributeChange.values.length > 0) {
				int[] levelValue = null;
				int key = 0;
				// Shadows the value column field within this block; init never reads or writes
				// that field.
				double value = 0;
				short level = 0;
				SpellAttributeConfig spellAttribute = null;
				// One slot per entry of SpellAttributeConfigProvider, so levelChangeArray[i] holds
				// level i + 1 and getAttributeChange accepts levels 1 to that size.
				int max = SpellAttributeConfigProvider.getDefault().size();
				levelChangeArray = new ZipFormatIntArray[max];
				for (short i = 0; i < max; i++) {
					level = (short) (i + 1);
					levelValue = new int[attributeChange.values.length];
					// attributeChange.values alternates key and amount, so j steps by two, and
					// levelValue keeps the same layout with the amount floored to an int.
					for (int j = 0; j < attributeChange.values.length; j += 2) {
						key = (int) attributeChange.values[j];
						value = attributeChange.values[j + 1];
						// Keys under 15 scale the amount by what that level's spell attribute
						// array returns for the same key, e.g. 0.5 times 200 gives 100. Other keys
						// add growth times level and then scale by 100, e.g. 0.5 plus 0.25 times
						// level 2 gives 1.0, stored as 100.
						if (key < 15) {
							// 乘积增长
							spellAttribute = SpellAttributeConfigProvider.getDefault().get(level);
							value = value * spellAttribute.getAttributeArray().getInt(key);
						} else {
							// 叠加增长 每级增长百分比
							value += (attributeGrowth.getDouble(key) * level);
							value = value * 100;
						}
						levelValue[j] = key;
						levelValue[j + 1] = (int) Math.floor(value);
					}
					levelChangeArray[i] = new ZipFormatIntArray(levelValue);
				}
			}
		}

		if (attrChangeAbsolute != null && attrChangeAbsolute.length() > 0) {
			attributeAbsolute = new ZipFormatIntArray(attrChangeAbsolute);
			// With per-level arrays already built, the absolute amounts are added into each of
			// them in place.
			if (levelChangeArray != null) {
				for (ZipFormatIntArray levelChange : levelChangeArray) {
					levelChange.add(attributeAbsolute);
				}
			} else {
				// Without attr_change, every level slot points at the same attributeAbsolute
				// object, so changing one level's array changes all of them and the base field
				// too. getAttributeChange applies key 16 to a copy, which leaves these shared
				// arrays intact.
				int max = SpellAttributeConfigProvider.getDefault().size();
				levelChangeArray = new ZipFormatIntArray[max];
				for (int i = 0; i < max; i++) {
					levelChangeArray[i] = attributeAbsolute;
				}
			}
		}

		if (immune != null && immune.length() > 0) {
			// ImmuneHelper yields the base id/value pairs and a separate growth array from the
			// same string. A null from either becomes an empty array, and both feed
			// getEffectsByLevel for 200 precomputed levels.
			int[] valueArray = ImmuneHelper.toIntValuesZipFormat(immune);
			immunes = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);

			int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(immune);
			immuneRateGrowth = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);

			immuneRateLevelArray = getEffectsByLevel(immunes, immuneRateGrowth);
		}

		// Same parsing as immune, applied to effect_extra; the results back getEffectActive.
		if (effectExtra != null && effectExtra.length() > 0) {
			int[] valueArray = ImmuneHelper.toIntValuesZipFormat(effectExtra);
			effectActive = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);

			int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(effectExtra);
			effectActiveGrowth = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);

			effectActiveLevelArray = getEffectsByLevel(effectActive, effectActiveGrowth);
		}

		// Same parsing again for be_effect_extra; the results back getEffectPassive.
		if (beEffectExtra != null && beEffectExtra.length() > 0) {
			int[] valueArray = ImmuneHelper.toIntValuesZipFormat(beEffectExtra);
			effectPassive = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);

			int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(beEffectExtra);
			effectPassiveGrowth = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);

			effectPassiveLevelArray = getEffectsByLevel(effectPassive, effectPassiveGrowth);
		}

		if (buffRate != null && buffRate.length() > 0) {
			// Formulas 0 and 1 read up to two tokens as base and per-level growth, and missing
			// ones stay 0: "50_5" gives [50, 5]. Formulas 2 and 3 read the whole column as one
			// integer. Any other formula leaves buffRates null, and a non-numeric token throws out
			// of init.
			if (buffFormula == 0 || buffFormula == 1) {
				buffRates = new int[2];
				StringTokenizer tokenizer = new StringTokenizer(buffRate, "_");
				int countTokens = tokenizer.countTokens();
				if (countTokens > 0) {
					buffRates[0] = Integer.parseInt(tokenizer.nextToken());
				}
				if (countTokens > 1) {
					buffRates[1] = Integer.parseInt(tokenizer.nextToken());
				}
			} else if (buffFormula == 2 || buffFormula == 3) {
				buffRates = new int[1];
				buffRates[0] = Integer.parseInt(buffRate);
			}
		}

		if (beEffectExtra != null && beEffectExtra.length() > 0) {

			// Reads the same be_effect_extra text as effectPassive, but as plain integers split on
			// underscores rather than as id/value pairs.
			beEffectRates = StringUtil.parseArrayByInt(beEffectExtra, "\\_");
		}
	}

	/**
	 * True when any of the five base arrays parsed in init has an entry; the growth arrays and
	 * levelChangeArray are not consulted.
	 */
	public boolean isAttributeChange() {
		if ((attributeChange != null && attributeChange.size() > 0) || (immunes != null && immunes.size() > 0)
				|| (attributeAbsolute != null && attributeAbsolute.size() > 0)
				|| (effectActive != null && effectActive.size() > 0)
				|| (effectPassive != null && effectPassive.size() > 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the precomputed array for level, or null when init built none or level falls outside
	 * 1 to levelChangeArray.length. With a matching buffId and key 16 present, the key 16 text is
	 * parsed as a ZipFormatIntArray and added to a copy. The cached array, which may be shared
	 * across levels, stays unchanged. If the parse fails, the untouched copy is still returned.
	 */
	public ZipFormatIntArray getAttributeChange(int level, Map<Integer, String> effectMap, int buffId) {
		if (levelChangeArray != null && levelChangeArray.length >= level && level >= 1) {
			if (null != effectMap && id == buffId) {
				if (effectMap.containsKey(16)) {
					ZipFormatIntArray array = levelChangeArray[level - 1].copy();
					String str = effectMap.get(16);
					try {
						if (null != str) {
							array.add(new ZipFormatIntArray(str));
						}
					} catch (Exception e) {

					}
					return array;
				}
			}

			return levelChangeArray[level - 1];
		}
		return null;
	}

	public ZipFormatFloatArray getAttributeChange() {
		return attributeChange;
	}

	public ZipFormatIntArray getAttributeAbsolute() {
		return attributeAbsolute;
	}

	/**
	 * Builds 200 level entries from clones of effects.values, so the base array is not written.
	 * Each pair whose key has a nonzero growth becomes value + growth * level, and level 1 already
	 * includes one step: base 10 with growth 3 gives 13 at level 1 and 22 at level 4. effects must
	 * be non-null.
	 */
	public ZipFormatIntArray[] getEffectsByLevel(ZipFormatIntArray effects, ZipFormatIntArray effectGrowth) {
		int level;
		ZipFormatIntArray levelArray;
		// 计算各级属性值
		ZipFormatIntArray[] tmpArray = new ZipFormatIntArray[200];
		for (int index = 0; index < tmpArray.length; index++) {
			level = index + 1;
			levelArray = new ZipFormatIntArray(effects.values.clone());
			if (effectGrowth != null && effectGrowth.size() > 0) {
				int key = 0, growthValue = 0, value = 0;
				for (int i = 0; i < levelArray.values.length; i += 2) {
					key = levelArray.values[i];
					growthValue = effectGrowth.getInt(key);
					if (growthValue != 0) {
						value = levelArray.values[i + 1];
						value += growthValue * level;
						levelArray.values[i + 1] = value;
					}
				}
			}
			tmpArray[index] = levelArray;
		}
		return tmpArray;
	}

	/**
	 * Levels above the last entry map to the last entry. level must be at least 1, since 0 or
	 * below indexes before the array. Returns null when the base effects are absent or empty, even
	 * if a level array exists.
	 */
	public ZipFormatIntArray getEffectByLevel(ZipFormatIntArray effects, ZipFormatIntArray[] levelArray, int level) {
		if (effects == null || effects.size() < 1
				|| levelArray == null || levelArray.length == 0) {
			return null;
		}
		// 如果超出最大等级，取最大等级的属性
		if (level > levelArray.length) {
			return levelArray[levelArray.length - 1];
		}
		return levelArray[level - 1];
	}

	/**
	 * Looks up the level through getEffectByLevel. For a matching buffId, a key 17 override is
	 * parsed with ImmuneHelper in the effect_extra format and added to a copy, so the cached level
	 * entry stays as built.
	 */
	public ZipFormatIntArray getEffectActive(int level, Map<Integer, String> effectMap, int buffId) {
		ZipFormatIntArray array = getEffectByLevel(effectActive, effectActiveLevelArray, level);
		if (array != null) {
			if (id == buffId && effectMap != null) {
				if (effectMap.containsKey(17)) {
					ZipFormatIntArray copy = array.copy();
					String str = effectMap.get(17);
					try {
						if (null != str) {
							copy.add(new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(str)));
						}
					} catch (Exception e) {

					}
					return copy;
				}
			}
		}
		return array;
	}

	/**
	 * Mirror of getEffectActive over be_effect_extra data, with the override under key 18.
	 */
	public ZipFormatIntArray getEffectPassive(int level, Map<Integer, String> effectMap, int buffId) {
		ZipFormatIntArray array = getEffectByLevel(effectPassive, effectPassiveLevelArray, level);
		if (array != null) {
			if (id == buffId && effectMap != null) {
				if (effectMap.containsKey(18)) {
					ZipFormatIntArray copy = array.copy();
					String str = effectMap.get(18);
					try {
						if (null != str) {
							copy.add(new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(str)));
						}
					} catch (Exception e) {

					}
					return copy;
				}
			}
		}
		return array;
	}

	/**
	 * Immune values for a level, with no effectMap override; null when the immune column was
	 * empty.
	 */
	public ZipFormatIntArray getImmuneRate(int level) {
		return getEffectByLevel(immunes, immuneRateLevelArray, level);
	}

	public boolean isGain() {
		if (goodBuff != 0) {
			return true;
		}
		return false;
	}

	/**
	 * True for good_buff 2 or is_clean 1; isGain is also true for good_buff 2, since it only tests
	 * for non-zero.
	 */
	public boolean isFixed() {
		if (goodBuff == 2 || isClean == 1) {
			return true;
		}
		return false;
	}

	public boolean isDynamic() {
		return dynamic;
	}

	/**
	 * @return the buffRate
	 */
	public int getBuffRate(int level) {
		// Formulas 0 and 1 give base + level * growth, e.g. "50_5" at level 3 gives 65; every
		// other formula returns the first entry. Requires init to have filled buffRates, which
		// happens only for a non-empty buff_rate with formula 0 to 3.
		if (buffFormula == 0 || buffFormula == 1) {
			int growth = 0;
			if (buffRates.length > 1 && buffRates[1] != 0) {
				growth = level * buffRates[1];
			}
			return buffRates[0] + growth;
		}

		return buffRates[0];
	}

	/**
	 * @return the buffRate
	 */
	public int getBuffRateByIndex(int index) {
		// Returns zero when no rate was parsed. An index past the end falls back to the first
		// entry, so index 1 on a fixed-rate buff returns that fixed rate.
		if (buffRates == null || buffRates.length < 1) {
			return 0;
		}
		if (buffRates.length <= index) {
			return buffRates[0];
		}
		return buffRates[index];
	}

	/**
	 * 检查字段
	 * 
	 * @return
	 */
	public String check() {
		// Stays null until a column is flagged; a true result from DataCheckUtil.checkAttr adds
		// that column's raw text. The prefix comes from this class's DBTable annotation, e.g.
		// "t_s_buffer >>> id[7] >>> " followed by the flagged columns. A null return means nothing
		// was flagged.
		StringBuffer buffer = null;
		if (attributeChange != null && attributeChange.size() > 0) {
			if (DataCheckUtil.checkAttr(attributeChange)) {
				buffer = DataCheckUtil.append(buffer, "[attr_change : " + attrChange + "]");
			}
		}
		if (attributeAbsolute != null && attributeAbsolute.size() > 0) {
			if (DataCheckUtil.checkAttr(attributeAbsolute)) {
				buffer = DataCheckUtil.append(buffer, "[attr_change_absolute : " + attrChangeAbsolute + "]");
			}
		}
		if (buffer != null) {
			DBTable table = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, table.value() + " >>> id[" + this.id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

}
