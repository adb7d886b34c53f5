package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.battle.SpellConfig;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerBattle {
	private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);

	protected IBattleCubeFormation initFromCube;// 己方编队
	protected IBattleCubeFormation initEnemyCube;// 敌方编队
	private List<IBattleUnit> forbidAttack = new ArrayList<>(10);// 禁止普攻的人员
	protected List<IBattleUnit> normalStandby = new ArrayList<>(10);// 普攻没有开始的人
	protected List<IBattleUnit> normalFired = new ArrayList<>(10);// 普攻发动过的人
	int fromPosition = -1;

	int spellLevelId = 0;
	UnitSpellInfo castSpell = null;
	SpellTemplate spellTemplate = null;
	IBattleUnit actionUnit = null;
	IBattleUnit targetUnit = null;
	IBattleCubeFormation fromCube;
	// 目标所在的战斗阵法
	IBattleCubeFormation targetCube;

	int effectType = 0;
	S2CFightMsg.BattleAction.Builder action;
	List<S2CFightMsg.BattleAction.Builder> tmpActions = new ArrayList<>();
	S2CFightMsg.NewStateInfo.Builder stateBuilder;
	S2CFightMsg.ActionTargetInfo.Builder targetInfo;

	LinkedList<BlackAction> backUnits = new LinkedList<>();

	boolean trigger6 = false;

	int effectValue = 0;

	/**
	 * 施加技能buff或额外buff
	 */
	private void execAddBuff(IBattleUnit targetUnit, int flag) {
		BufferConfig config;
		if (effectType == 7) {
			// Effect 108 may supply a replacement config. Otherwise the spell's own buffer is
			// used. If neither is found, the call logs and adds nothing.
			config = this.triggerEffect108(this.actionUnit, this.castSpell.getTemplate());
			if (config == null) {
				config = BufferConfigProvider.getDefault().get(this.castSpell.getLastTemplate().getBufferId());
			}
			if (config == null) {
				logger.info("not found spell buff : {}, {}", this.castSpell.getSpellId(), this.castSpell.getLastTemplate().getBufferId());
				return;
			}
			
			S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
			state.setFromPos(this.fromPosition);
			state.setStateTrigger(false);
			state.setTriggerId(this.castSpell.getSpellId());
			state.setStateId(this.castSpell.getLastTemplate().getBufferId());
			state.setStateLevel(this.castSpell.getLevel());
			state.setResult(0);
			this.clearSeparation(config, targetUnit);
			// A gain buff aimed at a unit outside the caster's formation goes to the caster and is
			// shown on the action. A debuff is turned back the same way when noRebound is neither
			// 1 nor 3 and hasQKNY holds. Otherwise the target receives it.
			if (config.isGain() && this.fromCube.indexOf(targetUnit) == -1) {
				if (this.gainState(this.actionUnit, this.castSpell, config, targetUnit, true) != null) {
					this.action.addNewState(state);
				}
			} else if (config.getNoRebound() != 1 && config.getNoRebound() != 3
					&& hasQKNY(targetUnit, config) && this.fromCube.indexOf(targetUnit) == -1) {
				if (this.gainState(this.actionUnit, this.castSpell, config, targetUnit, true) != null) {
					this.action.addNewState(state);
				}
			} else {
				if (this.gainState(targetUnit, this.castSpell, config, this.actionUnit, true) != null) {
					this.targetInfo.addNewState(state);
				}
			}
			return;
		}
		// buf add by id
		if (flag == 1) {
			S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
			state.setFromPos(this.fromPosition);
			state.setStateTrigger(false);
			state.setTriggerId(this.castSpell.getSpellId());
			state.setStateId(this.castSpell.getLastTemplate().getBufferId());
			state.setStateLevel(this.castSpell.getLevel());
			state.setResult(0);
			if (gainState(targetUnit, this.castSpell, BufferConfigProvider.getDefault().get(this.castSpell.getLastTemplate().getBufferId()), this.actionUnit, true) != null) {
				this.targetInfo.addNewState(state);
			}
			return;
		}

		
		// When trigger list 6 is set and trigger6 is off, the extra buff is rolled only if the
		// target holds at least one listed state. Otherwise it is always rolled.
		if(castSpell.getLastTemplate().getEffectTrigger6() != null && !trigger6){
			// 目标身上有指定状态时才附加额外buff
			boolean flag6 = false;
			for (int type : this.castSpell.getLastTemplate().getEffectTrigger6()) {
				IHoldState state = targetUnit.getStateList().get(type);
				if (state != null) {
					flag6 = true;
					break;
				}
			}
			
			if(flag6){
				int rate = 0;
				if (this.castSpell.getLastTemplate().getConfigure().getExtraBuffFormula() == 0) {
					rate = this.castSpell
							.getLastTemplate().getExtraBuffRate(this.castSpell, targetUnit.getStateList());
				} else {
					int tmp = targetUnit.getLevel() - this.castSpell.getLastTemplate().getLevel();
					tmp = Math.min(7, tmp);
					tmp = Math.max(-20, tmp);
					// The level gap is clamped to the range -20 to 7 before scaling, so the factor
					// 1 - gap*0.1 runs from 3.0 down to 0.3 and never reaches zero. For example, a
					// target 5 levels above the template gives a factor of 0.5, and a base rate of
					// 4000 becomes 2000.
					rate = (int)((1 - tmp * 0.1) * this.castSpell.getLastTemplate()
						.getExtraBuffRate(this.castSpell, targetUnit.getStateList()));
				}
	
				// The rate is out of 10000. A rate of 2500 lands 25% of the time, a rate of 10000
				// or more always lands, and a rate of 0 or less never does.
				if (ThreadLocalRandom.current().nextInt(10000) < rate) {
					S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
					state.setFromPos(this.fromPosition);
					state.setStateTrigger(false);
					state.setTriggerId(this.castSpell.getSpellId());
					state.setStateId(this.castSpell.getLastTemplate().getExtraBuffId());
					state.setStateLevel(this.castSpell.getLevel());
					state.setResult(0);
					if (this.gainState(targetUnit, this.castSpell,
							BufferConfigProvider.getDefault().get(this.castSpell.getLastTemplate().getExtraBuffId()),
							this.actionUnit, true) != null) {
						this.targetInfo.addNewState(state);
					}
				}
			}
		}else{
			int rate = 0;
			if (this.castSpell.getLastTemplate().getConfigure().getExtraBuffFormula() == 0) {
				rate = this.castSpell
						.getLastTemplate().getExtraBuffRate(this.castSpell, targetUnit.getStateList());
			} else {
				int tmp = targetUnit.getLevel() - this.castSpell.getLastTemplate().getLevel();
				tmp = Math.min(7, tmp);
				tmp = Math.max(-20, tmp);
				rate = (int)((1 - tmp * 0.1) * this.castSpell.getLastTemplate()
					.getExtraBuffRate(this.castSpell, targetUnit.getStateList()));
			}

			if (ThreadLocalRandom.current().nextInt(10000) < rate) {
				S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
				state.setFromPos(this.fromPosition);
				state.setStateTrigger(false);
				state.setTriggerId(this.castSpell.getSpellId());
				state.setStateId(this.castSpell.getLastTemplate().getExtraBuffId());
				state.setStateLevel(this.castSpell.getLevel());
				state.setResult(0);
				if (this.gainState(targetUnit, this.castSpell,
						BufferConfigProvider.getDefault().get(this.castSpell.getLastTemplate().getExtraBuffId()),
						this.actionUnit, true) != null) {
					this.targetInfo.addNewState(state);
				}
			}
		}
		
	}

	public void clearSeparation(BufferConfig config, IBattleUnit targetUnit) {
	}
	
	/**
	 * 目标身上的BUFF_27把伤害反弹给攻击者
	 * @param actionUnit
	 * @param targetUnit
	 */
	private void execDzxy(IBattleUnit actionUnit, IBattleUnit targetUnit){		
		IHoldState state = targetUnit.getStateList().get(27);
		if (state != null && state.getTemplate() != null) {
			if(this.castSpell == null){
				this.effectValue = this.calculateNormalAttackEffect();
			}else{
				this.effectValue =  calculateSpellEffect();
			}
			
			double[] ratioVal = state.getTemplate().getDoubleValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
			double[] offsetVal;
			if("".equals(state.getTemplate().getParams())){
				offsetVal = new double[]{0, 0};
			}else{
				// Params must hold two numbers joined by "_". With fewer parts, the index or the
				// parse throws.
				String[] valueString = state.getTemplate().getParams().split("_");
				offsetVal = new double[]{Double.parseDouble(valueString[0]), Double.parseDouble(valueString[1])};
			}
			
			if(this.castSpell != null){
				if(this.castSpell.getLastTemplate().getEffect() == 59){
					// The effect value is out of 10000, so 1500 adds 15%. The compound assignment
					// truncates the float sum back to an int.
					this.effectValue += this.effectValue * this.castSpell.getLastTemplate().getEffectValue(this.castSpell.getSpellEffectMap()) / 10000f;
				}
			}
			
			// Reflected damage is effectValue*(r0+r1*lv)/100 minus attribute 3 times (o0+o1*lv).
			// For example, 1000, r0=20, r1=2 and lv=5 give 300; attribute 3 of 50 with offsets 0.5
			// and 0.1 subtracts 50, leaving 250. Nothing here clamps the result at zero.
			int hurt = (int)((this.effectValue * (ratioVal[0] + ratioVal[1] * state.getSpellTemplate().getLevel()) / 100.0D 
					- (targetUnit.attributes().getFloat(3)) * (offsetVal[0] + offsetVal[1] * state.getSpellTemplate().getLevel())));
			this.effectValue = hurt;
			
			BlackAction ba = new BlackAction();
			ba.actionUnit = targetUnit;
			ba.targetUnit = actionUnit;
			ba.value = this.effectValue;
			ba.type = 3;
			// Reflected damage is queued as a type 3 back action with the target and attacker
			// swapped. The value is resolved later, not applied here.
			this.backUnits.add(ba);
			//反伤不持续
			this.effectValue = 0;
			this.targetInfo.setEffectValue(0);
			UnitStateList stateList = targetUnit.getStateList();
			// Each reflection uses up one charge of the state. At zero remaining, the state is
			// removed and a lost-state entry is sent.
			state.weakup();
			if (state.getRemaining() == 0) {
				stateList.remove(state.getType());
				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(targetUnit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(0);
				this.action.addLostState(lostState);
			}
		}else{
			logger.error("BUFF_27 is NULL!");
		}
	}
	
	/**
	 * 检查隐藏技能触发
	 * @param actionUnit
	 * @param targetUnit
	 * @return
	 */
	private boolean checkHiddenSkill(IBattleUnit actionUnit, IBattleUnit targetUnit, int flag, UnitSpellInfo[] infos){		
		boolean ret = false;
		// No hidden skill fires when passives are invalid, under confusion, or for flags 1, 2, 3
		// and 8.
		if (!actionUnit.getStateList().isValidPassive()) {
			return ret;
		}
		
		// 混乱状态不触发被动技能
		if (actionUnit.getStateList().isConfusion() || flag == 1 || flag == 2 || flag == 8
				|| flag == 3) {
			return ret;
		}
		for (UnitSpellInfo info : infos) {
			if(info == null){
				continue;
			}
			if( info.getLastTemplate().getHiddenSkill() == 2){
				continue;
			}
			
			RoleConfig roleConfig = RoleConfigProvider.getDefault().get(targetUnit.getProfessionType());
			// 目标性别限制
			if (info.getLastTemplate().getTargetSex() != 0 && info.getLastTemplate().getTargetSex() != roleConfig.getSex()) {
				continue;
			}
			
			if (info.getLastTemplate().getType() == 4 && info.getLastTemplate().getType() == 5  && info.getLastTemplate().getType() == 6) {
				continue;
			}
			
			// Only hidden skill 1 entries roll. The first success becomes the current cast spell,
			// overwriting castSpell, spellTemplate and spellLevelId.
			if( info.getLastTemplate().getHiddenSkill() == 1 && ThreadLocalRandom.current().nextInt(10000) < info.getLastTemplate().getTriggerRate(info, targetUnit.getStateList()) ){
				
				ret = true;
				this.castSpell = info;
				this.spellTemplate = info.getLastTemplate();
				this.spellLevelId = this.castSpell.getSpellId();
				break;
			}
		}
		
		return ret;
	}

	/**
	 * 检查被动技能
	 * @param actionUnit
	 * @param targetUnit
	 * @param flag
	 * @param reSkills
	 * @param infos
	 */
	private void chechPassiveSkill(IBattleUnit actionUnit, IBattleUnit targetUnit, int flag, List<UnitSpellInfo> reSkills,
			UnitSpellInfo[] infos) {
		if (!actionUnit.getStateList().isValidPassive()) {
			return;
		}
		// 混乱状态不触发被动技能
		if (actionUnit.getStateList().isConfusion()) {
			return;
		}
		
		boolean effectStrike = false;
		for (UnitSpellInfo info : infos) {
			if(info == null){
				continue;
			}
			// Only non-hidden skills are checked, and flags 1 and 3 skip every spell.
			if(info.getLastTemplate().getHiddenSkill() != 0  || flag == 1 || flag == 3){
				continue;
			}
			RoleConfig roleConfig = RoleConfigProvider.getDefault().get(targetUnit.getProfessionType());

			RoleConfig myp = RoleConfigProvider.getDefault().get(actionUnit.getProfessionType());
			// A target sex of 1 passes only when the two units differ in sex.
			if (info.getLastTemplate().getTargetSex() == 1 && myp.getSex() == roleConfig.getSex()) {
				continue;
			}
			SpellConfig config = info.getLastTemplate().getConfigure();
			if (config.getType() != 7) {
				continue;
			}
			
			if(info.getLastTemplate().getEffect() == 23 || info.getLastTemplate().getTriggerHurtType() != 0 || info.getLastTemplate().getEffect() == 37 || info.getLastTemplate().getEffect() == 80){
				continue;
			}
			
			if(!effectStrike){
				if( inAtkStrike(info.getLastTemplate().getEffect()) && ThreadLocalRandom.current().nextInt(10000) < info.getLastTemplate().getEffectRate(info.getSpellEffectMap()) ){
					// 效果8不对同组位置的目标触发
					if(info.getLastTemplate().getEffect() == 8 && (actionUnit.getWarIndex()/3 == targetUnit.getWarIndex()/3)){
						continue;
					}
					reSkills.add(info);
				}
			}
			
			// The buffer roll is independent of the strike roll above it.
			if ( info.getLastTemplate().getBufferId() != 0 && ThreadLocalRandom.current().nextInt(10000) < info.getLastTemplate().getBufferRate(info,  targetUnit.getStateList())) {
				S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
				state.setFromPos(this.fromPosition);
				state.setStateTrigger(false);
				state.setTriggerId(info.getSpellId());
				state.setStateId(info.getLastTemplate().getBufferId());
				state.setStateLevel(info.getLevel());
				state.setResult(0);
	
				BufferConfig bufferConfig = BufferConfigProvider.getDefault()
						.get(info.getLastTemplate().getBufferId());
				// 触发buf
	
				state.setFromPos(this.fromPosition);
				if (bufferConfig.isGain()) {
					// 只对自己生效
					if (this.gainState(actionUnit, info, bufferConfig, actionUnit, true) != null) {
						this.action.addNewState(state);
					}
				} else if (bufferConfig.getNoRebound() != 1 && bufferConfig.getNoRebound() != 3
						&& hasQKNY(targetUnit, bufferConfig)) {
					// 反弹负面buf
					if (this.gainState(actionUnit, info, bufferConfig, actionUnit, true) != null) {
						this.action.addNewState(state);
					}
				} else {
					if (this.gainState(targetUnit, info, bufferConfig, actionUnit, true) != null) {
						this.targetInfo.addNewState(state);
					}
				}
			}
		}
	}
	
	private List<IBattleUnit> toDeadList = new ArrayList<>(10);
	
	/**
	 * Duplicates are ignored, so each unit is queued at most once.
	 */
	protected void toDead(IBattleUnit unit){
		if(toDeadList.contains(unit)){
			return;
		}
		toDeadList.add(unit);
	}
	
	/**
	 * 挑衅目标死时,解挑衅
	 * 封印类buf死时，解控
	 * @param dieUnit
	 */
	protected void clearForTiaoxinTargetDie(IBattleUnit dieUnit, boolean hasBsbx){
		for (IBattleUnit unit : this.initFromCube.array()) {
			if(unit == null || unit.isDie()){
				continue;
			}
			UnitStateList stateList = unit.getStateList();
			// 挑衅时攻击目标
			if (stateList.getLockTarget() == dieUnit) {
				IHoldState state = stateList.remove(18);
				stateList.setLockTarget(null);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}
			
			// Control states are cleared only on units on the other side from the dead unit, and
			// only when it held one of the bsbx states.
			if(this.initFromCube.indexOf(dieUnit) != -1 || !hasBsbx ){
				continue;
			}

			if (unit.getStateList().get(34) != null) {
				IHoldState state = stateList.remove(34);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}

			// Of 63 and 509, at most one is removed per call, with 63 taking priority.
			if (unit.getStateList().get(63) != null) {
				IHoldState state = stateList.remove(63);
				if (state != null) {
					this.createLostState(unit, state);
				}
			} else if (unit.getStateList().get(509) != null) {
				IHoldState state = stateList.remove(509);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}

			if (unit.getStateList().get(70) != null) {
				IHoldState state = stateList.remove(70);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}

			if (unit.getStateList().get(93) != null) {
				IHoldState state = stateList.remove(93);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}
		}

		/////////////////////////////////////////////////////////////////////////////
		for (IBattleUnit unit : this.initEnemyCube.array()) {
			if(unit == null || unit.isDie()){
				continue;
			}
			UnitStateList stateList = unit.getStateList();
			// 挑衅时攻击目标
			if (stateList.getLockTarget() == dieUnit) {
				IHoldState state = stateList.remove(18);
				stateList.setLockTarget(null);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}
			
			if(this.initEnemyCube.indexOf(dieUnit) != -1 || !hasBsbx ){
				continue;
			}

			if (unit.getStateList().get(34) != null) {
				IHoldState state = stateList.remove(34);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}

			if (unit.getStateList().get(63) != null) {
				IHoldState state = stateList.remove(63);
				if (state != null) {
					this.createLostState(unit, state);
				}
			} else if (unit.getStateList().get(509) != null) {
				IHoldState state = stateList.remove(509);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}

			if (unit.getStateList().get(70) != null) {
				IHoldState state = stateList.remove(70);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}
		}
	}
	
	private void createLostState(IBattleUnit unit, IHoldState state){
		S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
		lostState.setPosition(getPosition(unit));
		// A state without a buffer template reports its spell template's buffer id instead.
		lostState.setStateId(state.getTemplate() == null ? 
				state.getSpellTemplate().getBufferId() : state.getTemplate().getId());
		lostState.setRepeatNum(0);
		this.action.addLostState(lostState);
	}
	
	/**
	 * 死亡
	 * 触发身上状态的死亡技能，然后清理
	 */
	protected void die(IBattleUnit unit) {
		// Units at positions above 17 are left untouched, including their hp, lists and states.
		if(getPosition(unit) > 17){
			return;
		}
		
		// The unit is dropped from all three normal-attack lists.
		unit.attributes().currentHp = 0;
		this.normalStandby.remove(unit);
		this.forbidAttack.remove(unit);
		this.normalFired.remove(unit);
		// This must be read before the state list is cleared further down. The later tiaoxin
		// cleanup depends on it.
		boolean hasBsbx = unit.getStateList().get(33) != null
				|| unit.getStateList().get(62) != null
				|| unit.getStateList().get(69) != null
				|| unit.getStateList().get(92) != null
				|| unit.getStateList().get(95) != null
				|| unit.getStateList().get(97) != null;
		// 死时把状态34转移到对方一个随机存活单位身上
		IHoldState state = unit.getStateList().get(34);
		if (state != null) {
			List<IBattleUnit> units = new ArrayList<IBattleUnit>(this.targetCube.findAllAlive());
			if (units.size() > 0) {
				// Math.random() is in [0,1), so the cast index runs from 0 to size-1. With 3 alive
				// units it picks 0, 1 or 2.
				IBattleUnit targetUnit = units.remove((int) (units.size() * Math.random()));
				S2CFightMsg.NewStateInfo.Builder stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
				stateBuilder.setStateTrigger(false);
				stateBuilder.setTriggerId(state.getSpellTemplate().getId());
				stateBuilder.setStateId(state.getTemplate().getId());
				stateBuilder.setStateLevel(state.getSpellTemplate().getLevel());
				stateBuilder.setResult(0);
				stateBuilder.setFromPos(this.fromPosition);

				S2CFightMsg.ActionTargetInfo.Builder b = S2CFightMsg.ActionTargetInfo.newBuilder();
				b.setEffectType(7);
				b.setEffectValue(0);
				b.addNewState(stateBuilder);
				b.setPosition(getPosition(targetUnit));
				b.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));

				S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
				tmpAction.setFromPos(getPosition(unit));
				tmpAction.setType(5);
				tmpAction.addTarget(b);
				this.tmpActions.add(tmpAction);
				// The transfer is shown as its own type 5 action, issued from the dead unit's
				// position, and kept in tmpActions.
				targetUnit.getStateList().add(state.getSpellInfo(), state.getTemplate(), targetUnit);
			}
		}

		// Death triggers are queued as type 2 back actions cast by each state's source unit. They
		// must be collected before the list is cleared.
		for (IHoldState tmpState : unit.getStateList().values()) {
			BufferConfig config = tmpState.getTemplate();
			if (config == null || config.getDieTrigger() == 0) {
				continue;
			}
			SpellTemplate temp = SpellTemplateManager.getDefault().findFirst(config.getDieTrigger());
			if (temp != null) {
				BlackAction ba = new BlackAction();
				ba.actionUnit = tmpState.getFromUnit();
				ba.targetUnit = this.targetUnit;
				ba.spellId = temp.getId();
				ba.spellLevel = temp.getLevel();
				ba.type = 2;
				this.backUnits.add(ba);
			}
		}
		// 清理开局buf
		clearOpenBuff(unit);
		unit.getStateList().clear();
		IBattleCubeFormation formation = this.fromCube;
		IBattleCubeFormation targetFormation = this.targetCube;
		// Whichever formation holds the dead unit is updated, and the other side is the one
		// recalculated.
		if (this.targetCube.contains(unit)) {
			formation = this.targetCube;
			targetFormation = this.fromCube;
		}
		// 光环变化时重新计算对方属性
		boolean[] auraChanged = formation.dead(unit);
		// Index 1 of the result flags an aura change. Only then are the opposing units' attributes
		// recalculated.
		if (auraChanged[1]) {
			targetFormation.calculateAllUnitAttributes();
		}
		// This runs last, after this unit's states are cleared, and it uses the hasBsbx value read
		// earlier.
		this.clearForTiaoxinTargetDie(unit, hasBsbx);
	}
}
