package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.EffectTrigerSkill;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.TriggerSkillRoundRate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerBattle {

	private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);

	private int effectTrigerFlag = 4;

	/*** 当前行动方 */
	IBattleCubeFormation fromCube;
	/*** 行动对方 */
	IBattleCubeFormation targetCube;

	/*** 当前行动方单位 */
	IBattleUnit actionUnit = null;

	/*** 目标单位(主目标) */
	IBattleUnit targetUnit = null;

	/*** 当前选中的技能 */
	UnitSpellInfo castSpell = null;

	/*** 当前行动消息 */
	S2CFightMsg.BattleAction.Builder action;

	int round = 0;

	// ---------------------------------------------------------------------------------------------
	/** 从xx位置发起行动 */
	int fromPosition = -1;

	/** 发起技能的等级id */
	int spellLevelId = 0;

	/*** 当前行动方的内部打击效果 */
	int effectType = 0;

	SpellTemplate spellTemplate = null;

	IBattleUnit minHpUnit;
	private List<S2CFightMsg.ActionTargetInfo> list = new ArrayList<>();

	/**
	 * 搜索中间变量 保存当前搜索到的目标
	 */
	List<IBattleUnit> searchTempList = new ArrayList<>(5);

	// --------------------------------------------------------------------------------

	/**
	 * 待执行的子动作
	 */
	LinkedList<BlackAction> backUnits = new LinkedList<>();

	/** 当前子动作 */
	private BlackAction curBlack;

	boolean trigger6 = false;

	private void releaseBlackAction(BlackAction tmp) {
		attackState();
		// Kept for the duration of this call so that anger gain and trigger checks further down
		// can see which sub-action is running. The early returns below leave it set.
		curBlack = tmp;

		if (tmp.type == 3) {
			dzxyAttack(tmp.value);

		} else if (tmp.type == 14) {
			changeHpToLimit(actionUnit, targetUnit, tmp.spellId, tmp.spellLevel);

		} else if (tmp.isNormalAttack() || tmp.spellId == 0) {
			backAttack(); // 背后偷袭
		} else if (tmp.isSpellAttack()) {
			// Templates are looked up by the sub-action's own spell id and level, not by the
			// unit's spell set, so a queued copy or trigger skill can be cast even by a unit that
			// does not own it.
			spellTemplate = SpellTemplateManager.getDefault().find(tmp.spellId, tmp.spellLevel);
			castSpell = UnitSpellInfo.create(spellTemplate, null);

			spellLevelId = castSpell.getLastSpellId();
			fromPosition = getPosition(actionUnit);

			actionStart();

			action.setFromPos(fromPosition);

			List<IBattleUnit> list;
			if (tmp.isAppoint()) {
				list = tmp.tarList;
			} else {
				list = calculateTarget(castSpell, spellTemplate.getTargetType(),
						spellTemplate.getTargetNum(castSpell.getSpellEffectMap()),
						spellTemplate.getConfigure().getOutlineType(), true);
				if (list.isEmpty()) {
					if (!isNotTarget(castSpell.getLastTemplate().getTargetType())) {
						logger.error("skill target error : " + castSpell.getLastSpellId() + " not found target!");
					}

					S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
					skillInfo.setSkillId(castSpell.getSpellId());
					skillInfo.setLevel(castSpell.getLevel());

					action.addSkill(skillInfo);

					return;
				}
			}
			// An appointed sub-action may carry no target list. In that case it falls back to the
			// current main target alone. With neither a list nor its own target, the sub-action is
			// logged and dropped.
			list = list == null ? new ArrayList<>() : list;
			if (list.isEmpty()) {
				if (tmp.targetUnit == null) {
					logger.error("black action not found target : {}, {}", tmp.actionUnit.getProfessionType(),
							tmp.spellId);
					return;
				}
				list.add(targetUnit);
			}
			searchTempList = list;
			for (IBattleUnit targetUnit : list) {
				this.targetUnit = targetUnit;

				// Only type 4 changes the flag, to 10. Types 8, 9, 10, 13 and 16 keep flag 3 but
				// force a fixed effect type. Every other type passes -1.
				int flag = 3;
				int etype = -1;

				if (tmp.type == 4) {
					flag = 10;
				} else if (tmp.type == 8) {
					etype = 11;
				} else if (tmp.type == 9) {
					etype = -2;
				} else if (tmp.type == 10) {
					etype = 2;
				} else if (tmp.type == 13) {
					etype = 1;
				} else if (tmp.type == 16) {
					etype = 4;
				}

				normalAttack(actionUnit, targetUnit, flag, etype);
			}

			if (castSpell.getLastTemplate().getExtraBuffId() != 0) {
				// Extra target type 33 reuses the primary target list for the extra buff instead
				// of searching again.
				if (spellTemplate.getConfigure().getExtraTargeType() != 33) {
					list = calculateTarget(castSpell, spellTemplate.getConfigure().getExtraTargeType(),
							spellTemplate.getExtraBuffTargetnum(castSpell.getSpellEffectMap()),
							spellTemplate.getConfigure().getOutlineType(), false);
				}
				if (!list.isEmpty()) {
					for (IBattleUnit targetUnit : list) {
						if (!canExtraBuff(spellTemplate, targetUnit)) {
							continue;
						}
						this.targetUnit = targetUnit;
						normalAttack(actionUnit, targetUnit, 8, -1);
					}
				} else {
					logger.error("skill target error : " + castSpell.getLastSpellId() + " not found target!");
				}
			}

			execTriggerHurt(castSpell, 22, tmp);

			deductBuffByEffect(this.actionUnit, this.castSpell, 79);

			execExtraBuffTrigger(castSpell, actionUnit);

			if (castSpell.getLastTemplate().getType() == 2) {
				triggerEffect118(actionUnit, castSpell);
			}

			// An action type of zero or below falls back to 2.
			if (tmp.actionType > 0) {
				action.setType(tmp.actionType);
			} else {
				action.setType(2);
			}

			S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
			skillInfo.setSkillId(castSpell.getSpellId());
			skillInfo.setLevel(castSpell.getLevel());

			action.addSkill(skillInfo);
		} else {
			curBlack = null;
			logger.error("black action not handle!");
			return;
		}

		actionAddAnger(null, curBlack, 3, castSpell);

		curBlack = null;
	}

	/**
	 * 释放技能
	 * 
	 * @param castSpell
	 */
	private void releaseSkillAction(UnitSpellInfo castSpell) {
		this.castSpell = castSpell;

		spellTemplate = castSpell.getLastTemplate();

		spellLevelId = castSpell.getLastSpellId();
		fromPosition = getPosition(actionUnit);

		actionStart();

		action.setFromPos(fromPosition);

		selectTarget();

		releaseActionSkill();

		deductBuffByEffect(actionUnit, castSpell, 79);
	}

	private static final int[] ATK_STRIKE = { 1, 2, 3, 4, 8, 10, 11, 14, 20, 21 };

	private static final int[] DEF_STRIKE = { 5, 6, 7, 23, 39, 56 };

	private boolean inAtkStrike(int effect) {
		for (int id : ATK_STRIKE) {
			if (id == effect) {
				return true;
			}
		}
		return false;
	}

	private boolean inDefStrike(int effect) {
		for (int id : DEF_STRIKE) {
			if (id == effect) {
				return true;
			}
		}
		return false;
	}

	private void releaseActionSkill() {
		List<IBattleUnit> list = calculateTarget(this.castSpell, this.spellTemplate.getTargetType(),
				this.spellTemplate.getTargetNum(this.castSpell.getSpellEffectMap()),
				this.spellTemplate.getConfigure().getOutlineType(), true);
		if (list.isEmpty()) {
			if (!isNotTarget(this.castSpell.getLastTemplate().getTargetType())) {
				logger.error("skill target error : " + this.castSpell.getLastSpellId() + " not found target!");
			}
			return;
		}

		searchTempList = list;

		List<IBattleUnit> lst = new ArrayList<>();
		List<IBattleUnit> lst1;

		// Slots line up with list order only while the list holds no nulls. A skipped null leaves
		// the last slot at 0 and shifts the later types one place early.
		int[] effectTypes = new int[list.size()];
		int i = 0;
		/* ****** 分发前一些逻辑处理 ****** */
		for (IBattleUnit unit : list) {
			if (unit == null) {
				continue;
			}
			this.targetUnit = unit;
			calEffectType();
			if (this.effectType == 1 || this.effectType == 2) {
				lst.add(unit);
			}
			effectTypes[i] = this.effectType;
			i++;
		}

		/* ****** 分发前一些逻辑处理 end ****** */

		// ------------------------------- normal attack begin -------------------------

		this.minHpUnit = null;
		// The lowest current HP among targets hit with effect type 1 or 2. On a tie the earlier
		// unit is kept. It stays null when there are none.
		for (IBattleUnit unit : lst) {
			if (this.minHpUnit == null) {
				this.minHpUnit = unit;
			}
			if (this.minHpUnit.attributes().currentHp > unit.attributes().currentHp) {
				this.minHpUnit = unit;
			}
		}

		i = 0;
		lst1 = null;
		for (IBattleUnit tv : list) {
			this.targetUnit = tv;
			normalAttack(this.actionUnit, tv, 1, effectTypes[i]);
			i++;

			buffTriggerBuff(this.actionUnit, this.targetUnit, 507);
			// ********** 独立触发效果 ********
			if (this.castSpell.getLastTemplate().getEffectTrigger6() != null
					&& spellTemplate.getConfigure().getExtraTargeType() > 0
					&& spellTemplate.getConfigure().getExtraBuffId() > 0) {
				UnitStateList unitStateList = this.targetUnit.getStateList();
				boolean notHas = false;
				IHoldState target = null;
				int buffType;
				for (int etType : castSpell.getLastTemplate().getEffectTrigger6()) {
					buffType = etType;
					target = unitStateList.get(buffType);
					if (target != null) {
						// Set when the target holds any one of the listed states. Extra targets
						// found for each primary target are appended to lst1, so the same unit can
						// appear more than once.
						notHas = true;
						break;
					}
				}
				if (notHas) {
					List<IBattleUnit> tempList = new ArrayList<>();
					if (spellTemplate.getConfigure().getExtraTargeType() == 42
							&& searchTempList != null) {
						for (IBattleUnit iunit : searchTempList) {
							// Type 42 takes the units standing behind every searched target rather
							// than running a fresh search.
							List<IBattleUnit> tlist = iunit.getFormation().findBehindTargets(iunit.getWarIndex(),
									spellTemplate.getExtraBuffTargetnum(castSpell.getSpellEffectMap()));
							tempList.addAll(tlist);
						}
						tempList = tempList == null ? new ArrayList<>() : tempList;
					} else {
						tempList = calculateTarget(castSpell, spellTemplate.getConfigure().getExtraTargeType(),
								spellTemplate.getExtraBuffTargetnum(castSpell.getSpellEffectMap()),
								spellTemplate.getConfigure().getOutlineType(), false);
					}
					if (tempList != null && !tempList.isEmpty()) {
						if (lst1 == null) {
							lst1 = tempList;
						} else {
							lst1.addAll(tempList);
						}
					}
				}
			}
			// ************ 独立触发效果 end*******
		}
		// ---------- 当前子动作不是 type 10 才触发 ---------
		if (curBlack == null || curBlack.type != 10) {
			execTriggerHurt(this.castSpell, 19, curBlack);
			execTriggerHurt(this.castSpell, 22, curBlack);
		}

		if (this.castSpell != null) {
			SpellTemplate st = this.castSpell.getLastTemplate();
			// The follow-up goes to the head of backUnits, ahead of anything already queued. It
			// hits only searched units that are alive and not in the acting formation.
			if (st.getTriggerHurtType() == 5) {
				BlackAction ba = new BlackAction();
				ba.actionUnit = this.actionUnit;
				ba.targetUnit = this.targetUnit;
				ba.spellId = st.getTriggerSkill();
				ba.spellLevel = st.getLevel();
				ba.type = 4;
				ba.tarList = new ArrayList<>();
				for (IBattleUnit u : this.searchTempList) {
					if (u.isDie()) {
						continue;
					}
					if (this.fromCube.indexOf(u) != -1) {
						continue;
					}
					ba.tarList.add(u);
				}

				backUnits.addFirst(ba);

			} else {
				if (this.actionUnit.getStateList().isForbidCastSkill()) {
					// 禁止施放，无触发效果
				} else {
					// 只处理第一个匹配的触发技能
					for (EffectTrigerSkill ets : st.getEffectTrigerSkills()) {
						// Only the first trigger skill whose effect equals effectTrigerFlag (4) is
						// queued. If its template is missing, nothing is queued and the search
						// still stops.
						if (this.effectTrigerFlag == ets.effect) {
							SpellTemplate tt = SpellTemplateManager.getDefault().find(ets.skillId, st.getLevel());
							if (tt != null) {
								BlackAction ba = new BlackAction();
								ba.actionUnit = this.actionUnit;
								ba.targetUnit = this.targetUnit;
								ba.spellId = ets.skillId;
								ba.spellLevel = st.getLevel();
								if (SpellUtil.isMySelf(tt.getTargetType())) {
									ba.type = 18;
								} else {
									ba.type = 2;
								}
								backUnits.addFirst(ba);
							}
							break;
						}
					}
				}

			}

			// ------- 打出效果类型 2 时触发 9 类被动技能 -----------------
			switch (this.actionUnit.getStateList().isValidPassive() && !actionUnit.getStateList().isForbidCastSkill() ? 1 : 0) {
			case 1:
				// At most one passive of trigger kind 9 is queued per cast, however many targets
				// came out with effect type 2.
				a: for (int type : effectTypes) {
					if (type == 2) {
						boolean f = false;
						for (UnitSpellInfo info : this.actionUnit.getSpellSet().getPassiveSpellArray()) {
							if (info != null && info.getTemplate().getTriggerHurtType() == 9) {
								BlackAction ba = new BlackAction();
								ba.actionUnit = this.actionUnit;
								ba.targetUnit = this.actionUnit;
								ba.spellId = info.getLastTemplate().getTriggerSkill();
								ba.spellLevel = info.getLastTemplate().getLevel();
								ba.type = 5;

								backUnits.add(ba);

								f = true;
								break;
							}
						}
						if (f) {
							break a;
						}
					}
				}

				break;
			default:
				break;
			}
		}

		if (this.castSpell.getLastTemplate().getEffect() == 20) {
			qkdny();
		} else if (this.castSpell.getLastTemplate().getEffect() == 31 && !SpellUtil.isInitPassive(this.castSpell)
				&& this.actionUnit.getStatistic().reliveCount != 0) {
			// 复活减次数
			this.actionUnit.getStatistic().reliveCount -= this.castSpell.getLastTemplate().getConfigure()
					.getEffectValueByIndex(0);
			// Clamped at zero. For example, 1 relive left minus an effect value of 2 gives 0, not
			// -1.
			this.actionUnit.getStatistic().reliveCount = this.actionUnit.getStatistic().reliveCount < 0 ? 0
					: this.actionUnit.getStatistic().reliveCount;
		}

		if (this.castSpell.getLastTemplate().getAngerAdd(castSpell.getSpellEffectMap()) != 0) {
			int minAnger = getMinAnger();

			// The gain is capped by getMinAnger. For example, a gain of 50 with a minimum of 30
			// adds 30. A gain already below the cap, including a negative one, passes unchanged.
			int anger = this.castSpell.getLastTemplate().getAngerAdd(castSpell.getSpellEffectMap()) > minAnger ? minAnger
					: this.castSpell.getLastTemplate().getAngerAdd(castSpell.getSpellEffectMap());
			this.actionUnit.getFormation().changeAnger(anger);

			checkJYGSSkill(anger);
		}

		releaseSimpleSkill(this.castSpell, this.actionUnit);

		if (this.castSpell.getLastTemplate().getExtraBuffId() != 0) {
			// Targets gathered by the state check above take precedence over a new search.
			// trigger6 is set here and is not cleared in this class.
			if (lst1 != null && !lst1.isEmpty()) {
				list = lst1;
				trigger6 = true;
			} else {
				if (spellTemplate.getConfigure().getExtraTargeType() != 33) {
					if (spellTemplate.getConfigure().getExtraTargeType() == 42
							&& searchTempList != null) {
						List<IBattleUnit> tempList = new ArrayList<>();
						for (IBattleUnit iunit : searchTempList) {
							List<IBattleUnit> tlist = iunit.getFormation().findBehindTargets(iunit.getWarIndex(),
									spellTemplate.getExtraBuffTargetnum(castSpell.getSpellEffectMap()));
							tempList.addAll(tlist);
						}
						list = tempList == null ? new ArrayList<>() : tempList;
					} else {
						list = calculateTarget(castSpell, spellTemplate.getConfigure().getExtraTargeType(),
								spellTemplate.getExtraBuffTargetnum(castSpell.getSpellEffectMap()),
								spellTemplate.getConfigure().getOutlineType(), false);
					}
				}
			}
			if (!list.isEmpty() || spellTemplate.getConfigure().getExtraTargeType() == 42) {
				for (IBattleUnit targetUnit : list) {
					if (!canExtraBuff(spellTemplate, targetUnit)) {
						continue;
					}
					this.targetUnit = targetUnit;
					normalAttack(actionUnit, targetUnit, 8, -1);
				}
			}
		}

		execExtraBuffTrigger(this.castSpell, actionUnit);

		if (this.castSpell.getLastTemplate().getType() == 2) {
			HealByEnemy(actionUnit, this.castSpell);

			triggerEffect118(actionUnit, this.castSpell);
		}

		if (this.castSpell != null) {
			S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
			skillInfo.setSkillId(this.castSpell.getLastSpellId());
			skillInfo.setLevel(this.castSpell.getLevel());

			this.action.addSkill(skillInfo);
		}
	}

	/**
	 * 对方存活单位若有 37 类被动且本回合可触发，则各自追加一个复制该技能的子动作
	 * 
	 * @param targetUnit
	 * @param castSpell
	 */
	private void HealByEnemy(IBattleUnit targetUnit, UnitSpellInfo castSpell) {
		a: for (IBattleUnit unit : targetCube.findAllAlive()) {
			if (!unit.getStateList().isValidPassive()) {
				continue;
			}
			for (UnitSpellInfo us : unit.getSpellSet().getPassiveSpellArray()) {
				if (us == null) {
					continue;
				}
				if (us.getLastTemplate().getTriggerHurtType() == 37
						&& us.getLastTemplate().getTriggerSkillRoundArray() != null) {
					for (TriggerSkillRoundRate triggerSkillRoundRate : us.getLastTemplate()
							.getTriggerSkillRoundArray()) {
						// round + 1 is compared, so a configured round 1 matches while round is 0.
						// Any positive rate qualifies, and no roll is made here.
						if (triggerSkillRoundRate.getRound() == (this.round + 1)) {
							if (triggerSkillRoundRate.getRate() > 0) {
								if (unit.getStatistic().copyCount > 0) {

									BlackAction ba = new BlackAction();
									ba.actionUnit = unit;
									ba.targetUnit = targetUnit;
									ba.spellId = castSpell.getLastSpellId();
									ba.spellLevel = castSpell.getLevel();
									ba.type = 17;

									ba.actionType = 102;

									ba.tarList = new ArrayList<IBattleUnit>();
									ba.tarList.add(unit);
									backUnits.add(ba);

									unit.getStatistic().copyCount--;
									// Each enemy queues at most one copy per call, and each copy
									// uses up one copyCount. A unit with copyCount 0 queues
									// nothing.
									continue a;
								}
							}
						}
					}
				}
			}

		}
	}

	/** 未配置所需 buff，或目标身上有其中之一时，才可加额外 buff */
	private boolean canExtraBuff(SpellTemplate spellTemplate, IBattleUnit targetUnit) {
		// A non-null but empty list of needed buffs rejects every target.
		if (spellTemplate.getEffectNeedBuffs() == null) {
			return true;
		}
		UnitStateList stateList = targetUnit.getStateList();
		for (int type : spellTemplate.getEffectNeedBuffs()) {
			if (stateList.get(type) != null) {
				return true;
			}
		}
		return false;
	}

	/** 目标身上有最后类型为 7 的状态时返回 false */
	public boolean afterBeAttack(IBattleUnit targetUnit) {
		UnitStateList list = targetUnit.getStateList();
		// Every value is cast to IHoldState. An empty state list returns true.
		for (Object value : list.values()) {
			IHoldState state = (IHoldState) value;
			if (state.getLastType() == 7) {
				return false;
			}
		}
		return true;
	}
}
