/*
 * Helpers for checking a fight's damage; the one with real logic, getExtraHurt, returns a spell's
 * effect value as bonus damage when the target holds the state whose id that spell's buffer-hurt
 * field names.
 */
package com.weldavan.game.battle.util;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickVaildUtil {

	public static boolean simpleVaildHurt(IRoundBattle battle, C2SFightMsg.FightEndRequest fightEndData) {
		return true;
	}

	/** 初始化所有单位 */
	private static Map<Byte, IBattleUnit> initUnits(IRoundBattle battle, IBattleCubeFormation... cubes) {
		Map<Byte, IBattleUnit> unitMap = new HashMap<>();
		return unitMap;
	}
	
	
	
	/** 计算效果影响
	 * @param actionUnit行动的
	 * @param targetUnit目标单位
	 * @param spellTemplate技能模板
	 * @param effectType效果类型,决定效果
	 * @param suppress判定是否抵抗
	 * @return 返回伤害明细
	 */
	private static int calculateSpellEffect(IBattleUnit actionUnit, IBattleUnit targetUnit, SpellTemplate spellTemplate,
			int effectType, int[] suppress, Map<Byte, List<BufferConfig>> buffMap, int atkTargetCount) {
		return 0;
	}

	private static int calculateNormalAttackEffect(IBattleUnit actionUnit, IBattleUnit targetUnit, int effectType,
			int[] suppress, Map<Byte, List<BufferConfig>> buffMap) {
		return 0;
	}
	
	
	/**
	 * With no template given, the attacker's passive spells are searched in array order and the
	 * first one whose state the target holds decides the result; with a template, only that one is
	 * checked. Any miss returns 0.
	 */
	private static double getExtraHurt(IBattleUnit actionUnit, IBattleUnit targetUnit, SpellTemplate spellTemplate) {

		if(spellTemplate == null) {
			UnitSpellSet unitSpellSet = actionUnit.getSpellSet();

			for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				// The latest template of each passive spell replaces the null parameter, so the
				// following steps read that spell's values.
				spellTemplate = spell.getLastTemplate();
				int extraHurtType = spellTemplate.getBufferHurt();
				// 改技能无额外伤害
				if (extraHurtType == 0) {
					continue;
				}
				// 寻找目标buff
				UnitStateList stateList = targetUnit.getStateList();
				// A zero id means no bonus and is skipped before this lookup; for example, id 5
				// pays out only if the target's state list returns an entry for 5.
				IHoldState holdState = stateList.get(extraHurtType);
				if(null != holdState){ //目标存在目标buff
					return spellTemplate.getEffectValue(null);
				}
			}
			
		}else {
			int extraHurtType = spellTemplate.getBufferHurt();
			// 改技能无额外伤害
			if (extraHurtType == 0) {
				return 0; 
			}
			// 寻找目标buff
			else {
				UnitStateList stateList = targetUnit.getStateList();
				IHoldState holdState = stateList.get(extraHurtType);
				if(null != holdState){ //目标存在目标buff
					return spellTemplate.getEffectValue(null);
				}
				
			}
		}
		return 0;
	}
}
