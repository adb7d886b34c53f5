/*
 * Supplies the anger a battle unit gains per action. Values are read lazily from
 * ConstantConfigProvider and cached in fields of the shared instance returned by getDefault. There
 * are two parallel sets: the Fight.* keys used by calculate and the KillIdea.* keys used by
 * calculateKillIdea. In both, action types 1, 2 and 3 mean normal attack, spell attack and
 * counter-attack. A calculation adds a base value for the action to a per-kill bonus multiplied by
 * the kill count.
 */
package com.weldavan.game.battle.spell;

import com.weldavan.game.db.data.ConstantConfigProvider;

public class AngerProvider {

	/**
	 * Shared instance that holds the cached config values, so every caller of getDefault reads the
	 * same cache.
	 */
	private static final AngerProvider DEFAULT = new AngerProvider();

	public static AngerProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Protected, so subclasses can exist while ordinary callers go through getDefault.
	 */
	protected AngerProvider() {
	}

	// 剧本上的参数
	private int attackAnger; // 普通攻击-怒气变化
	private int attackKillAnger; // 普通攻击-怒气变化（杀死）
	private int maxAnger; // 默认最大上限（配表获取）
	private int beHitAnger; // 被攻击-怒气变化
	private int initAnger; // 默认初始值
	private int castSpellAnger; // 智攻攻击-怒气变化
	private int castSpellKillAnger; // 智攻攻击-怒气变化(杀死)
	private int backAtkAnger; // 反击怒气
	private int backAtkDieAnger;
	
	
	/**
	 * Each Fight.* getter caches on first read, with 0 meaning not loaded yet, so a key configured
	 * as 0 is read from the config again on every call.
	 */
	public int getBackAtckAnger() {
		if(backAtkAnger != 0) {
			return backAtkAnger;
		}
		backAtkAnger = ConstantConfigProvider.getDefault().getValue("Fight.BackAttackAnger");
		return backAtkAnger;
	}
	
	public int getBackAtkDieAnger() {
		if(backAtkDieAnger != 0) {
			return backAtkDieAnger;
		}
		backAtkDieAnger = ConstantConfigProvider.getDefault().getValue("Fight.BackAttackDieAnger");
		return backAtkDieAnger;
	}

	public int getAttackAnger() {
		if (attackAnger != 0) {
			return attackAnger;
		}
		attackAnger = ConstantConfigProvider.getDefault().getValue("Fight.AttackAnger");
		return attackAnger;
	}

	public int getAttackKillAnger() {
		if (attackKillAnger != 0) {
			return attackKillAnger;
		}
		attackKillAnger = ConstantConfigProvider.getDefault().getValue("Fight.AttackDieAnger");
		return attackKillAnger;
	}

	public int getBeHitAnger() {
		if (beHitAnger != 0) {
			return beHitAnger;
		}
		beHitAnger = ConstantConfigProvider.getDefault().getValue("Fight.HitAnger");
		return beHitAnger;
	}

	public int getCastSpellAnger() {
		if (castSpellAnger != 0) {
			return castSpellAnger;
		}
		castSpellAnger = ConstantConfigProvider.getDefault().getValue("Fight.SkillAttackAnger");
		return castSpellAnger;
	}

	public int getCastSpellKillAnger() {
		if (castSpellKillAnger != 0) {
			return castSpellKillAnger;
		}
		castSpellKillAnger = ConstantConfigProvider.getDefault().getValue("Fight.SkillAttackDieAnger");
		return castSpellKillAnger;
	}

	public int getDefaultMax() {
		if (maxAnger != 0) {
			return maxAnger;
		}
		maxAnger = ConstantConfigProvider.getDefault().getValue("Fight.FullAnger");
		return maxAnger;
	}

	public int getDefaultInit() {
		if (initAnger != 0) {
			return initAnger;
		}
		initAnger = ConstantConfigProvider.getDefault().getValue("Fight.init.anger");
		return initAnger;
	}
	
	/**
	 * Older two-way form: a kill returns only the kill value instead of adding it to the base, and
	 * action type 3 falls to the default and yields 0.
	 */
	@Deprecated
	public int calculate(int actionType, boolean kill) {

		switch (actionType) {
		case 1: //普攻
			if (kill) {
				return getAttackKillAnger();
			} else {
				return getAttackAnger();
			}
		case 2: //智攻
			if (kill) {
				return getCastSpellKillAnger();
			} else {
				return getCastSpellAnger();
			}
		default:
			return 0;
		}
	}
	
	/**
	 * Base gain for an action, independent of kills; unknown types give 0.
	 */
	public int getBaseValueByActType(int actionType) {
		switch (actionType) {
		case 1: //普攻
			return getAttackAnger();
		case 2: //智攻
			return getCastSpellAnger();
		case 3: //反击怒气
			return getBackAtckAnger();
		default:
			return 0;
		}
	}
	
	/**
	 * 特殊处理！！！这个跟普通的不一样,是击杀的额外怒气, 如果没有干掉人,就没有这部分
	 * @param actionType
	 * @return
	 */
	public int getDeadExtValueByActType(int actionType) {
		switch (actionType) {
		case 1: //普攻
			return getAttackKillAnger();
		case 2: //智攻
			return getCastSpellKillAnger();
		case 3: //反击怒气
			return getBackAtkDieAnger();
		default:
			return getAttackAnger();
		}
	}
	
	/**
	 * 
	 * @param actionType 行动类型
	 * @param hitCount
	 * @param deadCount
	 * @return 怒气
	 */
	public int calculate(int actionType, int hitCount, int deadCount) {
		// The base is added once if anything was hit, not once per hit; hitCount only gates it.
		// Example: type 1, hitCount 3, deadCount 2, with AttackAnger 10 and AttackDieAnger 5,
		// gives 10 + 5*2 = 20.
		int anger = hitCount > 0 ? getBaseValueByActType(actionType) : 0;
		if(deadCount > 0) {
			int deadValue = getDeadExtValueByActType(actionType);
			// A zero or negative kill bonus is dropped, so kills never lower the total.
			if(deadValue > 0) {
				anger += (deadValue * deadCount);
			}
		}
		return anger;
	}

	
	//斩首计划参数
	private int kinitAnger = -1; // 默认初始值
	/**
	 * KillIdea values use -1 as the not-loaded marker, so a configured 0 is cached, but a
	 * configured -1 would be re-read on each call.
	 */
	private int kbeHitAnger = -1; // 被攻击-怒气变化
	private int kattackAnger = -1; // 普通攻击-怒气变化
	private int kattackKillAnger = -1; // 普通攻击-怒气变化（杀死）
	private int kcastSpellAnger = -1; // 智攻攻击-怒气变化
	private int kcastSpellKillAnger = -1; // 智攻攻击-怒气变化(杀死)
	private int kbackAtkAnger = -1; // 反击怒气
	private int kbackAtkDieAnger = -1;
	

	public int getKDefaultInit() {
		if (kinitAnger != -1) {
			return kinitAnger;
		}
		kinitAnger = ConstantConfigProvider.getDefault().getValue("KillIdea.init.anger");
		return kinitAnger;
	}

	public int getKBeHitAnger() {
		if (kbeHitAnger != -1) {
			return kbeHitAnger;
		}
		kbeHitAnger = ConstantConfigProvider.getDefault().getValue("KillIdea.HitAnger");
		return kbeHitAnger;
	}

	public int getKAttackAnger() {
		if (kattackAnger != -1) {
			return kattackAnger;
		}
		kattackAnger = ConstantConfigProvider.getDefault().getValue("KillIdea.AttackAnger");
		return kattackAnger;
	}

	public int getKAttackKillAnger() {
		if (kattackKillAnger != -1) {
			return kattackKillAnger;
		}
		kattackKillAnger = ConstantConfigProvider.getDefault().getValue("KillIdea.AttackDieAnger");
		return kattackKillAnger;
	}

	public int getKCastSpellAnger() {
		if (kcastSpellAnger != -1) {
			return kcastSpellAnger;
		}
		kcastSpellAnger = ConstantConfigProvider.getDefault().getValue("KillIdea.SkillAttackAnger");
		return kcastSpellAnger;
	}

	public int getKCastSpellKillAnger() {
		if (kcastSpellKillAnger != -1) {
			return kcastSpellKillAnger;
		}
		kcastSpellKillAnger = ConstantConfigProvider.getDefault().getValue("KillIdea.SkillAttackDieAnger");
		return kcastSpellKillAnger;
	}

	public int getKBackAtckAnger() {
		if(kbackAtkAnger != -1) {
			return kbackAtkAnger;
		}
		kbackAtkAnger = ConstantConfigProvider.getDefault().getValue("KillIdea.BackAttackAnger");
		return kbackAtkAnger;
	}
	
	public int getKBackAtkDieAnger() {
		if(kbackAtkDieAnger != -1) {
			return kbackAtkDieAnger;
		}
		kbackAtkDieAnger = ConstantConfigProvider.getDefault().getValue("KillIdea.BackAttackDieAnger");
		return kbackAtkDieAnger;
	}
	
	/**
	 * 斩首计划怒气
	 * @param actionType
	 * @param hitCount
	 * @param deadCount
	 * @return
	 */
	public int calculateKillIdea(int actionType, int hitCount, int deadCount) {
		// Unlike calculate, the base is added even when nothing was hit, because hitCount is never
		// read; unknown action types give a base of 0.
		int hitValue = 0;
		if (actionType == 1) { //普攻
			hitValue = getKAttackAnger();
		} else if (actionType == 2) {//智攻
			hitValue = getKCastSpellAnger();
		} else if(actionType == 3) { //反击
			hitValue = getKBackAtckAnger();
		}
		// With no kills, the base is returned alone and the kill keys are never loaded.
		if (deadCount < 1) {
			return hitValue;
		}
		int deadValue = 0;
		if (actionType == 1) { //普攻
			deadValue = getKAttackKillAnger();
		} else if (actionType == 2) { //智攻
			deadValue = getKCastSpellKillAnger();
		} else if(actionType == 3) { //反击
			deadValue = getKBackAtkDieAnger();
		}
		// A kill bonus below 1 is ignored. Example: type 2, deadCount 3, SkillAttackAnger 4 and
		// SkillAttackDieAnger 2 give 4 + 2*3 = 10.
		if (deadValue < 1) {
			return hitValue;
		}
		return hitValue + (deadValue * deadCount);
	}
	
	/**
	 * 合计次数
	 * @param actionType
	 * @param spell
	 * @return
	 */
	public int calculateKillIdeaHeji(int actionType, UnitSpellInfo spell) {
		// Returns 0 or 1. A normal attack always counts once, and so does any action with no spell
		// info. With spell info, only types 2 and 3 count, and only when the spell's last template
		// reports isAtkCount; every other case returns 0.
		if (actionType == 1) { //普攻
			return 1;
		}
		int hitValue = 0;
		if (spell == null) { //没技能包
			hitValue = 1;
		} else {
			if (spell.getLastTemplate().isAtkCount()) { //多段
				if (actionType == 2) { //智攻
					hitValue = 1;
				} else if(actionType == 3) { //反击
					hitValue = 1;
				}
			}
		}
		return hitValue;
	}
	
}
