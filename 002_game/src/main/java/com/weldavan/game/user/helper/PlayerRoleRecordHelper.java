/*
 * Keeps each player's per-role collection records and the client messages built from them. Records
 * are created or upgraded when roles are recruited or raise quality, and the new data is pushed to
 * the client. Other methods level up book entries, pay out camp and story rewards, activate camp
 * count attributes and joint spells, and sum the attributes all of this grants. Most methods load
 * the player's PlayerRoleRecordSet from the provider, change records in memory, then call
 * updateDB. Key-value entry 501 holds a list of claimed reward ids and entry 502 holds a map from
 * camp to activated count level; handlers return a short result code, 0 on success.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.db.data.role.RoleBooksConfig;
import com.weldavan.game.db.data.role.RoleBooksConfigProvider;
import com.weldavan.game.db.data.role.RoleBooksRewardConfig;
import com.weldavan.game.db.data.role.RoleBooksRewardConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.role.PlayerRoleRecord;
import com.weldavan.game.db.user.role.PlayerRoleRecordProvider;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.keyvalue.ValueByteIntItem;
import com.weldavan.game.obj.keyvalue.ValueIntListItem;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.SpiritCoins;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRoleRecordSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached through the shared DEFAULT instance; the LogicService hooks at the bottom wire
 * sendAllMsg into login.
 */
public class PlayerRoleRecordHelper extends LogicService{
	
	private static final PlayerRoleRecordHelper DEFAULT = new PlayerRoleRecordHelper();

	public static PlayerRoleRecordHelper getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Providers are cached here, but several methods call the same getDefault() accessors directly
	 * instead of using these fields.
	 */
	private PlayerRoleRecordProvider playerRoleRecordProvider = PlayerRoleRecordProvider.getDefault();
	private PlayerKeyValueProvider playerKeyValueProvider = PlayerKeyValueProvider.getDefault();
	private RoleConfigProvider roleConfigProvider = RoleConfigProvider.getDefault();
	private RoleBooksConfigProvider roleBooksConfigProvider = RoleBooksConfigProvider.getDefault();
	private PlayerSpiritHelper playerSpiritHelper = PlayerSpiritHelper.getDefault();
	
	/**
	 * Get-or-create lookup. The new record goes into the set before insertDB, so later lookups in
	 * the same request find it. Quality is applied only on creation; an existing record is
	 * returned unchanged even if quality differs.
	 */
	public PlayerRoleRecord getPlayerRoleRecord(PlayerRoleRecordSet playerRoleRecordSet, int playerId, int roleId,
			byte quality) {
		PlayerRoleRecord playerRoleRecord = playerRoleRecordSet.get(roleId);
		if (playerRoleRecord == null) {
			playerRoleRecord = new PlayerRoleRecord();
			playerRoleRecord.setPlayerId(playerId);
			playerRoleRecord.setRoleId(roleId);
			playerRoleRecord.setQuality(quality);
			playerRoleRecordSet.put(playerRoleRecord);
			playerRoleRecordProvider.insertDB(playerRoleRecord);
		}
		return playerRoleRecord;
	}
	
	/**
	 * 升品更新图鉴
	 * @param user
	 * @param playerRoleUnit
	 */
	public void updateRoleRecord(IUser user, PlayerRoleUnit playerRoleUnit) {
		// Unlike addRoleRecord, this path never increments the record's number; it only creates
		// the record or raises its quality.
		PlayerRoleRecordSet playerRoleRecordSet = playerRoleRecordProvider.get(user.getId());
		
		PlayerRoleRecord playerRoleRecord = playerRoleRecordSet.get(playerRoleUnit.getTemplateId());
		// Spirit coins are gathered into this list through getSpiritCoin and applied in one
		// setSpiritCoin call, and only when the list is non-empty.
		List<SpiritCoins> spiritCoin=new ArrayList<>();
		if (playerRoleRecord == null) {
			playerRoleRecord = getPlayerRoleRecord(playerRoleRecordSet, user.getId(), playerRoleUnit.getTemplateId(),
					playerRoleUnit.getTargetQuality());
			// A newly created record unlocks its icon as soon as the target quality reaches the
			// unlock threshold; command 271 is sent at once with that single icon.
			if (playerRoleUnit.getTargetQuality() >= UserConstants.UNLOCK_ROLE_ICON_QUALITY) {
				// 达到解锁品质可选头像
				S2CUserMsg.UpdateIconsMsg.Builder builder = S2CUserMsg.UpdateIconsMsg.newBuilder();
				builder.addIcons(buildIconMsg(playerRoleRecord.getRoleId(), playerRoleRecord.getCreateTime()));
				CmdUtils.sendCMD(user, new CommandMessage(271, builder.build().toByteArray()));
			}
			
			spiritCoin=playerSpiritHelper.getSpiritCoin(playerRoleRecord, spiritCoin);
		} else if(playerRoleUnit.getTargetQuality() > playerRoleRecord.getQuality()){
			// The icon is sent only when quality crosses the threshold, for example from below it
			// to at or above it. A record already at or above the threshold gets no duplicate
			// icon.
			if(playerRoleRecord.getQuality() < UserConstants.UNLOCK_ROLE_ICON_QUALITY 
					&& playerRoleUnit.getTargetQuality() >= UserConstants.UNLOCK_ROLE_ICON_QUALITY) {
				// 达到解锁品质可选头像
				S2CUserMsg.UpdateIconsMsg.Builder builder = S2CUserMsg.UpdateIconsMsg.newBuilder();
				builder.addIcons(buildIconMsg(playerRoleRecord.getRoleId(), playerRoleRecord.getCreateTime()));
				CmdUtils.sendCMD(user, new CommandMessage(271, builder.build().toByteArray()));
			}
			
			// Quality is raised before getSpiritCoin runs, so the coin lookup sees the new
			// quality. An equal or lower target quality skips this whole branch.
			playerRoleRecord.setQuality(playerRoleUnit.getTargetQuality());
			playerRoleRecordProvider.updateDB(playerRoleRecord);
			
			spiritCoin=playerSpiritHelper.getSpiritCoin(playerRoleRecord, spiritCoin);
		}
		if (!spiritCoin.isEmpty()) {
			playerSpiritHelper.setSpiritCoin(user, spiritCoin);
		}
	}

	/**
	 * 招募卡牌添加图鉴
	 * @param user
	 * @param newRoles
	 */
	public void addRoleRecord(IUser user, List<PlayerRoleUnit> newRoles) {
		// Batch version for recruited roles. Icons and book infos are collected across the whole
		// list and sent as one 271 and one 528 message, not one per role.
		S2CRoleMsg.UpLevelRoleBooksResponse.Builder rbuilder = S2CRoleMsg.UpLevelRoleBooksResponse.newBuilder();
		S2CUserMsg.UpdateIconsMsg.Builder updateIconMsg = S2CUserMsg.UpdateIconsMsg.newBuilder();
		PlayerRoleRecord playerRoleRecord = null;
		PlayerRoleRecordSet playerRoleRecordSet = playerRoleRecordProvider.get(user.getId());
		List<SpiritCoins> spiritCoin = new ArrayList<>();
		for(PlayerRoleUnit playerRoleUnit : newRoles) {
			playerRoleRecord = playerRoleRecordSet.get(playerRoleUnit.getTemplateId());
			if(playerRoleRecord == null) {
				playerRoleRecord = getPlayerRoleRecord(playerRoleRecordSet, user.getId(), playerRoleUnit.getTemplateId(),
						playerRoleUnit.getTargetQuality());
				// insertDB ran before the number was incremented, so a second updateDB is needed
				// to persist the first copy.
				playerRoleRecord.setNumber(playerRoleRecord.getNumber() + 1);
				playerRoleRecordProvider.updateDB(playerRoleRecord);
				
				S2CRoleMsg.GetNewRoleMsg.Builder builder = S2CRoleMsg.GetNewRoleMsg.newBuilder();
				S2CRoleMsg.RoleStoryInfo.Builder bl = S2CRoleMsg.RoleStoryInfo.newBuilder();
				bl.setRoleId(playerRoleRecord.getRoleId());
				bl.setStatus(playerRoleRecord.getStoryStatus());
				builder.setInfo(bl);
				// Command 529 announces each newly gained role along with its story status.
				CmdUtils.sendCMD(user, new CommandMessage(529, builder.build().toByteArray()));
				// 获得英雄
				if(playerRoleUnit.getTargetQuality() >= UserConstants.UNLOCK_ROLE_ICON_QUALITY) {
					// 达到解锁品质可选头像
					updateIconMsg.addIcons(buildIconMsg(playerRoleRecord.getRoleId(), playerRoleRecord.getCreateTime()));
				}
				
				spiritCoin = playerSpiritHelper.getSpiritCoin(playerRoleRecord, spiritCoin);
				PlayerRoleMemoirsHelper.getDefault().trigger(user, (byte) 3, 0, playerRoleUnit.getTemplateId());
			} else {
				// 升品
				if(playerRoleUnit.getTargetQuality() > playerRoleRecord.getQuality()) {
					if(playerRoleRecord.getQuality() < UserConstants.UNLOCK_ROLE_ICON_QUALITY 
							&& playerRoleUnit.getTargetQuality() >= UserConstants.UNLOCK_ROLE_ICON_QUALITY) {
						// 达到解锁品质可选头像
						updateIconMsg.addIcons(buildIconMsg(playerRoleRecord.getRoleId(), playerRoleRecord.getCreateTime()));
					}
					
					// No separate write is done here; the updateDB below persists the new quality
					// together with the incremented number.
					playerRoleRecord.setQuality(playerRoleUnit.getTargetQuality());
					
					spiritCoin = playerSpiritHelper.getSpiritCoin(playerRoleRecord, spiritCoin);
				}
				// Every further copy bumps the number, whether or not quality changed.
				playerRoleRecord.setNumber(playerRoleRecord.getNumber() + 1);
				playerRoleRecordProvider.updateDB(playerRoleRecord);
			}
			// One book info is added per unit, so a role that appears twice in newRoles yields two
			// entries carrying its running number.
			rbuilder.addInfos(buildRoleBook(playerRoleRecord));
		}
		
		if(updateIconMsg.getIconsCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(271, updateIconMsg.build().toByteArray()));
		}
		if(rbuilder.getInfosCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(528, rbuilder.build().toByteArray()));
		}
		
		// Runs after every call, even when newRoles is empty.
		PlayerRolePracticeHelper.getDefault().updateBuffId(user, 5, 0);
		
		if (!spiritCoin.isEmpty()) {
			playerSpiritHelper.setSpiritCoin(user, spiritCoin);
		}
	}
	
	/**
	 * A null time is sent as 0; otherwise the time is sent as epoch milliseconds.
	 */
	private S2CUserMsg.IconInfo buildIconMsg(int id, Date time) {
		S2CUserMsg.IconInfo.Builder bl = S2CUserMsg.IconInfo.newBuilder();
		bl.setIcon(id);
		bl.setCreateTime(time == null ? 0 : time.getTime());
		return bl.build();
	}

	/**
	 * 登录推送
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		S2CUserMsg.GetIconsMsg.Builder builder = S2CUserMsg.GetIconsMsg.newBuilder();
		// Default icons carry the account's creation time rather than a record time.
		for (int id : UserConstants.INIT_ICON) {
			builder.addIcons(buildIconMsg(id, user.getCreateTime()));
		}
		PlayerRoleRecordSet playerRoleRecordSet = playerRoleRecordProvider.get(user.getId());
		Collection<PlayerRoleRecord> list = playerRoleRecordSet.values();
		S2CRoleMsg.GetRoleBooksMsg.Builder bookBuilder = S2CRoleMsg.GetRoleBooksMsg.newBuilder();
		S2CRoleMsg.GetRoleJointSpellListResponse.Builder spellBuilder = S2CRoleMsg.GetRoleJointSpellListResponse.newBuilder();
		for (PlayerRoleRecord playerRoleRecord : list) {
			// Only owned roles (number above 0) appear in the book and story lists. Joint-spell
			// state is reported independently of number.
			if (playerRoleRecord.getNumber() > 0) {
				bookBuilder.addInfos(buildRoleBook(playerRoleRecord));
				S2CRoleMsg.RoleStoryInfo.Builder bl = S2CRoleMsg.RoleStoryInfo.newBuilder();
				bl.setRoleId(playerRoleRecord.getRoleId());
				bl.setStatus(playerRoleRecord.getStoryStatus());
				bookBuilder.addStoryInfos(bl);
			}
			if (playerRoleRecord.isActiveJoint()) {
				S2CRoleMsg.RoleJointSpellInfo.Builder sbl = S2CRoleMsg.RoleJointSpellInfo.newBuilder();
				sbl.setRoleId(playerRoleRecord.getRoleId());
				sbl.setActive(playerRoleRecord.isActiveJoint());
				spellBuilder.addInfos(sbl);
			}
			// The scan over icons already added keeps a role listed in INIT_ICON from being sent
			// twice.
			if(playerRoleRecord.getQuality() >= UserConstants.UNLOCK_ROLE_ICON_QUALITY
					&& builder.getIconsList().stream().noneMatch(icon -> icon.getIcon() == playerRoleRecord.getRoleId())) {
				// 达到解锁品质可选头像
				builder.addIcons(buildIconMsg(playerRoleRecord.getRoleId(), playerRoleRecord.getCreateTime()));
			}
		}
		// Entry 501 holds claimed reward ids and entry 502 maps each camp to its activated count
		// level. The casts assume those item types.
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 501);
		ValueIntListItem item = (ValueIntListItem) playerKeyValue.getItem();
		if(!item.getList().isEmpty()) {
			bookBuilder.addAllRewardIds(item.getList());
		}
		playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 502);
		ValueByteIntItem item2 = (ValueByteIntItem) playerKeyValue.getItem();
		Map<Byte,Integer> map =item2.getMap();
		if (!map.isEmpty()) {
			for (Map.Entry<Byte,Integer> entry: map.entrySet()) {
				S2CRoleMsg.RoleBookNumAttrInfo.Builder bl = S2CRoleMsg.RoleBookNumAttrInfo.newBuilder();
				bl.setCamp(entry.getKey());
				bl.setNum(entry.getValue());
				bookBuilder.addNumAttrInfos(bl);
			}
		}
		
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		builder.setLastIconTime(playerRecord.getLastIconTime() == null ? 0 : playerRecord.getLastIconTime().getTime());
		
		// The icon list (270) is always sent. The book message (527) is sent only when at least
		// one owned role exists, so reward ids and camp levels go out only with it.
		CmdUtils.sendCMD(user, new CommandMessage(270, builder.build().toByteArray()));
		if (bookBuilder.getInfosCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(527, bookBuilder.build().toByteArray()));
		}
		if (spellBuilder.getInfosCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(535, spellBuilder.build().toByteArray()));
		}
	}

	/**
	 * Carries the role id, owned copy count and current book level.
	 */
	private S2CRoleMsg.RoleBookInfo buildRoleBook(PlayerRoleRecord playerRoleRecord) {
		S2CRoleMsg.RoleBookInfo.Builder bl = S2CRoleMsg.RoleBookInfo.newBuilder();
		bl.setRoleId(playerRoleRecord.getRoleId());
		bl.setNumber(playerRoleRecord.getNumber());
		bl.setLevel(playerRoleRecord.getLevel());
		return bl.build();
	}
	
	/**
	 * @param user
	 * @param roleId 0:全部升级
	 */
	@SuppressWarnings("unchecked")
	public short upLevelRoleBooks(IUser user, int roleId) {
		PlayerRoleRecordSet playerRoleRecordSet = playerRoleRecordProvider.get(user.getId());
		
		// A roleId of 0 or below levels every eligible book entry at once; a positive id advances
		// that one entry by a single level.
		if (roleId <= 0) {
			int count = 0;
			RoleConfig rconfig = null;
			RoleBooksConfig config = null;
			Map<Byte,Integer> map = new HashMap<>();
			S2CRoleMsg.UpLevelRoleBooksResponse.Builder builder = S2CRoleMsg.UpLevelRoleBooksResponse.newBuilder();
			Collection<PlayerRoleRecord> list = playerRoleRecordSet.values();
			for (PlayerRoleRecord playerRoleRecord : list) {
				if (playerRoleRecord.getNumber() <= 0 || !roleBooksConfigProvider.isCollectRole(playerRoleRecord.getRoleId())) {
					continue;
				}
				rconfig = roleConfigProvider.get(playerRoleRecord.getRoleId());
				if (rconfig == null) {
					continue;
				}
				// Camp totals sum the copies of every collectible role with a config, including
				// roles already at max level. For example, camp 1 roles with 2 and 3 copies give
				// {1: 5}.
				Integer value = map.get(rconfig.getCamp());
				map.put(rconfig.getCamp(), value == null ? playerRoleRecord.getNumber() : value + playerRoleRecord.getNumber());
				// A book level never exceeds the copy count, so these roles cannot advance.
				if (playerRoleRecord.getLevel() >= playerRoleRecord.getNumber()) {
					continue;
				}
				
				// The level jumps straight to the returned config's level, which may skip several
				// steps in one call. A config at or below the current level is ignored.
				config = roleBooksConfigProvider.getRoleBooksConfigByRoleMax(playerRoleRecord.getRoleId(), playerRoleRecord.getNumber());
				if (config == null || config.getLevel() <= playerRoleRecord.getLevel()) {
					continue;
				}
				count++;
				playerRoleRecord.setLevel(config.getLevel());
				playerRoleRecordProvider.updateDB(playerRoleRecord);
				builder.addInfos(buildRoleBook(playerRoleRecord));
			}
			if (count > 0) {
				// Mission 102 progresses by the number of entries that rose.
				PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(102, count));
			}
			if (!map.isEmpty()) {
				S2CRoleMsg.ActiveRoleBookNumAttrResponse.Builder nbuilder = S2CRoleMsg.ActiveRoleBookNumAttrResponse.newBuilder();
				PlayerKeyValue playerKeyValue = playerKeyValueProvider.getPlayerKeyValue(user.getId(), 502);
				ValueByteIntItem item = (ValueByteIntItem)playerKeyValue.getItem();
				Map<Byte,Integer> iMap = item.getMap();
				S2CRoleMsg.RoleBookNumAttrInfo.Builder bl = null;
				for (Map.Entry<Byte,Integer> entry: map.entrySet()) {
					// Each camp total is looked up as a type-2 config. The camp is reported and
					// stored only when the looked-up level differs from the one stored in entry
					// 502.
					config = roleBooksConfigProvider.getRoleBooksConfig((byte) 2, entry.getKey(), entry.getValue());
					if (config == null) {
						continue;
					}
					Integer value = iMap.get(entry.getKey());
					if (value != null && value == config.getLevel()) {
						continue;
					}
					bl = S2CRoleMsg.RoleBookNumAttrInfo.newBuilder();
					bl.setCamp(entry.getKey());
					bl.setNum(config.getLevel());
					nbuilder.addNumAttrInfos(bl);
					iMap.put(entry.getKey(), config.getLevel());
				}
				// Entry 502 is written once after all camps are processed. If no book entries
				// rose, attributes are recalculated here and 534 is returned after sending the
				// count update.
				if (nbuilder.getNumAttrInfosCount() > 0) {
					playerKeyValueProvider.updateDB(playerKeyValue);
					CmdUtils.sendCMD(user, new CommandMessage(534, nbuilder.build().toByteArray()));
					if (builder.getInfosCount() <= 0) {
						AttributeCalculator.getDefault().resetUserAttr(user);
						return 534;
					}
				}
			}
			
			if(builder.getInfosCount() > 0) {
				CmdUtils.sendCMD(user, new CommandMessage(528, builder.build().toByteArray()));
			} else {
				// When nothing changed, 534 is returned without recalculating attributes.
				return 534;
			}
		} else {
			PlayerRoleRecord playerRoleRecord = playerRoleRecordSet.get(roleId);
			// Returns 534 when the role is not recorded or its level already equals its copy
			// count.
			if (playerRoleRecord == null || playerRoleRecord.getLevel() >= playerRoleRecord.getNumber()) {
				return 534;
			}
			// A null next config means no further level exists (535).
			RoleBooksConfig config = roleBooksConfigProvider.getRoleBooksConfigByRoleNext(playerRoleRecord.getRoleId(), playerRoleRecord.getLevel());
			if (config == null) {
				return 535;
			}
			// The copy count must reach the next config's level. For example, at level 2 with a
			// next config of level 3, 2 copies fail and 3 succeed.
			if (playerRoleRecord.getNumber() < config.getLevel()) {
				return 534;
			}
			
			// The single-role path always moves by exactly one level, not to the config level.
			playerRoleRecord.setLevel(playerRoleRecord.getLevel() + 1);
			playerRoleRecordProvider.updateDB(playerRoleRecord);
			S2CRoleMsg.UpLevelRoleBooksResponse.Builder builder = S2CRoleMsg.UpLevelRoleBooksResponse.newBuilder();
			builder.addInfos(buildRoleBook(playerRoleRecord));
			CmdUtils.sendCMD(user, new CommandMessage(528, builder.build().toByteArray()));
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(102, 1));
		}
		
		// Reached only after at least one successful level-up; the player's attributes are
		// recalculated to include the new book levels.
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		return 0;
	}

	/**
	 * 领取图鉴等级奖励
	 * @param user
	 * @param camp
	 */
	@SuppressWarnings("unchecked")
	public short receiveRoleBooksReward(IUser user, byte camp) {
		// beforeId is the first claimed reward of this camp. Claiming replaces that id in place,
		// so the list keeps one id per camp; 0 means none has been claimed yet.
		int beforeId = 0;
		RoleBooksRewardConfig config = null;
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 501);
		ValueIntListItem item = (ValueIntListItem)playerKeyValue.getItem();
		List<Integer> rewards = item.getList();
		if (!rewards.isEmpty()) {
			for (int id : rewards) {
				config = RoleBooksRewardConfigProvider.getDefault().get(id);
				if (config != null && config.getCamp() == camp) {
					beforeId = id;
					break;
				}
			}
		}
		
		
		// Looks up the camp's reward config that follows beforeId; null means nothing further to
		// claim (22).
		config = RoleBooksRewardConfigProvider.getDefault().getRoleBooksRewardConfig(camp, beforeId);
		if (config != null) {
			if (config.getResources() == null || config.getResources().length <= 0) {
				return 3;
			}
			int number = 0;
			PlayerRoleRecordSet playerRoleRecordSet = playerRoleRecordProvider.get(user.getId());
			// Counts recorded roles of the camp whose config quality is not 1, without checking
			// the copy count. Counting stops once the required number is reached; for example, a
			// requirement of 5 stops at 5.
			for (PlayerRoleRecord playerRoleRecord : playerRoleRecordSet.values()) {
				RoleConfig rconfig = RoleConfigProvider.getDefault().get(playerRoleRecord.getRoleId());
				if (rconfig == null || rconfig.getCamp() != camp || rconfig.getQuality() == 1) {
					continue;
				}
				number++;
				if (number >= config.getNumber()) {
					break;
				}
			}
			if (number < config.getNumber()) {
				return 22;
			}
			// The claimed id is swapped in place, or appended when this is the camp's first claim.
			if (beforeId != 0) {
				for (int i = 0; i < rewards.size(); i++) {
					if (rewards.get(i) == beforeId) {
						rewards.set(i, config.getId());
						break;
					}
				}
			} else {
				rewards.add(config.getId());
			}
			// The claim is persisted before resources are granted through source 524.
			PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
			DropUtil.give(user, config.getResources(), 524, (byte) 2);
			
			S2CRoleMsg.ReceiveRoleBooksRewardResponse.Builder builder = S2CRoleMsg.ReceiveRoleBooksRewardResponse.newBuilder();
			builder.setRewardId(config.getId());
			CmdUtils.sendCMD(user, new CommandMessage(530, builder.build().toByteArray()));
			
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(101, 1));
		} else {
			return 22;
		}
		
		return 0;
	}
	
	/**
	 * 领取图鉴故事奖励
	 * @param user
	 * @param roleId
	 */
	public short receiveRoleStoryReward(IUser user, int roleId) {
		PlayerRoleRecordSet playerRoleRecordSet = playerRoleRecordProvider.get(user.getId());
		PlayerRoleRecord playerRoleRecord = playerRoleRecordSet.get(roleId);
		// Returns 536 when the role is not owned and 13 when the story reward was already claimed.
		if (playerRoleRecord == null || playerRoleRecord.getNumber() <= 0) {
			return 536;
		}
		
		if (playerRoleRecord.getStoryStatus() != 0) {
			return 13;
		}
		
		RoleConfig config = RoleConfigProvider.getDefault().get(roleId);
		
		//获取英雄图鉴故事奖励数量
		int sycee = RoleConstants.BLUE_ROLE_COLLECT_SYCEE;
		// Roles with config quality above 2 get the purple amount; others, and roles with no
		// config, get the blue amount.
		if(null != config && config.getQuality() > 2) {
			sycee = RoleConstants.PURPLE_ROLE_COLLECT_SYCEE;
		}
		
		// The status is saved before the grant, so a repeated request returns 13.
		playerRoleRecord.setStoryStatus((byte)1);
		playerRoleRecordProvider.updateDB(playerRoleRecord);
		DropUtil.giveRes(user, (byte) 28, sycee, 524, (byte) 2);
		
		S2CRoleMsg.ReceiveRoleStoryRewardResponse.Builder builder = S2CRoleMsg.ReceiveRoleStoryRewardResponse.newBuilder();
		builder.setRoleId(roleId);
		builder.setStatus((byte)1);
		CmdUtils.sendCMD(user, new CommandMessage(531, builder.build().toByteArray()));
		
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(100, 1));
		
		return 0;
	}

	/**
	 * 激活英雄图鉴数量属性
	 * @param user
	 * @param camp
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public short activeRoleBookCountAttr(IUser user, byte camp) {
		PlayerRoleRecordSet playerRoleRecordSet = playerRoleRecordProvider.get(user.getId());
		int num = 0;
		// Sums the copies of every owned book role in the requested camp.
		for (PlayerRoleRecord playerRoleRecord : playerRoleRecordSet.values()) {
			if (playerRoleRecord.getNumber() <= 0 || !roleBooksConfigProvider.isBookRole(playerRoleRecord.getRoleId())) {
				continue;
			}
			RoleConfig rconfig = roleConfigProvider.get(playerRoleRecord.getRoleId());
			if (rconfig == null || rconfig.getCamp() != camp) {
				continue;
			}
			num += playerRoleRecord.getNumber();
		}
		
		if (num <= 0) {
			return 1;
		}
		PlayerKeyValue playerKeyValue = playerKeyValueProvider.getPlayerKeyValue(user.getId(), 502);
		ValueByteIntItem item = (ValueByteIntItem)playerKeyValue.getItem();
		// The camp's stored level from entry 502, with 0 when not yet activated.
		Integer value = item.getMap().get(camp);
		value = value == null ? 0 : value;
		// Looks up the next type-2 config above the stored level; null means none remains (3).
		RoleBooksConfig config = roleBooksConfigProvider.getRoleBooksConfigByMin((byte) 2, camp, value);
		if (config == null) {
			return 3;
		}		
		// The summed copies must reach that config's level. For example, stored 0, next config 10
		// and 7 copies returns 8; 10 copies stores 10.
		if (value != null && num < config.getLevel()) {
			return 8;
		}
		item.getMap().put(camp, config.getLevel());
		playerKeyValueProvider.updateDB(playerKeyValue);
		
		S2CRoleMsg.ActiveRoleBookNumAttrResponse.Builder builder = S2CRoleMsg.ActiveRoleBookNumAttrResponse.newBuilder();
		S2CRoleMsg.RoleBookNumAttrInfo.Builder bl = null;
		bl = S2CRoleMsg.RoleBookNumAttrInfo.newBuilder();
		bl.setCamp(camp);
		bl.setNum(config.getLevel());
		builder.addNumAttrInfos(bl);
		CmdUtils.sendCMD(user, new CommandMessage(534, builder.build().toByteArray()));
		
		// Attributes are recalculated so the new camp level takes effect.
		AttributeCalculator.getDefault().resetUserAttr(user);
		return 0;
	}

	/**
	 * 计算英雄图鉴属性
	 * @param playerId
	 * @return 无属性时返回null
	 */
	@SuppressWarnings("unchecked")
	public UnitInstanceAttributes getRoleBooksAttr(int playerId) {
		// Feeds attribute calculation from three sources: per-role book levels, a type-3 camp
		// bonus and the type-2 camp count levels stored in entry 502.
		boolean update = false;
		PlayerRoleRecordSet playerRoleRecordSet = playerRoleRecordProvider.get(playerId);
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		Map<Byte,Integer> map = new HashMap<>();
		Map<Byte,Integer> map1 = new HashMap<>();
		RoleBooksConfig config = null;
		RoleConfig rconfig = null;
		for (PlayerRoleRecord playerRoleRecord : playerRoleRecordSet.values()) {
			if (playerRoleRecord.getNumber() <= 0) {
				continue;
			}
			rconfig = RoleConfigProvider.getDefault().get(playerRoleRecord.getRoleId());
			if (rconfig == null || playerRoleRecord.getLevel() <= 0) {
				continue;
			}
			config = RoleBooksConfigProvider.getDefault().getRoleBooksConfigByRoleLevel(playerRoleRecord.getRoleId(), playerRoleRecord.getLevel());
			
			if (config != null && config.getAttributeArray() != null) {
				AttributesHelper.add(attributes.values, config.getAttributeArray());
				update = true;
			}
			// map keeps the lowest book level per camp and map1 counts the roles per camp that
			// have a level above 0 and a config.
			Integer value = map.get(rconfig.getCamp());
			if (value == null || value > playerRoleRecord.getLevel()) {
				map.put(rconfig.getCamp(), playerRoleRecord.getLevel());
			}
			value = map1.get(rconfig.getCamp());
			map1.put(rconfig.getCamp(), value == null ? 1 : value + 1);
		}
		
		if (!map1.isEmpty()) {
			for (Map.Entry<Byte,Integer> entry : map1.entrySet()) {
				// Once a camp's leveled-role count reaches getRoleBooksSize, the type-3 bonus is
				// keyed by that camp's lowest level. For example, levels 3, 2, 5 and 2 give 2.
				if (entry.getValue() >= RoleBooksConfigProvider.getDefault().getRoleBooksSize(entry.getKey())) {
					config = RoleBooksConfigProvider.getDefault().getRoleBooksConfig((byte) 3, entry.getKey(), map.get(entry.getKey()));
					if (config != null) {
						AttributesHelper.add(attributes.values, config.getAttributeArray());
						update = true;
					}
				}
			}
		}
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(playerId, 502);
		Map<Byte,Integer> map2 = ((ValueByteIntItem)playerKeyValue.getItem()).getMap();
		if (!map2.isEmpty()) {
			for (Map.Entry<Byte,Integer> entry : map2.entrySet()) {
				config = RoleBooksConfigProvider.getDefault().getRoleBooksConfig((byte) 2, entry.getKey(), entry.getValue());
				if (config != null) {
					AttributesHelper.add(attributes.values, config.getAttributeArray());
					update = true;
				}
			}
		}
		// Returns null instead of an empty attribute set when no source added anything.
		return update ? attributes : null;
	}

	/**
	 * 激活羁绊组合技
	 * @param user
	 * @param roleId
	 * @return
	 */
	public short activeJointSpell(IUser user, int roleId) {
		PlayerRoleRecordSet playerRoleRecordSet = playerRoleRecordProvider.get(user.getId());
		PlayerRoleRecord playerRoleRecord = playerRoleRecordSet.get(roleId);
		// Both the role and its bondage partner only need a record to exist; the copy count is not
		// checked.
		if (playerRoleRecord == null) {
			return 539;
		}
		if (playerRoleRecord.isActiveJoint()) {
			return 540;
		}
		RoleConfig config = roleConfigProvider.get(roleId);
		if (config == null) {
			return 3;
		}
		// A bondage value of 0 or below means the role has no joint spell (538).
		if (config.getBondage() <= 0) {
			return 538;
		}
		RoleConfig targetConfig = roleConfigProvider.get(config.getBondage());
		if (targetConfig == null) {
			return 3;
		}
		if (playerRoleRecordSet.get(targetConfig.getId()) == null) {
			return 539;
		}
		// Only this role's flag is set; the partner's record is left unchanged.
		playerRoleRecord.setActiveJoint(true);
		playerRoleRecordProvider.updateDB(playerRoleRecord);
		
		S2CRoleMsg.ActiveRoleJointSpellResponse.Builder builder = S2CRoleMsg.ActiveRoleJointSpellResponse.newBuilder();
		builder.setRoleId(roleId);
		builder.setActive(playerRoleRecord.isActiveJoint());
		CmdUtils.sendCMD(user, new CommandMessage(536, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 判断英雄是否已获得
	 * @param user
	 * @param roleId
	 * @return
	 */
	public boolean isGain(IUser user, int roleId) {
		PlayerRoleRecordSet playerRoleRecordSet = playerRoleRecordProvider.get(user.getId());
		PlayerRoleRecord data = playerRoleRecordSet.get(roleId);
		// Ownership requires a copy count above 0, because records can exist with no copies.
		if (data != null && data.getNumber() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public int getOpenId() {
		return 502;
	}

	@Override
	public int getSWeight() {
		return 3000201;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	/**
	 * On login, the full collection state is pushed through sendAllMsg.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
}
