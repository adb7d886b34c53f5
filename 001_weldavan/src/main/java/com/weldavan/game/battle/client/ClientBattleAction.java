/*
 * Turns one client fight action message into server battle objects: init reads the attacker
 * position from the message, resolves it to a side and a unit, then looks up the spell that unit
 * cast. The spell search tries the caster's own spell set and, for some trigger types or states,
 * units of its own and the enemy formation. Each search step returns an Object pair of
 * UnitSpellInfo and SpellTemplate, and the first hit wins. A second family of methods does the
 * same search keyed by a state id, comparing each candidate template's buffer id and extra buff
 * id. The remaining getters read fields straight from the wrapped message.
 */
package com.weldavan.game.battle.client;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.spell.EffectTrigerSkill;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;

import java.util.List;

public class ClientBattleAction {

	/**
	 * Set only by init; getUnitByPosition reads it, so that method fails with a
	 * NullPointerException if init has not run.
	 */
	private IRoundBattle battle;

	private C2SFightMsg.FightAction fightAction;

	private int fromPos;// 施法者点
	private IBattleUnit fromUnit;// 施法者
	private IBattleCubeFormation fromCube;// 施法者阵营

	private UnitSpellInfo spellInfo;// 通过法术匹配得到的法术信息
	private SpellTemplate spellTemplate; // 客户返回的技能信息

	/**
	 * Only stores the message; units and spell are resolved later by init.
	 */
	public ClientBattleAction(C2SFightMsg.FightAction fightAction) {
		this.fightAction = fightAction;
	}

	/**
	 * Must be called once before the getters for unit or spell are meaningful; positions outside
	 * every listed range leave fromCube and fromUnit null.
	 */
	public void init(IRoundBattle battle) {
		this.battle = battle;
		fromPos = fightAction.getAttackerpos();
		// 0-8 己方阵位, 9-17 敌方阵位, 18/19 宠物, -1/-2 神器, 50-61 / 70-81 合击单位
		if (fromPos >= 0 && fromPos < 18) {
			// Example: fromPos 12 selects side 1 and slot 12 - 9 = 3; fromPos 4 selects side 0 and
			// slot 4.
			if (fromPos >= 9) {
				fromCube = battle.getWarSides()[1];
				fromUnit = fromCube.array()[fromPos - 9];
			} else {
				fromCube = battle.getWarSides()[0];
				fromUnit = fromCube.array()[fromPos];
			}
		} else if (fromPos == 18) {
			fromCube = battle.getWarSides()[0];
			fromUnit = fromCube.getPet();
		} else if (fromPos == 19) {
			fromCube = battle.getWarSides()[1];
			fromUnit = fromCube.getPet();
		} else if (fromPos == -1) {
			fromCube = battle.getWarSides()[0];
			fromUnit = fromCube.getArtifactUnit();
		} else if (fromPos == -2) {
			fromCube = battle.getWarSides()[1];
			fromUnit = fromCube.getArtifactUnit();
		} else if (fromPos >= 50 && fromPos <= 61) {
			// Example: fromPos 55 becomes index 55 - 50 = 5 in side 0's joint unit array, or null
			// if that array is shorter.
			fromCube = battle.getWarSides()[0];
			fromUnit = getJointSpellUnit(fromCube, 50, fromPos);			
		} else if (fromPos >= 70 && fromPos <= 81) {
			fromCube = battle.getWarSides()[1];
			fromUnit = getJointSpellUnit(fromCube, 70, fromPos);			
		}

		// Without a caster no spell search is possible, so spellInfo and spellTemplate stay null
		// and isSpellNotfound reports true for any positive skill id.
		if (fromUnit == null) {
			return;
		}

		int spellId = getFromSpellId();
		if (spellId > 0) {
			Object[] objs = findSpell(fromUnit, getTriggerSpellType(), spellId);
			// objs[0] is the owning UnitSpellInfo, objs[1] is the template for the requested id,
			// which can differ from that info's own template.
			if (objs != null) {
				spellInfo = (UnitSpellInfo) objs[0];
				spellTemplate = (SpellTemplate) objs[1];
			}
		}
	}

	/**
	 * Uses the same position mapping as init, but returns the unit instead of storing it; unmapped
	 * positions give null.
	 */
	public IBattleUnit getUnitByPosition(int position) {
		if (position >= 0 && position < 18) {
			if (position >= 9) {
				return battle.getWarSides()[1].array()[position - 9];
			}
			return battle.getWarSides()[0].array()[position];
		} else if (position == 18) {
			return battle.getWarSides()[0].getPet();
		} else if (position == 19) {
			return battle.getWarSides()[1].getPet();
		} else if (position == -1) {
			return battle.getWarSides()[0].getArtifactUnit();
		} else if (position == -2) {
			return battle.getWarSides()[1].getArtifactUnit();
		} else if (position >= 50 && position <= 61) {
			return getJointSpellUnit(battle.getWarSides()[0], 50, position);			
		} else if (position >= 70 && position <= 81) {
			return getJointSpellUnit(battle.getWarSides()[1], 70, position);			
		}
		return null;
	}

	/**
	 * Search order: the unit itself (including its held states), then its own formation for
	 * trigger types 12 and 15, then the enemy formation when the unit's state list holds an entry
	 * under key 83.
	 */
	private Object[] findSpell(IBattleUnit unit, int spellTriggerType, int spellId) {
		if (spellId <= 0) {
			return null;
		}
		Object[] objs = findSpellByUnit(unit, spellId, true);
		if (objs != null) {
			return objs;
		}
		// 我方阵营的一些技能触发
		if (unit.getFormation() != null
				&& (spellTriggerType == 12 || spellTriggerType == 15)) {
			for (IBattleUnit battleUnit : unit.getFormation().array()) {
				if (battleUnit == null) {
					continue;
				}
				// Allied units are searched without the state fallback, so only their spell sets
				// can match.
				objs = findSpellByUnit(battleUnit, spellId, false);
				if (objs != null) {
					return objs;
				}
			}
		}
		// 敌方阵营的一些技能触发
		if (unit.getEnemyFormation() != null && unit.getStateList().get(83) != null) {
			for (IBattleUnit battleUnit : unit.getEnemyFormation().array()) {
				if (battleUnit == null) {
					continue;
				}
				objs = findSpellByUnit(battleUnit, spellId, false);
				if (objs != null) {
					return objs;
				}
			}
		}
		return null;
	}

	/**
	 * Checks the unit's spell set first; only when findState is true does it fall back to a held
	 * state whose trigger spell id matches.
	 */
	public Object[] findSpellByUnit(IBattleUnit unit, int spellId, boolean findState) {
		UnitSpellSet spellSet = unit.getSpellSet();
		Object[] objs = findSpellBySet(spellSet, spellId);
		if (objs != null) {
			return objs;
		}

		if (findState) {
			// 法术状态
			UnitStateList stateList = unit.getStateList();
			if (stateList == null) {
				return null;
			}
			IHoldState holdState = stateList.findByTriggerSpellId(spellId);
			if (holdState == null) {
				return null;
			}

			// The template is loaded at the level of the state's own template, not at a level from
			// the unit's spell set.
			SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(spellId, holdState.getSpellTemplate().getLevel());
			if (spellTemplate == null) {
				return null;
			}
			// A fresh UnitSpellInfo is built because the spell came from a state rather than from
			// an entry in the unit's spell set.
			UnitSpellInfo spellInfo = UnitSpellInfo.create(spellTemplate, null);
			return new Object[] { spellInfo, spellTemplate };
		}

		return null;
	}

	/**
	 * First match wins: active spell, then special spell, then passive spells in array order,
	 * skipping null slots.
	 */
	private Object[] findSpellBySet(UnitSpellSet spellSet, int spellId) {
		// 优先匹配主动技能
		Object[] objs = findSpellByTrigger(spellSet.getActiveSpell(), spellId);
		if (objs != null) {
			return objs;
		}
		objs = findSpellByTrigger(spellSet.getSpecialSpell(), spellId);
		if (objs != null) {
			return objs;
		}
		UnitSpellInfo[] passiveSpellArray = spellSet.getPassiveSpellArray();
		if (passiveSpellArray != null) {
			for (UnitSpellInfo passiveSpell : passiveSpellArray) {
				if (passiveSpell == null) {
					continue;
				}
				objs = findSpellByTrigger(passiveSpell, spellId);
				if (objs != null) {
					return objs;
				}
			}
		}

		return null;
	}

	/**
	 * Three cases: the template id equals spellId; spellId is this template's trigger skill or
	 * replace skill; otherwise the replacement template and then the base template are searched
	 * through effect triggers and buff params.
	 */
	private Object[] findSpellByTrigger(UnitSpellInfo spellInfo, int spellId) {
		if (spellInfo != null) {
			SpellTemplate spellTemplate = spellInfo.getTemplate();
 			if (spellTemplate.getId() == spellId) {
				return new Object[] { spellInfo, spellTemplate };
			} else if (spellTemplate.getTriggerSkill() == spellId || spellTemplate.getReplaceSkillId() == spellId) {
				// Loaded at the owning spell's level; if that lookup misses, the method returns
				// null without trying the effect-trigger or buff searches.
				spellTemplate = SpellTemplateManager.getDefault().find(spellId, spellInfo.getLevel());
				if (spellTemplate != null) {
					return new Object[] { spellInfo, spellTemplate };
				}
			} else {
				Object[] objs = null;
				// 由于替换，优先判断替换技能
				SpellTemplate replaceTemplate = spellInfo.getReplaceTemplate();
				if (replaceTemplate != null) {
					// Matches a skill triggered by the replacement template while still reporting
					// the original spell info as owner.
					if (replaceTemplate.getTriggerSkill() == spellId) {//为了匹配替换后的技能id，然后触发原来的技能
						spellTemplate = SpellTemplateManager.getDefault().find(spellId, spellInfo.getLevel());
						if (spellTemplate != null) {
							return new Object[] { spellInfo, spellTemplate };
						}
					}
					objs = findSpellByEffectTrigger(spellInfo, replaceTemplate, spellId);
					if (objs == null) {
						objs = findSpellByBuffParam(spellInfo, replaceTemplate, spellId);// 在 replaceTemplate 里找
					}
				}
				// The base template is searched only when the replacement template gave no match
				// or is absent.
				if (objs == null) {
					objs = findSpellByEffectTrigger(spellInfo, spellTemplate, spellId);
					if (objs == null) {
						objs = findSpellByBuffParam(spellInfo, spellTemplate, spellId);// 在 spellTemplate 里找
					}
				}
				return objs;
			}
		}
		return null;
	}

	/**
	 * Matches when any effect-trigger entry names spellId; the first entry whose template exists
	 * at the owner's level is returned.
	 */
	private Object[] findSpellByEffectTrigger(UnitSpellInfo spellInfo, SpellTemplate template, int spellId) {
		if (spellInfo == null || template == null) {
			return null;
		}
		List<EffectTrigerSkill> effectTriggerList = template.getEffectTrigerSkills();

		if (effectTriggerList == null || effectTriggerList.isEmpty()) {
			return null;
		}

		for (EffectTrigerSkill triggerSkill : effectTriggerList) {
			if (triggerSkill.skillId == spellId) {
				SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(spellId, spellInfo.getLevel());
				if (spellTemplate != null) {
					return new Object[] { spellInfo, spellTemplate };
				}
			}
		}
		return null;
	}

	/**
	 * Only buffs whose formula is 4 are followed; their params string names a spell id in its
	 * first underscore-separated field.
	 */
	private Object[] findSpellByBuffParam(UnitSpellInfo spellInfo, SpellTemplate template, int spellId) {
		try {
			if (template == null || template.getBufferId() == 0 || spellInfo == null) {
				return null;
			}
			BufferConfig bconfig = BufferConfigProvider.getDefault().get(template.getBufferId());
			if (bconfig == null) {
				return null;
			}
			if (bconfig.getBuffFormula() != 4) {// 非技能BUff
				return null;
			}
			if (bconfig.getParams() == null) {
				return null;
			}
			// Example: params "3001_5" yields 3001, which must equal spellId; a non-numeric first
			// field throws and is caught below.
			int tempSpellId = Integer.parseInt(bconfig.getParams().split("_")[0]);
			if (tempSpellId != spellId) {
				return null;
			}
			SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(spellId, spellInfo.getLevel());
			if (spellTemplate == null) {
				return null;
			}
			return new Object[] { spellInfo, spellTemplate };

		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Static so it can be used without an action instance; min is the first position of the side's
	 * joint range.
	 */
	public static IBattleUnit getJointSpellUnit(IBattleCubeFormation cube, int min, int fromPos) {
		IBattleUnit[] units = cube.getJointSpellUnit();
		if (units != null) {
			int index = fromPos - min;
			if (index >= 0 && index < units.length) {
				return units[index];
			}
		}
		return null;
	}
	
	
	// 按状态id匹配施法的技能
	public Object[] findStateSpellByUnit(IBattleUnit unit, int stateId,boolean findState) {
		UnitSpellSet spellSet = unit.getSpellSet();
		Object[] objs = findStateSpellBySet(spellSet, stateId);
		if (objs != null) {
			return objs;
		}
		
		if (findState) {
			// 法术状态 只从 unit 状态里去找
			UnitStateList stateList = unit.getStateList();
			if (stateList == null) {
				return null;
			}
			// Returns the first held state in the order values() yields whose template carries the
			// buff; states without a template are skipped.
			for (IHoldState holdState : stateList.values()) {
				if (holdState == null|| holdState.getSpellTemplate() == null) {
					continue;
				}
				SpellTemplate spellTemplate = holdState.getSpellTemplate();
				if (spellTemplate.getBufferId() == stateId || spellTemplate.getExtraBuffId() == stateId) {
					UnitSpellInfo spellInfo = UnitSpellInfo.create(spellTemplate, null);
					return new Object[] { spellInfo, spellTemplate };
				}
			}
		}
		return null;
	}

	/**
	 * Same priority as findSpellBySet: active, special, then passive spells.
	 */
	public Object[] findStateSpellBySet(UnitSpellSet spellSet, int stateId) {
		// 优先匹配主动技能
		Object[] objs = findStateSpellByTrigger(spellSet.getActiveSpell(),  stateId);
		if (objs != null) {
			return objs;
		}
		objs = findStateSpellByTrigger(spellSet.getSpecialSpell(), stateId);
		if (objs != null) {
			return objs;
		}
		UnitSpellInfo[] passiveSpellArray = spellSet.getPassiveSpellArray();
		if (passiveSpellArray != null) {
			for (UnitSpellInfo passiveSpell : passiveSpellArray) {
				if (passiveSpell == null) {
					continue;
				}
				objs = findStateSpellByTrigger(passiveSpell,  stateId);
				if (objs != null) {
					return objs;
				}
			}
		}
		return null;
	}

	/**
	 * Checks the spell's own template, then the template of its trigger skill, then the template
	 * of its replace skill, each at the spell's level.
	 */
	private Object[] findStateSpellByTrigger(UnitSpellInfo spellInfo, int stateId) {
		Object[] objs = null;
		if (spellInfo != null) {
			SpellTemplate spellTemplate = spellInfo.getTemplate();
 			if (spellTemplate.getBufferId() == stateId || spellTemplate.getExtraBuffId() == stateId) {
				return new Object[] { spellInfo, spellTemplate };
			}

			// 被动技能触发的主动技能
			if (spellTemplate.getTriggerSkill() > 0) {
				spellTemplate = SpellTemplateManager.getDefault().find(spellTemplate.getTriggerSkill(), spellInfo.getLevel());
				if (spellTemplate != null) {
					if (spellTemplate.getBufferId() == stateId || spellTemplate.getExtraBuffId() == stateId) {
						return new Object[] { spellInfo, spellTemplate };
					}
					objs = findStateSpellByEffectTrigger(spellInfo, spellTemplate, stateId);
					if (objs == null) {
						objs = findStateSpellByBuffParam(spellInfo, spellTemplate, stateId);
					}
				}
			}
			// The replace-skill path runs only when the trigger-skill path found nothing; it
			// always starts from the spell's original template.
			if (objs == null && spellInfo.getTemplate().getReplaceSkillId() > 0) {
				spellTemplate = SpellTemplateManager.getDefault().find(spellInfo.getTemplate().getReplaceSkillId(), spellInfo.getLevel());
				if (spellTemplate != null) {
					if (spellTemplate.getBufferId() == stateId || spellTemplate.getExtraBuffId() == stateId) {
						return new Object[] { spellInfo, spellTemplate };
					}
					objs = findStateSpellByEffectTrigger(spellInfo, spellTemplate, stateId);
					if (objs == null) {
						objs = findStateSpellByBuffParam(spellInfo, spellTemplate, stateId);
					}
				}
			}
			return objs;
		}
		return null;
	}

	/**
	 * Unlike findSpellByEffectTrigger, each listed skill is loaded and compared by its buffs, not
	 * by its id.
	 */
	private Object[] findStateSpellByEffectTrigger(UnitSpellInfo spellInfo, SpellTemplate template, int stateId) {
		if (spellInfo == null || template == null) {
			return null;
		}
		List<EffectTrigerSkill> effectTriggerList = template.getEffectTrigerSkills();
		if (effectTriggerList == null || effectTriggerList.isEmpty()) {
			return null;
		}
		for (EffectTrigerSkill triggerSkill : effectTriggerList) {
			SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(triggerSkill.skillId, spellInfo.getLevel());
			if (spellTemplate != null) {
				if (spellTemplate.getBufferId() == stateId || spellTemplate.getExtraBuffId() == stateId) {
					return new Object[] { spellInfo, spellTemplate };
				}
			}
		}
		return null;
	}
	
	private Object[] findStateSpellByBuffParam(UnitSpellInfo spellInfo, SpellTemplate template, int stateId) {
		try {
			if (template == null || template.getBufferId() == 0 || spellInfo == null) {
				return null;
			}
			BufferConfig bconfig = BufferConfigProvider.getDefault().get(template.getBufferId());
			if (bconfig == null) {
				return null;
			}
			if (bconfig.getBuffFormula() != 4) {// 非技能BUff
				return null;
			}
			if (bconfig.getParams() == null) {
				return null;
			}
			// No id comparison here: the named spell's template is loaded and matched on its buffs
			// instead.
			int tempSpellId = Integer.parseInt(bconfig.getParams().split("_")[0]);
			SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(tempSpellId, spellInfo.getLevel());
			if (spellTemplate == null) {
				return null;
			}
			if (spellTemplate.getBufferId() == stateId || spellTemplate.getExtraBuffId() == stateId) {
				return new Object[] { spellInfo, spellTemplate };
			}
		} catch (Throwable e) {
		}
		return null;
	}

	// GETS-----------------------------
	public int getFromPos() {
		return fromPos;
	}

	public IBattleUnit getFromUnit() {
		return fromUnit;
	}

	public UnitSpellInfo getSpellInfo() {
		return spellInfo;
	}

	public SpellTemplate getSpellTemplate() {
		return spellTemplate;
	}

	/**
	 * These getters read the message directly and do not need init.
	 */
	public int getFromSpellId() {
		return this.fightAction.getSkillid();
	}

	public int getTriggerSpellType() {
		return this.fightAction.getTriggerType();
	}

	public boolean isActiveAction() {
		return this.fightAction.getBManualAction();
	}

	public boolean isBackAction() {
		return this.fightAction.getBBackAttack();
	}

	public List<C2SFightMsg.StateInfo> getStateListList() {
		return this.fightAction.getStateListList();
	}

	public List<C2SFightMsg.TargetInfo> getTargetList() {
		return this.fightAction.getTargetlistList();
	}

	/**
	 * True only when the client named a positive skill id but init resolved no template for it.
	 */
	public boolean isSpellNotfound() {
		if (getFromSpellId() > 0 && spellTemplate == null) {
			return true;
		}
		return false;
	}
}
