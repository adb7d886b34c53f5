/*
 * Indexes talent rows by role id, then by a step key equal to quality plus qualityLevel.
 * getRoleTalentConfig and getRoleTalentConfigs read single steps or ranges of steps. getSpellMap
 * combines a role template's spell setting, spell configs and the talent steps up to a quality
 * into a map from each skill to the skill that replaces it.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.game.battle.spell.SpellSetting;
import com.weldavan.game.db.data.battle.SpellConfig;
import com.weldavan.game.db.data.battle.SpellConfigProvider;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleTalentConfigProvider extends AbstractDataProvider<Integer, Map<Byte, RoleTalentConfig>> {
	private static final RoleTalentConfigProvider DEFAULT = new RoleTalentConfigProvider();

	public static RoleTalentConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, Map<Byte, RoleTalentConfig>> dataMap = new HashMap<Integer, Map<Byte,RoleTalentConfig>>();
		
		List<RoleTalentConfig> list = RoleTalentConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (RoleTalentConfig config : list) {
				config.init();
				
				Map<Byte, RoleTalentConfig> map = dataMap.get(config.getRoleId());
				if(map == null){
					map = new HashMap<Byte, RoleTalentConfig>();
					dataMap.put(config.getRoleId(), map);
				}
				//根据品质以及品级 处理出 品阶级别
				byte quality = (byte)(config.getQuality()+config.getQualityLevel());
				map.put(quality, config);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	/**
	 * 获取英雄在指定品阶的天赋数据
	 * 
	 * @param roleId
	 * @param targetQuality
	 * @return
	 */
	public RoleTalentConfig getRoleTalentConfig(int roleId, byte targetQuality){
		// Returns null when the role has no talent rows or has no row at that step.
		Map<Byte, RoleTalentConfig> map = dataMap.get(roleId);
		if(map == null){
			return null;
		}
		return map.get(targetQuality);
	}
	
	/**
	 * Checks every step key from quality to targetQuality inclusive (3 to 5 checks 3, 4 and 5) and
	 * keeps only rows of the given type. An unknown role gives null, while no matches give an
	 * empty list.
	 */
	public List<RoleTalentConfig> getRoleTalentConfigs(int roleId, byte type, byte quality, byte targetQuality){
		Map<Byte, RoleTalentConfig> map = dataMap.get(roleId);
		if(map == null){
			return null;
		}
		
		List<RoleTalentConfig> list = new ArrayList<RoleTalentConfig>();
		for (byte i = quality; i <= targetQuality; i++) {
			RoleTalentConfig config = map.get(i);
			if (config != null && config.getType() == type) {
				list.add(config);
			}
		}
		
		return list;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Byte, RoleTalentConfig> configMap : dataMap.values()) {
			for (RoleTalentConfig config : configMap.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}
	
	/**
	 * 获取 英雄当前洗练品质最多能拥有的主动战技，被动技能
	 * 
	 * @param roleId
	 * @param quality
	 * @return Map<Integer,Integer> key为要替换的spellId value为替换的值  如果value == key 那么则没有替换
	 */
	public Map<Integer,Integer> getSpellMap(int roleId, byte quality){
		Map<Integer,Integer> spellMap = new HashMap<Integer, Integer>();
		
		RoleTemplate config = RoleTemplateManager.getDefault().get(roleId);
		// An unknown role or a quality below 1 returns an empty map.
		if(config == null || quality<1){
			return spellMap;
		}
		SpellSetting setting = config.spellSet;
		
		if(config == null){
			return spellMap;
		}
		//主动战技
		if(setting.getActiveSpellId()>0){
			SpellConfig sconfig = SpellConfigProvider.getDefault().get(setting.getActiveSpellId());
			if(sconfig != null){
				spellMap.put(setting.getActiveSpellId(), setting.getActiveSpellId());
			}
		}
		
		//默认被动战技
		if (setting.getDefaultPassiveSize() > 0) {
			for (int spellId : setting.getDefaultPassiveSpells()) {
				SpellConfig sconfig = SpellConfigProvider.getDefault().get(spellId);
				if(sconfig != null && sconfig.getQualityLevel() <= quality){
					spellMap.put(spellId, spellId);
				}
			}
		}
		
		// Walks step keys from the template's base quality up to quality, skipping steps that have
		// no row. A later step can overwrite an earlier step's replacement.
		for(byte roleQuality = config.getConfig().getQuality(); roleQuality <= quality; roleQuality++){
			RoleTalentConfig roleTalentConfig = this.getRoleTalentConfig(roleId, roleQuality);
			if(roleTalentConfig == null){
				continue;
			}
			
			// A talent skill is added only if absent, so an earlier replacement of the same key is
			// not reset to itself.
			if(roleTalentConfig.getSkillid()>0 && !spellMap.containsKey(roleTalentConfig.getSkillid())){
				SpellConfig spellConfig = SpellConfigProvider.getDefault().get(roleTalentConfig.getSkillid());
				if(spellConfig != null && !spellMap.containsKey(roleTalentConfig.getSkillid())){
					spellMap.put(roleTalentConfig.getSkillid(), roleTalentConfig.getSkillid());
				}
			}
			//替换
			if(roleTalentConfig.getType() == 2){
				// A replacement applies only to a skill already in the map. For example,
				// {1001→1001} with replaceSkills {1001, 1005} becomes {1001→1005}, provided spell
				// 1005 has a config.
				int[] replaceSkills = roleTalentConfig.getReplaceSkills();
				if(replaceSkills != null && replaceSkills.length >=2 && spellMap.containsKey(replaceSkills[0])){
					SpellConfig sconfig = SpellConfigProvider.getDefault().get(replaceSkills[1]);
					if(sconfig != null){
						spellMap.put(replaceSkills[0], replaceSkills[1]);
					}
				}
			}
		}
		
		return spellMap;
		
	}

}
