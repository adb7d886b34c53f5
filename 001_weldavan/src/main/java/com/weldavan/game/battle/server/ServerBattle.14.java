package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IFormationSearch;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.TriggerSkillRoundRate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.battle.util.ServerBattleUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 战斗对象
 */
public class ServerBattle {

	/**
	 * One comparator instance is shared by all battles.
	 */
	private static ActionSeqComparator comparator = new ActionSeqComparator();

	protected IBattleCubeFormation initFromCube;
	protected IBattleCubeFormation initEnemyCube;

	protected IFormationSearch<IBattleUnit> fromCubeSearch;
	protected IFormationSearch<IBattleUnit> enemyCubeSearch;

	/**
	 * 动作序列
	 */
	private LinkedList<IBattleUnit> actionQueue = new LinkedList<IBattleUnit>();
	private List<IBattleUnit> forbidAttack = new ArrayList<IBattleUnit>(10);

	/**
	 * 效果触发标志，每次行动开始时重置为4
	 */
	private int effectTrigerFlag = 4;

	/**
	 * 封怒是否触发
	 */
	private boolean isfengNu = false;

	/**
	 * 本次行动中记录的技能，每次行动开始时清空
	 */
	private List<UnitSpellInfo> tmplist = new ArrayList<UnitSpellInfo>();	

	// 当前轮次
	int round = 0;

	// 是谁的回合
	int fromPosition = -1;
	
	/**
	 * 技能等级ID
	 */
	int spellLevelId = 0;
	
	UnitSpellInfo castSpell = null;
	SpellTemplate spellTemplate = null;
	
	IBattleUnit actionUnit = null;
	IBattleUnit targetUnit = null;

	IBattleCubeFormation fromCube;
	IBattleCubeFormation targetCube;
	
	int effectType = 0;
	/**
	 * 当前回合
	 */
	S2CFightMsg.BattleRound.Builder battleRound;
	S2CFightMsg.BattleAction.Builder action;
	S2CFightMsg.NewStateInfo.Builder stateBuilder;
	S2CFightMsg.ActionTargetInfo.Builder targetInfo;

	private int[] suppress;
	boolean trigger6 = false;
	
	boolean triggerHurt44 = false;
	boolean triggerHurt45 = false;

	float extraHurt = 0;
	protected int calculateNormalAttackEffect() {
		updateExtraHurt();
		//标准伤害公式 普通攻击伤害计算
		//基础伤害
		List<UnitSpellInfo> spellInfo94List = this
				.getSpellInfoEffect94(this.actionUnit);
		double effect = BattleExpressUtil.calcNormalHurt(this.actionUnit,
				this.targetUnit, spellInfo94List);

		// 暴击
		if (this.effectType == 2) {
			int addCrit = BattleUtil.getAttrHoldValue(null, this.actionUnit,
					this.targetUnit, 112, false);
			int redCrit = BattleUtil.getAttrHoldValue(null, this.actionUnit,
					this.targetUnit, 113, false);
			addCrit += actionUnit.getActiveEffectValue(112);
			redCrit += actionUnit.getPassiveEffectValue(113);
			effect = BattleExpressUtil.crit(effect, addCrit, redCrit);
		}

		// 克制伤害修正
		effect = BattleExpressUtil.execSuppressHurt(this.initFromCube,
				this.actionUnit, this.suppress, effect);

		//被动技能所以威力加成
		if(extraHurt != 0){
			// extraHurt is a percent. For example, 20 multiplies by 1.2.
			effect = effect * (100 + extraHurt) * 1d / 100;
		}

		//被动技能所以伤害加成
		int totalEffect = actionUnit.getActiveEffectValue(40);
		totalEffect += targetUnit.getPassiveEffectValue(40);
		
		totalEffect += actionUnit.getActiveEffectValue(44);
		int targetBeHurt = targetUnit.getPassiveEffectValue(44);
		if(targetBeHurt < 0) {
			int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);
			// A negative passive 44 on the target can be cancelled by the attacker's active 51,
			// but the leftover is capped at 0. For example, -2000 + 1500 adds -500, while -2000 +
			// 3000 adds 0, not +1000.
			totalEffect += ignoreValue > 0 ? 0 : ignoreValue;
		} else {
			totalEffect += targetBeHurt;
		}
		
		//目标被动88：按目标方存活单位数降低伤害
		UnitSpellInfo passive =  SpellUtil.getPassiveSpellByEffect(targetUnit, 88);
		if(passive != null){
			SpellTemplate temp = passive.getLastTemplate();
			float value = temp.getEffectValue(passive.getSpellEffectMap());
			int ids = targetUnit.getFormation().findAllAlive().size();
			
			if(value < 0 && ids > 0){
				// Only a negative value counts, once per living unit on the target's side. For
				// example, -200 with 3 alive adds -600.
				totalEffect  += value * ids;
			}
		}
		
		//攻击方被动87：按自身当前生命比例提升伤害
		passive =  SpellUtil.getPassiveSpellByEffect(actionUnit, 87);
		if(passive != null){
			SpellTemplate temp = passive.getLastTemplate();
			float value = temp.getEffectValue(passive.getSpellEffectMap());
			float rate = temp.getEffectRate(passive.getSpellEffectMap());
			if (value > 0 && rate > 0) {
				// The ratio of currentHp to attribute 0 is scaled to 10000 and then split into
				// steps of rate. At half hp with rate 1000 that is 5 steps, and a value of 100
				// adds 500.
				int hp = (int) ((actionUnit.attributes().currentHp / actionUnit.attributes().getFloat(0) * 10000f));
				hp = (int) (hp / rate);
				if (hp > 0) {
					totalEffect += (value * hp);
				}
			}
		}
				
		
		if(totalEffect != 0) {
			// totalEffect is in ten-thousandths. For example, 1500 turns an effect of 200 into
			// 230.
			effect += effect * (totalEffect * 1d / 10000);
		}
		// Floored and clamped at 0 before the flat bonus, so percentage reductions cannot carry a
		// negative value into it.
		effect = (int) Math.floor(effect);
		effect = Math.max(0, effect);
		
		//固定伤害加成
		int totalValue = actionUnit.getActiveEffectValue(104);
		totalValue += targetUnit.getPassiveEffectValue(104);
		
		totalValue += actionUnit.getActiveEffectValue(100);
		totalValue += targetUnit.getPassiveEffectValue(100);
		
		if(totalValue != 0) {
			effect += totalValue;
		}
		
		int result = (int) Math.floor(effect);
		// The floor of 10 is applied before the burst-soul correction and before effects 118 and
		// 119, which can still lower it.
		result = Math.max(10, result);

		// 爆魂伤害修正
		result = calBurstSoulHurt(actionUnit, result, effectType);
		// 被动触发增加buffer
		if (spellInfo94List != null && !spellInfo94List.isEmpty()) {
			BufferConfig bconfig = null;			
			for (UnitSpellInfo spellInfo94 : spellInfo94List) {
				//对自己加buff
				int rate = spellInfo94.getLastTemplate().getBufferRate(null, targetUnit.getStateList());
				// The rate is out of 10000. Both this roll and the one for the target's buff read
				// the rate against the target's state list.
				if (spellInfo94.getLastTemplate().getBufferId() > 0 && RandomUtil.random(10000) < rate) {
					bconfig = BufferConfigProvider.getDefault().get(spellInfo94.getLastTemplate().getBufferId());
					if (bconfig != null) {
						IHoldState holdState = gainState(this.actionUnit, spellInfo94, bconfig, this.actionUnit, false);
						if(holdState != null){
							int fromPos = this.getPosition(actionUnit);
							action.addNewState(
									ServerBattleUtil.newStateMsg(fromPos, false,
											spellInfo94.getLastSpellId(),
											bconfig.getId(), spellInfo94.getLevel(),  0));
						}						
					}
				}
				//对对方加buff
				rate = spellInfo94.getLastTemplate().getExtraBuffRate(null, targetUnit.getStateList());
				if (spellInfo94.getLastTemplate().getExtraBuffId() > 0 && RandomUtil.random(10000) < rate) {
					bconfig = BufferConfigProvider.getDefault().get(spellInfo94.getLastTemplate().getExtraBuffId());
					if (bconfig != null) {
						IHoldState holdState = gainState(this.targetUnit, spellInfo94, bconfig, this.actionUnit, false);
						if(holdState != null){
							// The buff is already on the target at this point; a null targetInfo
							// only skips the message.
							if(targetInfo != null){
								int fromPos = this.getPosition(actionUnit);
								targetInfo.addNewState(
										ServerBattleUtil.newStateMsg(fromPos, false,
														spellInfo94.getLastSpellId(),
														bconfig.getId(), spellInfo94.getLevel(),  0));
							}
						}						
					}
				}
				
			}

		}
		
		// 属性与效果部分 攻破生效   攻守生效
		float addHurt = (float) (1 + this.actionUnit.getActiveEffectValue(118)/10000d);
		//按目标的减伤值降低伤害，最低为0
		float decHurt = Math.max(0f, (float) (1 - this.targetUnit.getActiveEffectValue(119)/10000d));
		// Both factors are in ten-thousandths. With 118 at 2000 and the target's 119 at 3000, 100
		// becomes 100 × 1.2 × 0.7 = 84.
		result = (int) (result * addHurt * decHurt);
		
		// Damage is returned as a negative number. A result of 0, for example when effect 119
		// reaches 10000, becomes -1, so a hit always takes at least 1.
		return (result == 0) ? -1 : -result;
	}


	private void selectTarget() {		
		IHoldState state = actionUnit.getStateList().get(33);
		//状态33：优先选择带状态34的目标，否则随机选一个目标并附加状态
		if (state != null) {			
			// The buff id is read up front because it is only used when no unit carrying state 34
			// is found.
			int buffId = state.getTemplate().getIntValue(null, 0);			
			for (IBattleUnit unit : targetCube.findAllAlive()) {
				IHoldState s = unit.getStateList().get(34);
				if (s != null && !isNoSelectTarget(actionUnit, unit)) {
					targetUnit = unit;
					return;
				}
			}
			
			List<IBattleUnit> units = new ArrayList<IBattleUnit>(targetCube.findAllAlive());
			clearNoSelect(actionUnit, units);
			if(units.size() > 0){
				// The pick is uniform among alive enemies left after clearNoSelect.
				targetUnit = units.remove((int) (units.size() * Math.random()));
				BufferConfig config = BufferConfigProvider.getDefault().get(
						buffId);
				stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
				stateBuilder.setStateTrigger(false);
				stateBuilder.setTriggerId(state.getSpellTemplate().getId());
				stateBuilder.setStateId(buffId);
				stateBuilder.setStateLevel(state.getSpellTemplate().getLevel());
				stateBuilder.setResult(0);
				stateBuilder.setFromPos(fromPosition);
				targetUnit.getStateList().add(
						state.getSpellInfo(), config, actionUnit);
				return;
			}
		}
		// 挑衅
		if (actionUnit.getStateList().isInTiaoxin() && !actionUnit.getStateList().getLockTarget().isDie()) {
			targetUnit = actionUnit.getStateList().getLockTarget();
			if (targetUnit != null) {
				return;
			}
		} else if (actionUnit.getStateList().isConfusion()) {
			// 混乱：从己方选择当前生命最高的单位
			IFormationSearch<IBattleUnit> search = fromCubeSearch;
			// Positions 9 and above belong to the enemy side. A confused unit searches its own
			// side, so the search is swapped the other way from the normal case.
			if (this.fromPosition >= 9) {
				search = enemyCubeSearch;
			}
			targetUnit = ((IBattleCubeFormation) search).findUndeadMaxCurrentHp();
			if (targetUnit != null) {
				return;
			}
		}

		// 按位置选择对方的目标
		IFormationSearch<IBattleUnit> search = enemyCubeSearch;
		if (this.fromPosition >= 9) {
			search = fromCubeSearch;
		}

		// The index within a 9-slot formation, so one rule works for both sides.
		byte fromIndex = (byte) (this.fromPosition % 9);
		targetUnit = search.findUndeadTarget(fromIndex, true);
		if(isNoSelectTarget(actionUnit, targetUnit)){
			// The side being attacked, matching the search chosen above.
			IBattleCubeFormation cube = this.fromPosition >= 9 ? initFromCube : initEnemyCube;
			// The column within a group of 3. Column 0 tries the next two slots, column 1 tries
			// the next one, and column 2 goes straight to the first other alive unit. If none
			// exists, the original target stays.
			int tmp = this.targetUnit.getWarIndex() % 3;
			IBattleUnit[] units = cube.array();
			IBattleUnit unit = null;
			if(tmp <= 1){
				unit = units[targetUnit.getWarIndex() + 1]; 
				if(tmp == 0 && (unit == null || unit.isDie())){
					unit = units[targetUnit.getWarIndex() + 2];
				}
			}
			if(unit == null || unit.isDie()){
				for (IBattleUnit un : cube.findAllAlive()) {
					if(un != targetUnit){
						targetUnit = un;
						break;
					}
				}
			}else{
				targetUnit = unit;
			}
		}
	}

	protected void actionStart(){
		
		// Per-action flags are reset before the state lists see the new action, so nothing carries
		// over from the previous actor.
		this.effectTrigerFlag = 4;
		this.trigger6 = false;
		this.isfengNu = false;
		this.triggerHurt44 = false;
		this.triggerHurt45 = false;
		tmplist.clear();	
		
		// 重新判断攻击方和被攻方
		this.updateFrom();
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null && !unit.isDie()) {
				UnitStateList stateList = unit.getStateList();
				stateList.actionStart(this.actionUnit);
			}
		}
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null && !unit.isDie()) {
				UnitStateList stateList = unit.getStateList();
				stateList.actionStart(this.actionUnit);
			}
		}
		
		
		
		
	}

	protected void updateFrom() {
		switch (this.fromPosition) {
		// 18 and 19 are handled first because the plain ">= 9" rule below would send 18 to the
		// enemy side.
		case 18:
			fromCube = initFromCube;
			targetCube = initEnemyCube;
			break;
		case 19:
			fromCube = initEnemyCube;
			targetCube = initFromCube;
			break;
		default:
			// The ranges 50–60 with -1, and 70–80 with -2, must be tested before the ">= 9"
			// fallback, which would misplace 50–60.
			if ((this.fromPosition >= 50 && this.fromPosition < 61) || this.fromPosition == -1) {
				fromCube = initFromCube;
				targetCube = initEnemyCube;
			} else if ((this.fromPosition >= 70 && this.fromPosition < 81) || this.fromPosition == -2) {
				fromCube = initEnemyCube;
				targetCube = initFromCube;
			} else {
				if (this.fromPosition >= 9) {
					fromCube = initEnemyCube;
					targetCube = initFromCube;
				} else {
					fromCube = initFromCube;
					targetCube = initEnemyCube;
				}
			}
			break;
		}
	}
	
	/**
	 * position must be 0–17. Values 0–8 index the own formation and 9–17 the enemy one after
	 * subtracting 9. This is the inverse of getPosition.
	 */
	protected IBattleUnit getUnitByPosition(int position) {
		
		IBattleCubeFormation formation = initFromCube;
		
		if (position >= 9) {
			formation = initEnemyCube;
			position = position - 9;
		}
		
		IBattleUnit[] units = formation.array();
		
		return units[position];
		
	}
	
	protected int getPosition(IBattleUnit unit) {
		
		int warIndex = unit.getWarIndex();
		//敌方单位的位置偏移9
		if(warIndex >=0 && warIndex <=17){
			if (initEnemyCube.indexOf(unit) != -1) {
				warIndex = warIndex + 9;
			}
			return warIndex;
		}else{
			return warIndex;
		}
		
	}
	
	private void roundEnd() {
		
		this.castSpell = null;
		this.spellLevelId = 0;
		this.spellTemplate = null;
		
		// The round count moves forward here, and roundCopyReset then matches trigger entries
		// against round + 1.
		round++;
		
		int fliveSize = 0;
		int eliveSize = 0;
		List<IHoldState> fromStateList = new ArrayList<IHoldState>();
		List<IHoldState> enemyStateList = new ArrayList<IHoldState>();
		
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null && !unit.isDie()) {
				unit.setStateActionEnd(this.createRoundEnd(unit));
				// Regeneration is flat effect 106 plus attribute 0 scaled by effect 105 in
				// ten-thousandths. For example, 100 + 10000 × 500 / 10000 = 600. The amount
				// actually applied is what gets recorded.
				int value = (int) (unit.getPassiveEffectValue(106) + unit.attributes().getInt(0)
						* (unit.getPassiveEffectValue(105) / 10000d));
				
				if (value > 0) {
					value = changeCurrentHp(unit, value);
					unit.getStatistic().cureOutput += value;
					S2CFightMsg.StateCycleEffect.Builder cycle = S2CFightMsg.StateCycleEffect.newBuilder();
					cycle.setStateId(0);
					cycle.setPosition(this.getPosition(unit));
					cycle.setEffectType(17);
					cycle.setEffectValue(value);
					battleRound.addStateCycle(cycle);
				}
				
				UnitStateList stateList = unit.getStateList();
				stateList.roundEnd();
				
				IHoldState forbidState = unit.getStateList().isForbidAttackState();
				if(forbidState != null){
					fromStateList.add(forbidState);
				}
				fliveSize++;
			}
		}
		// 如果我方全灭，直接退出，此时无需处理
		if (initFromCube.isAllDead()) {
			return;
		}
		
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null && !unit.isDie()) {
				int value = (int) (unit.getPassiveEffectValue(106) + unit.attributes().getInt(0)
						* (unit.getPassiveEffectValue(105) / 10000d));
				if (value > 0) {
					value = changeCurrentHp(unit, value);
					unit.getStatistic().cureOutput += value;
					S2CFightMsg.StateCycleEffect.Builder cycle = S2CFightMsg.StateCycleEffect.newBuilder();
					cycle.setStateId(0);
					cycle.setPosition(this.getPosition(unit));
					cycle.setEffectType(17);
					cycle.setEffectValue(value);
					this.battleRound.addStateCycle(cycle);
				}
				unit.setStateActionEnd(this.createRoundEnd(unit));
				UnitStateList stateList = unit.getStateList();
				stateList.roundEnd();
				
				IHoldState forbidState = unit.getStateList().isForbidAttackState();
				if(forbidState != null){
					enemyStateList.add(forbidState);
				}
				eliveSize++;
			}
		}
		
		//双方存活单位都处于禁止攻击状态时，各移除一个禁止攻击状态，避免死循环
		if(!fromStateList.isEmpty() && fromStateList.size() == fliveSize && !enemyStateList.isEmpty() && enemyStateList.size() == eliveSize){
			//我方
			IHoldState fstate = fromStateList.get(0);
			IBattleUnit unit = fstate.getUnit();
			unit.getStateList().remove(fstate.getType());
			S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
			lostState.setPosition(this.getPosition(unit));
			lostState.setStateId(fstate.getTemplate().getId());
			lostState.setRepeatNum(0);
			this.battleRound.addLostState(lostState);
			
			//敌方
			fstate = enemyStateList.get(0);
			unit = fstate.getUnit();
			unit.getStateList().remove(fstate.getType());
			 lostState = S2CFightMsg.LostStateInfo.newBuilder();
			lostState.setPosition(this.getPosition(unit));
			lostState.setStateId(fstate.getTemplate().getId());
			lostState.setRepeatNum(0);
			this.battleRound.addLostState(lostState);
		}
		
	}

	//下一轮复位
		public void roundStart() {
			for (IBattleUnit unit : initFromCube.array()) {
				if (unit != null) {
					if (unit.isDie()) {
						// A fallen unit can only revive while its side still has someone alive.
						if (!initFromCube.isAllDead()) {
							// 检查复活
							this.roundRelive(unit);
						}
					} else {
						UnitStateList stateList = unit.getStateList();
						stateList.roundStart();
						// Done after the state lists' roundStart. It sets copyCount for every
						// living unit, resetting it to 0 when no entry matches.
						this.roundCopyReset(unit);
					}
				}
			}
			for (IBattleUnit unit : initEnemyCube.array()) {
				if (unit != null) {
					if (unit.isDie()) {
						if (!initEnemyCube.isAllDead()) {
							// 检查复活
							this.roundRelive(unit);
						}
					} else {
						UnitStateList stateList = unit.getStateList();
						stateList.roundStart();
						this.roundCopyReset(unit);
					}
				}
			}

			// 重建双方的行动队列
			this.rebuildActionList();
		}
	
	//被动回合复位
	public void roundCopyReset(IBattleUnit unit){
		UnitSpellInfo[] passiveSpells = unit.getSpellSet().getPassiveSpellArray();
		int count = 0;
		for(UnitSpellInfo us:passiveSpells){
			if(us == null)continue;
			if(us.getLastTemplate().getTriggerHurtType() == 37 || us.getLastTemplate().getTriggerHurtType() == 48){
				if(us.getLastTemplate().getTriggerSkillRoundArray() == null)continue;
				for(TriggerSkillRoundRate triggerSkillRoundRate : us.getLastTemplate().getTriggerSkillRoundArray()){
					if(triggerSkillRoundRate.getRound() == round + 1){
						if(triggerSkillRoundRate.getRate() > 0){
							// The first positive rate wins within a spell, but a later qualifying
							// spell overwrites the count.
							count = triggerSkillRoundRate.getRate();
							break;
						}						
					}
				}
				
			}
		}
		unit.getStatistic().copyCount = count;
	}

	public void roundRelive(IBattleUnit unit) {
		// 复活
		UnitSpellInfo[] passiveSpells = unit.getSpellSet().getPassiveSpellArray();
		for (UnitSpellInfo spellInfo : passiveSpells) {
			if (spellInfo != null && spellInfo.getLastTemplate().getEffect()== 35) {
				// 立即复活
				unit.getStateList().clear();
				int hp = (int) (unit.attributes().getInt(0) * (spellInfo.getLastTemplate().getEffectValue(spellInfo.getSpellEffectMap()) / 100f));
				hp = changeCurrentHp(unit, hp);
				unit.getStatistic().cureOutput += hp;
				
				S2CFightMsg.BattleAction.Builder act = S2CFightMsg.BattleAction.newBuilder();
				act.setFromPos(this.getPosition(unit));
				act.setType(11);
				S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
				skillInfo.setSkillId(spellInfo.getLastSpellId());
				skillInfo.setLevel(spellInfo.getLevel());
				act.addSkill(skillInfo);
				
				S2CFightMsg.ActionTargetInfo.Builder ti = S2CFightMsg.ActionTargetInfo.newBuilder();
				ti.setEffectType(11);
				ti.setEffectValue(hp);
				ti.setPosition(this.getPosition(unit));
				if (!ti.hasDeepHurt()) {
					ti.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0)
							.setValue(0));
				}
				act.addTarget(ti);
				
				battleRound.addAction(act);
				
				// Only the first passive with effect 35 revives the unit.
				break;
			}
		}
	}

	// 重建行动队列，禁止攻击的单位单独记录
	protected void rebuildActionList() {
		// Both lists are emptied so units that died or changed state since the last round are not
		// kept.
		this.actionQueue.clear();
		forbidAttack.clear();
		this.putToActionList(initFromCube);
		this.putToActionList(initEnemyCube);
		
		//排序
		this.sortActionList();
	}

	protected void putToActionList(IBattleCubeFormation formation) {
		for (IBattleUnit unit : formation.array()) {
			if (unit != null && !unit.isDie()) {
				// Forbidden units are tracked apart and never queued. Units of a profession that
				// isJiuhu matches are never queued either.
				if(unit.getStateList().isForbidAttack()){
					forbidAttack.add(unit);
				}else if(!isJiuhu(unit.getProfessionType())){
					actionQueue.add(unit);
				}
			}
		}
	}

	protected void sortActionList() {
		Collections.sort(actionQueue, comparator);
	}

}
