package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.RepeatHoldStateForType;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.CubeUtil;
import com.weldavan.game.battle.util.ServerBattleUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerBattle {

	private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);
	
	private static ActionSkillSeqComparator skillComparator = new ActionSkillSeqComparator();
	private static ActionSkillXuliComparator xuliComparator = new ActionSkillXuliComparator();
	
	protected IBattleCubeFormation initFromCube;
	protected IBattleCubeFormation initEnemyCube;
	
	private LinkedList<ResSkillUnit> skillQueue = new LinkedList<>();
	private int effectTrigerFlag = 4;
	private List<S2CFightMsg.ActionTargetInfo> list = new ArrayList<>();
	
	int round = 0;
	SpellTemplate spellTemplate = null;
	IBattleUnit targetUnit = null;
	int effectType = 0;
	
	S2CFightMsg.BattleRoundsMsg.Builder builder;
	S2CFightMsg.BattleRound.Builder battleRound;
	S2CFightMsg.BattleAction.Builder action;
	S2CFightMsg.ActionTargetInfo.Builder targetInfo;
	LinkedList<BlackAction> backUnits = new LinkedList<>();
	
	private List<ResSkillUnit> xuliQueue = new ArrayList<>(); 
	
	private LinkedList<ResSkillUnit> igoreQueue = new LinkedList<>();
	
	
	int effectValue = 0;
	
	// 是否可以触发被动
	boolean canBusi = true;
	
	class RemoveBuffTar {
		IBattleUnit unit;
		List<IHoldState> removeStateList;
		
	}
	
	List<RemoveBuffTar> removeBuffs = new ArrayList<>();
	
	class ResSkillUnit {
		IBattleUnit unit;
		boolean flag;
		int xuli;
		public ResSkillUnit(IBattleUnit unit, boolean flag) {
			this.unit = unit;
			this.flag = flag;
		}
		
		/**
		 * Zero counts as finished, so a charge reduced to 0 fires at the next poll.
		 */
		public boolean isOver() {
			if (xuli <= 0) {
				return true;
			}
			return false;
		}
		
		/**
		 * Both 0 and positive values count as charging. Only the -1 set for non-charged skills
		 * returns false.
		 */
		public boolean isXuli() {
			if (xuli >= 0) {
				return true;
			}
			return false;
		}
		
		public boolean isActive() {
			return flag;
		}
		
	}
	
	/**
	 * Routes a queued skill to one of three queues. The ignore queue wins when the target has a
	 * passive count, charged skills (xuli > 0) come next, and everything else goes to skillQueue.
	 * Each queue drops new entries silently once its size exceeds 100, so a queue can hold at most
	 * 101 entries.
	 */
	private void addSkillQueue(ResSkillUnit rs, SpellTemplate spellTemplate, IBattleUnit target) {
		if (SpellUtil.hasPassiveCount(target)) {
			if (igoreQueue.size() > 100) {
				return;
			}
			igoreQueue.add(rs);
			
		} else if (spellTemplate.getXuli() > 0) {
			if (xuliQueue.size() > 100) {
				return;
			}
			
			// 减少蓄力回合
			IHoldState state = rs.unit.getStateList().get(526);
			if (state != null) {
				rs.xuli = spellTemplate.getXuli() - state.getTemplate().getIntValue(state.getSpellEffectMap(), state.getTemplate().getId());
				if (rs.xuli <= 0) {
					rs.xuli = 0;
				}
			} else {
				rs.xuli = spellTemplate.getXuli();
			}
			xuliQueue.add(rs);
			// The queue is re-sorted after every add so that pollSkill's first-match scan follows
			// xuliComparator order.
			Collections.sort(xuliQueue, xuliComparator);
			
			// This announces the start of charging as its own action, so battleRound must be
			// non-null here.
			buildXuli(rs.unit, spellTemplate, 13, true);
		} else {
			if (skillQueue.size() > 100) {
				return;
			}
			// -1 marks an immediate skill: isOver() is true and isXuli() is false.
			rs.xuli = -1;
			skillQueue.add(rs);
			Collections.sort(skillQueue, skillComparator);
		}
		
	}
	
	/**
	 * Poll order is the first ready charged skill in sorted order, then the ignore queue, then
	 * skillQueue. Returns null when nothing is ready. The removal inside the loop is followed at
	 * once by a return, so the loop never advances after it.
	 */
	private ResSkillUnit pollSkill() {
		if (!xuliQueue.isEmpty()) {
			for (ResSkillUnit rs : xuliQueue) {
				if (rs.isOver()) {
					xuliQueue.remove(rs);
					return rs;
				}
			}
		}
		
		ResSkillUnit rs = igoreQueue.poll();
		if (rs != null) {
			return rs;
		}
		return skillQueue.poll();
	}
	
	/**
	 * Only entries still counting down are decremented. Entries at 0 stay until pollSkill takes
	 * them.
	 */
	private void delXuli() {
		if (!xuliQueue.isEmpty()) {
			for (ResSkillUnit rs : xuliQueue) {
				if (!rs.isOver()) {
					rs.xuli --;
				}
			}
		} else {
			return;
		}
	}
	
	/**
	 * With create, the charge is sent as a separate action on battleRound. Otherwise the target is
	 * appended to the current action, which must be non-null.
	 */
	private void buildXuli(IBattleUnit unit, SpellTemplate spellTemplate, int effectType, boolean create) {
		if (create) {
			S2CFightMsg.BattleAction.Builder builder = ServerBattleUtil.newBattleAction(getPosition(unit), 12);
			builder.addTarget(ServerBattleUtil.buildActionTargetMsg(effectType, 0, getPosition(unit), null));
			builder.addSkill(ServerBattleUtil.buildSkillMsg(spellTemplate.getId(), spellTemplate.getLevel()));
			battleRound.addAction(builder);
		} else {
			action.addTarget(ServerBattleUtil.buildActionTargetMsg(effectType, 0, getPosition(unit), null));
		}
		
	}
	
	/**
	 * Returns true only when the target is alive, is not the actor, holds state 503, and has more
	 * than one living unit on its side. The last survivor can always be selected.
	 */
	private boolean isNoSelectTarget(IBattleUnit actionUnit, IBattleUnit targetUnit) {
		if (targetUnit == null) {
			return false;
		}
		if (targetUnit.isDie()) {
			return false;
		}
		if (actionUnit == targetUnit) {
			return false;
		}
		
		IHoldState state = targetUnit.getStateList().get(503);
		if (state == null) {
			return false;
		}
		// Side is decided by membership in initFromCube. Any unit not in it is treated as the
		// enemy side.
		IBattleCubeFormation cube = initFromCube.contains(targetUnit) ? initFromCube : initEnemyCube;
		List<IBattleUnit> unitList = cube.findAllAlive();
		if (unitList.size() > 1) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 打断技能
	 * @param actionUnit
	 * @return
	 */
	private boolean interruptSkill(IBattleUnit actionUnit) {
		
		// Joint spells are never interrupted.
		if (actionUnit.isJointSpell()) {
			return false;
		}
		
		IHoldState state = null;
		IBattleCubeFormation cube = initFromCube.contains(actionUnit) ? initEnemyCube : initFromCube;
		List<IBattleUnit> units = cube.findAllAlive();
		// The scan stops at the first living opponent holding state 71, or 503 when it has no 71.
		// Units forbidden to cast are skipped.
		for (IBattleUnit unit : units) {
			
			// 不能打段
			if (unit.getStateList().isForbidCastSkill()) {
				continue;
			}
			
			state = unit.getStateList().get(71);
			
			if (state == null) {
				state = unit.getStateList().get(503);
			}
			
			if (state != null) {
				int spellId = state.getTemplate().getIntValue(null, 0);
				// A counterattack needs more than one living opponent and a positive spell id.
				// Otherwise the state is only passed to updateState, and the skill still counts as
				// interrupted.
				if (units.size() > 1 && spellId > 0) {
					short spellLevel = state.getSpellTemplate().getLevel();	
					int buffType = state.getType();
					addCounterattack(unit, actionUnit, spellId, spellLevel, 7, buffType, 0);
				} else {
					updateState(unit, state, false);
				}
				
				return true;
			}
			
		}
		
		return false;
	}
	
	/**
	 * Only the first passive with hidden skill 5 that lists the coming round (round + 1) fires.
	 */
	private boolean interruptNormal(IBattleUnit unit) {
		if (unit.isDie()) {
			return false;
		}
		
		// 不能施法
		if (unit.getStateList().isForbidCastSkill()) {
			return false;
		}
		
		// 被动
		if (unit.getSpellSet().getPassiveEnableNumber() > 0) {
			for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
				if (info == null) {
					continue;
				}
				// 验证 触发回合
				if (info.getLastTemplate().getHiddenSkill() == 5 
						&& info.getLastTemplate().getTriggerRoundArray() != null) {
					for (int r : info.getLastTemplate().getTriggerRoundArray()) {
						if (r == round + 1) {
							IBattleUnit targetUnit;
							List<IBattleUnit> list = CubeUtil.findTargets(unit, info.getLastTemplate().getTargetType(), info.getLastTemplate().getTargetNum(info.getSpellEffectMap()), info.getLastTemplate().getOutlineType());
							// With no targets found, the unit targets itself. That makes the
							// target side its own, so the type is 6 rather than 2.
							targetUnit = list == null || list.isEmpty() ? unit : list.get(0);
							int blackType = (targetUnit.getFormation().contains(unit)) ? 6 : 2; 
							addCounterattack(unit, targetUnit, info.getLastSpellId(), info.getLevel(), blackType, 0, 0);
							return true;
						}
					}
				}
			}
		}
		return false;
		
	}
	
	/**
	 * Falls back to the buffer named by the state's spell template. Returns 0 when neither config
	 * exists, and callers treat only values above 0 as a skill id.
	 */
	private int splitStateSkill(IHoldState state) {
		BufferConfig bufferConfig = state.getTemplate();
		if (bufferConfig == null) {
			bufferConfig = BufferConfigProvider.getDefault().get(state.getSpellTemplate().getBufferId());
		}
		
		if (bufferConfig != null) {
			return bufferConfig.getIntValue(null, 0);
		}
		return 0;
	}
	
	private void clearStateTarget(IBattleUnit unit, BufferConfig config) {
		// Lock targets are cleared on both sides, and only for type 503.
		if (config.getType() == 503) {
			IBattleUnit[] units = initFromCube.array();
			for (IBattleUnit other : units) {
				if (other == null) {
					continue;
				}
				if (other.getStateList().getLockTarget() == unit) {
					other.getStateList().setLockTarget(null);
				}
			}
			
			units = initEnemyCube.array();
			for (IBattleUnit other : units) {
				if (other == null) {
					continue;
				}
				if (other.getStateList().getLockTarget() == unit) {
					other.getStateList().setLockTarget(null);
				}
			}
		}
	}
	
	/**
	 * Removes at most one entry, either the first null or the first no-select target, then stops.
	 */
	private void clearNoSelect(IBattleUnit actionUnit, List<IBattleUnit> units) {
		for (Iterator<IBattleUnit> it = units.iterator(); it.hasNext();) {
			IBattleUnit unit = it.next();
			if (unit == null) {
				it.remove();
				break;
			}
			
			if (isNoSelectTarget(actionUnit, unit)) {
				it.remove();
				break;
			}
		}
	}
	
	public boolean isHuanShi(IBattleUnit actionUnit, IBattleUnit targetUnit, UnitSpellInfo castSpell , int flag){
		if(actionUnit == targetUnit){
			return false;
		}
		boolean boo = false;
		IHoldState state = targetUnit.getStateList().get(83);
		if(state != null){
			// When flag is positive, this is skipped if any living ally of the actor also holds
			// state 83.
			if(flag > 0){
				List<IBattleUnit> unitList = actionUnit.getFormation().findAllAlive();
				for (IBattleUnit unit : unitList) {
					if(unit.getStateList().get(83) != null){
						return boo;
					}
				}
			}
			BlackAction ba = new BlackAction();
			ba.actionUnit = targetUnit;
			ba.targetUnit = actionUnit;
			ba.value = -1;
			ba.type = 10;
			if(castSpell != null){
				ba.spellId = castSpell.getLastTemplate().getId();
				ba.spellLevel = castSpell.getLastTemplate().getLevel();
			}
			backUnits.add(ba);
			
			// targetInfo and action must be non-null here. The recorded effect is 3 with value 0,
			// and a type 10 back action with value -1 is queued from the target to the actor.
			targetInfo.setEffectType(3);
			
			effectType = 3;
			effectValue = 0;
			effectTrigerFlag = 4;
			
			// Each trigger consumes one use. At zero remaining, the state is removed and reported
			// as lost.
			state.weakup();
			
			if (state.getRemaining() == 0) {
				targetUnit.getStateList().remove(state.getType());
				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(targetUnit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(0);
				action.addLostState(lostState);
			}
			boo = true;
		}
		return boo;
	}
	
	
	/**
	 * Returns 0 when death is prevented, otherwise hurt unchanged. hurt is negative damage, since
	 * death is currentHp + hurt <= 0. Any exception is logged and hurt is returned, so the damage
	 * still applies.
	 */
	private int avoidDeath(IBattleUnit targetUnit, int hurt, boolean zhansha) {
		try {
			if(targetUnit.attributes().currentHp + hurt <= 0 && !isJiuhu(targetUnit.getProfessionType())){
				// 天命 免死
				if (targetUnit.getStateList().isValidPassive() && canBusi && targetInfo != null) {
					for (UnitSpellInfo info : targetUnit.getSpellSet().getPassiveSpellArray()) {
						if (info == null) {
							continue;
						}
						if(info.getLastTemplate().getType() ==7 && info.getLastTemplate().getEffect() == 25){
							// The threshold depends on reliveCount. At 0 it is 0, so any positive
							// rate saves. At 1 it is a random roll from 0 to 9999. Above 1 it is
							// 10000. For example, at rate 5000 the first save always works, the
							// second has an even chance, and later ones fail.
							int random = targetUnit.getStatistic().reliveCount == 0 ? 0 : 
								(targetUnit.getStatistic().reliveCount > 1) ? 10000 : (int) (Math.random() * 10000);
								
							if (info.getLastTemplate().getEffectRate(info.getSpellEffectMap()) > random) {
								S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
								triggerEffect.setType(info.getLastTemplate().getEffect());
								triggerEffect.setValue(0);
								targetInfo.addPassiveEffect(triggerEffect);
								
								BufferConfig config = BufferConfigProvider.getDefault().get((int) info.getLastTemplate().getConfigure().getEffectValueByIndex(0));
								if (config != null) {
									IHoldState holdState = gainState(targetUnit, info, config, targetUnit, true);
									if (holdState != null) {
										S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
										state.setStateTrigger(false);
										state.setTriggerId(info.getSpellId());
										state.setStateId(config.getId());
										state.setStateLevel(info.getLevel());
										state.setResult(0);
										state.setFromPos(getPosition(targetUnit));
										targetInfo.addNewState(state);
									}
								}
								
								targetUnit.getStatistic().reliveCount++;
								return 0;
							}
						}
					}
				}
				
				// Execution (zhansha) still allows the unit's own save, but not saves from allies.
				if (zhansha) {
					return hurt;
				}
				// 队友免死
				List<IBattleUnit> unitList = targetUnit.getFormation().findAllAlive();
				for (IBattleUnit unit : unitList) {
					
					// 不能攻击
					if (unit.getStateList().isForbidAttack()) {
						continue;
					}
					
					// 被动
					if (unit.getStateList().isValidPassive()) {
						for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
							if (info == null) {
								continue;
							}
							// The limit uses the saving ally's reliveCount, not the target's.
							if (info.getLastTemplate().getType() == 7 
									&& info.getLastTemplate().getEffect() == 37
									&& unit.getStatistic().reliveCount < info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
								unit.getStatistic().reliveCount++;
								
								clearBuff(unit, targetUnit, false);
								
								S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
								b.setType(info.getLastTemplate().getEffect());
								b.setValue(getPosition(unit));
								targetInfo.addPassiveEffect(b);
								
								SpellTemplate spellTemplate = info.getLastTemplate();
								// The buff is applied when a roll out of 10000 falls below the
								// buffer rate.
								if (spellTemplate.getBufferId() > 0 && RandomUtil.random(10000) < spellTemplate.getBufferRate(info, unit.getStateList())) {
									S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
									state.setFromPos(getPosition(targetUnit));
									state.setStateTrigger(false);
									state.setTriggerId(info.getSpellId());
									state.setStateId(spellTemplate.getBufferId());
									state.setStateLevel(info.getLevel());
									state.setResult(0);
									
									BufferConfig bufferConfig = BufferConfigProvider.getDefault().get(spellTemplate.getBufferId());
									targetUnit.getStateList().add(info, bufferConfig, unit);
									
									targetInfo.addNewState(state);
								}
								return 0;
							}
						}
					}
					
					UnitSpellInfo info = unit.getSpellSet().getSpecialSpell();
					if (info != null && info.getLastTemplate().getTriggerHurtType() == 7 
							&& info.getLastTemplate().getEffect() == 31
							&& info.getLastTemplate().getSpecialNum(info.getSpellEffectMap()) > unit.getStatistic().reliveCount) {
						// The count is spent even if the trigger skill lookup fails.
						unit.getStatistic().reliveCount++;
						SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(info.getLastTemplate().getTriggerSkill(), info.getLevel());
						UnitSpellInfo spellInfo = UnitSpellInfo.create(spellTemplate, null);
						// 立即复活
						if (spellTemplate != null && spellTemplate.getEffect() == 37) {
							
							clearBuff(unit, targetUnit, true);
							
							S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
							triggerEffect.setType(spellTemplate.getEffect());
							triggerEffect.setValue(getPosition(unit));
							targetInfo.addPassiveEffect(triggerEffect);
							
							BufferConfig config = BufferConfigProvider.getDefault().get(spellTemplate.getBufferId());
							if (config == null) {
								return 0;
							}
							IHoldState holdState = gainState(targetUnit, spellInfo, config, unit, true);
							if (holdState != null) {
								S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
								state.setStateTrigger(false);
								state.setTriggerId(spellTemplate.getId());
								state.setStateId(config.getId());
								state.setStateLevel(spellTemplate.getLevel());
								state.setResult(0);
								state.setFromPos(getPosition(unit));
								targetInfo.addNewState(state);
								return 0;
							}
							return 0;
						} else {
							
							// Without an immediate revive, a type 6 back action is queued and the
							// target still takes the damage.
							BlackAction ba = new BlackAction();
							ba.actionUnit = unit;
							ba.targetUnit = targetUnit;
							ba.spellId = info.getTemplate().getTriggerSkill();
							ba.spellLevel = info.getLevel();
							ba.type = 6;
							ba.tarList = new ArrayList<>();
							ba.tarList.add(targetUnit);
							backUnits.add(ba);
							S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
							triggerEffect.setType(100);
							triggerEffect.setValue(getPosition(unit));
							targetInfo.addPassiveEffect(triggerEffect);
							
							return hurt;
						}
					}
				}
			}else{
				return hurt;
			}
		} catch (Exception e) {
			logger.error("avoid death exception : ", e);
		}
		return hurt;
		
	}
	
	private void execFragrantTrace(IBattleUnit actionUnit, IBattleUnit targetUnit) {
		List<IBattleUnit> list = null;
		IBattleCubeFormation cube = initFromCube.contains(actionUnit) ? initFromCube : initEnemyCube;
		
		// 只对敌方目标生效
		if (actionUnit != targetUnit && !cube.contains(targetUnit)) {
			cube = (cube == initFromCube) ? initEnemyCube : initFromCube;
			list  = cube.findAllAlive();
			
			UnitStateList stateList = null;
			IHoldState state = null;
			for (IBattleUnit unit : list) {
				stateList = unit.getStateList();
				state = stateList.get(504);
				if(state != null) {
					
					updateState(unit, state, false);
					
					int skillId = splitStateSkill(state);
					if (skillId > 0) {
						short spellLevel = state.getSpellTemplate().getLevel();
						
						int value = 0;
						addCounterattack(unit, unit, skillId, spellLevel, 12, 0, value);
					}
					
				}
			}
		}
	}
	
	public void clearBuff(IBattleUnit actionUnit, IBattleUnit targetUnit, boolean notive) {
		// An actor from the other side removes buffs, and one from the same side removes debuffs.
		// Fixed states are never removed.
		boolean clearBuff = !targetUnit.getFormation().contains(actionUnit);
		// 驱散方式
		List<IHoldState> removeStateList = new ArrayList<>();
		UnitStateList stateList = targetUnit.getStateList();
		// 优先清理高等级的buff
		int lastLevel = 0;
		for (IHoldState state : stateList.allTiming()) {
			if (clearBuff == state.isBuff() && !state.isFixed()) {
				int level = BufferConfigProvider.getDefault().getBufferLevel(state.getType());
				// Only the highest buffer level is kept, and equal levels accumulate. For example,
				// levels 2, 3, 3 remove both level-3 states.
				if (level > lastLevel) {
					removeStateList.clear();
					lastLevel = level;
				} else if (level < lastLevel) {
					continue;
				}
				
				removeStateList.add(state);
			}
		}
		
		if (clearBuff) {
			// 敌当场清理
			for (IHoldState state : removeStateList) {
				stateList.remove(state.getType());
				
				resumeAttack(targetUnit);
			}
		} else {
			// Removal from an ally is deferred through removeBuffs instead of happening now.
			RemoveBuffTar buffTar = new RemoveBuffTar();
			buffTar.unit = targetUnit;
			buffTar.removeStateList = removeStateList;
			removeBuffs.add(buffTar);
		}
		
		if (notive) {
			for (IHoldState state : removeStateList) {
				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(targetUnit));
				// A stacked state reports the id of its first stacked entry.
				if(state.isRepeat()){//重叠累加的buff驱散要重置stateId
					RepeatHoldStateForType rs = (RepeatHoldStateForType)state;
					lostState.setStateId(((IHoldState) rs.getStateList().get(0)).getTemplate().getId());
				}else{
					lostState.setStateId(state.getTemplate().getId());
				}
				lostState.setRepeatNum(0);
				targetInfo.addLostState(lostState);
				
			}
		}
	
	}
	
}
