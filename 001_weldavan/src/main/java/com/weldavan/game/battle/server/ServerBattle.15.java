package com.weldavan.game.battle.server;

import com.weldavan.game.battle.BattleCubeFormation;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IFormationSearch;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.spell.CustomSkillStrategy;
import com.weldavan.game.battle.spell.SpecialOrderInfo;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServerBattle  {
	
	private static LikunFightComparator fightComparator = new LikunFightComparator();
	private IRoundBattle battle;
	/**攻击方*/
	protected IBattleCubeFormation initFromCube;
	/**防守方*/
	protected IBattleCubeFormation initEnemyCube;
	/**攻击方搜索器*/
	protected IFormationSearch<IBattleUnit> fromCubeSearch;
	/**防守方搜索器*/
	protected IFormationSearch<IBattleUnit> enemyCubeSearch;
	/**攻方是否使用AI*/
	private boolean atkUseAI;
	/**守方是否使用AI*/
	private boolean defUseAI;
	/**攻击方一定触发顺序*/
	private CustomSkillStrategy atkStrategy;
	/**防守方一定触发顺序*/
	private CustomSkillStrategy defStrategy;
	private List<S2CFightMsg.ActionTargetInfo> list = new ArrayList<>();
	private IBattleUnit[] fsnakeLifeUnits = new IBattleUnit[3];
	private IBattleUnit[] esnakeLifeUnits = new IBattleUnit[3];

	/**
	 * 排序，如果自定义AI不符合
	 * */
	public void sort(BattleCubeFormation cube,List<IBattleUnit> units,boolean atk){
		// A strategy is accepted only if every role in its base and special orders has a unit in
		// the formation. Otherwise the side falls back to alive units sorted by fightComparator.
		// When the strategy is absent or unused, the side's AI flag and strategy keep their
		// previous values.
		boolean flag =false;
		CustomSkillStrategy strategy = cube.getStrategy();
		if(strategy!=null&&cube.getStrategy().isUse()){
			flag = true;
			//检查基础顺序是否存在，
			for(int roleId:cube.getStrategy().getBaseOrder()){
				boolean in = false;
				for(IBattleUnit battleUnit:cube.array()){
					if(battleUnit!=null&&battleUnit.getProfessionType()==roleId){
						in = true;
						break;
					}
				}
				if(!in){
					flag = false;
					break;
				}
			}
			//检查特殊顺序
			if(flag){
				for(SpecialOrderInfo soi:cube.getStrategy().getSpecialOrderInfos()){
					boolean in = false;
					for(IBattleUnit battleUnit:cube.array()){
						if(battleUnit!=null&&battleUnit.getProfessionType()==soi.getRoleId()){
							in = true;
							break;
						}
					}
					if(!in){
						flag = false;
						break;
					}
				}
			}
			if(flag){
				// Every unit of a listed role is queued, in formation order, and dead units in the
				// array are included.
				for(int roleId:strategy.getBaseOrder()){
					for(IBattleUnit battleUnit:cube.array()){
						if(battleUnit!=null&&battleUnit.getProfessionType()==roleId){
							units.add(battleUnit);
						}
					}
				}
			}
			if(atk){
				atkUseAI = flag;
				atkStrategy = flag?strategy:null;
			}else{
				defUseAI = flag;
				defStrategy =flag?strategy:null;
			}
		}
		//否则走标准顺序
		if(!flag){
			units.addAll(cube.findAllAlive());
			Collections.sort(units,fightComparator);
		}
	}
	/**
	 * Battle types 7, 8 and 11 keep the units' current hp; every other type refills it.
	 */
	public void init() {
		//初始化时候的逻辑
		boolean flushHp = battle.getType() != 8 && battle.getType() != 11
			&& battle.getType() != 7;
		
		init(battle.getWarSides()[0], true, flushHp);
		init(battle.getWarSides()[1], false, flushHp);
	}

	/**
	 * Fixed war indices keep the sides apart: pet 18 or 19, artifact -1 or -2, and joint units
	 * from 50 or 70 upward, so the third defensive joint unit gets 72.
	 */
	private void init(IBattleCubeFormation cube, boolean atk, boolean flushHp) {
		byte petIndex = 0;
		byte artifactIndex = 0;
		int jointBeginIndex = 0;
		List<IBattleUnit> units = null;
		IBattleUnit[] snakeLifeUnits = null;
		if (atk) {
			initFromCube = cube;
			fromCubeSearch = cube;
			units = atkUnits;
			snakeLifeUnits = fsnakeLifeUnits;
			petIndex = 18;
			artifactIndex = -1;
			jointBeginIndex = 50;
		} else {
			initEnemyCube = cube;
			enemyCubeSearch = cube;
			units = defUnits;
			snakeLifeUnits = esnakeLifeUnits;
			petIndex = 19;
			artifactIndex = -2;
			jointBeginIndex = 70;
		}
		// The cast requires the formation to be a BattleCubeFormation.
		sort((BattleCubeFormation) cube, units, atk);
		// 宠物排位时候-分位
		if (cube.getPet() != null) {
			cube.getPet().setWarIndex(petIndex);
		}
		
		// 神器
		IBattleUnit artifactUnit = cube.getArtifactUnit();
		if (artifactUnit != null) {
			artifactUnit.setWarIndex(artifactIndex);
			artifactUnit.setFormation(cube);
		}
		
		// 合体技排位时候-分位
		IBattleUnit[] jointSpellUnits = cube.getJointSpellUnit();
		if (jointSpellUnits != null && jointSpellUnits.length > 0) {
			IBattleUnit junit = null;
			for (int i = 0; i < jointSpellUnits.length; i++) {
				junit = jointSpellUnits[i];
				if (junit != null) {
					junit.setWarIndex((byte) (jointBeginIndex + i));
					junit.setFormation(cube);
				}
			}
		}
       
		// The hp snapshot is taken before attributes are recalculated, so for the battle types
		// that keep hp, checkHp at the end works from the values before recalculation.
		Map<Long, Integer> hpMap = flushHp ? null : BattleUtil.getHps(cube);
		//计算每个单位属性
		cube.calculateAllUnitAttributes();
		
		//蛇替处理
		initSnakeLife(snakeLifeUnits, cube, atk);
		
		//特殊逻辑
		cube.initAddLimitHpUnits();
		UnitSpellInfo info = null;
		for (IBattleUnit unit : cube.array()) {
			if (unit != null) {
				unit.attributes().flushAndResetPercent();
				//根据是否需要回满血
				if (flushHp) {
					unit.attributes().initCurrentHp();
				}
				//初始化被动技能次数
				info = unit.getSpellSet().getActiveSpell();
				
				if(SpellUtil.isInitPassive(info)){
					// The byte cast keeps only the low 8 bits of the special number.
					unit.getStatistic().passiveCount = (byte)info.getLastTemplate().getSpecialNum(info.getSpellEffectMap());
				}
			}
		}
		
		BattleUtil.checkHp(cube, hpMap);//更新气血
	}

	private boolean hasHpLess70(List<IBattleUnit> units) {
		//血量小于70%
		for(IBattleUnit battleUnit:units){
			if((double)battleUnit.attributes().getCurrentHp()/battleUnit.attributes().getFloat(0)<0.7){
				return true;
			}
		}
		return false;
	}

	public boolean hasBuffNum(IBattleCubeFormation bcfs, BufferConfig config) {
		int num = bcfs.findAllAlive().size();
		int hasBuff = 0;
		for(IBattleUnit unit:bcfs.findAllAlive()){
			if(unit.getStateList().get(config.getType())!=null){
				hasBuff++;
			}
		}
		// Halving uses integer division: with 5 alive, 3 must carry the buff. With 0 alive the
		// result is false.
		if((num/2)<hasBuff){
			return true;
		}
		return false;
	}

	/**
	 * A queued skill entry. Flag true marks an active skill, and joint skills are queued with
	 * false. At xuli 0 both isOver and isXuli are true.
	 */
	class ResSkillUnit{
		IBattleUnit unit;
		boolean flag;//是否是绝技
		public ResSkillUnit(IBattleUnit unit,boolean flag){
			this.unit = unit;
			this.flag=flag;
		}
		public boolean isOver() {
			if(xuli<=0){
				return true;
			}
			return false;
		}
		public boolean isXuli() {
			if(xuli>=0){
				return true;
			}
			return false;
		}
		public boolean isActive() {
			return flag;
		}
		int xuli;
	}
	/**
	 * Returns the first living unit of that profession, or null.
	 */
	public IBattleUnit getBattleUnitByRoleId(IBattleCubeFormation formation,int roleId){
		for(IBattleUnit unit:formation.findAllAlive()){
			if(unit.getProfessionType()==roleId){
				return unit;
			}
		}
		return null;
	}
	/**
	 * Casting queues are filled by sort at init and rotated by the custom AI runs.
	 */
	List<IBattleUnit> atkUnits = new ArrayList<>();
	List<IBattleUnit> defUnits = new ArrayList<>();
	public void runDefCustomAI(){
		//技能目标
		IBattleUnit target = getIgoreSpeedUnit(initEnemyCube,true);
		
		IBattleUnit []ibs = initEnemyCube.getJointSpellUnit();//合体技能
		if(ibs!=null){
			// Every ready joint unit casts in the same call, and its skill anger is reset to 0
			// before it is queued.
			for(IBattleUnit jointUnit:ibs){
				if (jointUnit != null && jointUnit.getSpellSet().getSpecialSpell() != null) {
					UnitSpellInfo info = jointUnit.getSpellSet().getSpecialSpell();
					if (!jointUnit.getStateList().isForbidCastSkill()
							&& jointUnit.getSkillAgre() >= info.getLastTemplate().getTriggerAnger(jointUnit)) {
						jointUnit.setSkillAgre(0);
						jointUnit.setFirstSpecial(false);
						ResSkillUnit rs = new ResSkillUnit(jointUnit,false);
						jointUnit.addSpecialCD(Integer.MIN_VALUE + 1);
						addSkillQueue(rs, info.getLastTemplate(),target);
					}
				}
			}
		}
		// A special order that casts returns at once, so one call yields at most one such skill
		// and the base queue below is skipped. This reads defStrategy, so the method is only
		// usable when sort accepted a defense strategy.
		for(SpecialOrderInfo soi:defStrategy.getSpecialOrderInfos()){
			//判断是否触发且改角色是否处于可以触发技能的时候(只有绝技),特殊判断是否有防死,如果有判断是否能释放防死
			IBattleUnit unit = getBattleUnitByRoleId(initEnemyCube, soi.getRoleId());
			if(unit==null||unit.isDie()||unit.getStateList().isForbidCastSkill() || isJiuhu(unit.getProfessionType()) ){
				continue;
			}
			UnitSpellInfo st = unit.getSpellSet().getActiveSpell();
			// With the box checked, the skill is skipped if any living ally already has a state of
			// its buff's type.
			if(soi.isCheckBox()){
				BufferConfig config = BufferConfigProvider.getDefault().get(st.getLastTemplate().getBufferId());
				if(config!=null){
					//判断是否已经有该buff
					boolean hashbuff = false;
					for(IBattleUnit bu:initEnemyCube.findAllAlive()){
						if(bu.getStateList().get(config.getType())!=null){
							hashbuff = true;
							break;
						}
					}
					if(hashbuff){
						continue;
					}
				}
			}
			// Type 1 tests the opposing side's hp and type 3 this side's. Other types have no hp
			// condition. A percent of 30 becomes 0.3.
			switch(soi.getSpecialOrderType()){
			case 1:
				//敌方血量小于多少%
				if(!hasHpLessX(initFromCube.findAllAlive(),soi.getPercentNum()/100f)){
					continue;
				}
				break;
			case 3:
				//我方血量小于多少%
				if(!hasHpLessX(initEnemyCube.findAllAlive(),soi.getPercentNum()/100f)){
					continue;
				}
				break;
			}
			if(unit.getCd() > getCoolTime(unit,st) ){
				//释放怒气
				int anger = getAnger(unit, st, initEnemyCube.getAnger());
				if(anger <= initEnemyCube.getAnger()){
					initEnemyCube.checkAnger(anger);
					//重置CD
					resetCd(unit);
					ResSkillUnit rs = new ResSkillUnit(unit,true);
					addSkillQueue(rs, st.getLastTemplate(),target);
					
					SpellUtil.passiveCount(st, unit);//计数技能
					//只能释放一次
					return ;
				}
			}
		}
		// Queue pass: dead units are dropped for good, units that cannot cast are set aside, and
		// the first unit that is still cooling or lacks anger ends the pass, so later units never
		// jump ahead. The caster and set-aside units go to the tail; with order A,B,C where A
		// cannot cast and B casts, the queue becomes C,A,B.
		Iterator<IBattleUnit> it = defUnits.iterator();
		List<IBattleUnit> list = new ArrayList<>();
		while(it.hasNext()){
			IBattleUnit unit = it.next();
			if(unit.isDie()){
				it.remove();
				continue;
			}
			UnitSpellInfo st = unit.getSpellSet().getActiveSpell();
			if(unit.getStateList().isForbidCastSkill()){
				list.add( unit );
				it.remove();
				continue;
			}
			if(unit.getCd() <= getCoolTime(unit, st)  ){
				break;
			}
			//释放怒气
			int anger = getAnger(unit, st, initEnemyCube.getAnger());
			if(anger > initEnemyCube.getAnger()){
				break;
			}
			initEnemyCube.checkAnger(anger);
			//重置CD
			resetCd(unit);
			ResSkillUnit rs = new ResSkillUnit(unit,true);
			addSkillQueue(rs, st.getLastTemplate(),target);
			SpellUtil.passiveCount(st, unit);//计数技能
			list.add(unit);
			it.remove();
			break;
		}
		//将之前摁住的人放回去，继续
		defUnits.addAll(list);
	}
	
	
	private int getCoolTime(IBattleUnit unit, UnitSpellInfo st) {
		
		SpellTemplate spellTemplate = st.getLastTemplate();
		float value = 0;
		IHoldState state = unit.getStateList().get(528);
		if (state != null) {
			BufferConfig config = state.getTemplate();
			if (config != null) {
				float[] coolFloats = config.getFloatValues(st.getSpellEffectMap(),
						config.getId());
				//冷却类型一致时取修正值
				if(coolFloats != null && coolFloats.length >=2  && coolFloats[0] == spellTemplate.getTypeTime()){
					value = coolFloats[1];
				}
			}
		}
		
		if(spellTemplate.getTypeTime() == 1){
			value += (float)unit.getActiveEffectValue(503);
		}
		
		return spellTemplate.getCoolTime(spellTemplate.getTypeTime(), value, st.getSpellEffectMap());
	}
	public void runAtkCustomAI(){
		
		//技能目标
		IBattleUnit target = getIgoreSpeedUnit(initFromCube,true);
		
		IBattleUnit []ibs = initFromCube.getJointSpellUnit();//合体技能
		if(ibs!=null){
			for(IBattleUnit jointUnit:ibs){
				if (jointUnit != null && jointUnit.getSpellSet().getSpecialSpell() != null) {
					UnitSpellInfo info = jointUnit.getSpellSet().getSpecialSpell();
					if (!jointUnit.getStateList().isForbidCastSkill()
							&& jointUnit.getSkillAgre() >= info.getLastTemplate().getTriggerAnger(jointUnit)) {
						jointUnit.setSkillAgre(0);
						jointUnit.setFirstSpecial(false);
						ResSkillUnit rs = new ResSkillUnit(jointUnit,false);
						jointUnit.addSpecialCD(Integer.MIN_VALUE + 1);
						addSkillQueue(rs, info.getLastTemplate(),target);
						
					}
				}
			}
		}
		
		// A special order that casts returns at once and skips the base queue. This reads
		// atkStrategy, so the method is only usable when sort accepted an attack strategy.
		for(SpecialOrderInfo soi:atkStrategy.getSpecialOrderInfos()){
			//判断是否触发
			//且改角色是否处于可以触发技能的时候(只有绝技),和已经有了buff的时候
			//特殊判断是否有防死,如果有判断是否能释放防死
		
		
			IBattleUnit unit = getBattleUnitByRoleId(initFromCube, soi.getRoleId());
			if(unit==null||unit.isDie()||unit.getStateList().isForbidCastSkill() || isJiuhu(unit.getProfessionType()) ){
				continue;
			}
			UnitSpellInfo st = unit.getSpellSet().getActiveSpell();
			if(soi.isCheckBox()){
				BufferConfig config = BufferConfigProvider.getDefault().get(st.getLastTemplate().getBufferId());
				if(config!=null){
					//判断是否已经有该buff
					boolean hashbuff = false;
					for(IBattleUnit bu:initFromCube.findAllAlive()){
						if(bu.getStateList().get(config.getType())!=null){
							hashbuff = true;
							break;
						}
					}
					if(hashbuff){
						continue;
					}
				}
			}
			
			
			switch(soi.getSpecialOrderType()){
			case 1:
				//敌方血量小于多少%
				if(!hasHpLessX(initEnemyCube.findAllAlive(),soi.getPercentNum()/100f)){
					continue;
				}
				break;
			case 3:
				//我方血量小于多少%
				if(!hasHpLessX(initFromCube.findAllAlive(),soi.getPercentNum()/100f)){
					continue;
				}
				break;
			}
			if(unit.getCd() > getCoolTime(unit,st) ){
				//释放怒气
				int anger = getAnger(unit, st, initFromCube.getAnger());
				if(anger <= initFromCube.getAnger()){
					initFromCube.checkAnger(anger);
					//重置CD
					resetCd(unit);
					ResSkillUnit rs = new ResSkillUnit(unit,true);
					addSkillQueue(rs, st.getLastTemplate(),target);
					SpellUtil.passiveCount(st, unit);//计数技能
					return ;
				}
			}
		}
		// Same queue rule as the defense side: stop at the first unready head, and move the caster
		// and units that cannot cast to the tail.
		Iterator<IBattleUnit> it = atkUnits.iterator();
		List<IBattleUnit> list = new ArrayList<>();
		while(it.hasNext()){
			IBattleUnit unit = it.next();
			if(unit.isDie()){
				it.remove();
				continue;
			}
			UnitSpellInfo st = unit.getSpellSet().getActiveSpell();
			if(unit.getStateList().isForbidCastSkill()){
				list.add( unit );
				it.remove();
				continue;
			}
			if(unit.getCd() <= getCoolTime(unit, st)){
				break;
			}
			//释放怒气
			int anger = getAnger(unit, st, initFromCube.getAnger());
			if(anger > initFromCube.getAnger()){
				break;
			}
			initFromCube.checkAnger(anger);
			//重置CD
			resetCd(unit);
			ResSkillUnit  rs = new ResSkillUnit(unit,true);
			addSkillQueue(rs, st.getLastTemplate(),target);
			SpellUtil.passiveCount(st, unit);//计数技能
			list.add(unit);
			it.remove();
			break;
		}
		//将之前摁住的人放回去，继续
		atkUnits.addAll(list);
	}
	/*
	* 获取技能消耗怒气(包括神器及自身技能的怒气减免,减免后仍不足当前怒气则不减免)
	* @param unit 释放技能的单位
	* @param info 技能信息
	* @param hasAnger 当前的怒气
	* */
	public int getAnger(IBattleUnit unit,UnitSpellInfo info,int hasAnger){

		
		// Effect 113 makes the first special free. The flag is cleared here, so calling getAnger
		// alone uses up the free cast.
		if(info.getLastTemplate().getEffect()== 113 && unit.isFirstSpecial() ){
			unit.setFirstSpecial(false);
			return 0;
		}
		UnitStateList stateList =  unit.getStateList();
		IHoldState state =stateList.get(76);
		int anger=info.getLastTemplate().getTriggerAnger(info.getSpellEffectMap());
		if(state!=null){
			int[] vals=state.getTemplate().getIntValues(state.getSpellEffectMap(),state.getSpellTemplate().getBufferId());
			// With vals 10 and 2 and spell level 3, the cost rises by 16.
			anger+=vals[0]+vals[1]*state.getSpellTemplate().getLevel();
		}
		state =stateList.get(519);
		if(state!=null){
			anger-=state.getTemplate().getIntValue(state.getSpellEffectMap(),state.getSpellTemplate().getBufferId());
		}
		
		
		// Reductions are tried only when the cost is positive and above current anger, and each
		// one only if it would make the cost affordable. The artifact's reduction comes first,
		// then the unit's own, and both can apply in one call. Each is capped per position by
		// getSpecialNum and passes only when random(10000) is below the effect rate.
		if (anger > 0 && hasAnger < anger) {
			// 不足扣怒
			UnitSpellInfo ainfo = findSpellInfoByTriggerHurtType(unit.getFormation().getArtifactUnit(), 33);
			if (ainfo != null && ainfo.getLastTemplate().getEffectRate(null) > 0) {
				int del = (int)ainfo.getLastTemplate().getConfigure().getEffectValueByIndex(0);
				if (anger - del <= hasAnger) {
					int pos = getPosition(unit);
					if (info.getUseNum(pos) < ainfo.getLastTemplate().getSpecialNum(null)
							&& RandomUtil.random(10000) < ainfo.getLastTemplate().getEffectRate(null)) {
						anger -= del;
						ainfo.countUseNum(pos);
					}
				}
			}
			ainfo = findSpellInfoByTriggerHurtType(unit, 33);
			if (ainfo != null && ainfo.getLastTemplate().getEffectRate(null) > 0) {
				int del = (int)ainfo.getLastTemplate().getConfigure().getEffectValueByIndex(0);
				if (anger - del <= hasAnger) {
					int pos = getPosition(unit);
					if (info.getUseNum(pos) < ainfo.getLastTemplate().getSpecialNum(null)
							&& RandomUtil.random(10000) < ainfo.getLastTemplate().getEffectRate(null)) {
						anger -= del;
						ainfo.countUseNum(pos);
					}
				}
			}
		}
		// State 519 can push the cost below zero, so it is clamped at 0.
		return anger<0?0:anger;
	}

	/**
	 * Returns true if any unit is below fraction x of getFloat(0). An empty list gives false.
	 */
	private boolean hasHpLessX(List<IBattleUnit> units ,float x) {
		//血量小于X%
		for(IBattleUnit battleUnit:units){
			if((double)battleUnit.attributes().getCurrentHp()/battleUnit.attributes().getFloat(0)<x){
				return true;
			}
		}
		return false;
	}
}
