/*
 * Wraps an IUnit for the length of a battle and holds the per-battle state the source unit lacks:
 * live attributes, immune and effect arrays, a state list, cooldowns, counters and a Statistic
 * record. Each attribute and effect array is kept twice, as a static baseline and a live working
 * value, and both are built in the setters from copy() calls. Identity, level, name and type
 * queries pass straight through to the wrapped unit. changeCurrentHp is the write path for HP. It
 * asks getMaxHp for the current cap, which reads passive spells of the formation's HP units and
 * the 516 state, then updates statistics and the died-this-action flag.
 */
package com.weldavan.game.battle.unit;

import com.weldavan.game.battle.AttributeChangeListener;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.server.ServerBattleCube;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.RepeatHoldStateForType;
import com.weldavan.game.battle.state.StateActionEnd;
import com.weldavan.game.db.data.destiny.grid.DestinyGridSuitConfig;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认战斗单元实现类
 *
 */
public class SimpleBattleUnit implements IBattleUnit {
	// 英雄
	private IUnit unit;
	// 当前属性
	private UnitInstanceAttributes attributes;
	// 状态单元列表
	private UnitStateList stateList;
	// 编队
	private IBattleCubeFormation formation;
	// 是否复活过
	private boolean revived;
	//当前CD
	private int cd = 1000000;

	/**
	 * Starts at the same 1000000 as cd; addSpecialCD adds signed deltas to it and clamps at zero.
	 */
	private int specialCD = 1000000;
    // 释放技能标记（每次调用 updateReleaseSkill 时翻转）
    private boolean releaseSkill;
	// 服务器阵位
	private ServerBattleCube cube;
	private int tempAnger;
	/**
	 * Acting unit set through setAction; getMaxHp compares it by identity with each HP unit to
	 * decide whether an effect 107 passive counts.
	 */
	private IBattleUnit tempAction;

	/**
	 * 阵位索引
	 */
	private byte warIndex;
	/**
	 * 免疫状态值
	 */
	private ZipFormatIntArray immuneRate;

	/**
	 * 怪物倍增系数
	 */
	private float multiple = 1.0F;

	// 静态属性
	private UnitInstanceAttributes staticAttribute;

	/**
	 * Stays null when the wrapped unit has no spell set, and also under the constructors taking a
	 * state list, because only the (IUnit, UnitInstanceAttributes) constructor assigns it.
	 */
	private UnitSpellSet spellSet;
	private StateActionEnd actionEnd;

	// 主动效果值
	private ZipFormatIntArray effectActive;
	private ZipFormatIntArray effectPassive;
	
	// 静态属性
	private ZipFormatIntArray staticImmuneRate;
	
	// 静态属性
	private ZipFormatIntArray staticEffectActive;
	private ZipFormatIntArray staticEffectPassive;

	/** 士气 **/
	private int skillAgre;
	/**
	 * 被攻击次数
	 */
	private int beAttackCount;
	/**
	 * 威力增加的次数
	 */
	private int atkCount;
	/**
	 * 威力递增的次数 与atkCount可以使用effectValue来初始化增加效果值，目标单位的
	 */
	private int targetAtkCount;
	/**
	 * 符文加成
	 */
	private List<DestinyGridSuitConfig> gridSuitConfigs;

	/**
	 * Starts true and changes only through setFirstSpecial.
	 */
	private boolean firstSpecial = true;
	/**
	 * 攻击多次
	 */
	private int trigger36Count;

    private UnitInstanceAttributes divideAttr;


	/**
	 * Passes the wrapped unit's own attributes() object; setAttributes stores copy() results of
	 * it, not the object itself.
	 */
	public SimpleBattleUnit(IUnit unit) {
		this(unit, unit.attributes());
	}

	/**
	 * The state list is created before setAttributes registers an AttributeChangeListener built
	 * from this object. NPC units keep the wrapped unit's spell set object, while other units take
	 * its copy().
	 */
	public SimpleBattleUnit(IUnit unit, UnitInstanceAttributes attributes) {
		this.unit = unit;

		this.stateList = new UnitStateList(this);
		setAttributes(attributes);
		setOtherAttribute(unit);

		if (unit.getSpellSet() != null) {
			if (unit.isNpc()) {
				spellSet = unit.getSpellSet();
			} else {
				spellSet = unit.getSpellSet().copy();
			}
		}
	}

	/**
	 * Passes a copy() of the unit's attributes and the given state list to the three-argument
	 * constructor.
	 */
	public SimpleBattleUnit(IUnit unit, UnitStateList stateList) {
		this(unit, unit.attributes().copy(), stateList);
	}

	/**
	 * A null array from the unit becomes an empty ZipFormatIntArray(0), so these three fields are
	 * non-null after construction.
	 */
	protected void setOtherAttribute(IUnit unit) {
		if(unit.getImmuneRate() != null){
			setImmuneRate(unit.getImmuneRate().copy());
		} else {
			setImmuneRate(new ZipFormatIntArray(0));
		}
		
		if(unit.getEffectActive() != null){
			setEffectActive(unit.getEffectActive().copy());
		} else {
			setEffectActive(new ZipFormatIntArray(0));
		}
		
		if(unit.getEffectPassive() != null){
			setEffectPassive(unit.getEffectPassive().copy());
		} else {
			setEffectPassive(new ZipFormatIntArray(0));
		}
	}
	
	/**
	 * Uses the given state list as is instead of creating a new one.
	 */
	public SimpleBattleUnit(IUnit unit, UnitInstanceAttributes attributes, UnitStateList stateList) {
		this.unit = unit;
		this.stateList = stateList;
		setAttributes(attributes);
		setOtherAttribute(unit);
	}
    @Override
	public IBattleCubeFormation getFormation() {
		return formation;
	}

	@Override
	public void setFormation(IBattleCubeFormation formation) {
		this.formation = formation;
	}

	@Override
	public IBattleCubeFormation getEnemyFormation() {

		// Requires setFormation to have been called; with no formation this throws
		// NullPointerException.
		return formation.getEnemyFormation();
	}

	@Override
	public IUnit getSrc() {
		return unit;
	}

	@Override
	public boolean isPlayer() {
		return unit.isPlayer();
	}

	@Override
	public boolean isNpc() {
		return unit.isNpc();
	}

	@Override
	public boolean isPartner() {
		return unit.isPartner();
	}

	@Override
	public boolean isDie() {

		// Dead means currentHp below 1, so zero and negative HP both count; the undead state is
		// not consulted here.
		if (attributes.currentHp < 1) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isAttackable() {
		if (attributes.currentHp < 1) {
			return false;
		}
		if (stateList.canNotBeChosen()) {
			return false;
		}

		return true;
	}

	@Override
	public UnitInstanceAttributes attributes() {
		return attributes;
	}

	@Override
	public void setAttributes(UnitInstanceAttributes attributes) {
		// The stored multiple scales only the baseline, and currentHp is reset to attribute 0 only
		// when scaling happens. The live attributes are then copied from the scaled baseline. With
		// the default multiple of 1.0, as in the constructors, no scaling occurs.
		staticAttribute = attributes.copy();

		if(multiple != 1.0f){
			AttributesHelper.multi(staticAttribute.values, multiple);
			staticAttribute.currentHp = staticAttribute.getInt(0);
		}
		this.attributes = staticAttribute.copy();

		// Adds the change listener only when the live copy has none, so a second listener is never
		// added.
		if (this.attributes.getListenerCount() < 1) {
			this.attributes.addPropertyChangeListener(new AttributeChangeListener(this));
		}
	}

	@Override
	public int getProfessionType() {
		return unit.getProfessionType();
	}

	@Override
	public UnitInfo getInfo() {
		return unit.getInfo();
	}

	@Override
	public UnitSpellSet getSpellSet() {
		return spellSet;
	}

	@Override
	public UnitStateList getStateList() {
		return stateList;
	}

	@Override
	public long getInstanceId() {
		return unit.getInstanceId();
	}

	@Override
	public Serializable getTemplate() {
		return unit.getTemplate();
	}

	@Override
	public int compareTo(IUnit o) {

		// Subtracts this unit's attribute 3 from the other's, so in an ascending sort the unit
		// with the higher value comes first.
		return o.attributes().getInt(3) - attributes.getInt(3);
	}

	@Override
	public String toString() {

		// HP is shown as currentHp over attribute 0; the state list is appended only when it is
		// present and non-empty.
		String text = "[id=" + unit.getInstanceId() + " , name=" + unit.getName() + "[" + getProfessionType() + "]" + ", warIndex=" + warIndex + ", attributes=" + attributes.currentHp + "/"
				+ attributes.getInt(0);
		if (stateList != null && !stateList.isEmpty()) {
			text += ", stateList=" + stateList + "]";
		}

		return text;
	}

	@Override
	public byte getWarIndex() {
		return warIndex;
	}

	@Override
	public void setWarIndex(byte warIndex) {
		this.warIndex = warIndex;
	}

	@Override
	public short getLevel() {
		return unit.getLevel();
	}

	@Override
	public String getName() {
		return unit.getName();
	}

	@Override
	public ZipFormatIntArray getImmuneRate() {
		return immuneRate;
	}

	/**
	 * The baseline comes from a copy() of the argument and the live array from a copy() of the
	 * baseline; the two effect setters below follow the same pattern.
	 */
	public void setImmuneRate(ZipFormatIntArray immuneRate) {
		staticImmuneRate = immuneRate.copy();
		this.immuneRate = staticImmuneRate.copy();
	}

	@Override
	public ZipFormatIntArray getEffectActive() {
		return effectActive;
	}

	@Override
	public void setEffectActive(ZipFormatIntArray effectActive) {
		staticEffectActive = effectActive.copy();
		this.effectActive = staticEffectActive.copy();
	}

	@Override
	public ZipFormatIntArray getEffectPassive() {
		return effectPassive;
	}

	@Override
	public void setEffectPassive(ZipFormatIntArray effectPassive) {
		staticEffectPassive = effectPassive.copy();
		this.effectPassive = staticEffectPassive.copy();
	}

	/**
	 * When multiple is not 1.0, scales both baseline and live values and resets both currentHp
	 * fields to attribute 0, so earlier damage is discarded. Values are scaled again on every
	 * call, on top of any earlier scaling, and later setAttributes calls reapply the stored
	 * multiple.
	 */
	@Override
	public void setMultiple(float multiple) {
		
		this.multiple = multiple;
		
		if(multiple != 1.0f){
			AttributesHelper.multi(staticAttribute.values, multiple);
			AttributesHelper.multi(attributes.values, multiple);
			staticAttribute.currentHp = staticAttribute.getInt(0);
			attributes.currentHp = attributes.getInt(0);
		}
	}

	@Override
	public UnitInstanceAttributes getStaticAttribute() {
		return staticAttribute;
	}

	@Override
	public void resetStaticAttributes(UnitInstanceAttributes attributes) {
		setAttributes(attributes);
	}

	@Override
	public ZipFormatIntArray getStaticImmuneRate() {
		return staticImmuneRate;
	}

	@Override
	public ZipFormatIntArray getStaticEffectActive() {
		return staticEffectActive;
	}

	@Override
	public ZipFormatIntArray getStaticEffectPassive() {
		return staticEffectPassive;
	}

	@Override
	public boolean isRevived() {
		return revived;
	}

	@Override
	public void revived() {
		// reliveCount is a byte in Statistic, and the revived flag stays set after
		// Statistic.reset.
		this.revived = true;
		this.getStatistic().reliveCount++;
	}

	@Override
	public void addCd(int time) {
		cd += time;
		if (cd < 0) {
			cd = 0;
		}
	}

	@Override
	public int getCd() {
		return cd;
	}

	@Override
	public void setStateActionEnd(StateActionEnd actionEnd) {
		this.actionEnd = actionEnd;

	}

	@Override
	public StateActionEnd getStateActionEnd() {

		return actionEnd;
	}

	protected Statistic statistic = new Statistic();

	@Override
	public Statistic getStatistic() {

		return statistic;
	}

	@Override
	public int getActiveEffectValue(int key) {
		if (effectActive == null) {
			return 0;
		}
		return effectActive.getInt(key);
	}

	@Override
	public int getPassiveEffectValue(int key) {
		if (effectPassive == null) {
			return 0;
		}

		return effectPassive.getInt(key);
	}

	@Override
	public int getEffectValue(int key) {
		int value = 0;
		if (effectActive != null) {
			value += effectActive.getInt(key);
		}
		if (effectPassive != null) {
			value += effectPassive.getInt(key);
		}
		return value;
	}

	@Override
	public boolean isHireRole() {

		return unit.isHireRole();
	}

	@Override
	public boolean isArtifact() {
		return unit.isArtifact();
	}

	@Override
	public boolean isReleaseSkill() {
		return releaseSkill;
	}

	@Override
	public void updateReleaseSkill() {
		releaseSkill = !releaseSkill;
	}

	@Override
	public int getSkillAgre() {
		return skillAgre;
	}

	@Override
	public void challengeSkillAgre(int num) {
		skillAgre += num;
		if (skillAgre < 0) {
			skillAgre = 0;
		}
	}

	@Override
	public void setSkillAgre(int skillAgre) {
		this.skillAgre = skillAgre;
	}
	
	private static Logger logger = LoggerFactory.getLogger(SimpleBattleUnit.class);

	@Override
	public void changeCurrentHp(int hp) {

		// The cap is computed from HP and delta before the change is applied.
		attributes.changeCurrentHp(hp,getMaxHp(attributes.currentHp, hp));
		if (hp < 0) {
			// A failure while adding hurt to the enemy formation is printed and swallowed, so the
			// statistics below still update.
			try {
				this.getFormation().getEnemyFormation().addHurt(hp);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// bearInjury grows by the damage amount, e.g. hp -250 adds 250; hp 0 takes the healing
			// branch and adds nothing.
			getStatistic().bearInjury -= hp;

		} else {
			getStatistic().beCure += hp;
		}

		// The flag is not set while the undead state holds; getMaxHp reads it to keep counting
		// passives of units killed during the current action.
		if (attributes.currentHp < 1) {
			if (!stateList.isUndead()) {
				// 标记本次行动中死亡
				getStatistic().dieInCurrentAction = true;
			}
		}
	}

	protected long deadHurtHp = 0;
	@Override
	public long getDeadHurtHp() {
		return deadHurtHp;
	}
	@Override
	public void addDeadHurtHp(long value) {
		deadHurtHp+=Math.abs(value);
	}

	@Override
	public void addSpecialCD(int time) {
		specialCD += time;
		if (specialCD < 0) {
			specialCD = 0;
		}
	}

	@Override
	public int getSpecialCD() {
		return specialCD;
	}

	@Override
	public int addBeAttack() {
		// Pre-increment, so the first call returns 1.
		return ++beAttackCount;
	}

	@Override
	public void resetBeAttack() {
		beAttackCount = 0;
	}

	@Override
	public int addAtkCount() {
		atkCount++;
		return atkCount;
	}

	@Override
	public void resetAtkCount() {
		atkCount = 0;
	}

	@Override
	public int addTargetAtkCount() {
		targetAtkCount++;
		return targetAtkCount;
	}

	@Override
	public void resetTargetAtkCount() {
		targetAtkCount = 0;
	}

	//对手被动增加生命上限算法
	private int getMaxHp(int curHp, int execHp) {
		// percent adds at most one effect 69 or 107 value per HP unit, because the inner loop
		// breaks at the first match, and a 107 spell counts only when that unit is tempAction.
		// Units that died before the current action are skipped.
		int percent = 0;
		List<IBattleUnit> hpUnits = formation==null?null:formation.getHpUnits();
		if(hpUnits!=null&&!hpUnits.isEmpty()){
			for (IBattleUnit target : hpUnits) {
				//已死亡且不是本次行动中死亡的单位跳过
				if(target.isDie()&&!target.getStatistic().dieInCurrentAction){
					continue;
				}
				for(UnitSpellInfo info:target.getSpellSet().getPassiveSpellArray()){
					if (info != null) {	
						//效果107：仅当当前行动单位为该目标时增加生命上限百分比
						if (info.getLastTemplate().getEffect() == 107 && tempAction != null && tempAction == target) {
							percent += info.getLastTemplate().getEffectValue(info.getSpellEffectMap());
							break;
						}
						//效果69：增加生命上限百分比
						else if (info.getLastTemplate().getEffect() == 69) {
							percent += info.getLastTemplate().getEffectValue(info.getSpellEffectMap());
							break;
						}
					}
				}
			}
		}
		// f scales the cap and stays 1 for damage; only healing of a living unit lets state 516
		// lower it.
		double f = 1;
		if (execHp > 0 && attributes.currentHp > 0) {
			// 状态516按叠加层数降低生命上限系数
			IHoldState state = getStateList().get(516);
			if (state != null) {
				try {
					// Assumes state 516 is a RepeatHoldStateForType; any exception is printed and
					// leaves f at 1.
					int size = ((RepeatHoldStateForType) state).getStateList().size();
					if (size == 0) {
						logger.error("BUFF_516 is empty!");
					} else if (state.getTemplate() == null) {
						logger.error("BUFF_516 state template is null!");
					} else {
						// Example: value 10 per stack with 3 stacks gives 0.3, so f becomes 0.7; a
						// total of 1 or more gives f = 0.
						f = (float) state.getTemplate().getIntValue(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId()) / 100f * size;
						f = f > 1 ? 0 : 1 - f;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Example: attribute 0 of 1000, percent 20 and f 0.7 give 1000 × 1.2 × 0.7 = 840. A
		// product above Integer.MAX_VALUE is clamped, and a product of zero or less returns curHp.
		if (percent > 0) {
			double hp = attributes.getInt(0) * ((1.0f + (percent / 100f)) * f);
			if (hp > Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			} else if (hp <= 0) {
				return curHp;
			} else {
				return (int) hp;
			}
		}
		// With no bonus the cap is attribute 0 times f, e.g. 1000 × 0.7 = 700; when f is 0, curHp
		// is returned as the cap.
		return f > 0 ? (int) (attributes.getInt(0) * f) : curHp;
	}


	@Override
	public void resetUnit() {
		// Restores HP to attribute 0 and clears states and statistics; cooldowns, skillAgre,
		// revived and the attack counters keep their values.
		deadHurtHp = 0;
		attributes.currentHp = attributes.getInt(0);
		stateList.clear();
		statistic.reset();
	}

	@Override
	public int getAtkCount() {
		return atkCount;
	}

	@Override
	public void setServerBattleCube(ServerBattleCube cube) {
		this.cube = cube;
	}

	@Override
	public ServerBattleCube getCube() {
		return cube;
	}

	@Override
	public int getPosition() {
		// Requires setServerBattleCube to have been called first.
		return cube.getPosition(this);
	}

	public List<DestinyGridSuitConfig> getGridSuitConfigs() {
		return gridSuitConfigs;
	}

	public void setGridSuitConfigs(List<DestinyGridSuitConfig> gridSuitConfigs) {
		this.gridSuitConfigs = gridSuitConfigs;
	}

	@Override
	public boolean isFirstSpecial() {
		return this.firstSpecial;
	}

	@Override
	public void setFirstSpecial(boolean flag) {
		this.firstSpecial = flag;
	}

	@Override
	public int addTrigger36Count() {
		this.trigger36Count++;
		return this.trigger36Count;
	}

	@Override
	public void resetTrigger36Count() {
		this.trigger36Count = 0;
	}

	@Override
	public int getTrigger36Count() {
		return this.trigger36Count;
	}

	@Override
	public boolean isJointSpell() {
		return unit.isJointSpell();
	}

	@Override
	public int getRoleId() {
		return unit.getRoleId();
	}

	@Override
	public int getTempAnger() {
		return tempAnger;
	}

	@Override
	public void setTempAnger(int anger) {
		this.tempAnger = anger;
	}

	@Override
	public void setAction(IBattleUnit actionUnit) {
		this.tempAction = actionUnit;
	}

	@Override
	public IBattleUnit getAction() {
		return tempAction;
	}

    @Override
    public UnitInstanceAttributes getDivideAttr() {
        return divideAttr;
    }

    @Override
    public void setDivideAttr(UnitInstanceAttributes divideAttr) {
        this.divideAttr = divideAttr;
    }
}
