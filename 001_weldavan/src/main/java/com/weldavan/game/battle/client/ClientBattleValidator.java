/*
 * Replays a client-reported fight on the server's battle model and returns a short code: 0 accepts
 * the client's result, any other value rejects it. validate() prepares both sides through init,
 * skips the replay for listed battle types or an outpowered enemy, then runs doValidate.
 * doValidate walks the client's actions in order, calling roundEnd and roundStart on every unit's
 * state list when the round index grows, and validateAction recomputes each action's damage,
 * healing, gained states, cooldown and anger with the server's own formulas. isValidateLive then
 * compares the enemy HP left on the server with the client's live-role list, and afterValidate
 * copies the client's HP and anger onto the units.
 */
package com.weldavan.game.battle.client;

import com.weldavan.game.battle.BattleCubeFormation;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.spell.AngerProvider;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.battle.util.UnitUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientBattleValidator {
	protected static Logger logger = LoggerFactory.getLogger(ClientBattleValidator.class);
	protected IRoundBattle battle;
	protected C2SFightMsg.FightEndRequest fightData;
	protected IBattleCubeFormation initFromCube;
	protected IBattleCubeFormation initEnemyCube;
	protected List<C2SFightMsg.FightAction> actionList;
	protected List<C2SFightMsg.LiveRole> liveRoleList;
	/**
	 * Starts at 1 and only moves forward, set by doValidate to the client's round index whenever
	 * that index is larger.
	 */
	protected int roundIndex = 1;
	/**
	 * Position of the current action within its round; roundStart sets it back to 1 and doValidate
	 * increments it after each accepted action.
	 */
	protected int actionIndex = 1;
	/**
	 * Counts active actions whose cooldown had not yet elapsed; such actions are still replayed,
	 * not rejected.
	 */
	protected int cdErrorCount;
	/**
	 * Computed once from the battle and passed to every suppression-hurt calculation for normal
	 * and spell attacks.
	 */
	protected int[] suppress;
	protected Map<Integer, Map<Integer, Integer>> stateMap = new HashMap<>();
	/**
	 * Supplies the per-action anger gain and the be-hit anger that changeAnger applies to
	 * formations.
	 */
	protected AngerProvider angerProvider = AngerProvider.getDefault();

	/**
	 * Only stores references and computes suppress; nothing is read from fightData until validate
	 * calls init.
	 */
	public ClientBattleValidator(final IRoundBattle battle, final C2SFightMsg.FightEndRequest fightData) {
		this.battle = battle;
		this.fightData = fightData;
		this.suppress = battle.initSuppress();
	}

	/**
	 * Side 0 is always set up as the attacker; the defender's HP is refilled only when the fight
	 * is not a boss fight, so a boss keeps the current HP the battle object already holds.
	 */
	protected void init(boolean boss) {
		this.actionList = this.fightData.getActionlistList();
		this.liveRoleList = this.fightData.getLivelistList();
		
		// The cast requires both war sides to be BattleCubeFormation instances; any other
		// implementation throws ClassCastException here.
		this.init((BattleCubeFormation)battle.getWarSides()[0], true, true);
		this.init((BattleCubeFormation)battle.getWarSides()[1], false, !boss);
	}
	
	/**
	 * Gives the side's pet, artifact and joint-spell units fixed war indexes that differ per side:
	 * attacker pet 18, artifact -1, joint units from 50; defender pet 19, artifact -2, joint units
	 * from 70. For example, the attacker's joint unit in slot 2 gets index 52.
	 */
	protected void init(IBattleCubeFormation cube, boolean atk, boolean flushHp) {
		byte petIndex = 0;
		byte artifactIndex = 0;
		int jointBeginIndex = 0;
		if(atk) {
			this.initFromCube = cube;
			petIndex = 18;
			artifactIndex = -1;
			jointBeginIndex = 50;
		}else {
			this.initEnemyCube = cube;
			petIndex = 19;
			artifactIndex = -2;
			jointBeginIndex = 70;
		}
		
		if(cube.getPet() != null){
			cube.getPet().setWarIndex(petIndex);
		}
		
		IBattleUnit artifactUnit = cube.getArtifactUnit();
		if(artifactUnit != null){
			artifactUnit.setWarIndex(artifactIndex);
			artifactUnit.setFormation(cube);
		}
		
		IBattleUnit[] jointSpellUnits = cube.getJointSpellUnit();
		if(jointSpellUnits != null && jointSpellUnits.length > 0){
			IBattleUnit junit = null;
			// Null slots are skipped but the index still follows the array slot, so a gap leaves
			// its index unused rather than shifting later units down.
			for (int i = 0; i < jointSpellUnits.length; i++) {
				junit = jointSpellUnits[i];
				if(junit != null){
					junit.setWarIndex((byte)(jointBeginIndex + i));
					junit.setFormation(cube);
				}
			}
		}
		
		/** 必须计算属性 **/
		cube.calculateAllUnitAttributes();
		/** 增加血量的spell　**/
		cube.initAddLimitHpUnits();
		
		UnitSpellInfo info = null;
		// Attributes must already be calculated above, because flushAndResetPercent and
		// initCurrentHp work from them.
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			unit.getStatistic().reset();
			// clearCd adds 1000000 to the unit's cooldown counter, so every unit's first active
			// spell is far past any cool time.
			clearCd(unit);
			unit.attributes().flushAndResetPercent();
			if(flushHp)
				unit.attributes().initCurrentHp();

			// 检查被动
			info = unit.getSpellSet().getActiveSpell();
			// For units whose active spell counts as an initial passive, the passive counter is
			// seeded from the template's special number, narrowed to a byte.
			if (SpellUtil.isInitPassive(info)) {
				unit.getStatistic().passiveCount = (byte) info.getLastTemplate().
						getSpecialNum(info.getSpellEffectMap());
			}
		}
	}

	/**
	 * Checks run in a fixed order: exemption gives 0, an empty action list gives 1332, a last
	 * action past round 10 gives 1330, then replay errors, then 1359 from the live check. init
	 * runs before the exemption so indexes and attributes are set even on an early return.
	 * Example: non-boss fight, powerIgnore true, attacker power 5000 against 4800 returns 0 with
	 * no replay.
	 */
	public short validate(boolean powerIgnore) {
		
		final boolean boss = UnitUtil.isBoss(battle.getType());
		
		this.init(boss);

		IBattleCubeFormation fromCube = battle.getWarSides()[0];
		IBattleCubeFormation targetCube = battle.getWarSides()[1];

		if(BattleConstants.CHECK_CLIENT_RESULT_TYPES.contains(battle.getType())
				|| (!boss && powerIgnore 
				&& fromCube.getFormationPower() >= targetCube.getFormationPower())) {
			//指定类型或战力高就不验证了。
			return 0;
		}
		
		if(actionList == null || actionList.isEmpty()) {
			return 1332;// 没有回合数据
		}
		
		//前端回合数超过上限
		if(actionList.get(actionList.size() - 1).getRoundIndex() > 10){
			return 1330;
		}
		
		short code = doValidate();
		if(code != 0) {
			return code;
		}
		// afterValidate runs only through isValidateLive, so when the replay returns an error code
		// the client's HP and anger are not copied onto the units.
		if(!this.isValidateLive()) {
			code = 1359;
		}
		
		return code;
	}
	
	/**
	 * Sums the server's current HP and max HP (attribute 0) over all defender units, and the
	 * client's HP over live roles whose posindex equals the unit's war index plus 9, the offset
	 * the client uses for defender positions. A defender with no matching live role adds nothing
	 * to the client total.
	 */
	protected boolean isValidateLive() {
		int clientTotalHp = 0, serverTotalHp = 0, serverTotalMaxHp = 0;
		
		IBattleCubeFormation targetCube = battle.getWarSides()[1];
		
		boolean enemyAllDead = targetCube.isAllDead();
		targetCube.setAnger(fightData.getAngerEnemy());
		
		for(IBattleUnit battleUnit : targetCube.array()) {
			if(battleUnit == null) {continue;}
			serverTotalHp += battleUnit.attributes().currentHp;
			serverTotalMaxHp += battleUnit.attributes().getInt(0);
			
			for(C2SFightMsg.LiveRole tmp : liveRoleList) {
				if(tmp.getPosindex() != (battleUnit.getWarIndex() + 9)) {continue;}
				clientTotalHp += tmp.getCurrhp();
				break;
			}
		}
		
		int hpDef = serverTotalHp - clientTotalHp;
		
		// Tolerance is 20% of the defenders' total max HP, capped at 100000: 300000 max HP gives
		// 60000, while 800000 gives 160000, capped to 100000.
		int maxDefHp = (int) Math.floor(serverTotalMaxHp * 0.2f);
		
		maxDefHp = Math.min(10_0000, maxDefHp);
		
		// 敌方未全灭、我方赢，且服务器敌方剩余血量或血量差超过上限，则判定为作弊
		if(!enemyAllDead && battle.isWin() ) {
			// Rejects when the HP the server still counts on the defenders exceeds the tolerance,
			// whatever the client reported.
			if(serverTotalHp > maxDefHp ) {
				// Every return path calls afterValidate first, so the client's HP and anger are
				// handed over whether the result passes or fails.
				this.afterValidate();
				return false;
			}
			// hpDef is server minus client HP, so it grows when the client reports less defender
			// HP than the server has; a client total above the server's gives a negative value
			// that never fails here.
			if(hpDef > maxDefHp) {
				this.afterValidate();
				return false;
			}
		}
		
		this.afterValidate();
		return true;
	}
	
	/**
	 * 移交最后血量
	 */
	protected void afterValidate() {
		// Attacker units match live roles whose posindex equals their war index; defender units
		// below use war index plus 9. Each matched unit takes the client's current HP and per-unit
		// anger.
		IBattleCubeFormation formation = battle.getWarSides()[0];
		for(IBattleUnit battleUnit : formation.array()){
			if(battleUnit == null) {continue;}

			for(C2SFightMsg.LiveRole tmp : liveRoleList) {
				if(tmp.getPosindex() != (battleUnit.getWarIndex())) {continue;}
				battleUnit.attributes().currentHp = tmp.getCurrhp();
				
				battleUnit.setSkillAgre(tmp.getAnger());
				break;
			}
		}
		
		IBattleCubeFormation enemyFormation = battle.getWarSides()[1];
		enemyFormation.setAnger(fightData.getAngerEnemy());
		
		for(IBattleUnit battleUnit : enemyFormation.array()){
			if(battleUnit == null) {continue;}

			for(C2SFightMsg.LiveRole tmp : liveRoleList) {
				if(tmp.getPosindex() != (battleUnit.getWarIndex() + 9)) {continue;}
				battleUnit.attributes().currentHp = tmp.getCurrhp();
				
				battleUnit.setSkillAgre(tmp.getAnger());
				break;
			}
		}			
		
		// On a client-reported win the attacker formation's anger is the client's self anger plus
		// 50.
		if(fightData.getWin()){
			formation.setAnger(fightData.getAngerSelf() + 50);
		}else {
			formation.setAnger(fightData.getAngerSelf());
		}
	}
	
	/**
	 * Round handling example: actions in rounds 1,1,2,2 run roundEnd and roundStart once between
	 * the second and third action. A jump from 1 to 3 runs roundEnd and roundStart only once, so
	 * round 2 gets neither. A round above 10, or one lower than the current, returns 1330.
	 */
	protected short doValidate() {

		/** 回合开始 **/
		this.roundStart();
		ClientBattleAction action = null;
		short code = 0;
		for (final C2SFightMsg.FightAction fightAction : actionList) {
			
			int clientRoundIndex = fightAction.getRoundIndex();
			if(clientRoundIndex > 10) {
				return 1330;//回合数错误
			}
			
			if (roundIndex < clientRoundIndex) {
				/** 回合结束 **/
				this.roundEnd();

				this.roundIndex = clientRoundIndex;
				
				this.roundStart();
			}
			
			// Reached only when the client's round is below the current one, since a larger round
			// was adopted just above.
			if (roundIndex != clientRoundIndex) {
				//回合数不对
				return 1330;
			}
			
			action = new ClientBattleAction(fightAction);
			
			if((code = this.validateAction(action)) != 0) {
				return code;
			}
			
			this.actionIndex++;
		}
		
		// isFinish returns false in this class, so validateEnd runs the final roundEnd here; an
		// override returning true skips it.
		if(this.isFinish()) {
			return 0;
		}
		
		this.validateEnd();
		return 0;
	}

	protected void validateEnd() {
		this.roundEnd();
	}

	/**
	 * action.init must run first so the acting unit, spell and targets resolve against the battle.
	 * Returns 1333 for a missing actor and 1343 for an active action without a spell, or a
	 * non-active one whose spell was not found; both returns come before the try, so actionEnd
	 * does not run for them.
	 */
	protected short validateAction(final ClientBattleAction action) {

		action.init(battle);

		final IBattleUnit fromUnit = action.getFromUnit();
		if(fromUnit == null) {//攻击者不存在
			return 1333;
		}
		
		UnitSpellInfo spellInfo = action.getSpellInfo();
		SpellTemplate spellTemplate = action.getSpellTemplate();
		
		/** 非被动触发才检查cd及怒气 **/
		if (action.isActiveAction()) {

			if (spellInfo == null || spellTemplate == null) {
				return 1343;
			}

			// 怒气
			int consumeAnger = spellTemplate.getTriggerAnger(spellInfo.getSpellEffectMap());
			if (consumeAnger > 0) {
				consumeAnger = this.getAnger(fromUnit, consumeAnger);
			}

			// cd
			int cd = fromUnit.getCd();
			// Adds the cooldown step of this action itself: 4000 for templates with type time 1,
			// otherwise 1. Example: cd 8000 with type time 1 becomes 12000; against a cool time of
			// 15000 the error count goes up by one.
			if (spellTemplate.getConfigure().getTypeTime() == 1) {
				cd += 4000;
			} else {
				cd += 1;
			}
			final int coolTime = getCoolTime(fromUnit, spellTemplate);
			// Both branches reset the actor's cooldown to 0, so the counter always restarts from
			// this cast.
			if (cd < coolTime) {
				// cd不足时只记录错误次数，不拦截释放
				cdErrorCount++;
				resetCd(fromUnit);
			} else {

				// 说明cd过了，重置为到时间释放
				resetCd(fromUnit);
			}

		} else if (action.isSpellNotfound()){
			return 1343;
		}
		
		// The finally block runs actionEnd after every outcome inside the try, including error
		// codes from trigger states, so cooldowns and state-list action ends still advance.
		try {
			//当前攻击者普通攻击前触发
			short code = validateTriggerState(action, 1);
			if(code != 0) {
				return code;
			}
			//当前攻击者技能攻击时触发
			code = validateTriggerState(action, 3);
			if(code != 0) {
				return code;
			}
			// 技能攻击
			if (spellInfo != null && spellTemplate != null) {
				return validateSpellAttack(action);
			} 
			// 被动攻击
			else if(action.isBackAction()) {
				return validateBackAttack(action);
			}
			// 普通攻击
			else {
				return validateNormalAttack(action);
			}
		} finally {
			actionEnd(fromUnit, spellInfo, spellTemplate);
		}
	}
	
	/**
	 * Reads state type 528: when its first float value equals the template's type time, its second
	 * value becomes the reduction. For type time 1, the unit's active effect 503 is added.
	 * Example: values {1, 2000} and effect 503 of 500 give 2500, passed to the template's
	 * cool-time formula.
	 */
	protected int getCoolTime(IBattleUnit unit, SpellTemplate spellTemplate) {
		float value = 0;
	
		IHoldState state = unit.getStateList().get(528);
		if(state != null) {
			BufferConfig config = state.getTemplate();
			if(config != null) {
				float[] values = config.getFloatValues(null, config.getId());
				if(values != null && values.length >= 2) {
					if(values[0] == spellTemplate.getTypeTime()) {
						value = values[1];
					}
				}
			}
		}
		
		//速度减少技能CD加成
		if(spellTemplate.getTypeTime() == 1) {
			value += unit.getActiveEffectValue(503);
		}
		
		return spellTemplate.getCoolTime(spellTemplate.getTypeTime(), value, null);
	}

	/**
	 * Only the client's effect and activeEffect fields feed the result; the damage itself is
	 * recomputed by calculateNormalAttackEffect rather than taken from the client's hurt value.
	 */
	protected short validateNormalAttack(final ClientBattleAction action) {

		final List<C2SFightMsg.TargetInfo> targetList = action.getTargetList();
		if(targetList == null || targetList.isEmpty()) {
			return 0;
		}

		long hurt = 0;
		int effect = 0;
		int activeEffect = 0;
		int activeEffectValue = 0;
		int passiveEffect = 0;
		int passiveEffectValue = 0;

		IBattleUnit targetUnit;
		int targetPosition;
		
		long effectValue = 0;

		int hitCount = 0;
		int deadCount = 0;
		
		final IBattleUnit fromUnit = action.getFromUnit();
		
		for(C2SFightMsg.TargetInfo targetInfo : targetList) {
			targetPosition = targetInfo.getTargetpos();

			targetUnit = action.getUnitByPosition(targetPosition);

			// An unknown target position returns 1335 at once, after earlier targets in the list
			// have already taken damage.
			if(targetUnit == null) {
				return 1335;
			}
			
			hurt = targetInfo.getHurt();
			effect = targetInfo.getEffect();
			activeEffect = targetInfo.getActiveEffect();
			activeEffectValue = targetInfo.getActiveEffectValue();
			passiveEffect = targetInfo.getPassiveEffect();
			passiveEffectValue = targetInfo.getPassiveEffectValue();
			
			effectValue = calculateNormalAttackEffect(fromUnit, targetUnit, effect);
			effectValue = selfSkillLimitHurt(targetUnit, activeEffect, effectValue);
			
			// 副本buff100%免伤逻辑
			UnitStateList stateList = targetUnit.getStateList();
			IHoldState state = stateList.get(527);
			if (state != null) {
				BufferConfig config = state.getTemplate();
				if (config != null) {
					final int value = config.getIntValue(state.getSpellEffectMap(),
							config.getId());
					if (value > 0) {
						// State 527 scales damage down by a percentage: 100 or more removes it
						// entirely, while 30 turns -1000 into -700.
						effectValue = (long) (value >= 100 ? 0 : effectValue *(1 -(double) value / 100));
					}
				}
			}
			// Targets already dead are neither damaged nor counted as hits.
			if(!targetUnit.isDie()) {
				this.changeCurrentHp(targetUnit, effectValue);
				hitCount++;
				if(targetUnit.isDie()) {
					this.die(targetUnit, true);
					deadCount++;
				}
			}
		}
		
		this.changeAnger(fromUnit, 1, hitCount, deadCount);

		return 0;
	}

	/**
	 * Sets HP to 0 and notifies the formation; when the second flag it returns is set, every
	 * unit's attributes on that side are recalculated before partner states are cleared.
	 */
	protected void die(IBattleUnit unit, boolean action) {
		unit.attributes().currentHp = 0;
		boolean[] auraChanged = unit.getFormation().dead(unit);
		
		// 光环变化后重新计算属性
		if(auraChanged[1]) {
			unit.getFormation().calculateAllUnitAttributes();
		}
		
		this.clearOpenFlag(unit);
	}
	
	/**
	 * Pairs state types held by the dying unit with states it placed on others: 69 with 70, 92
	 * with 93, 522 with 523, 530 with 529. States 70 and 93 are looked up on the enemy formation,
	 * 523 and 529 on the unit's own side; only alive holders whose state came from this unit lose
	 * it.
	 */
	protected void clearOpenFlag(IBattleUnit unit) {

		IBattleCubeFormation cube;
		for (IHoldState state : unit.getStateList().values()) {
			int buffType = 0;
			switch (state.getType()) {
			case 69:
				buffType = 70;
				break;
			case 92:
				buffType = 93;
				break;
			case 522:
				buffType = 523;
				break;
			case 530:
				buffType = 529;
				break;
			}
			if(buffType == 0) {continue;}
			cube = unit.getFormation();
			if(buffType != 523 && buffType!= 529) {
				cube = cube.getEnemyFormation();
			}
			for(IBattleUnit partner : cube.findAllAlive()) {
				IHoldState target = partner.getStateList().get(buffType);
				if(target == null || target.getFromUnit() != unit) {continue;}
				partner.getStateList().remove(buffType);
			}
		}
	}

	
	/**
	 * Clears all states and recomputes attributes before restoring HP, so the restored amount is
	 * applied to attributes without state modifiers.
	 */
	protected void relive(final IBattleUnit unit,final int passiveEffectValue) {
		unit.getStateList().clear();
		unit.getStateList().updateAttributes();
		this.changeCurrentHp(unit, passiveEffectValue);
		unit.revived();
	}
	
	/**
	 * Returns damage as a negative number of at least 10 in size. Percent modifiers are basis
	 * points (10000 is 100%). Example: base 1000 with effects 40 and 44 totalling 1500 gives 1150;
	 * flat 104 and 100 values of -200 give 950, so -950 is returned. A flat total of -2000 gives
	 * -1050, raised to 10, so -10.
	 */
	protected int calculateNormalAttackEffect(IBattleUnit fromUnit, IBattleUnit targetUnit, int effect) {
		double hurt = BattleExpressUtil.calcNormalHurt(fromUnit, targetUnit, null);

		if(effect == 2) {
			int addCrit = 0;

			int redCrit = 0;
			
			hurt = BattleExpressUtil.crit(hurt, addCrit, redCrit);
		}

		// 执行压制
		hurt = BattleExpressUtil.execSuppressHurt(fromUnit.getFormation(), fromUnit, suppress, hurt);
		
		// 所有加成
		int totalEffect = fromUnit.getActiveEffectValue(40);
		totalEffect += targetUnit.getPassiveEffectValue(40);
		// 所有加伤 
		totalEffect += fromUnit.getActiveEffectValue(44);
		int targetBeHurt = targetUnit.getPassiveEffectValue(44);
		if(targetBeHurt < 0) {
			// A negative taken-damage value on the target can be cancelled by the attacker's
			// effect 51 but never turned into a bonus: -3000 with 51 at 1000 adds -2000, with 51
			// at 5000 adds 0.
			int ignoreValue = targetBeHurt + fromUnit.getActiveEffectValue(51);
			
			totalEffect += ignoreValue > 0 ? 0 : ignoreValue;
		}else {
			totalEffect += targetBeHurt;
		}
		
		if(totalEffect != 0) {
			hurt += hurt * ((double)totalEffect / 10000.0);
		}

		hurt = (int) Math.floor(hurt);
		hurt =  Math.max(0, hurt);
		
		// 免伤
		int totalValue = fromUnit.getActiveEffectValue(104);
		totalValue += targetUnit.getPassiveEffectValue(104);
		
		// 全免伤害
		totalValue += fromUnit.getActiveEffectValue(100);
		totalValue += targetUnit.getPassiveEffectValue(100);
		
		if(totalValue != 0) {
			hurt += totalValue;
		}

		int result = (int) Math.floor(hurt);
		result = Math.max(10, result);		
		return -result;
		
	}
	
	/**
	 * Percentage applied when damage is split across targets, indexed by target count minus one;
	 * counts above 7 use the last entry.
	 */
	int [] ZHE_SUAN_RATE = new int[]{100, 100, 100, 100, 100, 100, 100};
	/**
	 * Returns a negative value for damage and a positive one for healing (effects 4 and 16). force
	 * starts at 0 and internalForce at attribute 1; type 9 passives with effect 1 zero
	 * internalForce, and effect 3 add attribute 3 times the passive's percentage to force.
	 */
	protected int calculateSpellEffect(final IBattleUnit fromUnit, final IBattleUnit targetUnit, final UnitSpellInfo spellInfo,
			final SpellTemplate spellTemplate, final int effect, int targetCount) {
		
		UnitInstanceAttributes fromAttributes = fromUnit.attributes();
		UnitInstanceAttributes targetAttributes = targetUnit.attributes();
		
		double force = 0;
		double internalForce = fromAttributes.values[1];
		
		UnitSpellInfo[] passiveSpellArray = fromUnit.getSpellSet().getPassiveSpellArray();
		for(final UnitSpellInfo info : passiveSpellArray) {
			if(info == null) {continue;}
			if(info.getLastTemplate().getType() != 9) {continue;}
			// 被动对招式伤害效果处理
			switch (info.getLastTemplate().getEffect()) {
			case 1 :
				internalForce = 0;
				break;
			case 3 :
				force += fromAttributes.values[3] 
						* (info.getLastTemplate().getEffectValue(spellInfo.getSpellEffectMap())/100.0f);
				break;
			}
		}
		
		// Effect 11 returns at once without defense or modifiers: template type 14 takes attacker
		// attribute 1, otherwise target attribute 0, times the effect value as a percentage; 20000
		// at 15 gives 3000.
		if (11 == effect) {// 真实伤害：按内功或目标最大生命的百分比
			if (spellTemplate.getType() == 14) {
				return (int) (fromUnit.attributes().getInt(1)
						* (spellTemplate.getEffectValue(spellInfo.getSpellEffectMap()) / 100.0f));
			} else {
				return (int) (targetUnit.attributes().getInt(0)
						* (spellTemplate.getEffectValue(spellInfo.getSpellEffectMap()) / 100.0f));
			}
		}

		// With state 96, every alive ally holding state 95 adds its attribute 1 times the state's
		// percentage to force, truncated by integer division: 3000 at 25 adds 750.
		IHoldState state = fromUnit.getStateList().get(96);
		if (state != null) {
			for (final IBattleUnit unit : fromUnit.getFormation().findAllAlive()) {
				if (unit.getStateList().get(95) == null) {
					continue;
				}
				// 按状态百分比累加友方单位的内功
				int internal_forces = unit.attributes().values[1] // 内功总值
								* state.getTemplate().getIntValue(state.getSpellEffectMap(),
													state.getSpellTemplate().getBufferId()) // 状态读取的百分比
						/ 100;
				force += internal_forces;
			}
		}
		
		double internalForceEffect = 0;
		double forceEffect = 0;
		UnitSpellSet spellSet = fromUnit.getSpellSet();
		if(spellSet != null) {
			// For the active spell, effects 501 to 505 are scanned and the first nonzero one among
			// 501, 502 and 504 sets the bonus and stops the loop; 503 and 505 match no case and do
			// not stop it. Values are basis points, so 2000 becomes 0.2.
			if(spellSet.getActiveSpell() != null && spellTemplate.getId() == spellSet.getActiveSpell().getLastSpellId()) {
				float value = 0;
				effectLoop:
				for (int active = 501; active <= 505; active++) {
					value = fromUnit.getActiveEffectValue(active);
					if(value == 0) {continue;}
					switch (active) {
					// 攻击加成
					case 501 :
						forceEffect = value / 10000.0f;
						internalForceEffect = value / 10000.0f;
						break effectLoop;
					// 外攻加成
					case 502 :
						forceEffect = value / 10000.0f;
						break effectLoop;
					// 内功加成
					case 504 :
						internalForceEffect = value / 10000.0f;
						break effectLoop;
					}
				}
			} else if(spellSet.getSpecialSpell() != null && spellTemplate.getId() == spellSet.getSpecialSpell().getLastSpellId()) {
				double value = 0;
				value = fromUnit.getActiveEffectValue(505);
				forceEffect = value / 10000.0;
				internalForceEffect = value / 10000.0;
			}
		}
		
		if(4 != effect && 16 != effect) {
			int defense = targetAttributes.values[2];
			
			// Hurt type 3 or template effect 64 ignores the target's defense.
			if(spellTemplate.getConfigure().getHurtType() == 3 
					|| spellTemplate.getEffect() == 64
					) {//无视防御
				defense = 0;
			}
			
			double hurt = force * (spellTemplate.getOutside() + forceEffect)
					+ internalForce
							* (spellTemplate.getInside(spellInfo.getSpellEffectMap()) + internalForceEffect);
			// Defense-reduced formula 1.2·h²/(h + defense·coefficient) plus any positive extra
			// hurt; with h 1000 and defense 0 it gives 1200.
			if (hurt + defense > 0) {
				hurt = ((1.2 * hurt * hurt)
				        / (hurt + defense * BattleConstants.FIGHT_DEFENSE_COEFFICIENT_TWO))
				        + Math.max(0.0f, spellTemplate.getExtraHurt());
			}
			/** 折算 **/
			if (spellTemplate.getConfigure().getHurtType() == 1 && targetCount > 0) {
				// Hurt type 1 divides damage by target count: 1200 over 3 targets gives 400, times
				// the rate for 3 targets.
				int num = ZHE_SUAN_RATE.length < targetCount ? ZHE_SUAN_RATE.length : targetCount;
				hurt = (hurt / targetCount) * ZHE_SUAN_RATE[num - 1] / 100.0;
			}
			if(effect == 2) {
				int addCrit = 0;

				int redCrit = 0;
				
				hurt = BattleExpressUtil.crit(hurt, addCrit, redCrit);
			}
			/** 执行压制 **/
			hurt = BattleExpressUtil.execSuppressHurt(fromUnit.getFormation(), fromUnit, suppress, hurt);

			// calculateHurtDecay returns 1 in this class, so this factor changes damage only when
			// overridden.
			float hurtDecay = calculateHurtDecay();
			if(hurtDecay != 1f) {
				hurt = hurt * hurtDecay;
			}
			// Effect 24 scales by the target's position in searchTempList: effect value 1000 at
			// index 2 gives a factor of 1.2.
			if(spellTemplate.getEffect() == 24){
				float x = 1 + ( spellTemplate.getEffectValue(spellInfo.getSpellEffectMap())* searchTempList.indexOf(targetUnit))/10000.0f ;
				if(x !=1f){
					hurt = hurt * x;
				}
			}
			
			// 所有加成
			int totalEffect = fromUnit.getActiveEffectValue(41);
			totalEffect += targetUnit.getPassiveEffectValue(41);
			// 所有加伤 技能攻击
			totalEffect += fromUnit.getActiveEffectValue(44);
			int targetBeHurt = targetUnit.getPassiveEffectValue(44);
			
			UnitSpellInfo p = null;
			// Passive effect 87 on the attacker: the HP ratio in basis points is divided by the
			// rate and multiplied by the value. At half HP (5000) with rate 1000 and value 200,
			// the total rises by 1000.
			p = SpellUtil.getPassiveSpellByEffect(fromUnit, 87);
			if(p != null) {
				SpellTemplate pt = p.getLastTemplate();
				float v = pt.getEffectValue(p.getSpellEffectMap());
				float vr = pt.getEffectRate(p.getSpellEffectMap());
				if(v > 0 && vr > 0) {
					int ab = (int)(fromUnit.attributes().currentHp/fromUnit.attributes().getFloat(0)*10000.0f);
					ab = (int) (ab/vr);
					if(ab > 0) {
						totalEffect = (int)(totalEffect + v * ab);
					}
				}
			}
			// Passive effect 88 on the target adds its negative value once per alive unit on the
			// target's side: -300 with 4 alive adds -1200.
			p = SpellUtil.getPassiveSpellByEffect(targetUnit, 88);
			if(p != null) {
				SpellTemplate pt = p.getLastTemplate();
				float v = pt.getEffectValue(p.getSpellEffectMap());
				int vr = targetUnit.getFormation().findAllAlive().size();
				if(v < 0 && vr > 0) {
					totalEffect = (int)(totalEffect + v * vr);
				}
			}
			
			if(targetBeHurt < 0) {
				int ignoreValue = targetBeHurt + fromUnit.getActiveEffectValue(51);
				
				totalEffect += ignoreValue > 0 ? 0 : ignoreValue;
			}else {
				totalEffect += targetBeHurt;
			}
			
			// The total is shifted by 10000 and floored at 0, so large reductions give zero damage
			// rather than healing: -12000 becomes 0.
			if(totalEffect != 0) {
				totalEffect += 10000;
				totalEffect = Math.max(0, totalEffect);
				hurt *= totalEffect * 1.0 / 10000.0;
			}

			hurt = (int) Math.floor(hurt);
			hurt =  Math.max(0.0, hurt);
			
			// 免伤
			int totalValue = fromUnit.getActiveEffectValue(101);
			totalValue += targetUnit.getPassiveEffectValue(101);
			
			// 全免伤害
			totalValue += fromUnit.getActiveEffectValue(100);
			totalValue += targetUnit.getPassiveEffectValue(100);
			
			if(totalValue != 0) {
				hurt += totalValue;
			}
			
			/** 附加放血 **/
			if (spellTemplate.getEffect() == 71
					&& spellTemplate.getEffectValue(null) > 0) {
				hurt = Math.max(0.0, hurt);
				hurt += fromUnit.attributes().getInt(0)
						* (spellTemplate.getEffectValue(null) / 100.0);
			}

			int result = (int) Math.floor(hurt);
			result = Math.max(10, result);		
			return -result;
			
		}else {
			// Healing sums the scaled forces, the effect value and max HP times the blood-max
			// factor, then applies effect 45 in basis points, flat effect 102 and final effect
			// 111, clamping at 0 after each stage.
			double heal = force
					* (spellTemplate.getOutside() + forceEffect)
					+ internalForce
					* (spellTemplate.getInside(spellInfo.getSpellEffectMap()) + internalForceEffect)
					+ spellTemplate.getEffectValue(spellInfo.getSpellEffectMap())
					+ fromUnit.attributes().getInt(0) * spellTemplate.getBloodMax();
					/**
					 * 治疗加成与受疗加成
					 * **/
					int totalEffect = fromUnit.getActiveEffectValue(45);
					totalEffect += targetUnit.getPassiveEffectValue(45);
					if(totalEffect != 0) {
						totalEffect += 10000;
						totalEffect = Math.max(0, totalEffect);
						
						heal *= totalEffect * 1.0 / 10000.0;
					}
					
					/** 加固定值 **/
					int totalValue = fromUnit.getActiveEffectValue(102);
					totalValue += targetUnit.getPassiveEffectValue(102);
					if(totalValue != 0) {
						heal += totalValue;
					}

					heal = Math.max(0.0, heal);
					
					/**
					 * 最终治疗效果加成
					 * **/
					int finalValue = fromUnit.getActiveEffectValue(111);
					finalValue += targetUnit.getPassiveEffectValue(111);
					if(finalValue != 0) {
						heal += heal * ((double)finalValue/10000.0);
					}
					
					heal = Math.max(0.0, heal);
			
				   UnitStateList stateList = targetUnit.getStateList();
				   state = stateList.get(81);
				
					// State 81 on the target replaces the heal with a negative amount of ds[0]
					// percent of it, so the heal lowers HP.
					if (state != null) {
						double[] ds = state.getTemplate().getDoubleValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
						return -(int) Math.floor(Math.abs(heal) * (ds[0] / 100));
					}
					
					// A self-heal with passive effect 89 is multiplied by 1 + value/10000 when a
					// server roll out of 10000 falls below the rate; this roll does not depend on
					// the client's.
					if(fromUnit.equals(targetUnit)) {
					UnitSpellInfo  p = SpellUtil.getPassiveSpellByEffect(fromUnit, 89);
					if(p != null) {
						SpellTemplate pt = p.getLastTemplate();
						float v = pt.getEffectValue(p.getSpellEffectMap());
						float vr = pt.getEffectRate(p.getSpellEffectMap());
						if(v > 0 && vr > 0) {
							if(RandomUtil.random(10000) < vr) {
								heal *= 1 + v/10000.0;
							}
						}
					}
				}
			  return (int) Math.floor(heal);
			
		}
	}

	/**
	 * Replays like a normal attack, then applies gain type 2 states and gives anger for action
	 * type 3.
	 */
	protected short validateBackAttack(final ClientBattleAction action) {
		
		final List<C2SFightMsg.TargetInfo> targetList = action.getTargetList();
		if(targetList == null || targetList.isEmpty()) {
			return 0;
		}

		long hurt = 0;
		int effect = 0;
		int activeEffect = 0;
		int activeEffectValue = 0;
		int passiveEffect = 0;
		int passiveEffectValue = 0;
		long effectValue = 0;

		IBattleUnit targetUnit;
		int targetPosition;

		int hitCount = 0;
		int deadCount = 0;
		
		final IBattleUnit fromUnit = action.getFromUnit();
		
		for(C2SFightMsg.TargetInfo targetInfo : targetList) {
			targetPosition = targetInfo.getTargetpos();
			targetUnit = action.getUnitByPosition(targetPosition);
			if(targetUnit == null) {
				return 1335;
			}
			
			hurt = targetInfo.getHurt();
			effect = targetInfo.getEffect();
			activeEffect = targetInfo.getActiveEffect();
			activeEffectValue = targetInfo.getActiveEffectValue();
			passiveEffect = targetInfo.getPassiveEffect();
			passiveEffectValue = targetInfo.getPassiveEffectValue();
			
			effectValue = calculateNormalAttackEffect(fromUnit, targetUnit, effect);
			effectValue = selfSkillLimitHurt(targetUnit, activeEffect, effectValue);
			
			// 副本buff100%免伤逻辑
			UnitStateList stateList = targetUnit.getStateList();
			IHoldState state = stateList.get(527);
			if (state != null) {
				BufferConfig config = state.getTemplate();
				if (config != null) {
					final int value = config.getIntValue(state.getSpellEffectMap(),
							config.getId());
					if (value > 0) {
						effectValue = (long) (value >= 100 ? 0 : effectValue *(1 -(double) value / 100));
					}
				}
			}
			if(!targetUnit.isDie()) {
				this.changeCurrentHp(targetUnit, effectValue);
				hitCount++;
				if(targetUnit.isDie()) {
					this.die(targetUnit, true);
					deadCount++;
				}
			}
		}
		
		short code = this.validateTriggerState(action, 2);
		if(code != 0) {
			return code;
		}

		this.changeAnger(fromUnit, 3, hitCount, deadCount);
		return 0;
	}

	/**
	 * Each target is computed with the full target list size as target count, even when some
	 * targets are already dead. Heals (effects 4 and 16) change HP but are not counted as hits;
	 * gain type 2 states and type 2 anger follow the damage.
	 */
	protected short validateSpellAttack(final ClientBattleAction action) {
		
		final List<C2SFightMsg.TargetInfo> targetList = action.getTargetList();
		if(targetList == null || targetList.isEmpty()) {
			return 0;
		}
		
		long hurt = 0;
		int effect = 0;
		int activeEffect = 0;
		int activeEffectValue = 0;
		int passiveEffect = 0;
		int passiveEffectValue = 0;
		long effectValue = 0;

		IBattleUnit targetUnit;
		int targetPosition;

		int hitCount = 0;
		int deadCount = 0;
		final IBattleUnit fromUnit = action.getFromUnit();
		final UnitSpellInfo spellInfo = action.getSpellInfo();
		final SpellTemplate spellTemplate = action.getSpellTemplate();
		
		for(C2SFightMsg.TargetInfo targetInfo : targetList) {
			targetPosition = targetInfo.getTargetpos();
			targetUnit = action.getUnitByPosition(targetPosition);

			if(targetUnit == null) {
				return 1335;
			}
			
			hurt = targetInfo.getHurt();
			effect = targetInfo.getEffect();
			activeEffect = targetInfo.getActiveEffect();
			activeEffectValue = targetInfo.getActiveEffectValue();
			passiveEffect = targetInfo.getPassiveEffect();
			passiveEffectValue = targetInfo.getPassiveEffectValue();
			
			effectValue = calculateSpellEffect(fromUnit, targetUnit, spellInfo, spellTemplate, effect, targetList.size());
			effectValue = selfSkillLimitHurt(targetUnit, activeEffect, effectValue);
			
			// 副本buff100%免伤逻辑
			UnitStateList stateList = targetUnit.getStateList();
			IHoldState state = stateList.get(527);
			if (state != null) {
				BufferConfig config = state.getTemplate();
				if (config != null) {
					final int value = config.getIntValue(state.getSpellEffectMap(),
							config.getId());
					if (value > 0) {
						effectValue = (long) (value >= 100 ? 0 : effectValue *(1 -(double) value / 100));
					}
				}
			}
			if(!targetUnit.isDie()) {
				this.changeCurrentHp(targetUnit, effectValue);
				if(4 != effect && 16 != effect) {
					hitCount++;
				}
				if(targetUnit.isDie()) {
					this.die(targetUnit, true);
					deadCount++;
				}
			}
		}
		
		short code = this.validateTriggerState(action, 2);
		if(code != 0) {
			return code;
		}

		this.changeAnger(fromUnit, 2, hitCount, deadCount);
		
		// The spell's own anger add goes to the actor's formation after the normal anger gain.
		if(action.getSpellTemplate().getAngerAdd(action.getSpellInfo().getSpellEffectMap()) != 0){
			action.getFromUnit().getFormation().changeAnger(action.getSpellTemplate().getAngerAdd(action.getSpellInfo().getSpellEffectMap()));
		}
		
		return 0;
	}

	/**
	 * State 76 raises the cost by vals[0] plus vals[1] per spell level, state 519 lowers it, and
	 * the result never drops below 0. Example: 100 with {20, 5} at level 3 gives 135; a 519 value
	 * of 50 then gives 85.
	 */
	public int getAnger(final IBattleUnit unit, int anger) {
		IHoldState state = unit.getStateList().get(76);
		if(state != null) {
			int[] vals = state.getTemplate().getIntValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
			anger += vals[0] + vals[1] * state.getSpellTemplate().getLevel();
		}
		/**减少怒气**/
		state = unit.getStateList().get(519);
		if(state != null && state.getTemplate() != null) {
			anger -= state.getTemplate().getIntValue(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
		}
		return anger > 0 ? anger : 0;
	}
	
	/**
	 * Checks every state the client listed for the action; the first nonzero code stops the loop.
	 */
	protected short validateTriggerState(ClientBattleAction action, int gainType) {
		List<C2SFightMsg.StateInfo> stateList = action.getStateListList();
		
		if(stateList == null || stateList.isEmpty()) {
			return 0;
		}
	    
		short code = 0;
		for(C2SFightMsg.StateInfo info : stateList) {

			code = validateStateInfo(action, info, gainType);
			if(code != 0) {
				return code;
			}
		}
		
		return code;
	}
	
	/**
	 * States with another gain type return 0 here and are handled in their own phase. Failures
	 * give 1353 for an unknown buffer, 1336 for an unknown source, 1335 for an unknown target and
	 * 1355 when no spell is found, first by skill id and then by state id.
	 */
	protected short validateStateInfo(ClientBattleAction action, C2SFightMsg.StateInfo stateInfo, int gainType) {
		
		if(stateInfo.getBufferId() == 0) {
			return 0;
		}
		
		BufferConfig bconfig = BufferConfigProvider.getDefault()
				.get(stateInfo.getBufferId());
		
		if(bconfig == null) {
			return 1353;// buffer 未找到
		}
		
		if(bconfig.getGainType() != gainType) {
			return 0;
		}
		
		IBattleUnit stateFromUnit = action.getUnitByPosition(stateInfo.getFrompos());
		if(stateFromUnit == null) {
			return 1336;
		}
		
		IBattleUnit stateTargetUnit = action.getUnitByPosition(stateInfo.getTargetpos());
		if(stateTargetUnit == null) {
			return 1335;
		}
		
		Object[] objs = null;
		if(stateInfo.getSkillId() > 0) {
			objs = action.findSpellByUnit(stateFromUnit, stateInfo.getSkillId(), false);
		}
		
		if(objs == null && stateInfo.getStateId() > 0) {
			objs = action.findStateSpellByUnit(stateFromUnit, stateInfo.getStateId(), false);
		}
		
		if(objs == null) {
			return 1355;
		}
		
		// The second element of the lookup result is cast to the spell template that created the
		// state.
		SpellTemplate spellTemplate = (SpellTemplate) objs[1];
		gainState(stateTargetUnit, spellTemplate, bconfig, stateFromUnit);
		return 0;
	}
	
	/**
	 * Read only through indexOf in the effect 24 scaling; a target not in the list has index -1.
	 */
	List<IBattleUnit> searchTempList = new ArrayList<>(5);
	protected float calculateHurtDecay() {
		return 1f;
	}
	
	/**
	 * Wraps the template in a new spell info without an effect map and adds the state to the
	 * target's list with its source. A thrown error leaves newState null and only causes a log
	 * line; a type 18 state still locks the target onto the source unit.
	 */
	protected void gainState(IBattleUnit unit, SpellTemplate spell, BufferConfig stateTemplate, IBattleUnit fromUnit) {
		UnitStateList stateList = unit.getStateList();
		IHoldState newState = null;
		try {
			UnitSpellInfo spellInfo = UnitSpellInfo.create(spell, null);
			newState = stateList.add(spellInfo, stateTemplate, fromUnit);
		} catch (Throwable e) {}
		
		if(newState == null) {
			logger.error("fuck gain null new state. {} ", stateTemplate);
		}
		
		if(stateTemplate.getType() == 18) {
			stateList.setLockTarget(fromUnit);
		}
	}
	
	protected void actionStart() {
	}
	
	protected boolean isFinish() {
		return false;
	}

	/**
	 * Every unit on both sides gets a cooldown step from the acting spell's template. Dead units
	 * skip state processing; if a living unit's state-list action end leaves it dead, die runs for
	 * it.
	 */
	protected void actionEnd(IBattleUnit fromUnit, UnitSpellInfo spellInfo, SpellTemplate spellTemplate) {
		for(final IBattleCubeFormation cube : battle.getWarSides()) {
			for(IBattleUnit unit : cube.array()) {
				if(unit == null) {continue;}
				this.addCd(unit, spellTemplate);

				if(unit.isDie()) {
					continue;
				}
				final UnitStateList stateList = unit.getStateList();
				stateList.actionEnd(fromUnit);

				if(unit.isDie()) {
					this.die(unit, true);
				}
			}
		}
		
	}

	/**
	 * A template not counted by attack advances cooldowns by 4000; a null template or one counted
	 * by attack advances by 1.
	 */
	protected void addCd(final IBattleUnit unit, final SpellTemplate temp) {
		if (temp != null && !temp.isAtkCount()) {
			unit.addCd(4000);
		} else {
			unit.addCd(1);
		}
	}
	
	protected void clearCd(IBattleUnit unit) {
		unit.addCd(1000000);
	}
	
	/**
	 * Subtracts the current value, leaving the cooldown counter at 0.
	 */
	protected void resetCd(IBattleUnit unit) {
		unit.addCd(-unit.getCd());
	}

	protected void roundStart() {
		actionIndex = 1; // reset
		for(final IBattleCubeFormation cube : battle.getWarSides()) {
			for(IBattleUnit unit : cube.array()) {
				if(unit == null) {continue;}

				final UnitStateList stateList = unit.getStateList();
				stateList.roundStart();
			}
		}
	}
	
	protected void roundEnd() {
		for(final IBattleCubeFormation cube : battle.getWarSides()) {
			for(IBattleUnit unit : cube.array()) {
				if(unit == null) {continue;}
				
				UnitStateList stateList = unit.getStateList();
				stateList.roundEnd();
			}
		}
		
	}
    
	/**
	 * The actor's formation gains anger from the provider unless the actor holds state 16; when at
	 * least one target was hit, the enemy formation gains the same be-hit anger for action types
	 * 1, 2 and 3.
	 */
	protected void changeAnger(IBattleUnit fromUnit, int actionType, int hitCount, int deadCount) {
		// 带有16状态的单位自身阵营怒气不变
		if (fromUnit.getStateList().get(16) == null) {
			int anger = angerProvider.calculate(actionType, hitCount, deadCount);
			fromUnit.getFormation().changeAnger(anger);
		}
		if(hitCount > 0) {
			if(actionType == 1) {
				int beHitAnger = angerProvider.getBeHitAnger();
				fromUnit.getEnemyFormation().changeAnger(beHitAnger);
			} else if(actionType == 2) {
				int beHitAnger = angerProvider.getBeHitAnger();
				fromUnit.getEnemyFormation().changeAnger(beHitAnger);
			} else if(actionType == 3) {
				int beHitAnger = angerProvider.getBeHitAnger();
				fromUnit.getEnemyFormation().changeAnger(beHitAnger);
			}
		}
	}
	/**
	 * 自身技能可受伤伤害限制。并不是指某个技能
	 * @param unit
	 * @param activeEffect
	 * @param hurt
	 * @return
	 */
	public long selfSkillLimitHurt(IBattleUnit unit, int activeEffect, long hurt) {
		
		// Only damage (negative values) is limited, and active effects 26, 73, 63 and 86 are
		// exempt. The first alive unit on the target's side with a passive of effect 76 caps
		// damage at the target's max HP times that percentage: 50000 at 10 gives a cap of 5000, so
		// -8000 becomes -5000.
		if(hurt >= 0 
				|| activeEffect == 26 
				|| activeEffect == 73 
				|| activeEffect == 63 
				|| activeEffect == 86) {
			return hurt;
		}
		
		for(IBattleUnit target : unit.getFormation().findAllAlive()) {
			for(final UnitSpellInfo info : target.getSpellSet().getPassiveSpellArray()) {
				if(info == null) {continue;}
				if(info.getLastTemplate().getEffect() == 76) {
					double h = unit.attributes().getInt(0) 
										* (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100.0);
					if(h < Math.abs(hurt)) {
						return (long) (-h);
					}
				}
			}
		}

		return hurt;
	}
	
	/**
	 * Clamps the long to the int range before passing it on, so very large damage or healing
	 * values do not wrap around.
	 */
	protected void changeCurrentHp(final IBattleUnit unit, long hp) {
		int hurt = 0;
		
		if(hp > Integer.MAX_VALUE) {
			hurt = Integer.MAX_VALUE;
		}else if(hp < Integer.MIN_VALUE) {
			hurt = Integer.MIN_VALUE;
		}else {
			hurt = (int) hp;
		}
		
		unit.changeCurrentHp(hurt);
	}
}
