/*
 * Caches SpellTemplate instances by spell id and level. init creates the level-1 template for each
 * spell in SpellConfigProvider, using level 1 of SpellAttributeConfigProvider. find returns a
 * cached level or builds and stores one through addTemplate, and createTemplate combines the spell
 * config with that level's attribute multipliers. Each per-spell map is locked while it is read or
 * written, so concurrent finds for the same level end up sharing one stored template.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.battle.attribute.NotEditableIntArray;
import com.weldavan.game.battle.attribute.ZipFormatFloatArray;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.db.data.battle.SpellAttributeConfig;
import com.weldavan.game.db.data.battle.SpellAttributeConfigProvider;
import com.weldavan.game.db.data.battle.SpellConfig;
import com.weldavan.game.db.data.battle.SpellConfigProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpellTemplateManager {

	private static final SpellTemplateManager DEFAULT = new SpellTemplateManager();

	public static SpellTemplateManager getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Maps spell id to level to template. Only spells built at init get an inner map; levels other
	 * than 1 are added later on demand.
	 */
	private Map<Integer, Map<Short, SpellTemplate>> spellTemplateMap;

	/**
	 * 为每个技能初始化1级模板
	 */
	public void init() {
		Map<Integer, Map<Short, SpellTemplate>> spellTemplateMap = new HashMap<Integer, Map<Short, SpellTemplate>>();
		// With no attribute rows, nothing is built and every later lookup returns null.
		if (SpellAttributeConfigProvider.getDefault().size() > 0) {
			Collection<SpellConfig> list = SpellConfigProvider.getDefault().values();
			if (list != null && !list.isEmpty()) {
				Map<Short, SpellTemplate> map;
				SpellAttributeConfig attribute;
				short level = 1;
				for (SpellConfig config : list) {
					// The level is fixed at 1, so the same attribute row is fetched for each
					// spell. If it is missing, each spell is skipped with a logged error and gets
					// no inner map.
					attribute = SpellAttributeConfigProvider.getDefault().get(level);
					if (attribute == null) {
						logger.error("not found attribute level : {}", level);
						continue;
					}
					map = spellTemplateMap.get(config.getId());
					if (map == null) {
						map = new HashMap<Short, SpellTemplate>();
						spellTemplateMap.put(config.getId(), map);
					}
					
					map.put(level, createTemplate(config, attribute, level));
				}
			}
		}

		this.spellTemplateMap = spellTemplateMap;
	}

	/**
	 * @param config
	 * @param level
	 * @return
	 */
	private SpellTemplate addTemplate(SpellConfig config, short level) {
		SpellAttributeConfig attribute = SpellAttributeConfigProvider.getDefault().get(level);
		if (attribute == null) {
			logger.error("not found attribute level : {}", level);
			return null;
		}
		
		// Spells without an inner map from init are never added here, so find returns null for
		// them.
		Map<Short, SpellTemplate> map = spellTemplateMap.get(config.getId());
		if (map == null) {
			return null;
		}
		
		synchronized (map) {
			// Rechecked under the lock because another thread may have created this level since
			// find's check; the first stored template is returned to both callers.
			if (map.containsKey(level)) {
				return map.get(level);
			}
			
			SpellTemplate temp = createTemplate(config, attribute, level);
			map.put(level, temp);
			return temp;
		}
	}

	/**
	 * @param config
	 * @param attribute
	 * @param level
	 * @return
	 */
	protected SpellTemplate createTemplate(SpellConfig config, SpellAttributeConfig attribute, short level) {
		NotEditableIntArray spellAttributeValues = attribute.getAttributeArray();
		
		SpellTemplate template = new SpellTemplate(config, level);
		template.setTargetNum(config.getTargetNum(level));
		template.setBufferTargetNum(config.getBuffTargetNum(level));
		template.setEffectRate(config.getEffectRate(level));
		template.setTriggerHp(config.getTriggerHp(level));
		
		// Extra hurt and power are the config's base values multiplied by this level's attribute
		// factors.
		template.setExtraHurt(config.getExtraHurt() * attribute.getExtraHurt());
		
		template.setBufferRate(config.getBufferRate(level));
		template.setExtraBuffRate(config.getExtraBuffRate(level));
		template.setPower(config.getPower() * attribute.getPower());
		
		template.setEffectActive(config.getEffectActive(level));
		template.setEffectPassive(config.getEffectPassive(level));
		
		template.setTriggerSkillRate(config.getTriggerSkillRate(level));
		
		ZipFormatFloatArray attributeChange = config.getBaseAttribute();
		if (attributeChange != null && attributeChange.size() > 0) {
			// Growth is read at the same index as the base pairs, so the growth array must follow
			// the base attribute's pair layout. Each amount becomes (base + growth * level) * the
			// level's attribute value for that key. For example, base 10, growth 2, level 3 and
			// attribute 4 give (10 + 6) * 4 = 64.
			float[] growthArray = config.getGrowth().values;
			
			// Cloned so the config's base array stays unchanged.
			float[] vlaues = attributeChange.values.clone();
			float growthValue = 0;
			float value = 0;
			int key = 0;
			for (int i = 0; i < vlaues.length; i += 2) {
				key = (int) vlaues[i];
				value = vlaues[i + 1];
				growthValue = growthArray[i + 1];
				vlaues[i + 1] = (value + growthValue*level) * spellAttributeValues.getInt(key);
			}
			
			ZipFormatFloatArray addAttribute = new ZipFormatFloatArray(vlaues);
			
			// Absolute bonuses are added after the scaling and are not multiplied by level or
			// attribute.
			if (config.getBaseAttributeAbsolute() != null) {
				addAttribute.add(config.getBaseAttributeAbsolute());
			}
			
			template.setAttributeChange(addAttribute);
		} else if (config.getBaseAttributeAbsolute() != null) {
			template.setAttributeChange(config.getBaseAttributeAbsolute());
		}
		
		// For types 2 and 15 the effect value is also scaled by element 0 of the level's attribute
		// array; other types use the config value unchanged.
		if (2 == template.getType()
				|| 15 == template.getType()) {
			template.setEffectValue(config.getEffectValue(level) * attribute.getAttributeArray().getInt(0));
		} else {
			template.setEffectValue(config.getEffectValue(level));
		}
		
		return template;
	}
	
	/**
	 * @param spellID
	 * @param level
	 * @return
	 */
	public SpellTemplate find(int spellID, short level) {
		Map<Short, SpellTemplate> map = spellTemplateMap.get(spellID);
		if (map == null) {
			return null;
		}
		
		synchronized (map) {
			if (map.containsKey(level)) {
				return map.get(level);
			}
		}
		
		// Level not yet cached: fetch the config and build this level through addTemplate.
		SpellConfig config = SpellConfigProvider.getDefault().get(spellID);
		if (config == null) {
			logger.error("not found skill {}", spellID);
			return null;
		}
		return addTemplate(config, level);
	}
	
	/**
	 * 默认返回1级技能模板
	 * @param spellID
	 * @return
	 */
	public SpellTemplate findFirst(int spellID) {
		Map<Short, SpellTemplate> map = spellTemplateMap.get(spellID);
		if (map == null) {
			return null;
		}
		synchronized (map) {
			// Returns null if init did not build level 1 for this spell.
			return map.get((short) 1);
		}
	}
}
