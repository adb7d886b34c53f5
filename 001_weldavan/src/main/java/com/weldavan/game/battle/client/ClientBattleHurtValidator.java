/*
 * Replays the action log a client sends at fight end against the server's battle model, and
 * rejects the fight when the damage it reports exceeds recomputed values. validate sets the
 * tolerance and floor, decides whether checking can be skipped and checks the round range, then
 * hands over to doValidate. doValidate walks the actions round by round, calls validateAction for
 * each, and finally compares the request's per-position hurt totals with the accumulated
 * totalHurt. validateAction recomputes each target's expected value through calculateSpellEffect
 * or the normal-attack path. The fields userParam, minEffect and totalHurt are shared across these
 * calls, and totalHurt is only ever added to, never reset.
 */
package com.weldavan.game.battle.client;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.battle.util.UnitUtil;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.util.RandomUtil;

import java.util.List;

/**
 * 伤害验证
 * 
 */
public class ClientBattleHurtValidator extends ClientBattleValidator {

	/** 用户系数 **/
	private double userParam;

	/** 总伤害 */
	private long totalHurt;

	/** 最小伤害 */
	private long minEffect;

	/**
	 * 构造函数
	 * 
	 * @param battle
	 * @param fightData
	 */
	public ClientBattleHurtValidator(IRoundBattle battle, C2SFightMsg.FightEndRequest fightData) {
		super(battle, fightData);
	}

	/**
	 * 验证
	 * 
	 * @param powerIgnore
	 *            自身战力不低于对方时是否跳过验证
	 * @return
	 */
	public short validate(boolean powerIgnore, double userParam, long minEffect) {
		// A non-positive tolerance falls back to 1, so reported values may not exceed the
		// recomputed ones at all; 0 or -2 both become 1, while 1.5 allows 50% headroom.
		this.userParam = userParam <= 0 ? 1 : userParam;
		this.minEffect = minEffect;
		// Boss status is passed to init and also exempts boss fights from the power-based skip
		// below.
		boolean boss = UnitUtil.isBoss(battle.getType());
		// 初始化对象
		init(boss);
		// Side 0 supplies the attacker positions 0–8 that validateAction checks; side 1 is the
		// opponent.
		IBattleCubeFormation fromCube = battle.getWarSides()[0];
		IBattleCubeFormation targetCube = battle.getWarSides()[1];
		// 类型在校验结果列表中，或不是boss且自身战力不低于对方时，不需要验证
		if (BattleConstants.CHECK_CLIENT_RESULT_TYPES.contains(battle.getType())
				|| (!boss && powerIgnore && (fromCube.getFormationPower() >= targetCube.getFormationPower()))) {
			// Returning 0 accepts the fight without any replay.
			return 0;
		}

		// 客户端没有发送过来战斗过程 || 最后一个回合数大于10回合
		if (actionList == null || actionList.isEmpty()) {
			// A missing or empty action log is rejected outright, since there is nothing to
			// replay.
			return 1332;
		} else {
			// 最后一个回合数大于10回合时，
			if (actionList.get(actionList.size() - 1).getRoundIndex() > 10) {
				// Only the last action's round is checked here; doValidate checks every action's
				// round again while replaying.
				return 1330;
			}
		}

		return doValidate();
	}

	/**
	 * 验证
	 * 
	 * @return
	 */
	@Override
	protected short doValidate() {
		// 战斗开始
		roundStart();

		// 循环验证
		ClientBattleAction action = null;
		// roundIndex and actionIndex come from the base class; roundIndex tracks the round being
		// replayed so that a change of round can fire roundEnd and then roundStart.
		for (C2SFightMsg.FightAction fightAction : actionList) {
			int clientRoundIndex = fightAction.getRoundIndex();
			// 超过上限 || 回合数小于当前的回合索引时
			if (clientRoundIndex > 10 || clientRoundIndex < roundIndex) {
				return 1330;
			}

			// 如果回合数不相等时
			if (roundIndex != clientRoundIndex) {
				// 回合结束
				roundEnd();
				// 重新设置回合数
				roundIndex = clientRoundIndex;
				// 开始回合
				roundStart();
			}

			// 数据封装
			action = new ClientBattleAction(fightAction);
			// The first failing action stops the replay, so later actions and validateEnd are
			// skipped.
			short code = validateAction(action);
			if (code != 0) {
				return code;
			}

			// 下标增加
			actionIndex++;
		}

		// 战斗结束
		validateEnd();

		// Adds the damage the battle has recorded for side 0 to the per-target amounts collected
		// in validateAction.
		totalHurt += battle.getWarSides()[0].getHurt();

		totalHurt = Math.abs(totalHurt);
		// A total that is zero, or still negative because Math.abs(Long.MIN_VALUE) stays negative,
		// is replaced by Short.MAX_VALUE, so the comparison below never uses a zero or negative
		// baseline.
		totalHurt = totalHurt <= 0 ? Short.MAX_VALUE : totalHurt;

		long count = 0;
		// Sums the client's own tally for positions up to 9 and for 50 through 60, skipping
		// entries whose hurt1 is zero.
		for (C2SFightMsg.RoleHurtCount hcount : fightData.getHurtcountlistList()) {
			if (hcount.getHurt1() == 0) {
				continue;
			}
			if ((hcount.getPosindex() <= 9) || (hcount.getPosindex() >= 50 && hcount.getPosindex() < 61)) {
				count += hcount.getHurt1();
			}
		}
		
		count = Math.abs(count);
		// With totalHurt 10000 and userParam 1.2, a reported sum up to 12000 passes and 12001
		// returns 1369; a reported sum of zero always passes.
		if (count > 0 && count > totalHurt * userParam) {
			return 1369;
		}

		return 0;
	}

	/**
	 * 验证单个行动
	 * 
	 * @param action
	 * @return
	 */
	@Override
	protected short validateAction(ClientBattleAction action) {
		// The action is resolved against the battle before any of the getters below are read.
		action.init(battle);
		// 攻击者
		IBattleUnit fromUnit = action.getFromUnit();

		// Only attackers at positions 0–8 are checked; opponent actions and actions with no
		// resolvable attacker pass, and they skip actionEnd because the try has not started.
		if (fromUnit == null || action.getFromPos() >= 9) {
			return 0;
		}

		UnitSpellInfo spellInfo = action.getSpellInfo();

		SpellTemplate spellTemplate = action.getSpellTemplate();

		// The finally block runs actionEnd for every action that gets this far, whether it returns
		// 0 for lacking targets, returns 1370 or throws.
		try {
			// 前置处理
			validateTriggerState(action, 1);
			// Trigger phases 1 and 3 run before any target is examined; phase 2 runs after the
			// loop, and only when no target failed.
			validateTriggerState(action, 3);
			List<C2SFightMsg.TargetInfo> targetList = action.getTargetList();

			if (targetList == null || targetList.isEmpty()) {
				return 0;
			}

			//伤害
			long hurt = 0;
			//效果类型
			int effect = 0;
			//主动技或者普通攻击
			int activeEffectValue = 0;
			//被动技能
			int passiveEffectValue = 0;
			//计算值
			long effectValue = 0;
			//计算效果类型
			calEffectType(action);
			// Each target is checked against its own recomputed value, and the first target over
			// the tolerance ends the whole validation.
			for (C2SFightMsg.TargetInfo targetInfo : targetList) {
				// 目标位置
				int targetPosition = targetInfo.getTargetpos();
				// 目标
				IBattleUnit targetUnit = action.getUnitByPosition(targetPosition);
				// Target positions that resolve to no unit are ignored.
				if (targetUnit == null) {
					continue;
				}
				
				// Client values are taken as magnitudes because the recomputation signs damage
				// negative and healing positive.
				hurt = Math.abs(targetInfo.getHurt());
				effect = targetInfo.getEffect();
				activeEffectValue = Math.abs(targetInfo.getActiveEffectValue());
				passiveEffectValue = Math.abs(targetInfo.getPassiveEffectValue());
				// Spell actions use the full spell formula with the target count for split damage;
				// actions without spell info are treated as normal attacks.
				if (spellInfo != null) {
					effectValue = calculateSpellEffect(fromUnit, targetUnit, spellInfo, spellTemplate, effect, targetList.size());
				} else {
					effectValue = calculateNormalAttackEffect(fromUnit, targetUnit, effect);
				}
				// After abs, the expected value is raised to minEffect, so an expected 3 with
				// minEffect 50 still allows up to 50 × userParam.
				effectValue = Math.abs(effectValue);
				//最小伤害值
				effectValue = effectValue < minEffect ? minEffect : effectValue;

				if (hurt != 0 || activeEffectValue != 0 || passiveEffectValue != 0) {
					// Values at or below the expected one pass silently; larger ones pass only
					// within userParam times it. With expected 1000 and userParam 1.1, 1050 passes
					// and is added to totalHurt, while 1101 returns 1370.
					if (hurt > 0 && hurt > effectValue) {
						if (hurt > (userParam * effectValue)) {
							return 1370;
						}
						totalHurt += hurt;
					}
					
					// Active and passive effect values are bounded by the same expected value as
					// the hurt.
					if (activeEffectValue > 0 && activeEffectValue > effectValue) {
						if (activeEffectValue > (userParam * effectValue)) {
							return 1370;
						}
						totalHurt += hurt;
					}
					
					if (passiveEffectValue > 0 && passiveEffectValue > effectValue) {
						if (passiveEffectValue > (userParam * effectValue)) {
							return 1370;
						}
						totalHurt += hurt;
					}
				}
			}
			// 后置处理
			validateTriggerState(action, 2);
		} finally {
			// actionEnd receives the attacker and spell so the action is finished even after an
			// early return or an exception.
			actionEnd(fromUnit, spellInfo, spellTemplate);
		}

		return 0;
	}

	/**
	 * 计算技能效果值(伤害为负数，治疗为正数)
	 * 
	 * @param fromUnit
	 * @param targetUnit
	 * @param spellInfo
	 * @param spellTemplate
	 * @param effect
	 * @param targetCount
	 * @return
	 */
	@Override
	protected int calculateSpellEffect(IBattleUnit fromUnit, IBattleUnit targetUnit, UnitSpellInfo spellInfo, SpellTemplate spellTemplate, int effect, int targetCount) {

		// 攻击方属性对象
		UnitInstanceAttributes fromAttributes = fromUnit.attributes();
		// 被攻击方属性对象
		UnitInstanceAttributes targetAttributes = targetUnit.attributes();

		// 外功系数
		double force = 0D;
		// 内功系数
		double internalForce = fromAttributes.values[1];

		// 被动技
		for (UnitSpellInfo info : fromUnit.getSpellSet().getPassiveSpellArray()) {
			// Passives of type 9 adjust the coefficients first: effect 1 zeroes the internal-force
			// coefficient taken from attribute slot 1, and effect 3 adds a percentage of slot 3 to
			// the external-force coefficient, which otherwise starts at 0.
			if (info != null && info.getLastTemplate().getType() == 9) {
				switch (info.getLastTemplate().getEffect()) {
				case 1:
					internalForce = 0;
					break;
				case 3:
					// The passive's value is read with the casting spell's effect map and treated
					// as a percent; slot 3 of 2000 with value 25 adds 500.
					force += fromAttributes.values[3] * (info.getLastTemplate().getEffectValue(spellInfo.getSpellEffectMap()) / 100f);
					break;
				default:
					break;
				}
			}
		}

		// 逆流
		if (effect == 11) {
			// Effect 11 returns a positive value early and skips defense and every modifier.
			// Type-14 spells scale the attacker's attribute 1 and other spells the target's
			// attribute 0 by the effect value as a percent; 8000 × 15/100 gives 1200.
			if (spellTemplate.getType() == 14) {
				// 专精内功
				return (int) (fromUnit.attributes().getInt(1) * (spellTemplate.getEffectValue(spellInfo.getSpellEffectMap()) / 100f));
			} else {
				// 一般内功
				return (int) (targetUnit.attributes().getInt(0) * (spellTemplate.getEffectValue(spellInfo.getSpellEffectMap()) / 100f));
			}
		}

		// 攻守兼备
		IHoldState state = fromUnit.getStateList().get(96);
		// While the attacker holds state 96, each living unit of its formation that carries state
		// 95, the attacker included, adds its slot-1 attribute, scaled by the state's percent
		// value, to the external-force coefficient.
		if (state != null) {
			// 站场上的人
			for (IBattleUnit unit : fromUnit.getFormation().findAllAlive()) {
				if (unit.getStateList().get(95) == null) {
					continue;
				}
				int internal_forces = unit.attributes().values[1];
				force += internal_forces * state.getTemplate().getIntValue(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId()) / 100;
			}
		}

		double internalForceEffect = 0D;

		// 外功加成比率
		double forceEffect = 0D;

		// 本技能是否为绝学技能、主动技、被动技时
		UnitSpellSet spellSet = fromUnit.getSpellSet();
		// Bonus ratios are stored in ten-thousandths; 1500 from type 502 gives a forceEffect of
		// 0.15, which is added to the spell's outside coefficient.
		if (spellSet != null) {
			// 主动技时
			if (spellSet.getActiveSpell() != null && spellTemplate.getId() == spellSet.getActiveSpell().getLastSpellId()) {
				float value = 0;
				// Types 501, 502 and 504 are tried in that order and the first non-zero one wins;
				// 503 and 505 hit default, whose continue moves the scan on instead of ending it.
				for (int type = 501; type <= 505; type++) {
					value = fromUnit.getActiveEffectValue(type);
					if (value != 0) {
						switch (type) {
						case 501:
							// 大内加成 + 大外加成
							forceEffect = value / 10000F;
							internalForceEffect = value / 10000F;
							break;
						case 502:
							// 大外加成
							forceEffect = value / 10000F;
							break;
						case 504:
							// 大内加成
							internalForceEffect = value / 10000F;
							break;
						default:
							continue;
						}
						// 只取一个效果
						break;
					}
				}
			} else if (spellSet.getSpecialSpell() != null && spellTemplate.getId() == spellSet.getSpecialSpell().getLastSpellId()) {
				// 绝学技能时
				double value = 0;

				// For the special spell only type 505 counts, and it sets both ratios.
				value = fromUnit.getActiveEffectValue(505);
				forceEffect = value / 10000D;
				internalForceEffect = value / 10000D;
			}
		}

		// 恢复气血
		if (effect == 4 || effect == 16) {
			// Heal = external force × (outside + bonus) + internal force × (inside + bonus) +
			// effect value + the attacker's attribute 0 × the blood-max ratio.
			double heal = force * (spellTemplate.getOutside() + forceEffect) + internalForce * (spellTemplate.getInside(spellInfo.getSpellEffectMap()) + internalForceEffect)
					+ spellTemplate.getEffectValue(spellInfo.getSpellEffectMap()) + fromUnit.attributes().getInt(0) * spellTemplate.getBloodMax();

			int totalEffect = fromUnit.getActiveEffectValue(45);
			totalEffect += targetUnit.getPassiveEffectValue(45);
			// Effect 45 is a ten-thousandths modifier added to 10000; -2000 scales the heal by
			// 0.8, and anything at or below -10000 zeroes it.
			if (totalEffect != 0) {
				totalEffect += 10000;
				totalEffect = Math.max(0, totalEffect);
				heal *= totalEffect * 1d / 10000d;
			}

			// 扣血或治疗伤害[增加或减少]
			int totalValue = fromUnit.getActiveEffectValue(102);
			totalValue += targetUnit.getPassiveEffectValue(102);
			if (totalValue != 0) {
				heal += totalValue;
			}
			heal = Math.max(0, heal);

			// 增加治疗百分比
			int finalValue = fromUnit.getActiveEffectValue(111);
			finalValue += targetUnit.getPassiveEffectValue(111);

			if (finalValue != 0) {
				// Effect 111 adds a further percentage of the heal as it stands after the flat
				// effect-102 adjustment.
				heal += heal * (finalValue * 1d / 10000d);
			}

			heal = Math.max(0, heal);

			// 检查目标是否有荼毒状态
			UnitStateList stateList = targetUnit.getStateList();
			state = stateList.get(81);
			// State 81 on the target turns the heal into damage: ds[0] percent of it is returned
			// as a negative value, and the self-heal passive is skipped; a heal of 1000 with ds[0]
			// of 50 returns -500.
			if (state != null) {
				double[] ds = state.getTemplate().getDoubleValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
				return -(int) Math.floor(Math.abs(heal) * (ds[0] / 100f));
			}

			// 目标自身恢复气血增加多少效果
			if (fromUnit.equals(targetUnit)) {
				// On self-heals, the attacker's effect-89 passive applies when
				// RandomUtil.random(10000) falls below its rate vr, raising the heal by v
				// ten-thousandths, so the expected value can differ between runs.
				UnitSpellInfo p = SpellUtil.getPassiveSpellByEffect(fromUnit, 89);
				if (p != null) {
					SpellTemplate pt = p.getLastTemplate();
					float v = pt.getEffectValue(p.getSpellEffectMap());
					float vr = pt.getEffectRate(p.getSpellEffectMap());
					if (v > 0 && vr > 0) {
						if (RandomUtil.random(10000) < vr) {
							heal *= (1 + (v / 10000d));
						}
					}
				}
			}

			return (int) Math.floor(heal);
		}

		// 气血系数(目标防御有关)
		int defense = targetAttributes.values[2];

		// Hurt type 3 and spell effect 64 ignore the target's defense from attribute slot 2.
		if (spellTemplate.getConfigure().getHurtType() == 3 || spellTemplate.getEffect() == 64) {
			defense = 0;
		}

		// 主动技和被动技系数
		double hurt = force * (spellTemplate.getOutside() + forceEffect) + internalForce * (spellTemplate.getInside(spellInfo.getSpellEffectMap()) + internalForceEffect);

		// Defense applies as 1.2 × hurt² / (hurt + coefficient × defense) plus any positive extra
		// hurt; with defense 0 and hurt 1000 this gives 1200 plus the extra. When hurt + defense
		// is not positive, the formula and the extra are both skipped.
		if (hurt + defense > 0) {
			hurt = 1.2 * (hurt) * (hurt) / (hurt + BattleConstants.FIGHT_DEFENSE_COEFFICIENT_TWO * defense) + Math.max(0, spellTemplate.getExtraHurt());
		}

		// 均摊
		if (spellTemplate.getConfigure().getHurtType() == 1 && targetCount > 0) {
			// Hurt type 1 splits damage evenly and applies the ZHE_SUAN_RATE entry for the target
			// count, capped at the table's last entry; 1200 over 3 targets becomes 400 ×
			// ZHE_SUAN_RATE[2] / 100.
			int num = ZHE_SUAN_RATE.length < targetCount ? ZHE_SUAN_RATE.length : targetCount;
			hurt = (hurt / targetCount) * ZHE_SUAN_RATE[num - 1] / 100;
		}

		// 会心伤害
		if (effect == 2) {

			// 攻击方追加暴击伤害
			int addCrit = 0;
			// 被攻击方减免伤害
			int redCrit = 0;

			// Crit bonus and crit reduction are both fixed at 0 here.
			hurt = BattleExpressUtil.crit(hurt, addCrit, redCrit);
		}

		// 战力压制
		hurt = BattleExpressUtil.execSuppressHurt(fromUnit.getFormation(), fromUnit, suppress, hurt);

		// 前排衰减 如果不相同表示被压制
		float hurtDecay = calculateHurtDecay();
		// A decay factor of exactly 1 leaves damage untouched; any other factor scales it.
		if (hurtDecay != 1) {
			// 衰减伤害
			hurt *= hurtDecay;
		}

		// 有高伤标志
		if (spellTemplate.getEffect() == 24) {
			// Effect 24 scales damage by the target's index in searchTempList times the effect
			// value in ten-thousandths; a value of 1000 at index 2 gives ×1.2, while index 0 stays
			// unscaled.
			float x = 1 + spellTemplate.getEffectValue(spellInfo.getSpellEffectMap()) * searchTempList.indexOf(targetUnit) / 10000f;
			if (x != 1) {
				hurt *= x;
			}
		}

		// 上+下-
		int totalEffect = fromUnit.getActiveEffectValue(41);
		// The active and passive 41 values and the attacker's 44 go into one ten-thousandths
		// modifier; the target's 44 is kept apart so that effect 51 can offset its negative part
		// further down.
		totalEffect += targetUnit.getPassiveEffectValue(41);
		totalEffect += fromUnit.getActiveEffectValue(44);
		int targetBeHurt = targetUnit.getPassiveEffectValue(44);

		// 攻击方被动：按当前气血比例提高伤害
		UnitSpellInfo p = SpellUtil.getPassiveSpellByEffect(fromUnit, 87);
		if (p != null) {
			SpellTemplate pt = p.getLastTemplate();
			float v = pt.getEffectValue(p.getSpellEffectMap());
			float vr = pt.getEffectRate(p.getSpellEffectMap());
			if (v > 0 && vr > 0) {
				// 当前气血
				int ab = (int) (fromUnit.attributes().currentHp / fromUnit.attributes().getFloat(0) * 10000);
				ab = (int) (ab / vr);
				if (ab > 0) {
					totalEffect += v * ab;
				}
			}
		}

		// 目标被动：按其阵营存活人数减少伤害
		p = SpellUtil.getPassiveSpellByEffect(targetUnit, 88);
		if (p != null) {
			SpellTemplate pt = p.getLastTemplate();
			float v = pt.getEffectValue(p.getSpellEffectMap());
			int vr = targetUnit.getFormation().findAllAlive().size();
			// The target's effect 88 counts only when negative: with v of -100 and 4 living units
			// in its formation, the modifier drops by 400.
			if (v < 0 && vr > 0) {
				totalEffect += v * vr;
			}
		}

		// A negative target 44 is offset by the attacker's effect 51 but never becomes a bonus:
		// -3000 with 51 of 1000 adds -2000, and with 51 of 5000 it adds 0.
		if (targetBeHurt < 0) {
			int ignoreValue = targetBeHurt + fromUnit.getActiveEffectValue(51);
			totalEffect += (ignoreValue > 0 ? 0 : ignoreValue);
		} else {
			totalEffect += targetBeHurt;
		}

		// A total modifier of 1500 multiplies damage by 1.15; totals at or below -10000 zero it.
		if (totalEffect != 0) {
			totalEffect += 10000;
			totalEffect = Math.max(0, totalEffect);
			hurt *= totalEffect * 1d / 10000;
		}
		hurt = (int) Math.floor(hurt);
		hurt = Math.max(0, hurt);

		// 减少伤害或增加伤害
		int totalValue = fromUnit.getActiveEffectValue(101);
		totalValue += targetUnit.getPassiveEffectValue(101);

		totalValue += fromUnit.getActiveEffectValue(100);
		totalValue += targetUnit.getPassiveEffectValue(100);

		// Flat effects 100 and 101 are added after the percentage step and can push the value
		// negative; the floor of 10 below absorbs that.
		if (totalValue != 0) {
			hurt += totalValue;
		}

		// 吸血
		if (spellTemplate.getEffect() == 71 && spellTemplate.getEffectValue(null) > 0) {
			// For effect-71 spells, damage is clamped to 0 and then raised by a percentage of the
			// attacker's attribute 0, read with a null effect map.
			hurt = Math.max(0, hurt);
			hurt += fromUnit.attributes().getInt(0) * (spellTemplate.getEffectValue(null) / 100D);
		}

		// 减少的气血
		int result = (int) Math.floor(hurt);
		// Damage never falls below 10 and is returned negative, so validateAction's abs turns it
		// back into a magnitude.
		result = Math.max(10, result);

		return -result;
	}
	

	/**
	 * 计算效果类型
	 * 
	 * @param action
	 * @return
	 */
	private byte calEffectType(ClientBattleAction action) {

		// Spell types map directly to effect codes: 2→4, 3→5, 8→7, 12→12, 15→16. Otherwise effect
		// 116 gives 17, and effect 73 with a value of 100 or more, a missing template and all
		// other cases give 1.
		UnitSpellInfo spellInfo = action.getSpellInfo();
		SpellTemplate spellTemplate = action.getSpellTemplate();
		if (spellTemplate != null) {
			switch (spellTemplate.getType()) {
			case 2:
				return 4;
			case 3:
				return 5;
			case 8:
				return 7;
			case 12:
				return 12;
			case 15:
				return 16;
			}

			if (spellTemplate.getEffect() == 73 && spellTemplate.getEffectValue(spellInfo.getSpellEffectMap()) >= 100) {
				return 1;
			}

			if (spellTemplate.getEffect() == 116) {
				return 17;
			}
		}

		return 1;
	}
}
