/*
 * Runs one side's battle formation on the server. The constructor links each unit back to this
 * object, recalculates attributes and max HP, builds the casting order in units, records
 * snake-life units and seeds entry-skill counts. On each call, runSkill takes the strategy path
 * when useAI is set and the default path otherwise. Both paths may queue any number of special
 * skills but at most one active skill, paying for it from the formation's shared anger pool and
 * resetting that unit's cooldown. The strategy path also reorders units between calls, so that
 * list carries state from one step to the next.
 */
package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.CustomSkillStrategy;
import com.weldavan.game.battle.spell.SpecialOrderInfo;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerBattleCube {
	/**
	 * log
	 */
	private static Logger logger = LoggerFactory.getLogger(ServerBattleCube.class);
	/**
	 * 比较器
	 */
	private static ActionSkillComparator skillComparator = new ActionSkillComparator();
	/**
	 * 下手排序
	 */
	private boolean useAI;
	/**
	 * 索引
	 */
	private byte beginCapacityIndex;
	/**
	 * 阵列形式
	 */
	private IBattleCubeFormation cube;
	/**
	 * 阵列ROLE
	 */
	private List<IBattleUnit> units;
	/**
	 * 链接技能
	 */
	private CustomSkillStrategy skillStrategy;
	private int[] suppress;
	/**
	 * 蛇灵
	 */
	private IBattleUnit[] snakeLifeUnits = new IBattleUnit[3];
	
	/**
	 * 构造器
	 */
	public ServerBattleCube(byte beginCapacityIndex, IBattleCubeFormation cube) {
		this.cube = cube;
		this.beginCapacityIndex = beginCapacityIndex;
		// init reads cube, so the fields must be assigned first.
		this.init();

	}
	
	/**
	 * 获取阵列对象
	 * @return
	 */
	public IBattleCubeFormation getCube() {
		return this.cube;
	}
	
	/**
	 * init
	 */
	private void init() {
		// Every non-null slot, dead or alive, gets the back reference before attributes are
		// calculated.
		for (IBattleUnit iBattleUnit : cube.array()) {
			if (iBattleUnit != null) {
				iBattleUnit.setServerBattleCube(this);
			}
		}
		
		//计算加成
		cube.calculateAllUnitAttributes();
		//初始化最大血量
		cube.initAddLimitHpUnits();
		
		//排序
		this.sort();

		//初始化蛇灵
		this.initSnakeLife();

		//初始化入场技能次数
		this.initBeginActiveNumber();
	}
	
	/**
	 * 排序
	 */
	private void sort() {
		units = new ArrayList<>();
		if (cube.getStrategy() != null && cube.getStrategy().isUse()) {
			// Cleared if any base-order role or special-order role has no unit of that profession;
			// dead units count as present because cube.array() is scanned.
			boolean flag = true;
			for (int roleId : cube.getStrategy().getBaseOrder()) {
				boolean in = false;
				for (IBattleUnit battleUnit : cube.array()) {
					if (battleUnit != null && battleUnit.getProfessionType() == roleId) {
						in = true;
						break;
					}
				}
				
				if (!in) {
					flag = false;
					break;
				}
			}
			
			if (flag) {
				for (SpecialOrderInfo soi : cube.getStrategy().getSpecialOrderInfos()) {
					boolean in = false;
					for (IBattleUnit battleUnit : cube.array()) {
						if (battleUnit != null && battleUnit.getProfessionType() == soi.getRoleId()) {
							in = true;
							break;
						}
					}
					
					if (!in) {
						flag = false;
						break;
					}
				}
			}
			
			useAI = flag;
			
			if (useAI) {
				//有特殊规则的按照手动排序
				this.skillStrategy = cube.getStrategy();
				//手动排序特殊方法
				for (int roleId : skillStrategy.getBaseOrder()) {
					// Each base-order role appends every matching unit, so units whose profession
					// is not in the base order never enter units on this path.
					for (IBattleUnit battleUnit : cube.array()) {
						if (battleUnit != null && battleUnit.getProfessionType() == roleId) {
							units.add(battleUnit);
						}
					}
				}
			}
		}
		
		// Only units alive at construction enter the default order.
		if (!useAI) {
			// 按职业类型顺序排序, 同类型按速度从高到低
			units.addAll(cube.findAllAlive());
			
			Collections.sort(units, new Comparator<IBattleUnit>() {
				@Override
				public int compare(IBattleUnit o1, IBattleUnit o2) {
					// Outline 3 is treated as 5 unless the active spell's type is 2, and outline 2
					// becomes 6 when the active type is 1 and the unit has released its skill;
					// ranks then come from PROFESSION_SORT, e.g. outlines 3 and 1 give 0 - 4 = -4,
					// so the outline 3 unit goes first.
					RoleConfig rConfig1 = RoleConfigProvider.getDefault().get(o1.getProfessionType());
					int outline1 = rConfig1.getOutline();
					if (rConfig1.getOutline() == 3) {
						UnitSpellInfo info = o1.getSpellSet().getActiveSpell();
						if (info.getLastTemplate().getType() != 2) {
							outline1 = 5;
						}
					}
					
					RoleConfig rConfig2 = RoleConfigProvider.getDefault().get(o2.getProfessionType());
					int outline2 = rConfig2.getOutline();
					if (rConfig2.getOutline() == 3) {
						UnitSpellInfo info = o2.getSpellSet().getActiveSpell();
						if (info.getLastTemplate().getType() != 2) {
							outline2 = 5;
						}
					}
					
					if (rConfig1.getOutline() == 2) {
						UnitSpellInfo info = o1.getSpellSet().getActiveSpell();
						if (info.getLastTemplate().getType() == 1 && o1.isReleaseSkill()) {
							outline1 = 6;
						}
					}
					
					if (rConfig2.getOutline() == 2) {
						UnitSpellInfo info = o2.getSpellSet().getActiveSpell();
						if (info.getLastTemplate().getType() == 1 && o2.isReleaseSkill()) {
							outline2 = 6;
						}
					}
					
					// Same rank falls back to int attribute 3, higher first: 120 against 90
					// returns -30, putting the 120 unit ahead.
					if (indexOfProfessionSort(outline1) - indexOfProfessionSort(outline2) == 0) {
						int speed1 = o1.attributes().getInt(3);
						int speed2 = o2.attributes().getInt(3);
						return speed2 - speed1;
					}
					
					return indexOfProfessionSort(outline1) - indexOfProfessionSort(outline2);
				}
			});
			
		}
	}

	/**
	 * 排序映射
	 */
	static final int[] PROFESSION_SORT = new int[] {3, 2, 4, 5, 1, 6};
	/**
	 * Returns the rank 0 to 5; an outline not in the table returns -1 and so sorts ahead of every
	 * listed outline.
	 */
	static int indexOfProfessionSort(int outline) {
		for (int i = 0; i < PROFESSION_SORT.length; i++) {
			if (PROFESSION_SORT[i] == outline) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 获取对应站位
	 * @param unit
	 * @return
	 */
	public int getPosition(IBattleUnit unit) {
		// Indexes above 17 are returned unshifted; otherwise, e.g., war index 4 with
		// beginCapacityIndex 18 gives 22.
		int index = unit.getWarIndex();
		
		if (index > 17) {
			return index;
		}
		
		if (beginCapacityIndex > 0) {
			index += beginCapacityIndex;
		}
		
		return index;
	}
	
	/**
	 * 同一时刻的所有单位依次释放技能
	 * @param skillQueue
	 * @param igoreQueue
	 */
	public void runSkill(LinkedList<SBSkillUnit> skillQueue, LinkedList<SBSkillUnit> igoreQueue) {	
		if (useAI) {
			//手动接招方法
			this.runCustomAI(skillQueue, igoreQueue);
		} else {
			//自动方法
			this.runSkillAI(skillQueue, igoreQueue);
		}
	}
	
	/**
	 * 系统自动接招
	 * @param skillQueue
	 * @param igoreQueue
	 */
	private void runSkillAI(LinkedList<SBSkillUnit> skillQueue, LinkedList<SBSkillUnit> igoreQueue) {
		// First living unit whose active spell passes isSpellPassive with 1, or null;
		// addSkillQueue uses it to route every entry this step.
		IBattleUnit target = getIgoreSpeedUnit(cube, true);
		
		for (IBattleUnit unit : units) {
			if (unit.isDie()) {
				continue;
			}
			
			//必杀检测
			if (unit.getSpellSet().getSpecialSpell() != null && !unit.getStateList().isForbidCastSkill()) {
				UnitSpellInfo info = unit.getSpellSet().getSpecialSpell();
				// A special fires only when its cooldown is strictly above the cool time and skill
				// anger covers the trigger cost; it does not end the loop, so the same unit may
				// still cast its active spell.
				if (unit.getSpecialCD() > this.getCoolTime(unit, info) && 
						unit.getSkillAgre() >= info.getLastTemplate().getTriggerAnger(info.getSpellEffectMap())) {
					unit.challengeSkillAgre(-info.getLastTemplate().getTriggerAnger(info.getSpellEffectMap()));
					unit.addSpecialCD(-Integer.MAX_VALUE);
					
					this.addSkillQueue(skillQueue, igoreQueue, new SBSkillUnit(unit, false), target);
				}
			}
			
			//不能使用特殊技能检测
			UnitSpellInfo st = unit.getSpellSet().getActiveSpell();
			// && binds first: skip when there is no active spell, or when its type is 2 and no
			// living ally is below 70% HP.
			if (st == null || st.getLastTemplate().getType() == 2 && !hasHpLessX(cube.findAllAlive(), 0.7f)) {
				continue;
			}
			
			//被动技能判断
			if (!unit.getStateList().isValidPassive() && st.getLastTemplate().getTargetType() == 11 
					&& st.getLastTemplate().getType() == 8) {
				continue;
			}
		
			// Active casting needs cooldown at least equal to the cool time, unlike the strict
			// test for specials.
			if (unit.getCd() < this.getCoolTime(unit, st)) {
				continue;
			}
			
			//获取主动技能斗魂
			int anger = this.getAnger(unit, st);
			// break, not continue: once a unit in order costs more than the pool, no later unit is
			// tried this step.
			if (anger > cube.getAnger()) {
				break;
			}
			
			//如果是禁止施放技能, 则不放
			if (unit.getStateList().isForbidCastSkill()) {
				continue;
			}
			
			//是否已经存在某一buff
			if (st.getLastTemplate().getType() == 8) {
				BufferConfig sBufferConfig = BufferConfigProvider.getDefault().get(st.getLastTemplate().getBufferId());
				IHoldState holdState = sBufferConfig != null ? unit.getStateList().get(sBufferConfig.getType()) : null;
				if (sBufferConfig != null && holdState != null) {
					continue;
				}
			}
			
			RoleConfig rConfig = RoleConfigProvider.getDefault().get(unit.getProfessionType());
	
			//降攻检测
			if (rConfig.getOutline() == 4) {
				BufferConfig sBufferConfig = BufferConfigProvider.getDefault().get(st.getLastTemplate().getBufferId());
				
				if (sBufferConfig != null && hasBuffNum(cube.getEnemyFormation(), sBufferConfig)) {
					continue;
				}
			}
			
			//使用斗魂
			cube.checkAnger(anger);
			//重置技能CD
			unit.addCd(-unit.getCd());
			//入技能队列
			this.addSkillQueue(skillQueue, igoreQueue, new SBSkillUnit(unit, true), target);
			
			//主动技能施放一次
			SpellUtil.passiveCount(st, unit);
			
			//每次只能使用一个技能
			break;
		}
	}
	
	/**
	 * For typeTime 2 the modifier is the second float of state 528's buffer values when present,
	 * else 0; other types read effect 503 from the unit; the template then computes the cool time.
	 */
	private int getCoolTime(IBattleUnit unit, UnitSpellInfo spellInfo) {
		SpellTemplate spellTemplate = spellInfo.getLastTemplate();
		float value = 0f;
		if (spellTemplate.getTypeTime() == 2) {
			IHoldState holdState = unit.getStateList().get(528);
			if (holdState != null) {
				BufferConfig bufferConfig = holdState.getTemplate();
				if (bufferConfig != null) {
					float[] values = bufferConfig.getFloatValues(spellInfo.getSpellEffectMap(), bufferConfig.getId());
					if (values != null && values.length >= 2) {
						value = values[1];
					}
				}
			}
		} else {
			value = unit.getActiveEffectValue(503);
		}
		
		return spellTemplate.getCoolTime(spellTemplate.getTypeTime(), value, spellInfo.getSpellEffectMap());
	}
	
	/**
	 * 手动接招
	 * @param skillQueue
	 * @param igoreQueue
	 */
	private void runCustomAI(LinkedList<SBSkillUnit> skillQueue, LinkedList<SBSkillUnit> igoreQueue) {
		IBattleUnit target = getIgoreSpeedUnit(cube, true);
		
		//必杀先放
		for (IBattleUnit unit : cube.findAllAlive()) {
			if (unit.getSpellSet().getSpecialSpell() != null && !unit.getStateList().isForbidCastSkill()) {//禁锢了不能放必杀
				UnitSpellInfo info = unit.getSpellSet().getSpecialSpell();
				if (unit.getSpecialCD() > this.getCoolTime(unit, info) && 
						unit.getSkillAgre() >= info.getLastTemplate().getTriggerAnger(info.getSpellEffectMap())) {
					unit.challengeSkillAgre(-info.getLastTemplate().getTriggerAnger(info.getSpellEffectMap()));
					unit.addSpecialCD(-Integer.MAX_VALUE);
					
					this.addSkillQueue(skillQueue, igoreQueue, new SBSkillUnit(unit, false), target);
				}
			}
		}
		
		//策略优先放技能
		for (SpecialOrderInfo soi : skillStrategy.getSpecialOrderInfos()) {
			IBattleUnit unit = cube.findUndeadRole(soi.getRoleId());
			if (unit == null || unit.getStateList().isForbidCastSkill()) {
				continue;
			}
			
			UnitSpellInfo st = unit.getSpellSet().getActiveSpell();
			
			//buff是否存在
			if (soi.isCheckBox()) {
				BufferConfig sBufferConfig = BufferConfigProvider.getDefault().get(st.getLastTemplate().getBufferId());
				if (sBufferConfig != null) {
					boolean isBuff = false;
					for (IBattleUnit u : cube.findAllAlive()) {
						if (u.getStateList().get(sBufferConfig.getType()) != null) {
							isBuff = true;
							break;
						}
					}
					
					if (isBuff) {
						continue;
					}
				}
			}
			
			//血量判断
			if (soi.getSpecialOrderType() == 3) {//自有血量
				if (!this.hasHpLessX(cube.findAllAlive(), soi.getPercentNum()/100f)) {
					continue;
				}
				
			} else if (soi.getSpecialOrderType() == 1) {//敌有血量
				if (!this.hasHpLessX(cube.getEnemyFormation().findAllAlive(), soi.getPercentNum()/100f)) {
					continue;
				}
				
			}
			
			//被动技能判断
			if (!unit.getStateList().isValidPassive() && st.getLastTemplate().getTargetType() == 11 
					&& st.getLastTemplate().getType() == 8) {
				continue;
			}
			
			if (unit.getCd() < this.getCoolTime(unit, st)) {
				continue;
			}
			
			//获取主动技能斗魂
			int anger = this.getAnger(unit, st);
			// continue, unlike runSkillAI, so a cheaper later entry may still cast.
			if (anger > cube.getAnger()) {
				continue;
			}
			
			//使用斗魂
			cube.checkAnger(anger);
			//重置技能CD
			unit.addCd(-unit.getCd());
			//移动到最后
			if (units.size() > 0 && units.get(0) == unit) {
				units.remove(0);
				units.add(unit);
			}
			
			this.addSkillQueue(skillQueue, igoreQueue, new SBSkillUnit(unit, true), target);
			
			//主动技能施放一次
			SpellUtil.passiveCount(st, unit);
			
			//每次只能使用一个技能
			return;
		}
		
		//排序放技能
		List<IBattleUnit> list = new ArrayList<>();
		// Dead units leave units for good; units that cannot cast and the caster move to the tail
		// in that order, while cooldown or anger failures stay put. Example: [A, B, C] with A
		// forbidden and B casting becomes [C, A, B].
		for (Iterator<IBattleUnit> it = units.iterator(); it.hasNext();) {
			IBattleUnit unit = it.next();
			if (unit.isDie()) {
				it.remove();
				continue;
			}
			
			UnitSpellInfo st = unit.getSpellSet().getActiveSpell();
			
			//被动技能判断
			if (!unit.getStateList().isValidPassive() && st.getLastTemplate().getTargetType() == 11 
					&& st.getLastTemplate().getType() == 8) {
				list.add(unit);
				it.remove();
				continue;
			}
			
			//被禁锢的人也直接后移
			if (unit.getStateList().isForbidCastSkill()) {
				list.add(unit);
				it.remove();
				continue;
			}
			
			if (unit.getCd() < this.getCoolTime(unit, st)) {
				continue;
			}
			
			//获取主动技能斗魂
			int anger = this.getAnger(unit, st);
			if (anger > cube.getAnger()) {
				continue;
			}
			
			//使用斗魂
			cube.checkAnger(anger);
			//重置技能CD
			unit.addCd(-unit.getCd());
			
			this.addSkillQueue(skillQueue, igoreQueue, new SBSkillUnit(unit, true), target);
			
			//主动技能施放一次
			SpellUtil.passiveCount(st, unit);
			
			//施放后移到队尾
			list.add(unit);
			it.remove();
			//每次只能使用一个技能
			break;
		}
		
		units.addAll(list);
	}

	/**
	 * 获取斗气值
	 * @param unit
	 * @param info
	 * @return
	 */
	public int getAnger(IBattleUnit unit, UnitSpellInfo info) {
		// Starts from the trigger cost, adds ints[0] + ints[1] times the spell level under state
		// 76 and subtracts one value under state 519, floored at 0: 40 with {5, 2} at level 3
		// gives 51, then minus 10 gives 41.
		UnitStateList unitStateList = unit.getStateList();
		IHoldState iHoldState = unitStateList.get(76);
		int anger = info.getLastTemplate().getTriggerAnger(info.getSpellEffectMap());

		//调整斗气
		if (iHoldState != null) {
			int[] ints = iHoldState.getTemplate().getIntValues(iHoldState.getSpellEffectMap(), iHoldState.getSpellTemplate().getBufferId());
			anger += ints[0] + ints[1] * iHoldState.getSpellTemplate().getLevel();
		}

		//减少斗气
		iHoldState = unitStateList.get(519);
		if (iHoldState != null) {
			anger -= iHoldState.getTemplate().getIntValue(iHoldState.getSpellEffectMap(), iHoldState.getSpellTemplate().getBufferId());
		}

		return anger < 0 ? 0 : anger;
	}
	
	/**
	 * 判断是否已有超过半数的存活单位带有该buff,有就别再放了
	 * @param cube
	 * @param sBufferConfig
	 * @return
	 */
	public boolean hasBuffNum(IBattleCubeFormation cube, BufferConfig sBufferConfig) {
		int size = cube.findAllAlive().size();
		int num = 0;
		for (IBattleUnit unit : cube.findAllAlive()) {
			if (unit.getStateList().get(sBufferConfig.getType()) != null) {
				num++;
			}
		}
		
		// Integer division: with 5 or 4 alive, 3 holders are needed; an empty formation returns
		// false.
		if ((size/2) < num) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断是否有单位的血量比例低于rate
	 * @param units
	 * @param rate
	 * @return
	 */
	private boolean hasHpLessX(List<IBattleUnit> units, float rate) {
		for (IBattleUnit battleUnit : units) {
			// Current HP over float attribute 0, strictly below rate; an empty list returns false.
			if (battleUnit.attributes().getCurrentHp() / (double)battleUnit.attributes().getFloat(0) < rate) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 技能入队列
	 * @param skillQueue
	 * @param igoreQueue
	 * @param skillUnit
	 * @param target
	 */
	private void addSkillQueue(LinkedList<SBSkillUnit> skillQueue, LinkedList<SBSkillUnit> igoreQueue, SBSkillUnit skillUnit, IBattleUnit target) {
		// When the target has a passive count, the entry goes to the ignore queue unsorted.
		if (SpellUtil.hasPassiveCount(target)) {
			igoreQueue.add(skillUnit);
		} else {
			// Logs an error with a stack trace at sizes 100, 200 and so on, but the entry is still
			// added.
			if (skillQueue.size() >= 100 && skillQueue.size() % 100 == 0) {//队列过长时记录异常
				try {
					throw new Exception("skill queue error！");
				} catch (Exception e) {
					logger.error("server battle add skill queue exception : " + skillQueue.size(), e);
				}
			}
			
			skillQueue.add(skillUnit);
			// Collections.sort is stable, so entries the comparator ranks equal keep their
			// insertion order.
			Collections.sort(skillQueue, skillComparator);
		}
	}
	
	/**
	 * 是否有免疫速度技能ROLE
	 * @param cube
	 * @return
	 */
	private IBattleUnit getIgoreSpeedUnit(IBattleCubeFormation cube, boolean active) {
		// Both callers pass true; the first match in findAllAlive order wins.
		for (IBattleUnit unit : cube.findAllAlive()) {
			UnitSpellInfo info = null;
			if (active) {
				info = unit.getSpellSet().getActiveSpell();
			} else {
				info = unit.getSpellSet().getSpecialSpell();
			}
			
			if (SpellUtil.isSpellPassive(info, 1)) {
				return unit;
			}
		}
		
		return null;
	}
	
	/**
	 * 初始化蛇灵
	 */
	private void initSnakeLife() {
		// The inner break stops at a unit's first type-14 passive, but the outer loop goes on, so
		// a later such unit overwrites slots, and one with war index mod 3 equal to 2 ends the
		// scan.
		for (IBattleUnit unit : cube.findAllAlive()) {
			for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
				if (info == null) {
					continue;
				}
				
				if (info.getLastTemplate().getType() == 14) {
					// Index 3 (mod 0) fills from 3, 5 and 4; index 4 (mod 1) fills slots 0 and 2
					// from 4 and 5.
					int val = unit.getWarIndex() % 3;
					if (val == 2) {
						return;
					}
					
					this.addSnakeLifeUnit(snakeLifeUnits, cube, 0, unit.getWarIndex());
					if (val == 0) {
						this.addSnakeLifeUnit(snakeLifeUnits, cube, 1, unit.getWarIndex() + 2);
					}
					this.addSnakeLifeUnit(snakeLifeUnits, cube, 2, unit.getWarIndex() + 1);
					
					break;
				}
			}
		}
	}
	
	/**
	 * 记录蛇灵单位
	 * @param snakeLifeUnits
	 * @param cubeForm
	 * @param index
	 * @param warIndex
	 */
	private void addSnakeLifeUnit(IBattleUnit[] snakeLifeUnits, IBattleCubeFormation cubeForm, int index, int warIndex) {
		if (cubeForm.array().length > index) {
			IBattleUnit temp = cubeForm.array()[warIndex];
			// An empty cell leaves the slot as it was.
			if (temp != null) {
				snakeLifeUnits[index] = temp;
			}
		}
	}
	
	/**
	 * 调整蛇灵的出手顺序
	 * @param units
	 */
	private void changeSnakeLifeIndex(List<IBattleUnit> units) {
		if (snakeLifeUnits[1] != null && snakeLifeUnits[2] != null) {
			int t1 = -1;
			int t2 = -1;
			
			for (int i = 0; i < units.size(); i++) {
				IBattleUnit unit = units.get(i);
				
				if (snakeLifeUnits[1] == unit) {
					t1 = i;
					
				} else if (snakeLifeUnits[2] == unit) {
					t2 = i;
				}
			}
			
			if (t1 != -1 && t2 != -1 && t2 < t1) {
				units.set(t2, snakeLifeUnits[1]);
				units.set(t1, snakeLifeUnits[2]);
			}
		}
	}
	
	/**
	 * 初始入场技能次数
	 */
	private void initBeginActiveNumber() {
		UnitSpellInfo info = null;
		
		// Dead units are included; the special count is narrowed to byte.
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			
			info = unit.getSpellSet().getActiveSpell();
			if (SpellUtil.isInitPassive(info)) {
				unit.getStatistic().passiveCount = (byte)info.getLastTemplate().getSpecialNum(info.getSpellEffectMap());
			}
		}
	}

	/**
	 * 行动开始检测
	 */
	public void actionStart() {
		UnitStateList stateList = null;
		
		// Only living units get actionStart, called with null.
		for (IBattleUnit unit : cube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}
			
			stateList = unit.getStateList();
			stateList.actionStart(null);
		}
	}
	
	public int[] getSuppress() {
		return suppress;
	}
}
