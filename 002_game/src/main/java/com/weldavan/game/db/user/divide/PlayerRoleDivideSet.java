/*
 * Holds a player's role divides and keeps artifactSpellMap, an index from spell order to the
 * instance ids that hold that order. The constructor builds the index from every divide's base
 * through calcArtifactSpell. spellUp and spellDown then change it one entry at a time, while
 * checkRoleSpell and equipRoleNum only read it.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.game.base.AbstractConcurrentSet;
import com.weldavan.game.general.constants.DivideConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.CollectionUtils;

/**
 * 角色分支
 */
public class PlayerRoleDivideSet extends AbstractConcurrentSet<Long, PlayerRoleDivide> {

	/** 神器技能 <技能位，战将ID集合> **/
	private Map<Integer, Set<Long>> artifactSpellMap = new HashMap<>(15);

	public PlayerRoleDivideSet(List<PlayerRoleDivide> list) {
		super(list);
		this.calcArtifactSpell();
	}

	/** 神器技能 **/
	public void calcArtifactSpell() {
		// The index is rebuilt from scratch, so any spellUp or spellDown since the last rebuild is
		// replaced by what the bases hold.
		this.artifactSpellMap.clear();
		Set<Long> set = null;
		for (PlayerRoleDivide playerRoleDivide : this.values()) {
			PlayerRoleDivideBase divideBase = playerRoleDivide.getBase();
			if (divideBase == null) {
				continue;
			}
			Map<Integer, Integer> spellMap = divideBase.getSpellMap();
			if (CollectionUtils.isEmpty(spellMap)) {
				continue;
			}

			// The index is keyed by the spell map's values, not its keys; with spellMap {1:3, 2:0}
			// the instance is listed under order 3 only.
			for (int order : spellMap.values()) {
				if (order <= 0) {
					continue;
				}
				set = artifactSpellMap.get(order);
				if (set == null) {
					set = new HashSet<>(DivideConstants.PROC_SPELL_POS_MAX);
					artifactSpellMap.put(order, set);
				}

				set.add(divideBase.getInstanceId());
			}
		}
	}

	public Map<Integer, Set<Long>> getArtifactSpellMap() {
		return artifactSpellMap;
	}

	public void spellUp(long instanceId, int spellOrder) {
		if (spellOrder <= 0) {
			return;
		}
		Set<Long> set = artifactSpellMap.get(spellOrder);
		if (set == null) {
			set = new HashSet<>(DivideConstants.PROC_SPELL_POS_MAX);
			artifactSpellMap.put(spellOrder, set);
		}
		set.add(instanceId);
	}

	public void spellDown(long instanceId, int spellOrder) {
		if (spellOrder <= 0) {
			return;
		}
		Set<Long> set = artifactSpellMap.get(spellOrder);
		if (set != null) {
			set.remove(instanceId);
		}
	}

	/**
	 * Orders of zero or below are never stored, so they always give false here.
	 */
	public boolean checkRoleSpell(long instanceId, int spellOrder) {
		Set<Long> set = artifactSpellMap.get(spellOrder);
		if (set != null) {
			return set.contains(instanceId);
		}
		return false;
	}

	public int equipRoleNum(int spellOrder) {
		Set<Long> set = artifactSpellMap.get(spellOrder);
		return set == null ? 0 : set.size();
	}
}
