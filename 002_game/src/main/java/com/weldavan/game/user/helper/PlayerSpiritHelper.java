/*
 * Handles a player's spirits: one main entry stored under type 0 and soul entries under other
 * types, all held in a PlayerSpiritSet fetched per player from PlayerSpiritProvider. Level-up and
 * reset requests check the level configs, charge or refund resources, update and persist the
 * entry, recompute user attributes and push an update message to the client. Read-only methods
 * turn the current level configs into flat attributes, percentage bonuses and skill arrays for
 * attribute and battle code. A coin list kept on the type-0 entry is merged, pushed to the client
 * and cleared through the coin methods.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.spirit.SpiritLevelConfig;
import com.weldavan.game.db.data.spirit.SpiritLevelConfigProvider;
import com.weldavan.game.db.data.spirit.SpiritSoulLevelConfig;
import com.weldavan.game.db.data.spirit.SpiritSoulLevelConfigProvider;
import com.weldavan.game.db.data.spirit.SpiritSoulSpellConfig;
import com.weldavan.game.db.data.spirit.SpiritSoulSpellConfigProvider;
import com.weldavan.game.db.user.role.PlayerRoleRecord;
import com.weldavan.game.db.user.spirit.PlayerSpirit;
import com.weldavan.game.db.user.spirit.PlayerSpiritProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.SpiritConstaants;
import com.weldavan.game.obj.other.AllAttrTemp;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.SpiritCoins;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CSpiritMsg;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerSpiritSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerSpiritHelper extends LogicService {

	/**
	 * Shared instance used by callers through getDefault(); the constructor stays public, so extra
	 * instances can exist, and each would read the same default providers.
	 */
	private static final PlayerSpiritHelper DEFAULT = new PlayerSpiritHelper();

	public static PlayerSpiritHelper getDefault() {
		return DEFAULT;
	}

	private PlayerSpiritProvider playerSpiritProvider;
	private SpiritLevelConfigProvider spiritLevelConfigProvider;
	private SpiritSoulLevelConfigProvider spiritSoulLevelConfigProvider;
	private SpiritSoulSpellConfigProvider spiritSoulSpellConfigProvider;

	public PlayerSpiritHelper() {
		this.playerSpiritProvider = PlayerSpiritProvider.getDefault();// 元魂（修士元魂+将魂）
		this.spiritLevelConfigProvider = SpiritLevelConfigProvider.getDefault();// 修士元魂
		this.spiritSoulLevelConfigProvider = SpiritSoulLevelConfigProvider.getDefault();// 将魂
		this.spiritSoulSpellConfigProvider = SpiritSoulSpellConfigProvider.getDefault();
	}

	/**
	 * Builds the full snapshot: one SpiritInfo per entry in the set, then every coin stored on the
	 * type-0 entry, sent as command 13313. It reads coins from set.get(0) with no null check, so
	 * it relies on the player having a main entry. It always returns 0.
	 */
	public short getSpiritMsg(IUser user) {
		S2CSpiritMsg.GetSpiritResponse.Builder builder = S2CSpiritMsg.GetSpiritResponse.newBuilder();
		PlayerSpiritSet set = playerSpiritProvider.get(user.getId());
		S2CSpiritMsg.SpiritInfo.Builder infoBuilder;

		for (PlayerSpirit spirit : set.values()) {

			infoBuilder = S2CSpiritMsg.SpiritInfo.newBuilder();
			infoBuilder.setType(spirit.getType());
			infoBuilder.setLevelId(spirit.getLevelId());
			builder.addInfo(infoBuilder);
		}
		
		PlayerSpirit spirit = set.get(0);

		List<SpiritCoins> coins = spirit.getSpiritCoins();

		if (!coins.isEmpty()) {

			for (SpiritCoins coin : coins) {
				S2CSpiritMsg.SpiritCoinInfo.Builder infoBuilder1 = S2CSpiritMsg.SpiritCoinInfo.newBuilder();
				infoBuilder1.setQuality(coin.getQuality());
				infoBuilder1.setRoleId(coin.getRoleId());
				infoBuilder1.setNum(coin.getNum());
				builder.addCoinInfo(infoBuilder1);
			}
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(13313, builder.build().toByteArray()));

		return 0;
	}

	/**
	 * Checks come first and resources are charged only after all of them pass, because checkLost
	 * deducts as soon as the check succeeds. The level id is then advanced and saved, attributes
	 * are recomputed, the single-entry message is sent and mission triggers fire. Returns 2 for a
	 * missing entry, 3 for missing config and 13314 when the current level has no next level.
	 * Other codes are rule failures or come from the resource check.
	 */
	public short upSpiritLevel(IUser user, int type) {
		short code = 0;
		PlayerSpiritSet set = playerSpiritProvider.get(user.getId());
		PlayerSpirit spirit = set.get(type);
		if (spirit == null) {
			return 2;
		}
		Resource[] resources = null;
		int level = 0;
		// The main entry (type 0) uses SpiritLevelConfig. Every other type uses
		// SpiritSoulLevelConfig.
		if (type == 0) {
			SpiritLevelConfig spiritConfig = spiritLevelConfigProvider.get(spirit.getLevelId());
			resources = spiritConfig == null ? null : spiritConfig.getResources();
			if (spiritConfig == null || resources == null) {
				return 3;// 配置错误
			}
			SpiritLevelConfig spiritNextConfig = spiritConfig.getNextSpiritLevelConfig();
			if (spiritNextConfig == null) {
				return 13314;// 满级
			}
			// Upgrading the main entry needs the user's practice type to be at least the next
			// level's role limit.
			if (spiritNextConfig.getRoleLimit() > user.getPracticeType()) {
				return 13313;
			}
			code = checkLost(user, resources);
			if (code != 0) {
				return code;
			}
			spirit.setLevelId(spiritNextConfig.getId());
			level = spiritNextConfig.getLevel();
			playerSpiritProvider.updateDB(spirit);
		} else {
			SpiritSoulLevelConfig soulConfig = spiritSoulLevelConfigProvider.get(spirit.getLevelId());
			resources = soulConfig == null ? null : soulConfig.getResources();
			if (soulConfig == null || resources == null) {
				return 3;// 配置错误
			}
			SpiritSoulLevelConfig soulNextConfig = soulConfig.getNextSpiritSoulLevelConfig();
			if (soulNextConfig == null) {
				return 13314;// 满级
			}
			// A soul entry's growth is capped by the main entry: its level must reach
			// SPIRIT_SOUL_UNLOCK_LEVEL, and the next soul level may not exceed the soul level
			// granted by the main entry's config. For example, a main config giving soul level 5
			// blocks a step to soul level 6 with 13317.
			PlayerSpirit spiritType0 = set.get(0);
			SpiritLevelConfig spiritConfig = spiritLevelConfigProvider.get(spiritType0.getLevelId());
			if (spiritConfig == null) {
				return 3;// 配置错误
			}
			if (spiritConfig.getLevel() < SpiritConstaants.SPIRIT_SOUL_UNLOCK_LEVEL) {
				return 21;
			}
			if (soulNextConfig.getLevel() > spiritConfig.getSoulLevel()) {
				return 13317;
			}
			code = checkLost(user, resources);
			if (code != 0) {
				return code;
			}
			spirit.setLevelId(soulNextConfig.getId());
			// Adds the spent resources to the entry's item total. resetSpiritSoul refunds exactly
			// this total.
			spirit.setGoodsTotal(ItemUtil.mergeResToItem(spirit.getItems(), resources));
			// A spell id on the new soul level either replaces the owned spell with the same
			// orderId or is appended. For example, owning A (order 1) and B (order 2) and gaining
			// C (order 2) gives [A, C]. If the spell config is missing, the list and its triggers
			// are left alone.
			if (soulNextConfig.getSpellId() != 0) {
				SpiritSoulSpellConfig newSpellConfig = spiritSoulSpellConfigProvider.getSpellConfig(soulNextConfig.getSpellId());
				SpiritSoulSpellConfig oldSpellConfig = null;
				if (newSpellConfig != null) {
					boolean isHav = false;
					List<Integer> spellIds = spirit.getSpellIds();
					for (int i = 0; i < spellIds.size(); i++) {
						oldSpellConfig = spiritSoulSpellConfigProvider.getSpellConfig(spellIds.get(i));
						if (oldSpellConfig != null) {
							if (oldSpellConfig.getOrderId() == newSpellConfig.getOrderId()) {
								spellIds.set(i, newSpellConfig.getSpellId());
								isHav = true;
								break;
							}
						}
					}
					if (!isHav) {
						spellIds.add(soulNextConfig.getSpellId());
					}
					spirit.setSpellId(spellIds);
					PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(361, 1));
					PlayerPracticeMissionHelper.getDefault().trigger(user, 3102, 1, 0);
				}
			}
			playerSpiritProvider.updateDB(spirit);
		}
		// Recomputed after persisting, so attribute totals read the new level id.
		AttributeCalculator.getDefault().resetUserAttr(user);
		builderMsg(user, type);
		// The main-entry triggers receive the new level. Soul upgrades send 0 instead, since
		// `level` is only assigned in the type-0 branch.
		if (type == 0) {
			PlayerGodBabyHelper.getDefault().trigger(user, 1801, level, 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1801, level, 0);
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(360, level));
			PlayerPracticeMissionHelper.getDefault().trigger(user, 3101, level, 0);
		} else {
			PlayerGodBabyHelper.getDefault().trigger(user, 1802, 0, 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1802, 0, 0);
			PlayerPracticeMissionHelper.getDefault().trigger(user, 3103, 0, 0);
		}
		return code;
	}

	/**
	 * Returns a soul entry to its initial level id, taken from the soul config provider for that
	 * type. The main entry (type 0) is rejected with 2. An entry already at its initial id gets
	 * 13315 and is not charged. RESET_ITEM is charged first, then the accumulated items are given
	 * back, and finally the items and spell list are emptied so a later reset refunds nothing
	 * twice.
	 */
	public short resetSpiritSoul(IUser user, int type) {
		short code = 0;
		PlayerSpiritSet set = playerSpiritProvider.get(user.getId());
		PlayerSpirit spirit = set.get(type);
		if (spirit == null || type == 0) {
			return 2;
		}
		Integer initId = spiritSoulLevelConfigProvider.getInitId(type);
		if (initId == null) {
			return 3;
		}
		if (initId == spirit.getLevelId()) {
			return 13315;
		}
		Resource[] resources = SpiritConstaants.RESET_ITEM;
		code = DropUtil.checkLost(user, resources);
		if (code != 0) {
			return code;
		}
		DropUtil.lost(user, resources, 13314);
		DropUtil.give(user, spirit.getItems(), 13314, (byte) 2);
		spirit.setLevelId(initId);
		spirit.setGoodsTotal(new ArrayList<>());
		spirit.setSpellId(new ArrayList<Integer>());
		playerSpiritProvider.updateDB(spirit);
		builderMsg(user, type);
		AttributeCalculator.getDefault().resetUserAttr(user);
		return code;
	}

	/**
	 * Sends only the one entry for the given type as command 13314. The entry must exist, because
	 * it is dereferenced without a check.
	 */
	public void builderMsg(IUser user, int type) {
		S2CSpiritMsg.GetSpiritLeveResponse.Builder builder = S2CSpiritMsg.GetSpiritLeveResponse.newBuilder();
		PlayerSpiritSet set = playerSpiritProvider.get(user.getId());
		PlayerSpirit spirit = set.get(type);

		S2CSpiritMsg.SpiritInfo.Builder infoBuilder = S2CSpiritMsg.SpiritInfo.newBuilder();
		infoBuilder.setType(spirit.getType());
		infoBuilder.setLevelId(spirit.getLevelId());
		builder.setInfo(infoBuilder);
		CmdUtils.sendCMD(user, new CommandMessage(13314, builder.build().toByteArray()));
	}

	/**
	 * 检查扣除资源是否充足，并扣除
	 * 
	 * @param user
	 * @param resources
	 * @return
	 */
	public short checkLost(IUser user, Resource[] resources) {
		// When DropUtil.checkLost reports a nonzero code, that code is returned and nothing is
		// deducted. Otherwise the resources are removed with source 13313 and 0 is returned.
		short code = 0;
		code = DropUtil.checkLost(user, resources);
		if (code != 0) {
			return code;
		}
		DropUtil.lost(user, resources, 13313);
		return code;
	}

	/**
	 * 获取元婴属性
	 * 
	 * @param playerId
	 * @return
	 */
	public UnitInstanceAttributes getSpiritArrt(int playerId) {
		// Flat attributes from the main entry's level config. An empty attribute object comes back
		// when there is no main entry or no config, so callers can add it without checks.
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		PlayerSpiritSet set = playerSpiritProvider.get(playerId);
		PlayerSpirit spirit = set.get(0);
		if (spirit == null) {
			return attributes;
		}
		SpiritLevelConfig config = spiritLevelConfigProvider.get(spirit.getLevelId());

		if (config != null) {
			AttributesHelper.add(attributes.values, config.getAttrArray());
		}
		return attributes;
	}

	/**
	 * 获取元婴属性加成
	 * 
	 * @param playerId
	 * @return
	 */
	public UnitInstanceAttributes getPercentage(int playerId) {
		// Unlike getSpiritArrt, this returns null when there is no main entry but an empty object
		// when the config is missing. The base array is copied before it is added.
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		PlayerSpiritSet set = playerSpiritProvider.get(playerId);
		PlayerSpirit spirit = set.get(0);
		if (spirit == null) {
			return null;
		}
		SpiritLevelConfig config = spiritLevelConfigProvider.get(spirit.getLevelId());

		if (config != null) {
			AttributesHelper.add(attributes.values, config.getBaseArray().copy());
		}
		return attributes;
	}

	/**
	 * 获取将魂属性
	 * 
	 * @param playerId
	 * @return
	 */
	public Map<Integer, UnitInstanceAttributes> getSpiritSoulArrt(int playerId) {
		// The result is keyed by the soul config's own type, not by the entry's type. Two entries
		// whose configs share a type overwrite each other, and the last one iterated wins.
		Map<Integer, UnitInstanceAttributes> attributeMap = new HashMap<>();
		PlayerSpiritSet set = playerSpiritProvider.get(playerId);

		for (PlayerSpirit spirit : set.values()) {
			if (spirit.getType() == 0) {
				continue;
			}
			SpiritSoulLevelConfig config = spiritSoulLevelConfigProvider.get(spirit.getLevelId());

			if (config != null) {
				UnitInstanceAttributes attributes = new UnitInstanceAttributes();
				attributeMap.put(config.getType(), attributes);
				AttributesHelper.add(attributes.values, config.getAttrArray());
			}
		}

		return attributeMap;
	}

	/**
	 * 获取玩家元魂技能
	 * 
	 * @param playerId
	 * @param effectActive
	 * @param effectPassive
	 */
	public void addSpiritEffect(int playerId, ZipFormatIntArray effectActive, ZipFormatIntArray effectPassive) {
		// Appends the main entry's active and passive skill arrays to the caller's accumulators.
		// Both the set and the config are allowed to be absent.
		PlayerSpiritSet set = playerSpiritProvider.get(playerId);
		if (set.isEmpty()) {
			return;
		}
		PlayerSpirit spirit = set.get(0);
		if (spirit == null) {
			return;
		}
		SpiritLevelConfig config = spiritLevelConfigProvider.get(spirit.getLevelId());

		if (config != null) {
			effectActive.add(config.getActiveArray());
			effectPassive.add(config.getPassiveArray());
		}
	}

	/**
	 * Like addSpiritEffect, but it appends the arrays of every soul entry (type other than 0) and
	 * skips the main entry.
	 */
	public void addSpiritEffectByRole(int playerId, ZipFormatIntArray effectActive, ZipFormatIntArray effectPassive) {
		PlayerSpiritSet set = playerSpiritProvider.get(playerId);
		if (set.isEmpty()) {
			return;
		}
		for (PlayerSpirit spirit : set.values()) {
			if (spirit.getType() == 0) {
				continue;
			}
			SpiritSoulLevelConfig config = spiritSoulLevelConfigProvider.get(spirit.getLevelId());

			if (config != null) {
				effectActive.add(config.getActiveArray());
				effectPassive.add(config.getPassiveArray());
			}
		}
	}

	/**
	 * 获取将魂加成属性
	 * 
	 * @param lastAttributes
	 *            角色基础属性
	 * @param playerRoleUnit
	 * @param allAttrTemp
	 */
	public UnitInstanceAttributes getRolePercentage(UnitInstanceAttributes lastAttributes, PlayerRoleUnit playerRoleUnit, AllAttrTemp allAttrTemp) {
		// The role config's outline value selects which soul entry applies to this role. When the
		// role has no such entry, an empty attribute object is returned. The result is null when
		// the role config, the soul config or its base array is missing.
		RoleConfig rconfig = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
		if (rconfig == null) {
			return null;
		}
		UnitInstanceAttributes attr = new UnitInstanceAttributes();
		PlayerSpiritSet set = playerSpiritProvider.get(playerRoleUnit.getPlayerId());
		PlayerSpirit spirit = set.get(rconfig.getOutline());

		if (spirit != null) {
			SpiritSoulLevelConfig config = spiritSoulLevelConfigProvider.get(spirit.getLevelId());
			if (config == null || config.getBaseArray() == null) {
				return null;
			}
			// Works on a copy, so the caller's lastAttributes is left untouched while the other
			// sources are summed into it.
			int[] attrValues = Arrays.copyOf(lastAttributes.values, lastAttributes.values.length);

			// Each extra source (user, the two artifact sets, profession for this template) is
			// optional and is added only when it and its values exist.
			UnitInstanceAttributes userAttr = allAttrTemp.getAttributes();
			UnitInstanceAttributes artifactAttr = allAttrTemp.getArtifactAttributes();
			UnitInstanceAttributes artifactV2Attr = allAttrTemp.getArtifactV2Attributes();
			UnitInstanceAttributes professionAttr = allAttrTemp.getProfessionAttribute(playerRoleUnit.getTemplateId());

			if (userAttr != null && userAttr.values != null) {
				AttributesHelper.add(attrValues, userAttr.values);
			}
			if (artifactAttr != null && artifactAttr.values != null) {
				AttributesHelper.add(attrValues, artifactAttr.values);
			}
			if (artifactV2Attr != null && artifactV2Attr.values != null) {
				AttributesHelper.add(attrValues, artifactV2Attr.values);
			}
			
			if (professionAttr != null && professionAttr.values != null) {
				AttributesHelper.add(attrValues, professionAttr.values);
			}
			
			int[] newAttrs = new int[attrValues.length];
			
			// The soul level's base array is applied as percentages of the summed totals. Only the
			// results written into newAttrs are returned, not the totals themselves.
			AttributesHelper.addImmediatelyPercentage(attrValues,config.getBaseArray().copy(),newAttrs);

			attr.set(newAttrs);
		}

		return attr;
	}

	/**
	 * 获取将魂消耗品
	 * 
	 * @param playerRoleRecord
	 * @param list
	 * @return
	 */
	public List<SpiritCoins> getSpiritCoin(PlayerRoleRecord playerRoleRecord, List<SpiritCoins> list) {
		// A role record yields coins only when both the record's quality and the role config's
		// quality are at least 4. The amount is looked up in ROLE_ITEMS_NUM by the record's
		// quality, and a quality with no mapping adds nothing. The given list is appended to and
		// returned.
		Map<Integer, Integer> nums = SpiritConstaants.ROLE_ITEMS_NUM;
		int quality = playerRoleRecord.getQuality();
		if (nums == null || quality < 4) {
			return list;
		}
		RoleConfig config = RoleConfigProvider.getDefault().get(playerRoleRecord.getRoleId());
		if (config == null || config.getQuality() < 4) {
			return list;
		}
		Integer num = nums.get(quality);
		if (num != null) {
			SpiritCoins coin = new SpiritCoins(playerRoleRecord.getQuality(), playerRoleRecord.getRoleId(), num);
			list.add(coin);
		}
		return list;
	}

	/**
	 * 设置将魂消耗品
	 * 
	 * @param user
	 * @param list
	 */
	public void setSpiritCoin(IUser user, List<SpiritCoins> list) {
		// Merges incoming coins into the main entry's list by roleId: a match gets its num
		// increased and keeps the higher quality, and an unmatched coin is appended. The incoming
		// nums are summed either way. For example, stored role 7 with 2 plus incoming role 7 with
		// 3 and role 9 with 1 gives role 7 with 5, appends role 9, and grants 4.
		PlayerSpiritSet set = playerSpiritProvider.get(user.getId());
		PlayerSpirit spirit = set.get(0);
		if (spirit == null) {
			return;
		}
		int coin = 0;
		boolean add;
		List<SpiritCoins> coins = spirit.getSpiritCoins();
		for (SpiritCoins data : list) {
			add = true;
			if (!coins.isEmpty()) {
				for (SpiritCoins odata : coins) {
					if (odata.getRoleId() == data.getRoleId()) {
						add = false;
						coin += data.getNum();
						odata.setNum(odata.getNum() + data.getNum());
						if (data.getQuality() > odata.getQuality()) {
							odata.setQuality(data.getQuality());
						}
						break;
					}
				}
			}
			if (add) {
				coins.add(data);
				coin += data.getNum();
			}
		}
		spirit.setSpiritCoin(coins);
		playerSpiritProvider.updateDB(spirit);
		// The summed count is granted as resource type 41 only when positive. The full snapshot is
		// then resent so the client sees the updated list.
		if (coin > 0) {
			DropUtil.giveRes(user, (byte) 41, coin, 13315, (byte) 0);
		}
		getSpiritMsg(user);
	}

	/**
	 * 获取将魂技能id列表
	 * 
	 * @param user
	 * @return
	 */
	public List<Integer> getSpellIds(IUser user) {
		// Concatenates the spell ids of every entry, in the set's iteration order. Duplicates
		// across entries are kept.
		List<Integer> allSpellIds = new ArrayList<>();
		PlayerSpiritSet set = playerSpiritProvider.get(user.getId());
		List<Integer> spellIds = new ArrayList<>();
		for (PlayerSpirit spirit : set.values()) {
			spellIds = spirit.getSpellIds();
			if (!spellIds.isEmpty()) {
				allSpellIds.addAll(spellIds);
			}
		}
		return allSpellIds;
	}

	/**
	 * Resolves the same ids as getSpellIds into spell configs and silently drops ids that have no
	 * config.
	 */
	public List<SpiritSoulSpellConfig> getSpellConfigs(IUser user) {
		List<SpiritSoulSpellConfig> allSpellIds = new ArrayList<>();
		PlayerSpiritSet set = playerSpiritProvider.get(user.getId());
		List<Integer> spellIds = new ArrayList<>();
		SpiritSoulSpellConfig config = null;

		for (PlayerSpirit spirit : set.values()) {
			spellIds = spirit.getSpellIds();
			for (int spellId : spellIds) {
				config = SpiritSoulSpellConfigProvider.getDefault().getSpellConfig(spellId);
				if (config != null) {
					allSpellIds.add(config);
				}
			}
		}
		return allSpellIds;
	}

	/**
	 * Empties the coin list on the main entry, saves it and resends the snapshot. Nothing is
	 * granted here. The main entry must exist, because it is used without a check.
	 */
	public short receiveSpiritCoin(IUser user) {
		PlayerSpiritSet set = playerSpiritProvider.get(user.getId());
		PlayerSpirit spirit = set.get(0);
		spirit.setSpiritCoin(new ArrayList<>());
		playerSpiritProvider.updateDB(spirit);
		getSpiritMsg(user);
		return 0;
	}

	/**
	 * 获取元婴等级
	 * 
	 * @param playerId
	 * @return
	 */
	public int getSpiritLevel(int playerId) {
		// The main entry's configured level, or 0 when the entry or its config is missing.
		int level = 0;
		PlayerSpiritSet set = PlayerSpiritProvider.getDefault().get(playerId);
		PlayerSpirit spirit = set.get(0);
		if (spirit == null) {
			return level;
		}
		SpiritLevelConfig spiritConfig = spiritLevelConfigProvider.get(spirit.getLevelId());
		if (spiritConfig == null) {
			return level;
		}
		return spiritConfig.getLevel();
	}

	/**
	 * 获取技能大于级别的技能个数
	 * 
	 * @param user
	 * @param level
	 * @return
	 */
	public int getSpellLevelNum(IUser user, short level) {
		// Counts soul entries with a positive level id whose soul level is at least the given
		// level. For example, soul levels 3, 5 and 7 with level 5 give 2. The soul config is used
		// without a null check, so every positive level id must have one.
		PlayerSpiritSet set = PlayerSpiritProvider.getDefault().get(user.getId());
		if (set.isEmpty()) {
			return 0;
		}
		int count = 0;
		for (PlayerSpirit spirit : set.values()) {
			if (spirit.getType() == 0) {
				continue;
			}
			if (spirit.getLevelId() <= 0) {
				continue;
			}
			SpiritSoulLevelConfig soulConfig = spiritSoulLevelConfigProvider.get(spirit.getLevelId());
			if (soulConfig.getLevel() < level) {
				continue;
			}
			++count;
		}
		return count;
	}

	/**
	 * 获取所有将魂等级
	 * 
	 * @param playerId
	 * @return
	 */
	public Map<Integer, Integer> getSoulLevelMap(int playerId) {
		// Maps each soul entry's type to its configured level. Entries whose config is missing are
		// left out rather than mapped to 0.
		Map<Integer, Integer> maps = new HashMap<>();
		PlayerSpiritSet set = PlayerSpiritProvider.getDefault().get(playerId);
		for (PlayerSpirit spirit : set.values()) {
			if (spirit.getType() == 0) {
				continue;
			}
			SpiritSoulLevelConfig config = spiritSoulLevelConfigProvider.get(spirit.getLevelId());
			if (config != null) {
				maps.put(spirit.getType(), config.getLevel());
			}
		}
		return maps;
	}

	@Override
	public int getOpenId() {
		return 180;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		// On login the client receives the same full snapshot that getSpiritMsg sends.
		getSpiritMsg(user);
	}

	@Override
	public int getSWeight() {
		return 2002201;
	}

}
