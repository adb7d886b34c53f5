/*
 * Server-side handling of a player's role collection: locking, levelling, raising quality by
 * consuming other roles, linking and unlinking role pairs, washing and reborn that hand back
 * materials, granting roles with pack overflow sent by mail, and removing roles with refunds. Most
 * public operations load the player's PlayerRoleUnitSet from the shared provider, run their checks
 * and return a short status code (0 on success) before changing anything. They then persist
 * through the provider, recompute attributes with AttributeCalculator, push a protobuf
 * CommandMessage to the client and fire mission and activity triggers. A quality raise records the
 * consumed roles in the raised role's up-quality strings, and reborn reads those strings back
 * through getRebornItems to decide which roles to return. Attribute assembly for one role (base,
 * growth, talent, fate, passive spells) is done by getRoleAttr and getRoleTrainAttr.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.db.data.artifact.ArtifactAdvanceBreachConfigProvider;
import com.weldavan.game.db.data.artifact.ArtifactConfig;
import com.weldavan.game.db.data.artifact.ArtifactConfigProvider;
import com.weldavan.game.db.data.battle.SpellAttributeConfig;
import com.weldavan.game.db.data.battle.SpellAttributeConfigProvider;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfig;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfigProvider;
import com.weldavan.game.db.data.fate.DestinyFateConfig;
import com.weldavan.game.db.data.fate.DestinyFateConfigProvider;
import com.weldavan.game.db.data.recommend.RoleArrayRecommendConfig;
import com.weldavan.game.db.data.recommend.RoleArrayRecommendConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.role.RoleRebornConfig;
import com.weldavan.game.db.data.role.RoleRebornConfigProvider;
import com.weldavan.game.db.data.role.RoleTalentConfig;
import com.weldavan.game.db.data.role.RoleTalentConfigProvider;
import com.weldavan.game.db.data.role.RoleTrainConfig;
import com.weldavan.game.db.data.role.RoleTrainConfigProvider;
import com.weldavan.game.db.data.role.UnitExpConfig;
import com.weldavan.game.db.data.role.UnitExpConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookConfig;
import com.weldavan.game.db.data.skybook.SkyBookConfigProvider;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoProvider;
import com.weldavan.game.db.user.fate.PlayerDestinyFate;
import com.weldavan.game.db.user.fate.PlayerDestinyFateProvider;
import com.weldavan.game.db.user.goods.PlayerDestinyGrid;
import com.weldavan.game.db.user.goods.PlayerDestinyGridProvider;
import com.weldavan.game.db.user.preach.PlayerPreacherProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.role.PlayerRole;
import com.weldavan.game.db.user.role.PlayerRoleBaseProvider;
import com.weldavan.game.db.user.role.PlayerRoleRecordProvider;
import com.weldavan.game.db.user.role.PlayerRoleSpell;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBook;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBookProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.ArtifactConstants;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.RoleQualityLimit;
import com.weldavan.game.obj.other.RoleQualityNum;
import com.weldavan.game.obj.other.SpellPojo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CDestinyGridMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.async.RankUpdateTask;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.log.RoleLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerDestinyFateSet;
import com.weldavan.game.user.set.PlayerDestinyGridSet;
import com.weldavan.game.user.set.PlayerPreacherSet;
import com.weldavan.game.user.set.PlayerRoleRecordSet;
import com.weldavan.game.user.set.PlayerRoleSkyBookSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.user.util.RoleUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.GameLogUtil;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless singleton service; all per-player state comes from the providers it calls, so each
 * method must be given the IUser it acts on.
 */
public class PlayerRoleHelper extends LogicService {

	/**
	 * Eagerly built shared instance; getDefault hands out this one object.
	 */
	private final static PlayerRoleHelper DEFAULT = new PlayerRoleHelper();

	public static PlayerRoleHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Helper singletons captured when DEFAULT is constructed and reused by every call.
	 */
	private PlayerRoleUnitProvider playerRoleUnitProvider = PlayerRoleUnitProvider.getDefault();
	private PlayerRoleSpellHelper playerRoleSpellHelper = PlayerRoleSpellHelper.getDefault();

	private PlayerPreachAreaHelper playerPreachAreaHelper = PlayerPreachAreaHelper.getDefault();
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 锁定角色
	 */
	public short lockRole(IUser user, long instanceId) {
		// The set is fetched by player id and used without a null check, so the provider is
		// expected to return a set, possibly empty, for any loaded player.
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		if (playerRoleUnit == null) {
			// An unknown instance id returns 513 and sends nothing to the client.
			return 513;
		}

		// Each call flips the flag, so two calls restore the original state; the response carries
		// the value after the flip.
		playerRoleUnit.setLock(!playerRoleUnit.isLock());
		playerRoleUnitProvider.updateRole(playerRoleUnit);

		S2CRoleMsg.LockRoleResponse.Builder builder = S2CRoleMsg.LockRoleResponse.newBuilder();
		builder.setInstanceId(instanceId);
		builder.setLock(playerRoleUnit.isLock());
		CmdUtils.sendCMD(user, new CommandMessage(516, builder.build().toByteArray()));

		return 0;
	}

	/**
	 * 角色升级
	 * 
	 * @param user
	 * @param instanceId
	 * @return
	 */
	public short upLevel(IUser user, long instanceId, int count, boolean uplevel) {
		// Function 102 must be open for the player; its nonzero code is returned unchanged.
		short code = PlayerFuncOpenUtil.isOpen(user, 102);
		if (code != 0) {
			return code;
		}
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		if (playerRoleUnit == null) {
			return 513;
		}

		PlayerPreacherSet playerPreacherSet = PlayerPreacherProvider.getDefault().get(user.getId());
		// A role that the preach-area provider lists as a preacher cannot be levelled and gets
		// 5132.
		if (playerPreacherSet.getPreacher(instanceId) != null) {
			return 5132;
		}

		// A stored level of 0 or less is treated as 1, so the first config looked up is for level
		// 2.
		short curlevel = playerRoleUnit.getLevel() <= 0 ? 1 : playerRoleUnit.getLevel();
		UnitExpConfig targetConfig = null;
		List<DropItem> items = null;
		UnitExpConfig config = null;
		short level = 0;
		// Batch path: walks successive levels keyed by the role's target quality and collects
		// their costs. With curlevel 10 and count 3 it reads the configs for levels 11, 12 and 13,
		// and level ends at 3 if all three exist.
		if (count > 1) {
			items = new ArrayList<DropItem>();
			for (int i = 0; i < count; i++) {
				config = UnitExpConfigProvider.getDefault().getUnitExpConfig(playerRoleUnit.getTargetQuality(),
						(short) (curlevel + level + 1));

				// Running out of configs ends the batch early; 518 is returned only when not even
				// the first next level exists.
				if (config == null) {
					if (items.isEmpty()) {
						return 518;
					}
					break;
				}

				// A config without resources aborts the whole request with 3, even when earlier
				// levels were already collected.
				if (config.getResources() == null) {
					return 3;
				}

				// With uplevel set, a breakType 1 level stops the batch at the levels gathered so
				// far; if it is the very first level, 0 is returned and nothing is spent.
				if (uplevel && config.getBreakType() == 1) {
					if (level <= 0) {
						return 0;
					}
					break;
				}

				items.addAll(ItemUtil.toItems(config.getResources()));
				level++;
				// targetConfig keeps the last level reached; it later drives the spell-level
				// repair for this role and its linked partner.
				targetConfig = config;
			}
		} else {
			// Single-step path: only the next level's config is read, with the same 518, 3 and
			// breakType checks as the batch path.
			config = UnitExpConfigProvider.getDefault().getUnitExpConfig(playerRoleUnit.getTargetQuality(),
					(short) (curlevel + 1));

			if (config == null) {
				return 518;
			}
			if (config.getResources() == null) {
				return 3;
			}
			if (uplevel && config.getBreakType() == 1) {
				return 0;
			}

			items = ItemUtil.toItems(config.getResources());
			targetConfig = config;
			level++;
		}

		// 检查
		if (items.isEmpty()) {
			// Reached when the collected resources convert to no items; nothing is charged.
			return -127;
		}
		// Affordability is checked for the whole list before any deduction, so a failed check
		// leaves the player unchanged.
		code = DropUtil.checkLost(user, items);
		if (code != 0) {
			return code;
		}

		// 扣材料
		DropUtil.lost(user, items, 513);

		// The old level is captured before the update so the log records both values.
		short oldLevel = playerRoleUnit.getLevel();
		// The stored level is advanced by the number of levels paid for, not set from a config
		// value.
		playerRoleUnit.setLevel((short) (playerRoleUnit.getLevel() + level));
		playerRoleUnitProvider.updateRole(playerRoleUnit);

		RoleLogger.level(user, playerRoleUnit.getInstanceId(), playerRoleUnit.getTemplateId(), oldLevel,
				playerRoleUnit.getLevel());

		// Spells are repaired after the level change, because their allowed levels follow the
		// config reached.
		playerRoleSpellHelper.repairRoleSpellLevel(user, playerRoleUnit, targetConfig, true);
		// 返回升级成功信息
		sendLevelMsg(user, playerRoleUnit.getInstanceId(), playerRoleUnit.getTargetLevel(), playerRoleUnit.getLevel());

		// Attributes are recomputed before the base record is saved, so the base snapshot stores
		// the new values.
		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		PlayerRoleBaseProvider.getDefault().updateBase(playerRoleUnit);

		// Mission 1702 receives how many levels were gained and 1705 the resulting target level.
		MissionParams heroParams = new MissionParams(1702, level);
		heroParams.addParam(1705, playerRoleUnit.getTargetLevel());
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);
		// The linked partner is refreshed with the same targetConfig after the main role.
		upLevelByLink(user, playerRoleUnitSet, playerRoleUnit, targetConfig);
		playerPreachAreaHelper.updateRole(user, playerRoleUnit);
		// The Xiance trigger runs only when the uplevel flag is false.
		if (!uplevel) {
			PlayerFuncXianceHelper.getDefault().triggerByParams(user,
					new MissionParams(151, level));
		}
		PlayerGodBabyHelper.getDefault().trigger(user, 1201, 0, 0);

		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1201, 0, 0);
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1032, playerRoleUnit.getLevel(), 0);

		PlayerPracticeMissionHelper.getDefault().trigger(user, 1033, 0, 0);
		return code;
	}

	/**
	 * Refreshes a linked partner after its pair was levelled: spells are repaired with the main
	 * role's config, attributes reset and the base record saved. The partner's own level field is
	 * not changed here.
	 */
	private void upLevelByLink(IUser user, PlayerRoleUnitSet playerRoleUnitSet, PlayerRoleUnit playerRoleUnit, UnitExpConfig targetConfig) {
		// 魂侣处理
		if (playerRoleUnit.getLinkId() <= 0) {
			return;
		}

		PlayerRoleUnit targetRoleUnit = playerRoleUnitSet.get(playerRoleUnit.getLinkId());
		if (targetRoleUnit == null) {
			return;
		}

		playerRoleSpellHelper.repairRoleSpellLevel(user, targetRoleUnit, targetConfig, true);
		// 返回升级成功信息
		sendLevelMsg(user, targetRoleUnit.getInstanceId(), targetRoleUnit.getTargetLevel(), targetRoleUnit.getLevel());
		AttributeCalculator.getDefault().reset(user, targetRoleUnit, true);
		PlayerRoleBaseProvider.getDefault().updateBase(targetRoleUnit);
	}

	/**
	 * Builds message 517. Callers pass the target level as level and the stored level as
	 * orginLevel, and the preach-area status of the role is attached.
	 */
	public void sendLevelMsg(IUser user, long instanceId, short level, short orginLevel) {
		S2CRoleMsg.UpRoleLevelResponse.Builder builder = S2CRoleMsg.UpRoleLevelResponse.newBuilder();
		builder.setRoleId(instanceId);
		builder.setLevel(level);
		builder.setOrginLevel(orginLevel);
		builder.setArea(PlayerPreachAreaHelper.getDefault().getRoleStatus(user.getId(), instanceId));
		CmdUtils.sendCMD(user, new CommandMessage(517, builder.build().toByteArray()));
	}

	/**
	 * 检查角色升品信息
	 * 
	 * @param targetRoles
	 * @return
	 */
	private short checkUpQuality(IUser user, RoleTalentConfig config, PlayerRoleUnitSet playerRoleUnitSet, PlayerRoleUnit playerRoleUnit, List<Long> targetRoles,
			List<PlayerRoleUnit> removes) {
		// No talent config for the next quality means the role cannot rise further and gets 519.
		if (config == null) {
			// 不能再升级
			return 519;
		}

		// At least one material role id is required; an empty or null list returns 1.
		if (targetRoles == null || targetRoles.isEmpty()) {
			return 1;
		}

		RoleConfig pconfig = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
		// 传说品质限制
		if (pconfig == null || pconfig.getQualityMax() < playerRoleUnit.getTargetQuality() + 1) {
			return 519;
		}

		// Camp 7 roles cannot be raised here and cannot be used as materials (527).
		if (playerRoleUnit.getCamp() == 7) {
			return 527;
		}

		// cardNums must hold exactly four bytes. Index 1 is the matching rule, index 2 the
		// required material quality and index 3 the required material count; index 0 is not read
		// here.
		byte[] card = config.getCardNums();
		if (card == null || card.length != 4) {
			return 3;
		}

		PlayerRoleUnit targetRoleUnit = null;
		int count = 0;
		// Each material is checked in order: it must exist, not be camp 7, not be locked and not
		// be the role being raised. Duplicates are then skipped, and the remaining checks are
		// quality, the divide list and the matching rule.
		for (long roleId : targetRoles) {
			targetRoleUnit = playerRoleUnitSet.get(roleId);
			if (targetRoleUnit == null) {
				return 272;
			}

			if (targetRoleUnit.getCamp() == 7) {
				return 527;
			}
			if (targetRoleUnit.isLock()) {
				return 537;
			}

			if (roleId == playerRoleUnit.getInstanceId()) {
				return 1;
			}

			// 检查重复
			if (removes.contains(targetRoleUnit)) {
				continue;
			}

			// 品质
			if (card[2] != targetRoleUnit.getTargetQuality()) {
				return 521;
			}

			// Roles held by PlayerDivideHelper for this player cannot be consumed (18179).
			if (PlayerDivideHelper.getDefault().contain(user.getPlayerId(), roleId)) {
				return 18179;
			}
			// id 0 相同, 1 同阵营
			if (card[1] == 0) {
				if (targetRoleUnit.getTemplateId() != playerRoleUnit.getTemplateId()) {
					return 520;
				}
			} else if (card[1] == 1) {
				// 同势力
				RoleConfig tconfig = RoleConfigProvider.getDefault().get(targetRoleUnit.getTemplateId());
				if (tconfig == null || tconfig.getCamp() != pconfig.getCamp()) {
					return 520;
				}
			}

			count++;
			// removes is filled as a side effect and can be partly filled when a later check
			// fails, so callers must discard it unless 0 is returned.
			removes.add(targetRoleUnit);
		}

		// The distinct count must equal card[3] exactly; too many is rejected just like too few.
		// With card[3] = 2, [a, a, b] passes and [a, b, c] fails.
		if (count != card[3]) {
			return 272;
		}

		return 0;
	}

	/**
	 * 升品处理
	 */
	private void upQualityByLink(IUser user, PlayerRoleUnitSet playerRoleUnitSet, PlayerRoleUnit playerRoleUnit) {
		// 魂侣处理
		if (playerRoleUnit.getLinkId() <= 0) {
			return;
		}

		PlayerRoleUnit targetRoleUnit = playerRoleUnitSet.get(playerRoleUnit.getLinkId());
		if (targetRoleUnit == null) {
			return;
		}
		RoleTalentConfig config = RoleTalentConfigProvider.getDefault().getRoleTalentConfig(targetRoleUnit.getTemplateId(), targetRoleUnit.getTargetQuality());
		if (config != null) {
			playerRoleSpellHelper.triggerSkill(user, targetRoleUnit, config);
		}

		PlayerRoleRecordHelper.getDefault().updateRoleRecord(user, targetRoleUnit);

		S2CRoleMsg.UpRoleQualityResponse.Builder builder = S2CRoleMsg.UpRoleQualityResponse.newBuilder();
		builder.setRoleId(targetRoleUnit.getInstanceId());
		builder.setQuality(targetRoleUnit.getTargetQuality());
		CmdUtils.sendCMD(user, new CommandMessage(518, builder.build().toByteArray()));
	}

	/**
	 * 角色升品
	 * 
	 * @param user
	 * @param instanceId
	 * @return
	 */
	public short upQuality(IUser user, long instanceId, List<Long> targetRoles) {
		// Server switch 1301 and function 103 must both be open before any role is read.
		if (!ServerSwitchManager.getDefault().isOpen(1301)) {
			return 541;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 103);
		if (code != 0) {
			return code;
		}
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		if (playerRoleUnit == null) {
			return 513;
		}

		// The quality before the raise is kept for the log and for the base-quality test further
		// down.
		byte quality = playerRoleUnit.getPlayerRole().getTargetQuality();
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		// The player record's unlocked role quality caps raises: reaching quality q needs a
		// recorded value of at least q, which triggerQualityUnlock raises over time.
		if (playerRecord.getRoleQuality() < quality + 1) {
			return 549;
		}
		RoleConfig rconfig = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
		if (rconfig == null) {
			return 3;
		}
		// Looked up for quality + 1; a null result is turned into 519 by checkUpQuality.
		RoleTalentConfig config = RoleTalentConfigProvider.getDefault().getRoleTalentConfig(playerRoleUnit.getTemplateId(),
				(byte) (playerRoleUnit.getTargetQuality() + 1));

		// 检查材料和条件

		List<PlayerRoleUnit> removes = new ArrayList<PlayerRoleUnit>();
		code = checkUpQuality(user, config, playerRoleUnitSet, playerRoleUnit, targetRoles, removes);
		if (code != 0) {
			return code;
		}

		// 扣除角色材料
		lost(user, removes, 514, null);
		// 角色品质加一
		playerRoleUnit.setTargetQuality((byte) (quality + 1));
		// The raise time is stamped together with the new target quality.
		playerRoleUnit.setTargetQualityTime(new Date());
		playerRoleUnitProvider.updateRole(playerRoleUnit);

		playerRoleSpellHelper.triggerSkill(user, playerRoleUnit, config);
		// 魂侣处理
		upQualityByLink(user, playerRoleUnitSet, playerRoleUnit);

		// 检查神将
		saveLostQualityRole(playerRoleUnit, removes, false);

		AsyncManager.updateRank(new RankUpdateTask(2, playerRoleUnit, user));
		// 战斗力排名
		AsyncManager.updateRank(new RankUpdateTask(8, user));

		S2CRoleMsg.UpRoleQualityResponse.Builder builder = S2CRoleMsg.UpRoleQualityResponse.newBuilder();
		builder.setRoleId(playerRoleUnit.getInstanceId());
		builder.setQuality(playerRoleUnit.getTargetQuality());
		CmdUtils.sendCMD(user, new CommandMessage(518, builder.build().toByteArray()));
		// Consumed instance ids are joined with "_" for the log, for example "12_15".
		StringBuilder sb = new StringBuilder();
		for (PlayerRoleUnit unit : removes) {
			if (sb.length() > 0) {
				sb.append("_");
			}
			sb.append(unit.getInstanceId());
		}
		RoleLogger.quality(user, playerRoleUnit.getInstanceId(), playerRoleUnit.getTemplateId(), quality, playerRoleUnit.getPlayerRole().getTargetQuality(),
				sb.toString());

		PlayerRoleRecordHelper.getDefault().updateRoleRecord(user, playerRoleUnit);

		MissionParams heroParams = new MissionParams(1704, 1);
		// getQuality is the base quality from RoleConfig (set in create). Equality means this
		// raise took the role above its base for the first time, which also counts toward 1703.
		if (playerRoleUnit.getQuality() == quality) {
			heroParams.addParam(1703, 1);
		}

		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);

		PlayerGodBabyHelper.getDefault().trigger(user, 1901, 1, playerRoleUnit.getTargetQuality());

		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1901, 1, playerRoleUnit.getTargetQuality());
		// 角色品质任务
		MissionParams roadParams = new MissionParams(103, 1, playerRoleUnit.getTargetQuality());
		roadParams.addParam(105, 1, playerRoleUnit.getTargetQuality());
		RoadHelper.getDefault().triggerMission(user, roadParams, true);
		// 角色品质限时仙策
		MissionParams xianceParams = new MissionParams(260, 1);
		xianceParams.addParam(262, 1, playerRoleUnit.getTargetQuality());
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);

		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		PlayerRoleBaseProvider.getDefault().updateBase(playerRoleUnit);
		PlayerRolePracticeHelper.getDefault().updateBuffId(user, 5, 0);
		PlayerFrameHelper.getDefault().updateProgress(user, 9, 1, playerRoleUnit.getTargetQuality());

		PlayerRoleFundHelper.getDefault().trigger(user, (byte) 1, 1, playerRoleUnit.getTargetQuality(), 0, true);

		PlayerRoleFundHelper.getDefault().trigger(user, (byte) 4, 1, rconfig.getGenius(), playerRoleUnit.getTargetQuality(), true);
		// 升品成就
		PlayerUpQualityMissionHelper.getDefault().updateQuality(user, playerRoleUnit.getTemplateId(), playerRoleUnit.getTargetQuality());

		PlayerPracticeMissionHelper.getDefault().trigger(user, 1031, 0, playerRoleUnit.getTargetQuality());

		// Trigger 1034 fires only when the role is in formation 0.
		if (PlayerFormationHelper.getDefault().isUp(user, 0, playerRoleUnit.getInstanceId())) {
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1034, 0, playerRoleUnit.getTargetQuality());
		}

		PlayerPracticeMissionHelper.getDefault().trigger(user, 2501, 1, 0);
		PlayerPracticeMissionHelper.getDefault().trigger(user, 2502, 1, playerRoleUnit.getTargetQuality());
		
		PlayerBoxActivityHepler.getDefault().trigger(user, 1031, 1, 0, 0);
		
		PlayerFirstActivityHelper.getDefault().trigger(user, 1041, 1, 0, 0);
		
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2501, 1, 0);

		// Runs after the new quality is stored, so the unlock count includes this role.
		triggerQualityUnlock(user, playerRoleUnitSet);
		playerPreachAreaHelper.checkUpQuality(user, playerRoleUnit);
		PlayerDivideHelper.getDefault().checkAndNotify(user, false);
		return code;
	}

	/**
	 * Raises several roles in one call. Every request is checked and its materials reserved before
	 * anything is removed, so a structural conflict rejects the whole batch.
	 */
	public short oneKeyUpQuality(IUser user, List<C2SRoleMsg.UpRoleQualityRequest> requests) {
		if (!ServerSwitchManager.getDefault().isOpen(1301)) {
			return 541;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 103);
		if (code != 0) {
			return code;
		}
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = null;
		List<PlayerRoleUnit> roles = new ArrayList<PlayerRoleUnit>();
		Map<Long, List<PlayerRoleUnit>> removeMap = new HashMap<Long, List<PlayerRoleUnit>>();
		Map<Long, String> ridMap = new HashMap<Long, String>();
		List<PlayerRoleUnit> removes = new ArrayList<PlayerRoleUnit>();
		List<PlayerRoleUnit> rlist = null;

		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		S2CRoleMsg.OneKeyUpRoleQualityResponse.Builder builder = S2CRoleMsg.OneKeyUpRoleQualityResponse.newBuilder();
		// Processes requests in order; an unknown role, a repeat or an over-cap quality returns at
		// once, with nothing changed yet.
		for (C2SRoleMsg.UpRoleQualityRequest request : requests) {
			playerRoleUnit = playerRoleUnitSet.get(request.getRoleId());
			if (playerRoleUnit == null) {
				return 513;
			}
			// The same role cannot be raised twice in one batch.
			if (removeMap.containsKey(playerRoleUnit.getInstanceId())) {
				return 1;
			}

			// A role already reserved as material for an earlier request cannot itself be raised.
			if (!removeMap.isEmpty()) {
				for (List<PlayerRoleUnit> list : removeMap.values()) {
					if (list.contains(playerRoleUnit)) {
						return 1;
					}
				}
			}
			if (playerRecord.getRoleQuality() < playerRoleUnit.getPlayerRole().getTargetQuality() + 1) {
				return 549;
			}
			RoleTalentConfig config = RoleTalentConfigProvider.getDefault().getRoleTalentConfig(playerRoleUnit.getTemplateId(),
					(byte) (playerRoleUnit.getPlayerRole().getTargetQuality() + 1));
			// 检查材料和条件
			rlist = new ArrayList<PlayerRoleUnit>();
			// A fresh rlist per request keeps a failed request's partial fills out of the reserved
			// sets.
			code = checkUpQuality(user, config, playerRoleUnitSet, playerRoleUnit, request.getTargetRoleIdsList(), rlist);
			// A request that fails its check is skipped rather than aborting the batch. code keeps
			// the last request's result and is returned at the end, so it can be nonzero even when
			// other requests were applied.
			if (code == 0 && !rlist.isEmpty()) {
				for (PlayerRoleUnit unit : rlist) {
					// Rejects material shared with an earlier request, and material that is itself
					// a role being raised.
					if (removes.contains(unit) || removeMap.containsKey(unit.getInstanceId())) {
						return 1;
					}
				}
				removeMap.put(playerRoleUnit.getInstanceId(), rlist);
				removes.addAll(rlist);
				roles.add(playerRoleUnit);
				// The requested material ids are kept as a "_" joined string for each raised
				// role's log line.
				ridMap.put(playerRoleUnit.getInstanceId(), StringUtil.formatList(request.getTargetRoleIdsList(), "_"));
			}
		}

		if (roles.isEmpty()) {
			// Reached when no request passed its check; nothing has been consumed.
			return 513;
		}

		// 扣除角色材料
		lost(user, removes, 514, null);
		int changeQuality = 0;
		Integer value = null;
		// Counts raised roles per new quality so per-quality triggers fire once with a count. Two
		// roles reaching 5 and one reaching 6 give {5: 2, 6: 1}.
		Map<Byte, Integer> qualityNumMap = new HashMap<Byte, Integer>();
		Set<Byte> qset = new HashSet<Byte>();
		for (PlayerRoleUnit unit : roles) {
			RoleConfig rconfig = RoleConfigProvider.getDefault().get(unit.getTemplateId());
			if (rconfig == null) {
				// A role whose RoleConfig is missing is skipped here; the loop carries on with the
				// others.
				continue;
			}
			byte quality = unit.getPlayerRole().getTargetQuality();
			// 角色品质加一
			unit.setTargetQuality((byte) (quality + 1));
			unit.setTargetQualityTime(new Date());
			playerRoleUnitProvider.updateRole(unit);

			RoleTalentConfig config = RoleTalentConfigProvider.getDefault().getRoleTalentConfig(unit.getTemplateId(), (byte) (quality + 1));
			if (config != null) {
				playerRoleSpellHelper.triggerSkill(user, unit, config);
			}
			// 魂侣处理
			upQualityByLink(user, playerRoleUnitSet, unit);
			// 检查神将
			rlist = removeMap.get(unit.getInstanceId());
			if (rlist != null) {
				saveLostQualityRole(unit, rlist, false);
			}

			AsyncManager.updateRank(new RankUpdateTask(2, unit, user));
			RoleLogger.quality(user, unit.getInstanceId(), unit.getTemplateId(), quality, unit.getPlayerRole().getTargetQuality(), ridMap.get(unit.getInstanceId()));

			PlayerRoleRecordHelper.getDefault().updateRoleRecord(user, unit);

			S2CRoleMsg.UpRoleQualityResponse.Builder bl = S2CRoleMsg.UpRoleQualityResponse.newBuilder();
			bl.setRoleId(unit.getInstanceId());
			bl.setQuality(unit.getTargetQuality());
			builder.addMsgs(bl);

			// Counts roles that were at their base quality before this raise; the total is sent to
			// mission 1703.
			if (unit.getQuality() == quality) {
				changeQuality++;
			}
			value = qualityNumMap.get(unit.getTargetQuality());
			qualityNumMap.put(unit.getTargetQuality(), value == null ? 1 : value + 1);
			AttributeCalculator.getDefault().reset(user, unit, true);
			PlayerRoleBaseProvider.getDefault().updateBase(unit);
			PlayerUpQualityMissionHelper.getDefault().updateQuality(user, unit.getTemplateId(), unit.getTargetQuality());
			PlayerRoleFundHelper.getDefault().trigger(user, (byte) 4, 1, rconfig.getGenius(), unit.getTargetQuality(), true);
			// Qualities of raised roles in formation 0 are gathered so trigger 1034 fires once for
			// each distinct quality.
			if (PlayerFormationHelper.getDefault().isUp(user, 0, unit.getInstanceId())) {
				qset.add(unit.getTargetQuality());
			}
			playerPreachAreaHelper.checkUpQuality(user, unit);
		}

		if (!qualityNumMap.isEmpty()) {
			// 角色品质排名
			AsyncManager.updateRank(new RankUpdateTask(8, user));
			for (Map.Entry<Byte, Integer> entry : qualityNumMap.entrySet()) {
				PlayerGodBabyHelper.getDefault().trigger(user, 1901, entry.getValue(), entry.getKey());

				PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1901, entry.getValue(), entry.getKey());
				// 角色品质任务
				MissionParams roadParams = new MissionParams(103, entry.getValue(), entry.getKey());
				roadParams.addParam(105, entry.getValue(), entry.getKey());
				RoadHelper.getDefault().triggerMission(user, roadParams, true);
				// 角色品质限时仙策
				MissionParams xianceParams = new MissionParams(260, entry.getValue());
				xianceParams.addParam(262, entry.getValue(), entry.getKey());
				PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);

				PlayerFrameHelper.getDefault().updateProgress(user, 9, entry.getValue(), entry.getKey());

				PlayerPracticeMissionHelper.getDefault().trigger(user, 1031, 0, entry.getKey());

				PlayerPracticeMissionHelper.getDefault().trigger(user, 2501, entry.getValue(), 0);
				PlayerPracticeMissionHelper.getDefault().trigger(user, 2502, entry.getValue(), entry.getKey());
				PlayerRoleFundHelper.getDefault().trigger(user, (byte) 1, entry.getValue(), entry.getKey(), 0, true);
				PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2501, entry.getValue(), 0);
			}

			if (!qset.isEmpty()) {
				for (byte q : qset) {
					PlayerPracticeMissionHelper.getDefault().trigger(user, 1034, 0, q);
				}
			}
		}

		// 角色品质排名
		AsyncManager.updateRank(new RankUpdateTask(8, user));
		MissionParams heroParams = new MissionParams(1704, roles.size());
		if (changeQuality > 0) {
			heroParams.addParam(1703, changeQuality);
		}
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);
		PlayerRolePracticeHelper.getDefault().updateBuffId(user, 5, 0);

		PlayerBoxActivityHepler.getDefault().trigger(user, 1031, roles.size(), 0, 0);
		
		PlayerFirstActivityHelper.getDefault().trigger(user, 1041, roles.size(), 0, 0);
		
		triggerQualityUnlock(user, playerRoleUnitSet);
		// The batch sends a single 519 message listing every raised role instead of separate 518
		// messages.
		CmdUtils.sendCMD(user, new CommandMessage(519, builder.build().toByteArray()));
		PlayerDivideHelper.getDefault().checkAndNotify(user, false);
		return code;
	}

	/**
	 * 保存角色改造品质记录
	 * 
	 * @param playerRoleUnit
	 * @param removes
	 */
	private void saveLostQualityRole(PlayerRoleUnit playerRoleUnit, List<PlayerRoleUnit> removes, boolean update) {
		// Stores which roles were consumed into the raised role's up-quality strings, which
		// getRebornItems reads later. Any Throwable is logged so a bad record never stops the
		// raise.
		try {
			// 只处理可传家宝品质
			if (playerRoleUnit.getTargetQuality() < RoleConstants.ROLE_REBORN_QUALITY_MIN) {
				return;
			}
			// 超过传家宝品质上限
			if (playerRoleUnit.getTargetQuality() > RoleConstants.ROLE_REBORN_QUALITY_MAX) {
				// Above the range any old records are cleared, and the row is written only when
				// update is true and something was cleared.
				PlayerRole playerRole = playerRoleUnit.getPlayerRole();
				if (playerRole.getUpQualitySelfs() != null && playerRole.getUpQualitySelfs().length() > 0
						|| playerRole.getUpQualityRoles() != null && playerRole.getUpQualityRoles().length() > 0) {
					playerRole.setUpQualitySelfs("");
					playerRole.setUpQualityRoles("");
					if (update) {
						playerRoleUnitProvider.updateRole(playerRoleUnit);
					}
				}
				return;
			}
			PlayerRole playerRole = playerRoleUnit.getPlayerRole();
			RoleQualityNum self = ItemUtil.parseRoleQualityNum(playerRole.getUpQualitySelfs());
			List<RoleQualityNum> qualityNumList = ItemUtil.parseRoleQualityNums(playerRole.getUpQualityRoles());

			// 补充老角色自身记录
			if (playerRoleUnit.getTargetQuality() > RoleConstants.ROLE_REBORN_QUALITY_MIN && self == null && qualityNumList.isEmpty()) {
				byte quality = (byte) (playerRole.getTargetQuality() - 1);
				self = new RoleQualityNum(playerRole.getTemplateId(), quality, 1);
				playerRole.setUpQualitySelfs(ItemUtil.formatRoleQualityNum(self));
			}

			for (PlayerRoleUnit unit : removes) {
				// Each consumed role's own history is folded into the list, so materials consumed
				// by materials are carried along.
				mergeRoleQualityNums(unit, qualityNumList);
			}

			playerRole.setUpQualityRoles(ItemUtil.formatRoleQualityNums(qualityNumList));
			if (update) {
				playerRoleUnitProvider.updateRole(playerRoleUnit);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * Adds one consumed role to qualityNumList. Entries are keyed by template id and quality, and
	 * matching entries have their counts summed instead of being duplicated.
	 */
	private void mergeRoleQualityNums(PlayerRoleUnit unit, List<RoleQualityNum> qualityNumList) {
		boolean find;
		// 角色自身升品记录
		boolean upQuality = false;
		boolean hasSelf = false;
		String selfs = unit.getPlayerRole().getUpQualitySelfs();
		// A consumed role's own self entry goes into the list first.
		if (selfs != null && selfs.length() > 0) {
			RoleQualityNum self = ItemUtil.parseRoleQualityNum(selfs);
			if (self != null) {
				hasSelf = true;
				find = true;
				if (!qualityNumList.isEmpty()) {
					for (RoleQualityNum num : qualityNumList) {
						if (num.getRoleId() != self.getRoleId()) {
							continue;
						}

						if (num.getQuality() != self.getQuality()) {
							continue;
						}

						find = false;
						num.setNumber(num.getNumber() + self.getNumber());
						break;
					}
				}

				// 都不一样添加新的
				if (find) {
					qualityNumList.add(self);
				}
			}
		}

		// 角色升品次数
		String roleNums = unit.getPlayerRole().getUpQualityRoles();
		if (roleNums != null && roleNums.length() > 0) {

			List<RoleQualityNum> oqualityNumList = ItemUtil.parseRoleQualityNums(roleNums);
			if (oqualityNumList != null && !oqualityNumList.isEmpty()) {
				for (RoleQualityNum num : oqualityNumList) {
					// 合并
					upQuality = true;
					find = true;
					if (!qualityNumList.isEmpty()) {
						for (RoleQualityNum num2 : qualityNumList) {
							if (num2.getRoleId() != num.getRoleId()) {
								continue;
							}

							if (num2.getQuality() != num.getQuality()) {
								continue;
							}

							find = false;
							num2.setNumber(num2.getNumber() + num.getNumber());
							break;
						}
					}

					if (find) {
						qualityNumList.add(num);
					}
				}
			}

		}

		// 添加基础角色品质记录
		if (!hasSelf) {
			byte quality = (byte) (RoleConstants.ROLE_REBORN_QUALITY_MIN - 1);
			if (unit.getTargetQuality() < quality) {
				quality = unit.getTargetQuality();
			} else if (!upQuality && unit.getTargetQuality() > quality) {
				quality = unit.getTargetQuality();
			}

			find = true;
			if (!qualityNumList.isEmpty()) {
				for (RoleQualityNum num : qualityNumList) {
					if (num.getRoleId() != unit.getTemplateId()) {
						continue;
					}

					if (num.getQuality() != quality) {
						continue;
					}

					find = false;
					num.setNumber(num.getNumber() + 1);
					break;
				}
			}

			// 都不一样添加新的
			if (find) {
				qualityNumList.add(new RoleQualityNum(unit.getTemplateId(), quality, 1));
			}
		}

	}

	/**
	 * Counts roles whose target quality is at least the given value; an empty set gives 0.
	 */
	public int getRoleNum(IUser user, byte quality) {
		int count = 0;
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		if (playerRoleUnitSet.size() > 0) {
			for (PlayerRoleUnit unit : playerRoleUnitSet.values()) {
				if (unit.getTargetQuality() >= quality) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 获取角色数量, 大于品质和天赋的角色数量
	 * 
	 * @param user
	 * @param quality
	 * @param genius
	 * @return
	 */
	public int getRoleNum(IUser user, byte quality, int genius) {
		// Counts roles whose configured genius is at least genius and whose target quality is at
		// least quality. Roles without a RoleConfig are ignored.
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		if (playerRoleUnitSet.isEmpty()) {
			return 0;
		}
		int count = 0;
		RoleConfig config = null;
		byte targetQuality;
		for (PlayerRoleUnit unit : playerRoleUnitSet.values()) {
			config = RoleConfigProvider.getDefault().get(unit.getTemplateId());
			if (config != null && config.getGenius() >= genius) {
				targetQuality = unit.getTargetQuality();
				if (targetQuality < quality) {
					continue;
				}

				count++;
			}
		}

		return count;
	}

	/**
	 * Counts roles whose target level is at least the given level.
	 */
	public int getRoleNumByLevel(IUser user, short level) {
		int count = 0;
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		if (playerRoleUnitSet.size() > 0) {
			for (PlayerRoleUnit unit : playerRoleUnitSet.values()) {
				if (unit.getTargetLevel() >= level) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Orders roles by target level, highest first.
	 */
	private Comparator<PlayerRoleUnit> levelComparator = new Comparator<PlayerRoleUnit>() {

		@Override
		public int compare(PlayerRoleUnit o1, PlayerRoleUnit o2) {
			return o2.getTargetLevel() - o1.getTargetLevel();
		}
	};

	/**
	 * Sums the target levels of the num highest-levelled roles. Levels [10, 30, 20] with num 2
	 * give 30 + 20 = 50.
	 */
	public int getRoleNumByTotalLevel(IUser user, int num) {
		int count = 0;
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		if (playerRoleUnitSet.size() > 0) {
			List<PlayerRoleUnit> list = new ArrayList<PlayerRoleUnit>(playerRoleUnitSet.values());
			// Sorting is skipped when every role will be summed anyway.
			if (list.size() > num) {
				Collections.sort(list, levelComparator);
			}
			// num is clamped to the role count, so a large num sums all roles.
			num = num > list.size() ? list.size() : num;
			PlayerRoleUnit unit;
			for (int i = 0; i < num; i++) {
				unit = list.get(i);
				count += unit.getTargetLevel();
			}
		}
		return count;
	}

	/**
	 * 获取天赋的角色品质数量
	 * 
	 * @return
	 */
	public Map<Integer, Map<Byte, Integer>> getGeniusQualityNumMap(IUser user) {
		// Builds genius -> (target quality -> count); roles without a RoleConfig are left out, and
		// an empty set yields an empty map.
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		if (playerRoleUnitSet.size() > 0) {
			// 天赋, 品质, 数量
			RoleConfig rconfig = null;
			Map<Integer, Map<Byte, Integer>> gqMap = new HashMap<Integer, Map<Byte, Integer>>();
			Map<Byte, Integer> map;
			Integer value;
			List<PlayerRoleUnit> list = new ArrayList<PlayerRoleUnit>(playerRoleUnitSet.values());
			for (PlayerRoleUnit unit : list) {
				rconfig = RoleConfigProvider.getDefault().get(unit.getTemplateId());
				if (rconfig == null) {
					continue;
				}
				map = gqMap.get(rconfig.getGenius());
				if (map == null) {
					map = new HashMap<Byte, Integer>();
					gqMap.put(rconfig.getGenius(), map);
				}

				byte targetQuality = unit.getTargetQuality();
				value = map.get(targetQuality);
				map.put(targetQuality, value == null ? 1 : value + 1);
			}
			return gqMap;
		}

		return new HashMap<Integer, Map<Byte, Integer>>();
	}

	/**
	 * Counts roles per template id; an empty set yields an empty map.
	 */
	public Map<Integer, Integer> getRoleNumMap(IUser user) {
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		if (playerRoleUnitSet.size() > 0) {
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			Integer value;
			List<PlayerRoleUnit> list = new ArrayList<PlayerRoleUnit>(playerRoleUnitSet.values());
			for (PlayerRoleUnit unit : list) {
				value = map.get(unit.getTemplateId());
				map.put(unit.getTemplateId(), value == null ? 1 : value + 1);
			}
			return map;
		}

		return new HashMap<Integer, Integer>();
	}

	/**
	 * Total capacity is the stored pack size plus the benefit value for id 1601.
	 */
	public int getRolePackNum(IUser user) {
		PlayerInfo playerInfo = user.getPlayerInfo();

		int rolePackNum = playerInfo.getRolePackNum();
		// 福利增加的栏位
		int benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1601);

		return rolePackNum + benefitValue;
	}

	/**
	 * 购买角色背包栏位
	 * 
	 * @param user
	 * @param count
	 * @return
	 */
	public short buyRolePack(IUser user, int count) {

		// count must be positive, and the stored pack size after buying must stay within
		// ROLE_PACK_LIMIT_NUM. The benefit slots are not part of this limit.
		if (count <= 0
				|| (user.getPlayerInfo().getRolePackNum() + RoleConstants.ROLE_PACK_BUY_NUM * count) > RoleConstants.ROLE_PACK_LIMIT_NUM) {
			return 522;
		}
		int sycee = RoleConstants.ROLE_PACK_BUY_SYCEE * count;
		// A cost of zero or less returns 3 before anything is charged.
		if (sycee <= 0) {
			return 3;
		}

		// Currency type 28 is checked and then removed with op type 518 before capacity is added.
		short code = DropUtil.checkLost(user, (byte) 28, sycee);
		if (code != 0) {
			return code;
		}
		// 扣除元宝
		DropUtil.lost(user, (byte) 28, sycee, 518);

		PlayerInfo playerInfo = user.getPlayerInfo();
		// Each purchased unit adds ROLE_PACK_BUY_NUM slots to the stored pack size.
		playerInfo.setRolePackNum(playerInfo.getRolePackNum() + RoleConstants.ROLE_PACK_BUY_NUM * count);
		PlayerInfoProvider.getDefault().updateDB(playerInfo);

		// 通知背包栏位
		S2CRoleMsg.BuyRolePackResponse.Builder builder = S2CRoleMsg.BuyRolePackResponse.newBuilder();
		builder.setRolePackNum(playerInfo.getRolePackNum());
		CmdUtils.sendCMD(user, new CommandMessage(521, builder.build().toByteArray()));
		return code;
	}

	/**
	 * Creates and inserts one role. The instance id comes from the set's counter, base quality
	 * from the config, and target quality and level from the caller. It is put in the set before
	 * the database insert and before spells are built.
	 */
	private PlayerRoleUnit create(IUser user, PlayerRoleUnitSet playerRoleUnitSet, RoleConfig config, byte quality, short level) {
		PlayerRole playerRole = new PlayerRole();
		playerRole.setPlayerId(user.getId());
		playerRole.setInstanceId(playerRoleUnitSet.incrementId(user.getId()));
		playerRole.setTemplateId(config.getId());
		playerRole.setCamp(config.getCamp());
		playerRole.setQuality(config.getQuality());
		playerRole.setTargetQuality(quality);
		playerRole.setTargetQualityTime(new Date());
		playerRole.setLevel(level);

		PlayerRoleUnit playerRoleUnit = new PlayerRoleUnit(playerRole);
		playerRoleUnitSet.put(playerRoleUnit);
		playerRoleUnitProvider.insertRole(playerRoleUnit);

		playerRoleSpellHelper.repairSpell(user, playerRoleUnit, false);
		return playerRoleUnit;
	}

	/**
	 * 检查是否栏位不足
	 * 
	 * @param user
	 * @param items
	 * @return
	 */
	public boolean checkObtainError(IUser user, List<DropItem> items) {
		// Sums the numbers of type 2 items and reports true when the current roles plus that sum
		// exceed capacity. Capacity 100 with 98 roles and 3 incoming gives true.
		int count = 0;
		if (!items.isEmpty()) {
			for (DropItem dropItem : items) {
				if (dropItem.getType() == 2) {
					count += dropItem.getNumber();
				}
			}
		}

		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		if (getRolePackNum(user) < playerRoleUnitSet.size() + count) {
			return true;
		}

		return false;
	}

	/**
	 * 获取角色, 角色数量超过, 超过部分给邮件
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 * @param msgbl
	 *            : 如果不为空则放到集合中, 不通知客户端
	 * @param noticeType
	 *            : 0不提示, 1碎片飘窗, 2弹框
	 */
	public void obtain(IUser user, List<DropItem> items, int operaType, List<S2CGeneralMsg.RewardItem> msgbl, byte noticeType) {
		// Grants roles from drop items. Each item is split between what fits in the pack and what
		// goes into a single mail, and reward notices go either into msgbl or into one RewardMsg.
		RoleConfig config = null;

		StringBuffer mailBuffer = null;

		List<PlayerRoleUnit> list = new ArrayList<PlayerRoleUnit>();

		S2CRoleMsg.GetRoleMsg.Builder builder = S2CRoleMsg.GetRoleMsg.newBuilder();
		S2CGeneralMsg.RewardMsg.Builder rewardMsg = null;
		// A RewardMsg is built only when the caller gives no msgbl and asks for a notice.
		if (msgbl == null && noticeType != 0) {
			rewardMsg = S2CGeneralMsg.RewardMsg.newBuilder();
		}

		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		int packNum = getRolePackNum(user);
		int size = playerRoleUnitSet.size();
		int num = 0;
		int count = 0;
		int mailNum = 0;
		byte quality = 0;
		short level = 1;
		Integer qualityNum = null;
		Map<Byte, Integer> qualityMap = new HashMap<Byte, Integer>();
		// Items with a number of zero or less, or an id with no RoleConfig, are skipped without
		// logging.
		for (DropItem item : items) {
			if (item.getNumber() <= 0) {
				continue;
			}
			config = RoleConfigProvider.getDefault().get(item.getId());
			if (config == null) {
				continue;
			}

			mailNum = 0;
			num = item.getNumber();
			// 检查空间
			if (packNum > 0 && size + num > packNum) {
				if (size < packNum) {
					mailNum = num - (packNum - size);
					num = packNum - size;
				} else {
					mailNum = num;
					num = 0;
				}
			}

			// The item param sets the quality, clamped into the config's range. A param of 2 for a
			// role with base 3 and max 8 becomes 3.
			quality = (byte) item.getParam();
			if (config.getQuality() > quality) {
				quality = config.getQuality();
			} else if (quality > config.getQualityMax()) {
				quality = config.getQualityMax();
			}

			// 最高等级
			if (item.getParam1() > 0) {
				int maxLevel = RoleConstants.getMaxLevel(quality);
				if (maxLevel < item.getParam1()) {
					level = (short) maxLevel;
				} else {
					level = (short) item.getParam1();
				}
			} else {
				level = 1;
			}
			// 未超过栏位直接放到背包
			if (num > 0) {
				PlayerRoleUnit playerRoleUnit = null;
				int oldNum = playerRoleUnitSet.size();

				// A failed creation is logged and the loop continues, but the counts and triggers
				// below still use num.
				for (int i = 0; i < num; i++) {
					try {
						playerRoleUnit = create(user, playerRoleUnitSet, config, quality, level);
						RoleLogger.obtain(user, playerRoleUnit.getInstanceId(), config.getId(), quality, level, operaType);
						list.add(playerRoleUnit);
						builder.addRoles(playerRoleUnit.buildMsg());
						AttributeCalculator.getDefault().reset(user, playerRoleUnit, false);

						AsyncManager.updateRank(new RankUpdateTask(2, playerRoleUnit, user));
					} catch (Exception e) {
						logger.error("obtain role exception : ", e);
					}
				}

				if (msgbl != null) {
					msgbl.add(DropUtil.buildRoleMsg((byte) 2, config.getId(), num, quality, item.getCarnivalType()));
				} else if (rewardMsg != null) {
					rewardMsg.addItems(DropUtil.buildRoleMsg((byte) 2, config.getId(), num, quality, item.getCarnivalType()));
				}

				count += num;
				// size is advanced so the next item sees the reduced free space.
				size += num;
				PlayerGodBabyHelper.getDefault().trigger(user, 1901, num, quality);

				PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1901, num, quality);

				MissionParams roadPrams = new MissionParams(103, num, quality);
				roadPrams.addParam(105, num, quality);
				RoadHelper.getDefault().triggerMission(user, roadPrams, true);

				RoleLogger.add(user, item.getId(), quality, level, operaType, num, oldNum);

				PlayerFrameHelper.getDefault().updateProgress(user, 9, num, quality);
				PlayerUpQualityMissionHelper.getDefault().updateQuality(user, item.getId(), quality);

				PlayerRoleFundHelper.getDefault().trigger(user, (byte) 1, num, quality, 0, false);
				PlayerRoleFundHelper.getDefault().trigger(user, (byte) 2, num, config.getId(), 0, false);
				PlayerRoleFundHelper.getDefault().trigger(user, (byte) 3, num, config.getGenius(), 0, false);
				PlayerRoleFundHelper.getDefault().trigger(user, (byte) 4, num, config.getGenius(), quality, false);
				
				PlayerBoxActivityHepler.getDefault().trigger(user, 1021, num, config.getCamp(), quality);
				
				PlayerFirstActivityHelper.getDefault().trigger(user, 1031, num, config.getCamp(), quality);
				
				PlayerThemeRoleHelper.getDefault().trigger(user, 3306, num, config.getCamp(), quality);
				PlayerDivideHelper.getDefault().checkAndNotify(user, false);

				qualityNum = qualityMap.get(quality);
				qualityMap.put(quality, qualityNum == null ? num : qualityNum + num);
			}
			// 超过栏位的邮件发背包
			if (mailNum > 0) {
				// Mail entries for all items are joined with "|".
				if (mailBuffer == null) {
					mailBuffer = new StringBuffer();
				} else {
					mailBuffer.append("|");
				}
				// The short entry (type, id, count) is used when the role would arrive at base
				// quality and level 1; otherwise quality and level are appended.
				if (quality <= config.getQuality() && level <= 1) {
					StringUtil.append(mailBuffer, "_", (byte) 2, config.getId(), mailNum);
				} else {
					StringUtil.append(mailBuffer, "_", (byte) 2, config.getId(), mailNum, quality, level);
				}
			}
			// Logged for every valid item, including ones that went entirely to mail.
			RoleLogger.change(user, config.getId(), num + mailNum, playerRoleUnitSet.size(), operaType, num, mailNum);
		}

		// 发邮件
		if (mailBuffer != null && mailBuffer.length() > 0) {
			// One mail from template 1102 carries all overflow, and the client gets notice 506.
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 3, user.getId(), 1102, mailBuffer.toString());
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 506);
		}

		// Player totals, ranks, power and unlock checks run once per call, and only when at least
		// one role was placed in the pack.
		if (count > 0) {
			// 更新信息
			PlayerInfo playerInfo = user.getPlayerInfo();
			playerInfo.setRoleNum(playerInfo.getRoleNum() + count);
			playerInfo.setRoleNumTime(new Date());
			PlayerInfoProvider.getDefault().updateDB(playerInfo);

			// 玩家角色任务
			PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(1701, 0));

			AsyncManager.updateRank(new RankUpdateTask(8, user));
			// 战队排行榜
			AsyncManager.updateRank(new RankUpdateTask(4, user, playerInfo.getRoleNum()));

			PlayerHelper.getDefault().updatePower(user);

			// Trigger 1031 fires once for each distinct quality granted.
			for (byte qkey : qualityMap.keySet()) {
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1031, 0, qkey);
			}

			PlayerPracticeMissionHelper.getDefault().trigger(user, 1033, 0, 0);
			triggerQualityUnlock(user, playerRoleUnitSet);
		}

		if (!list.isEmpty()) {
			PlayerRoleRecordHelper.getDefault().addRoleRecord(user, list);
		}

		if (builder.getRolesCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(513, builder.build().toByteArray()));
		}

		// noticeType 2 sends the simple form and 1 the full form; 0 sends nothing.
		if (rewardMsg != null && rewardMsg.getItemsCount() > 0 && noticeType > 0) {
			rewardMsg.setSimple(noticeType == 2);
			CmdUtils.sendCMD(user, new CommandMessage(32514, rewardMsg.build().toByteArray()));
		}
		playerPreachAreaHelper.checkAdd(user);
	}

	/**
	 * 获取指定数量的角色
	 * 
	 * @param user
	 * @param id
	 * @param num
	 * @param operaType
	 * @param quality
	 */
	public void obtain(IUser user, int id, int num, byte quality, short level, int operaType, byte noticeType, int carnivalType) {
		// Single-template version of the list obtain: same capacity split, quality clamp and mail
		// overflow, with the count, quality and level given directly.
		RoleConfig config = RoleConfigProvider.getDefault().get(id);

		if (config == null) {
			return;
		}

		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		int packNum = getRolePackNum(user);
		int size = playerRoleUnitSet.size();
		int mailNum = 0;
		// 检查空间
		if (packNum > 0 && size + num > packNum) {
			if (size < packNum) {
				mailNum = num - (packNum - size);
				num = packNum - size;
			} else {
				mailNum = num;
				num = 0;
			}
		}

		if (config.getQuality() > quality) {
			quality = config.getQuality();
		} else if (quality > config.getQualityMax()) {
			quality = config.getQualityMax();
		}

		// 最高等级
		if (level > 0) {
			int maxLevel = RoleConstants.getMaxLevel(quality);
			if (maxLevel < level) {
				level = (short) maxLevel;
			}
		} else {
			level = 1;
		}

		if (num > 0) {
			PlayerRoleUnit playerRoleUnit = null;
			List<PlayerRoleUnit> list = new ArrayList<PlayerRoleUnit>();
			int oldNum = playerRoleUnitSet.size();
			for (int i = 0; i < num; i++) {
				try {
					playerRoleUnit = create(user, playerRoleUnitSet, config, quality, level);
					RoleLogger.obtain(user, playerRoleUnit.getInstanceId(), config.getId(), quality, level, operaType);
					list.add(playerRoleUnit);
					AttributeCalculator.getDefault().reset(user, playerRoleUnit, false);
					AsyncManager.updateRank(new RankUpdateTask(2, playerRoleUnit, user));
				} catch (Exception e) {
					logger.error("obtain role exception : ", e);
				}
			}

			// New roles go out in one 513 message, and the reward notice is sent separately when
			// noticeType is nonzero.
			sendMsgs(user, list);
			if (noticeType != 0) {
				DropUtil.sendRewardMsg(user, (byte) 2, config.getId(), num, noticeType, carnivalType);
			}

			// 更新信息
			PlayerInfo playerInfo = user.getPlayerInfo();
			playerInfo.setRoleNum(playerInfo.getRoleNum() + num);
			playerInfo.setRoleNumTime(new Date());
			PlayerInfoProvider.getDefault().updateDB(playerInfo);

			// 玩家角色任务
			PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(1701, 0));

			PlayerGodBabyHelper.getDefault().trigger(user, 1901, num, quality);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1901, num, quality);
			MissionParams roadPrams = new MissionParams(103, num, quality);
			roadPrams.addParam(105, num, quality);
			RoadHelper.getDefault().triggerMission(user, roadPrams, true);
			PlayerRoleRecordHelper.getDefault().addRoleRecord(user, list);

			AsyncManager.updateRank(new RankUpdateTask(8, user));
			AsyncManager.updateRank(new RankUpdateTask(4, user, playerInfo.getRoleNum()));

			playerPreachAreaHelper.checkAdd(user);
			PlayerHelper.getDefault().updatePower(user);
			RoleLogger.add(user, id, quality, level, operaType, num, oldNum);

			AsyncManager.updateRank(new RankUpdateTask(8, user));

			PlayerFrameHelper.getDefault().updateProgress(user, 9, num, quality);

			PlayerRoleFundHelper.getDefault().trigger(user, (byte) 1, num, quality, 0, false);
			PlayerRoleFundHelper.getDefault().trigger(user, (byte) 2, num, config.getId(), 0, false);
			PlayerRoleFundHelper.getDefault().trigger(user, (byte) 3, num, config.getGenius(), 0, false);
			PlayerRoleFundHelper.getDefault().trigger(user, (byte) 4, num, config.getGenius(), quality, false);

			PlayerUpQualityMissionHelper.getDefault().updateQuality(user, id, quality);

			PlayerPracticeMissionHelper.getDefault().trigger(user, 1031, 0, quality);
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1033, 0, 0);
			
			PlayerBoxActivityHepler.getDefault().trigger(user, 1021, num, config.getCamp(), quality);
			
			PlayerFirstActivityHelper.getDefault().trigger(user, 1031, num, config.getCamp(), quality);
			
			PlayerThemeRoleHelper.getDefault().trigger(user, 3306, num, config.getCamp(), quality);

			triggerQualityUnlock(user, playerRoleUnitSet);
			PlayerDivideHelper.getDefault().checkAndNotify(user, false);
		}

		// 超过栏位的邮件发送
		if (mailNum > 0) {
			String attachment = null;
			// Same short or long attachment rule as the list obtain.
			if (quality <= config.getQuality() && level <= 1) {
				attachment = StringUtil.format("_", (byte) 2, config.getId(), mailNum);
			} else {
				attachment = StringUtil.format("_", (byte) 2, config.getId(), mailNum, quality, level);
			}
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 3, user.getId(), 1102, attachment);
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 506);
		}
		RoleLogger.change(user, config.getId(), num + mailNum, playerRoleUnitSet.size(), operaType, num, mailNum);
	}

	/**
	 * 失去角色
	 * 
	 * @param user
	 * @param roles
	 * @param operaType
	 */
	public void lost(IUser user, List<PlayerRoleUnit> roles, int operaType, List<DropItem> otherItems) {

		// Deletes roles and refunds what they held. Each role is removed in its own try block so
		// one failure does not stop the others, then formations and equipment are cleared and
		// refunds granted in a second guarded block.
		S2CRoleMsg.DelRoleMsg.Builder builder = S2CRoleMsg.DelRoleMsg.newBuilder();

		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());

		for (PlayerRoleUnit role : roles) {
			try {
				// 解除联系, 角色下阵
				unlinkRole(user, roles, role, true);
				playerRoleUnitSet.remove(role.getInstanceId());
				playerRoleUnitProvider.deleteRole(role);

				// 移除技能
				Map<Integer, PlayerRoleSpell> map = role.getRoleSpellMap();
				if (map != null && !map.isEmpty()) {
					for (PlayerRoleSpell playerRoleSpell : map.values()) {
						playerRoleUnitProvider.deleteSpell(playerRoleSpell);
					}
				}

				PlayerArtifactHelper.getDefault().delArtifact(user, role);
			} catch (Exception e) {
				logger.error("", e);
			}

			// The id is added to the delete message even when the removal above threw.
			builder.addInstanceId(role.getInstanceId());
			RoleLogger.lost(user, role.getInstanceId(), role.getTemplateId(), operaType);
		}

		RoleLogger.change(user, 0, -roles.size(), playerRoleUnitSet.size(), operaType, 0, 0);

		List<S2CGeneralMsg.RewardItem> backs = new ArrayList<S2CGeneralMsg.RewardItem>();

		try {
			// 下阵处理
			PlayerFormationHelper.getDefault().downFormation(user, roles);

			PlayerPresetsFormationHelper.getDefault().downFormation(user, roles);
			PlayerGalaMonopolyHelper.getDefault().lostRole(user, roles);
			// Unequipped sky books and grids add their refunds to backs, which is shown to the
			// client below.
			PlayerSkyBookHelper.getDefault().downSkyBooks(user, roles, backs);
			PlayerDestinyGridHelper.getDefault().downEquips(user, roles, backs);
			PlayerFormationHelper.getDefault().downMainFormation(user, roles);

			// Batches go through the list-based mercenary return and a defence check; a single
			// role uses the per-role mercenary return and a preach-area reset.
			if (roles.size() > 1) {
				GuildMercenaryHelper.getDefault().giveBackByDelRole(user, roles);
				playerPreachAreaHelper.checkDef(user);
			} else {
				GuildMercenaryHelper.getDefault().giveBackByDelRole(user, roles.get(0));
				playerPreachAreaHelper.reset(user, roles.get(0));
			}
			RankHelper.getDefault().delRoles(roles);

			// Refunds are the role-based returns plus otherItems from the caller (such as
			// decompose's fate) plus artifact returns.
			List<DropItem> items = RoleUtil.getBackByRole(user, roles);
			if (otherItems != null) {
				items.addAll(otherItems);
			}

			List<DropItem> artifactBack = PlayerRoleArtifactV2Helper.getDefault().lostRoleReturn(roles);
			if (artifactBack != null) {
				items.addAll(artifactBack);
			}
			// 直接给背包
			if (!items.isEmpty()) {
				// Items are granted without a separate notice, because backs is reported in the
				// single 32514 message at the end.
				DropUtil.giveByNotNotice(user, items, backs, operaType, (byte) 0, true);
			}
			PlayerHelper.getDefault().updatePower(user);
			AsyncManager.updateRank(new RankUpdateTask(10, user));
		} catch (Exception e) {
			logger.error("", e);
		}

		// The delete message is sent even when roles is empty or a step above failed.
		CmdUtils.sendCMD(user, new CommandMessage(514, builder.build().toByteArray()));
		if (!backs.isEmpty()) {
			S2CGeneralMsg.RewardMsg.Builder msgbl = S2CGeneralMsg.RewardMsg.newBuilder();
			msgbl.setSimple(false);
			msgbl.addAllItems(backs);
			CmdUtils.sendCMD(user, new CommandMessage(32514, msgbl.build().toByteArray()));
		}
	}

	/**
	 * 发送角色合集
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// Sends every role in one 513 message, followed by the free reborn count and the claimed
		// recommend rewards.
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());

		if (playerRoleUnitSet.size() > 0) {

			S2CRoleMsg.GetRoleMsg.Builder builder = S2CRoleMsg.GetRoleMsg.newBuilder();
			for (PlayerRoleUnit role : playerRoleUnitSet.values()) {
				// Roles whose spell map is empty get their spells rebuilt before being serialized.
				if (role.getRoleSpellMap().isEmpty()) {
					playerRoleSpellHelper.repairSpell(user, role, false);
				}
				builder.addRoles(role.buildMsg());
			}

			CmdUtils.sendCMD(user, new CommandMessage(513, builder.build().toByteArray()));
		}
		sendFreeCount(user);
		sendRecommendReward(user);
	}

	/**
	 * Null or empty lists send nothing; otherwise one 513 message carries all given roles.
	 */
	public void sendMsgs(IUser user, List<PlayerRoleUnit> roles) {
		if (roles == null || roles.isEmpty()) {
			return;
		}

		S2CRoleMsg.GetRoleMsg.Builder builder = S2CRoleMsg.GetRoleMsg.newBuilder();
		for (PlayerRoleUnit role : roles) {
			builder.addRoles(role.buildMsg());
		}

		CmdUtils.sendCMD(user, new CommandMessage(513, builder.build().toByteArray()));
	}

	/**
	 * A null role is ignored.
	 */
	public void sendMsg(IUser user, PlayerRoleUnit role) {
		if (role == null) {
			return;
		}

		S2CRoleMsg.GetRoleMsg.Builder builder = S2CRoleMsg.GetRoleMsg.newBuilder();
		builder.addRoles(role.buildMsg());

		CmdUtils.sendCMD(user, new CommandMessage(513, builder.build().toByteArray()));
	}

	/**
	 * Same as sendMsgs but as an update message, 515.
	 */
	public void sendUpdateMsgs(IUser user, List<PlayerRoleUnit> roles) {
		if (roles == null || roles.isEmpty()) {
			return;
		}

		S2CRoleMsg.UpdateRoleMsg.Builder builder = S2CRoleMsg.UpdateRoleMsg.newBuilder();
		for (PlayerRoleUnit role : roles) {
			builder.addRoles(role.buildMsg());
		}

		CmdUtils.sendCMD(user, new CommandMessage(515, builder.build().toByteArray()));
	}

	/**
	 * 连接角色
	 * 
	 * @param user
	 * @param roleId
	 * @param linkId
	 * @return
	 */
	public short linkRole(IUser user, long roleId, long linkId) {
		// A role cannot be linked to itself (returns 1).
		if (roleId == linkId) {
			return 1;
		}
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);
		PlayerRoleUnit linkRoleUnit = playerRoleUnitSet.get(linkId);

		if (playerRoleUnit == null || linkRoleUnit == null) {
			return 513;
		}

		// 是否传说
		if (playerRoleUnit.getCamp() != 7 || linkRoleUnit.getCamp() == 7) {
			return 526;
		}

		// 是否已经连接
		if (playerRoleUnit.getLinkId() != 0 || linkRoleUnit.getLinkId() != 0) {
			return 527;
		}

		// 达到指定品质
		if (linkRoleUnit.getTargetQuality() < RoleConstants.ROLE_LINK_QUALITY) {
			return 528;
		}

		// 主角色品质不能高于魂侣品质
		if (playerRoleUnit.getTargetQuality() > linkRoleUnit.getTargetQuality()) {
			return 3;
		}

		// The link is set on both sides and both rows are saved, so each side can find the other
		// by its link id.
		playerRoleUnit.link(linkRoleUnit);
		linkRoleUnit.link(playerRoleUnit);
		playerRoleUnitProvider.updateRole(linkRoleUnit);
		playerRoleUnitProvider.updateRole(playerRoleUnit);
		// 通知魂侣连接
		S2CRoleMsg.LinkRoleResponse.Builder builder = S2CRoleMsg.LinkRoleResponse.newBuilder();
		S2CRoleMsg.LinkRoleInfo.Builder bl = S2CRoleMsg.LinkRoleInfo.newBuilder();
		bl.setRoleId(playerRoleUnit.getInstanceId());
		bl.setQuality(playerRoleUnit.getTargetQuality());
		bl.setLevel(playerRoleUnit.getTargetLevel());
		builder.setInfo(bl);
		builder.setLinkId(playerRoleUnit.getLinkId());
		CmdUtils.sendCMD(user, new CommandMessage(522, builder.build().toByteArray()));
		// Only the main role's spells are rebuilt after linking.
		playerRoleSpellHelper.repairSpell(user, playerRoleUnit, true);

		// Formation placement is checked for the two linked ids after the link is stored.
		PlayerFormationHelper.getDefault().checkDownLinkFormation(user, roleId, linkId);
		// 更新角色记录
		PlayerRoleRecordHelper.getDefault().updateRoleRecord(user, playerRoleUnit);

		PlayerGodBabyHelper.getDefault().trigger(user, 1901, 0, playerRoleUnit.getTargetQuality());

		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1901, 0, playerRoleUnit.getTargetQuality());

		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		PlayerRoleBaseProvider.getDefault().updateBase(playerRoleUnit);
		PlayerRolePracticeHelper.getDefault().updateBuffId(user, 5, 0);

		PlayerDivideHelper.getDefault().link(user, playerRoleUnit.getInstanceId());
		return 0;
	}

	/**
	 * 解除连接角色
	 * 
	 * @param user
	 * @param roleId
	 * @return
	 */
	public short unlinkRole(IUser user, long roleId) {
		// Public unlink; the role must exist and be linked (529 otherwise). No other roles are
		// being deleted, so losts is null.
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);

		if (playerRoleUnit == null) {
			return 513;
		}

		if (playerRoleUnit.getLinkId() == 0) {
			return 529;
		}

		unlinkRole(user, null, playerRoleUnit, false);
		PlayerGodBabyHelper.getDefault().trigger(user, 1901, 0, playerRoleUnit.getTargetQuality());

		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1901, 1, playerRoleUnit.getTargetQuality());
		PlayerDivideHelper.getDefault().reset(user, roleId);
		return 0;
	}

	/**
	 * Breaks a link from either side. The roles are reordered so playerRoleUnit is the camp 7 side
	 * and linkRoleUnit the other, and both are unlinked and saved.
	 */
	private void unlinkRole(IUser user, List<PlayerRoleUnit> losts, PlayerRoleUnit playerRoleUnit, boolean lost) {
		if (playerRoleUnit.getLinkId() <= 0) {
			return;
		}

		PlayerRoleUnit linkRoleUnit = null;

		if (playerRoleUnit.getCamp() != 7) {
			linkRoleUnit = playerRoleUnit;
			playerRoleUnit = linkRoleUnit.getLinkRoleUnit();
		} else {
			linkRoleUnit = playerRoleUnit.getLinkRoleUnit();
		}

		// 魂侣处理
		if (linkRoleUnit != null) {
			linkRoleUnit.unLink();
			playerRoleUnitProvider.updateRole(linkRoleUnit);
		}
		if (playerRoleUnit != null) {
			playerRoleUnit.unLink();
			// The camp 7 side is reset to level 1 when unlinked.
			playerRoleUnit.setLevel((short) 1);
			playerRoleUnitProvider.updateRole(playerRoleUnit);

			// The 523 notice is sent only when both sides were found.
			if (linkRoleUnit != null) {
				// 通知魂侣解除连接
				S2CRoleMsg.UnLinkRoleResponse.Builder builder = S2CRoleMsg.UnLinkRoleResponse.newBuilder();
				S2CRoleMsg.LinkRoleInfo.Builder bl = S2CRoleMsg.LinkRoleInfo.newBuilder();
				bl.setRoleId(playerRoleUnit.getInstanceId());
				bl.setQuality(playerRoleUnit.getTargetQuality());
				bl.setLevel(playerRoleUnit.getTargetLevel());
				builder.setInfo(bl);
				builder.setLinkId(linkRoleUnit.getInstanceId());
				CmdUtils.sendCMD(user, new CommandMessage(523, builder.build().toByteArray()));
			}

			// A role that is itself being deleted is not repaired or recalculated.
			if (losts == null || !losts.contains(playerRoleUnit)) {
				playerRoleSpellHelper.repairSpell(user, playerRoleUnit, true);
				AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
				PlayerRoleBaseProvider.getDefault().updateBase(playerRoleUnit);
			}
		}
		// lost selects which artifact unlink overload runs: the deletion path passes false
		// explicitly.
		if (lost) {
			PlayerRoleArtifactV2Helper.getDefault().unlinkRoleAction(user, playerRoleUnit, false);
		} else {
			PlayerRoleArtifactV2Helper.getDefault().unlinkRoleAction(user, playerRoleUnit);
		}
	}

	/**
	 * 角色洗练
	 * 
	 * @param user
	 * @param roleId
	 * @return
	 */
	public short washing(IUser user, long roleId) {
		// Switch 1901 and function 108 gate washing.
		if (!ServerSwitchManager.getDefault().isOpen(1901)) {
			return 543;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 108);
		if (code != 0) {
			return code;
		}
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());

		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);
		if (playerRoleUnit == null) {
			return 513;
		}

		// 检查
		if (playerRoleUnit.isLock()) {
			return 537;
		}
		// Roles at level 1 or below have nothing to wash (530).
		if (playerRoleUnit.getLevel() <= 1) {
			return 530;
		}

		// Washing is free until the player's practice id reaches REBORN_FREE_PRACTICE_ID; after
		// that ROLE_WASHING_SYCEE of currency type 28 is charged.
		if (user.getPracticeId() >= RoleConstants.REBORN_FREE_PRACTICE_ID) {
			// 检查代价
			code = DropUtil.checkLost(user, (byte) 28, RoleConstants.ROLE_WASHING_SYCEE);
			if (code != 0) {
				return code;
			}

			DropUtil.lost(user, (byte) 28, RoleConstants.ROLE_WASHING_SYCEE, 520);
		}
		// The role is saved right after giveBackByLevel and before the returned items are granted.
		List<DropItem> items = RoleUtil.giveBackByLevel(playerRoleUnit, RoleConstants.ROLE_WASHING_RATIO / 10000);
		playerRoleUnitProvider.updateRole(playerRoleUnit);
		DropUtil.give(user, items, 520, (byte) 0);

		// 更新技能重置
		playerRoleSpellHelper.repairSpell(user, playerRoleUnit, true);

		List<PlayerRoleUnit> roles = new ArrayList<PlayerRoleUnit>();

		roles.add(playerRoleUnit);
		S2CRoleMsg.WashingRoleResponse.Builder builder = S2CRoleMsg.WashingRoleResponse.newBuilder();
		builder.setRoleId(roleId);
		builder.setLevel(playerRoleUnit.getLevel());
		CmdUtils.sendCMD(user, new CommandMessage(524, builder.build().toByteArray()));
		PlayerRoleBaseProvider.getDefault().updateBase(playerRoleUnit);

		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		playerPreachAreaHelper.reset(user, playerRoleUnit);
		// Equipped grids and sky books are removed with no refund list; attributes are reset again
		// afterwards so they reflect the removed gear.
		PlayerDestinyGridHelper.getDefault().downEquips(user, roles, null);
		PlayerSkyBookHelper.getDefault().downSkyBooks(user, roles, null);
		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		if (playerRoleUnit.getLinkId() > 0) {
			PlayerRoleUnit targetRoleUnit = playerRoleUnitSet.get(playerRoleUnit.getLinkId());
			if (targetRoleUnit != null) {
				playerRoleSpellHelper.repairSpell(user, targetRoleUnit, true);
				AttributeCalculator.getDefault().reset(user, targetRoleUnit, true);
				// The partner's response reuses the builder with the partner's id but carries the
				// washed role's level.
				builder.setRoleId(targetRoleUnit.getInstanceId());
				builder.setLevel(playerRoleUnit.getLevel());
				CmdUtils.sendCMD(user, new CommandMessage(524, builder.build().toByteArray()));
			}
		}
		// A grid lock on the washed role is cleared and the client is told.
		checkGridLock(user, playerRoleUnit);
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(280, 1));
		return code;
	}

	/**
	 * 角色分解
	 * 
	 * @param user
	 * @return
	 */
	public short decompose(IUser user) {
		// Removes every unlocked role at target quality 1 in one lost call. Each adds
		// DECOMPOSE_FATE_NUMBER to a type 15 item, so three roles give three times that amount.
		int fate = 0;
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());

		List<PlayerRoleUnit> playerRoles = new ArrayList<PlayerRoleUnit>();
		for (PlayerRoleUnit playerRoleUnit : playerRoleUnitSet.values()) {
			// 品质1
			if (playerRoleUnit.getTargetQuality() == 1 && !playerRoleUnit.getPlayerRole().isLock()) {
				playerRoles.add(playerRoleUnit);
				fate += RoleConstants.DECOMPOSE_FATE_NUMBER;
			}
		}

		if (playerRoles.isEmpty()) {
			// 533 when no role qualifies.
			return 533;
		}

		// 天命
		List<DropItem> items = null;
		if (fate > 0) {
			items = new ArrayList<DropItem>();
			items.add(new DropItem((byte) 15, 0, fate));

			// God-ware bonus items for op 701 are merged into the fate item before it is handed to
			// lost as otherItems.
			List<DropItem> addItems = PlayerGodWareHelper.getDefault().getAddItems(user, items, 701);
			if (addItems != null) {
				items = ItemUtil.merge(addItems, items);
			}
		}

		lost(user, playerRoles, 522, items);

		return 0;
	}

	/**
	 * 角色传家宝
	 * 
	 * @param user
	 * @param roleId
	 * @return
	 */
	public short reborn(IUser user, long roleId) {
		// Switch 2001 and function 108 gate reborn.
		if (!ServerSwitchManager.getDefault().isOpen(2001)) {
			return 10;
		}
		// 功能没开放
		short code = PlayerFuncOpenUtil.isOpen(user, 108);
		if (code != 0) {
			return code;
		}
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());

		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);
		if (playerRoleUnit == null) {
			return 513;
		}

		// 检查锁定
		if (playerRoleUnit.isLock()) {
			return 537;
		}

		// 检查是否已经洗练
		if (playerRoleUnit.getTargetLevel() != 1) {
			return 531;
		}

		// 检查是否可以传家宝
		if (playerRoleUnit.getQuality() >= playerRoleUnit.getTargetQuality()
				|| playerRoleUnit.getCamp() == 7
				|| playerRoleUnit.getTargetQuality() < RoleConstants.ROLE_REBORN_QUALITY_MIN || playerRoleUnit.getTargetQuality() > RoleConstants.ROLE_REBORN_QUALITY_MAX) {
			return 532;
		}
		// 检查表配置
		RoleConfig rconfig = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
		if (rconfig == null) {
			return 3;
		}
		// The reborn config is keyed by the RoleConfig camp and the current target quality; no
		// config means 532.
		RoleRebornConfig config = RoleRebornConfigProvider.getDefault().getRoleRebornConfig(rconfig.getCamp(), playerRoleUnit.getTargetQuality());
		// 没有配置不能传家宝
		if (config == null) {
			return 532;
		}

		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());

		// A free count is used before charging ROLE_REBORN_SYCEE; the free count is saved at once.
		if (playerRecord.getFreeRebornCount() > 0) {
			playerRecord.setFreeRebornCount(playerRecord.getFreeRebornCount() - 1);
			PlayerRecordProvider.getDefault().updateDB(playerRecord);
		} else {
			code = DropUtil.checkLost(user, (byte) 28, RoleConstants.ROLE_REBORN_SYCEE);
			if (code != 0) {
				return code;
			}

			DropUtil.lost(user, (byte) 28, RoleConstants.ROLE_REBORN_SYCEE, 523);
		}

		PlayerRole playerRole = playerRoleUnit.getPlayerRole();
		byte targetQuality = playerRoleUnit.getTargetQuality();
		// 返回材料
		List<DropItem> items = new ArrayList<DropItem>();

		// 检查是否神将传家宝
		List<DropItem> qitems = getRebornItems(playerRoleUnit);
		if (qitems != null && !qitems.isEmpty()) {
			targetQuality = (byte) (RoleConstants.ROLE_REBORN_QUALITY_MIN - 1);
			items.addAll(qitems);
		}
		
		// Fate returns are computed with the quality the role will have after reborn.
		List<DropItem> retuFateItems = PlayerDestinyFateHelper.getDefault().returnRes(false, targetQuality, playerRoleUnit);
		if (!retuFateItems.isEmpty()) {
			items.addAll(retuFateItems);
		}
		
		List<DropItem> retuArtifactItems = PlayerArtifactHelper.getDefault().getAllRebornList(playerRoleUnit);
		if (!retuArtifactItems.isEmpty()) {
			items.addAll(retuArtifactItems);
		}
		
		// 返还神器材料
		List<DropItem> artifactV2Return = PlayerRoleArtifactV2Helper.getDefault().getAllReturnDrops(playerRoleUnit);
		if (!artifactV2Return.isEmpty()) {
			items.addAll(artifactV2Return);
		}

		// The up-quality records are cleared only when the quality actually drops, which keeps
		// them consistent with the role's new quality.
		if (playerRoleUnit.getTargetQuality() != targetQuality) {
			// 角色改造品质重置
			playerRole.setUpQualitySelfs("");
			playerRole.setUpQualityRoles("");
			playerRoleUnit.setTargetQuality(targetQuality);
			playerRoleUnit.setTargetQualityTime(new Date());
		}
		// 更新技能重置
		playerRoleSpellHelper.repairSpell(user, playerRoleUnit, true);
		// 返回传家宝
		S2CRoleMsg.RebornRoleResponse.Builder builder = S2CRoleMsg.RebornRoleResponse.newBuilder();
		builder.setRoleId(playerRoleUnit.getInstanceId());
		builder.setQuality(playerRoleUnit.getTargetQuality());
		CmdUtils.sendCMD(user, new CommandMessage(526, builder.build().toByteArray()));

		// 移除神器
		if (playerRoleUnit.getTargetQuality() < ArtifactConstants.MIN_QUALITY) {
			PlayerArtifactHelper.getDefault().delArtifact(user, playerRoleUnit);
		}
		
		PlayerRoleArtifactV2Helper.getDefault().reset(user, playerRoleUnit);
		playerRoleUnit.setArtifactAdvance(1);
		playerRoleUnit.getUseMap().clear();
		playerRoleUnit.setArtifactId(0);

		playerRoleUnitProvider.updateRole(playerRoleUnit);

		List<DropItem> roleList = new ArrayList<DropItem>();
		// 重新获得角色
		for (Iterator<DropItem> it = items.iterator(); it.hasNext();) {
			DropItem item = it.next();
			if (item.getType() == 2) {
				// 移除角色
				it.remove();
				roleList.add(item);
			}
		}
		if (!roleList.isEmpty()) {
			// 获得角色
			rebornObtain(user, roleList, 523, new ArrayList<S2CGeneralMsg.RewardItem>(), (byte) 0);
		}
		// 获得其他道具
		if (!items.isEmpty()) {
			DropUtil.give(user, items, 523, (byte) 0);
		}
		PlayerRoleBaseProvider.getDefault().updateBase(playerRoleUnit);

		AsyncManager.updateRank(new RankUpdateTask(2, playerRoleUnit, user));
		// 排名
		AsyncManager.updateRank(new RankUpdateTask(8, user));

		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
		if (playerRoleUnit.getLinkId() > 0) {
			PlayerRoleUnit targetRoleUnit = playerRoleUnitSet.get(playerRoleUnit.getLinkId());
			// The linked partner is refreshed and told with the same response, its id substituted.
			if (targetRoleUnit != null) {
				playerRoleSpellHelper.repairSpell(user, targetRoleUnit, true);
				AttributeCalculator.getDefault().reset(user, targetRoleUnit, true);
				builder.setRoleId(targetRoleUnit.getInstanceId());
				CmdUtils.sendCMD(user, new CommandMessage(526, builder.build().toByteArray()));
				PlayerRoleArtifactV2Helper.getDefault().unlinkRoleAction(user, targetRoleUnit, true);
			}
		}
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(281, 1));

		sendFreeCount(user);
		return code;
	}

	/**
	 * 传家宝返还角色, 不检查栏位
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 * @param msgbl
	 *            : 如果不为空则放到集合中, 不通知客户端
	 * @param noticeType
	 *            : 0不提示, 1碎片飘窗, 2弹框
	 */
	private void rebornObtain(IUser user, List<DropItem> items, int operaType, List<S2CGeneralMsg.RewardItem> msgbl, byte noticeType) {
		// Creates roles from reborn returns without any pack capacity check and with none of
		// obtain's mission triggers. Quality and level follow the same clamping rules as obtain.
		RoleConfig config = null;
		List<PlayerRoleUnit> list = new ArrayList<PlayerRoleUnit>();

		S2CRoleMsg.GetRoleMsg.Builder builder = S2CRoleMsg.GetRoleMsg.newBuilder();
		S2CGeneralMsg.RewardMsg.Builder rewardMsg = null;
		if (msgbl == null && noticeType != 0) {
			rewardMsg = S2CGeneralMsg.RewardMsg.newBuilder();
		}

		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		int num = 0;
		byte quality = 0;
		short level = 1;
		Integer qualityNum = null;
		Map<Byte, Integer> qualityMap = new HashMap<Byte, Integer>();
		for (DropItem item : items) {
			if (item.getNumber() <= 0) {
				continue;
			}
			config = RoleConfigProvider.getDefault().get(item.getId());
			if (config == null) {
				continue;
			}
			num = item.getNumber();
			// Always true after the number check above.
			if (num > 0) {
				PlayerRoleUnit playerRoleUnit = null;
				quality = (byte) item.getParam();
				if (config.getQuality() > quality) {
					quality = config.getQuality();
				} else if (quality > config.getQualityMax()) {
					quality = config.getQualityMax();
				}
				// 最高等级
				if (item.getParam1() > 0) {
					int maxLevel = RoleConstants.getMaxLevel(quality);
					if (maxLevel < item.getParam1()) {
						level = (short) maxLevel;
					} else {
						level = (short) item.getParam1();
					}
				} else {
					level = 1;
				}

				int oldNum = playerRoleUnitSet.size();

				for (int i = 0; i < num; i++) {
					try {
						playerRoleUnit = create(user, playerRoleUnitSet, config, quality, level);
						RoleLogger.obtain(user, playerRoleUnit.getInstanceId(), config.getId(), quality, level, operaType);
						list.add(playerRoleUnit);
						builder.addRoles(playerRoleUnit.buildMsg());
						AttributeCalculator.getDefault().reset(user, playerRoleUnit, false);

						AsyncManager.updateRank(new RankUpdateTask(2, playerRoleUnit, user));
					} catch (Exception e) {
						logger.error("obtain role exception : ", e);
					}
				}

				if (msgbl != null) {
					msgbl.add(DropUtil.buildRoleMsg((byte) 2, config.getId(), num, quality, item.getCarnivalType()));
				} else if (rewardMsg != null) {
					rewardMsg.addItems(DropUtil.buildRoleMsg((byte) 2, config.getId(), num, quality, item.getCarnivalType()));
				}

				RoleLogger.add(user, item.getId(), quality, level, operaType, num, oldNum);

				qualityNum = qualityMap.get(quality);
				qualityMap.put(quality, qualityNum == null ? num : qualityNum + num);

			}
			RoleLogger.change(user, config.getId(), num, playerRoleUnitSet.size(), operaType, num, 0);
		}
		// Power is updated even when nothing was created.
		PlayerHelper.getDefault().updatePower(user);
		if (builder.getRolesCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(513, builder.build().toByteArray()));
		}

		if (rewardMsg != null && rewardMsg.getItemsCount() > 0 && noticeType > 0) {
			rewardMsg.setSimple(noticeType == 2);
			CmdUtils.sendCMD(user, new CommandMessage(32514, rewardMsg.build().toByteArray()));
		}

		playerPreachAreaHelper.checkAdd(user);
	}

	/**
	 * 获得可传家宝的角色
	 * 
	 * @param user
	 * @param instanceId
	 * @return
	 */
	public short getRebornRoles(IUser user, long instanceId) {
		// Preview for reborn: repeats the lock and quality checks (not the level or range checks)
		// and sends the role items reborn would return. Out-of-range roles get an empty list.
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		if (playerRoleUnit == null) {
			return 513;
		}

		if (playerRoleUnit.isLock()) {
			return 537;
		}

		// 检查品质限定
		if (playerRoleUnit.getQuality() >= playerRoleUnit.getTargetQuality() || playerRoleUnit.getCamp() == 7) {
			return 532;
		}

		S2CRoleMsg.GetRebornRolesResponse.Builder builder = S2CRoleMsg.GetRebornRolesResponse.newBuilder();
		builder.setInstanceId(instanceId);

		// 神将
		List<DropItem> items = getRebornItems(playerRoleUnit);
		if (items != null && !items.isEmpty()) {
			for (DropItem item : items) {
				builder.addItems(item.buildRoleMsg());
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(548, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 获取可以传家宝返回的道具
	 * 
	 * @param playerRoleUnit
	 * @return
	 */
	private List<DropItem> getRebornItems(PlayerRoleUnit playerRoleUnit) {
		// 传家宝品质范围内才有返回材料
		byte targetQuality = playerRoleUnit.getTargetQuality();
		// Outside the reborn range there is nothing to return and null is given back.
		if (targetQuality < RoleConstants.ROLE_REBORN_QUALITY_MIN || targetQuality > RoleConstants.ROLE_REBORN_QUALITY_MAX) {
			return null;
		}

		PlayerRole playerRole = playerRoleUnit.getPlayerRole();
		RoleConfig rconfig = null;
		RoleRebornConfig config = null;
		// 返回材料
		List<DropItem> items = new ArrayList<DropItem>();
		// oldRole stays true when no consumed-role records exist; such roles get only the
		// config-based return below.
		boolean oldRole = true;
		if (playerRole.getUpQualityRoles() != null && playerRole.getUpQualityRoles().length() > 0) {
			List<RoleQualityNum> qualityNumList = ItemUtil.parseRoleQualityNums(playerRole.getUpQualityRoles());
			if (!qualityNumList.isEmpty()) {
				oldRole = false;
				List<RoleQualityNum> selfList = ItemUtil.parseRoleQualityNums(playerRole.getUpQualitySelfs());
				// Self entries: when the reborn config returns a lower quality, returnNumber
				// copies at returnQuality plus resources are given instead of the entry; otherwise
				// the entry is returned as recorded.
				if (selfList != null && !selfList.isEmpty()) {
					for (RoleQualityNum num : selfList) {
						rconfig = RoleConfigProvider.getDefault().get(num.getRoleId());
						if (rconfig != null) {
							config = RoleRebornConfigProvider.getDefault().getRoleRebornConfig(rconfig.getCamp(), num.getQuality());
							// 返回选定品质
							if (config != null && config.getRebornQuality() > 0 && config.getReturnQuality() < num.getQuality()) {
								if (config.getReturnNumber() > 0) {
									items.add(new DropItem((byte) 2, num.getRoleId(), config.getReturnNumber(), config.getReturnQuality()));
								}
								if (config.getResources() != null) {
									items.addAll(ItemUtil.toItems(config.getResources()));
								}
								continue;
							}
						}

						items.add(new DropItem((byte) 2, num.getRoleId(), num.getNumber(), num.getQuality()));
					}
				}

				// 检查神将
				for (RoleQualityNum num : qualityNumList) {
					// 达到传家宝品质才需要添加神将
					if (num.getQuality() >= RoleConstants.ROLE_REBORN_QUALITY_MIN) {
						rconfig = RoleConfigProvider.getDefault().get(num.getRoleId());
						if (rconfig != null) {
							config = RoleRebornConfigProvider.getDefault().getRoleRebornConfig(rconfig.getCamp(), num.getQuality());
							// 返回选定品质
							if (config != null && config.getRebornQuality() > 0 && config.getReturnQuality() < num.getQuality()) {
								items.add(new DropItem((byte) 2, num.getRoleId(), 1, config.getRebornQuality()));
								if (config.getReturnNumber() > 0) {
									items.add(new DropItem((byte) 2, num.getRoleId(), config.getReturnNumber(), config.getReturnQuality()));
								}
								if (config.getResources() != null) {
									items.addAll(ItemUtil.toItems(config.getResources()));
								}
								continue;
							}
						}
					}
					// 默认返回
					items.add(new DropItem((byte) 2, num.getRoleId(), num.getNumber(), num.getQuality()));
				}
			}
		}

		// 老角色直接传家宝
		if (oldRole) {
			// 检查配置
			rconfig = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
			if (rconfig != null) {
				config = RoleRebornConfigProvider.getDefault().getRoleRebornConfig(rconfig.getCamp(), playerRoleUnit.getTargetQuality());
				// 返回选定品质
				if (config != null && config.getRebornQuality() > 0 && config.getReturnQuality() < playerRole.getTargetQuality()) {
					if (config.getReturnNumber() > 0) {
						items.add(new DropItem((byte) 2, playerRoleUnit.getTemplateId(), config.getReturnNumber(), config.getReturnQuality()));
					}
					if (config.getResources() != null) {
						items.addAll(ItemUtil.toItems(config.getResources()));
					}
				}
			}

		}

		return items;
	}

	/**
	 * Builds a role's attributes in stages: template base, growth scaled by the train config,
	 * other's values added on top of the unscaled growth, talent bonuses, fate bonuses, and
	 * passive spell changes. Spell power is added as extra power.
	 */
	public UnitInstanceAttributes getRoleAttr(PlayerRoleUnit playerRoleUnit, UnitInstanceAttributes other) {
		// 1.基础属性
		RoleTemplate roleTemplate = RoleTemplateManager.getDefault().get(playerRoleUnit.getTemplateId());

		UnitInstanceAttributes attributes = new UnitInstanceAttributes();

		int[] values = attributes.values;
		AttributesHelper.addImmediately(values, roleTemplate.attributes.values);

		// 2.成长属性, 增加每级人物属性 x (级别-1)*时间强化率*强化属性最终加成系数
		RoleTrainConfig trainConfig = RoleTrainConfigProvider.getDefault().getRoleTrainConfig(playerRoleUnit.getQuality(), playerRoleUnit.getTargetQuality());
		int[] values2 = null;
		if (trainConfig != null) {
			int levelUp = playerRoleUnit.getTargetLevel() - 1;
			float[] levelUpIncrease = roleTemplate.levelUpIncrease.values;
			int minLen = Math.min(values.length, levelUpIncrease.length);

			double val = 0, val2 = 0;

			// values2 keeps base plus level growth without the train multipliers and is the copy
			// other gets added to.
			values2 = values.clone();
			for (int i = 0; i < minLen; i++) {
				int param2 = PlayerGodWareHelper.getDefault().getAttributeRate(playerRoleUnit.getPlayerId(), roleTemplate, i);
				// Growth: (base + increase * (level - 1)) * strengthen * (1 + (param1 + god-ware
				// rate) / 10000), floored. Base 100, increase 5, level 11, strengthen 1.2, param1
				// 500 and rate 0 give 150 * 1.2 * 1.05 = 189.
				val = (values[i] + levelUpIncrease[i] * levelUp) * trainConfig.getStrengThen() * (1 + ((double) (trainConfig.getParam1() + param2) / 10000.0));
				val2 = values2[i] + levelUpIncrease[i] * levelUp;

				values[i] = (int) Math.floor(val);
				values2[i] = (int) Math.floor(val2);
			}
		}

		// other is applied only when a train config existed, since values2 is null otherwise.
		if (other != null && values2 != null) {
			AttributesHelper.addImmediatelyToZero(values2, other.values);
			AttributesHelper.add(values, values2);
		}

		// 3.增加本阶突破加成属性 (本阶所有突破属性加成总和)
		List<RoleTalentConfig> list = RoleTalentConfigProvider.getDefault().getRoleTalentConfigs(playerRoleUnit.getTemplateId(), (byte) 1, playerRoleUnit.getQuality(),
				playerRoleUnit.getTargetQuality());
		if (list != null && !list.isEmpty()) {
			for (RoleTalentConfig config : list) {
				if (config.getAttribute() != null) {
					AttributesHelper.add(values, config.getAttribute());
				}
			}
		}

		// 4.天命属性加成
		PlayerDestinyFateSet fateSet = PlayerDestinyFateProvider.getDefault().get(playerRoleUnit.getPlayerId());
		if (!fateSet.values().isEmpty()) {
			PlayerDestinyFate fate = fateSet.get(playerRoleUnit.getInstanceId());
			// Only activated fate ids add attributes, and ids missing from the template's fate map
			// are skipped.
			if (fate != null && !fate.getActivateIdList().isEmpty()) {
				Map<Integer, DestinyFateConfig> fmap = DestinyFateConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
				if (fmap != null) {
					DestinyFateConfig fateConfig;
					for (int id : fate.getActivateIdList()) {
						fateConfig = fmap.get(id);
						if (fateConfig == null) {
							continue;
						}
						AttributesHelper.add(values, fateConfig.getArray());
					}
				}
			}
		}

		// 5.神器突破加成数值
		Map<Integer, Map<Integer, String>> effectMap = null;
		// The artifact breach map is read only when an artifact is set; it changes the attribute
		// change of each matching passive spell.
		if (playerRoleUnit.getArtifactId() > 0) {
			effectMap = ArtifactAdvanceBreachConfigProvider.getDefault().getArtifactSpellMap(playerRoleUnit.getArtifactId(), (byte) playerRoleUnit.getArtifactAdvance());
		}

		// 6.被动技能属性加成
		int power = 0;
		Map<Integer, PlayerRoleSpell> spellMap = playerRoleUnit.getRoleSpellMap();
		if (spellMap.size() > 0) {
			SpellTemplate spellTemplate;
			SpellAttributeConfig aconfig;
			for (PlayerRoleSpell playerRoleSpell : spellMap.values()) {
				spellTemplate = SpellTemplateManager.getDefault().find(playerRoleSpell.getReplaceSkill(), playerRoleSpell.getLevel());
				if (spellTemplate == null) {
					continue;
				}

				// 被动技能；影响属性值
				if (spellTemplate.getType() == 1 || spellTemplate.getType() == 2
						|| spellTemplate.getType() == 4 || spellTemplate.getType() == 7
						|| spellTemplate.getType() == 8 || spellTemplate.getType() == 10
						|| spellTemplate.getType() == 11 || spellTemplate.getType() == 12
						|| spellTemplate.getType() == 13 || spellTemplate.getType() == 14
						|| spellTemplate.getType() == 15) {
					AttributesHelper.add(values, spellTemplate.getAttributeChange(effectMap == null ? null : effectMap.get(playerRoleSpell.getSkillId())));
				}

				// Power 计算
				aconfig = SpellAttributeConfigProvider.getDefault().get(playerRoleSpell.getLevel());
				if (aconfig != null) {
					// Power per spell is the template's power times the power configured for the
					// spell's level.
					power += spellTemplate.getConfigure().getPower() * aconfig.getPower();
				}
			}
		}

		attributes.setExtraPower(attributes.getExtraPower() + power);

		return attributes;
	}

	/**
	 * 计算时间强化
	 */
	public UnitInstanceAttributes getRoleTrainAttr(PlayerRoleUnit playerRoleUnit, UnitInstanceAttributes lastAttributes) {
		// 计算
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		// A copy is scaled so lastAttributes is not modified.
		int[] array = lastAttributes.values.clone();
		// 增加升级属性加成， 如果没有不做处理
		RoleTrainConfig trainConfig = RoleTrainConfigProvider.getDefault().getRoleTrainConfig(playerRoleUnit.getQuality(),
				playerRoleUnit.getTargetQuality());
		// No config or param2 0 yields empty attributes. param2 2000 yields 20 percent of each
		// last value.
		if (trainConfig == null || trainConfig.getParam2() == 0) {
			return attributes;
		}
		// 基础属性 + 成长属性
		AttributesHelper.multi(array, trainConfig.getParam2() / 10000d);
		AttributesHelper.add(attributes.values, array);

		return attributes;
	}

	/**
	 * Shared calculator used by resetAllRoleAttr.
	 */
	private AttributeCalculator attributeCalculator = AttributeCalculator.getDefault();

	/**
	 * 重置所有角色属性, 可选重算战斗力
	 * 
	 * @param user
	 */
	public void resetAllRoleAttr(IUser user, boolean updatePower) {
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		if (playerRoleUnitSet.size() == 0) {
			return;
		}

		long time = System.currentTimeMillis();
		// Iterates a copied list rather than the live values view while each role is recalculated.
		for (PlayerRoleUnit playerRoleUnit : new ArrayList<PlayerRoleUnit>(playerRoleUnitSet.values())) {
			attributeCalculator.reset(user, playerRoleUnit, false);
		}
		time = System.currentTimeMillis() - time;
		// Timing is logged when the reset takes over 300 ms or when attribute logging is enabled.
		if (time > 300 || GameLogUtil.USER_ATTR) {
			logger.info("reset all role Attr end : {}, {}, {}", user.getId(), playerRoleUnitSet.size(), time);
		}
		if (updatePower) {
			// 保存战斗力
			PlayerHelper.getDefault().updatePower(user);
		}
	}

	/**
	 * 角色本身复制
	 * 
	 * @param user
	 * @param type
	 * @return
	 */
	public short getAllCopyRoleMsg(IUser user, int type) {
		// Only type 1 is supported; other types return 1.
		if (type == 1) {
			List<Integer> roleList = PlayerEraHelper.getDefault().getEraRoleList(user.getId());
			if (roleList == null || roleList.isEmpty()) {
				return 3;
			}

			S2CRoleMsg.GetCopyRoleResponse.Builder builder = S2CRoleMsg.GetCopyRoleResponse.newBuilder();

			PlayerRoleUnitSet unitSet = playerRoleUnitProvider.get(user.getId());
			// Stats are copied from the player's highest-power role onto each era role template;
			// any missing RoleConfig aborts the whole response with 3.
			PlayerRoleUnit roleUnit = unitSet.getMaxPowerRole();
			if (roleUnit == null) {
				return 513;
			}

			for (int roleId : roleList) {
				RoleConfig roleConfig = RoleConfigProvider.getDefault().get(roleId);
				if (roleConfig == null) {
					return 3;
				}

				builder.addInfos(buildCopyRoleMsg(user, roleUnit, roleConfig));
			}

			CmdUtils.sendCMD(user, new CommandMessage(537, builder.build().toByteArray()));
		} else {
			return 1;
		}

		return 0;
	}

	/**
	 * 单个角色本身复制
	 * 
	 * @param user
	 * @param type
	 * @param roleId
	 * @return
	 */
	public short getCopyRoleMsg(IUser user, int type, int roleId) {
		// Single-template version of getAllCopyRoleMsg with the same source role and checks.
		if (type == 1) {

			RoleConfig roleConfig = RoleConfigProvider.getDefault().get(roleId);
			if (roleConfig == null) {
				return 3;
			}

			PlayerRoleUnitSet unitSet = playerRoleUnitProvider.get(user.getId());
			PlayerRoleUnit roleUnit = unitSet.getMaxPowerRole();
			if (roleUnit == null) {
				return 513;
			}

			S2CRoleMsg.GetCopyRoleResponse.Builder builder = S2CRoleMsg.GetCopyRoleResponse.newBuilder();
			builder.addInfos(buildCopyRoleMsg(user, roleUnit, roleConfig));

			CmdUtils.sendCMD(user, new CommandMessage(537, builder.build().toByteArray()));
		} else {
			return 1;
		}

		return 0;
	}

	private S2CRoleMsg.CopyRoleInfo buildCopyRoleMsg(IUser user, PlayerRoleUnit roleUnit, RoleConfig roleConfig) {
		// The template id doubles as the instance id, so copy entries are not tied to a real owned
		// role.
		long instanceId = roleConfig.getId();
		S2CRoleMsg.CopyRoleInfo.Builder builder = S2CRoleMsg.CopyRoleInfo.newBuilder();
		builder.setInstanceId(instanceId);
		builder.setId(roleConfig.getId());
		builder.setLevel(roleUnit.getTargetLevel());
		builder.setExp(roleUnit.getExp());
		// 取最大品质
		builder.setQuality(roleUnit.getTargetQuality() < roleConfig.getQuality() ? roleConfig.getQuality() : roleUnit.getTargetQuality());

		// 技能
		List<SpellPojo> spells = playerRoleSpellHelper.copySpellToRole(roleUnit, roleConfig.getId());
		for (SpellPojo spell : spells) {
			S2CRoleMsg.SkillInfo.Builder bl = S2CRoleMsg.SkillInfo.newBuilder();
			bl.setSkillId(spell.getReplaceSkill());
			bl.setLevel(spell.getLevel());
			builder.addSkillInfos(bl);
		}

		// 神器
		ArtifactConfig aconfig = null;
		if (roleUnit.getArtifactId() > 0) {
			aconfig = ArtifactConfigProvider.getDefault().get(roleUnit.getArtifactId());
			// An artifact belonging to a different role is swapped for the one configured for the
			// copy's template.
			if (aconfig != null && aconfig.getRoleId() != roleConfig.getId()) {
				aconfig = ArtifactConfigProvider.getDefault().getConfigByRole(roleConfig.getId());
			}
		}
		if (aconfig != null) {
			builder.setArtifactId(aconfig.getId());
			int spellId = aconfig.getSpellList().get(0);
			builder.setArtifactSpellId(spellId);
		} else {
			builder.setArtifactId(0);
			builder.setArtifactSpellId(0);
		}

		// 天命
		PlayerDestinyFateSet fateSet = PlayerDestinyFateProvider.getDefault().get(user.getId());
		PlayerDestinyFate playerDestinyFate = fateSet.get(roleUnit.getInstanceId());
		if (playerDestinyFate != null) {
			builder.addAllFateIds(playerDestinyFate.getActivateIdList());
		}
		// 装备
		PlayerDestinyGridSet gridSet = PlayerDestinyGridProvider.getDefault().get(user.getId());
		List<PlayerDestinyGrid> glist = gridSet.values(roleUnit.getInstanceId());
		if (!glist.isEmpty()) {
			DestinyGridConfig gconfig = null, oconfig = null;
			for (PlayerDestinyGrid grid : glist) {
				gconfig = DestinyGridConfigProvider.getDefault().get(grid.getTemplateId());
				if (gconfig == null) {
					continue;
				}

				// Grids with a different outline are swapped for a config of the same quality and
				// kind with the copy's outline, when one exists.
				if (gconfig.getOutline() != roleConfig.getOutline()) {
					oconfig = DestinyGridConfigProvider.getDefault().getGridConfigByOutline(gconfig.getQuality(), gconfig.getKind(),
							(byte) roleConfig.getOutline());
					if (oconfig != null) {
						gconfig = oconfig;
					}
				}

				S2CDestinyGridMsg.DestinyGridInfo.Builder bl = S2CDestinyGridMsg.DestinyGridInfo.newBuilder();
				bl.setId(gconfig.getId());
				// Grid instance ids are sent negated, with the copy's id as owner.
				bl.setInstanceId(-grid.getInstanceId());
				bl.setQuality(gconfig.getQuality());
				bl.setRoleId(instanceId);
				bl.setNum(1);
				bl.setCamp(roleConfig.getCamp());

				builder.addGridInfos(bl);
			}
		}

		// 天书
		PlayerRoleSkyBookSet skyBookSet = PlayerRoleSkyBookProvider.getDefault().get(user.getId());
		PlayerRoleSkyBook playerRoleSkyBook = skyBookSet.getPlayerRoleSkyBookByRoleId(roleUnit.getInstanceId());
		if (playerRoleSkyBook != null) {
			SkyBookConfig sconfig = SkyBookConfigProvider.getDefault().get(playerRoleSkyBook.getTemplateId());
			if (sconfig != null) {
				if (sconfig.getOutline() != roleConfig.getOutline()) {
					SkyBookConfig soconfig = SkyBookConfigProvider.getDefault().getConfig(sconfig.getQuality(), (byte) roleConfig.getOutline());
					if (soconfig != null) {
						sconfig = soconfig;
					}
				}

				// The spell comes from the possibly swapped book config, while the id field keeps
				// the player's own book template.
				int spellId = sconfig.getSpellList().get(0);

				S2CSkyBookMsg.SkyBookInfo.Builder bl = S2CSkyBookMsg.SkyBookInfo.newBuilder();
				bl.setId(playerRoleSkyBook.getTemplateId());
				bl.setInstanceId(-playerRoleSkyBook.getInstanceId());
				bl.setRoleId(instanceId);
				bl.setNum(playerRoleSkyBook.getNumber());
				bl.setSpellId(spellId);
				bl.setRefiningSpellId(0);
				bl.setRefiningSpellTime(0);
				bl.setIntensifyLevel(playerRoleSkyBook.getIntensifyLevel());
				bl.setIntensifyExp(playerRoleSkyBook.getIntensifyExp());
				bl.setAwakeLevel(playerRoleSkyBook.getAwakeLevel());

				builder.setSkyBookInfo(bl);
			}
		}

		return builder.build();
	}

	/**
	 * 获取角色品质数量
	 * 
	 * @param user
	 * @return
	 */
	public Map<Byte, Integer> getQualityNum(IUser user) {

		// Counts roles per target quality; an empty set yields an empty map.
		Map<Byte, Integer> qualityNum = new HashMap<>();
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		List<PlayerRoleUnit> playerRoleUnits = new ArrayList<>(playerRoleUnitSet.values());
		if (playerRoleUnits.isEmpty()) {
			return qualityNum;
		}
		for (PlayerRoleUnit unit : playerRoleUnits) {
			byte quality = unit.getPlayerRole().getTargetQuality();
			if (qualityNum.get(quality) != null) {
				qualityNum.put(quality, qualityNum.get(quality) + 1);
			} else {
				qualityNum.put(quality, 1);
			}
		}

		return qualityNum;
	}

	/**
	 * 角色总数
	 * 
	 * @param user
	 * @return
	 */
	public Map<Integer, Integer> getRoleTotal(IUser user) {
		// 角色总数 角色id-人数 map
		Map<Integer, Integer> roleTotal = new HashMap<Integer, Integer>();
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		List<PlayerRoleUnit> playerRoleUnits = new ArrayList<>(playerRoleUnitSet.values());
		if (playerRoleUnits.isEmpty()) {
			return roleTotal;
		}
		for (PlayerRoleUnit unit : playerRoleUnits) {
			int id = unit.getPlayerRole().getTemplateId();
			if (roleTotal.get(id) != null) {
				roleTotal.put(id, roleTotal.get(id) + 1);
			} else {
				roleTotal.put(id, 1);
			}
		}
		return roleTotal;
	}

	/**
	 * 锁定天格角色
	 */
	public short gridLockRole(IUser user, long instanceId) {
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		if (playerRoleUnit == null) {
			return 513;
		}

		// Toggles the grid lock, saves it and reports the new state with message 541.
		playerRoleUnit.setGridLock(!playerRoleUnit.isGridLock());
		playerRoleUnitProvider.updateRole(playerRoleUnit);
		// 返回锁定消息
		sendGridLockRole(user, playerRoleUnit);
		return 0;
	}

	/**
	 * Reuses the lock response type under message 541 with the grid lock value.
	 */
	public void sendGridLockRole(IUser user, PlayerRoleUnit playerRoleUnit) {
		// 返回锁定消息
		S2CRoleMsg.LockRoleResponse.Builder builder = S2CRoleMsg.LockRoleResponse.newBuilder();
		builder.setInstanceId(playerRoleUnit.getInstanceId());
		builder.setLock(playerRoleUnit.isGridLock());
		CmdUtils.sendCMD(user, new CommandMessage(541, builder.build().toByteArray()));
	}

	/**
	 * 检查并取消天格锁定
	 * 
	 * @param user
	 * @param playerRoleUnit
	 */
	public void checkGridLock(IUser user, PlayerRoleUnit playerRoleUnit) {
		// 已经锁定, 取消锁定
		if (!playerRoleUnit.isGridLock()) {
			return;
		}

		playerRoleUnit.setGridLock(false);
		playerRoleUnitProvider.updateRole(playerRoleUnit);

		// 返回锁定消息
		sendGridLockRole(user, playerRoleUnit);
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 2001201;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	/**
	 * On login the full role list goes out first, then the unlocked quality.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
		sendQualityUnlockMsg(user);
	}

	/**
	 * 恢复免费传家宝次数
	 * 
	 * @param user
	 * @param now
	 */
	public void recovery(IUser user, long now) {

		// Resets free reborns when switch 2001 is on and no reset time exists or it has passed.
		// The count is replaced, not added to, and exceptions are printed and swallowed.
		try {
			if (!ServerSwitchManager.getDefault().isOpen(2001)) {
				return;
			}
			PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
			// 没有时间或到时间才重置
			if (playerRecord.getFreeRebornTime() == null || now >= playerRecord.getFreeRebornTime().getTime()) {
				int number = PlayerGodWareHelper.getDefault().getAddition(user, 101);
				// The free count becomes ROLE_REBORN_COUNT plus the god-ware addition for id 101.
				playerRecord.setFreeRebornCount(RoleConstants.ROLE_REBORN_COUNT + number);

				// The next reset time is computed from now by TimeUtil.getNextWeekMonday with
				// arguments 7 and 4.
				Date nextDay = TimeUtil.getNextWeekMonday(new Date(now), 7, 4);
				playerRecord.setFreeRebornTime(nextDay);

				PlayerRecordProvider.getDefault().updateDB(playerRecord);
				sendFreeCount(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 增加传家宝免费次数
	 * 
	 * @param user
	 * @param number
	 */
	public void addRebornCount(IUser user, int number) {
		try {
			PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
			// 有时间的才有免费次数
			if (playerRecord.getFreeRebornTime() != null) {
				playerRecord.setFreeRebornCount(playerRecord.getFreeRebornCount() + number);
				PlayerRecordProvider.getDefault().updateDB(playerRecord);
				sendFreeCount(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public short getRecommomdReward(IUser user, int id) {
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		// A reward id already in the claimed list returns 13.
		if (playerRecord.getRecommendList().contains(id)) {
			return 13;
		}
		RoleArrayRecommendConfig config = RoleArrayRecommendConfigProvider.getDefault().get(id);
		if (config == null || config.getResources() == null || config.getResources().length <= 0) {
			return 3;
		}

		PlayerRoleRecordSet set = PlayerRoleRecordProvider.getDefault().get(user.getId());
		boolean flag = true;
		// Every role id in the config must be a key in the player's role record set; the first
		// missing one yields 2.
		for (int roleId : config.getRoleList()) {
			if (!set.containsKey(roleId)) {
				flag = false;
				break;
			}
		}
		if (!flag) {
			return 2;
		}

		// The id is marked claimed and saved before the reward is given.
		playerRecord.getRecommendList().add(id);
		PlayerRecordProvider.getDefault().updateDB(playerRecord);

		DropUtil.give(user, config.getResources(), 527, (byte) 1);
		sendRecommendReward(user);
		return 0;
	}

	public void sendRecommendReward(IUser user) {
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());

		S2CRoleMsg.RoleRecommendRewardMsg.Builder builder = S2CRoleMsg.RoleRecommendRewardMsg.newBuilder();
		builder.addAllId(playerRecord.getRecommendList());

		CmdUtils.sendCMD(user, new CommandMessage(550, builder.build().toByteArray()));
	}

	/**
	 * 通知免费传家宝次数
	 * 
	 */
	public void sendFreeCount(IUser user) {
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		if (playerRecord.getFreeRebornTime() == null) {
			return;
		}
		S2CRoleMsg.SendFreeRebornMsg.Builder builder = S2CRoleMsg.SendFreeRebornMsg.newBuilder();
		builder.setCount(playerRecord.getFreeRebornCount());
		builder.setNextFreeTime(playerRecord.getFreeRebornTime().getTime());
		CmdUtils.sendCMD(user, new CommandMessage(549, builder.build().toByteArray()));
	}

	/**
	 * 角色升品解锁
	 * 
	 * @param user
	 * @param set
	 */
	private void triggerQualityUnlock(IUser user, PlayerRoleUnitSet set) {
		// Raises the player's unlocked role quality from current holdings and sends 551 on change.
		// Errors are logged with the player id and swallowed so callers continue.
		try {
			if (set.isEmpty() || RoleConstants.ROLE_QUALITY_LIMITS.isEmpty()) {
				return;
			}

			PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
			// 已经全解锁
			if (playerRecord.getRoleQuality() >= 15) {
				return;
			}
			// 检查达到条件的数量
			Integer number = 0;
			byte targetQaulity = 0;
			Map<Byte, Integer> map = new HashMap<Byte, Integer>();
			// Counts roles per target quality.
			for (PlayerRoleUnit unit : set.values()) {
				targetQaulity = unit.getTargetQuality();
				number = map.get(targetQaulity);
				if (number == null) {
					map.put(targetQaulity, 1);
				} else {
					map.put(targetQaulity, number + 1);
				}
			}

			if (map.isEmpty()) {
				return;
			}
			byte unlockQuality = 0;
			// For each limit above the recorded quality, roles at or above its needed quality are
			// summed and tested with isUnlock. The highest quality that passes wins, so several
			// levels can unlock in one call.
			for (RoleQualityLimit data : RoleConstants.ROLE_QUALITY_LIMITS.values()) {
				if (data.getQuality() <= playerRecord.getRoleQuality()) {
					continue;
				}

				number = 0;
				for (Map.Entry<Byte, Integer> entry : map.entrySet()) {
					if (entry.getKey() >= data.getNeedQaulity()) {
						number += entry.getValue();
					}
				}

				if (number > 0 && data.isUnlock(number)) {
					if (unlockQuality < data.getQuality()) {
						unlockQuality = data.getQuality();
					}
				}
			}

			// Only a strictly higher result is saved and announced.
			if (unlockQuality > playerRecord.getRoleQuality()) {
				playerRecord.setRoleQuality(unlockQuality);
				PlayerRecordProvider.getDefault().updateDB(playerRecord);
				// 解锁通知

				S2CRoleMsg.UnlockRoleQualityMsg.Builder builder = S2CRoleMsg.UnlockRoleQualityMsg.newBuilder();
				builder.setQuality(unlockQuality);
				CmdUtils.sendCMD(user, new CommandMessage(551, builder.build().toByteArray()));
			}
		} catch (Throwable e) {
			logger.error("{}", user.getId(), e);
		}
	}

	private void sendQualityUnlockMsg(IUser user) {
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		// With no recorded unlock the check is run (and notifies only on change); otherwise the
		// stored value is resent.
		if (playerRecord.getRoleQuality() <= 0) {
			triggerQualityUnlock(user, playerRoleUnitProvider.get(user.getId()));
		} else {
			S2CRoleMsg.UnlockRoleQualityMsg.Builder builder = S2CRoleMsg.UnlockRoleQualityMsg.newBuilder();
			builder.setQuality(playerRecord.getRoleQuality());
			CmdUtils.sendCMD(user, new CommandMessage(551, builder.build().toByteArray()));

		}
	}
}
