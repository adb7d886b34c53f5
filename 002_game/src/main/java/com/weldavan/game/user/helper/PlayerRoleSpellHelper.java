/*
 * Keeps a role unit's spell records in line with the talent config, saves each change through
 * PlayerRoleUnitProvider, and pushes the unit's full spell list to the client. The private create
 * method is the shared way to add a spell. It returns the existing record, or it builds, registers
 * and inserts a new one. triggerSkill and repairSpell add, replace or delete spells, and
 * repairSpell and repairRoleSpellLevel also reset spell levels. Each of these three calls
 * sendAllSkill when something changed. copySpellToRole changes nothing: it maps the unit's spells
 * onto another template's slots and returns them as SpellPojo values.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.spell.SpellSetting;
import com.weldavan.game.db.data.battle.SpellConfig;
import com.weldavan.game.db.data.battle.SpellConfigProvider;
import com.weldavan.game.db.data.role.RoleTalentConfig;
import com.weldavan.game.db.data.role.RoleTalentConfigProvider;
import com.weldavan.game.db.data.role.UnitExpConfig;
import com.weldavan.game.db.data.role.UnitExpConfigProvider;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.user.preach.PlayerPreachArea;
import com.weldavan.game.db.user.preach.PlayerPreacherProvider;
import com.weldavan.game.db.user.role.PlayerRoleSpell;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.general.constants.PreachAreaConstants;
import com.weldavan.game.obj.other.SpellPojo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.user.set.PlayerPreacherSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerRoleSpellHelper {

	/**
	 * Shared instance returned by getDefault; it is built while the class initializes, though the
	 * constructor stays public.
	 */
	private static final PlayerRoleSpellHelper DEFAULT = new PlayerRoleSpellHelper();

	public static PlayerRoleSpellHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(PlayerRoleSpellHelper.class);
	private PlayerRoleUnitProvider playerRoleUnitProvider;
	private RoleTalentConfigProvider roleTalentConfigProvider;

	public PlayerRoleSpellHelper() {
		this.playerRoleUnitProvider = PlayerRoleUnitProvider.getDefault();
		this.roleTalentConfigProvider = RoleTalentConfigProvider.getDefault();
	}

	/***
	 * 创建一个新的
	 * 
	 * @param playerRoleUnit
	 * @param spellId
	 */
	private PlayerRoleSpell create(PlayerRoleUnit playerRoleUnit, int spellId) {
		// If the unit already holds spellId, the record comes back unchanged and nothing is
		// inserted. Otherwise the new record starts with its replace skill equal to its own id and
		// level 1.
		PlayerRoleSpell playerRoleSpell = playerRoleUnit.getPlayerRoleSpell(spellId);
		if (playerRoleSpell == null) {
			playerRoleSpell = new PlayerRoleSpell();
			playerRoleSpell.setPlayerId(playerRoleUnit.getPlayerId());
			playerRoleSpell.setInstanceId(playerRoleUnit.getInstanceId());
			playerRoleSpell.setSkillId(spellId);
			playerRoleSpell.setReplaceSkill(spellId);
			playerRoleSpell.setLevel((short) 1);
			Map<Integer, PlayerRoleSpell> map = playerRoleUnit.getRoleSpellMap();
			// The level is copied from the first spell found with a level above 1, in the map's
			// iteration order. A new spell therefore joins at the level the unit has reached: with
			// existing levels 1 and 3 it starts at 3.
			if ((!map.isEmpty())) {
				for (PlayerRoleSpell spell : map.values()) {
					if (spell.getLevel() > 1) {
						playerRoleSpell.setLevel(spell.getLevel());
						break;
					}
				}
			}
			// Added to the in-memory map before the insert, so later lookups in the same call
			// already find it.
			playerRoleUnit.addSpell(playerRoleSpell);

			playerRoleUnitProvider.insertSpell(playerRoleSpell);

		}
		return playerRoleSpell;
	}

	/***
	 * 被动技能或天赋技能处理
	 * 
	 * @param user
	 * @param playerRoleUnit
	 * @param talentConfig   天赋配置
	 */
	public void triggerSkill(IUser user, PlayerRoleUnit playerRoleUnit, RoleTalentConfig talentConfig) {
		// Returns unless the talent is a replacement (type 2) or names a positive skill id; for
		// example, type 1 with skill id 0 does nothing.
		if (talentConfig.getType() != 2 && talentConfig.getSkillid() <= 0)
			return;
		boolean send = false;
		PlayerRoleSpell triggerSkill = null;

		if (talentConfig.getSkillid() > 0) {
			// An existing spell is left alone and does not cause a resend; only a newly created
			// one sets send.
			triggerSkill = playerRoleUnit.getPlayerRoleSpell(talentConfig.getSkillid());
			if (triggerSkill == null) {
				SpellConfig config = SpellConfigProvider.getDefault().get(talentConfig.getSkillid());
				if (config == null) {
					logger.error("trigger skill not found : {}, {}, {}", user.getId(), playerRoleUnit.getTemplateId(),
							talentConfig.getSkillid());
					// A skill missing from SpellConfig is logged and the whole call ends, so the
					// type 2 replacement below is skipped too.
					return;
				}
				triggerSkill = create(playerRoleUnit, talentConfig.getSkillid());
				send = true;
			}
		}

		// replaceSkills[0] is the spell looked up on the unit and replaceSkills[1] becomes its
		// replace skill. Arrays shorter than 2 and unknown target spells are ignored. A created
		// trigger skill and a replacement can both happen in one call.
		if (talentConfig.getType() == 2) {// 技能替换
			int[] replaceSkills = talentConfig.getReplaceSkills();
			if (replaceSkills != null && replaceSkills.length >= 2) {
				triggerSkill = playerRoleUnit.getPlayerRoleSpell(replaceSkills[0]);
				if (triggerSkill != null) {
					SpellConfig sconfig = SpellConfigProvider.getDefault().get(replaceSkills[1]);
					if (sconfig != null) {
						triggerSkill.setReplaceSkill(replaceSkills[1]);
						playerRoleUnitProvider.updateSpell(triggerSkill);
						send = true;
					}
				}
			}
		}
		if (send)
			sendAllSkill(user, playerRoleUnit);
	}

	/***
	 * 删除所有技能
	 * 
	 * @param playerRoleUnit
	 */
	public void deleteAllSpell(PlayerRoleUnit playerRoleUnit) {
		// Only the stored rows are deleted; the unit's in-memory map is not cleared here.
		Map<Integer, PlayerRoleSpell> map = playerRoleUnit.getRoleSpellMap();
		if (map == null || map.isEmpty()) {
			return;
		}
		for (PlayerRoleSpell spell : map.values()) {
			playerRoleUnitProvider.deleteSpell(spell);
		}
	}

	/***
	 * 修复武将技能
	 * 
	 * @param user
	 * @param playerRoleUnit
	 * @param sendMsg
	 */
	public void repairSpell(IUser user, PlayerRoleUnit playerRoleUnit, boolean sendMsg) {
		boolean modify = false;
		// Maps each base spell id the unit should have to the replace skill it should show, for
		// its template at its target quality.
		Map<Integer, Integer> spellMap = roleTalentConfigProvider.getSpellMap(playerRoleUnit.getTemplateId(),
				playerRoleUnit.getTargetQuality());
		Map<Integer, PlayerRoleSpell> playerRoleSpellMap = playerRoleUnit.getRoleSpellMap();
		PlayerRoleSpell playerRoleSpell = null;
		// 1、添加/修改 星级、技能
		for (Map.Entry<Integer, Integer> entry : spellMap.entrySet()) {
			playerRoleSpell = playerRoleSpellMap.get(entry.getKey());
			// A spell created here first gets its own id as its replace skill. If the config value
			// differs, the check below issues an update right after the insert.
			if (playerRoleSpell == null) {
				playerRoleSpell = this.create(playerRoleUnit, entry.getKey());// 新增
				modify = true;
			}
			if (playerRoleSpell.getReplaceSkill() != entry.getValue()) {
				playerRoleSpell.setReplaceSkill(entry.getValue());
				playerRoleUnitProvider.updateSpell(playerRoleSpell);// 修改
				modify = true;
			}
		}
		// 2、删除 不是最新技能
		short level = 1;// 默认1级
		// The level comes from a UnitExpConfig lookup. In breach state, a unit that is placed as a
		// preacher uses the three-argument lookup with its own quality and level. If instead its
		// linked unit is placed, the lookup uses the linked unit's values. Otherwise, and outside
		// breach state, the two-argument lookup is used.
		PlayerPreacherSet playerPreacherSet = PlayerPreacherProvider.getDefault().get(user.getId());
		PlayerPreachArea area = playerPreacherSet.getPlayerPreachArea();
		UnitExpConfig unitExpConfig = null;
		// ==== 判断是否卡级
		if (area.getBreach() == PreachAreaConstants.BREACH) { // 卡级
			if (playerPreacherSet.getPreacher(playerRoleUnit.getInstanceId()) != null) {// 已上阵
				unitExpConfig = UnitExpConfigProvider.getDefault()
						.getUnitExpConfig(true, playerRoleUnit.getTargetQuality(), playerRoleUnit.getTargetLevel());
			} else if (playerPreacherSet.getPreacher(playerRoleUnit.getLinkId()) != null) { // 关联武将已上阵
				PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
				PlayerRoleUnit linkUnit = playerRoleUnitSet.get(playerRoleUnit.getLinkId());
				// If the linked unit is missing from the player's set, unitExpConfig stays null
				// and the level falls back to 1.
				if (linkUnit != null)
					unitExpConfig = UnitExpConfigProvider.getDefault().getUnitExpConfig(true,
							linkUnit.getTargetQuality(), linkUnit.getTargetLevel());
			} else { // 下阵
				unitExpConfig = UnitExpConfigProvider.getDefault().getUnitExpConfig(playerRoleUnit.getTargetQuality(),
						playerRoleUnit.getTargetLevel());
			}
		} else { // 没有卡级
			unitExpConfig = UnitExpConfigProvider.getDefault().getUnitExpConfig(playerRoleUnit.getTargetQuality(),
					playerRoleUnit.getTargetLevel());
		}
		if (unitExpConfig != null)
			level = (short) unitExpConfig.getBreakLevel();
		// Iterates over a copy because entries are removed from playerRoleSpellMap inside the
		// loop; iterating the map itself would throw ConcurrentModificationException.
		for (PlayerRoleSpell spell : new ArrayList<>(playerRoleSpellMap.values())) {
			// Spells still in the config map are forced to the computed level; any spell not in it
			// is removed from memory and deleted from storage.
			if (spellMap.containsKey(spell.getSkillId())) {
				if (spell.getLevel() != level) {
					spell.setLevel(level);
					playerRoleUnitProvider.updateSpell(spell);
					modify = true;
				}
			} else {
				playerRoleSpellMap.remove(spell.getSkillId());
				playerRoleUnitProvider.deleteSpell(spell);
				modify = true;
			}
		}
		// modify records any insert, update or delete, but the message goes out only when sendMsg
		// is also true.
		if (modify && sendMsg)
			sendAllSkill(user, playerRoleUnit);
	}

	/***
	 * 修复武将技能等级
	 * 
	 * @param user
	 * @param playerRoleUnit
	 * @param unitExpConfig
	 * @param sendMsg
	 * @return
	 */
	public boolean repairRoleSpellLevel(IUser user, PlayerRoleUnit playerRoleUnit, UnitExpConfig unitExpConfig,
			boolean sendMsg) {
		Map<Integer, PlayerRoleSpell> playerRoleSpellMap = playerRoleUnit.getRoleSpellMap();
		// A unit with no spells returns false before any config lookup.
		if (playerRoleSpellMap.isEmpty())
			return false;
		short level = 1;
		// A caller-supplied config is used as is. A null falls back to the two-argument lookup,
		// with no breach or preacher check, and level 1 if that also finds nothing.
		if (unitExpConfig == null)
			unitExpConfig = UnitExpConfigProvider.getDefault().getUnitExpConfig(playerRoleUnit.getTargetQuality(),
					playerRoleUnit.getTargetLevel());
		if (unitExpConfig != null)
			level = (short) unitExpConfig.getBreakLevel();
		boolean modify = false;
		for (PlayerRoleSpell spell : playerRoleSpellMap.values()) {
			if (spell.getLevel() != level) {
				spell.setLevel(level);
				playerRoleUnitProvider.updateSpell(spell);
				modify = true;
			}
		}
		if (modify && sendMsg) {
			sendAllSkill(user, playerRoleUnit);
		}
		// Reports whether any level changed, whether or not a message was sent.
		return modify;
	}

	/***
	 * 发送所有技能信息
	 * 
	 * @param user
	 * @param playerRoleUnit
	 */
	public void sendAllSkill(IUser user, PlayerRoleUnit playerRoleUnit) {
		Map<Integer, PlayerRoleSpell> map = playerRoleUnit.getRoleSpellMap();
		// A unit with no spells sends no message at all.
		if (map == null || map.isEmpty()) {
			return;
		}
		S2CRoleMsg.UpSkillMsg.Builder bl = S2CRoleMsg.UpSkillMsg.newBuilder();
		bl.setRoleId(playerRoleUnit.getInstanceId());
		for (PlayerRoleSpell spell : map.values()) {
			// Invalid spells are left out, so a unit whose spells are all invalid still sends a
			// message with no infos.
			if (spell.isInvalid()) {
				continue;
			}
			bl.addInfos(spell.buildMsg());
		}
		CmdUtils.sendCMD(user, new CommandMessage(520, bl.build().toByteArray()));
	}

	/**
	 * Builds the spells the unit would have under template targetRoleId, at its current levels,
	 * without touching storage. An empty list comes back when either template, or either spell
	 * setting, is missing.
	 */
	public List<SpellPojo> copySpellToRole(PlayerRoleUnit playerRoleUnit, int targetRoleId) {
		List<SpellPojo> list = new ArrayList<>();
		RoleTemplate config1 = RoleTemplateManager.getDefault().get(playerRoleUnit.getTemplateId());
		RoleTemplate config2 = RoleTemplateManager.getDefault().get(targetRoleId);
		if (config1 == null || config2 == null)
			return list;
		Map<Integer, PlayerRoleSpell> map = playerRoleUnit.getRoleSpellMap();
		// Same template: every record's skill id, replace skill and level are copied directly.
		if (playerRoleUnit.getTemplateId() == targetRoleId) {// 同种类，直接copy
			for (PlayerRoleSpell spell : map.values()) {
				list.add(new SpellPojo(spell.getSkillId(), spell.getReplaceSkill(), spell.getLevel()));
			}
			return list;
		}
		SpellSetting setting1 = config1.spellSet;
		SpellSetting setting2 = config2.spellSet;
		if (setting1 == null || setting2 == null)
			return list;

		// Replace skills come from the target template's talent map at this unit's target quality;
		// a target slot with no entry there is skipped.
		Map<Integer, Integer> spellMap = roleTalentConfigProvider.getSpellMap(targetRoleId,
				playerRoleUnit.getTargetQuality());

		PlayerRoleSpell spell;
		// The active spell maps to the target's active spell, keeping the source spell's level,
		// but only if the unit actually holds its own active spell.
		if (setting1.getActiveSpellId() > 0) {
			spell = map.get(setting1.getActiveSpellId());
			if (spell != null) {
				Integer value = spellMap.get(setting2.getActiveSpellId());
				if (value != null) {
					list.add(new SpellPojo(setting2.getActiveSpellId(), value, spell.getLevel()));
				}
			}
		}
		if (setting1.getPassiveSize() > 0 && setting2.getPassiveSize() > 0) {
			int[] spellIds = setting1.getPassiveSpellArray();
			int[] targetSpellIds = setting2.getPassiveSpellArray();
			// Passive spells pair up by index, as far as the shorter array goes. With source
			// passives [11,12,13] and target passives [21,22], only 11→21 and 12→22 are tried, and
			// 13 is dropped.
			for (int i = 0; i < spellIds.length && i < targetSpellIds.length; i++) {
				spell = map.get(spellIds[i]);
				if (spell != null) {
					Integer value = spellMap.get(targetSpellIds[i]);
					if (value != null) {
						list.add(new SpellPojo(targetSpellIds[i], value, spell.getLevel()));
					}
				}
			}
		}
		return list;
	}

}
