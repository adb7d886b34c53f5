/*
 * Manages the artifact bound to each hero unit: activating and levelling it, resetting it with a
 * refund of what was spent, and reading its attribute, effect and spell contributions for battle
 * and attribute code. Activation and upgrade check every cost before taking anything, then record
 * what was spent in the hero's own active and upgrade consume lists. Those lists are what reset,
 * lostRoleReturn and getAllReturnDrops later refund. An artifact id of 0 with level -1 is the
 * empty state that every reset path writes back. Every config lookup goes through the template's
 * ArtifactV2Config attribute type plus the artifact level, so the level stored on the hero must
 * match a row in ArtifactAttrV2Provider.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.db.data.artifactv2.ArtifactAttrV2Config;
import com.weldavan.game.db.data.artifactv2.ArtifactAttrV2Provider;
import com.weldavan.game.db.data.artifactv2.ArtifactSpellV2Provider;
import com.weldavan.game.db.data.artifactv2.ArtifactV2Config;
import com.weldavan.game.db.data.artifactv2.ArtifactV2Provider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.user.role.PlayerRole;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.ArtifactConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CArtifactMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerRoleArtifactV2Helper extends LogicService {
	
	/**
	 * Per-instance logger for failures and for heroes consumed during an upgrade.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Returns the shared instance, so the provider fields below are read once, when that instance
	 * is built.
	 */
	public static PlayerRoleArtifactV2Helper getDefault() {
		return DEFAULT;
	}

	private static final PlayerRoleArtifactV2Helper DEFAULT = new PlayerRoleArtifactV2Helper();

	private ArtifactV2Provider artifactV2Provider = ArtifactV2Provider.getDefault();

	private ArtifactAttrV2Provider artifactAttrV2Provider = ArtifactAttrV2Provider.getDefault();

	private ArtifactSpellV2Provider spellV2Provider = ArtifactSpellV2Provider.getDefault();

	private PlayerRoleUnitProvider playerRoleUnitProvider = PlayerRoleUnitProvider.getDefault();

	/**
	 * 神器激活
	 * 
	 * @param user
	 * @param instanceId
	 * @return
	 */
	public short artifactActiveRequest(IUser user, long instanceId) {
		return artifactUpgrade(user, instanceId, true);
	}

	/**
	 * 神器升级
	 * 
	 * @param user
	 * @param instanceId
	 * @return
	 */
	public short artifactUpgradeRequest(IUser user, long instanceId) {
		return artifactUpgrade(user, instanceId, false);
	}

	/**
	 * 神器激活，升级
	 * 
	 * @param user
	 * @param instanceId
	 * @param active
	 *            true:激活
	 * @return
	 */
	private short artifactUpgrade(IUser user, long instanceId, boolean active) {
		// The role set is looked up by user id and used without a null check, so the caller must
		// have a loaded set.
		PlayerRoleUnitSet playerRoleUnitSet = this.playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		int playerId = user.getPlayerId();
		// 角色不存在
		if (playerRoleUnit == null) {
			return 513;
		}
		{
			// 得到这个角色拥有的神器
			if (playerRoleUnit.getArtifactId() > 0 && active) {
				return 7425;
			}
			if (playerRoleUnit.getArtifactId() <= 0 && !active) {
				return 7426;
			}
		}
		int templateId = playerRoleUnit.getTemplateId();
		// 1,该神器没有配置
		ArtifactV2Config artifactV2Config = this.artifactV2Provider.get(templateId);
		if (artifactV2Config == null) {
			// 配表错误
			return 3;
		}
		if (artifactV2Config.getUnlock() <= 0) {
			// 数据非法
			return 1;
		}
		int artifact = artifactV2Config.getId();
		// An artifact id of 0 means activation, which targets level 0; otherwise the next level is
		// the current one plus 1, so level 3 goes to 4. A missing attribute row for that level is
		// taken as the maximum level (7427).
		int nextLevel = playerRoleUnit.getArtifactId() == 0 ? 0 : (1 + playerRoleUnit.getArtifactLevel());
		ArtifactAttrV2Config artifactAttrV2Config = this.artifactAttrV2Provider
				.getByTypeAndLevel(artifactV2Config.getAttrType(), nextLevel);
		if (artifactAttrV2Config == null) {
			// 已经是最高级,不能升级
			return 7427;
		}
		// 比较品级
		if (artifactAttrV2Config.getQualityLeast() > playerRoleUnit.getTargetQuality()) {
			// 神器升级品级不足
			return 7445;
		}
		List<DropItem> replaceList = null;
		// 2,消耗checkGood
		Resource[] upgradeConsumeArray = artifactAttrV2Config.getUpgradeConsumeArray();
		short code = 0;
		// Items are only checked here, not taken. If the direct check fails, DropUtil builds a
		// substitute list, and that list must pass its own check. When replaceList is set, it
		// replaces the original array in step 4.
		if (upgradeConsumeArray != null && upgradeConsumeArray.length > 0) {
			code = DropUtil.checkLost(user, upgradeConsumeArray);
			if (code != 0) {
				// 有不足的,需要换成基础材料升级
				replaceList = DropUtil.toItemsByReplace(user, upgradeConsumeArray);
				if (replaceList == null || replaceList.isEmpty()) {
					return code;
				}
				code = DropUtil.checkLost(user, replaceList);
				if (code != 0) {
					return code;
				}
			}
		}
		// 3,消耗英雄
		PlayerRole playerRole = playerRoleUnit.getPlayerRole();
		// sourceLit is the hero's stored consume list itself, not a copy. Everything appended
		// below is what a later reset will refund.
		List<DropItem> sourceLit = active ? playerRole.getArtifactActiveConsumeList()
				: playerRole.getArtifactUpgradeConsumeList();
		Resource[] consumeRoleArray = artifactAttrV2Config.getUpgradeConsumeRoleArray();
		// Heroes are consumed before items. When getDelRole cannot find enough matching copies, it
		// returns before anything has been taken, because the item deduction comes later.
		if (consumeRoleArray != null && consumeRoleArray.length > 0) {
			Map<Long, PlayerRoleUnit> delMap = new HashMap<>();
			code = getDelRole(playerRoleUnitSet, playerRoleUnit, consumeRoleArray, delMap);
			if (code != 0) {
				return code;
			}
			if (!delMap.isEmpty()) {
				List<PlayerRoleUnit> delList = new ArrayList<>(delMap.values());
				PlayerRoleHelper.getDefault().lost(user, delList, 7426, null);
				// 添加到sourceLit
				for (PlayerRoleUnit roleUnit : delList) {
					// Each consumed hero is recorded as a type 2 drop with its template and
					// quality, so a refund gives back a hero of the same kind.
					sourceLit.add(new DropItem((byte) 2, roleUnit.getTemplateId(), 1, roleUnit.getTargetQuality()));
				}
				logger.info("[artifactV2] player:[{}], upgrade templateId:[{}], remove role:[{}]", playerId, templateId,
						delList);
			}
		}
		// 4,消耗物品
		if (replaceList != null) {
			if (!replaceList.isEmpty()) {
				DropUtil.lost(user, replaceList, 7426);
				sourceLit.addAll(replaceList);
			}
		} else if (upgradeConsumeArray != null && upgradeConsumeArray.length > 0) {
			DropUtil.lost(user, upgradeConsumeArray, 7426);
			for (Resource resource : upgradeConsumeArray) {
				sourceLit.add(resource.toDropItem());
			}
		}
		// 5,修改代表的数据
		playerRoleUnit.setArtifactId(artifact);
		playerRoleUnit.setArtifactLevel(nextLevel);
		// 6,保存激活，升级消耗
		ItemUtil.merge(sourceLit);
		if (active) {
			playerRole.synArtifactActiveConsume();
		} else {
			playerRole.synArtifactUpgradeConsume();
		}
		playerRoleUnitProvider.updateRole(playerRoleUnit);
		// 7,返回
		if (active) {
			S2CArtifactMsg.ActiveArtifactResponse.Builder builder = S2CArtifactMsg.ActiveArtifactResponse.newBuilder();
			builder.setInstanceId(playerRole.getInstanceId()).setArtifactId(playerRole.getArtifactId())
					.setLevel(playerRole.getArtifactLevel());
			CmdUtils.sendCMD(user, new CommandMessage(7426, (builder.build()).toByteArray()));
		} else {
			S2CArtifactMsg.ArtifactUpgradeResponse.Builder builder = S2CArtifactMsg.ArtifactUpgradeResponse
					.newBuilder();
			builder.setInstanceId(instanceId);
			builder.setLevel(playerRole.getArtifactLevel());
			CmdUtils.sendCMD(user, new CommandMessage(7443, builder.build()
					.toByteArray()));
		}
		// 8,单个角色更新消息
		artifactUpdateNotify(user, instanceId);
		// 9,重置角色属性或用户属性
		try {
			// Rows with percent attributes affect the whole user (see userArtifactAttrPercent), so
			// all user attributes are recalculated. Otherwise only this hero is. Failures are only
			// printed, because the upgrade is already saved and reported.
			if (artifactAttrV2Config.isHasPercent()) {
				AttributeCalculator.getDefault().resetUserAttr(user);
			} else {
				AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 查询回收物品，并且把英雄身上的数据重置
	 *
	 * @param roles
	 * @return
	 */
	public List<DropItem> lostRoleReturn(List<PlayerRoleUnit> roles) {
		// Collects the refund for every hero without giving it, then clears each hero's artifact
		// to the empty state. Unlike reset, it neither calls updateRole, sends a message nor
		// recalculates attributes. An exception on one hero is printed and the loop goes on with
		// the next.
		if (roles == null || roles.isEmpty()) {
			return (new ArrayList(0));
		}
		List<DropItem> totalReturn = new ArrayList<>();
		for (PlayerRoleUnit playerRoleUnit : roles) {
			try {
				PlayerRole playerRole = playerRoleUnit.getPlayerRole();
				List<DropItem> activeConsumeList = playerRole.getArtifactActiveConsumeList();
				if (activeConsumeList != null && !activeConsumeList.isEmpty()) {
					totalReturn.addAll(activeConsumeList);
				}
				List<DropItem> upgradeConsumeList = playerRole.getArtifactUpgradeConsumeList();
				if (upgradeConsumeList != null && !upgradeConsumeList.isEmpty()) {
					totalReturn.addAll(upgradeConsumeList);
				}
				// 假装还回
				playerRole.setArtifactId(0);
				playerRole.setArtifactLevel(-1);
				playerRole.getArtifactActiveConsumeList().clear();
				playerRole.getArtifactUpgradeConsumeList().clear();
				playerRole.synArtifactActiveConsume();
				playerRole.synArtifactUpgradeConsume();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return totalReturn;
	}

	/**
	 * 英雄离开同行动作
	 *
	 * @param playerRoleUnit
	 */
	public void unlinkRoleAction(IUser user, PlayerRoleUnit playerRoleUnit) {
		// 重置并直接返还材料
		reset(user, playerRoleUnit, null, true);
	}

	/**
	 * 英雄离开同行动作
	 *
	 * @param playerRoleUnit
	 * @param reborn
	 *            true:替换转生返还,false:解雇返还
	 */
	public void unlinkRoleAction(IUser user, PlayerRoleUnit playerRoleUnit, boolean reborn) {
		// Only units whose camp is 7 are handled. Their refund is collected without being given to
		// the bag, then sent as a mail attachment. A reborn flag picks mail template 4401,
		// otherwise 4402.
		try {
			if (playerRoleUnit == null || playerRoleUnit.getCamp() != 7) {
				return;
			}
			playerRoleUnit.getPlayerRole();
			// 解除装备&&返还材料
			List<DropItem> list = reset(user, playerRoleUnit);
			// 发送邮件
			int templateId;
			if (reborn) {
				templateId = 4401;
			} else {
				templateId = 4402;
			}
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 44, user.getPlayerId(), templateId,
					ItemUtil.formatItems(list), new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 神器转生
	 * 
	 * @param user
	 * @param instanceId
	 * @return
	 */
	public short artifactReborn(IUser user, long instanceId) {
		// Rebirth charges ArtifactConstants.rebornConsumeList first, then resets with giveItem
		// true, so the full activation and upgrade spend goes straight back to the bag. A null or
		// empty cost list makes rebirth free.
		PlayerRoleUnitSet playerRoleUnitSet = this.playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		// 角色不存在
		if (playerRoleUnit == null) {
			return 513;
		}
		if (playerRoleUnit.getArtifactId() <= 0) {
			return 7426;
		}
		// 消耗物品
		List<DropItem> rebornConsumeList = ArtifactConstants.rebornConsumeList;
		if (rebornConsumeList != null && !rebornConsumeList.isEmpty()) {
			short code = DropUtil.checkLost(user, rebornConsumeList);
			if (code != 0) {
				return code;
			}
			DropUtil.lost(user, rebornConsumeList, 7436);
		}
		return this.reset(user, playerRoleUnit, null, true);
	}

	/**
	 * 重置,物品
	 *
	 * @param user
	 * @param playerRoleUnit
	 * @return
	 */
	public List<DropItem> reset(IUser user, PlayerRoleUnit playerRoleUnit) {
		// Collect-only variant: the refund is filled into the returned list and nothing is given,
		// leaving delivery to the caller, for example by mail.
		List<DropItem> list = new ArrayList<>();
		reset(user, playerRoleUnit, list, false);
		return list;
	}

	/**
	 * 重置
	 * 
	 * @param user
	 * @param playerRoleUnit
	 * @param list
	 * @param giveItem
	 * @return
	 */
	public short reset(IUser user, PlayerRoleUnit playerRoleUnit, List<DropItem> list, boolean giveItem) {
		// Resets a hero's artifact. The refund is given to the bag when giveItem is true, and
		// appended to list when it is not null, so either, both or neither can happen. Returns 0,
		// or -127 if any step up to the response message throws.
		long instanceId = 0l;
		try {
			instanceId = playerRoleUnit.getInstanceId();
			PlayerRole playerRole = playerRoleUnit.getPlayerRole();
			// 返还材料
			List<DropItem> returnList = getAllReturnDrops(playerRoleUnit);
			if (giveItem) {
				DropUtil.give(user, returnList, 7436, (byte) 1);
			}
			if (list != null) {
				list.addAll(returnList);
			}
			// The old level is kept because the artifact level is set to -1 next. It is still
			// needed to find the attribute row and learn whether the percent or the per-hero
			// recalculation applies.
			int sourceLevel = playerRole.getArtifactLevel();
			// 初始化
			playerRole.setArtifactId(0);
			playerRole.setArtifactLevel(-1);
			playerRole.getArtifactActiveConsumeList().clear();
			playerRole.getArtifactUpgradeConsumeList().clear();
			playerRole.synArtifactActiveConsume();
			playerRole.synArtifactUpgradeConsume();
			// 更新数据库
			playerRoleUnitProvider.updateRole(playerRoleUnit);
			// 消息
			S2CArtifactMsg.ArtifactRebornResponse.Builder builder = S2CArtifactMsg.ArtifactRebornResponse.newBuilder();
			builder.setLevel(playerRoleUnit.getArtifactLevel());
			builder.setInstanceId(instanceId);
			CmdUtils.sendCMD(user,
					new CommandMessage(7444, builder.build().toByteArray()));
			// 重新计算属性
			try {
				boolean hasPercent = false;
				ArtifactV2Config artifactV2Config = this.artifactV2Provider
						.get(playerRole.getTemplateId());
				if (artifactV2Config != null) {
					ArtifactAttrV2Config artifactAttrV2Config = this.artifactAttrV2Provider
							.getByTypeAndLevel(artifactV2Config.getAttrType(), sourceLevel);
					if (artifactAttrV2Config != null) {
						hasPercent = artifactAttrV2Config.isHasPercent();
					}
				}
				if (hasPercent) {
					AttributeCalculator.getDefault().resetUserAttr(user);
				} else {
					AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			logger.error("[artifactV2] instanceId:[{}], give:[{}]", instanceId, giveItem, e);
			e.printStackTrace();
			return -127;
		}
		return 0;
	}
	
	/**
	 * 
	 * @param playerId
	 * @return
	 */
	public UnitInstanceAttributes userArtifactAttrPercent(int playerId) {
		// Reduces the user-wide artifact sum to its percent parts only. This is the counterpart of
		// roleArtifactAttrWithoutPercent.
		UnitInstanceAttributes attributes = userArtifactAttr(playerId);		
		if( attributes != null ){
			attributes.keepOnlyPercent();
			return attributes;
		}
		return null;		
	}

	/**
	 * 得到用户神器属性汇总
	 * 
	 * @param playerId
	 * @return
	 */
	public UnitInstanceAttributes userArtifactAttr(int playerId) {
		try {
			// Adds every hero's artifact base attributes into one total. A missing or empty role
			// set, or any exception, gives an empty UnitInstanceAttributes rather than null.
			PlayerRoleUnitSet playerRoleUnitSet = this.playerRoleUnitProvider.get(playerId);
			if (playerRoleUnitSet != null) {
				Collection<PlayerRoleUnit> collection = playerRoleUnitSet.values();
				if (collection != null && !collection.isEmpty()) {
					UnitInstanceAttributes total = new UnitInstanceAttributes();
					for (PlayerRoleUnit playerRoleUnit : collection) {
						UnitInstanceAttributes attributes = roleArtifactAttr(playerRoleUnit);
						if (attributes != null) {
							AttributesHelper.add(total.values, attributes.values);
						}
					}
					return total;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new UnitInstanceAttributes();
	}
	
	/**
	 * 不带百分比
	 * @param playerRoleUnit
	 * @return
	 */
	public UnitInstanceAttributes roleArtifactAttrWithoutPercent(PlayerRoleUnit playerRoleUnit){
		// Per-hero attributes with the percent parts removed, because those are applied user-wide
		// through userArtifactAttrPercent.
		UnitInstanceAttributes attributes = roleArtifactAttr(playerRoleUnit);		
		if( attributes != null ){
			attributes.clearPercent();
		}
		return attributes;
	}
	
	/**
	 * 得到角色神器属性汇总
	 * @param playerRoleUnit
	 * @return
	 */
	public UnitInstanceAttributes roleArtifactAttr(PlayerRoleUnit playerRoleUnit) {
		try {
			// 用户拥有的神器信息
			PlayerRole playerRole = playerRoleUnit.getPlayerRole();
			if (playerRole != null) {
				int artifactId = playerRole.getArtifactId();
				int artifactLevel = playerRole.getArtifactLevel();
				// Heroes without an artifact, or whose template or level has no config row, fall
				// through to an empty attributes object. Only the row's base attributes are used,
				// and they are added as a copy so the shared config array is never changed.
				if( artifactId > 0 ){
					ArtifactV2Config artifactV2Config = artifactV2Provider.get(playerRoleUnit.getTemplateId());
					if( artifactV2Config != null ){
						ArtifactAttrV2Config artifactAttrV2Config = artifactAttrV2Provider.getByTypeAndLevel(artifactV2Config.getAttrType(), artifactLevel);
						if( artifactAttrV2Config != null ){
							UnitInstanceAttributes  attributes = new UnitInstanceAttributes();
							if (artifactAttrV2Config.getBaseAttrArray() != null ) {
								AttributesHelper.add(attributes.values, artifactAttrV2Config.getBaseAttrArray().copy());
							}
							return attributes;
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("[artifactV2] role templateId:[{}]", playerRoleUnit.getTemplateId(), e);
			e.printStackTrace();
		}
		return new UnitInstanceAttributes();
	}

	/**
	 * 得到用户神器的效果，主动，被动
	 * 
	 * @param playerId
	 * @return
	 */
	public Map<Integer, ZipFormatIntArray> getUserEffect(int playerId) {
		try {
			PlayerRoleUnitSet playerRoleUnitSet = this.playerRoleUnitProvider.get(playerId);
			if (playerRoleUnitSet != null) {
				Collection<PlayerRoleUnit> collection = playerRoleUnitSet.values();
				if (collection != null && !collection.isEmpty()) {
					// Builds at most two entries, active and passive effects, summed over every
					// hero that has an artifact. Returns null when the role set is missing or
					// empty or an exception occurs, and an empty map when no hero has a usable
					// artifact row.
					Map<Integer, ZipFormatIntArray> arrayMap = new HashMap<>(2);
					for (PlayerRoleUnit playerRoleUnit : collection) {
						PlayerRole playerRole = playerRoleUnit.getPlayerRole();
						int artifactId = playerRole.getArtifactId();
						int artifactLevel = playerRole.getArtifactLevel();
						if (artifactId <= 0 ){
							continue;
						}
						ArtifactV2Config artifactV2Config = artifactV2Provider.get(playerRoleUnit.getTemplateId());
						if( artifactV2Config != null ){
							ArtifactAttrV2Config artifactAttrV2Config = artifactAttrV2Provider.getByTypeAndLevel(artifactV2Config.getAttrType(),artifactLevel);
							if( artifactAttrV2Config != null ){
								// As in getRoleEffect, a null effect array is skipped.
								ZipFormatIntArray activeArray = artifactAttrV2Config.getEffectActiveArray();
								if (activeArray != null) {
									// The copy is taken before it is stored, because later heroes
									// are added into the stored array in place. Without the copy,
									// the config row's array would be changed.
									activeArray = activeArray.copy();
									ZipFormatIntArray a1 = arrayMap.get(ArtifactConstants.EFFECT_ACTIVE_KEY);
									if (a1 == null) {
										a1 = activeArray;
										arrayMap.put(ArtifactConstants.EFFECT_ACTIVE_KEY, a1);
									} else {
										a1.add(activeArray);
									}
								}
								ZipFormatIntArray passiveArray = artifactAttrV2Config.getEffectPassiveArray();
								if (passiveArray != null) {
									passiveArray = passiveArray.copy();
									ZipFormatIntArray a2 = arrayMap.get(ArtifactConstants.EFFECT_PASSIVE_KEY);
									if (a2 == null) {
										a2 = passiveArray;
										arrayMap.put(ArtifactConstants.EFFECT_PASSIVE_KEY, a2);
									} else {
										a2.add(passiveArray);
									}
								}
							}
						}
					}
					return arrayMap;
				}
			}
		} catch (Exception e) {
			logger.error("[artifactV2] player:[{}]", playerId, e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 单个英雄的效果
	 *
	 * @param playerRoleUnit
	 * @return
	 */
	public Map<Integer, ZipFormatIntArray> getRoleEffect(PlayerRoleUnit playerRoleUnit) {
		// Single-hero version of getUserEffect. Returns null for a missing role, no artifact or a
		// missing config row. The arrays are copied, so the caller may change them.
		try {
			// 用户拥有的神器信息
			PlayerRole playerRole = playerRoleUnit.getPlayerRole();
			if (playerRole == null) {
				return null;
			}
			int artifactId = playerRole.getArtifactId();
			int artifactLevel = playerRole.getArtifactLevel();
			if (artifactId <= 0) {
				return null;
			}
			ArtifactV2Config artifactV2Config = artifactV2Provider.get(playerRoleUnit.getTemplateId());
			if (artifactV2Config == null) {
				return null;
			}
			ArtifactAttrV2Config artifactAttrV2Config = artifactAttrV2Provider
					.getByTypeAndLevel(artifactV2Config.getAttrType(), artifactLevel);
			if (artifactAttrV2Config == null) {
				return null;
			}
			Map<Integer, ZipFormatIntArray> arrayMap = new HashMap<>(2);
			ZipFormatIntArray activeArray = artifactAttrV2Config.getEffectActiveArray();
			if (activeArray != null) {
				arrayMap.put(ArtifactConstants.EFFECT_ACTIVE_KEY, activeArray.copy());
			}
			ZipFormatIntArray passiveArray = artifactAttrV2Config.getEffectPassiveArray();
			if (passiveArray != null) {
				arrayMap.put(ArtifactConstants.EFFECT_PASSIVE_KEY, passiveArray.copy());
			}
			return arrayMap;
		} catch (Exception e) {
			logger.error("[artifactV2] role templateId:[{}]", playerRoleUnit.getTemplateId(), e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 得到镶嵌的所有返还结果
	 * 
	 * @param playerRoleUnit
	 * @return
	 */
	public List<DropItem> getAllReturnDrops(PlayerRoleUnit playerRoleUnit) {
		// Active consumes come first, then upgrade consumes, in a new list. The hero's own lists
		// are left untouched; reset clears them afterwards.
		List<DropItem> list = new ArrayList<>();
		List<DropItem> activeConsumeList = playerRoleUnit.getPlayerRole().getArtifactActiveConsumeList();
		if (activeConsumeList != null && !activeConsumeList.isEmpty()) {
			list.addAll(activeConsumeList);
		}
		List<DropItem> upgradeConsumeList = playerRoleUnit.getPlayerRole().getArtifactUpgradeConsumeList();
		if (upgradeConsumeList != null && !upgradeConsumeList.isEmpty()) {
			list.addAll(upgradeConsumeList);
		}
		return list;
	}

	/**
	 * 不足的，用材料替换
	 * 
	 * @param user
	 * @param consumeList
	 * @param newConsumeList
	 * @return
	 */
	public short checkGoodWithReplace(IUser user, List<DropItem> consumeList, List<DropItem> newConsumeList) {
		// Rebuilds consumeList into newConsumeList. Items the user holds in full are kept as they
		// are. A short item whose goods config names a replacement (usableParam, with provideExp
		// as units per replacement) is split into the held part plus replacement units. It returns
		// 0 on every path.
		GoodsConfigProvider provider = GoodsConfigProvider.getDefault();
		for (DropItem item : consumeList) {
			if (DropUtil.checkLost(user, item) == 0) {
				// 有
				newConsumeList.add(item);
			} else {
				// 备份，去除道具和材料，分开
				GoodsConfig goodsConfig = provider.get(item.getId());
				if (goodsConfig != null && goodsConfig.isGoods()) {
					// 材料来转换
					int replaceId = goodsConfig.getUsableParam();
					int asNum = goodsConfig.getProvideExp();
					if (provider.get(replaceId) != null && replaceId > 0 && asNum > 0) {
						int hadAmount = DropUtil.checkGoodsAmount(user, item.getType(), item.getId());
						if (item.getNumber() > hadAmount) {
							// Number of replacement units, rounded up. Example: need 10, hold 3, 4
							// per replacement gives (10-3+4-1)/4 = 2 replacements, and costNum =
							// 10-2*4 = 2 originals.
							int replaceNum = (item.getNumber() - hadAmount + asNum - 1) / asNum;
							int costNum = item.getNumber() - replaceNum * asNum;
							if (costNum > 0) {
								// 修改数量的
								DropItem newItem = item.copy();
								newItem.setNumber(costNum);
								newConsumeList.add(newItem);
							}
							if (replaceNum > 0) {
								// 等价转换
								DropItem replaceItem = new DropItem((byte) 1, replaceId, replaceNum);
								newConsumeList.add(replaceItem);
							}
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * 拥有的英雄库中找到指定品级的同卡英雄
	 * 
	 * @param roleUnitSet
	 * @param consumeRoleList
	 * @return
	 */
	public short getDelRole(PlayerRoleUnitSet roleUnitSet, PlayerRoleUnit playerRoleUnit,
			Resource[] consumeRoleList, Map<Long, PlayerRoleUnit> removeMap) {
		// Finds other copies of the target's own template for each type 2 resource. Resource param
		// is the required target quality and number is how many are needed. Other resource types
		// are ignored.
		if (consumeRoleList == null || removeMap == null) {
			return 0;
		}
		Collection<PlayerRoleUnit> collection = roleUnitSet.values();
		for (Resource resource : consumeRoleList) {
			if (2 == resource.type) {
				int templateId = playerRoleUnit.getTemplateId();
				int quality = resource.param;
				int num = resource.number;
				// Each pass takes the first free match in the set's iteration order, skipping the
				// target itself and units already in removeMap, so no unit is chosen twice.
				// Example: number 2 and quality 5 needs two distinct other copies at quality 5.
				for (int i = 0; i < num; i++) {
					PlayerRoleUnit willRemove = null;
					for (PlayerRoleUnit roleUnit : collection) {
						if (playerRoleUnit.getInstanceId() != roleUnit.getInstanceId()
								&& !removeMap.containsKey(roleUnit.getInstanceId())) {
							if (roleUnit.getTemplateId() == templateId) {
								if (roleUnit.getTargetQuality() == quality) {
									willRemove = roleUnit;
									break;
								}
							}
						}
					}
					// Returns 24 when too few copies exist. removeMap may then hold the copies
					// already found, and artifactUpgrade discards it when it sees the non-zero
					// code.
					if (willRemove == null) {
						logger.error("[artifactV2] player:[{}] can't found the role:[{}], and quality:[{}]",
								playerRoleUnit.getPlayerId(), templateId, quality);
						return 24;
					}
					removeMap.put(willRemove.getInstanceId(), willRemove);
				}
			}
		}
		return 0;
	}

	/**
	 * 技能数组替换
	 * 
	 * @param spellArray
	 * @return
	 */
	public int[] roleReplaceSpell(PlayerRoleUnit playerRoleUnit, int[] spellArray) {
		// Returns the same array when it is null or the hero has no artifact. Otherwise it returns
		// a new array with each spell mapped through the single-spell overload, leaving the input
		// unchanged.
		if (spellArray == null || playerRoleUnit.getArtifactId() <= 0) {
			return spellArray;
		}
		int[] replaceArray = new int[spellArray.length];
		for (int i = 0; i < spellArray.length; i++) {
			replaceArray[i] = roleReplaceSpell(playerRoleUnit, spellArray[i]);
		}
		return replaceArray;
	}

	/**
	 * 技能值替换
	 *
	 * @param spellId
	 * @return
	 */
	public int roleReplaceSpell(PlayerRoleUnit playerRoleUnit, int spellId) {
		try {
			// 用户拥有的神器信息
			int artifactId = playerRoleUnit.getArtifactId();
			int artifactLevel = playerRoleUnit.getArtifactLevel();
			if (artifactId <= 0) {
				return spellId;
			}
			// The replacement is looked up by original spell, artifact id and level. A result of 0
			// or less means no replacement, so the original spell is kept, as it is after any
			// exception.
			int replaceSpell = spellV2Provider.getSpellId(spellId, artifactId, artifactLevel);
			if (replaceSpell <= 0) {
				return spellId;
			}
			return replaceSpell;
		} catch (Exception e) {
			logger.error("[artifactV2] role templateId:[{}], spell:[{}], ", playerRoleUnit.getTemplateId(), spellId,
					e);
			e.printStackTrace();
		}
		return spellId;
	}

	/**
	 * 查询后全量刷新
	 * 
	 * @param user
	 */
	private void artifactUpdateNotify(IUser user, long instanceId) {
		// Reads the unit again from the provider and sends both consume lists in one repeated
		// field, active entries before upgrade entries. The client can then show the current
		// refund contents.
		PlayerRoleUnitSet playerRoleUnitSet = this.playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		PlayerRole playerRole = playerRoleUnit.getPlayerRole();

		S2CArtifactMsg.ArtifactUpdateMsg.Builder builder = S2CArtifactMsg.ArtifactUpdateMsg.newBuilder().setInstanceId(instanceId);
		// 激活
		List<DropItem> artifactActiveConsumeList = playerRole.getArtifactActiveConsumeList();
		if (artifactActiveConsumeList != null && !artifactActiveConsumeList.isEmpty()) {
			for (DropItem item : artifactActiveConsumeList) {
				builder.addArtifactV2Consume(buildReward(item));
			}
		}
		// 升级
		List<DropItem> artifactUpgradeConsumeList = playerRole.getArtifactUpgradeConsumeList();
		if (artifactUpgradeConsumeList != null && !artifactUpgradeConsumeList.isEmpty()) {
			for (DropItem item : artifactUpgradeConsumeList) {
				builder.addArtifactV2Consume(buildReward(item));
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(7445, (builder.build()).toByteArray()));
	}

	/**
	 * Carries the DropItem param over as the reward quality, matching the quality stored for
	 * consumed heroes.
	 */
	private S2CGeneralMsg.RewardItem buildReward(DropItem item) {
		return S2CGeneralMsg.RewardItem.newBuilder().setType(item.getType()).setItemId(item.getId())
				.setNumber(item.getNumber()).setQuality(item.getParam()).build();
	}

	/**
	 * Hooks required by LogicService: an open id of 0, a fixed sort weight, and empty open and
	 * login handlers.
	 */
	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 2001102;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
	}
}
