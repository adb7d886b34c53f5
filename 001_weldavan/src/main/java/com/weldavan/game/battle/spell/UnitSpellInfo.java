/*
 * Holds one unit's instance of a spell: the shared SpellTemplate, an optional replacement template
 * found at creation, the unit's effect modifier map and use counts per key. Callers switch between
 * the base and the replacement with setReplace, and getLastTemplate returns whichever is active.
 * SpellTemplate's rate getters call back into getSpellHoldRate to add bonuses for states the unit
 * holds, and they read their modifiers from this object's effect map.
 */
package com.weldavan.game.battle.spell;

import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.db.data.temp.SpellTemplateManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UnitSpellInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 技能模板 */
	private SpellTemplate template;
	/** 特殊的状态下会替换成另一个技能模板 */
	private SpellTemplate replaceTemplate;
	/** 效果组合效果 */
	private Map<Integer, String> spellEffectMap;
	/** 是否使用替换后的技能模板 */
	private boolean replace;
	/** 技能存活期间使用次数 */
	private Map<Integer, Integer> numMap = new HashMap<>();

	/**
	 * Looks up the replacement at the same level as the base template when the config names one;
	 * if the lookup yields null, getLastTemplate keeps using the base.
	 */
	public static UnitSpellInfo create(SpellTemplate spellTemplate, Map<Integer, String> spellEffectMap) {
		UnitSpellInfo unitSpellInfo = new UnitSpellInfo();
		unitSpellInfo.template = spellTemplate;
		if (spellTemplate.getReplaceSkillId() > 0) {
			unitSpellInfo.replaceTemplate = SpellTemplateManager.getDefault().find(spellTemplate.getReplaceSkillId(), spellTemplate.getLevel());
		}
		unitSpellInfo.spellEffectMap = spellEffectMap;
		return unitSpellInfo;
	}

	public SpellTemplate getTemplate() {
		return template;
	}

	public short getLevel() {
		return template.getLevel();
	}

	public int getSpellId() {
		return template.getId();
	}

	public boolean isReplace() {
		return replace;
	}

	public void setReplace(boolean replace) {
		this.replace = replace;
	}

	public int getLastSpellId() {
		return getLastTemplate().getId();
	}

	/**
	 * 当前生效技能模板的替换技能ID
	 * 
	 * @return
	 */
	public int getReplaceSkillId() {
		return getLastTemplate().getReplaceSkillId();
	}

	public SpellTemplate getReplaceTemplate() {
		return replaceTemplate;
	}

	/**
	 * 获取最新的技能模板
	 * 
	 * @return
	 */
	public SpellTemplate getLastTemplate() {
		// The replacement is used only while the replace flag is on and a replacement template
		// exists, so turning the flag on without one keeps the base template.
		if (replace && replaceTemplate != null) {
			return replaceTemplate;
		}
		return template;
	}
	
	public Map<Integer, String> getSpellEffectMap() {
		return spellEffectMap;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" spell [id=").append(template.getId()).append(", level=").append(template.getLevel()).append("]");
		if (replaceTemplate != null) {
			buffer.append(" replace [id=").append(replaceTemplate.getId()).append(", level=").append(replaceTemplate.getLevel()).append("]");
		}
		return buffer.toString();
	}

	/**
	 * Shares the templates and the effect map by reference; the copy starts with replace off and
	 * an empty use count map.
	 */
	public UnitSpellInfo copy() {
		UnitSpellInfo unitSpellInfo = new UnitSpellInfo();
		unitSpellInfo.template = template;
		unitSpellInfo.replaceTemplate = replaceTemplate;
		unitSpellInfo.spellEffectMap = spellEffectMap;
		return unitSpellInfo;
	}
	
	/**
	 * Counts are kept separately for each key, starting at 1 on the first call.
	 */
	public void countUseNum(int maxEntry) {
		Integer num = numMap.get(maxEntry);
		if (num == null){
			numMap.put(maxEntry, 1);
		} else {
			numMap.put(maxEntry, num + 1);
		}
	}
	
	public int getUseNum(int maxEntry) {
		Integer num = numMap.get(maxEntry);
		return num == null ? 0 : num;
	}
	
	/**
	 * 根据持有的状态累加对应类型的概率加成
	 */
	public int getSpellHoldRate(UnitStateList stateList, int rateType) {
		if (stateList == null) {
			return 0;
		}
		// Bonuses come from the base template's hold triggers, even while a replacement is active.
		// Each state id in a matching trigger that the unit holds adds the first hold parameter: a
		// trigger with ids 101 and 102 and parameter 500 gives 1000 when both states are held.
		HoldStateTrigger[] arrays = template.getHoldTrigger();
		int addRate = 0;
		for (HoldStateTrigger trigger : arrays) {
			if (trigger == null ) {
				continue;
			}
			if (trigger.getType() != rateType) {
				continue;
			} 
			for (int type : trigger.holdArrays) {
				if (stateList.get(type) != null && trigger.getHoldParmas().length > 0) {
					addRate = addRate + trigger.getHoldParmas()[0];
				}
			}
		}
		return addRate;
	}
	
}
