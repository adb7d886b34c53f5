package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.AngerProvider;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerBattle {

	private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);
	
	/** 怒气提供器 */
	protected AngerProvider angerProvider = AngerProvider.getDefault();
	/** 被攻击目标列表 */
	private List<S2CFightMsg.ActionTargetInfo> list = new ArrayList<S2CFightMsg.ActionTargetInfo>();
	/** 行动单位 */
	IBattleUnit actionUnit = null;
	/** 回合消息 */
	S2CFightMsg.BattleRoundsMsg.Builder builder;
	/** 当前行动消息 */
	S2CFightMsg.BattleAction.Builder action;
	/** 当前目标消息 */
	S2CFightMsg.ActionTargetInfo.Builder targetInfo;
	
	private IBattleUnit[] fsnakeLifeUnits = new IBattleUnit[3];
	private IBattleUnit[] esnakeLifeUnits = new IBattleUnit[3];
	/** 操作死亡删除单位的序列 */
	private List<IBattleUnit> afterRevives = new ArrayList<>();
	
	/** 连击醉红颜目标 */
	private IBattleUnit lianHuaUnit;
	/** 命中人数 */
	int hitCount = 0;
	/** 击杀人数 */
	int deadCount = 0;
	/** 添加血量 */
	int extraHp = 0;

	public void afterActionRevives() {
		if(afterRevives.isEmpty()){
			return;
		}
		try{
			// Detach the pending list before processing so units that die during these revives
			// collect in a fresh list. The recursive call before the return handles them, and it
			// stops once no new unit was added.
			List<IBattleUnit> revives = afterRevives;
			afterRevives = new ArrayList<>();
			// 处理免疫死亡技能
			Iterator<IBattleUnit> it = revives.iterator();
			while(it.hasNext()){
				IBattleUnit target = it.next();
				// A queued unit that is alive again needs no revive, and its last death hurt is
				// cleared.
				if(!target.isDie()){
					// 未死亡则无需复活
					target.getStatistic().lastDieHurt = 0;
					it.remove();
					continue;
				}
				// 判断其他免疫死亡技能
				if(target.isRevived()) {
					// 已经被被动复活
					// 查找特殊免疫技能
					UnitSpellInfo spellInfo = null;
					for (UnitSpellInfo info : target.getSpellSet().getPassiveSpellArray()) {
						if(info != null && info.getLastTemplate().getType() == 7
								&& info.getLastTemplate().getEffect() == 9){
							spellInfo = info;
							break;
						}
					}
					// A unit already revived may use the type 7, effect 9 passive only while
					// specialNum is below its special count. The rate is drawn against
					// RandomUtil.random(10000), so it is on a 10000 scale.
					if(spellInfo != null) {
						// 判断次数
						if(target.getStatistic().specialNum < spellInfo.getLastTemplate().getSpecialNum(null)
								&& RandomUtil.random(10000) < spellInfo.getLastTemplate().getEffectRate(spellInfo.getSpellEffectMap())) {
							target.revived();
							target.getStateList().clear();
							int reliveHp = target.attributes().getInt(0);
							// Restored HP is attribute 0 times the effect value as a percent,
							// floored: 12000 at 30 gives 3600. Only the change that
							// changeCurrentHp reports is added to cureOutput.
							reliveHp = (int) (Math.floor(reliveHp * (spellInfo.getLastTemplate().getEffectValue(spellInfo.getSpellEffectMap()) / 100f)));
							reliveHp = changeCurrentHp(target, reliveHp);
							if(reliveHp > 0) {
								target.getStatistic().cureOutput += reliveHp;
							}
							S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
							builder.setEffectType(1);
							builder.setEffectValue(0);
							builder.setPosition(getPosition(target));
							builder.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
							b.setType(spellInfo.getLastTemplate().getEffect());
							b.setValue(reliveHp);
							builder.addPassiveEffect(b);
							action.addTarget(builder);
							target.getStatistic().lastDieHurt = 0;
							it.remove();
							target.getStatistic().specialNum ++;
							break;
						}
					}
				} else {
					// 查找特殊免疫技能
					for (UnitSpellInfo info : target.getSpellSet().getPassiveSpellArray()) {
						if(info != null && info.getLastTemplate().getType() == 7
								&& info.getLastTemplate().getEffect() == 9){
							if(RandomUtil.random(10000) < info.getLastTemplate().getEffectRate(info.getSpellEffectMap())) {
								target.revived();
								target.getStateList().clear();
								int reliveHp = target.attributes().getInt(0);
								reliveHp = (int) (Math.floor(reliveHp * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f)));
								reliveHp = changeCurrentHp(target, reliveHp);
								if(reliveHp > 0) {
									target.getStatistic().cureOutput += reliveHp;
								}
								S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
								builder.setEffectType(1);
								builder.setEffectValue(0);
								builder.setPosition(getPosition(target));
								builder.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
								S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
								b.setType(info.getLastTemplate().getEffect());
								b.setValue(reliveHp);
								builder.addPassiveEffect(b);
								action.addTarget(builder);
								target.getStatistic().lastDieHurt = 0;
								it.remove();
								target.getStatistic().specialNum ++;
								// Leaves the passive loop so a unit is revived at most once in
								// this pass.
								break;
							}
						}
					}
				}
			}
			// 提高效率
			if(!revives.isEmpty()){
				// 判断第一波复活效果
				it = revives.iterator();
				while(it.hasNext()){
					IBattleUnit target = it.next();
					// 查找特殊复活技能
					UnitSpellInfo info = target.getSpellSet().getSpecialSpell();
					if(info == null || !target.getStateList().isValidPassive()){
						continue;
					}
					SpellTemplate template = info.getLastTemplate();
					// Trigger type 17 allows at most two revive attempts per unit: the first
					// always revives, the second rolls against the trigger rate. reliveCount rises
					// on every attempt, so a failed second roll still uses it up.
					if(template.getTriggerHurtType() == 17){
						template = SpellTemplateManager.getDefault().findFirst(template.getTriggerSkill());
						if(template == null || template.getEffect() != 9 
								|| target.getStatistic().reliveCount >= 2){
							continue;
						}
						boolean revive = false;
						// 首次必拉，概率计算
						if(target.getStatistic().reliveCount == 0){
							revive = true;
						}else{
							revive = RandomUtil.random(10000) < info.getLastTemplate().getTriggerSkillRate(info,target.getStateList());
						}
						target.getStatistic().reliveCount ++;
						if(revive){
							target.getStateList().clear();
							int reliveHp = target.attributes().getInt(0);
							reliveHp = (int) (Math.floor(reliveHp * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100.0)));
							reliveHp = changeCurrentHp(target, reliveHp);
							if(reliveHp > 0) {
								target.getStatistic().cureOutput += reliveHp;
							}
							S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
							builder.setEffectType(1);
							builder.setEffectValue(0);
							builder.setPosition(getPosition(target));
							builder.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
							b.setType(template.getEffect());
							b.setValue(reliveHp);
							builder.addPassiveEffect(b);
							action.addTarget(builder);
							target.getStatistic().lastDieHurt = 0;
							it.remove();
							target.getStatistic().specialNum ++;
						}
					}
				}
			}
			if(!revives.isEmpty()){
				// 计算特殊被动
				changeSnakeLifeIndex(revives,fsnakeLifeUnits);
				changeSnakeLifeIndex(revives,esnakeLifeUnits);
				
				// 重新判断
				it = revives.iterator();
				while(it.hasNext()){
					IBattleUnit target = it.next();
					// 蛇命效果
					if(execSnakeLife(target,target.getStatistic().lastDieHurt)){
						target.getStatistic().lastDieHurt = 0;
						it.remove();
						continue;
					}
					// 复活效果
					if(triggerEffect106(target,0)){
						target.getStatistic().lastDieHurt = 0;
						it.remove();
					}
				}
			}
			if(!revives.isEmpty()){
				// 查看死亡单位己方是否有可拉人复活的单位
				l:
				for(Iterator<IBattleUnit> it1 = revives.iterator(); it1.hasNext();){
					IBattleUnit target = it1.next();
					// 己方存活单位
					List<IBattleUnit> targets = target.getFormation().findAllAlive();
					for (IBattleUnit unit : targets ) {
						if(unit.getStateList().isValidPassive()) {
							for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
								if(info != null && info.getLastTemplate().getType() == 10){
									// 判断拉人次数
									if(unit.getStatistic().reliveOther < info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
										BlackAction ba = new BlackAction();
										ba.actionUnit = unit;
										ba.targetUnit = target;
										ba.spellId = info.getLastSpellId();
										ba.spellLevel = info.getLevel();
										ba.type = 8;
										ba.tarList = new ArrayList<IBattleUnit>();
										ba.tarList.add(target);
										backUnits.add(ba);
										unit.getStatistic().reliveOther ++;
										target.getStatistic().lastDieHurt = 0;
										it1.remove();
										continue l;
									}
								}
							}
						}
					}
				}
			}
			// 处理期间新加入的单位
			afterActionRevives();
			return;
		}catch(Exception e){
			logger.error("after action revives exception : ", e);
		}
	}

	/**
	 * 均摊伤害
	 * @param effectValue
	 * @param targetUnit
	 * @param zhansha
	 * @return 均摊后的伤害
	 */
	private int equalizeDamage(int effectValue, IBattleUnit targetUnit, boolean zhansha) {
		// 判断是否可以均摊
		if(effectValue < 0 && canEqualizeDamage(targetUnit, zhansha)) {
			// 存活则进行攻击、减血buff
			int person = targetUnit.getFormation().findAllAlive().size();
			if (person > 0) {
				/** 均摊的目标列表 */
				List<IBattleUnit> damageList = new ArrayList<>();
				for(IBattleUnit unit : targetUnit.getFormation().findAllAlive()){
					// 存在均摊目标
					if(unit == null || unit == targetUnit || unit.getStateList().canNotBeChosen()){
						continue;
					}
					damageList.add(unit);
				}
				// 此处注意不能整除
				/** 均摊的伤害 */
				if(damageList.isEmpty()) {
					// With no ally able to share, the full value is returned unchanged.
					return effectValue;
				}
				// Integer division truncates toward zero and drops the remainder: -100 over 3
				// allies gives -33 each. -1 over two or more allies would give 0, so it is kept at
				// -1.
				int averageValue = effectValue / damageList.size();
				if(effectValue == -1) {
					averageValue = -1;
				}
				// Each share passes the same reductions in this order. Reflected damage uses the
				// reduced share before it is applied, and HP is read before the change so the
				// revive queue gets the pre-hit value.
				for(IBattleUnit unit : damageList){
					/** 均摊的伤害 个体 */
					int myAverageValue = averageValue;
					// 护盾效果buff
					myAverageValue = execShield(unit, myAverageValue);
					// 无敌buff
					myAverageValue = execInvincibleBuff(unit, myAverageValue);
					// 技能减伤
					myAverageValue = selfSkillLimitHurt(unit, myAverageValue, zhansha);
					// 触发buff限制血量
					myAverageValue = triggerBuffLimitBlood(unit, myAverageValue, zhansha);
					// 宿命buff
					myAverageValue = suwenBuff(myAverageValue, unit);
					// 免死扣血buff
					myAverageValue = avoidDeath(unit, myAverageValue, zhansha);
					// 反弹伤害
					bounceDamage(unit, myAverageValue, actionUnit, 523);
					// 反弹伤害buff
					bounceDamage(unit, myAverageValue, actionUnit, 529);
					// 减血前剩余血量
					int currentHp = unit.attributes().currentHp;
					// 改变后剩余血量
					myAverageValue = changeCurrentHp(unit, myAverageValue);
					// 伤害量
					if(myAverageValue < 0) {
						actionUnit.getStatistic().damageOutput -= myAverageValue;
					}
					if(unit.attributes().currentHp <= 0){
						// 触发死亡效果
						triggerDieHurtType(actionUnit, targetUnit, extraHp);
						// 是否可触发涅槃
						boolean isTrigger = triggerBuff538(unit);
						// 不可触发涅槃则死亡
						if(!isTrigger){
							addAfterActionRevives(unit, currentHp, myAverageValue);
							// 死亡
							die(unit);
						}
					}else{
						// 被动包含自杀技能
						if(SpellUtil.isSpellPassive(unit.getSpellSet().getActiveSpell(), 5)){
							canCureSelf(unit.getSpellSet().getActiveSpell(), unit);
						}

					}
					S2CFightMsg.ActionTargetInfo.Builder targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
					targetInfo.setPosition(getPosition(unit));
					targetInfo.setEffectType(10);
					targetInfo.setEffectValue(myAverageValue);
					targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
					list.add(targetInfo.build());
				}
				// Returns the per-ally share. The full value is returned only when no sharing
				// happened.
				return averageValue;
			}
		}
		return effectValue;
	}

	/**
	 * 是否可以均摊伤害
	 * @param unit
	 * @param zhansha
	 * @return
	 */
	private boolean canEqualizeDamage(IBattleUnit unit, boolean zhansha) {
		// 斩杀不能触发
		if(zhansha) {
			return false;
		}
		for (IBattleUnit targetUnit : unit.getFormation().findAllAlive()) {
			IHoldState state = targetUnit.getStateList().get(525);
			if(state != null){
				// 设置连击醉红颜标识
				lianHuaUnit = targetUnit;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 更新连击醉红颜buff
	 */
	private void updateLianHuaBuff() {
		if(lianHuaUnit != null) {
			lianHuaUnit = null;
		}
	}
	
	LinkedList<BlackAction> backUnits = new LinkedList<BlackAction>();
	
	/**
	 * 判断是否能自疗
	 * @param info
	 * @param battleUnit
	 * @return
	 */
	public boolean canCureSelf(UnitSpellInfo info, IBattleUnit battleUnit) {
		return false;
	}
	
	/**
	 * 是否自疗技能：判断触发技能是否是自疗技能
	 * @param info
	 * @return
	 */
	public boolean isCureSelfSkill(UnitSpellInfo info) {
		if(info == null){
			return false;
		}
		// A trigger skill id of 0 means there is no trigger skill.
		if(info.getLastTemplate().getTriggerSkill() == 0) {
			return false;
		}
		SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(info.getLastTemplate().getTriggerSkill(), info.getLevel());
		if(spellTemplate == null) {
			return false;
		}
		// 触发技能效果不是自疗
		if(spellTemplate.getEffect() != 81) {
			return false;
		}
		return true;
	}
	
	/**
	 * 自疗效果：按找血量百分比恢复
	 * @param info
	 * @param actionUnit
	 * @return
	 */
	private int cureSelfByMaxBlood(UnitSpellInfo info, IBattleUnit actionUnit) {
		// 最大血量
		int cureValue = (int) (actionUnit.attributes().getFloat(0) * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100.0F);
		return cureValue;
	}
	


	/**
	 * 宿命buff
	 * @param effectValue
	 * @param targetUnit
	 * @return 
	 */
	private int suwenBuff(int effectValue, IBattleUnit targetUnit) {
		// 存活则进行攻击、减血buff
		if(effectValue < 0 && !isJiuhu(targetUnit.getProfessionType())) {
			IHoldState state = targetUnit.getStateList().get(88);
			if(state != null){
				// While state 88 is held, a hit is absorbed entirely whether or not the roll
				// succeeds. Healing and zero values pass through unchanged.
				effectValue = 0;
				// 是否释放宿命
				if(state.getTemplate().getBuffRate(state.getSpellTemplate().getLevel()) > Math.random() * 10000.0){
					// 释放宿命
					int buffId = state.getTemplate().getIntValue(null, 0);
					// 释放宿命状态
					boolean f = false;
					BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
					IHoldState _holdState = gainState(actionUnit, state.getSpellInfo(), config, targetUnit, false);
					// buff计算
					f = calcfBuff(actionUnit, config, _holdState, true);
					// The new-state message is sent only when calcfBuff returns false.
					if(!f){
						S2CFightMsg.NewStateInfo.Builder newBuff = S2CFightMsg.NewStateInfo.newBuilder();
						// 行动目标位置 上下文buff新增目标位置
						newBuff.setFromPos(getPosition(targetUnit));
						newBuff.setStateTrigger(false);
						newBuff.setTriggerId(buffId);
						newBuff.setStateId(buffId);
						newBuff.setStateLevel(state.getSpellTemplate().getLevel());
						newBuff.setResult(0);
						action.addNewState(newBuff);
					}
				}
				// 状态唤醒
				state.weakup();
				if(state.getRemaining() == 0) {
					// 移除该buff
					targetUnit.getStateList().remove(state.getType());
					S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
				}
			}
		}
		return effectValue;
	}
	
	/**
	 * 怒气增加
	 * @param skill
	 * @param black
	 * @param actionType
	 * @param spell : 行动的法术
	 */
	private void actionAddAnger(ResSkillUnit skill,BlackAction black,int actionType,UnitSpellInfo spell){
		// 计算怒气
		try {
			// Anger is computed only for actors at position 17 or lower.
			if(actionUnit != null && getPosition(actionUnit) <= 17) {
				IBattleCubeFormation cube = actionUnit.getFormation();
				if(hitCount > 0){
					if(black == null){
						// 计算怒气值
						if(actionUnit.getStateList().get(16) == null && actionUnit.getStateList().get(557) == null){
							int addAnger = angerProvider.calculate(actionType, hitCount, deadCount);
							if(addAnger > 0){
								cube.changeAnger(addAnger);
							}
						}
					}else{
						// 击杀加怒气
						if(actionType == 3 && deadCount > 0){
							if(actionUnit.getStateList().get(16) == null && actionUnit.getStateList().get(557) == null){
								int addAnger = angerProvider.calculate(actionType, hitCount, deadCount);
								if(addAnger > 0){
									cube.changeAnger(addAnger);
								}
							}
						}
					}
					// 被攻击方怒气变化
					if(actionType ==1 || actionType == 2){
						cube.getEnemyFormation().changeAnger(angerProvider.getBeHitAnger());
						IHoldState holdstate = actionUnit.getStateList().get(557);
						if(holdstate != null){
							// State 557 on the actor adds its first int value to the enemy side's
							// anger on top of the be-hit amount.
							cube.getEnemyFormation().changeAnger(holdstate.getTemplate().getIntValue(null, 0));
						}
					}
				}
				// Joint-skill will accrues for plain actions, active skills, and follow-ups other
				// than type 4.
				if((black == null && skill == null) 
						|| (skill != null && skill.isActive())
						|| (black != null && black.type != 4)
						){
					int addAgre = angerProvider.calculateKillIdeaHeji(actionType, spell);
					if(actionUnit.getStateList().get(16) == null && actionUnit.getStateList().get(557) == null){
						if(addAgre > 0) {
							//累加合击意志
							actionUnit.challengeSkillAgre(addAgre);
						}
					}
					// Joint units on both sides receive addAgre without the state 16/557 check or
					// the positive check applied to the actor.
					IBattleUnit[] unitArray = cube.getJointSpellUnit();
					if(unitArray != null){
						for(IBattleUnit junit : unitArray){
							if(junit == null){
								continue;
							}
							//累加合击意志
							junit.challengeSkillAgre(addAgre);
						}
					}
					IBattleUnit[] targetUnitArray = cube.getEnemyFormation().getJointSpellUnit();
					if(targetUnitArray != null){
						for(IBattleUnit junit : targetUnitArray){
							if(junit == null){
								continue;
							}
							//累加合击意志
							junit.challengeSkillAgre(addAgre);
						}
					}
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, and the action continues.
			e.printStackTrace();
		}
		

	}
	
	class ResSkillUnit{
		IBattleUnit unit;
		boolean flag;
		int xuli;
		
		public ResSkillUnit(IBattleUnit unit,boolean flag){
			this.unit = unit;
			this.flag = flag;
		}
		/**
		 * xuli starts at 0, where isOver and isXuli are both true.
		 */
		public boolean isOver(){
			if(xuli <= 0){
				return true;
			}
			return false;
		}
		public boolean isXuli(){
			if(xuli >= 0){
				return true;
			}
			return false;
		}
		public boolean isActive(){
			return flag;
		}
	}

}
