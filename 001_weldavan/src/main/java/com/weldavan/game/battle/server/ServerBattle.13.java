package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.battle.util.ServerBattleUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Holds the state of one action. castSpell, spellTemplate, actionUnit, targetUnit, effectType and
 * searchTempList must be set before calculateSpellEffect runs, because every step reads them.
 */
public class ServerBattle {

	protected IBattleCubeFormation initFromCube;

	/**
	 * 技能等级ID
	 */
	int spellLevelId = 0;

	/**
	 * 当前技能
	 */
	UnitSpellInfo castSpell = null;

	SpellTemplate spellTemplate = null;

	/**
	 * 行动单位
	 */
	IBattleUnit actionUnit = null;

	/**
	 * 目标单位
	 */
	IBattleUnit targetUnit = null;
	/**
	 * 计算效果
	 */
	int effectType = 0;

	S2CFightMsg.BattleAction.Builder action;

	S2CFightMsg.ActionTargetInfo.Builder targetInfo;

	/**
	 * Targets of the current action. Its size drives the damage split and its order drives the
	 * combo bonus.
	 */
	List<IBattleUnit> searchTempList = new ArrayList<>(5);

	private int[] suppress;

	int effectValue = 0;

	float extraHurt = 0.0F;

	/**
	 * Percent rate by target count, indexed by count - 1. At 100 the split stays even.
	 */
	int[] ZHE_SUAN_RATE = {100, 100, 100, 100, 100, 100, 100};

	/**
	 * 计算技能效果数值
	 */
	protected int calculateSpellEffect() {
		// 计算出额外伤害万分比
		updateExtraHurt();

		// 按定义固定数值
		if (effectType == 11) {
			// Fixed amount that skips all modifiers: target attribute 0 times value%, so 5000 at
			// 20 gives 1000.
			return (int) (targetUnit.attributes().getInt(0) * (spellTemplate.getEffectValue(castSpell.getSpellEffectMap()) / 100f));
		}

		// Types 4 and 16 skip the damage path and are treated as healing.
		if (effectType != 4 && effectType != 16) { // 算普通的攻击伤害

			List<UnitSpellInfo> spellInfo94List = getSpellInfoEffect94(actionUnit);

			double hurt = 0;

			// 技能效果117：按属性比例计算伤害，效果值为万分比
			if (spellTemplate.getEffect() == 117) {
				// Value in ten-thousandths of attribute 2: 8000 at 5000 gives 4000.
				hurt = actionUnit.attributes().getInt(2) * (spellTemplate.getEffectValue(null) / 10000d);
			} else {
				hurt = BattleExpressUtil.calcSpellHurt(actionUnit, targetUnit, spellTemplate, castSpell.getSpellEffectMap(), spellInfo94List);
			}

			if (castSpell.getLastTemplate().getConfigure().getHurtType() == 4 || castSpell.getLastTemplate().getConfigure().getHurtType() == 1) {
				// Splits damage across all targets, then applies the rate for that target count.
				// With 1000 damage, 3 targets and a rate of 100, each target takes 333.3. This
				// needs 1 to 7 targets, or the index falls outside ZHE_SUAN_RATE.
				hurt = (hurt / searchTempList.size() * ZHE_SUAN_RATE[searchTempList.size() - 1]) / 100D;
			}

			if (effectType == 2) { // 暴击
				// 加暴击
				int addCrit = BattleUtil.getAttrHoldValue(castSpell.getLastTemplate(), actionUnit, targetUnit, 112, true);
				// 减暴击
				int redCrit = BattleUtil.getAttrHoldValue(castSpell.getLastTemplate(), actionUnit, targetUnit, 113, true);
				// 技能的暴击加成
				addCrit += actionUnit.getActiveEffectValue(112);
				// 技能的暴击抵抗
				redCrit += actionUnit.getPassiveEffectValue(113);

				hurt = (BattleExpressUtil.crit(hurt, addCrit, redCrit));
			}

			hurt = (BattleExpressUtil.execSuppressHurt(initFromCube, actionUnit, suppress, hurt));

			float hurtDecay = calculateHurtDecay();
			if (hurtDecay != 1f) {
				hurt *= hurtDecay;
			}

			if (spellTemplate.getEffect() == 24) { // 连击伤害
				// Each later target in searchTempList takes more damage. The value is in
				// ten-thousandths: 1000 at index 2 gives x1.2.
				float x = 1 + spellTemplate.getEffectValue(castSpell.getSpellEffectMap()) * searchTempList.indexOf(targetUnit) / 10000f;
				if (x != 1f) {
					hurt *= x;
				}
			}

			if (extraHurt != 0) {
				hurt = hurt * (100 + extraHurt) * 1D / 100D;
			}

			int totalEffect = actionUnit.getActiveEffectValue(41) + 
					targetUnit.getPassiveEffectValue(41) + 
					actionUnit.getActiveEffectValue(44) + 
					BattleUtil.getAttrHoldValue(castSpell.getLastTemplate(), actionUnit, targetUnit, 44, true);

			int targetBeHurt = targetUnit.getPassiveEffectValue(44);

			UnitSpellInfo p = SpellUtil.getPassiveSpellByEffect(actionUnit, 87);
			if (p != null) {
				SpellTemplate pt = p.getLastTemplate();
				float v = pt.getEffectValue(p.getSpellEffectMap());
				float vr = pt.getEffectRate(p.getSpellEffectMap());
				if (v > 0 && vr > 0) {
					// Current HP over attribute 0, in ten-thousandths, counted in steps of vr. At
					// 50% HP with vr 1000 that is 5 steps, and v 200 adds 1000, which is +10%.
					int ab = (int) (actionUnit.attributes().currentHp / (float) actionUnit.attributes().getFloat(0) * 10000);
					ab = (int) (ab / vr);
					if (ab > 0) {
						totalEffect = (int) (totalEffect + v * ab);
					}
				}
			}

			p = SpellUtil.getPassiveSpellByEffect(targetUnit, 88);
			if (p != null) {
				SpellTemplate pt = p.getLastTemplate();
				float v = pt.getEffectValue(p.getSpellEffectMap());

				int vr = targetUnit.getFormation().findAllAlive().size();

				// Only a negative value applies, once per living unit on the target's side. v -100
				// with 4 alive gives -400.
				if (v < 0 && vr > 0) {
					totalEffect = (int) (totalEffect + v * vr);
				}
			}

			totalEffect += triggerEffect109(targetUnit, castSpell);

			totalEffect += triggerBuffDeepHurt(actionUnit, targetUnit, 555, actionUnit.getRoleId());

			totalEffect += triggerBuffDeepHurt(actionUnit, targetUnit, 556, BattleExpressUtil.getCamp(actionUnit));

			// The actor's effect 51 can only cancel a negative target 44, never turn it into a
			// bonus. -2000 + 500 gives -1500, while -2000 + 3000 gives 0.
			if (targetBeHurt < 0) {
				int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);

				totalEffect += ignoreValue > 0 ? 0 : ignoreValue;

			} else {
				totalEffect += targetBeHurt;
			}

			if (totalEffect != 0) {
				// totalEffect is in ten-thousandths: 1500 means +15%.
				hurt += hurt * (totalEffect * 1d / 10000d);
			}

			// Floors and clamps the scaled damage before the flat 100/101 values are added.
			hurt = (int) Math.floor(hurt);

			hurt = Math.max(0, hurt);

			int totalValue = actionUnit.getActiveEffectValue(101) + targetUnit.getPassiveEffectValue(101) + actionUnit.getActiveEffectValue(100) +
					targetUnit.getPassiveEffectValue(100);

			if (totalValue != 0) {
				hurt += totalValue;
			}

			// 效果71：按属性附加固定伤害
			if (SpellUtil.isEffect(castSpell, 71) && spellTemplate.getEffectValue(castSpell.getSpellEffectMap()) > 0) {
				hurt += actionUnit.attributes().getInt(0) * (spellTemplate.getEffectValue(castSpell.getSpellEffectMap()) / 100f);
			}

			int result = (int) Math.floor(hurt);

			// Every hit that reaches here deals at least 10.
			result = Math.max(10, result);

			UnitStateList stateList = targetUnit.getStateList();

			// 无敌状态
			IHoldState state = stateList.get(64);
			if (state != null) {
				BufferConfig buffConfig = state.getTemplate();

				if (buffConfig != null) {
					// Scales damage by the state's value as a percent. A value of 0 cancels the
					// hit.
					result = (int) (result * (buffConfig.getValueByLevel(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId(), state.getSpellTemplate().getLevel()) / 100d * 1d));
				}
				// Returns early, skipping burst soul, effect 94 buffs, state 531, effect 98 and
				// the 118/119 factors.
				return result;
			}

			// 计算爆魂伤害值
			result = calBurstSoulHurt(actionUnit, result, effectType);

			if (spellInfo94List != null && !spellInfo94List.isEmpty()) {
				BufferConfig bconfig = null;
				for (UnitSpellInfo spellInfo94 : spellInfo94List) {
					int rate = spellInfo94.getLastTemplate().getBufferRate(null, targetUnit.getStateList());
					// Rates are out of 10000. The main buff goes on the actor. The extra buff goes
					// on the target, and its message is only sent when targetInfo exists.
					if (spellInfo94.getLastTemplate().getBufferId() > 0 && RandomUtil.random(10000) < rate) {
						bconfig = BufferConfigProvider.getDefault().get(spellInfo94.getLastTemplate().getBufferId());
						if (bconfig != null) {
							IHoldState holdState = gainState(actionUnit, spellInfo94, bconfig, actionUnit, false);
							if (holdState != null) {
								int fromPos = getPosition(actionUnit);
								action.addNewState(ServerBattleUtil.newStateMsg(fromPos, false, spellInfo94.getLastSpellId(), bconfig.getId(), spellInfo94.getLevel(), 0));
							}
						}

					}
					rate = spellInfo94.getLastTemplate().getExtraBuffRate(null, targetUnit.getStateList());
					if (spellInfo94.getLastTemplate().getExtraBuffId() > 0 && RandomUtil.random(10000) < rate) {
						bconfig = BufferConfigProvider.getDefault().get(spellInfo94.getLastTemplate().getExtraBuffId());
						if (bconfig != null) {
							IHoldState holdState = gainState(targetUnit, spellInfo94, bconfig, actionUnit, false);
							if (holdState != null && targetInfo != null) {
								int fromPos = getPosition(actionUnit);
								targetInfo.addNewState(ServerBattleUtil.newStateMsg(fromPos, false, spellInfo94.getLastSpellId(), bconfig.getId(), spellInfo94.getLevel(), 0));
							}
						}
					}
				}
			}

			if (result > 0) {
				// 胸中韬略,
				state = actionUnit.getStateList().get(531);
				if (state != null) {
					BufferConfig bconfig = state.getTemplate();
					int[] values = bconfig.getIntValues(null, 0);
					// values[0] is a 1-based attribute index up to 9. values[1] is a percent
					// capped at 100: attribute 400 at 25 adds 100.
					if (values != null && values.length >= 2 && values[0] <= 9 && values[1] > 0) {
						int val = targetUnit.attributes().getInt(values[0] - 1);
						if (val > 0) {
							result = (int) (result + val * (values[1] >= 100 ? 1f : (values[1] / 100f)));
						}
					}
				}

			}

			// 触发效果:98号效果
			result = triggerEffect98(castSpell, result);

			float addHurt = (float) (1 + actionUnit.getActiveEffectValue(118) / 10000D);
			// A reduction above 10000 clamps to 0 rather than flipping the sign.
			float decHurt = Math.max(0, (float) (1 - targetUnit.getActiveEffectValue(119) / 10000D));
            result = (int) (result * addHurt * decHurt);  //-----伤害 X (1 + 加伤/10000) X (1 - 减伤/10000)
            
			// Damage comes back negative and healing positive. A result of 0, for example when
			// decHurt is clamped to 0, is sent as -1 so a hit never reports zero.
			return result == 0 ? -1 : -result;
		}
		// 治疗属性++++++++++++++++
		double heal = 0;

		// 效果81：按最大血量百分比治疗
		if (castSpell.getLastTemplate().getEffect() == 81) {
			heal = cureSelfByMaxBlood(castSpell, actionUnit);
		} else {
			heal = BattleExpressUtil.calcCure(actionUnit, targetUnit, spellTemplate, castSpell.getSpellEffectMap());
			heal = Math.max(0, heal);// 治疗用RPG公式计算后，加上需要服务器计算的技能+HP时所需要的额外数值
			int totalValue = actionUnit.getActiveEffectValue(102) + targetUnit.getPassiveEffectValue(102);
			if (totalValue != 0) {
				heal += totalValue;
			}
			heal = Math.max(0, heal);

			// 最终回复加成
			int fianlValue = actionUnit.getActiveEffectValue(111) + targetUnit.getPassiveEffectValue(111);
			if (fianlValue != 0) {
				heal += heal * (fianlValue * 1D / 10000D);
			}
		}

		heal = Math.max(0, heal);
		UnitStateList stateList = targetUnit.getStateList();

		// 81号状态：治疗按比例转为伤害
		IHoldState state = stateList.get(81);
		// Each heal uses up one charge. At zero the state is removed and announced, but the heal
		// still turns into damage of ds[0] percent of itself. This skips effects 89 and 98.
		if (state != null) {
			state.weakup();
			if (state.getRemaining() == 0) {
				stateList.remove(state.getType());

				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(targetUnit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(0);
				action.addLostState(lostState);
			}
			double[] ds = state.getTemplate().getDoubleValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
			return -(int) Math.floor(Math.abs(heal) * (ds[0] / 100d));
		}

		// 增加治疗量
		UnitSpellInfo p = SpellUtil.getPassiveSpellByEffect(actionUnit, 89);
		if (p != null) {
			SpellTemplate pt = p.getLastTemplate();
			float v = pt.getEffectValue(p.getSpellEffectMap());
			float vr = pt.getEffectRate(p.getSpellEffectMap());
			if (v > 0 && vr > 0) {
				// Chance out of 10000; v raises healing in ten-thousandths.
				if (RandomUtil.random(10000) < vr)
					heal *= 1 + v / 10000D;
			}
		}

		heal = triggerEffect98(castSpell, (int) Math.floor(heal));

		return (int) Math.floor(heal); // 加号
	}

	/**
	 * 109号效果：按目标站位取伤害加成
	 */
	public int triggerEffect109(IBattleUnit targetUnit, UnitSpellInfo info) {
		int value = 0;
		// Slots 0-2, 3-5 and 6-8 pick field 1, 2 or 3. For "100_200_300" a target in slot 4 gives
		// 200. The first segment with enough fields wins.
		if (info == null || info.getLastTemplate().getEffect() != 109 || targetUnit.getWarIndex() < 0) {
			return value;
		}
		int key = 0;
		if (targetUnit.getWarIndex() <= 2) {
			key = 1;
		} else if (targetUnit.getWarIndex() <= 5) {
			key = 2;
		} else if (targetUnit.getWarIndex() <= 8) {
			key = 3;
		}
		String effectValue = info.getLastTemplate().getConfigure().getEffectValue();
		if (effectValue == null || effectValue.length() <= 0) {
			return value;
		}
		String[] datas = effectValue.split("\\|");
		for (String data : datas) {
			String[] str = data.split("\\_");
			if (str != null && str.length >= key) {
				return Integer.parseInt(str[key - 1]);
			}
		}
		return value;
	}

	/**
	 * 98号效果：按概率提高数值
	 */
	public int triggerEffect98(UnitSpellInfo info, int hurt) {
		if (info != null && info.getLastTemplate().getEffect() == 98) {
			// Rate out of 10000. The value is a fraction: 0.5 gives x1.5.
			if (info.getLastTemplate().getEffectRate(info.getSpellEffectMap()) > ThreadLocalRandom.current().nextInt(10000)) {
				hurt = (int) (hurt * (1f + info.getLastTemplate().getConfigure().getEffectValue((short) 0)));
			}
			return hurt;
		}
		return hurt;
	}

	protected float calculateHurtDecay() {
		// While isInTiaoxin holds for the actor, no spread decay applies.
		if (actionUnit.getStateList().isInTiaoxin()) {
			return 1f;
		}

		byte targetType = spellTemplate.getTargetType();

		int number = calcuateHurtDecayNumber();

		if (targetType == 2) {
			if (number > 1) {
				return BattleConstants.HURT_DECAY_SCREEN_TWO;
			} else if (number > 0) {
				return BattleConstants.HURT_DECAY_SCREEN_ONE;
			}
		} else if (targetType == 4) {
			if (number > 1) {
				return BattleConstants.HURT_DECAY_ROW_TWO;
			} else if (number > 0) {
				return BattleConstants.HURT_DECAY_ROW_ONE;
			}
		}
		return 1f;
	}

	/**
	 * 伤害缩减数量
	 * 
	 * @return
	 */
	protected int calcuateHurtDecayNumber() {
		int number = 0;
		byte targetType = spellTemplate.getTargetType();
		if (targetType == 2 || targetType == 4) {
			if (targetUnit.getWarIndex() == 1) {
				if (contains(0)) {
					number += 1;
				}
			} else if (targetUnit.getWarIndex() == 2) {
				if (contains(0)) {
					number += 1;
				}
				if (contains(1)) {
					number += 1;
				}
			} else if (targetUnit.getWarIndex() == 4) {
				if (contains(3)) {
					number += 1;
				}
			} else if (targetUnit.getWarIndex() == 5) {
				if (contains(3)) {
					number += 1;
				}
				if (contains(4)) {
					number += 1;
				}
			} else if (targetUnit.getWarIndex() == 7) {
				if (contains(6)) {
					number += 1;
				}
			} else if (targetUnit.getWarIndex() == 8) {
				if (contains(6)) {
					number += 1;
				}
				if (contains(7)) {
					number += 1;
				}
			}
		}
		return number;
	}

	protected boolean contains(int index) {
		for (IBattleUnit unit : searchTempList) {
			if (unit.getWarIndex() == index) {
				return true;
			}
		}
		return false;
	}

	protected void updateExtraHurt() {
		// A nonzero spellLevelId marks a spell cast; zero marks a normal attack.
		if (spellLevelId != 0) {
			extraHurt = calculateCastSpellExtraHurt();
		} else {
			extraHurt = calculateNormalAttackExtraHurt();
		}
	}

	/**
	 * 计算技能的额外伤害加成
	 * 
	 * @return 无额外加成，返回0
	 */
	protected float calculateCastSpellExtraHurt() {
		if (spellLevelId == 0) {
			return 0f;
		}

		// 取到角色技能组
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet == null) {
			return 0f;
		}

		if (castSpell == null) {
			return 0f;
		}

		int extraHurtType = spellTemplate.getBufferHurt();
		if (extraHurtType != 0) {
			UnitStateList stateList = targetUnit.getStateList();
			IHoldState holdState = stateList.get(extraHurtType);

			// 状态存在时才有额外加成
			if (holdState != null) {
				// The bonus applies only while the target holds the state named by getBufferHurt.
				return spellTemplate.getEffectValue(castSpell.getSpellEffectMap());
			}
		}

		return 0f;
	}

	/**
	 * 计算普攻的额外伤害加成
	 * 
	 * @return 无额外加成，返回0
	 */
	protected float calculateNormalAttackExtraHurt() {

		// 取到角色技能组
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet == null) {
			return 0f;
		}

		// 被动技能的长度
		if (unitSpellSet.getPassiveEnableNumber() < 1) {
			return 0f;
		}

		SpellTemplate spellTemplate = null;
		for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {

			if (spell == null) {
				continue;
			}

			spellTemplate = spell.getLastTemplate();
			// Only type 7 passives count, and the first one whose state is on the target wins.
			if (spellTemplate.getType() == 7) {
				int extraHurtType = spellTemplate.getBufferHurt();
				if (extraHurtType != 0) {
					UnitStateList stateList = targetUnit.getStateList();
					IHoldState holdState = stateList.get(extraHurtType);

					// 状态存在时才有额外加成
					if (holdState != null) {
						return spellTemplate.getEffectValue(spell.getSpellEffectMap());
					}
				}
			}
		}

		return 0f;
	}

	/**
	 * Holds 0 to 2 entries, the artifact unit's first and then the actor's own. It is empty when
	 * the profession has no config.
	 */
	public List<UnitSpellInfo> getSpellInfoEffect94(IBattleUnit actionUnit) {
		List<UnitSpellInfo> infoList = new ArrayList<UnitSpellInfo>(2);
		UnitSpellInfo spellInfo94 = null;
		RoleConfig config = RoleConfigProvider.getDefault().get(actionUnit.getProfessionType());
		if (config == null) {
			return infoList;
		}

		// 取神器单位的职业技能
		spellInfo94 = findSpellInfo(actionUnit.getFormation().getArtifactUnit(), 94, config.getOutline());
		if (spellInfo94 != null) {
			infoList.add(spellInfo94);
		}

		// 取自身的职业技能
		spellInfo94 = findSpellInfo(actionUnit, 94, config.getOutline());
		if (spellInfo94 != null) {
			infoList.add(spellInfo94);
		}

		return infoList;
	}
}
