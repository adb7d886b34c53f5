/*
 * Builds UnitSpellSet objects for NPC-style units. Both createByNpc overloads take a role's
 * SpellSetting, swap spell ids through the talent spell map for that role and quality, and look
 * the templates up at a level derived from the unit level. The RoleNpc methods instead resolve
 * spells from a list of RoleNpcSpell entries, using replacement skills and halo spells, and use
 * template lookups by id and level or, as a fallback, findFirst by id. A single shared instance is
 * reached through getDefault.
 */
package com.weldavan.game.battle.factory;

import com.weldavan.game.battle.spell.SpellSetting;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.db.data.role.RoleTalentConfigProvider;
import com.weldavan.game.db.data.role.UnitExpConfig;
import com.weldavan.game.db.data.role.UnitExpConfigProvider;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.obj.other.RoleNpc;
import com.weldavan.game.obj.other.RoleNpcSpell;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnitSpellSetFactory {

	private static final UnitSpellSetFactory DEFAULT = new UnitSpellSetFactory();

	public static UnitSpellSetFactory getDefault() {
		return DEFAULT;
	}

	/**
	 * Cached when the instance is created; the second createByNpc overload and the RoleNpc methods
	 * call SpellTemplateManager.getDefault() directly instead.
	 */
	private SpellTemplateManager templateProvider = SpellTemplateManager.getDefault();
	private RoleTalentConfigProvider roleTalentConfigProvider = RoleTalentConfigProvider.getDefault();
	private Logger logger = LoggerFactory.getLogger(getClass());

	public UnitSpellSet createByNpc(int roleId, byte quality, SpellSetting setting, short level) {

		// 通过等级得到突破等级
		UnitExpConfig config = UnitExpConfigProvider.getDefault().get(level);
		// When the level has an exp config, its break level replaces the unit level for every
		// template lookup below; otherwise the level is used unchanged.
		level = (short) (config == null ? level : config.getBreakLevel());

		// A null setting returns null, and this check runs only after the exp lookup.
		if (setting == null) {
			return null;
		}
		// 判断是否是附加技
		Map<Integer, Integer> spellMap = roleTalentConfigProvider.getSpellMap(roleId, quality);

		// 主动技
		UnitSpellInfo activeSpell = null;
		SpellTemplate template = null;
		int activeSpellId = setting.getActiveSpellId();
		if (activeSpellId > 0) {
			if (spellMap.containsKey(activeSpellId)) {
				activeSpellId = spellMap.get(activeSpellId);
			}
			template = templateProvider.find(activeSpellId, level);
			if (template == null) {
				// A missing template only logs, so the set is still built with a null active
				// spell.
				logger.error("spell template not found.{}", activeSpellId);
			} else {
				activeSpell = UnitSpellInfo.create(template, null);
			}
		}

		// 被动技
		int[] passiveArray = setting.getPassiveSpellArray();
		UnitSpellInfo[] passiveSpellArray = null;

		// 已解锁的被动技能数量（觉醒了一部分）
		byte enableNumber = 0;

		if (passiveArray != null && passiveArray.length > 0) {
			int spellId = 0;
			// Slots keep the setting's positions. Ids of 0 or less and missing templates leave
			// null slots, and enableNumber counts only filled slots: [11, 0, 12] with 12 missing
			// gives [info, null, null] and 1.
			passiveSpellArray = new UnitSpellInfo[passiveArray.length];
			for (int i = 0; i < passiveArray.length; i++) {
				spellId = passiveArray[i];
				if (spellId > 0) {
					if (spellMap.containsKey(spellId)) {
						spellId = spellMap.get(spellId);
					}
					template = templateProvider.find(spellId, level);
					if (template == null) {
						logger.error("spell template not found.{}", spellId);
					} else {
						enableNumber++;
						UnitSpellInfo spellInfo = UnitSpellInfo.create(template, null);
						passiveSpellArray[i] = spellInfo;
					}
				}
			}
		}

		UnitSpellSet spellSet = new UnitSpellSet(activeSpell, passiveSpellArray, null);
		spellSet.setPassiveEnableNumber(enableNumber);

		return spellSet;
	}

	public UnitSpellSet createByNpc(int roleId, byte quality, SpellSetting setting, short level, short spellLevel) {

		// 通过等级得到突破等级
		UnitExpConfig config = UnitExpConfigProvider.getDefault().getUnitExpConfig(quality, level);
		// Unlike the other overload, this one looks the config up by quality and level, and falls
		// back to spellLevel, not level, when no config exists.
		level = (short) (config == null ? spellLevel : config.getBreakLevel());

		if (setting == null) {
			return null;
		}
		// 判断是否是附加技
		Map<Integer, Integer> spellMap = RoleTalentConfigProvider.getDefault().getSpellMap(roleId, quality);

		// 主动技
		UnitSpellInfo activeSpell = null;
		SpellTemplate template = null;
		int activeSpellId = setting.getActiveSpellId();
		if (activeSpellId > 0) {
			if (spellMap.containsKey(activeSpellId)) {
				activeSpellId = spellMap.get(activeSpellId);
			}
			template = SpellTemplateManager.getDefault().find(activeSpellId, level);
			if (template == null) {
				logger.error("spell template not found.{}", activeSpellId);
			} else {
				activeSpell = UnitSpellInfo.create(template, null);
			}
		}

		// 被动技
		int[] passiveArray = setting.getPassiveSpellArray();
		UnitSpellInfo[] passiveSpellArray = null;

		// 已解锁的被动技能数量（觉醒了一部分）
		byte enableNumber = 0;

		if (passiveArray != null && passiveArray.length > 0) {
			int spellId = 0;
			passiveSpellArray = new UnitSpellInfo[passiveArray.length];
			for (int i = 0; i < passiveArray.length; i++) {
				spellId = passiveArray[i];
				if (spellId > 0) {
					if (spellMap.containsKey(spellId)) {
						spellId = spellMap.get(spellId);
					}
					template = SpellTemplateManager.getDefault().find(spellId, level);
					if (template == null) {
						logger.error("spell template not found.{}", spellId);
					} else {
						enableNumber++;
						UnitSpellInfo spellInfo = UnitSpellInfo.create(template, null);
						passiveSpellArray[i] = spellInfo;
					}
				}
			}
		}

		UnitSpellSet spellSet = new UnitSpellSet(activeSpell, passiveSpellArray, null);
		spellSet.setPassiveEnableNumber(enableNumber);

		return spellSet;
	}

	/**
	 * 创建大招
	 * 
	 * @param spellId
	 * @param level
	 * @return
	 */
	private UnitSpellInfo createSpecialSpell(int spellId, short level) {
		// Ids of 0 or less return null without a lookup, and a missing template is logged and
		// returns null.
		if (spellId <= 0) {
			return null;
		}

		SpellTemplate template = templateProvider.find(spellId, level);
		if (template == null) {
			logger.error("spell template not found.{}", spellId);
			return null;
		} else {
			return UnitSpellInfo.create(template, null);
		}
	}

	public UnitSpellSet createSpellSetByRoleNpc(RoleNpc roleNpc, List<RoleNpcSpell> npcList) {
		RoleTemplate roleTemplate = RoleTemplateManager.getDefault().get(roleNpc.getRoleId());
		// A role without a template or without a spell setting yields no set.
		if (roleTemplate == null || roleTemplate.spellSet == null) {
			return null;
		}
		SpellSetting setting = roleTemplate.spellSet;

		// 主动技
		UnitSpellInfo activeSpell = null;
		UnitSpellInfo[] passiveSpellArray = null;
		UnitSpellInfo specialSpell = null;
		if (setting.getActiveSpellId() > 0) {
			SpellTemplate template = findByRoleNpc(npcList, setting.getActiveSpellId());
			// findByRoleNpc already ends with findFirst for this id, so a null here means neither
			// lookup found it, and the whole set is abandoned.
			if (template == null) {
				logger.error("not found active spell : {}", setting.getActiveSpellId());
				template = SpellTemplateManager.getDefault().findFirst(setting.getActiveSpellId());
				if (template == null) {
					return null;
				}
			}

			activeSpell = UnitSpellInfo.create(template, null);
		}

		// 被动技
		UnitSpellInfo pinfo = null;
		List<UnitSpellInfo> pinfos = new ArrayList<>();
		int[] passives = setting.getPassiveSpellArray();
		if (passives != null) {
			for (int pid : passives) {
				// Unresolved passives are dropped rather than left as null slots, unlike
				// createByNpc.
				if (pid > 0) {
					SpellTemplate template = findByRoleNpc(npcList, pid);
					if (template != null) {
						pinfo = UnitSpellInfo.create(template, null);
						pinfos.add(pinfo);
					}
				}
			}
		}

		// 光环
		List<SpellTemplate> list = findByHalo(npcList);
		if (list != null && !list.isEmpty()) {
			for (SpellTemplate template : list) {
				pinfos.add(UnitSpellInfo.create(template, null));
			}
		}

		// 合击
		SpellTemplate template = findByHeji(npcList, setting.getActiveSpellId(),
				roleTemplate.getConfig().getSkillHeji());
		if (template != null) {
			specialSpell = UnitSpellInfo.create(template, null);
		}

		passiveSpellArray = pinfos.toArray(new UnitSpellInfo[pinfos.size()]);
		UnitSpellSet spellSet = new UnitSpellSet(activeSpell, passiveSpellArray, null);
		// The enable number equals the list size, so every passive, halo spells included, is
		// enabled.
		spellSet.setPassiveEnableNumber((byte) pinfos.size());

		return spellSet;
	}

	/**
	 * 创建卡牌技能
	 * 
	 * @param roleNpc
	 * @param npcList
	 * @return
	 */
	public UnitSpellSet createSpellSetByPlay(RoleNpc roleNpc, List<RoleNpcSpell> npcList) {
		RoleTemplate roleTemplate = RoleTemplateManager.getDefault().get(roleNpc.getRoleId());
		if (roleTemplate == null || roleTemplate.spellSet == null) {
			return null;
		}

		// npcList must be non-empty: entry 0 supplies the active spell and the remaining entries
		// supply the passives.
		if (npcList == null || npcList.isEmpty()) {
			return null;
		}
		RoleNpcSpell activeNpcSpell = npcList.get(0);
		SpellSetting setting = roleTemplate.spellSet;

		// 主动技
		UnitSpellInfo activeSpell = null;
		UnitSpellInfo[] passiveSpellArray = null;
		SpellTemplate template = null;
		if (activeNpcSpell != null) {
			// Entry 0's own skill id and level are used directly. The setting-based branch below
			// runs only when entry 0 is null.
			template = SpellTemplateManager.getDefault().find(activeNpcSpell.getSkillId(), activeNpcSpell.getLevel());
			activeSpell = UnitSpellInfo.create(template, null);
		} else if (setting.getActiveSpellId() > 0) {
			template = findByRoleNpc(npcList, setting.getActiveSpellId());
			if (template == null) {
				logger.error("not found active spell : {}", setting.getActiveSpellId());
				template = SpellTemplateManager.getDefault().findFirst(setting.getActiveSpellId());
				if (template == null) {
					return null;
				}
			}

			activeSpell = UnitSpellInfo.create(template, null);
		}

		// 被动技
		UnitSpellInfo pinfo = null;
		List<UnitSpellInfo> pinfos = new ArrayList<>();
		// Starts at index 1 because entry 0 is the active spell; entries whose template is missing
		// are dropped.
		for (int i = 1; i < npcList.size(); i++) {
			RoleNpcSpell passiveSpell = npcList.get(i);
			template = SpellTemplateManager.getDefault().find(passiveSpell.getSkillId(), passiveSpell.getLevel());
			if (template != null) {
				pinfo = UnitSpellInfo.create(template, null);
				pinfos.add(pinfo);
			}
		}

		passiveSpellArray = pinfos.toArray(new UnitSpellInfo[pinfos.size()]);
		UnitSpellSet spellSet = new UnitSpellSet(activeSpell, passiveSpellArray, null);
		spellSet.setPassiveEnableNumber((byte) pinfos.size());

		return spellSet;
	}

	/**
	 * 根据英雄列表计算出合击技，目前未实现，总是返回null
	 * 
	 * @param list
	 * @param spellId
	 * @param hejiId
	 * @return
	 */
	private SpellTemplate findByHeji(Collection<RoleNpcSpell> list, int spellId, int hejiId) {
		return null;
	}

	/**
	 * 根据英雄列表获取相应的主动技
	 * 
	 * @param list
	 * @param spellId
	 * @return
	 */
	private SpellTemplate findByRoleNpc(Collection<RoleNpcSpell> list, int spellId) {
		RoleNpcSpell target = null;
		if (list != null && !list.isEmpty()) {
			// The first entry whose skill id matches wins.
			for (RoleNpcSpell roleNpcSpell : list) {
				if (roleNpcSpell != null && roleNpcSpell.getSkillId() == spellId) {
					target = roleNpcSpell;
					break;
				}
			}
		}

		if (target != null) {
			// The matched entry's replacement skill is looked up at its level; if there is no
			// match or no such template, findFirst on the original id decides, and it may return
			// null.
			SpellTemplate temp = SpellTemplateManager.getDefault().find(target.getReplaceSkill(), target.getLevel());
			if (temp != null) {
				return temp;
			}
		}

		return SpellTemplateManager.getDefault().findFirst(spellId);
	}

	/**
	 * 根据英雄列表获取其中符合条件的被动技，被动技可以是光环技
	 * 
	 * @param list
	 * @return
	 */
	private List<SpellTemplate> findByHalo(Collection<RoleNpcSpell> list) {
		List<SpellTemplate> temps = null;
		if (list != null && !list.isEmpty()) {
			temps = new ArrayList<>();
			SpellTemplate temp = null;
			for (RoleNpcSpell roleNpcSpell : list) {
				// Each entry is tried as its replacement skill at its level, then its own skill at
				// its level, then findFirst on its skill id; only templates configured as halo are
				// kept.
				temp = SpellTemplateManager.getDefault().find(roleNpcSpell.getReplaceSkill(), roleNpcSpell.getLevel());
				if (temp == null) {
					temp = SpellTemplateManager.getDefault().find(roleNpcSpell.getSkillId(), roleNpcSpell.getLevel());
					if (temp == null) {
						temp = SpellTemplateManager.getDefault().findFirst(roleNpcSpell.getSkillId());
					}
				}

				if (temp != null && temp.getConfigure().isHalo()) {
					temps.add(temp);
				}
			}
			return temps;
		}
		// Null for a null or empty list; otherwise the list may still be empty when no template is
		// a halo.
		return temps;
	}
}
