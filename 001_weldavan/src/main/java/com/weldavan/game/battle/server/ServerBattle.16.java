package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.StateActionEnd;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BuffUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ServerBattle {

	protected IBattleCubeFormation initFromCube;											//己方初始编队
	protected IBattleCubeFormation initEnemyCube;											//敌方初始编队

	
	S2CFightMsg.BattleAction.Builder action;
	List<S2CFightMsg.BattleAction.Builder> tmpActions = new ArrayList<S2CFightMsg.BattleAction.Builder>();	//普通攻击阵形中的action
	
	LinkedList<BlackAction> backUnits = new LinkedList<BlackAction>();						//反击或者溅射伤害列表
	
	List<IBattleUnit> atkUnits = new ArrayList<>();
	List<IBattleUnit> defUnits = new ArrayList<>();
	List<IBattleUnit> atkSpellUnits = new ArrayList<>();
	List<IBattleUnit> defSpellUnits = new ArrayList<>();

	/**
	 * flag is true for a main active skill and false for a joint special skill.
	 */
	class ResSkillUnit{				//主动技能队列，如果是普通技能，则可以清空完成
		IBattleUnit unit;
		boolean flag;		//是否是普通技能
		int xuli;			//只有必杀读条时才会起效果
		
		public ResSkillUnit(IBattleUnit unit, boolean flag){
			this.unit = unit;
			this.flag = flag;
		}
		
		/**
		 * A zero or negative charge counts as finished.
		 */
		public boolean isOver(){
			if(xuli <=0){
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

	private void triggerSpell(IBattleCubeFormation cube, List<IBattleUnit> units, List<IBattleUnit> spellUnits) {
		if(!spellUnits.isEmpty()){
			if(spellUnits.size() < units.size()){
				int count = 0;
				int heal = 0;
				for(IBattleUnit unit : units){
					if(!unit.isDie() && !spellUnits.contains(unit) && !unit.getStateList().isForbidCastSkill()){
						UnitSpellInfo spellInfo = unit.getSpellSet().getActiveSpell();
						if(spellInfo != null && spellInfo.getLastTemplate().getType() == 2){
							if(!hasHpLess70(unit.getFormation().findAllAlive())){
								heal++;
							}
						}
					}else{
						count++;
					}
				}
				// count holds units that are dead, already cast or barred from casting; heal holds
				// heal-type units whose formation has no unit matched by hasHpLess70. When
				// together they cover the list, nobody can cast, so the round restarts.
				if(count>= units.size() || count + heal >= units.size()){
					//剩余单位均无法释放技能，清空后重新开始一轮
					spellUnits.clear();
				}
			}else{
				spellUnits.clear();
			}
		}
		
		IBattleUnit mainUnit = null;
		UnitSpellInfo mainSpell = null;
		int mainAnger = 0;
		for(IBattleUnit unit : units){
			if(unit.isDie() || spellUnits.contains(unit) || unit.getStateList().isForbidCastSkill()){
				continue;
			}
			
			UnitSpellInfo spellInfo = unit.getSpellSet().getActiveSpell();
			if(spellInfo != null && unit.getCd() >= getCoolTime(unit, spellInfo)){
				
				int needAnger = getAnger(unit,spellInfo,unit.getFormation().getAnger());
				// The search stops at the first unit whose needed anger exceeds the pool, so
				// later, cheaper units are not tried this turn.
				if(needAnger > unit.getFormation().getAnger()){
					//怒气不足，停止查找
					break;
				}
				RoleConfig roleConfig = RoleConfigProvider.getDefault().get(unit.getProfessionType());
				if(roleConfig.getOutline() == 4){
					BufferConfig config = BufferConfigProvider.getDefault().get(spellInfo.getLastTemplate().getBufferId());
					if(config != null && hasBuffNum(unit.getEnemyFormation(), config)){
						continue;
					}
				}
				if(spellInfo.getLastTemplate().getType() == 2){			//判断是否满足血量判定
					if(!hasHpLess70(unit.getFormation().findAllAlive())){
						continue;
					}
				}else if(spellInfo.getLastTemplate().getType() == 8){
					BufferConfig config = BufferConfigProvider.getDefault().get(spellInfo.getLastTemplate().getBufferId());
					if(config != null && unit.getStateList().get(config.getType()) != null){
						continue;
					}
				}
				
				// An outline-3 unit wins at once and ends the search; otherwise the first eligible
				// unit in list order is kept.
				if(roleConfig.getOutline() == 3){
					mainUnit = unit;
					mainSpell = spellInfo;
					mainAnger = needAnger;
					break;
				}else if(mainUnit == null){
					mainUnit = unit;
					mainSpell = spellInfo;
					mainAnger = needAnger;
				}
			}
		}
		// Found once here so the main skill and every joint skill queue against the same unit.
		IBattleUnit igoreSpellUnit = getIgoreSpeedUnit(cube, true);
		
		if(mainUnit != null){
			// Marked as cast before anger is taken and the cooldown reset, so it is skipped until
			// the round restarts.
			spellUnits.add(mainUnit);
			// Effect 99 spends the whole current anger pool, and tempAnger records how much was
			// spent.
			if(mainSpell.getLastTemplate().getEffect() == 99){
				mainAnger = mainUnit.getFormation().getAnger();
				mainUnit.setTempAnger(mainAnger);
			}
			mainUnit.getFormation().checkAnger(mainAnger);
			resetCd(mainUnit);
			ResSkillUnit rs = new ResSkillUnit(mainUnit,true);
			addSkillQueue(rs, mainSpell.getLastTemplate(), igoreSpellUnit);
			SpellUtil.passiveCount(mainSpell, mainUnit);
		}
		
		IBattleUnit[] jointUnits = cube.getJointSpellUnit();
		if(jointUnits != null){
			for(IBattleUnit unit : jointUnits){
				if(unit == null || unit.isDie() || unit.getStateList().isForbidCastSkill()){
					continue;
				}
				UnitSpellInfo spellInfo = unit.getSpellSet().getSpecialSpell();
				// A special spell fires when the unit's own skill anger reaches its trigger value,
				// and that anger is reset to 0.
				if(spellInfo != null && unit.getSkillAgre() >= spellInfo.getLastTemplate().getTriggerAnger(unit)){
					unit.setSkillAgre(0);
					//设置暂不加怒气时，在第一次触发必杀技时，需要将该标志设置为false。
					unit.setFirstSpecial(false);
					ResSkillUnit rs = new ResSkillUnit(unit, false);
					unit.addSpecialCD(Integer.MIN_VALUE + 1);
					addSkillQueue(rs, spellInfo.getLastTemplate(), igoreSpellUnit);
				}
			}
		}
	}
	
	public void runAtkSkillAI() {
		triggerSpell(initFromCube, atkUnits, atkSpellUnits);
	}
	
	public void runDefSkillAI() {
		triggerSpell(initEnemyCube, defUnits, defSpellUnits);
	}
	
	private IBattleUnit[] fsnakeLifeUnits = new IBattleUnit[3];
	private IBattleUnit[] esnakeLifeUnits = new IBattleUnit[3];
	
	private void initSnakeLife(IBattleUnit[] snakeLifeUnits, IBattleCubeFormation cubeFormation, boolean form){
		//找到拥有蛇形被动的单位，记录其所在列上的单位
		for (IBattleUnit unit : cubeFormation.findAllAlive()) {
			for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
				if (info != null && (info.getLastTemplate().getType() == 14 || info.getLastTemplate().getEffect() == 106)) {
					// A snake unit at index 6 or more ends the whole scan, leaving the arrays as
					// they are.
					if (unit.getWarIndex() >= 6) {
						return;
					}
					int index = unit.getWarIndex();
					// Walks down one column, three slots apart, capped at 9: war index 1 fills
					// slots 0, 1 and 2 with units at 1, 4 and 7. Slot 0 holds the snake unit
					// itself.
					for (int i = 0; index < 9; i++, index += 3){
						addSnakeLifeUnit(snakeLifeUnits, cubeFormation, i, index);
					}
					break;
				}
			}
		}
	}
	
	private void addSnakeLifeUnit(IBattleUnit[] snakeLifeUnits, IBattleCubeFormation cubeForm, int i, int index){
		if (cubeForm.array().length > i) {
			IBattleUnit unit = cubeForm.array()[index];
			if (unit != null) {
				snakeLifeUnits[i] = unit;
			}
		}
	}

	private void changeSnakeLifeIndex(List<IBattleUnit> units, IBattleUnit[] snakeLifeUnits){
		//保证[1]和[2]都不为空
		if(snakeLifeUnits[1] == null || snakeLifeUnits[2] == null ){
			return;
		}
		
		int t1 = -1;
		int t2 = -1;
		for(int i=0;i<units.size();i++){
			IBattleUnit unit = units.get(i);
			if(snakeLifeUnits[1] == unit){
				t1=i;
			}else if(snakeLifeUnits[2] == unit){
				t2=i;
			}
		}
		//中排在上排之前
		if(t1 != -1 && t2 != -1 && (t2 < t1)){
			units.set(t2, snakeLifeUnits[1]);
			units.set(t1, snakeLifeUnits[2]);
		}
	}
	
	public boolean execSnakeLife(IBattleUnit targetUnit, int hurt) {
		if (targetUnit.isDie() && targetUnit.getWarIndex() <= 17 && targetUnit.getWarIndex() % 3 != 0 && !isJiuhu(targetUnit.getProfessionType())) {
			if(!targetUnit.getStateList().isValidPassive()){
				return false;
			}
			//自身没复活技能的兵拥有了复活技能效果时不能进行蛇形走位
			UnitSpellSet skillSet = targetUnit.getSpellSet();
			for (UnitSpellInfo info : skillSet.getPassiveSpellArray()) {
				if (info != null && info.getLastTemplate() != null && info.getLastTemplate().getEffect() == 9 && !targetUnit.isRevived()) {
					return false;
				}
			}
			// Slot 0 is the snake unit; slots 1 and 2 are the units it can revive.
			IBattleUnit[] units = initFromCube.contains(targetUnit) ? fsnakeLifeUnits : esnakeLifeUnits;
			for (int i = 1; i < units.length; i++) {
				IBattleUnit target = units[i];
				if (target != null && target == targetUnit) {
					IBattleUnit unit = units[0];
					if(unit.isDie() || unit.getStateList().isForbidAttack()){
						return false;
					}
					for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
						if (info != null && info.getLastTemplate().getType() == 14 && info.getLastTemplate().getEffect() == 62) {
							targetUnit.getStateList().clear();
							int reliveHp = unit.attributes().getInt(1);
							// Revive HP is attribute 1 of the snake unit times the effect percent,
							// floored and at least 1: 2000 at 35 gives 700.
							reliveHp = (int) Math.floor(reliveHp * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100.0f));
							reliveHp = reliveHp <= 0 ? 1 : reliveHp;
							// Only a positive actual HP change counts toward the snake unit's cure
							// output.
							reliveHp = changeCurrentHp(targetUnit, reliveHp);
							if (reliveHp > 0) {
								unit.getStatistic().cureOutput += reliveHp;
							}
							// The damage that killed the target is taken by the snake unit instead
							// and shown as its second target entry.
							hurt = buckleBlood(unit, hurt);
							S2CFightMsg.ActionTargetInfo.Builder b1 = S2CFightMsg.ActionTargetInfo.newBuilder();
							b1.setEffectType(11);
							b1.setEffectValue(reliveHp);
							b1.setPosition(getPosition(targetUnit));
							b1.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							S2CFightMsg.ActionTargetInfo.Builder b2 = S2CFightMsg.ActionTargetInfo.newBuilder();
							b2.setEffectType(15);
							b2.setEffectValue(hurt);
							b2.setPosition(getPosition(unit));
							b2.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							S2CFightMsg.TriggerEffect.Builder actionEffect = S2CFightMsg.TriggerEffect.newBuilder();
							actionEffect.setType(63);
							actionEffect.setValue(0);
							b2.addActiveEffect(actionEffect);
							
							S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
							skillInfo.setSkillId(info.getLastSpellId());
							skillInfo.setLevel(info.getLevel());
							S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
							tmpAction.setFromPos(getPosition(unit));
							tmpAction.setType(2);
							tmpAction.addTarget(b1);
							tmpAction.addTarget(b2);
							tmpAction.addSkill(skillInfo);
							tmpActions.add(tmpAction);
							
							//临时切换当前action，生成行动结束状态后恢复
							S2CFightMsg.BattleAction.Builder temp = action;
							action = tmpAction;
							StateActionEnd actionEnd = createActionEnd(unit);
							unit.setStateActionEnd(actionEnd);
							action = temp;
							// True only when a revive was applied and its action queued.
							return true;
						}
					}
				}
			}

		}
		return false;
	}
	
	/**
	 * Same revive as execSnakeLife for effect 106, but no damage is passed to the snake unit and
	 * only war indexes 3 to 17 qualify.
	 */
	public boolean triggerEffect106(IBattleUnit targetUnit, int hurt) {

		if (targetUnit.isDie() && targetUnit.getWarIndex() <= 17 && targetUnit.getWarIndex() >= 3 && !isJiuhu(targetUnit.getProfessionType())) {
			if(!targetUnit.getStateList().isValidPassive()){
				return false;
			}
			//自身没复活技能的兵拥有了复活技能效果时不能进行蛇形走位
			UnitSpellSet skillSet = targetUnit.getSpellSet();
			for (UnitSpellInfo info : skillSet.getPassiveSpellArray()) {
				if (info != null && info.getLastTemplate() != null && info.getLastTemplate().getEffect() == 9 && !targetUnit.isRevived()) {
					return false;
				}
			}
			IBattleUnit[] units = initFromCube.contains(targetUnit) ? fsnakeLifeUnits : esnakeLifeUnits;
			for (int i = 1; i < units.length; i++) {
				IBattleUnit target = units[i];
				if (target != null && target == targetUnit) {
					IBattleUnit unit = units[0];
					if(unit.isDie() || unit.getStateList().isForbidAttack()){
						return false;
					}
					for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
						if (info != null && info.getLastTemplate().getType() == 14 && info.getLastTemplate().getEffect() == 106) {
							targetUnit.getStateList().clear();
							int reliveHp = unit.attributes().getInt(1);
							reliveHp = (int) Math.floor(reliveHp * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100.0f));
							reliveHp = reliveHp <= 0 ? 1 : reliveHp;
							reliveHp = changeCurrentHp(targetUnit, reliveHp);
							if (reliveHp > 0) {
								unit.getStatistic().cureOutput += reliveHp;
							}
							S2CFightMsg.ActionTargetInfo.Builder b1 = S2CFightMsg.ActionTargetInfo.newBuilder();
							b1.setEffectType(11);
							b1.setEffectValue(reliveHp);
							b1.setPosition(getPosition(targetUnit));
							b1.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							
							S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
							skillInfo.setSkillId(info.getLastSpellId());
							skillInfo.setLevel(info.getLevel());
							S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
							tmpAction.setFromPos(getPosition(unit));
							tmpAction.setType(2);
						    tmpAction.addTarget(b1);
							tmpAction.addSkill(skillInfo);
							tmpActions.add(tmpAction);
							
							//临时切换当前action，生成行动结束状态后恢复
							S2CFightMsg.BattleAction.Builder temp = action;
							action = tmpAction;
							StateActionEnd actionEnd = createActionEnd(unit);
							unit.setStateActionEnd(actionEnd);
							action = temp;
							return true;
						}
					}
				}
			}

		}
	
		return false;
	}
	
	/**
	 * 蛇形的中毒伤害,BUFFER特殊处理
	 * @param actionUnit
	 */
	public void execSnakePoisonBuff(IBattleUnit actionUnit) {
		if (actionUnit.isDie()) {
			return;
		}
		UnitStateList stateList = actionUnit.getStateList();
		IHoldState state = stateList.get(502);
		if (state != null) {
			// Read before updateState, which may change the count.
			int execCount = state.count();
			updateState(actionUnit, state, false);
			BufferConfig bufferConfig = BufferConfigProvider.getDefault().get(state.getSpellTemplate().getBufferId());
			if(bufferConfig == null){
				return;
			}
			// Params must hold at least two parts split by "_"; the second is added once for each
			// stack past the first.
			String[] params = bufferConfig.getParams().split("\\_");
			double[] ds = bufferConfig.getDoubleValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
			double value = ds[1];
			double param = Double.parseDouble(params[1]);
			for (int i = 1; i < execCount; i++) {
				value += param;
			}
			// Percent grows with stacks: base 5, step 2, count 3 gives 9%, so attribute 0 of 10000
			// takes 900.
			int blood = (int) Math.floor(actionUnit.attributes().getInt(0) * (value / 100));
			S2CFightMsg.StateCycleEffect.Builder b = S2CFightMsg.StateCycleEffect.newBuilder();
			b.setStateId(bufferConfig.getId());
			b.setPosition(getPosition(actionUnit));
			b.setEffectType(bufferConfig.getType());
			b.setEffectValue(buckleBlood(actionUnit, blood));
			// Writes into the current action, so one must be in progress.
			action.addStateCycle(b);
		}
	}
	
	/**
	 * 敌方单位身上有天舞BUFF时，对行动单位追加一次反击
	 * @param actionUnit
	 */
	private void execSnakeDanceBuff(IBattleUnit actionUnit) {
		if (actionUnit.getWarIndex() > 17) {
			return;
		}
		// Looks for the dance state on the actor's opposing formation.
		IBattleCubeFormation cubeForm = initFromCube.contains(actionUnit) ? initEnemyCube : initFromCube;
		for (IBattleUnit unit : cubeForm.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}
			UnitStateList stateList = unit.getStateList();
			IHoldState state = stateList.get(501);
			// Only the first enemy found with the state adds a counterattack; a spell id of 0 or
			// less also ends the search.
			if (state != null) {
				updateState(unit, state, false);
				//获取天舞的BUFF技能id
				int spellId = state.getTemplate().getIntValue(null, 0);
				if (spellId <= 0) {
					return;
				}
				// Queued in backUnits and handled after the current action, with type 11.
				addCounterattack(unit, actionUnit, spellId, state.getSpellTemplate().getLevel(), 11, 0, 0);
				return;
			}
		}
	}
	
	private void addCounterattack(IBattleUnit actionUnit, IBattleUnit targetUnit, int spellId, short spellLevel, int type, int buffType, int value){
		// Because && binds tighter than ||, a dead actor is skipped only when its war index is
		// non-negative; a target with index above 17 is always skipped.
		if (actionUnit.getWarIndex() >= 0 && actionUnit.isDie()  || targetUnit.getWarIndex() > 17){
			return;
		}
		BlackAction blackAction = new BlackAction();
		blackAction.actionUnit = actionUnit;
		blackAction.targetUnit = targetUnit;
		blackAction.spellId = spellId;
		blackAction.spellLevel = spellLevel;
		blackAction.type = type;
		blackAction.tarList = new ArrayList<>();
		blackAction.tarList.add(blackAction.targetUnit);
		blackAction.buffType = buffType;
		blackAction.value = value;
		backUnits.add(blackAction);
	}
	
	private void updateState(IBattleUnit unit, IHoldState state, boolean all) {
		state = BuffUtil.updateState(unit, state, all);
		// 消除掉的状态记录下来
		if (state != null && state.getRemaining() == 0) {
			S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
			lostState.setPosition(getPosition(unit));
			lostState.setStateId(state.getTemplate().getId());
			lostState.setRepeatNum(0);
			action.addLostState(lostState);
		}
	}
	
	/**
	 * Returns the first alive unit, in findAllAlive order, whose active or special spell passes
	 * isSpellPassive with 1; null when none does.
	 */
	private IBattleUnit getIgoreSpeedUnit(IBattleCubeFormation cube, boolean active){
		for(IBattleUnit unit : cube.findAllAlive()){
			UnitSpellInfo info = null;
			if(active){
				info = unit.getSpellSet().getActiveSpell();
			}else{
				info = unit.getSpellSet().getSpecialSpell();
			}
			if(SpellUtil.isSpellPassive(info, 1)){
				return unit;
			}
		}
		return null;
	}
}
