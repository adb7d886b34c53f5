/*
 * Collects one unit's battle counters in public fields that battle code writes directly;
 * SimpleBattleUnit, for example, adds to bearInjury and beCure and sets dieInCurrentAction.
 * Per-effect counts go into effectMap, keyed by effect id, and reset zeroes most fields so the
 * object can be reused.
 */
package com.weldavan.game.battle.unit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 战斗统计类
 *
 */
public class Statistic implements Serializable {
	private static final long serialVersionUID = -1715874131476723625L;

	/**
	 * Totals use long, while the short and byte counters below wrap past 32767 and 127.
	 */
	public long damageOutput;
	public long bearInjury;
	public long cureOutput;
	public long enemyInjury;

	public int beCure;
	public int suckBlood;
	public int selfMutilation;
	public int reboundDamage;

	public short castActiveSpell;
	public short normalAttack;
	public short backAttack;
	public short castSpell;
	public short castCure;

	public byte reliveCount;
	public byte specialNum;
	public byte reliveOther;
	public byte passiveCount;
	/**
	 * 最后一次攻击的输出
	 */
	public int lastDieHurt;

	/**
	 * 对目标的单次伤害，成就统计
	 */
	public int damageForHeroAmbition;
	/**
	 * 是否是霸王战
	 */
	public boolean heroAmbitionBattle;
	/**
	 * 攻击命中的恢复次数
	 */
	public int specialSpellCount;
	/**
	 * 是否当前回合死亡
	 */
	public boolean dieInCurrentAction;
	/**
	 * 复制的次数
	 */
	public int copyCount;
	/**
	 * 手动触发的主动技能次数
	 */
	public int manualActionNum;
	/**
	 * 为指定的buffer的次数
	 */
	public int otherNum;
	/**
	 * buff 117. 免疫减疗收到的伤害值。
	 */
	public int  effect117hurt;


	/**
	 * Maps an effect id to how many times addEffectCount has seen it.
	 */
	public Map<Integer, Integer> effectMap = new HashMap<Integer, Integer>(4);

	/**
	 * enemyInjury, specialNum and lastDieHurt keep their values through reset.
	 */
	public void reset() {
		this.damageOutput = 0;
		this.bearInjury = 0;
		this.cureOutput = 0;

		this.beCure = 0;
		this.suckBlood = 0;
		this.selfMutilation = 0;
		this.reboundDamage = 0;

		this.castActiveSpell = 0;
		this.normalAttack = 0;
		this.backAttack = 0;
		this.castSpell = 0;
		this.castCure = 0;

		this.reliveCount = 0;
		this.reliveOther = 0;
		this.passiveCount = 0;

		this.damageForHeroAmbition = 0;
		this.heroAmbitionBattle = false;

		this.specialSpellCount = 0;
		this.dieInCurrentAction = false;

		this.copyCount = 0;
		this.manualActionNum = 0;
		this.otherNum = 0;
		
		this.effectMap.clear();
		this.effect117hurt = 0;
	}

	/**
	 * An effect id that was never added counts as 0.
	 */
	public int getEffectCount(int effect) {
		return effectMap.containsKey(effect) ? effectMap.get(effect) : 0;
	}

	/**
	 * The first call for an effect stores 1, and each later call adds 1.
	 */
	public void addEffectCount(int effect) {
		if (effectMap.containsKey(effect)) {

			effectMap.put(effect, effectMap.get(effect) + 1);
		} else {

			effectMap.put(effect, 1);
		}
	}

	@Override
	public String toString() {

		// Lists only a subset of the fields.
		return "Statistic [damageOutput=" + damageOutput + ", bearInjury=" + bearInjury + ", cureOutput=" + cureOutput + ", beCure=" + beCure + ", suckBlood=" + suckBlood + ", castActiveSpell="
				+ castActiveSpell + ", normalAttack=" + normalAttack + ", backAttack=" + backAttack + ", castSpell=" + castSpell + ", castCure=" + castCure + ", reliveCount=" + reliveCount
				+ ", reliveOther=" + reliveOther + ", passiveCount=" + passiveCount + "]";
	}
}
