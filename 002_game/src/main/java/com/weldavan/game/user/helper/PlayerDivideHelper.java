/*
 * Keeps each player's per-role divide state and serves the client requests that change it:
 * levelling a role's branch by consuming other roles, placing artifact spells into numbered slots,
 * swapping spells between roles, syncing camp 7 roles with their linked unit, and turning branch
 * qualities into attributes and effects. Divide data lives in a PlayerRoleDivideSet per player,
 * keyed by role instanceId. Each set also tracks which instances wear which spell, so any slot
 * change must be matched by spellUp or spellDown on the set. Each change edits the in-memory
 * object, queues a DB write, recomputes derived values such as remaining spell points, and then
 * pushes a command to the client. Login runs loginMsg, then checkAndNotify, then sendMsg.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfigProvider;
import com.weldavan.game.db.data.divide.DivideAdvanceConfig;
import com.weldavan.game.db.data.divide.DivideAdvanceConfigProvider;
import com.weldavan.game.db.data.divide.DivideAttributeConfig;
import com.weldavan.game.db.data.divide.DivideAttributeConfigProvider;
import com.weldavan.game.db.data.divide.DivideCommAdvanceConfig;
import com.weldavan.game.db.data.divide.DivideCommAdvanceConfigProvider;
import com.weldavan.game.db.data.divide.DivideExperienceConfig;
import com.weldavan.game.db.data.divide.DivideExperienceConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.divide.PlayerDivideInfo;
import com.weldavan.game.db.user.divide.PlayerDivideInfoProvider;
import com.weldavan.game.db.user.divide.PlayerRoleDivide;
import com.weldavan.game.db.user.divide.PlayerRoleDivideBase;
import com.weldavan.game.db.user.divide.PlayerRoleDivideBaseDBQueue;
import com.weldavan.game.db.user.divide.PlayerRoleDivideBranch;
import com.weldavan.game.db.user.divide.PlayerRoleDivideBranchDBQueue;
import com.weldavan.game.db.user.divide.PlayerRoleDivideProvider;
import com.weldavan.game.db.user.divide.PlayerRoleDivideSet;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.ArtifactConstants;
import com.weldavan.game.general.constants.DivideConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideLevelUpRes;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideLinkActionRes;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideRemove;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideRoleAll;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideRoleBranch;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideRoleInfo;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideSpell;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideSpellDownRes;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideSpellExchangeRes;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideSpellInfo;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideSpellInfoUpdate;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideSpellItem;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideSpellUpRes;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg.DivideSpellUpdateItem;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.log.RoleLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Runs as a LogicService. The overrides at the end wire it into login handling, and the request
 * methods return short result codes where 0 means success.
 */
public class PlayerDivideHelper extends LogicService {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Eager singleton reached through getDefault. The provider and queue fields below are looked
	 * up once, when this instance is built, and are then shared by every call.
	 */
	private static final PlayerDivideHelper DEFAULT = new PlayerDivideHelper();

	private PlayerRoleDivideBranchDBQueue roleDivideBranchDBQueue = PlayerRoleDivideBranchDBQueue.getDefault();
	private DivideAdvanceConfigProvider advanceConfigProvider = DivideAdvanceConfigProvider.getDefault();
	private PlayerRoleDivideProvider playerRoleDivideProvider = PlayerRoleDivideProvider.getDefault();
	private PlayerRoleUnitProvider roleUnitProvider = PlayerRoleUnitProvider.getDefault();
	private DivideExperienceConfigProvider experienceConfigProvider = DivideExperienceConfigProvider.getDefault();

	public static PlayerDivideHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * 是否包含
	 * 
	 * @param playerId
	 * @param instanceId
	 * @return
	 */
	public boolean contain(int playerId, long instanceId) {
		// Checks the provider first, so a player with no divide set gets false and get is never
		// called.
		if (!playerRoleDivideProvider.containsKey(playerId)) {
			return false;
		}
		PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(playerId);
		return playerRoleDivideSet.containsKey(instanceId);
	}

	/**
	 * 检测分享类型
	 * 
	 * @param type
	 * @return
	 */
	public boolean checkType(byte type) {
		// Only 1 and 2 are valid branch types. levelUp uses the type to pick both the branch and
		// the experience column, and getRoleAttr is called with 2 and with 1.
		if (1 == type || 2 == type) {
			return true;
		}
		return false;
	}

	/**
	 * Full resync for one player. It sends every divide role in command 18176, then the whole
	 * spell index through notifyAllSpellInfo, then sets the persisted ready flag.
	 */
	public void sendMsg(IUser user) {
		int playerId = user.getPlayerId();
		PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(playerId);
		// 角色信息
		DivideRoleAll.Builder builder = DivideRoleAll.newBuilder();

		Collection<PlayerRoleDivide> collection = playerRoleDivideSet.values();
		if (!CollectionUtils.isEmpty(collection)) {
			for (PlayerRoleDivide playerRoleDivide : collection) {
				builder.addDivideRoleInfos(buildRole(playerRoleDivide));
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(18176, builder.build().toByteArray()));

		notifyAllSpellInfo(user);

		PlayerDivideInfo playerDivideInfo = PlayerDivideInfoProvider.getDefault().get(playerId);
		// The ready flag is written to the DB only when it changes. After that, checkAndNotify
		// takes its shortcut and skips the role count.
		if (!playerDivideInfo.isReady()) {
			playerDivideInfo.setReady(true);
			PlayerDivideInfoProvider.getDefault().updateDB(playerDivideInfo);
		}
	}

	/**
	 * 升级
	 * 
	 * @param user
	 * @param type
	 * @param instanceId
	 * @param targetRoleIds
	 * @return
	 */
	public short levelUp(IUser user, byte type, long instanceId, Collection<Long> targetRoleIds) {
		// 功能开启
		if (!ServerSwitchManager.getDefault().isOpen(3001)) {
			// Switch 3001 gates every slot and levelling request and getRoleDivideSpell. The
			// attribute, effect, link and login paths check switch 3000 instead.
			return 10;
		}

		// 分享类型
		if (!checkType(type)) {
			// A bad type is rejected before any lookup, because the type picks the branch and the
			// experience value read from both configs.
			return 1;
		}

		// 分享开启
		if (!isFuncOpen(user)) {
			return 1;
		}

		// 材料
		if (CollectionUtils.isEmpty(targetRoleIds)) {
			// An empty or null material list is rejected, so a call that consumes nothing never
			// reaches the levelling code.
			return 1;
		}

		// All checks on the target and on every material finish before any role is deleted. Any
		// early return therefore leaves the roles untouched.
		int playerId = user.getPlayerId();
		PlayerRoleDivideSet roleDivideSet = playerRoleDivideProvider.get(playerId);

		PlayerRoleUnitSet roleUnitSet = roleUnitProvider.get(playerId);
		PlayerRoleUnit roleUnit = roleUnitSet.get(instanceId);
		if (null == roleUnit) {// 角色存在
			return 1;
		}

		// 品质是否达到
		if (DivideConstants.ADVANCE_QUALITY > roleUnit.getTargetQuality()) {// 角色品质达到
			// The target role's targetQuality must reach DivideConstants.ADVANCE_QUALITY.
			return 1;
		}

		RoleConfig roleConfig = RoleConfigProvider.getDefault().get(roleUnit.getTemplateId());
		// 不是策划兵
		if (7 == roleConfig.getCamp()) {
			// Camp 7 roles are refused as targets here and refused again as materials below. They
			// get divide data only through link.
			return 1;
		}

		// The role template's genius must be at least DivideConstants.GENIUS_LIMIT.
		if (DivideConstants.GENIUS_LIMIT > roleConfig.getGenius()) {
			return 1;
		}

		// 分享模板
		int advanceSuite = roleConfig.getDivideAdvanceSuite();

		// 回收经验变量
		long totalExp = 0;

		// 删除角色列表
		List<PlayerRoleUnit> delList = new ArrayList<>(targetRoleIds.size());
		// The first bad material ends the whole request. Roles that pass are added to delList only
		// after their experience has been counted.
		for (long id : targetRoleIds) {
			// 材料不能是本身
			if (id == instanceId) {
				return 1;
			}

			if (!roleUnitSet.containsKey(id)) {
				return 1;
			}

			// 放入删除列表
			PlayerRoleUnit targetRoleUnit = roleUnitSet.get(id);

			if (null == targetRoleUnit) {
				return 1;
			}

			// A material that already owns a divide with at least one branch returns 18179, so
			// levelled roles cannot be eaten.
			PlayerRoleDivide targetDivide = roleDivideSet.get(id);
			if (null != targetDivide && !CollectionUtils.isEmpty(targetDivide.getBranchMap())) {
				return 18179;
			}

			// 获取经验
			if (targetRoleUnit.isLock()) {
				// Locked roles return 537, as the inline note says.
				return 537;// 上阵武将不能做为培养材料
			}
			RoleConfig targetRoleConfig = RoleConfigProvider.getDefault().get(targetRoleUnit.getTemplateId());

			if (7 == targetRoleConfig.getCamp()) {
				return 1;
			}

			DivideExperienceConfig experienceConfig = experienceConfigProvider.get(targetRoleConfig.getDivideExpSuite(),
					targetRoleUnit.getTargetQuality());

			// A material with no experience config for its suite and quality is skipped. It adds
			// no experience, is not put in delList, and so is not consumed.
			if (null == experienceConfig) {
				continue;
			}

			// 回收经验
			totalExp += experienceConfig.getExperience(type);
			// For type 2, every material must share the target's templateId, else 18181. The
			// experience already added for that material is thrown away with the early return.
			if (2 == type) {
				// 检查ID
				if (targetRoleUnit.getTemplateId() != roleUnit.getTemplateId()) {
					return 18181;
				}
			}

			delList.add(targetRoleUnit);
		}

		// 分享角色
		PlayerRoleDivide roleDivide = roleDivideSet.get(instanceId);
		// The divide is created, initialised and put into the set before the cap check below. It
		// is created for the target only if none exists yet.
		if (null == roleDivide) {
			roleDivide = new PlayerRoleDivide(playerId, instanceId, roleConfig.getCamp());
			roleDivide.init();
			roleDivideSet.put(roleDivide);
		}

		// A missing branch of this type counts as quality 0 with 0 exp.
		PlayerRoleDivideBranch branch = roleDivide.getBranch(type);
		int sourceQuality = 0, sourceExp = 0;
		if (null != branch) {
			sourceQuality = branch.getQuality();
			sourceExp = branch.getExp();
		}
		DivideAdvanceConfig nextDivideAdvanceConfig = null;

		int nextQuality = sourceQuality + 1;
		// Cap check before anything is consumed. If the advance suite has no row for quality + 1,
		// the branch is maxed and 18177 comes back with all materials kept.
		nextDivideAdvanceConfig = advanceConfigProvider.get(advanceSuite, nextQuality);

		if (null == nextDivideAdvanceConfig) {
			// 达到品质上限
			return 18177;
		}

		// 删除角色
		PlayerRoleHelper.getDefault().lost(user, delList, 18177, null);

		// 总经验数
		totalExp += sourceExp;

		// 升级
		int maxAdvance = advanceConfigProvider.getMaxAdvance(advanceSuite);
		// The log copies keep the values from before the level change, and nextQuality is reset so
		// a short fall in experience leaves the quality as it was.
		int needExp = 0;
		int logSourceQuality = sourceQuality;
		int logSourceExp = sourceExp;

		nextQuality = sourceQuality;

		// Greedy levelling that carries the remainder. Example: a branch at quality 2 with 30 exp,
		// fed materials worth 150, has 180 in total. If quality 3 needs 100 and quality 4 needs
		// 120, it reaches 3 with 80 left. Since 80 < 120, the loop stops and 80 is saved as the
		// branch exp.
		for (int from = sourceQuality + 1; from <= maxAdvance; from++) {
			nextDivideAdvanceConfig = advanceConfigProvider.get(advanceSuite, from);
			if (null == nextDivideAdvanceConfig) {
				break;
			}

			// 判断经验够不够
			needExp = nextDivideAdvanceConfig.getExperience(type);
			if (needExp > totalExp) {
				break;
			}

			// 可以升级
			totalExp -= needExp;

			// 升级
			nextQuality = from;
		}

		// A new branch is inserted through the queue and attached to the divide. An existing one
		// is updated in place. Quality is narrowed to byte and the leftover exp to int.
		if (null == branch) {
			branch = new PlayerRoleDivideBranch();
			branch.setInstanceId(instanceId);
			branch.setType(type);
			branch.setPlayerId(playerId);
			branch.setQuality((byte) nextQuality);
			branch.setExp((int) totalExp);
			branch.setUpdateTime(new Date());
			branch.setCreateTime(new Date());
			branch.init();
			roleDivideBranchDBQueue.insert(branch);

			roleDivide.addBranch(branch);
		} else {
			branch.setQuality((byte) nextQuality);
			branch.setExp((int) totalExp);
			branch.setUpdateTime(new Date());
			branch.setCreateTime(new Date());
			roleDivideBranchDBQueue.update(branch);
		}

		// Logging and cost tracking run after the branch is already saved. A failure here is
		// printed and does not stop the client notification below.
		try {
			List<DropItem> roleItems = role2Item(delList);
			logger.debug("[divide] player:[{}], type:[{}], role:[{}], templateId:[{}], source quality:[{}], exp:[{}], "
					+ "after quality:[{}], exp:[{}], cost:[{}]", playerId, type, instanceId, roleUnit.getTemplateId(),
					sourceQuality, sourceExp, nextQuality, totalExp, ItemUtil.formatItems(roleItems));

			// getCostItems keeps a running list of every role ever fed to this branch. New items
			// are appended, merged by ItemUtil.merge, and saved again.
			List<DropItem> costItems = branch.getCostItems();
			if (null == costItems) {
				costItems = new ArrayList<>();
			}
			if (!CollectionUtils.isEmpty(roleItems)) {
				roleItems = ItemUtil.merge(roleItems);
				RoleLogger.divideCost(user, instanceId, roleUnit.getTemplateId(), type, logSourceQuality, logSourceExp,
						nextQuality, totalExp, roleItems);
				costItems.addAll(roleItems);
				costItems = ItemUtil.merge(costItems);
				branch.setCostItems(costItems);
				roleDivideBranchDBQueue.update(branch);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// calcQuality runs after the branch change so that buildRole sends the new aggregate.
		roleDivide.calcQuality();
		// 通知
		DivideLevelUpRes.Builder res = DivideLevelUpRes.newBuilder().setDivideRoleInfo(buildRole(roleDivide));
		CmdUtils.sendCMD(user, new CommandMessage(18177, res.build().toByteArray()));

		// 同步关联兵并刷新属性
		synLink(user, roleUnit, roleDivide);
		// synLink may create or update the linked unit's divide. The attributes of the target role
		// are then reset so the new branch quality takes effect.
		AttributeCalculator.getDefault().reset(user, roleUnit, true);

		return 0;
	}

	/**
	 * 穿戴技能
	 * 
	 * @param user
	 * @param instanceId
	 * @return
	 */
	public short skillUp(IUser user, long instanceId, int posOrder, int spellOrder) {
		// 功能开启
		if (!ServerSwitchManager.getDefault().isOpen(3001)) {
			return 10;
		}

		// 分享开启
		if (!isFuncOpen(user)) {
			return 1;
		}

		// Puts spellOrder into the existing slot posOrder. Points from the spell it replaces are
		// refunded when checking the cost.
		int playerId = user.getPlayerId();

		PlayerRoleDivideSet roleDivideSet = playerRoleDivideProvider.get(playerId);

		PlayerRoleDivide roleDivide = roleDivideSet.get(instanceId);
		if (null == roleDivide) {
			return 1;
		}

		PlayerRoleDivideBase divideBase = roleDivide.getBase();
		if (null == divideBase) {
			return 1;
		}

		Map<Integer, Integer> spellMap = divideBase.getSpellMap();
		if (CollectionUtils.isEmpty(spellMap)) {
			return 1;
		}

		// 位置是否存在
		if (!spellMap.containsKey(posOrder)) {
			// Slots must already exist in the base's spellMap. This method only overwrites
			// existing keys.
			return 1;
		}

		// 技能是否被穿
		if (spellMap.values().contains(spellOrder)) {
			// The same spell cannot sit in two slots of one role, and checkRoleSpell is a second
			// check of the same rule against the set's index.
			return 18178;
		}

		// 是否已装备到角色的身体上
		if (roleDivideSet.checkRoleSpell(instanceId, spellOrder)) {
			return 18178;
		}

		// 背包技能是否存在
		short spellLevel = PlayerArtifactHelper.getDefault().checkSpellLevel(playerId, spellOrder);
		// checkSpellLevel returns the player's level for the spell. A value of 0 or below means
		// the player does not have it.
		if (spellLevel <= 0) {
			return 18180;
		}

		// 当前位置上的技能
		int sourceSpellOrder, sourceSpellPoint;
		// skillDown writes 0 into a cleared slot, so 0 here means there is nothing to refund and
		// nothing to spellDown later.
		sourceSpellOrder = spellMap.get(posOrder);
		sourceSpellPoint = 0;

		// Refund example: with 3 points remaining, an old spell worth 2 and a new one costing 5,
		// the check is 3 + 2 < 5. That is false, so the spell is allowed.
		short sourceSpellLevel = PlayerArtifactHelper.getDefault().checkSpellLevel(playerId, sourceSpellOrder);
		if (sourceSpellLevel > 0) {
			ArtifactSoulSpellConfig sourceConfig = ArtifactSoulSpellConfigProvider.getDefault()
					.getSpellConfig(sourceSpellOrder, sourceSpellLevel);
			if (null != sourceConfig) {
				sourceSpellPoint += sourceConfig.getDivideSpellPoint();
			}
		}

		// 技能配置
		ArtifactSoulSpellConfig artifactSoulSpellConfig = ArtifactSoulSpellConfigProvider.getDefault()
				.getSpellConfig(spellOrder, spellLevel);
		// 检查剩余技能点数
		// 检查点数是否可以装备
		if (roleDivide.getRemainSpellPoint() + sourceSpellPoint < artifactSoulSpellConfig.getDivideSpellPoint()) {
			return 18182;
		}

		// 穿戴人数
		int equipNum = roleDivideSet.equipRoleNum(spellOrder);
		// equipRoleNum counts how many of the player's roles wear this spell. The config's
		// getDivideRoleNum caps it, and 18184 is returned at the cap.
		if (equipNum >= artifactSoulSpellConfig.getDivideRoleNum()) {
			return 18184;
		}

		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(playerId);
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);

		int templateId = playerRoleUnit.getTemplateId();
		RoleConfig roleConfig = RoleConfigProvider.getDefault().get(templateId);

		// The comm advance config for the role's comm quality may list allowed spells. When the
		// set is empty, any spell passes.
		int commSuite = roleConfig.getDivideCommSuite();
		DivideCommAdvanceConfig divideCommAdvanceConfig = DivideCommAdvanceConfigProvider.getDefault()
				.get(commSuite, roleDivide.getCommQuality());
		Set<Integer> spellOrderSet = divideCommAdvanceConfig.getSpellOrderSet();
		if (!CollectionUtils.isEmpty(spellOrderSet)) {
			if (!spellOrderSet.contains(spellOrder)) {
				return 18186;
			}
		}

		// 更新
		spellMap.put(posOrder, spellOrder);
		divideBase.setSpellMap(spellMap);
		divideBase.setUpdateTime(new Date());
		PlayerRoleDivideBaseDBQueue.getDefault().update(divideBase);

		// The set's spell index is updated, adding this instance under the new spell and removing
		// it under the old one.
		roleDivideSet.spellUp(instanceId, spellOrder);

		// 去除原技能
		if (sourceSpellOrder > 0) {
			roleDivideSet.spellDown(instanceId, sourceSpellOrder);
		}

		// Remaining points are recomputed from the new slots before being sent.
		roleDivide.calcRemainSpellPoint();

		// 通知客户端
		DivideSpellUpdateItem spellUpdateItem = buildSpellUpdateItem(instanceId, roleDivide.getRemainSpellPoint(),
				posOrder, spellOrder);

		// 通知客户端
		DivideSpellUpRes.Builder builder = DivideSpellUpRes.newBuilder().setItem(spellUpdateItem);
		CmdUtils.sendCMD(user, new CommandMessage(18178, builder.build().toByteArray()));

		// Both spells get an update. For a source slot that held 0, notifySpellInfoUpdate sends
		// nothing.
		notifySpellInfoUpdate(user, spellOrder);
		notifySpellInfoUpdate(user, sourceSpellOrder);
		return 0;
	}

	/**
	 * 卸下技能
	 * 
	 * @param user
	 * @param instanceId
	 * @return
	 */
	public short skillDown(IUser user, long instanceId, int pos) {
		// 功能开启
		if (!ServerSwitchManager.getDefault().isOpen(3001)) {
			return 10;
		}

		// 分享开启
		if (!isFuncOpen(user)) {
			return 1;
		}

		// Clears one slot by writing 0 while keeping the key, so the slot still exists for a later
		// skillUp.
		int playerId = user.getPlayerId();

		PlayerRoleDivideSet roleDivideSet = playerRoleDivideProvider.get(playerId);

		PlayerRoleDivide roleDivide = roleDivideSet.get(instanceId);
		if (null == roleDivide) {
			return 1;
		}

		PlayerRoleDivideBase divideBase = roleDivide.getBase();
		if (null == divideBase) {
			return 1;
		}

		// 替换技能的pos为0的
		Map<Integer, Integer> spellMap = divideBase.getSpellMap();
		// 位置是否存在
		if (!spellMap.containsKey(pos)) {
			// Unlike skillUp, an empty spellMap is not checked on its own. A missing key gives 1
			// either way.
			return 1;
		}

		// 技能id
		int spellOrder = spellMap.get(pos);
		// 更新
		spellMap.put(pos, 0);
		divideBase.setSpellMap(spellMap);
		divideBase.setUpdateTime(new Date());
		PlayerRoleDivideBaseDBQueue.getDefault().update(divideBase);

		// The spell read from the slot is removed from the set's index for this instance before
		// the remaining points are recomputed.
		roleDivideSet.spellDown(instanceId, spellOrder);

		roleDivide.calcRemainSpellPoint();

		// 通知客户端
		DivideSpellUpdateItem spellUpdateItem = buildSpellUpdateItem(instanceId, roleDivide.getRemainSpellPoint(), pos,
				0);

		// 通知客户端
		DivideSpellDownRes.Builder builder = DivideSpellDownRes.newBuilder().setItem(spellUpdateItem);
		CmdUtils.sendCMD(user, new CommandMessage(18179, builder.build().toByteArray()));

		// Only one spell changed here. If the slot was already 0, no update is sent.
		notifySpellInfoUpdate(user, spellOrder);
		return 0;
	}

	/**
	 * 判断某个位置是否有技能
	 * 
	 * @param user
	 * @param instanceId
	 * @param pos
	 * @param posMustHaveSpell
	 * @return
	 */
	private short checkPosHasSpell(IUser user, long instanceId, int pos, boolean posMustHaveSpell) {

		// Shared check for skillExchange. It returns 1 when the role unit is missing, or 18183
		// when there is no divide, no base or an empty spellMap.
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getPlayerId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		if (null == playerRoleUnit) {
			return 1;
		}

		PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(user.getPlayerId());
		PlayerRoleDivide playerRoleDivide = playerRoleDivideSet.get(instanceId);
		if (null == playerRoleDivide) {
			// 没有技能栏
			return 18183;
		}

		PlayerRoleDivideBase divideBase = playerRoleDivide.getBase();
		if (null == divideBase) {
			// 没有技能栏
			return 18183;
		}
		Map<Integer, Integer> spellMap = divideBase.getSpellMap();
		if (CollectionUtils.isEmpty(spellMap)) {
			// 没有技能栏
			return 18183;
		}
		// With posMustHaveSpell, a missing slot or a slot holding 0 also gives 18183. Without it,
		// the slot itself is not checked.
		if (posMustHaveSpell) {
			// pos位置的
			Integer spellOrder = spellMap.get(pos);
			if (null == spellOrder || 0 == spellOrder) {
				return 18183;
			}
		}
		return 0;
	}

	/**
	 * 交换技能
	 * 
	 * @param user
	 * @param instanceId
	 * @return
	 */
	public short skillExchange(IUser user, long instanceId, int pos, long otherInstanceId, int otherPos) {
		// 功能开启
		if (!ServerSwitchManager.getDefault().isOpen(3001)) {
			return 10;
		}

		// The caller's own slot may be empty, but the other role's slot must hold a spell, so at
		// least one spell always moves.
		short code;
		// 判断是否有技能
		code = checkPosHasSpell(user, instanceId, pos, false);
		if (code != 0) {
			return code;
		}

		// 判断是否有技能
		code = checkPosHasSpell(user, otherInstanceId, otherPos, true);
		if (code != 0) {
			return code;
		}

		int playerId = user.getPlayerId();

		PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(user.getPlayerId());

		PlayerRoleDivide roleDivide = playerRoleDivideSet.get(instanceId);
		PlayerRoleDivideBase divideBase = roleDivide.getBase();
		Map<Integer, Integer> spellMap = divideBase.getSpellMap();
		// 位置是否存在
		if (!spellMap.containsKey(pos)) {
			return 1;
		}
		// 当前技能
		int spellOrder = spellMap.get(pos);
		// For an empty slot, the level and config lookups use order 0. A null config is treated as
		// 0 points below.
		short spellLevel = PlayerArtifactHelper.getDefault().checkSpellLevel(playerId, spellOrder);
		ArtifactSoulSpellConfig spellConfig = ArtifactSoulSpellConfigProvider.getDefault().getSpellConfig(spellOrder,
				spellLevel);

		PlayerRoleDivide otherRoleDivide = playerRoleDivideSet.get(otherInstanceId);
		PlayerRoleDivideBase otherDivideBase = otherRoleDivide.getBase();
		Map<Integer, Integer> otherSpellMap = otherDivideBase.getSpellMap();
		// 当前技能
		int otherSpellOrder = otherSpellMap.get(otherPos);
		short otherSpellLevel = PlayerArtifactHelper.getDefault().checkSpellLevel(playerId, otherSpellOrder);
		ArtifactSoulSpellConfig otherSpellConfig = ArtifactSoulSpellConfigProvider.getDefault()
				.getSpellConfig(otherSpellOrder, otherSpellLevel);
		// 交换的技能是否已经被装
		if (otherSpellOrder > 0 && spellMap.values().contains(otherSpellOrder)) {
			return 18178;
		}

		// 当前技能是否被装
		if (spellOrder > 0 && otherSpellMap.values().contains(spellOrder)) {
			return 18187;
		}

		// Points check for both roles. Example: a role with 1 remaining gives a 3-point spell and
		// takes a 4-point one, so 1 + 3 - 4 = 0 and it passes. The other role with 0 remaining
		// gives 4 and takes 3, so 0 - 3 + 4 = 1 and it also passes.
		int sourceConfig = 0, otherConfig = otherSpellConfig.getDivideSpellPoint();
		if (null != spellConfig) {
			sourceConfig = spellConfig.getDivideSpellPoint();
		}
		// 检查剩余技能点数
		// 检查点数是否可以装备
		if (roleDivide.getRemainSpellPoint() + sourceConfig - otherConfig < 0) {
			return 18182;
		}

		// 检查剩余技能点数
		// 检查点数是否可以装备
		if (otherRoleDivide.getRemainSpellPoint() - sourceConfig + otherConfig < 0) {
			return 18182;
		}

		// 交换
		spellMap.put(pos, otherSpellOrder);
		otherSpellMap.put(otherPos, spellOrder);
		divideBase.setSpellMap(spellMap);
		divideBase.setUpdateTime(new Date());
		PlayerRoleDivideBaseDBQueue.getDefault().update(divideBase);
		otherDivideBase.setSpellMap(otherSpellMap);
		otherDivideBase.setUpdateTime(new Date());
		PlayerRoleDivideBaseDBQueue.getDefault().update(otherDivideBase);
		// calcArtifactSpell rebuilds the spell-to-instance index for the whole set, in place of
		// paired spellUp and spellDown calls.
		playerRoleDivideSet.calcArtifactSpell();

		roleDivide.calcRemainSpellPoint();
		otherRoleDivide.calcRemainSpellPoint();
		// 通知客户端
		DivideSpellUpdateItem spellUpdateItem = buildSpellUpdateItem(instanceId, roleDivide.getRemainSpellPoint(), pos,
				spellMap.get(pos));
		DivideSpellUpdateItem otherSpellUpdateItem = buildSpellUpdateItem(otherInstanceId,
				otherRoleDivide.getRemainSpellPoint(), otherPos, otherSpellMap.get(otherPos));

		// 通知客户端
		DivideSpellExchangeRes.Builder builder = DivideSpellExchangeRes.newBuilder()
				.setItem(spellUpdateItem).setOtherItem(otherSpellUpdateItem);
		CmdUtils.sendCMD(user, new CommandMessage(18180, builder.build().toByteArray()));

		// Both moved spells are sent, and a 0 on the empty side is skipped.
		notifySpellInfoUpdate(user, spellOrder);
		notifySpellInfoUpdate(user, otherSpellOrder);
		return 0;
	}

	/**
	 * 获取角色效果 ActiveKey PassiveKey
	 * 
	 * @param playerRoleUnit
	 * @return
	 */
	public Map<Integer, ZipFormatIntArray> getRoleEffect(PlayerRoleUnit playerRoleUnit) {
		// Merges the active and passive effect arrays of every branch into at most two entries,
		// under EFFECT_ACTIVE_KEY and EFFECT_PASSIVE_KEY. Any exception gives null.
		try {
			int playerId = playerRoleUnit.getPlayerId();
			long instanceId = playerRoleUnit.getInstanceId();
			// 功能开启
			if (!ServerSwitchManager.getDefault().isOpen(3000)) {
				return null;
			}

			PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(playerId);
			if (playerRoleDivideSet.isEmpty() || !playerRoleDivideSet.containsKey(instanceId)) {
				// 未激活
				return null;
			}

			PlayerRoleDivide playerRoleDivide = playerRoleDivideSet.get(instanceId);
			if (null == playerRoleDivide) {
				return null;
			}

			Map<Byte, PlayerRoleDivideBranch> branchMap = playerRoleDivide.getBranchMap();
			if (CollectionUtils.isEmpty(branchMap)) {
				return null;
			}

			RoleConfig roleConfig = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
			int attributeSuite = roleConfig.getDivideAttributeSuite();

			Map<Integer, ZipFormatIntArray> arrayMap = new HashMap<>(2);
			for (PlayerRoleDivideBranch branch : branchMap.values()) {
				DivideAttributeConfig attributeConfig = DivideAttributeConfigProvider.getDefault().get(attributeSuite,
						branch.getQuality());
				if (null != attributeConfig) {
					// Pass 0 reads the active array and pass 1 the passive array for the branch's
					// type at the branch's quality.
					for (int tmpKey = 0; tmpKey < 2; tmpKey++) {
						int effectKey;
						ZipFormatIntArray zipFormatIntArray = null;
						if (0 == tmpKey) {
							// 主动
							effectKey = ArtifactConstants.EFFECT_ACTIVE_KEY;
							zipFormatIntArray = attributeConfig.getActiveArray(branch.getType());
						} else {
							// 被动
							effectKey = ArtifactConstants.EFFECT_PASSIVE_KEY;
							zipFormatIntArray = attributeConfig.getPassiveArray(branch.getType());
						}

						// A branch with no array for a key adds nothing. The first array found for
						// a key is stored itself, and later ones are added into it through add.
						if (null == zipFormatIntArray) {
							continue;
						}
						ZipFormatIntArray tmp = arrayMap.get(effectKey);
						if (null == tmp) {
							arrayMap.put(effectKey, zipFormatIntArray);
						} else {
							tmp.add(zipFormatIntArray);
						}
					}
				}
			}
			// The merged map is returned only when DivideConstants.DEBUG_ATT_VALID is set.
			// Otherwise the work is thrown away and null comes back, as in getRoleAttrSun and
			// getRoleAttrHidden.
			if (DivideConstants.DEBUG_ATT_VALID) {
				return arrayMap;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取角色已穿戴的技能
	 * 
	 * @param playerRoleUnit
	 * @return
	 */
	public List<ArtifactSoulSpellConfig> getRoleDivideSpell(PlayerRoleUnit playerRoleUnit) {

		// Lists the configs of the spells in this role's slots at the player's current level for
		// each spell. Returns null when switch 3001 is off or the role has no slots.
		int playerId = playerRoleUnit.getPlayerId();
		long instanceId = playerRoleUnit.getInstanceId();

		// 功能开启
		if (!ServerSwitchManager.getDefault().isOpen(3001)) {
			return null;
		}
		PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(playerId);
		if (playerRoleDivideSet.isEmpty() || !playerRoleDivideSet.containsKey(instanceId)) {
			// 未激活
			return null;
		}

		PlayerRoleDivide playerRoleDivide = playerRoleDivideSet.get(instanceId);
		if (null == playerRoleDivide) {
			return null;
		}

		PlayerRoleDivideBase playerRoleDivideBase = playerRoleDivide.getBase();
		if (null == playerRoleDivideBase) {
			return null;
		}

		Map<Integer, Integer> spellMap = playerRoleDivideBase.getSpellMap();
		if (CollectionUtils.isEmpty(spellMap)) {
			return null;
		}

		List<ArtifactSoulSpellConfig> list = new ArrayList<>(spellMap.size());
		// Each slot value is looked up. A slot with no config is skipped.
		for (int spellOrder : spellMap.values()) {
			short level = PlayerArtifactHelper.getDefault().checkSpellLevel(playerId, spellOrder);
			ArtifactSoulSpellConfig config = ArtifactSoulSpellConfigProvider.getDefault().getSpellConfig(spellOrder,
					level);
			// Configs whose getAttr() is 1 are left out of the returned list.
			if (null != config && 1 != config.getAttr()) {
				list.add(config);
			}
		}

		return list;
	}

	/**
	 * 获取角色阳属性
	 * 
	 * @param playerRoleUnit
	 * @return
	 */
	public UnitInstanceAttributes getRoleAttrSun(PlayerRoleUnit playerRoleUnit) {
		// 功能开启
		if (!ServerSwitchManager.getDefault().isOpen(3000)) {
			return null;
		}

		// Attributes from the type 2 branch are passed through keepOnlyPercent before being
		// returned.
		UnitInstanceAttributes attributes = getRoleAttr(playerRoleUnit, (byte) 2);
		if (null == attributes) {
			return null;
		}
		attributes.keepOnlyPercent();

		if (DivideConstants.DEBUG_ATT_VALID) {
			return attributes;
		} else {
			return null;
		}
	}

	/**
	 * 获取角色阴属性
	 * 
	 * @param playerRoleUnit
	 * @return
	 */
	public UnitInstanceAttributes getRoleAttrHidden(PlayerRoleUnit playerRoleUnit) {
		// 功能开启
		if (!ServerSwitchManager.getDefault().isOpen(3000)) {
			return null;
		}

		// The type 1 branch uses the same lookup, but its attributes go through clearPercent
		// instead.
		UnitInstanceAttributes attributes = getRoleAttr(playerRoleUnit, (byte) 1);
		if (null == attributes) {
			return null;
		}
		attributes.clearPercent();

		if (DivideConstants.DEBUG_ATT_VALID) {
			return attributes;
		} else {
			return null;
		}
	}

	/**
	 * 获取角色属性
	 * 
	 * @param playerRoleUnit
	 * @return
	 */
	public UnitInstanceAttributes getRoleDivideAttr(PlayerRoleUnit playerRoleUnit) {
		// Returns only the type 2 result. The type 1 attributes are reached only through
		// getRoleAttrHidden.
		return getRoleAttrSun(playerRoleUnit);
	}

	/**
	 * 获取角色属性
	 * 
	 * @param playerRoleUnit
	 * @return
	 */
	private UnitInstanceAttributes getRoleAttr(PlayerRoleUnit playerRoleUnit, byte branchType) {
		// Sums the attribute arrays of the branches whose type matches branchType into a new
		// UnitInstanceAttributes. Any exception gives null.
		try {
			int playerId = playerRoleUnit.getPlayerId();
			long instanceId = playerRoleUnit.getInstanceId();

			PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(playerId);
			if (playerRoleDivideSet.isEmpty() || !playerRoleDivideSet.containsKey(instanceId)) {
				// 未激活
				return null;
			}

			PlayerRoleDivide playerRoleDivide = playerRoleDivideSet.get(instanceId);
			if (null == playerRoleDivide) {
				return null;
			}

			Map<Byte, PlayerRoleDivideBranch> divideBranchMap = playerRoleDivide.getBranchMap();
			if (CollectionUtils.isEmpty(divideBranchMap)) {
				return null;
			}

			int templateId = playerRoleUnit.getTemplateId();
			RoleConfig roleConfig = RoleConfigProvider.getDefault().get(templateId);
			if (null == roleConfig) {
				return null;
			}
			int attributeSuite = roleConfig.getDivideAttributeSuite();
			UnitInstanceAttributes attributes = new UnitInstanceAttributes();
			// Stays true unless some branch of this type has both a config and an array. A role
			// with no usable data then yields null rather than an empty object.
			boolean none = true;
			for (PlayerRoleDivideBranch branch : divideBranchMap.values()) {
				if (branch.getType() != branchType) {
					continue;
				}
				DivideAttributeConfig attributeConfig = DivideAttributeConfigProvider.getDefault().get(attributeSuite,
						branch.getQuality());
				if (null != attributeConfig) {
					ZipFormatIntArray zipFormatIntArray = attributeConfig.getAttributeArray(branch.getType());

					if (null != zipFormatIntArray) {
						AttributesHelper.add(attributes.values, zipFormatIntArray);
						none = false;
					}
				}

			}
			if (none) {
				return null;
			}
			return attributes;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Called after levelUp. It works only when the divide has a comm quality above 0 and the unit
	 * has a linked unit (linkId above 0).
	 */
	private void synLink(IUser user, PlayerRoleUnit playerRoleUnit, PlayerRoleDivide playerRoleDivide) {

		int playerId = user.getPlayerId();

		// 同步共享培养
		byte commQuality = playerRoleDivide.getCommQuality();
		long linkId = playerRoleUnit.getLinkId();
		if (commQuality > 0 && 0 < linkId) {
			// 有配对兵
			PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(playerId);
			PlayerRoleDivide linkDivide = playerRoleDivideSet.get(linkId);
			// If the linked unit already has a divide with a different comm quality, it is copied
			// over, re-summed with calcQuality, and pushed with 18183. Otherwise link builds the
			// divide for the linked unit.
			if (null != linkDivide) {
				// 其他兵已经分享
				if (linkDivide.getCommQuality() != commQuality) {
					linkDivide.setCommQuality(commQuality);
					linkDivide.calcQuality();
					linkAction(user, linkDivide);
				}
			} else {
				// 共享兵还没有被分享的
				link(user, linkId);
			}
		}
	}

	/**
	 * 分享兵种关联
	 * 
	 * @param user
	 * @param instanceId
	 */
	public void link(IUser user, long instanceId) {
		// Builds or refreshes the divide of a camp 7 unit from the divide of the unit it links to.
		// Exceptions are printed and ignored.
		try {
			if (!ServerSwitchManager.getDefault().isOpen(3000)) {
				return;
			}
			int playerId = user.getPlayerId();
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(playerId);
			PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
			if (null == playerRoleUnit) {
				return;
			}

			// Returns quietly for a missing unit or for any camp other than 7.
			int templateId = playerRoleUnit.getTemplateId();
			RoleConfig roleConfig = RoleConfigProvider.getDefault().get(templateId);
			// 只处理策划兵
			if (7 != roleConfig.getCamp()) {
				return;
			}

			// 配对兵
			long linkId = playerRoleUnit.getLinkId();
			// Nothing happens unless the player has divide data and the linked unit already owns a
			// divide to copy from.
			if (0 < linkId && playerRoleDivideProvider.containsKey(playerId)) {
				PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(playerId);
				PlayerRoleDivide linkDivide = playerRoleDivideSet.get(linkId);
				if (null != linkDivide) {
					// 同步通缉
					PlayerRoleDivide divide = playerRoleDivideSet.get(instanceId);
					// The camp 7 unit's divide is created on first use and put into the set before
					// the copy.
					if (null == divide) {
						divide = new PlayerRoleDivide(playerId, instanceId, roleConfig.getCamp());
						playerRoleDivideSet.put(divide);
					}
					syn(divide, linkDivide);
					divide.init();

					linkAction(user, divide);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通缉同步
	 * 
	 * @param divide
	 * @param fromDivide
	 * @return
	 */
	public void syn(PlayerRoleDivide divide, PlayerRoleDivide fromDivide) {
		// Copies the spell-point total and comm quality from fromDivide into divide, then runs
		// init. Null on either side does nothing.
		if (null == divide || null == fromDivide) {
			return;
		}
		divide.setHaveSpellPoint(fromDivide.getHaveSpellPoint());
		divide.setCommQuality(fromDivide.getCommQuality());
		divide.init();
	}

	/**
	 * Pushes one divide role in command 18183.
	 */
	private void linkAction(IUser user, PlayerRoleDivide playerRoleDivide) {
		// 通知
		DivideLinkActionRes.Builder builder = DivideLinkActionRes.newBuilder()
				.setDivideRoleInfo(buildRole(playerRoleDivide));
		CmdUtils.sendCMD(user, new CommandMessage(18183, builder.build().toByteArray()));

	}

	/**
	 * Drops a role's divide: removes each of its slot spells from the set's spell index, deletes
	 * the base row, removes the divide from the set, and sends 18184 with the instanceId.
	 */
	public void reset(IUser user, long instanceId) {
		try {
			int playerId = user.getPlayerId();
			if (!playerRoleDivideProvider.containsKey(playerId)) {
				return;
			}
			PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(playerId);
			PlayerRoleDivide playerRoleDivide = playerRoleDivideSet.get(instanceId);
			if (null == playerRoleDivide) {
				return;
			}

			PlayerRoleDivideBase playerRoleDivideBase = playerRoleDivide.getBase();
			// spellDown runs for each slot before removal, so the index does not keep pointing at
			// a gone instance.
			if (null != playerRoleDivideBase) {
				Map<Integer, Integer> spellMap = playerRoleDivideBase.getSpellMap();
				if (!CollectionUtils.isEmpty(spellMap)) {
					for (int spellOrder : spellMap.values()) {
						playerRoleDivideSet.spellDown(instanceId, spellOrder);
					}
				}
				// 删除数据库
				PlayerRoleDivideBaseDBQueue.getDefault().delete(playerRoleDivideBase);
			}
			// 删除
			playerRoleDivideSet.remove(instanceId);

			// 通知
			DivideRemove.Builder builder = DivideRemove.newBuilder().setInstanceId(instanceId);
			CmdUtils.sendCMD(user, new CommandMessage(18184, builder.build().toByteArray()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the whole spell index in command 18181. Spells worn by no instance are left out, and
	 * the message is sent even when empty.
	 */
	public void notifyAllSpellInfo(IUser user) {
		// 技能信息通知
		PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(user.getPlayerId());
		Map<Integer, Set<Long>> map = playerRoleDivideSet.getArtifactSpellMap();
		DivideSpellInfo.Builder builder = DivideSpellInfo.newBuilder();
		if (!CollectionUtils.isEmpty(map)) {
			for (int spellOrder : map.keySet()) {
				Set<Long> set = map.get(spellOrder);
				if (!CollectionUtils.isEmpty(set)) {
					builder.addSpellItems(DivideSpellItem.newBuilder().setSpellOrder(spellOrder).addAllInstanceIds(set));
				}
			}
		}

		// 通知客户端
		CmdUtils.sendCMD(user, new CommandMessage(18181, builder.build().toByteArray()));
	}

	/**
	 * Sends a single spell's entry in command 18182. Orders of 0 or below, and a player with an
	 * empty index, send nothing.
	 */
	public void notifySpellInfoUpdate(IUser user, int spellOrder) {
		if (spellOrder > 0) {
			PlayerRoleDivideSet playerRoleDivideSet = playerRoleDivideProvider.get(user.getPlayerId());
			Map<Integer, Set<Long>> map = playerRoleDivideSet.getArtifactSpellMap();
			if (!CollectionUtils.isEmpty(map)) {
				DivideSpellItem.Builder itemBuilder = DivideSpellItem.newBuilder().setSpellOrder(spellOrder);
				Set<Long> set = map.get(spellOrder);
				// A spell now worn by no instance is still sent, with no instance ids, so the
				// client can clear it.
				if (!CollectionUtils.isEmpty(set)) {
					itemBuilder.addAllInstanceIds(set);
				}
				DivideSpellInfoUpdate.Builder builder = DivideSpellInfoUpdate.newBuilder().setSpellItems(itemBuilder);
				CmdUtils.sendCMD(user, new CommandMessage(18182, builder.build().toByteArray()));
			}
		}

	}

	/**
	 * 构建获取对象
	 * 
	 * @param id
	 * @param spellPoint
	 * @param pos
	 * @param spellOrder
	 * @return
	 */
	private static DivideSpellUpdateItem buildSpellUpdateItem(long id, int spellPoint, int pos, int spellOrder) {
		// 通知客户端
		DivideSpell.Builder divideSpell = DivideSpell.newBuilder().setPos(pos).setSpellOrder(spellOrder);
		// Bundles one role's new remaining points with the single slot that changed.
		return DivideSpellUpdateItem.newBuilder().setInstanceId(id).setSpellPoint(spellPoint).setSpell(divideSpell)
				.build();
	}

	/**
	 * Copies quality, exp and type of one branch into the client message.
	 */
	private static DivideRoleBranch buildRoleBranch(PlayerRoleDivideBranch branch) {
		return DivideRoleBranch.newBuilder().setQuality(branch.getQuality()).setExp(branch.getExp())
				.setType(branch.getType()).build();
	}

	/**
	 * Client view of one divide: comm quality, remaining points, every slot including those
	 * holding 0, and every branch.
	 */
	private static DivideRoleInfo buildRole(PlayerRoleDivide playerRoleDivide) {
		DivideRoleInfo.Builder builder = DivideRoleInfo.newBuilder();

		builder.setInstanceId(playerRoleDivide.getInstanceId());
		// spellMax is set to 0 for every role.
		builder.setSpellMax(0);
		builder.setCommAdvance(playerRoleDivide.getCommQuality());
		builder.setSpellPoint(playerRoleDivide.getRemainSpellPoint());
		// 技能
		PlayerRoleDivideBase playerRoleDivideBase = playerRoleDivide.getBase();
		if (null != playerRoleDivideBase) {
			Map<Integer, Integer> spellMap = playerRoleDivideBase.getSpellMap();
			if (!CollectionUtils.isEmpty(spellMap)) {
				for (int pos : spellMap.keySet()) {
					builder.addSpells(DivideSpell.newBuilder().setPos(pos).setSpellOrder(spellMap.get(pos)));
				}
			}
		}
		Map<Byte, PlayerRoleDivideBranch> branchMap = playerRoleDivide.getBranchMap();
		if (!CollectionUtils.isEmpty(branchMap)) {
			// 循环所有
			for (PlayerRoleDivideBranch branch : branchMap.values()) {
				builder.addBranches(buildRoleBranch(branch));
			}
		}

		return builder.build();
	}

	/**
	 * Returns true only when sendMsg ran. That happens when the persisted ready flag is already
	 * set, or when the player's units meet the opening threshold. Switch 3000 off or any exception
	 * gives false.
	 */
	public boolean checkAndNotify(IUser user, boolean login) {
		try {
			// 功能开启
			if (!ServerSwitchManager.getDefault().isOpen(3000)) {
				return false;
			}

			boolean ready = false;
			PlayerDivideInfo playerDivideInfo = PlayerDivideInfoProvider.getDefault().get(user.getPlayerId());
			// Once sendMsg has set the flag, later calls skip the unit count and push the data
			// straight away.
			if (playerDivideInfo.isReady()) {
				ready = true;
			}
			if (!ready) {

				PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
				Collection<PlayerRoleUnit> playerRoleUnits = playerRoleUnitSet.values();

				// Quick exit when the player owns fewer units than FUNC_OPEN_MIN_NUM in total,
				// since then not enough of them can qualify.
				if (CollectionUtils.isEmpty(playerRoleUnits) || playerRoleUnits.size() < DivideConstants.FUNC_OPEN_MIN_NUM) {
					return false;
				}

				// Counts units whose targetQuality reaches FUNC_OPEN_MIN_QUALITY. Example with a
				// minimum of 5: at login, 7 qualifying units open it. Outside login, only a count
				// of exactly 5 opens it, and sendMsg then stores the ready flag.
				int num = 0;
				for (PlayerRoleUnit playerRoleUnit : playerRoleUnits) {
					if (playerRoleUnit.getTargetQuality() >= DivideConstants.FUNC_OPEN_MIN_QUALITY) {
						num++;
					}
				}

				// 登录时达到数量即可，否则仅在刚好达到数量时触发
				if (num >= DivideConstants.FUNC_OPEN_MIN_NUM && (login || num == DivideConstants.FUNC_OPEN_MIN_NUM)) {
					ready = true;
				}
			}

			if (!ready) {
				return false;
			}

			sendMsg(user);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Turns consumed roles into DropItems for the log and the cost list. An empty list gives null,
	 * so levelUp skips that step.
	 */
	private static List<DropItem> role2Item(List<PlayerRoleUnit> list) {
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		List<DropItem> dropItems = new ArrayList<>(list.size());
		for (PlayerRoleUnit roleUnit : list) {
			// One item per role, with type 2, the role's templateId, count 1, its quality, and 0
			// as the last value.
			dropItems.add(new DropItem((byte) 2, roleUnit.getTemplateId(), 1,
					roleUnit.getQuality(), 0));
		}
		return dropItems;
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 5002001;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// Login passes true, so reaching the threshold is enough and the count does not have to
		// match it exactly.
		checkAndNotify(user, true);
	}

}
