/*
 * Classifies spells by their template's effect code and trigger hurt type, and keeps a per-unit
 * passive counter. Overloads taking a UnitSpellInfo check it for null and pass its getLastTemplate
 * result to the SpellTemplate version. isSpellPassive defines five passive kinds, which
 * isInitPassive and the counting methods test together. passiveCount raises
 * unit.getStatistic().passiveCount up to a cap from the template's special number, and
 * hasPassiveCount spends it one at a time.
 */
package com.weldavan.game.battle.util;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.general.constants.SpellConstants;

public class SpellUtil {

	public static boolean isInitPassive(UnitSpellInfo info) {
		// Stops at the first of passive kinds 1 to 5 that matches; a null info yields false.
		if (info != null && (SpellUtil.isSpellPassive(info, 1) || SpellUtil.isSpellPassive(info, 2) || SpellUtil.isSpellPassive(info, 3) || SpellUtil.isSpellPassive(info, 4) || SpellUtil.isSpellPassive(info, 5))) {
			return true;
		}
		return false;
	}

	public static boolean isInitPassive(SpellTemplate temp) {
		// The null check comes before isSpellPassive, which reads the template without checking
		// it.
		if (temp != null && (SpellUtil.isSpellPassive(temp, 1) || SpellUtil.isSpellPassive(temp, 2) || SpellUtil.isSpellPassive(temp, 3) || SpellUtil.isSpellPassive(temp, 4) || SpellUtil.isSpellPassive(temp, 5))) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否是被动技能
	 *
	 * @param info 技能信息
	 * @param type 被动类型
	 * 
	 * @return Boolean
	 */
	public static boolean isSpellPassive(UnitSpellInfo info, int type) {
		if (info != null && isSpellPassive(info.getLastTemplate(), type)) {
			return true;
		}
		return false;
	}

	/**
	 * 获得指定类型的被动技能信息
	 * @param passiveInfo
	 * @param info
	 * @param type
	 * @return
	 */
	public static UnitSpellInfo getSpellPassive(UnitSpellInfo[] passiveInfo, UnitSpellInfo info, int type) {
		UnitSpellInfo spellInfo = null;

		if (info != null && isSpellPassive(info.getLastTemplate(), type)) {
			return info;
		}

		// There is no break, so when several entries match, the last one in the array wins. Null
		// is returned when neither info nor any entry matches. passiveInfo itself must be non-null
		// for the loop.
		for (UnitSpellInfo unitSpellInfo : passiveInfo) {
			if (unitSpellInfo != null && isSpellPassive(unitSpellInfo.getLastTemplate(), type)) {
				spellInfo = unitSpellInfo;
			}
		}

		return spellInfo;
	}

	/**
	 * 判断是否是被动技能
	 *
	 * @param temp 技能模版
	 * @param type 被动类型
	 * 
	 * @return Boolean
	 */
	public static boolean isSpellPassive(SpellTemplate temp, int type) {
		// Kind 1 is tested on the effect code, and kinds 2 to 5 each on their own trigger hurt
		// type code; any other type is false. temp must be non-null.
		if (type == 1) {
			if (temp.getEffect() == 65) {
				return true;
			}
			return false;
		}

		if (type == 2) {
			if (temp.getTriggerHurtType() == 18) {
				return true;
			}

			return false;
		}

		if (type == 3) {
			if (temp.getTriggerHurtType() == 20) {
				return true;
			}

			return false;
		}

		if (type == 4) {
			if (temp.getTriggerHurtType() == 23) {
				return true;
			}

			return false;
		}

		if (type == 5) {
			if (temp.getTriggerHurtType() == 25) {
				return true;
			}

			return false;
		}

		return false;
	}
	
	/**
	 * 被动计数
	 * @param info
	 */
	public static void passiveCount(UnitSpellInfo info, IBattleUnit unit) {
		if (info != null) {
			SpellTemplate temp = info.getLastTemplate();

			boolean countSkill = isInitPassive(temp);

			// Counts only for a passive template, and only while the counter is under the cap that
			// getSpecialNum gives for this info's effect map. Effects 31 and 78 add the configured
			// effect rate, all others add 1, and the result is clamped to the cap. Example: cap 3,
			// counter 2 and effect 31 with rate 5 gives 7, which is clamped to 3.
			if (countSkill && unit.getStatistic().passiveCount < temp.getSpecialNum(info.getSpellEffectMap())) {
				if (temp.getEffect() == 31) {
					unit.getStatistic().passiveCount += Integer.valueOf(temp.getConfigure().getEffectRate());
				} else if (temp.getEffect() == 78) {
					unit.getStatistic().passiveCount += Integer.valueOf(temp.getConfigure().getEffectRate());
				} else {
					unit.getStatistic().passiveCount += 1;
				}

				if (unit.getStatistic().passiveCount > temp.getSpecialNum(info.getSpellEffectMap())) {
					unit.getStatistic().passiveCount = (byte) temp.getSpecialNum(info.getSpellEffectMap());
				}
			}
		}
	}
	
	/**
	 * 被动计数
	 * @param temp
	 */
	public static void passiveCount(SpellTemplate temp, IBattleUnit unit) {
		boolean countSkill = isInitPassive(temp);

		// Same rule as the info overload, but the cap comes from getSpecialNum with a null effect
		// map.
		if (countSkill && unit.getStatistic().passiveCount < temp.getSpecialNum(null)) {
			if (temp.getEffect() == 31) {
				unit.getStatistic().passiveCount += Integer.valueOf(temp.getConfigure().getEffectRate());
			} else if (temp.getEffect() == 78) {
				unit.getStatistic().passiveCount += Integer.valueOf(temp.getConfigure().getEffectRate());
			} else {
				unit.getStatistic().passiveCount += 1;
			}

			if (unit.getStatistic().passiveCount > temp.getSpecialNum(null)) {
				unit.getStatistic().passiveCount = (byte) temp.getSpecialNum(null);
			}
		}
	}

	public static boolean hasPassiveCount(IBattleUnit unit) {
		// Spends one count per call and reports whether it did; a null unit or a zero counter
		// leaves state unchanged and returns false.
		if (unit != null && unit.getStatistic().passiveCount > 0) {
			unit.getStatistic().passiveCount--;

			return true;
		}

		return false;
	}

	public static boolean isEffect(UnitSpellInfo info, int type) {
		if (info != null && isEffect(info.getLastTemplate(), type)) {
			return true;
		}
		return false;
	}

	public static boolean isEffect(SpellTemplate temp, int type) {
		if (temp != null && (temp.getEffect() == type)) {
			return true;
		}
		return false;
	}

	public static boolean isTriggerHurtType(UnitSpellInfo info, int type) {
		if (info != null && isTriggerHurtType(info.getLastTemplate(), type)) {
			return true;
		}
		return false;
	}

	public static boolean isTriggerHurtType(SpellTemplate temp, int type) {
		if (temp != null && (temp.getTriggerHurtType() == type)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取指定效果的被动技能信息
	 * @param unit
	 * @param effect
	 * @return
	 */
	public static UnitSpellInfo getPassiveSpellByEffect(IBattleUnit unit, int effect) {
		UnitSpellSet unitSpellSet = unit.getSpellSet();
		// Returns the first non-null passive whose last template has the given effect. The array
		// is not scanned when the enabled passive count is zero or less. unit must be non-null.
		if (unitSpellSet.getPassiveEnableNumber() > 0) {
			for (UnitSpellInfo info : unitSpellSet.getPassiveSpellArray()) {
				if (info != null && info.getLastTemplate().getEffect() == effect) {
					return info;
				}
			}
		} else {
			return null;
		}

		return null;
	}

	public static boolean isMySelf(byte targetType) {
		if (SpellConstants.MYSELF.contains(targetType)) {
			return true;
		}
		// Because targetType is a byte, this covers values 110 to 127 on top of the MYSELF set.
		if (targetType >= 110) {
			return true;
		}
		return false;
	}
}
