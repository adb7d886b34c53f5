package com.weldavan.game.battle.client;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickBattleValidator {

	private static Logger logger = LoggerFactory.getLogger(QuickBattleValidator.class);

	private Set<Integer> posFlags = new HashSet<>();

	protected int fromPosition = -1;// 行动的position
	protected int targetPosition = -1;// 目标position
	protected C2SFightMsg.TargetInfo targetInfo = null;// 目标信息
	protected int targetIndex = 0;

	IBattleUnit prevActionUnit = null;
	IBattleUnit actionUnit = null;// 行动的角色
	IBattleUnit targetUnit = null;// 目标的角色

	C2SFightMsg.FightAction currentAction = null;// 当前的战斗记录
	IBattleCubeFormation targetCube;

	SpellTemplate tmpSpellTemplate = null;

	protected SpellTemplate activeEffectSpellTemplate;// 当前行动的主动技能配置
	long effectValue = 0;// 目标的预估血量值 (敌方预估血量 )---或者是（己方补血的预估加血值）

	long clientTargetEffectValue = 0;// 客户端上传的 目标的血量值 ==当前的targetInfo值
	private SpellTemplateManager spellProvider = SpellTemplateManager.getDefault();
	private int protectIndex = -1;
	private IHoldState protectState = null;
	private List<C2SFightMsg.StateInfo> stateList;

	protected int validateTriggerPassive() {

		// 激怒减免检查
		IHoldState state = targetUnit.getStateList().get(527);// 激怒检查
		if (state != null) {
			BufferConfig config = state.getTemplate();
			if (config != null) {
				int value = config.getIntValue(state.getSpellEffectMap(), config.getId());
				if (value > 0) {
					effectValue = (long) (value >= 100 ? 0 : effectValue * (1 - (value / 100.0)));
				}
			}
		}

		int passiveEffect = targetInfo.getPassiveEffect();
		if (passiveEffect == 0) { // 0 为 目标没有触发被动
			return 0;
		}
		int passiveEffectValue = targetInfo.getPassiveEffectValue();
		SpellTemplate triggerSpell = null;
		// 5 反弹
		if (passiveEffect == 5) {

			UnitStateList stateList = targetUnit.getStateList();
			IHoldState holdState = stateList.get(19);
			int hurt = passiveEffectValue;// 反弹的血量，当前服务器预估的反弹血量
			int damage = 0;
			double percent = 0;
			if (holdState != null) {
				BufferConfig stateConfigure = holdState.getTemplate();
				double[] vals = stateConfigure.getDoubleValues(holdState.getSpellEffectMap(), holdState.getSpellTemplate().getBufferId());
				if (vals != null && vals.length > 1) {
					percent = vals[0];
					// 当有configParams参数的情况下，加上level相关的值。
					if (vals.length > 1) {
						percent += vals[1] * holdState.getSpellTemplate().getLevel();
					}
				}
				damage = (int) Math.floor(Math.abs(effectValue) * percent / 100);

			} else {
				triggerSpell = this.findPassiveSpellByEffectType(passiveEffect);
				if (triggerSpell == null) {
					return 1343;
				}
				percent = triggerSpell.getEffectValue(null);
				damage = (int) Math.floor(Math.abs(effectValue) * percent / 100);
			}
			if (damage != hurt) {

				final int difference = Math.abs(damage - hurt);
				final int fixValue = (int) (Math.abs(damage) * 1.0F + 500);

				if (difference > fixValue) {
					if (logger.isErrorEnabled()) {
						logger.error("[反弹]结果不一致:[{}] - [{}] - [{}] --- [{}] -> [{}] ,[{}], [{}]",
								new Object[] { targetInfo.getEffect(), damage, hurt, actionUnit, prevActionUnit, targetUnit, percent });
					}
					return 1347;
				}
			}

			return 0;
		}
		// 50 血刀大法
		else if (passiveEffect == 50) {// 血刀大法吸血

			UnitStateList stateList = targetUnit.getStateList();
			IHoldState holdState = stateList.get(30);
			if (holdState == null) {
				if (logger.isErrorEnabled()) {
					logger.error("目标没有血刀大法状态 ：[{}] - [{}] -[{}] - [{}]", new Object[] { actionUnit, targetUnit, passiveEffect, targetIndex });
				}
				return 1358;
			}

			BufferConfig stateConfigure = holdState.getTemplate();
			double percent = 0;
			double[] vals = stateConfigure.getDoubleValues(holdState.getSpellEffectMap(), holdState.getSpellTemplate().getBufferId());
			if (vals != null && vals.length > 1) {
				percent = vals[0];
				// 当有configParams参数的情况下，加上level相关的值。
				if (vals.length > 1) {
					percent += vals[1] * holdState.getSpellTemplate().getLevel();
				}
			}

			targetInfo.getHurt();
			effectValue = (int) Math.floor(effectValue * ((100 - percent) * 1.0 / 100));

			int hurt = passiveEffectValue;
			double params = 0;
			String paramsExpression = stateConfigure.getParams();
			if (paramsExpression != null && paramsExpression.length() > 1) {
				StringTokenizer tokenizer = new StringTokenizer(paramsExpression, "_");
				int countTokens = tokenizer.countTokens();
				if (countTokens > 0) {
					params = Double.parseDouble(tokenizer.nextToken());
				}

				if (countTokens > 1) {
					params += Double.parseDouble(tokenizer.nextToken()) * holdState.getSpellTemplate().getLevel();
				}

			}

			double cureValue = targetUnit.attributes().getInt(1) * params;

			// 治疗效果提升
			int totalEffect = targetUnit.getPassiveEffectValue(45);
			totalEffect = Math.max(0, totalEffect);
			if (totalEffect != 0) {
				cureValue = cureValue + (cureValue * (totalEffect * 1.0 / 10000));
			}
			int totalValue = targetUnit.getPassiveEffectValue(102);
			if (totalValue != 0) {
				cureValue += totalValue;
			}

			int val = (int) Math.floor(cureValue);

			if (val != hurt) {

				final int difference = Math.abs(val - hurt);
				final int fixValue = (int) (Math.abs(val) * 1.0F + 500);

				if (difference > fixValue) {
					if (logger.isErrorEnabled()) {
						logger.error("血刀大法不一致:[{}] - [{}] - [{}] -[{}] - [{}] --- [{}] -> [{}]", new Object[] { targetInfo.getEffect(), actionUnit,
								targetUnit, val, hurt, actionUnit.attributes(), prevActionUnit.attributes() });
					}
					return 1347;
				}
			}

			return 0;
		}
		// 37
		else if (passiveEffect == 37) {
			// 救护职业的目标直接返回错误
			if (isJiuhu(targetUnit.getProfessionType())) {
				return 1341;
			}

			IBattleUnit target = null;
			for (IBattleUnit unit : targetCube.findAllAlive()) {
				// 判断新的被动
				if (unit.getSpellSet().getSpecialSpell() != null && unit.getSpellSet().getSpecialSpell().getLastTemplate().getTriggerHurtType() == 7
						&& getPosition(unit) == targetInfo.getPassiveEffectValue()) {

					tmpSpellTemplate = SpellTemplateManager.getDefault().find(unit.getSpellSet().getSpecialSpell().getLastTemplate().getTriggerSkill(),
							unit.getSpellSet().getSpecialSpell().getLevel());

					if (tmpSpellTemplate != null && tmpSpellTemplate.getEffect() == 37) {
						target = unit;
						break;
					}

				}
			}

			if (target == null) {
				// 判断老的被动
				for (IBattleUnit unit : targetCube.findAllAlive()) {
					for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
						if (info != null && info.getLastTemplate().getEffect() == 37) {
							target = unit;
							// 站位与客户端一致时就不再找下一个
							if (getPosition(unit) == targetInfo.getPassiveEffectValue()) {
								break;
							}
						}
					}
				}
			}

			target = target == null ? actionUnit : target;

			clearBuff(target, targetUnit);

			effectValue = 0;

			return 0;
		}
		// 82
		else if (passiveEffect == 82) {

			// 检查是否有82技能
			for (IBattleUnit unit : targetUnit.getFormation().array()) {
				if (unit != null && (!unit.isDie() || this.posFlags.contains(this.getPosition(unit)))) {
					// 判断是否有82特殊技能，有，就表示正常
					for (UnitSpellInfo spellInfo : unit.getSpellSet().getPassiveSpellArray()) {
						if (spellInfo != null && spellInfo.getLastTemplate().getEffect() == 82) {
							return 0;
						}
					}
				}
			}

		}
		// 56 濒临死亡
		else if (passiveEffect == 56) {

			for (IBattleUnit unit : targetUnit.getFormation().array()) {
				if (unit != null && (!unit.isDie() || unit.getStatistic().dieInCurrentAction)) {
					// 判断是否有56特殊技能，有，就表示正常
					for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
						if (info != null && info.getLastTemplate().getEffect() == passiveEffect) {

							if (targetInfo.getEffect() == 4) {
								if (effectValue <= 0) {
									long hurt = 0;
									// 如果是第一次，先找到临死目标。
									List<C2SFightMsg.TargetInfo> infos = this.currentAction.getTargetlistList();
									for (C2SFightMsg.TargetInfo target : infos) {
										if (hurt == 0) {
											if (target.getTargetpos() == targetInfo.getPassiveEffectValue() && target.getHurt() < 0) {
												hurt = target.getHurt();
											}
										} else {

											if (target.getEffect() == 9) {

												// 保护伤害减免
												if (target.getActiveEffectValue() == 68) {
													IBattleUnit p = this.getUnitByPosition(protectIndex);
													if (p == null) {
														continue;
													}
													UnitSpellSet set = p.getSpellSet();
													if (set == null) {
														continue;
													}
													UnitSpellInfo i = set.getActiveSpell();
													if (!SpellUtil.isSpellPassive(i, 2)) {
														continue;
													}
													SpellTemplate tmp = spellProvider.findFirst(i.getLastTemplate().getTriggerSkill());
													if (tmp == null || !SpellUtil.isEffect(tmp, 68)) {
														continue;
													}
													float f = 1 - (tmp.getEffectValue(null) / 100f);
													if (f > 0) {
														hurt = (long) (hurt / f);
													}
												} else {
													if (protectState == null) {
														continue;
													}

													float[] vals = protectState.getTemplate().getFloatValues(protectState.getSpellEffectMap(),
															protectState.getSpellTemplate().getBufferId());
													if (vals == null || vals.length <= 1) {
														continue;
													}
													float f = 1 - (vals[0] / 10000f);
													if (f > 0) {
														hurt = (long) (hurt / f);
													}
												}

												break;
											}

										}
									}
									effectValue = Math.abs(hurt);
									return 0;
								}
							}
							return 0;
						}
					}
				}
			}

		}

		UnitSpellSet unitSpellSet = targetUnit.getSpellSet();
		if (unitSpellSet == null) {
			if (logger.isErrorEnabled()) {
				logger.error("目标没有技能配置 ：[{}] - [{}] -[{}] - [{}]", new Object[] { actionUnit, targetUnit, passiveEffect, targetIndex });
			}
			return 1343;
		}
		// 判断是否是特殊临死技能
		if (unitSpellSet.getPassiveEnableNumber() < 1
				&& (unitSpellSet.getSpecialSpell() == null || unitSpellSet.getSpecialSpell().getLastTemplate().getTriggerHurtType() != 17)) {
			if (logger.isErrorEnabled()) {
				logger.error("目标没有被动技能 ：[{}] - [{}] -[{}] - [{}]", new Object[] { actionUnit, targetUnit, passiveEffect, targetIndex });
			}
			return 1343;
		}

		SpellTemplate template = null;

		// 比较 预估值
		for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {
			if (spell == null) {
				continue;
			}
			SpellTemplate tmp = spell.getLastTemplate();
			if (tmp.getEffect() == passiveEffect || tmp.getEffect() == 56) {
				if (tmp.getEffectRate(null) >= 1) { // 必定触发
					template = tmp;
					break;
				}
			}
		}

		if (template == null) {

			// 判断是否是特殊临死技能
			if (passiveEffect == 9) {
				UnitSpellInfo info = unitSpellSet.getSpecialSpell();
				if (info != null && info.getLastTemplate().getTriggerHurtType() == 17 && targetUnit.getStatistic().reliveCount < 2) {
					template = spellProvider.findFirst(info.getLastTemplate().getTriggerSkill());
				}
			}

			if (template == null) {
				return 1343;
			}
		}

		if (passiveEffect == 3) {

			targetCube.changeAnger(passiveEffectValue);

		} else if (passiveEffect == 7) {

			if (!isDZXY()) {
				float tmpVal = template.getEffectValue(null);
				tmpVal = Math.min(100, tmpVal);
				effectValue = (int) Math.floor(effectValue * ((100 - tmpVal) * 1.0 / 100));
			}

		} else if (passiveEffect == 9) {

			int reliveHp = targetUnit.attributes().getInt(0);

			reliveHp = (int) Math.floor(reliveHp * (template.getEffectValue(null) * 1.0 / 100));

			if (reliveHp != passiveEffectValue) {
				final int difference = Math.abs(passiveEffectValue - reliveHp);
				final int fixValue = (int) (Math.abs(reliveHp) * 1.0F + 500);

				if (difference > fixValue) {
					logger.error("被动触发数值不一致 ：[{}] - [{}] -[{}] - [{}] - [{}] - [{}]", new Object[] { actionUnit, targetUnit, passiveEffect, targetIndex,
							reliveHp, passiveEffectValue });
					return 1347;
				}

			}

		} else if (passiveEffect == 25) {

			effectValue = 0;

		} else if (passiveEffect == 39) {

			int maxHp = (int) (targetUnit.attributes().getInt(0) * (template.getEffectValue(null) / 100f));
			// 按最大血量百分比算出的值大于客户端的值，视为无效
			if (maxHp > Math.abs(clientTargetEffectValue)) {
				return 1347;
			}

			// 现在是总共需要减多少
			long hp = Math.abs(clientTargetEffectValue) - maxHp;
			if ((hp - passiveEffectValue) > 1000) {
				return 1347;
			}
		} else if (passiveEffect == 72) {
			// 被动伤害不能超过本次伤害
			if ((targetInfo.getHurt() < 0) && (targetInfo.getPassiveEffectValue() > 0)) {
				if (Math.abs(targetInfo.getPassiveEffectValue()) > Math.abs(targetInfo.getHurt())) {
					logger.error("passive effect 72 exception : " + targetInfo);
					return 1347;
				}
			}
		} else if (passiveEffect == 85 && passiveEffectValue != 0) {
			int serverValue = (int) ((targetUnit.attributes().getInt(0) * (template.getEffectValue(null) / 100.0)) * -1);
			if (Math.abs(serverValue - passiveEffectValue) > 5000) {
				logger.error("passive effect 85 exception, targetInfo:{}, serverValue:{}", targetInfo, serverValue);
				return 1347;
			}
		}

		return 0;
	}

	protected void executePassiveEffect() {

		int passiveEffect = targetInfo.getPassiveEffect();
		int passiveEffectValue = targetInfo.getPassiveEffectValue();

		if (passiveEffect == 5) {
			passiveEffectValue = -passiveEffectValue;
			if (passiveEffectValue < 0) {
				reboundDamage(passiveEffectValue);
			}
		} else if (passiveEffect == 7) {
		}

		else if (passiveEffect == 9) {
			relive(targetUnit);
			targetUnit.getStatistic().lastDieHurt = -1;
		} else if (passiveEffect == 50) {
			if (!targetUnit.isDie()) {
				changeCurrentHp(targetUnit, passiveEffectValue);

				actionUnit.getStatistic().cureOutput += passiveEffectValue;
				actionUnit.getStatistic().beCure += passiveEffectValue;
			}
		}

	}

	protected void findActiveEffectSpell() {

		// 不是主动触发
		if (this.isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return;
		}
		this.activeEffectSpellTemplate = null;

		int activeEffect = targetInfo.getActiveEffect();
		if (activeEffect == 0 || activeEffect > 100 || activeEffect == 63) {
			return;
		}
		int activeEffectValue = targetInfo.getActiveEffectValue();

		// 获取行动角色的技能配置
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet == null) {
			if (logger.isErrorEnabled()) {
				logger.error("行动角色没有技能配置 ：[{}] - [{}] -[{}] - [{}]", new Object[] { actionUnit, targetUnit, activeEffect, activeEffectValue });
			}
			return;
		}

		SpellTemplate effectTemplate = null;

		// 是主动触发
		if (currentAction.getBManualAction()) {

			UnitSpellInfo spell = null;

			spell = unitSpellSet.getActiveSpell();

			if (spell == null) {
				// 行动角色没有主动触发主动
				if (logger.isErrorEnabled()) {
					logger.error("行动角色没有主动技能 ：[{}] - [{}] -[{}] - [{}]", new Object[] { fromPosition, targetPosition, activeEffect, activeEffectValue });
				}
				return;
			}
			effectTemplate = spell.getLastTemplate();
			if (effectTemplate.getEffect() == 26 && activeEffect == 21) {
				activeEffectSpellTemplate = effectTemplate;
				return;
			} else if (effectTemplate.getEffect() == 61) {
				activeEffectSpellTemplate = effectTemplate;
				return;
			} else if (activeEffect == 30
					|| activeEffect == 79) {
				// 有替换技能时使用替换技能
				if (spell.getReplaceTemplate() != null) {
					activeEffectSpellTemplate = spell.getReplaceTemplate();
					return;
				}
				activeEffect = activeEffect == 30 ? 29
						: activeEffect;
			}

			if (effectTemplate.getEffect() != activeEffect) {
				if (logger.isErrorEnabled()) {
					logger.error("行动角色主动技能效果不一致 ：[{}] - [{}] -[{}] - [{}]", new Object[] { fromPosition, targetPosition, activeEffect, activeEffectValue });
				}
				return;
			}
			if (effectTemplate.getEffectRate(null) < 1) {
				if (logger.isErrorEnabled()) {
					logger.error("行动角色主动技能触发概率为0 ：[{}] - [{}] -[{}] - [{}]", new Object[] { fromPosition, targetPosition, activeEffect, activeEffectValue });
				}
				return;
			}

		}
		// 是被动触发
		else {
			SpellTemplate template = null;

			// 搜索特殊技能
			if (unitSpellSet.getSpecialSpell() != null) {
				template = unitSpellSet.getSpecialSpell().getLastTemplate();
				if (template.getEffect() == activeEffect) {
					if (template.getEffectRate(null) > 0) {
						effectTemplate = template;
					}
				}
			}

			if (effectTemplate == null) {
				if (unitSpellSet.getPassiveEnableNumber() < 1) {
					if (logger.isErrorEnabled()) {
						logger.error("行动角色没有被动技能配置 ：[{}] - [{}] -[{}] - [{}]", new Object[] { fromPosition, targetPosition, activeEffect, activeEffectValue });
					}
					return;
				}

				for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {
					if (spell == null) {
						continue;
					}

					SpellTemplate tmp = spell.getLastTemplate();

					if (tmp.getEffect() == activeEffect) {
						if (tmp.getEffectRate(null) >= 1) { // 必定触发
							effectTemplate = tmp;
							break;
						}
					}
				}

			}

		}

		activeEffectSpellTemplate = effectTemplate;
	}

}
