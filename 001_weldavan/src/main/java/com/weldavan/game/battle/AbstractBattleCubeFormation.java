/*
 * Models a nine-slot battle formation together with the combat state it shares across its members:
 * an anger pool, cached buff and debuff aura lists, and many target-selection queries over the
 * slots. The slots form three blocks of three consecutive indices. Index minus or plus 3 is the
 * slot before or after, index minus or plus 1 moves within a block, and index 9 maps to the pet.
 * Anger is clamped on each change and then raised to a floor taken from state 77 on living
 * members. Death and revival edit the aura lists and then recompute every member's attributes.
 * Most finders skip empty, dead and unchoosable slots. Several of them add to the shared
 * undeadList pool, which randomDefaultUnit draws from and clears.
 */
package com.weldavan.game.battle;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.spell.AngerProvider;
import com.weldavan.game.battle.spell.CustomSkillStrategy;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UserUnit;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfig;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.spirit.SpiritSoulSpellConfig;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Members live in the nine-element array from createMembers, and init(members) binds each one back
 * to this formation; the index arithmetic below depends on that layout.
 */
public  abstract class AbstractBattleCubeFormation extends AbstractCubeFormation<IBattleUnit> implements IBattleCubeFormation {

	/******** 怒气 *********/
	/** 怒气 */
	protected int anger;
	/** 怒气上限值 */
	protected int maxAnger;
	/** 阵型行动策略 */
	protected CustomSkillStrategy strategy;
	/**图鉴阵法id 系统布阵使用阵法ID 系统玩法使用阵法id*/
	protected int battleArrayId;
	/**宠物*/
	protected IBattleUnit pet;
	/**佣兵id*/
	protected long mercenaryId;
	/**阵型类型编号*/
	protected int formationType;
	/** 影响血上限的目标 */
	private List<IBattleUnit> hpUnits;
	
	/**
	 * Cached total of member power; getFormationPower treats zero or a negative value as not yet
	 * computed and recalculates.
	 */
	private long formationPower;
	
	/**造成伤害*/
	protected long hurt;

	/**宝具技能列表*/
	protected List<ArtifactSoulSpellConfig> artifactSoulSpellList;
	
	/**宝具出手成员*/
	protected IBattleUnit artifactUnit;
	
	/**联合buff*/
	protected IBattleUnit[] jointSpellUnit;
	
	/**灵宝成员*/
	protected IBattleUnit spiritUnit;
	
	/**灵宝技能列表*/
	protected List<SpiritSoulSpellConfig> spiritSoulSpellList;
	
	/**灵宝神格效果id列表*/
	protected List<Integer> godEffectList;
	
	/**
	 * Stored and returned as-is through getXuanyuanBuffList and setXuanyuanBuffList; this class
	 * never reads it.
	 */
	protected UnitSpellInfo[] xuanyuanSpellArray;

	/**
	 * Held for the getJointSpellIds and setJointSpellIds accessors; this class does not read it.
	 */
	protected int[] jointSpellIds;

	/** 当前出手顺序索引顺序号集合*/
	protected List<Integer> frameIds;

	/**
	 * Sorts larger values of one integer attribute first, so findUndeadMaxAttributes can keep the
	 * top entries by dropping the tail.
	 */
	class MaxAttributeComparator implements Comparator<IBattleUnit> {

		private int index = 0;

		public MaxAttributeComparator(int index) {
			this.index = index;
		}

		@Override
		public int compare(IBattleUnit o1, IBattleUnit o2) {
			// Example: o1 = 50 and o2 = 80 give 80 - 50 = 30, a positive result, so the unit with
			// 80 sorts ahead.
			return o2.attributes().getInt(index) - o1.attributes().getInt(index);
		}

	}

	/**
	 * Sorts smaller values of one integer attribute first, so findUndeadMinAttributes can keep the
	 * lowest entries by dropping the tail.
	 */
	class MinAttributeComparator implements Comparator<IBattleUnit> {

		private int index = 0;

		public MinAttributeComparator(int index) {
			this.index = index;
		}

		@Override
		public int compare(IBattleUnit o1, IBattleUnit o2) {
			// Example: o1 = 50 and o2 = 80 give 50 - 80 = -30, so the unit with 50 sorts ahead.
			return o1.attributes().getInt(index) - o2.attributes().getInt(index);
		}

	}

	/**刷洗血量*/
	protected boolean flushHp = true;

	/**
	 * Only exposed through isNoCampAttr and setNoCampAttr; nothing in this class reads it.
	 */
	protected boolean noCampAttr;
	/**普攻次数*/
	protected int attackNum;
	/** 开始打的的加属性事件 */
	protected ICubeEvent beginCubeEvent;
	/** 每次伤害时的加属性事件 */
	protected ICubeEvent hurtCubeEvent;

	/**敌方阵型*/
	protected IBattleCubeFormation enemyFormation;

	/**
	 * init() runs right after the superclass constructor, so anger starts from the AngerProvider
	 * defaults. By Java rules, a subclass override of init() runs here before that subclass's own
	 * field initializers.
	 */
	public AbstractBattleCubeFormation(UserUnit userUnit, IBattleUnit leader, IBattleUnit... members) {
		super(userUnit, leader, members);
		init();
	}

	/**
	 * Resets both the anger value and the cap from the provider; it does not run the floor check.
	 */
	protected void init() {
		anger = AngerProvider.getDefault().getDefaultInit();
		maxAnger = AngerProvider.getDefault().getDefaultMax();
	}
	
	@Override
	public IBattleCubeFormation getEnemyFormation() {
		return enemyFormation;
	}

	@Override
	public void setEnemyFormation(IBattleCubeFormation enemyFormation) {
		this.enemyFormation = enemyFormation;
	}

	/**
	 * 3x3 九宫格成员
	 * 
	 * @return
	 */
	@Override
	protected IBattleUnit[] createMembers() {
		// Exactly nine slots. Every neighbour calculation in this class (plus or minus 1, 3 and 6)
		// assumes this length.
		return new IBattleUnit[9];
	}

	@Override
	protected void init(IBattleUnit... members) {
		// The superclass fills this.members first; the loop then gives each occupied slot a
		// back-reference so the unit can reach its formation.
		super.init(members);

		for (IBattleUnit unit : this.members) {
			if (unit != null) {
				unit.setFormation(this);
			}
		}
	}

	@Override
	protected void resetWarIndex() {
		// The counter advances for empty slots too, so each unit's index equals its array
		// position. In this class setWarIndex does nothing, so the loop has an effect only when a
		// subclass overrides it.
		byte index = 0;

		for (IBattleUnit unit : this.members) {
			try {
				if (unit != null) {

					this.setWarIndex(unit, index);

					index++;
				}
				else {
					index++;
				}
			}
			catch (Throwable e) {
				// The failure is rethrown unchanged, which ends the pass at the slot that failed.
				index++;
				throw e;
			}
		}
	}

	/**
	 * 死亡
	 * 
	 * @param unit
	 * @return
	 */
	@Override
	public boolean[] dead(IBattleUnit unit) {
		// removeAura returns {buff flag, debuff flag}. Only the buff flag triggers a full
		// attribute recalculation of all members. A debuff change is just reported back to the
		// caller.
		boolean[] changed = this.removeAura(unit);

		if (changed[0]) {
			this.calculateAllUnitAttributes();
		}

		return changed;
	}

	/**
	 * 复活
	 * 
	 * @param unit
	 */
	@Override
	public boolean[] relive(IBattleUnit unit) {
		// Unlike removal, addAura sets a flag only when a spell was really inserted, so reviving a
		// unit whose auras are already listed causes no recalculation.
		boolean[] changed = this.addAura(unit);

		if (changed[0]) {
			this.calculateAllUnitAttributes();
		}

		return changed;
	}

	/**
	 * 计算所有武将属性
	 */
	@Override
	public void calculateAllUnitAttributes() {
		// Every non-null slot is refreshed, dead or alive. The pet is not in members and is not
		// refreshed here.
		for (IBattleUnit unit : this.members) {
			if (unit != null) {
				unit.getStateList().updateAttributes();
			}
		}
	}

	/**
	 * 全局BUFF
	 */
	private List<UnitSpellInfo> buffAuraList;

	/**
	 * 全局DEBUFF
	 */
	private List<UnitSpellInfo> debuffAuraList;

	@Override
	public List<UnitSpellInfo> getBuffAuraList() {
		// The first call builds both lists at once. Later calls return the cached list until dead,
		// relive or another updateAuraList call changes it.
		if (this.buffAuraList != null) {
			return this.buffAuraList;
		}

		this.updateAuraList();

		return this.buffAuraList;
	}

	@Override
	public List<UnitSpellInfo> getDebuffAuraList() {
		// Shares its lazy build with getBuffAuraList, so whichever getter runs first creates both
		// lists.
		if (this.debuffAuraList != null) {
			return this.debuffAuraList;
		}

		this.updateAuraList();

		return this.debuffAuraList;
	}

	/**
	 * 增加技能的全局BUFF或DEBUFF
	 */
	protected void updateAuraList() {

		// Clearing in place, rather than allocating, keeps list references handed out earlier
		// pointing at the rebuilt contents.
		if (this.buffAuraList == null) {
			this.buffAuraList = new ArrayList<UnitSpellInfo>(5);
		} else {
			this.buffAuraList.clear();
		}

		if (this.debuffAuraList == null) {
			this.debuffAuraList = new ArrayList<UnitSpellInfo>(5);
		} else {
			this.debuffAuraList.clear();
		}

		UnitSpellSet spellSet = null;

		UnitSpellInfo activeSpell = null;

		SpellTemplate spellTemplate = null;

		UnitSpellInfo[] passiveSpell = null;

		for (IBattleUnit unit : this.members) {
			if (unit == null) {
				continue;
			}

			spellSet = unit.getSpellSet();

			// Dead units and units without a spell set add nothing, so the rebuilt lists hold only
			// auras of living members.
			if (spellSet == null || unit.isDie()) {
				continue;
			}

			// 设置Active技能作用方式
			activeSpell = spellSet.getActiveSpell();
			if (activeSpell != null) {
				spellTemplate = activeSpell.getLastTemplate();
				if (spellTemplate != null) {
					// Template type 5 goes to the buff list and type 6 to the debuff list; spells
					// of any other type are not recorded.
					if (spellTemplate.getType() == 5) {
						this.buffAuraList.add(activeSpell);
					}
					else if (spellTemplate.getType() == 6) {
						this.debuffAuraList.add(activeSpell);
					}
				}
			}

			// 设置Passive技能的作用方式
			passiveSpell = spellSet.getPassiveSpellArray();
			// Passives count only when the enabled count is positive. The loop still visits every
			// non-null entry of the array, not just the first enabled ones.
			if (spellSet.getPassiveEnableNumber() <= 0 || passiveSpell == null) {
				continue;
			}

			for (UnitSpellInfo tmp : passiveSpell) {
				if (tmp == null) {
					continue;
				}

				spellTemplate = tmp.getLastTemplate();
				if (spellTemplate == null) {
					continue;
				}

				if (spellTemplate.getType() == 5) {
					this.buffAuraList.add(tmp);
				} else if (spellTemplate.getType() == 6) {
					this.debuffAuraList.add(tmp);
				}
			}
		}
		
		// Only the pet's passives are collected, never its active spell, and the pet's isDie is
		// not checked. getSpellSet() is dereferenced without a null test, so a pet must carry a
		// spell set.
		if(pet == null) {
			return;
		}
		
		spellSet = pet.getSpellSet();
		passiveSpell = spellSet.getPassiveSpellArray();
		if (spellSet.getPassiveEnableNumber() <= 0 || passiveSpell == null) {
			return;
		}

		for (UnitSpellInfo tmp : passiveSpell) {
			if (tmp == null) {
				continue;
			}

			spellTemplate = tmp.getLastTemplate();

			if (spellTemplate == null) {
				continue;
			}

			if (spellTemplate.getType() == 5) {
				this.buffAuraList.add(tmp);
			} else if (spellTemplate.getType() == 6) {
				this.debuffAuraList.add(tmp);
			}
		}
	}
	
	@Override
	protected void setWarIndex(IBattleUnit unit, byte index) {
	}

	/**
	 * Shared {false, false} result for units without a spell set. Every such call returns this
	 * same array, so callers must never write into it.
	 */
	private static final boolean[] DEFAULT_NOT_CHANGED = new boolean[2];

	/**
	 * Mirrors updateAuraList for a single unit. It requires the aura lists to exist already, which
	 * getBuffAuraList, getDebuffAuraList or updateAuraList ensure.
	 */
	protected boolean[] removeAura(IBattleUnit unit) {
		UnitSpellSet spellSet = unit.getSpellSet();
		if (spellSet == null) {
			return DEFAULT_NOT_CHANGED;
		}

		// A fresh array is used here so callers may keep or change the flags without touching
		// DEFAULT_NOT_CHANGED.
		boolean[] changed = new boolean[2];

		// 设置Active技能作用方式
		SpellTemplate spellTemplate;
		UnitSpellInfo activeSpell = spellSet.getActiveSpell();
		if (activeSpell != null) {
			spellTemplate = activeSpell.getLastTemplate();
			if (spellTemplate != null) {
				if (spellTemplate.getType() == 5) {
					// The flag is set even when remove finds nothing, so a unit whose aura was
					// never listed still makes dead() recalculate attributes.
					this.buffAuraList.remove(activeSpell);
					changed[0] = true;
				} else if (spellTemplate.getType() == 6) {
					this.debuffAuraList.remove(activeSpell);
					changed[1] = true;
				}
			}
		}

		// 设置Passive技能的作用方式
		UnitSpellInfo[] passiveSpell = spellSet.getPassiveSpellArray();
		// Returns with only the active-spell flags when passives are disabled or absent.
		if (spellSet.getPassiveEnableNumber() <= 0 || passiveSpell == null) {
			return changed;
		}
		for (UnitSpellInfo tmp : passiveSpell) {
			if (tmp == null) {
				continue;
			}

			spellTemplate = tmp.getLastTemplate();
			if (spellTemplate == null) {
				continue;
			}

			if (spellTemplate.getType() == 5) {
				this.buffAuraList.remove(tmp);
				changed[0] = true;
			} else if (spellTemplate.getType() == 6) {
				this.debuffAuraList.remove(tmp);
				changed[1] = true;
			}
		}

		return changed;
	}

	/**
	 * Reports a flag only when the private overload actually inserts, which makes repeated relive
	 * calls harmless for the lists.
	 */
	protected boolean[] addAura(IBattleUnit unit) {

		UnitSpellSet spellSet = unit.getSpellSet();
		if (spellSet == null) {
			return DEFAULT_NOT_CHANGED;
		}

		boolean[] changed = new boolean[2];

		// 设置Active技能作用方式
		SpellTemplate spellTemplate;
		UnitSpellInfo activeSpell = spellSet.getActiveSpell();
		if (activeSpell != null) {
			spellTemplate = activeSpell.getLastTemplate();
			if (spellTemplate != null) {
				if (spellTemplate.getType() == 5) {
					// The private overload may refuse a duplicate or a profession mismatch; in
					// that case the flag stays false.
					if (this.addAura(unit, activeSpell, this.buffAuraList)) {
						changed[0] = true;
					}
				} else if (spellTemplate.getType() == 6) {
					if (this.addAura(unit, activeSpell, this.debuffAuraList)) {
						changed[1] = true;
					}
				}
			}
		}

		// 设置Passive技能的作用方式
		UnitSpellInfo[] passiveSpell = spellSet.getPassiveSpellArray();
		if (spellSet.getPassiveEnableNumber() <= 0 || passiveSpell == null) {
			return changed;
		}
		for (UnitSpellInfo tmp : passiveSpell) {
			if (tmp == null) {
				continue;
			}

			spellTemplate = tmp.getLastTemplate();
			if (spellTemplate == null) {
				continue;
			}

			if (spellTemplate.getType() == 5) {
				if (this.addAura(unit, tmp, this.buffAuraList)) {
					changed[0] = true;
				}
			} else if (spellTemplate.getType() == 6) {
				if (this.addAura(unit, tmp, this.debuffAuraList)) {
					changed[1] = true;
				}
			}
		}

		return changed;
	}

	/**
	 * Returns true only when the spell was appended. A spell already present is refused, which
	 * stops a revived unit from stacking the same aura twice.
	 */
	private boolean addAura(IBattleUnit unit, UnitSpellInfo spellInfo, List<UnitSpellInfo> auraList) {
		if (auraList.contains(spellInfo)) {
			// XXX 已经被增加过, 不能再次放入阵型.
			return false;
		}

		// An outline type of 0 means no profession condition. Any other value must equal the
		// outline in the unit's RoleConfig, for example 2 matching 2, and a missing config rejects
		// the spell.
		if(spellInfo.getLastTemplate().getOutlineType() != 0) {
			// 如果是区分职业的必须满足条件
			RoleConfig config = RoleConfigProvider.getDefault().get(unit.getProfessionType());
			if(config == null || spellInfo.getLastTemplate().getOutlineType() != config.getOutline()) {
				return false;
			}
		}

		auraList.add(spellInfo);
		return true;
	}
	
	/**
	 * Example: anger 80, maxAnger 100 and value +50 give 130, which is capped to 100; a value of
	 * -200 gives -120, which is raised to 0.
	 */
	@Override
	public void changeAnger(int value) {
		this.anger += value;
		if (this.anger < 0) {
			this.anger = 0;
		}
		if (this.anger > this.maxAnger) {
			this.anger = this.maxAnger;
		}
		
		// The floor is applied after the cap, so a floor above maxAnger leaves anger above
		// maxAnger.
		checkAngerLowerLimit();
	}
	
	/**
	 * Finds the highest floor granted by state 77 on any living member and raises anger to it.
	 * With no such state the floor is 0 and anger is unchanged.
	 */
	private void checkAngerLowerLimit() {
		int angerLowerLimit = 0;
		// The pet and dead members are not in findAllAlive, so their states never set the floor.
		for (IBattleUnit unit : this.findAllAlive()) {
			if (unit == null) {
				continue;
			}
			// 怒气下限状态
			IHoldState state = unit.getStateList().get(77);
			int value = 0;
			if (state != null) {
				// The first two values form a base and a per-level step. Example: vals {20, 5} at
				// spell level 3 give 20 + 5 * 3 = 35.
				int[] vals = state.getTemplate().getIntValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
				value = vals[0] + vals[1] * state.getSpellTemplate().getLevel();
			}
			if (value > angerLowerLimit) {
				angerLowerLimit = value;
			}
		}
		// Only raises anger, never lowers it. The last-written value therefore wins over the
		// floors from earlier calls.
		this.anger = this.anger < angerLowerLimit ? angerLowerLimit :this.anger;
	}
	
	/**
	 * Spends value only when enough anger is stored. Example: anger 60 and value 50 leave 10, then
	 * the floor may raise it; value 70 returns false and leaves anger untouched.
	 */
	@Override
	public boolean checkAnger(int value) {
		if (this.anger >= value) {
			this.anger -= value;
			checkAngerLowerLimit();
			return true;
		}
		return false;
	}

	@Override
	public int getAnger() {
		return this.anger;
	}

	/**
	 * Uses a fixed range of 0..200 that does not depend on maxAnger. Example: 250 becomes 200 and
	 * -5 becomes 0, and the floor then applies.
	 */
	@Override
	public void setAnger(int value) {
		if (value > 200) {
			value = 200;
		} else if (value < 0) {
			value = 0;
		}
		this.anger = value;
		checkAngerLowerLimit();
	}

	@Override
	public boolean isAllDead() {
		// A null or empty slot array counts as all dead. Empty slots are ignored, and the pet is
		// never considered.
		if (this.members == null || this.members.length < 1) {
			return true;
		}

		IBattleUnit member = null;
		for (int i = 0; i < this.members.length; i++) {
			member = this.members[i];
			if (member != null && !member.isDie()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int deadNumber() {
		if (this.members == null || this.members.length < 1) {
			return 0;
		}

		int number = 0;
		IBattleUnit member = null;
		for (int i = 0; i < this.members.length; i++) {
			member = this.members[i];
			if (member != null && member.isDie()) {
				number++;
			}
		}

		return number;
	}

	@Override
	public List<IBattleUnit> findAllAlive() {
		List<IBattleUnit> list = new ArrayList<>();

		if (this.members == null || this.members.length < 1) {
			return list;
		}

		for (IBattleUnit member : this.members) {
			if (member != null && !member.isDie()) {
				list.add(member);
			}
		}

		return list;
	}

	@Override
	public List<IBattleUnit> findAllAttackable() {
		List<IBattleUnit> list = new ArrayList<>();

		if (this.members == null || this.members.length < 1) {
			return list;
		}

		for (IBattleUnit member : this.members) {
			if (member != null && member.isAttackable()) {
				list.add(member);
			}
		}

		return list;
	}

	@Override
	public int getAliveTotalHp() {
		int totalHp = 0;
		for (IBattleUnit unit : this.members) {
			if (unit != null) {
				totalHp += unit.attributes().currentHp;
			}
		}
		return totalHp;
	}

	
	protected Comparator<IBattleUnit> minHpComparator = new Comparator<IBattleUnit>() {
		// Ranks by currentHp divided by the float attribute at index 0, so a lower health ratio
		// sorts first. Example: 300 of 1000 (0.3) ranks ahead of 200 of 400 (0.5).
		@Override
		public int compare(IBattleUnit o1, IBattleUnit o2) {
			float fullHp_1 = o1.attributes().currentHp / o1.attributes().getFloat(0);
			float fullHp_2 = o2.attributes().currentHp / o2.attributes().getFloat(0);

			// Equal ratios fall back to the lower war index, which gives a stable, slot-ordered
			// result.
			if (fullHp_1 == fullHp_2) {
				return o1.getWarIndex() - o2.getWarIndex();
			} else {
				return fullHp_1 - fullHp_2 > 0 ? 1 : -1;
			}
		}
	};

	// 使用绝对血量判断最低血量
	protected Comparator<IBattleUnit> minHpComparator2 = new Comparator<IBattleUnit>() {
		@Override
		public int compare(IBattleUnit o1, IBattleUnit o2) {
			// Ranks by raw currentHp with no ratio, so 200 sorts ahead of 300 whatever the units'
			// maximums. Equal values fall back to the lower war index.
			int fullHp_1 = o1.attributes().currentHp;
			int fullHp_2 = o2.attributes().currentHp;

			if (fullHp_1 == fullHp_2) {
				return o1.getWarIndex() - o2.getWarIndex();
			} else {
				return fullHp_1 - fullHp_2 > 0 ? 1 : -1;
			}
		}
	};
	protected Comparator<IBattleUnit> maxHpComparator = new Comparator<IBattleUnit>() {
		@Override
		public int compare(IBattleUnit o1, IBattleUnit o2) {
			// Sorts higher currentHp first. There is no tie-break, so the stable Collections.sort
			// keeps equal units in slot order.
			return o2.attributes().currentHp - o1.attributes().currentHp;
		}
	};

	/**
	 * Picks one unit from the pool filled by findUndeadTarget and then clears the pool, so later
	 * searches start empty. The pick may be an unchoosable unit, because the pool records those
	 * too.
	 */
	private IBattleUnit randomDefaultUnit(List<IBattleUnit> undeadList) {
		if (undeadList == null || undeadList.isEmpty()) {
			return null;
		}

		IBattleUnit unit = null;

		if (undeadList.size() == 1) {
			unit = undeadList.get(0);
		} else {
			unit = undeadList.get(RandomUtil.random(undeadList.size()));
		}

		// The clear empties the shared undeadList field itself, because the only caller passes
		// that list in as the argument.
		undeadList.clear();

		return unit;
	}
	
	@Override
	public IBattleUnit findUndeadMinCurrentHp() {
		IBattleUnit unit = null;

		for (IBattleUnit tmp : this.members) {
			// 已死亡或不可选择的不考虑
			if (tmp == null || tmp.isDie() || tmp.getStateList().canNotBeChosen()) {
				continue;
			}
			
			
			//选当前血量最少的
			if (unit == null) {
				unit = tmp;
			} else {
				if (unit.attributes().currentHp > tmp.attributes().currentHp) {
					unit = tmp;
				}
			}
		}

		return unit;
	}
	
	@Override
	public List<IBattleUnit> findUndeadMinCurrentHps(int number) {
		// A count of zero or less is treated as 1. The single case uses the health-ratio finder,
		// so both paths rank by ratio rather than by raw currentHp.
		number = number <= 0? 1 : number;
		List<IBattleUnit> units = new ArrayList<>(number);
		if(number <= 1) {
			IBattleUnit unit = this.findUndeadMinRateCurrentHp();
			if(unit != null) {
				units.add(unit);
			}
			return units;
		}
		
		for (IBattleUnit tmp : this.members) {
			// 已死亡或不可选择的不考虑
			if (tmp == null || tmp.isDie() || tmp.getStateList().canNotBeChosen()) {
				continue;
			}
			units.add(tmp);
		}
		
		if(units.isEmpty()) {
			return units;
		}
		
		if(units.size() <= number) {
			return units;
		}
		
		// 最后取前面number条
		Collections.sort(units, this.minHpComparator);
		// Example: 5 candidates with number 2 means sorting ascending by ratio and removing the
		// last 5 - 2 = 3 entries.
		int times = units.size() - number;
		for(int i=0; i<times; i++) {
			units.remove(units.size() - 1);
		}
		
		return units;
	}

	@Override
	public IBattleUnit findUndeadMaxCurrentHp() {
		IBattleUnit unit = null;

		for (IBattleUnit tmp : this.members) {
			// 已死亡或不可选择的不考虑
			if (tmp == null || tmp.isDie() || tmp.getStateList().canNotBeChosen()) {
				continue;
			}

			if (unit == null || tmp.attributes().currentHp > unit.attributes().currentHp) {
				unit = tmp;
			}
		}

		return unit;
	}

	@Override
	public List<IBattleUnit> findUndeadMaxCurrentHp(int number) {
		// Same flow as findUndeadMinCurrentHps but with raw currentHp sorted descending. With no
		// more candidates than number, slot order is returned unsorted.
		number = number <= 0? 1 : number;
		List<IBattleUnit> units = new ArrayList<>(number);
		if(number <= 1) {
			IBattleUnit unit = this.findUndeadMaxCurrentHp();
			if(unit != null) {
				units.add(unit);
			}
			return units;
		}
		
		for (IBattleUnit tmp : this.members) {
			// 已死亡或不可选择的不考虑
			if (tmp == null || tmp.isDie() || tmp.getStateList().canNotBeChosen()) {
				continue;
			}
			units.add(tmp);
		}
		
		if(units.isEmpty()) {
			return units;
		}
		
		if(units.size() <= number) {
			return units;
		}
		
		// 最后取前面number条
		Collections.sort(units, this.maxHpComparator);
		int times = units.size() - number;
		for(int i=0; i<times; i++) {
			units.remove(units.size() - 1);
		}
		
		return units;
	}
	
	
	
	@Override
	public IBattleUnit findUndeadMinAttribute(int attributeIndex) {
		IBattleUnit unit = null;

		for (IBattleUnit tmp : this.members) {
			// 已死亡或不可选择的不考虑
			if (tmp == null || tmp.isDie() || tmp.getStateList().canNotBeChosen()) {
				continue;
			}

			if (unit == null || tmp.attributes().getInt(attributeIndex) < unit.attributes().getInt(attributeIndex)) {
				unit = tmp;
			}
		}

		return unit;
	}
	
	@Override
	public List<IBattleUnit> findUndeadMinAttributes(int attributeIndex, int number) {
		// With at most number candidates, the list comes back in slot order without sorting. Only
		// larger sets are sorted and cut down.
		number = number <= 0? 1 : number;
		List<IBattleUnit> units = new ArrayList<>(number);
		if(number <= 1) {
			IBattleUnit unit = this.findUndeadMinAttribute(attributeIndex);
			if(unit != null) {
				units.add(unit);
			}
			return units;
		}
		
		for (IBattleUnit tmp : this.members) {
			// 已死亡或不可选择的不考虑
			if (tmp == null || tmp.isDie() || tmp.getStateList().canNotBeChosen()) {
				continue;
			}
			units.add(tmp);
		}
		
		if(units.isEmpty()) {
			return units;
		}
		
		if(units.size() <= number) {
			return units;
		}
		
		// 最后取前面number条
		Collections.sort(units, new MinAttributeComparator(attributeIndex));
		int times = units.size() - number;
		for(int i=0; i<times; i++) {
			units.remove(units.size() - 1);
		}
		
		return units;
	}

	@Override
	public IBattleUnit findUndeadMaxAttribute(int attributeIndex) {
		IBattleUnit unit = null;

		for (IBattleUnit tmp : this.members) {
			// 已死亡或不可选择的不考虑
			if (tmp == null || tmp.isDie() || tmp.getStateList().canNotBeChosen()) {
				continue;
			}

			if (unit == null || tmp.attributes().getInt(attributeIndex) > unit.attributes().getInt(attributeIndex)) {
				unit = tmp;
			}
		}

		return unit;
	}

	
	@Override
	public List<IBattleUnit> findUndeadMaxAttributes(int attributeIndex, int number) {
		// Sorts descending by the attribute and drops the tail. Example: values 9, 4, 7 with
		// number 2 keep the units with 9 and 7.
		number = number <= 0? 1 : number;
		List<IBattleUnit> units = new ArrayList<>(number);
		if(number <= 1) {
			IBattleUnit unit = this.findUndeadMaxAttribute(attributeIndex);
			if(unit != null) {
				units.add(unit);
			}
			return units;
		}
		
		for (IBattleUnit tmp : this.members) {
			// 已死亡或不可选择的不考虑
			if (tmp == null || tmp.isDie() || tmp.getStateList().canNotBeChosen()) {
				continue;
			}
			units.add(tmp);
		}
		
		if(units.isEmpty()) {
			return units;
		}
		
		if(units.size() <= number) {
			return units;
		}
		
		// 最后取前面number条
		Collections.sort(units, new MaxAttributeComparator(attributeIndex));
		int times = units.size() - number;
		for(int i=0; i<times; i++) {
			units.remove(units.size() - 1);
		}
		
		return units;
	}

	@Override
	public int indexOf(IBattleUnit unit) {
		if (unit == this.pet) {
			return 9;
		}
		return super.indexOf(unit);
	}

	@Override
	public IBattleUnit getByIndex(int index) {
		if (index == 9) {
			return this.pet;
		}
		return super.getByIndex(index);
	}

	/**
	 * 对攻方生效的寻找对象
	 */
	protected ArrayList<IBattleUnit> undeadList = new ArrayList<>(5); 
	
	@Override
	public IBattleUnit findUndeadTarget() {
		// Searches from slot 0's lane without a pool, so no random fallback is possible and the
		// result may be null.
		return this.findUndeadTarget((byte) 0, false);
	}
	
	/**
	 * 寻找一个最优目标
	 */
	@Override
	public IBattleUnit findUndeadTarget(byte warIndex, boolean getDef) {
		// With getDef set, the shared undeadList records every living unit visited, including
		// unchoosable ones. randomDefaultUnit can then fall back to one of them when no choosable
		// target turns up.
		List<IBattleUnit> deflist = null;
		if(getDef) {
			deflist = undeadList;
		}
		
		IBattleUnit target = null;
		// The attacker's lane, warIndex modulo 3, is tried first. Example: warIndex 4 tries lane
		// 1, then lane 0, then lane 2, and each lane is scanned from its front slot backwards.
		switch (warIndex) {
		case 0:
		case 3:
		case 6:
			target = this.findUndeadHorizontal(deflist, (byte) 0);
			if (target == null) {
				target = this.findUndeadHorizontal(deflist, (byte) 1);
				if (target == null) {
					target = this.findUndeadHorizontal(deflist, (byte) 2);
				}
			}
			break;
		case 1:
		case 4:
		case 7:
			target = this.findUndeadHorizontal(deflist, (byte) 1);
			if (target == null) {
				target = this.findUndeadHorizontal(deflist, (byte) 0);
				if (target == null) {
					target = this.findUndeadHorizontal(deflist, (byte) 2);
				}
			}
			break;
		case 2:
		case 5:
		case 8:
			target = this.findUndeadHorizontal(deflist, (byte) 2);
			if (target == null) {
				target = this.findUndeadHorizontal(deflist, (byte) 1);
				if (target == null) {
					target = this.findUndeadHorizontal(deflist, (byte) 0);
				}
			}
			break;
		default:
			break;
		}

		// Without getDef the pool argument is null, and randomDefaultUnit returns null.
		if(target == null) {
			target = randomDefaultUnit(deflist);
		}
		
		return target;
	}
	
	@Override
	public IBattleUnit findUndeadAfterTarget(byte warIndex) {
		IBattleUnit target = null;

		switch (warIndex) {
		case 0:
		case 1:
		case 2:
			// Example: warIndex 1 returns slot 4, or slot 7 when slot 4 is empty; the back block
			// 6..8 returns null.
			target = members[(byte)(warIndex + 3)];
			if(target == null) {
				target = members[(byte)(warIndex + 6)];
			}
			break;
		case 3:
		case 4:
		case 5:
			target = members[(byte)(warIndex + 3)];
			break;
		case 6:
		case 7:
		case 8:
			return null;
		default:
			break;
		}

		return target;
	}

	@Override
	public IBattleUnit findUndeadBeforeTarget(byte warIndex) {
		IBattleUnit target = null;

		switch (warIndex) {
		case 0:
		case 1:
		case 2:
			return null;
		case 3:
		case 4:
		case 5:
			target = members[(byte)(warIndex - 3)];
			break;
		case 6:
		case 7:
		case 8:
			target = members[(byte)(warIndex - 3)];
			if(target == null) {
				target = members[(byte)(warIndex - 6)];
			}
			break;
		default:
			break;
		}
		return target;
	}

	@Override
	public IBattleUnit findUndeadBeforeRole(byte warIndex, int roleId) {
		IBattleUnit target = null;

		switch (warIndex) {
		case 0:
		case 1:
		case 2:
			return null;
		case 3:
		case 4:
		case 5:
			target = findUndeadHorizontalRole((byte)(warIndex - 3), roleId, false);
			break;
		case 6:
		case 7:
		case 8:
			target = findUndeadHorizontalRole((byte)(warIndex - 3), roleId, false);
			if(target == null) {
				target = findUndeadHorizontalRole((byte)(warIndex - 6), roleId, false);
			}
			break;
		default:
			break;
		}
		return target;
	}	
	
	@Override
	public IBattleUnit findUndeadRole(int roleId) {
		for (byte i = 0; i < this.members.length; i++) {
			IBattleUnit unit = this.members[i];
			if(unit == null) {
				continue;
			}
			
			if (!unit.isDie()) {
				if (unit.getProfessionType() == roleId) {
					return unit;
				}
			}
		}
		return null;
	}
	
	/**
	 * Scans one lane front to back (lane, lane+3, lane+6). Each living unit passed is added to the
	 * pool, including the one returned, and only choosable units are returned.
	 */
	private IBattleUnit findUndeadHorizontal(List<IBattleUnit> undeadList, byte warIndex) {
		for (byte i = warIndex; i < this.members.length; i += 3) {
			IBattleUnit tmp = this.members[i];
			if(tmp!=null && !tmp.isDie()) {
				if(undeadList != null) {
					undeadList.add(tmp);
				}
				
				if (tmp.getStateList().canNotBeChosen()) {
					continue;
				}

				return tmp;
			}
		}

		return null;
	}

	/**
	 * Scans one lane for a living unit of the profession. The canNot flag decides whether
	 * unchoosable matches are skipped.
	 */
	private IBattleUnit findUndeadHorizontalRole(byte warIndex, int roleId, boolean canNot) {
		for (byte i = warIndex; i < this.members.length; i += 3) {
			IBattleUnit tmp = this.members[i];
			if(tmp!=null && !tmp.isDie()) {
				if (tmp.getProfessionType() != roleId) {
					continue;
				}
				if(canNot) {
					if (!tmp.getStateList().canNotBeChosen()) {
						return tmp;
					}
				}else {
					return tmp;
				}
			}
		}

		return null;
	}

	/**
	 * 取行
	 * 
	 * @return
	 */
	@Override
	public List<IBattleUnit> findUndeadRowTargets(byte warIndex) {
		List<IBattleUnit> units = null;
		switch (warIndex) {
		case 0:
		case 3:
		case 6:
			units = this.findUndeadHorizontals((byte) 0);
			if (units.isEmpty()) {
				units = this.findUndeadHorizontals((byte) 1);
				if (units.isEmpty()) {
					units = this.findUndeadHorizontals((byte) 2);
				}
			}
			break;
		case 1:
		case 4:
		case 7:
			units = this.findUndeadHorizontals((byte) 1);
			if (units.isEmpty()) {
				units = this.findUndeadHorizontals((byte) 2);
				if (units.isEmpty()) {
					units = this.findUndeadHorizontals((byte) 0);
				}
			}
			break;
		case 2:
		case 5:
		case 8:
			units = this.findUndeadHorizontals((byte) 2);
			if (units.isEmpty()) {
				units = this.findUndeadHorizontals((byte) 0);
				if (units.isEmpty()) {
					units = this.findUndeadHorizontals((byte) 1);
				}
			}
			break;
		default:
			break;
		}
		return units;
	}

	/**
	 * 获取行
	 * 
	 * @param warIndex
	 * @return
	 */
	private List<IBattleUnit> findUndeadHorizontals(byte warIndex) {
		List<IBattleUnit> units = new ArrayList<>();

		IBattleUnit unit;
		// 检查防守方的横排
		for (byte i = warIndex; i <= warIndex + 6; i += 3) {
			unit = this.members[i];
			if (unit != null && !unit.isDie() && !unit.getStateList().canNotBeChosen()) {
				units.add(unit);
			}
		}

		return units;
	}

	/**
	 * 取列
	 * 只取一列
	 * @return
	 */
	@Override
	public List<IBattleUnit> findUndeadColumnTargets(byte warIndex) {
		List<IBattleUnit> units = null;
		switch (warIndex) {
		case 0:
		case 3:
		case 6:
			units = this.findUndeadVerticals((byte) 0, (byte) 0, (byte) 2);
			if (units.isEmpty()) {
				units = this.findUndeadVerticals((byte) 3, (byte) 3, (byte) 5);
				if (units.isEmpty()) {
					units = this.findUndeadVerticals((byte) 6, (byte) 6, (byte) 8);
				}
			}
			break;
		case 1:
		case 4:
		case 7:
			units = this.findUndeadVerticals((byte) 1, (byte) 0, (byte) 2);
			if (units.isEmpty()) {
				units = this.findUndeadVerticals((byte) 4, (byte) 3, (byte) 5);
				if (units.isEmpty()) {
					units = this.findUndeadVerticals((byte) 7, (byte) 6, (byte) 8);
				}
			}
			break;
		case 2:
		case 5:
		case 8:
			units = this.findUndeadVerticals((byte) 2, (byte) 0, (byte) 2);
			if (units.isEmpty()) {
				units = this.findUndeadVerticals((byte) 5, (byte) 3, (byte) 5);
				if (units.isEmpty()) {
					units = this.findUndeadVerticals((byte) 8, (byte) 6, (byte) 8);
				}
			}
			break;
		default:
			break;
		}
		
		// warIndex must lie in 0..8; any other value leaves units null and this check throws.
		if(units.isEmpty()) {
			//没有的情况下从左往右开始取
			units = this.findUndeadColumnTargetsNew(warIndex);
		}
		return units;
	}
	
	@Override
	public List<IBattleUnit> findUndeadColumnTargetsNew(byte warIndex) {
		List<IBattleUnit> units = null;
		switch (warIndex) {
		case 0:
		case 1:
		case 2:
			units = this.findUndeadVerticals((byte) 0, (byte) 2);
			if (units.isEmpty()) {
				units = this.findUndeadVerticals((byte) 3, (byte) 5);
				if (units.isEmpty()) {
					units = this.findUndeadVerticals((byte) 6, (byte) 8);
				}
			}
			break;
		case 3:
		case 4:
		case 5:
			units = this.findUndeadVerticals((byte) 3, (byte) 5);
			if (units.isEmpty()) {
				units = this.findUndeadVerticals((byte) 6, (byte) 8);
				if (units.isEmpty()) {
					units = this.findUndeadVerticals((byte) 0, (byte) 2);
				}
			}
			break;
		case 6:
		case 7:
		case 8:
			units = this.findUndeadVerticals((byte) 6, (byte) 8);
			if (units.isEmpty()) {
				units = this.findUndeadVerticals((byte) 0, (byte) 2);
				if (units.isEmpty()) {
					units = this.findUndeadVerticals((byte) 3, (byte) 5);
				}
			}
			break;
		default:
			break;
		}
		return units;
	}
	
	/**
	 * Collects living, choosable units across a contiguous slot range, inclusive at both ends.
	 */
	private List<IBattleUnit> findUndeadVerticals(byte beginIndex, byte endIndex) {
		List<IBattleUnit> units = new ArrayList<IBattleUnit>();
		IBattleUnit unit;
		for (byte i = beginIndex; i <= endIndex; i++) {
			unit = this.members[i];
			if (unit != null && !unit.isDie() && !unit.getStateList().canNotBeChosen()) {
				units.add(unit);
			}
		}
		return units;
	}

	/**
	 * Gives an empty list when the anchor slot is empty or dead. An anchor that is alive but
	 * unchoosable is left out, yet its block-mates are still collected, with the anchor placed
	 * first when it is added.
	 */
	private List<IBattleUnit> findUndeadVerticals(byte warIndex, byte starIndex, byte endIndex) {
		List<IBattleUnit> units = new ArrayList<>();

		IBattleUnit unit = this.members[warIndex];
		if (unit == null || unit.isDie()) {
			return units;
		}

		if (!unit.getStateList().canNotBeChosen()) {
			units.add(unit);
		}

		for (byte i = starIndex; i <= endIndex; i++) {
			if (i < 0 || warIndex == i) {
				continue;
			}

			unit = this.members[i];
			if (unit == null || unit.isDie()) {
				continue;
			}

			if (unit.getStateList().canNotBeChosen()) {
				continue;
			}

			units.add(unit);
		}

		return units;
	}

	@Override
	public IBattleUnit findUndeadRandomTarget() {
		List<IBattleUnit> units = new ArrayList<>();
		for (byte i = 0; i < this.members.length; i++) {
			IBattleUnit unit = this.members[i];

			if (unit == null || unit.isDie() || unit.getStateList().canNotBeChosen()) {
				continue;
			}
			units.add(unit);
		}

		if (!units.isEmpty()) {
			return units.get(RandomUtil.random(units.size()));
		}
		return null;
	}

	@Override
	public List<IBattleUnit> findUndeadRandomTargets(int number, int profession) {
		number = number <= 0 ? 1 : number;

		// 获取指定职业
		if (profession != 0) {
			return this.findUndeadProfessionWithNoRandom(profession, number);
		}

		List<IBattleUnit> units = new ArrayList<>();

		if (number <= 1) {
			IBattleUnit unit = this.findUndeadRandomTarget();
			if (unit != null) {
				units.add(unit);
			}
			return units;
		}

		for (byte i = 0; i < this.members.length; i++) {
			IBattleUnit unit = this.members[i];

			if (unit == null || unit.isDie() || unit.getStateList().canNotBeChosen()) {
				continue;
			}
			units.add(unit);
		}

		if (units.isEmpty()) {
			return units;
		}

		if (units.size() <= number) {
			return units;
		}

		// 最后随机删除掉多余的
		int times = units.size() - number;
		for (int i = 0; i < times; i++) {
			units.remove(RandomUtil.random(units.size()));
		}

		return units;
	}

	/**
	 * 寻找十字
	 * 
	 * @return
	 */
	@Override
	public List<IBattleUnit> findUndeadShiZi(byte warIndex) {
		// The centre is the best target found with getDef=true, which fills the pool. The four
		// neighbours are taken around the found target, skipping empty and dead slots, with no
		// choosable check.
		List<IBattleUnit> units = new ArrayList<>();

		// 寻找一个最优目标
		IBattleUnit unit = this.findUndeadTarget(warIndex, true);

		// 未寻找到最近对象
		if (unit == null) {
			return units;
		}

		// The centre can come from the random pool fallback and so may be unchoosable. It is left
		// out then, but its slot still anchors the neighbours.
		if (!unit.getStateList().canNotBeChosen()) {
			units.add(unit);
		}
		// Neighbours come from index arithmetic around the centre. Example: centre 4 gives 1
		// before, 7 after, 3 above and 5 under, and edge slots simply lack some of them.
		byte center = unit.getWarIndex();

		// 取前方
		unit = this.findUndeadBefore(center);
		if (unit != null && !unit.isDie()) {
			units.add(unit);
		}

		// 取后方
		unit = this.findUndeadAfter(center);
		if (unit != null && !unit.isDie()) {
			units.add(unit);
		}

		// 取上方
		unit = this.findUndeadAbove(center);
		if (unit != null && !unit.isDie()) {
			units.add(unit);
		}

		// 取下方
		unit = this.findUndeadUnder(center);
		if (unit != null && !unit.isDie()) {
			units.add(unit);
		}

		return units;
	}
	
	
	/**
	 * 新的寻找十字方式
	 * 
	 * @return
	 */
	@Override
	public List<IBattleUnit> findUndeadNewShiZi() {
		// Tries slots 3, 4 and 5 as centres and returns the first non-empty neighbour set. The
		// centre itself is never included, and an all-empty result is the list built for slot 5.
		List<IBattleUnit> units = new ArrayList<>();

		// 取第一个周围有目标的位置
		for(byte warIndex=3; warIndex<=5; warIndex++) {
			units = getNewShiZiList(warIndex);
			if(units != null && !units.isEmpty()) {
				return units;
			}
		}
		return units;
	}
	
	/**
	 * 取指定位置前后上下的目标
	 * @param warIndex
	 * @return
	 */
	public List<IBattleUnit> getNewShiZiList(byte warIndex) {
		// Before and after are single slots, while above and under extend to the block edge.
		// Example: slot 3 gives 0, 6, 4, 5. No isDie check is made, so dead units are included.
		List<IBattleUnit> units = new ArrayList<>();

		// 取前方
		IBattleUnit unit = this.findUndeadBefore(warIndex);
		if (unit != null) {
			units.add(unit);
		}

		// 取后方
		unit = this.findUndeadAfter(warIndex);
		if (unit != null) {
			units.add(unit);
		}

		// 取上方
		List<IBattleUnit> unitList = this.findUndeadAboveList(warIndex);
		if (unitList != null && !unitList.isEmpty()) {
			units.addAll(unitList);
		}

		// 取下方
		unitList = this.findUndeadUnderList(warIndex);
		if (unitList != null) {
			units.addAll(unitList);
		}
		return units;
	}
	
	/**
	 * Returns the raw slot three lower, which may be null or dead; callers apply their own checks.
	 * The front block has nothing before it.
	 */
	public IBattleUnit findUndeadBefore(byte warIndex) {
		
		if(warIndex == 0 || warIndex == 1 || warIndex == 2) {
			return null;
		}

		return this.members[warIndex - 3];
	}
	
	/**
	 * Returns the raw slot three higher, possibly null or dead. The back block 6..8 has nothing
	 * after it.
	 */
	public IBattleUnit findUndeadAfter(byte warIndex) {
		
		if(warIndex == 6 || warIndex == 7 || warIndex == 8) {
			return null;
		}

		return this.members[warIndex + 3];
	}
	
	/**
	 * Moves one slot down within the block. Block-start slots 0, 3 and 6 have nothing above.
	 */
	public IBattleUnit findUndeadAbove(byte warIndex) {
		
		if(warIndex == 0 || warIndex == 3 || warIndex == 6) {
			return null;
		}

		return this.members[warIndex - 1];
	}
	
	/**
	 * Moves one slot up within the block. Block-end slots 2, 5 and 8 have nothing under.
	 */
	public IBattleUnit findUndeadUnder(byte warIndex) {
		
		if (warIndex == 2 || warIndex == 5 || warIndex == 8) {
			return null;
		}

		return this.members[warIndex + 1];
	}
	
	/**
	 * Walks toward the block start, gathering every occupied slot. Example: 5 gives 4, then 3. It
	 * skips empty slots but keeps dead units.
	 */
	public List<IBattleUnit> findUndeadAboveList(byte warIndex) {
		List<IBattleUnit> list = new ArrayList<>();
		
		while(! (warIndex == 0 || warIndex == 3 || warIndex == 6)) {
			warIndex--;
			IBattleUnit unit = this.members[warIndex];
			if(unit != null) {
				list.add(unit);
			}
		}
		return list;
	}
	
	/**
	 * Walks toward the block end. Example: 3 gives 4, then 5, and 2, 5 or 8 give an empty list.
	 */
	public List<IBattleUnit> findUndeadUnderList(byte warIndex) {
		List<IBattleUnit> list = new ArrayList<>();
		
		while(! (warIndex == 2 || warIndex == 5 || warIndex == 8)) {
			warIndex++;
			IBattleUnit unit = this.members[warIndex];
			if(unit != null) {
				list.add(unit);
			}
		}
		return list;
	}
	
	@Override
	public List<IBattleUnit> findUndeadLowHps(int hp) {
		IBattleUnit target = null;
		List<IBattleUnit> units = new ArrayList<>();
		for (int i = 0; i < this.members.length; i++) {
			target = this.members[i];
			if (target == null || target.isDie()) {
				continue;
			}
			if (target.attributes().getInt(0) < hp) {
				units.add(target);
			}
		}
		return units;
	}

	@Override
	public List<IBattleUnit> findUndeadProfession(int outline, int number) {
		number = number <= 0? 1 : number;
		List<IBattleUnit> units = new ArrayList<>();
		for(byte i=0; i<this.members.length; i++) {
			IBattleUnit unit = this.members[i];
			
			if(unit == null || unit.isDie() || unit.getStateList().canNotBeChosen()) {
				continue;
			}
			
			RoleConfig config = RoleConfigProvider.getDefault().get(unit.getProfessionType());
			if(config == null) {
				continue;
			}
			
			if(config.getOutline() != outline) {
				continue;
			}
			
			units.add(unit);
		}
		
		if(!units.isEmpty()) {
			if(units.size() <= number) {
				return units;
			}
			
			// 最后随机删除掉多余的
			int times = units.size() - number;
			for(int i=0; i<times; i++) {
				units.remove(RandomUtil.random(units.size()));
			}
			return units;
		}
		
		IBattleUnit unit = this.findUndeadTarget((byte) 0, false);
		if(unit != null) {
			units.add(unit);
		}
		
		return units;
	}
	
	@Override
	public List<IBattleUnit> findUndeadProfessionWithNoRandom(int outline, int number) {
		number = number <= 0? 1 : number;
		List<IBattleUnit> units = new ArrayList<>();
		for(byte i=0; i<this.members.length; i++) {
			IBattleUnit unit = this.members[i];
			
			if(unit == null || unit.isDie() || unit.getStateList().canNotBeChosen()) {
				continue;
			}
			
			RoleConfig config = RoleConfigProvider.getDefault().get(unit.getProfessionType());
			if(config == null) {
				continue;
			}
			
			if(config.getOutline() != outline) {
				continue;
			}
			
			units.add(unit);
		}
		
		if(!units.isEmpty()) {
			if(units.size() <= number) {
				return units;
			}
			
			// 最后随机删除掉多余的
			int times = units.size() - number;
			for(int i=0; i<times; i++) {
				units.remove(RandomUtil.random(units.size()));
			}
			return units;
		}
		
		return units;
	}

	
	@Override
	public IBattleUnit findUndeadMaxPower() {
		IBattleUnit target = null;

		for (byte i = 0; i < this.members.length; i++) {
			IBattleUnit unit = this.members[i];

			if (unit == null || unit.isDie() || unit.getStateList().canNotBeChosen()) {
				continue;
			}
			if (target == null) {
				target = unit;
			} else {
				if (target.attributes().power < unit.attributes().power) {
					target = unit;
				}
			}
		}
		return target;
	}

	@Override
	public IBattleUnit findUndeadMinPower() {
		IBattleUnit target = null;
		for (byte i = 0; i < this.members.length; i++) {
			IBattleUnit unit = this.members[i];

			if (unit == null || unit.isDie() || unit.getStateList().canNotBeChosen()) {
				continue;
			}
			if (target == null) {
				target = unit;
			} else {
				if (target.attributes().power > unit.attributes().power) {
					target = unit;
				}
			}
		}
		return target;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbstractBattleCubeFormation [");
		builder.append("anger=").append(anger).append(", ");
		builder.append(this.members != null ? "members=" + Arrays.toString(this.members) : "");
		builder.append("]");
		return builder.toString();
	}

	@Override
	public CustomSkillStrategy getStrategy() {
		return this.strategy;
	}

	public void setStrategy(CustomSkillStrategy strategy) {
		this.strategy = strategy;
	}

	@Override
	public int getBattleArrayId() {
		return battleArrayId;
	}

	public void setBattleArrayId(int battleArrayId) {
		this.battleArrayId = battleArrayId;
	}

	@Override
	public List<IBattleUnit> getHpUnits() {
		return this.hpUnits;
	}

	@Override
	public void initAddLimitHpUnits() {
		List<IBattleUnit> units = new ArrayList<IBattleUnit>();
		for(IBattleUnit unit : this.members) {
			if(unit != null) {
				UnitSpellInfo[] passiveSpellArray = unit.getSpellSet().getPassiveSpellArray();
				for(UnitSpellInfo info : passiveSpellArray) {
					if(info != null && (info.getLastTemplate().getEffect() == 69 || info.getLastTemplate().getEffect() == 107)
							&& !(info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) <= 0.0F)) {
						units.add(unit);
						break;
					}
				}
			}
		}
		
		if(!units.isEmpty()) {
			this.hpUnits = units;
		}
	}

	@Override
	public long getFormationPower() {
		if(formationPower <= 0) {
			formationPower = this.calculatorPower();
		}
		return formationPower;
	}

	public void setFormationPower(long formationPower) {
		this.formationPower = formationPower;
	}
	
	/**
	 * Adds AttributesHelper.calculatorPower for each occupied slot with attributes, dead members
	 * included. The pet is not counted.
	 */
	public long calculatorPower() {
		if (this.members != null) {
			long power = 0;
			for (IBattleUnit unit : this.members) {
				if (unit != null && unit.attributes() != null) {
					power += AttributesHelper.calculatorPower(unit.attributes());
				}
			}
			return power;
		} else {
			return 0;
		}
	}

	@Override
	public long getMercenaryId() {
		return mercenaryId;
	}

	@Override
	public void setMercenaryId(long mercenaryId) {
		this.mercenaryId = mercenaryId;
	}

	@Override
	public int getFormationType() {
		return formationType;
	}

	public void setFormationType(int formationType) {
		this.formationType = formationType;
	}

	@Override
	public List<ArtifactSoulSpellConfig> getArtifactSoulSpellList() {
		return artifactSoulSpellList;
	}

	@Override
	public void setArtifactUnit(IBattleUnit artifactUnit) {
		this.artifactUnit = artifactUnit;
	}

	@Override
	public IBattleUnit getArtifactUnit() {
		return this.artifactUnit;
	}
	
	@Override
	public void setSpiritUnit(IBattleUnit spiritUnit) {
		this.spiritUnit = spiritUnit;
	}

	@Override
	public IBattleUnit getSpiritUnit() {
		return this.spiritUnit;
	}
	
	@Override
	public IBattleUnit[] getJointSpellUnit() {
		return jointSpellUnit;
	}
	
	@Override
	public void setJointSpellUnit(IBattleUnit[] jointSpellUnit) {
		this.jointSpellUnit = jointSpellUnit;
	}

	@Override
	public List<SpiritSoulSpellConfig> getSpiritSoulSpellList() {
		return spiritSoulSpellList;
	}

	@Override
	public void setSpiritSoulSpellList(List<SpiritSoulSpellConfig> spiritSoulSpellList) {
		this.spiritSoulSpellList = spiritSoulSpellList;
	}

	@Override
	public void setArtifactSoulSpellList(List<ArtifactSoulSpellConfig> artifactSoulSpellList) {
		this.artifactSoulSpellList = artifactSoulSpellList;
	}

	@Override
	public List<Integer> getGodEffectList() {
		return godEffectList;
	}

	@Override
	public void setGodEffectList(List<Integer> effectList) {
		godEffectList = effectList;
	}
	
	@Override
	public List<IBattleUnit> findUndeadXZi(byte warIndex) {
		List<IBattleUnit> units = new ArrayList<>();
		// 寻找一个最优目标
		IBattleUnit unit = this.findUndeadTarget(warIndex, false);

		if (unit == null) {
			return units;
		}

		units.add(unit);

		List<IBattleUnit> list = null;

		switch (unit.getWarIndex()) {
		case 0:
		case 2:
		case 6:
		case 8:
			//找中心人物
			list = findUndeadByWarIndex((byte) 4);
			if(list != null && !list.isEmpty())
				units.addAll(list);
			break;
		case 1:
		case 7:
			//找3,5
			list = findUndeadByWarIndex((byte) 3, (byte) 5);
			if(list != null && !list.isEmpty())
				units.addAll(list);
			break;
		case 3:
		case 5:
			//找1,7
			list = findUndeadByWarIndex((byte) 1, (byte) 7);
			if(list != null && !list.isEmpty())
				units.addAll(list);
			break;
		case 4:
			//找0,2,6,8
			list = findUndeadByWarIndex((byte) 0, (byte) 6, (byte) 2, (byte) 8);
			if(list != null && !list.isEmpty())
				units.addAll(list);
			break;
		default:
			break;
		}
		
		return units;
	}
	
	/**
	 * Returns living, choosable units at the given slots and ignores out-of-range indices. Every
	 * living unit checked is also appended to the shared undeadList, which only randomDefaultUnit
	 * clears.
	 */
	private List<IBattleUnit> findUndeadByWarIndex(byte... warIndex) {
		List<IBattleUnit> list = new ArrayList<>();
		
		for(byte index : warIndex) {
			if (index >= 0 && index < members.length) {
				IBattleUnit tmp = members[index];
				if(tmp!=null && !tmp.isDie()) {
					if(undeadList != null) {
						undeadList.add(tmp);
					}
					
					if (tmp.getStateList().canNotBeChosen()) {
						continue;
					}

					list.add(tmp);
				}
			}
		}
		return list;
	}

	/**
	 * 上下攻击目标（基础攻击）
	 * @param warIndex
	 * @return
	 */
	@Override
	public List<IBattleUnit> findUnAndDownTargets(byte warIndex) {
		List<IBattleUnit> units = new ArrayList<>();
		// 寻找一个最优目标
		IBattleUnit unit = this.findUndeadTarget(warIndex, false);

		if (unit != null) {
			IBattleUnit tunit = this.findUndeadAbove(unit.getWarIndex());
			if (tunit != null) {
				units.add(tunit);
			}
			tunit = this.findUndeadUnder(unit.getWarIndex());
			if (tunit != null) {
				units.add(tunit);
			}
		}
		return units;
	}

	/**
	 * 攻击后排（基础攻击）
	 * @param warIndex
	 * @return
	 */
	@Override
	public List<IBattleUnit> findBehindTargets(byte warIndex, int number) {
		// contain is false, so the scan starts one block behind warIndex and never includes
		// warIndex itself.
		return findUndeadHorizontals(warIndex, number, false);
	}

	/**
	 * 找出横排
	 * @param warIndex
	 * @param number
	 * @param contain
	 * @return
	 */
	private List<IBattleUnit> findUndeadHorizontals(byte warIndex, int number, boolean contain) {
		// Steps by 3 up to warIndex+6 and skips indices past the array. It stops once number units
		// are collected; a number of 0 or less still yields one unit. Example: warIndex 1 with
		// number 1 checks slot 4, then 7.
		List<IBattleUnit> units = new ArrayList<>();

		IBattleUnit unit;
		// 检查防守方的横排
		byte start = contain ? warIndex : (byte) (warIndex + 3);
		for (byte i = start; i <= warIndex + 6; i += 3) {
			if (i < this.members.length) {
				unit = this.members[i];
				if (unit != null && !unit.isDie() && !unit.getStateList().canNotBeChosen()) {
					units.add(unit);
					if(units.size() >= number) {
						return units;
					}
				}
			}
		}

		return units;
	}

	/**
	 * 攻击对称位置目标，对称位置没有人则攻击同列中的另一个目标
	 * @param warIndex
	 * @return
	 */
	@Override
	public List<IBattleUnit> findSymmetryTargets(byte warIndex) {
		// Returns the unit at the attacker's own slot when the chosen block has it. Otherwise it
		// returns the block's first unit, since the list is in ascending slot order. Example: list
		// [3, 5] with warIndex 4 gives slot 3.
		List<IBattleUnit> units = new ArrayList<>();
		List<IBattleUnit> list = this.findUndeadColumnTargetsNew(warIndex);
		//没有目标
		if(list == null || list.isEmpty()) {
			return units;
		}
		IBattleUnit template = null;
		
		byte index = list.get(0).getWarIndex();
		for(IBattleUnit unit : list) {
			if(unit.getWarIndex() == warIndex) {
				units.add(unit);
				return units;
			}else if(unit.getWarIndex() != warIndex && index >= unit.getWarIndex()) {
				template = unit;
			}
		}
		if(template != null) {
			units.add(template);
		}
		return units;
	}

	/**
	 * 随机攻击除自己外的对象
	 * @param warIndex
	 * @return
	 */
	public IBattleUnit findUndeadRandomTargetWithOutMyself(byte warIndex) {
		// Excludes the unit whose war index equals warIndex and picks uniformly among the rest;
		// returns null when none remain.
		List<IBattleUnit> units = new ArrayList<>();
		for (byte i = 0; i < this.members.length; i++) {
			IBattleUnit unit = this.members[i];

			if (unit == null || unit.isDie() || unit.getStateList().canNotBeChosen() || unit.getWarIndex() == warIndex) {
				continue;
			}
			units.add(unit);
		}

		if (!units.isEmpty()) {
			return units.get(RandomUtil.random(units.size()));
		}

		return null;
	}
	
	@Override
	public List<IBattleUnit> findUndeadRandomTargetsWithMyself(byte warIndex, int number) {
		number = number <= 0 ? 1 : number;
		List<IBattleUnit> units = new ArrayList<>();
		if (number <= 1) {
			IBattleUnit unit = this.findUndeadRandomTargetWithOutMyself(warIndex);
			if (unit != null) {
				units.add(unit);
			}
			return units;
		}
		
		for (byte i = 0; i < this.members.length; i++) {
			IBattleUnit unit = this.members[i];

			if (unit == null || unit.isDie() || unit.getStateList().canNotBeChosen() || unit.getWarIndex() == warIndex) {
				continue;
			}
			units.add(unit);
		}

		if (units.isEmpty()) {
			return units;
		}

		if (units.size() <= number) {
			return units;
		}

		// 最后随机删除掉多余的
		int times = units.size() - number;
		for (int i = 0; i < times; i++) {
			units.remove(RandomUtil.random(units.size()));
		}

		return units;
	}

	/**
	 * 攻击人数最多的一列
	 * @return
	 */
	@Override
	public List<IBattleUnit> findMaxColumnTargets() {
		Map<Integer, List<IBattleUnit>> map = new HashMap<>();
		int key = 0;
		int number = 0;
		for(int i=0; i<=6; i+=3) {
			List<IBattleUnit> list = map.get(i);
			for(int index=i; index<=i+2; index++) {
				IBattleUnit unit = this.members[index];
				if(unit == null || unit.isDie() || unit.getStateList().canNotBeChosen()) {
					continue;
				}
				
				if(list == null) {
					list = new ArrayList<>();
					map.put(i, list);
				}
				list.add(unit);
			}
			
			if(list != null && number < list.size()) {
				key = i;
				number = list.size();
			}
		}
		
		return map.get(key);
	}

	/**
	 * 攻击目标最多的一行，目标数量不能多于目标次数
	 * @return
	 */
	@Override
	public List<IBattleUnit> findMaxRowTargets(int targetNumber) {
		Map<Integer, List<IBattleUnit>> map = new HashMap<>();
		int key = 0;
		int number = 0;
		for(int i=0; i<=2; i++) {
			List<IBattleUnit> list = map.get(i);
			for(int index=i; index<=i+6; index+=3) {
				IBattleUnit unit = this.members[index];
				if(unit == null || unit.isDie() || unit.getStateList().canNotBeChosen()) {
					continue;
				}
				
				if(list == null) {
					list = new ArrayList<>();
					map.put(i, list);
				}
				list.add(unit);
			}
			
			if(list != null && number < list.size()) {
				key = i;
				number = list.size();
			}
		}
		
		List<IBattleUnit> slist = map.get(key);
		if(slist != null && slist.size() > targetNumber) {
			// subList returns a view of the first targetNumber entries, in front-to-back slot
			// order.
			slist = slist.subList(0, targetNumber);
		}
		return slist;
	}

	/**
	 * 攻击指定阵营中的人
	 * @param camp
	 * @return
	 */
	@Override
	public List<IBattleUnit> findCampTargets(byte camp) {
		List<IBattleUnit> units = new ArrayList<>();
		IBattleUnit[] members = this.members;
		for (IBattleUnit unit : members) {
			if (unit == null || unit.isDie() || unit.getStateList().canNotBeChosen()) {
				continue;
			}
			byte unitCamp = BattleExpressUtil.getCamp(unit);
			if(unitCamp == camp) {
				units.add(unit);
			}
		}
		return units;
	}

	@Override
	public boolean isFlushHp() {
		return this.flushHp;
	}

	@Override
	public void setFlushHp(boolean flushHp) {
		this.flushHp = flushHp;
	}

	@Override
	public boolean isNoCampAttr() {
		return noCampAttr;
	}

	public void setNoCampAttr(boolean noCampAttr) {
		this.noCampAttr = noCampAttr;
	}

	@Override
	public UnitSpellInfo[] getXuanyuanBuffList() {
		return xuanyuanSpellArray;
	}

	@Override
	public void setXuanyuanBuffList(UnitSpellInfo[] xuanyuanSpellArray) {
		this.xuanyuanSpellArray = xuanyuanSpellArray;
	}

	@Override
	public int[] getJointSpellIds() {
		return jointSpellIds;
	}

	@Override
	public void setJointSpellIds(int[] jointSpellIds) {
		this.jointSpellIds = jointSpellIds;
	}

	/**
	 * 目标前面的几个目标
	 */
	@Override
	public List<IBattleUnit> findBeforeTargets(int warIndex, int number) {
		List<IBattleUnit> units = new ArrayList<>();
		if(warIndex < 3 || warIndex >= 9 || number <= 0) {
			return units;
		}

		// 检查防守方的横排
		for (int i = (warIndex - 3); i >= 0; i-=3) {
			IBattleUnit unit = this.members[i];
			if (unit == null || unit.isDie() || unit.getStateList().canNotBeChosen()) {
				continue;
			}
			units.add(unit);
			if(units.size() >= number) {
				return units;
			}
		}
		return units;
	}

	
	@Override
	public List<IBattleUnit> findMinRateBloodTargets(int number) {
		number = number <= 0? 1 : number;
		List<IBattleUnit> units = new ArrayList<>(number);
		if(number <= 1) {
			IBattleUnit unit = this.findUndeadMinCurrentHp();
			if(unit != null) {
				units.add(unit);
			}
			return units;
		}
		
		for (IBattleUnit tmp : this.members) {
			// 已死亡或不可选择的不考虑
			if (tmp == null || tmp.isDie() || tmp.getStateList().canNotBeChosen()) {
				continue;
			}
			units.add(tmp);
		}
		
		if(units.isEmpty()) {
			return units;
		}
		
		if(units.size() <= number) {
			return units;
		}
		
		// 最后取前面number条
		Collections.sort(units, this.minHpComparator2);
		int times = units.size() - number;
		for(int i=0; i<times; i++) {
			units.remove(units.size() - 1);
		}
		
		return units;
	}
	
	/**
	 * Ranks by currentHp divided by values[0] in double arithmetic. Example: 300 of 1000 (0.3)
	 * beats 200 of 400 (0.5). The strict comparison keeps the earlier slot on ties.
	 */
	public IBattleUnit findUndeadMinRateCurrentHp() {
		IBattleUnit unit = null;

		for (IBattleUnit tmp : this.members) {
			// 已死亡或不可选择的不考虑
			if (tmp == null || tmp.isDie() || tmp.getStateList().canNotBeChosen()) {
				continue;
			}
			//选当前血量与最大血量最少的
			if (unit == null) {
				unit = tmp;
			} else {
				//上一次选出的百分比血量
				double urate = unit.attributes().currentHp / (unit.attributes().values[0] * 1.0);
				//当前需对比的百分比血量
				double rate = tmp.attributes().currentHp / (tmp.attributes().values[0] * 1.0);
				if (urate > rate) {
					unit = tmp;
				}
			}
		}

		return unit;
	}

	@Override
	public List<Integer> getFrameIds() {
		return frameIds;
	}

	@Override
	public void setFrameIds(List<Integer> frameIds) {
		this.frameIds = frameIds;
	}
	
	@Override
	public int getAttackNum() {
		return attackNum;
	}

	@Override
	public void setAttackNum(int attackNum) {
		this.attackNum = attackNum;
	}

	@Override
	public void execBeginAddAttr() {
		if(this.beginCubeEvent != null) {
			this.beginCubeEvent.exec(this);
		}
	}

	@Override
	public void setAddAttrBeginEvent(ICubeEvent cubeEvent) {
		this.beginCubeEvent = cubeEvent;
	}

	@Override
	public void execHurtAddAttr(long hurt) {
		if(this.hurtCubeEvent != null) {
			this.hurtCubeEvent.exec(this, hurt);
		}
	}

	@Override
	public void setAddAttrHurtEvent(ICubeEvent cubeEvent) {
		this.hurtCubeEvent = cubeEvent;
	}
	
}
