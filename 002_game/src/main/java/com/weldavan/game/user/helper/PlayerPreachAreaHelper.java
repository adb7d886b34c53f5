/*
 * Manages a player's preach area and its numbered preacher slots. Outside camp 7, the strongest
 * unit of each template, up to PREACHER_NUMBER units, becomes an area member, and the weakest
 * member's level sets the area level. getLevel caps slotted units against that level. Each player
 * has a PlayerPreacherSet, which holds the slot records and a cached member list, and its
 * PlayerPreachArea, which holds the member ids, area level, breach flag and free-unlock count.
 * Most paths rebuild members through getAreaUnits or resetUnits, then call checkBreach, then
 * sortSetLevel, persisting through the provider and pushing protobuf commands to the client. Once
 * breach is set, member tracking stops and the area level rises only through areaLevelUp.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.preach.PreachAreaConfig;
import com.weldavan.game.db.data.preach.PreachAreaConfigProvider;
import com.weldavan.game.db.data.role.UnitExpConfig;
import com.weldavan.game.db.data.role.UnitExpConfigProvider;
import com.weldavan.game.db.user.preach.PlayerPreachArea;
import com.weldavan.game.db.user.preach.PlayerPreacher;
import com.weldavan.game.db.user.preach.PlayerPreacherProvider;
import com.weldavan.game.db.user.role.PlayerRoleBaseProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.PreachAreaConstants;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CPreachAreaMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.log.ResourceLogger;
import com.weldavan.game.user.log.RoleLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerPreacherSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.user.util.RoleUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.LoggerFactory;

/**
 * 
 * 论道
 * 
 *
 */
public class PlayerPreachAreaHelper extends LogicService {

	/**
	 * Shared singleton. It keeps no per-player data of its own, only provider references and the
	 * comparator, so every player's state comes from the providers on each call.
	 */
	private static final PlayerPreachAreaHelper DEFAULT = new PlayerPreachAreaHelper();

	public static PlayerPreachAreaHelper getDefault() {
		return DEFAULT;
	}

	private PlayerPreacherProvider playerPreacherProvider = PlayerPreacherProvider.getDefault();
	private PlayerRoleUnitProvider playerRoleUnitProvider = PlayerRoleUnitProvider.getDefault();
	private PlayerRoleBaseProvider playerRoleBaseProvider = PlayerRoleBaseProvider.getDefault();
	private PreachAreaConfigProvider areaConfigProvider = PreachAreaConfigProvider.getDefault();

	// 排序用comparator
	private Comparator<PlayerRoleUnit> comparator = new Comparator<PlayerRoleUnit>() {

		@Override
		public int compare(PlayerRoleUnit o1, PlayerRoleUnit o2) {

			// Sorts in descending order by level, then target quality, then power. Index 0 is the
			// strongest unit and the last index is the weakest. Example: o1 at level 50 and o2 at
			// level 60 returns 10, so o2 sorts first. At equal levels, target quality 9 sorts
			// ahead of 8.
			return o2.getLevel() - o1.getLevel() == 0
					? o2.getTargetQuality() - o1.getTargetQuality() == 0 ? o2.getPower() - o1.getPower()
							: o2.getTargetQuality() - o1.getTargetQuality()
					: o2.getLevel() - o1.getLevel();
		}

	};

	/**
	 * Returns the set's own cached member list, so a caller that changes the returned list changes
	 * the cache too. The cache is rebuilt from the stored role ids only when it is empty and ids
	 * exist.
	 */
	private List<PlayerRoleUnit> getAreaUnits(PlayerPreacherSet playerPreacherSet, PlayerPreachArea playerPreachArea) {
		// 数据转换
		if (playerPreacherSet.getUnits().isEmpty() && !playerPreachArea.getRoleIds().isEmpty()) {
			PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(playerPreachArea.getPlayerId());
			PlayerRoleUnit playerRoleUnit = null;
			// This list is the set's cache, so adding units here fills the cache directly.
			List<PlayerRoleUnit> list = playerPreacherSet.getUnits();
			for (long roleId : playerPreachArea.getRoleIds()) {
				playerRoleUnit = playerRoleUnitSet.get(roleId);
				if (playerRoleUnit == null) {
					continue;
				}
				list.add(playerRoleUnit);
			}

			// A size mismatch means a stored member no longer exists. For example, 5 stored ids
			// with only 4 units found triggers resetUnits, which clears and refills both roleIds
			// and this same list. The returned list therefore already holds the recomputed
			// members.
			if (playerPreachArea.getRoleIds().size() != list.size()) {
				// The user is looked up by player id because this method receives only the area
				// and the set.
				IUser user = UserHelper.getDefault().getUserByPlayerId(playerPreachArea.getPlayerId());
				resetUnits(user, playerPreacherSet, playerPreachArea, playerPreachArea.getRoleIds(), list);
			}

			return list;
		}

		return playerPreacherSet.getUnits();

	}

	/**
	 * 获取论道
	 * 
	 * @param playerId
	 * @param playerPreacherSet
	 */
	private List<PlayerRoleUnit> getPreacherUnits(int playerId, PlayerPreacherSet playerPreacherSet) {
		// Collects the units sitting in slots. Slots with no role id and units that no longer
		// exist are skipped. A unit's linked unit, when it exists, is added just before the unit
		// itself.
		List<PlayerRoleUnit> list = new ArrayList<>();
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(playerId);
		PlayerRoleUnit playerRoleUnit = null;
		for (PlayerPreacher playerPreacher : playerPreacherSet.values()) {
			if (playerPreacher.getRoleId() <= 0) {
				continue;
			}
			playerRoleUnit = playerRoleUnitSet.get(playerPreacher.getRoleId());
			if (playerRoleUnit == null) {
				continue;
			}
			if (playerRoleUnit.getLinkId() != 0) {
				PlayerRoleUnit linkUnit = playerRoleUnitSet.get(playerRoleUnit.getLinkId());
				if (linkUnit != null) {
					list.add(linkUnit);
				}
			}
			list.add(playerRoleUnit);
		}
		return list;
	}

	/**
	 * Does nothing after breach. Otherwise it loads the members, re-picks them if fewer than
	 * PREACHER_NUMBER ids are stored, and tests for breach before sorting. The order matters: if
	 * checkBreach sets breach, sortSetLevel then returns early.
	 */
	private void check(IUser user, PlayerPreacherSet playerPreacherSet, PlayerPreachArea playerPreachArea) {
		if (playerPreachArea.getBreach() == PreachAreaConstants.BREACH) {
			return;
		}

		List<PlayerRoleUnit> units = getAreaUnits(playerPreacherSet, playerPreachArea);

		List<Long> roleIds = playerPreachArea.getRoleIds();

		// With the area not yet full, members are re-picked from all units, so newly eligible
		// units can join.
		if (roleIds.size() < PreachAreaConstants.PREACHER_NUMBER) {
			resetUnits(user, playerPreacherSet, playerPreachArea, roleIds, units);
		}

		// In both paths units is the set's cached list, so checkBreach and sortSetLevel see the
		// same members.
		checkBreach(user, playerPreacherSet.getUnits(), playerPreacherSet, playerPreachArea);
		sortSetLevel(user, playerPreacherSet, playerPreachArea, units, roleIds);
	}

	/**
	 * 重置
	 * 
	 * @param user
	 * @param playerRoleUnit
	 */
	public void reset(IUser user, PlayerRoleUnit playerRoleUnit) {
		// Acts only before breach and only when the given unit is a current member. After
		// recomputing, it sends level messages for that unit and for every previous member that
		// dropped out, since the cap on each of them may have changed.
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());
		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
		if (playerPreachArea.getBreach() == PreachAreaConstants.BREACH
				|| !playerPreachArea.isAreaMaster(playerRoleUnit.getInstanceId())) {
			return;
		}

		// The copy is taken before resetUnits clears roleIds in place. Without it the members that
		// dropped out could not be found afterwards.
		List<Long> old = new ArrayList<>(playerPreachArea.getRoleIds());
		resetUnits(user, playerPreacherSet, playerPreachArea, playerPreachArea.getRoleIds(),
				playerPreacherSet.getUnits());
		checkBreach(user, playerPreacherSet.getUnits(), playerPreacherSet, playerPreachArea);
		sortSetLevel(user, playerPreacherSet, playerPreachArea, playerPreacherSet.getUnits(),
				playerPreachArea.getRoleIds());

		changeLevelMsg(user, playerRoleUnit);
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit oldUnit = null;
		for (long oldId : old) {
			if (!playerPreachArea.getRoleIds().contains(oldId)) {
				oldUnit = playerRoleUnitSet.get(oldId);
				if (oldUnit == null) {
					continue;
				}
				changeLevelMsg(user, oldUnit);
			}
		}

	}

	private void resetUnits(IUser user, PlayerPreacherSet playerPreacherSet, PlayerPreachArea playerPreachArea,
			List<Long> roleIds, List<PlayerRoleUnit> units) {
		// gainAreaList picks the members from all of the player's units. roleIds and units may be
		// the area's and the set's own lists, so they are changed in place rather than replaced.
		List<PlayerRoleUnit> list = gainAreaList(playerPreachArea.getPlayerId());
		if (!list.isEmpty()) {
			// Clearing and refilling keeps the caller's list objects, so the references held by
			// the area and the set stay valid.
			roleIds.clear();
			units.clear();
			units.addAll(list);
			for (PlayerRoleUnit playerRoleUnit : list) {
				roleIds.add(playerRoleUnit.getInstanceId());
			}
			// Each in-place change to roleIds in this class is followed by initRoleIds before
			// updateArea persists the area.
			playerPreachArea.initRoleIds();
			playerPreacherProvider.updateArea(playerPreachArea);
			// Slots holding a unit that is now a member, or a unit that no longer exists, are
			// emptied.
			checkPreacher(playerPreachArea.getPlayerId(), playerPreacherSet, roleIds);
		} else {
			// With no eligible units, the members are cleared and the area level drops to 0.
			units.clear();
			roleIds.clear();
			playerPreachArea.initRoleIds();
			playerPreachArea.setAreaLevel((short) 0);
			playerPreacherProvider.updateArea(playerPreachArea);
			final IUser taskUser = user;
			TaskMsg msg = new TaskMsg(new Runnable() {

				@Override
				public void run() {
					AttributeCalculator.getDefault().resetUserAttr(taskUser);
				}
			});

			// The full attribute recalculation is queued as a TaskMsg instead of running inline.
			TaskMsgProvider.getDefault().addTaskMsg(msg);
		}

		// After the else branch units is empty, so messages are sent only for a non-empty pick.
		for (PlayerRoleUnit playerRoleUnit : units) {
			changeLevelMsg(user, playerRoleUnit);
		}

	}

	/**
	 * 检查流派突破
	 * 
	 * @param user
	 * @param units
	 * @param playerPreacherSet
	 * @param playerPreachArea
	 */
	private void checkBreach(final IUser user, List<PlayerRoleUnit> units, PlayerPreacherSet playerPreacherSet,
			PlayerPreachArea playerPreachArea) {
		// 判断流派突破
		if (units.size() < PreachAreaConstants.PREACHER_NUMBER) {
			return;
		}
		// The early return above guarantees at least PREACHER_NUMBER units. Breach needs that many
		// units at MAX_LEVEL_LIMIT or above. For example, if every member is at MAX_LEVEL_LIMIT,
		// number equals the member count and breach is taken.
		int number = 0;
		for (PlayerRoleUnit playerRoleUnit : units) {
			if (playerRoleUnit.getLevel() >= RoleConstants.MAX_LEVEL_LIMIT) {
				number++;
			}
		}

		if (number >= PreachAreaConstants.PREACHER_NUMBER) {
			// On breach the flag is set, the area level is fixed at MAX_LEVEL_LIMIT, and the
			// member ids are cleared and persisted. No method in this class clears the flag again.
			playerPreachArea.setBreach(PreachAreaConstants.BREACH);
			playerPreachArea.setAreaLevel(RoleConstants.MAX_LEVEL_LIMIT);
			playerPreachArea.getRoleIds().clear();
			playerPreachArea.initRoleIds();
			playerPreacherProvider.updateArea(playerPreachArea);

			// updateAllPos moves the former members into slots and resets their levels. It runs
			// before sendAllMsg so the client receives the new slot layout.
			updateAllPos(user.getId(), playerPreacherSet, units);
			sendAllMsg(user);

			final IUser taskUser = user;
			TaskMsg msg = new TaskMsg(new Runnable() {

				@Override
				public void run() {
					AttributeCalculator.getDefault().resetUserAttr(taskUser);
				}
			});

			TaskMsgProvider.getDefault().addTaskMsg(msg);
			
			// The mission helpers receive the new area level, MAX_LEVEL_LIMIT.
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1301, playerPreachArea.getAreaLevel(), 0);
			
			PlayerMissionHelper.getDefault().updateProgress(user,
					new MissionParams(3801, playerPreachArea.getAreaLevel()));
		}

	}

	private List<PlayerRoleUnit> gainAreaList(int playerId) {
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(playerId);
		// The list is a copy, so removing camp 7 units and sorting leave the player's unit set
		// untouched.
		List<PlayerRoleUnit> roles = new ArrayList<>(playerRoleUnitSet.values());
		Iterator<PlayerRoleUnit> it = roles.iterator();
		PlayerRoleUnit playerRoleUnit = null;
		while (it.hasNext()) {
			playerRoleUnit = it.next();
			// 阵营为7的角色不参与排序
			if (playerRoleUnit.getCamp() == 7) {
				it.remove();
			}
		}
		// With no eligible units the empty list is returned, and resetUnits then takes its else
		// branch.
		if (roles.isEmpty()) {
			return roles;
		}
		// After sorting, the first unit seen for each template is its strongest. Example: sorted
		// templates A, A, B, C pick the first A, skip the second A, then pick B and C.
		Collections.sort(roles, comparator);

		Set<Integer> set = new HashSet<>();
		List<PlayerRoleUnit> list = new ArrayList<>();

		for (int i = 0; i < roles.size(); i++) {
			PlayerRoleUnit pr1 = roles.get(i);
			if (set.contains(pr1.getTemplateId())) {
				continue;
			}

			set.add(pr1.getTemplateId());
			list.add(pr1);

			// Stops at PREACHER_NUMBER units. Fewer distinct templates give a shorter list, which
			// keeps the area below full.
			if (list.size() >= PreachAreaConstants.PREACHER_NUMBER) {
				return list;
			}
		}

		return list;
	}

	/**
	 * 验证论道布局
	 * 
	 * @param playerId
	 * @param playerPreacherSet
	 * @param roleIds
	 */
	private void checkPreacher(int playerId, PlayerPreacherSet playerPreacherSet, List<Long> roleIds) {
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(playerId);
		for (PlayerPreacher playerPreacher : playerPreacherSet.values()) {
			if (playerPreacher.getRoleId() <= 0) {
				continue;
			}

			// A slot keeps its unit only if that unit exists and is not a member. Otherwise the
			// slot is emptied.
			if (!roleIds.contains(playerPreacher.getRoleId())
					&& playerRoleUnitSet.containsKey(playerPreacher.getRoleId())) {
				continue;
			}
			// 论道主角色或已不存在的角色，移除上阵
			playerPreacher.setRoleId(0);
			// A null unlock time means preacherMosaic applies no cooldown to this slot, so it can
			// be filled again at once.
			playerPreacher.setUnLockTime(null);
			playerPreacherProvider.updateDB(playerPreacher);
		}
	}

	private void changeLevel(IUser user, PlayerPreacherSet playerPreacherSet, PlayerPreachArea playerPreachArea) {
		// Runs only when isChangeLevel reports true, and clears the flag afterwards, so repeated
		// calls do no extra work.
		if (playerPreachArea.isChangeLevel()) {

			List<PlayerRoleUnit> list = getPreacherUnits(playerPreachArea.getPlayerId(), playerPreacherSet);
			if (!list.isEmpty()) {
				for (PlayerRoleUnit playerRoleUnit : list) {
					// Spells are repaired before the level message for each slotted unit and for
					// each linked unit gathered by getPreacherUnits.
					PlayerRoleSpellHelper.getDefault().repairSpell(user, playerRoleUnit, true);
					changeLevelMsg(user, playerRoleUnit);
				}
			}

			playerPreachArea.setChangeLevel(false);
		}
	}

	/**
	 * 获取级别
	 * 
	 * @param playerId
	 * @param instanceId
	 * @return
	 */
	public short getLevel(int playerId, long instanceId, byte quality, byte targetQuality, short level) {
		// Returns the effective level. A unit not in a slot keeps its level. After breach, the cap
		// is the quality's preach maximum. Before breach there is no cap until the members are
		// full, and then the cap is the target quality's maximum. The result is the smaller of the
		// cap and the area level.
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(playerId);
		if (playerPreacherSet.getPreacher(instanceId) == null) {
			return level;
		}
		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();

		if (playerPreachArea.getBreach() == PreachAreaConstants.BREACH) {
			// 突破后，取品质上限与流派等级中较小者
			short maxLevel = RoleConstants.getPreachMaxLevel(quality);
			// A non-positive maximum from RoleConstants means no cap, so the level passes through
			// unchanged.
			if (maxLevel <= 0) {
				return level;
			}

			// Example: area level 120 and maxLevel 100 give 100. Area level 80 gives 80.
			return maxLevel > playerPreachArea.getAreaLevel() ? playerPreachArea.getAreaLevel() : maxLevel;
		}
		// 论道人数不足时，不限制级别
		if (playerPreachArea.getRoleIds().size() < PreachAreaConstants.PREACHER_NUMBER) {
			return level;
		}
		// Before breach the cap is looked up by targetQuality. After breach it is looked up by
		// quality.
		short maxLevel = RoleConstants.getMaxLevel(targetQuality);
		if (maxLevel <= 0) {
			return level;
		}

		return maxLevel > playerPreachArea.getAreaLevel() ? playerPreachArea.getAreaLevel() : maxLevel;
	}

	/**
	 * 检查
	 * 
	 * @param user
	 */
	public void checkDef(IUser user) {
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());

		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
		// 判断流派突破
		if (playerPreachArea.getBreach() == PreachAreaConstants.BREACH) {
			return;
		}

		// 第一次初始化
		if (playerPreachArea.getRoleIds().size() <= 0) {
			check(user, playerPreacherSet, playerPreachArea);
			return;
		}

		// 判断论道人员是否为最新
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = null;
		boolean reset = false;
		// The loop stops at the first missing member, because one is enough to force a full reset.
		for (Long roleId : playerPreachArea.getRoleIds()) {
			playerRoleUnit = playerRoleUnitSet.get(roleId);
			if (playerRoleUnit == null) {
				reset = true;
				break;
			}
		}

		if (reset) {
			resetUnits(user, playerPreacherSet, playerPreachArea, playerPreachArea.getRoleIds(),
					playerPreacherSet.getUnits());
		} else {
			// With every member present, only the slot layout is cleaned against the current
			// member ids.
			checkPreacher(user.getId(), playerPreacherSet, playerPreachArea.getRoleIds());
		}

		sortSetLevel(user, playerPreacherSet, playerPreachArea, playerPreacherSet.getUnits(),
				playerPreachArea.getRoleIds());

	}

	/**
	 * 检查
	 * 
	 * @param user
	 */
	public void checkAdd(IUser user) {
		// Re-picks members unconditionally, then notifies the previous members that were replaced.
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());

		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
		// 判断流派突破
		if (playerPreachArea.getBreach() == PreachAreaConstants.BREACH) {
			return;
		}
		// The previous ids are copied before resetUnits clears the list in place.
		List<Long> oldList = new ArrayList<>(playerPreachArea.getRoleIds());
		resetUnits(user, playerPreacherSet, playerPreachArea, playerPreachArea.getRoleIds(),
				playerPreacherSet.getUnits());
		checkBreach(user, playerPreacherSet.getUnits(), playerPreacherSet, playerPreachArea);
		sortSetLevel(user, playerPreacherSet, playerPreachArea, playerPreacherSet.getUnits(),
				playerPreachArea.getRoleIds());
		for (Long id : oldList) {
			if (!playerPreachArea.getRoleIds().contains(id)) {
				PlayerRoleUnit unit = playerRoleUnitProvider.getPlayerRole(user, id);
				if (unit != null) {
					changeLevelMsg(user, unit);
				}
			}
		}

	}

	/**
	 * 更新
	 * 
	 * @param user
	 * @param playerRoleUnit
	 */
	public void updateRole(IUser user, PlayerRoleUnit playerRoleUnit) {
		// Camp 7 units never take part in the area.
		if (playerRoleUnit.getCamp() == 7) {
			return;
		}

		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());

		// 判断流派突破
		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
		if (playerPreachArea.getBreach() == PreachAreaConstants.BREACH) {
			return;
		}

		// roleList is the set's cached member list, the same object that checkBreach reads through
		// getUnits.
		List<PlayerRoleUnit> roleList = getAreaUnits(playerPreacherSet, playerPreachArea);

		// An empty member list means the area has no data yet, so the full check path runs.
		if (roleList.isEmpty()) {
			check(user, playerPreacherSet, playerPreachArea);
			return;
		}
		List<Long> roleIds = playerPreachArea.getRoleIds();

		// A unit that is already a member only changed its own ranking, so only breach and
		// ordering are re-evaluated.
		if (roleIds.contains(playerRoleUnit.getInstanceId())) {
			// 判断流派突破
			checkBreach(user, playerPreacherSet.getUnits(), playerPreacherSet, playerPreachArea);
			sortSetLevel(user, playerPreacherSet, playerPreachArea, roleList, roleIds);
			return;
		}

		PlayerRoleUnit old = null;

		// A non-member that shares a template with a member may only replace that member.
		// Otherwise it joins if the area has room, or replaces the weakest, last unit. A
		// replacement needs a strictly higher level. An equal level keeps the existing member.
		int index = -1;
		// roleList and roleIds are aligned by index because sortSetLevel keeps them in the same
		// order, so the same index is replaced in both.
		for (int i = 0; i < roleList.size(); i++) {
			if (roleList.get(i).getTemplateId() == playerRoleUnit.getTemplateId()) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			old = roleList.get(index);
			if (old.getLevel() >= playerRoleUnit.getLevel()) {
				return;
			}
			roleList.set(index, playerRoleUnit);
			roleIds.set(index, playerRoleUnit.getInstanceId());
		} else if (roleList.size() < PreachAreaConstants.PREACHER_NUMBER) {
			roleList.add(playerRoleUnit);
			roleIds.add(playerRoleUnit.getInstanceId());
		} else {

			// The last member is the weakest after sortSetLevel. Example: members at levels 90, 80
			// and 70 with a new unit at 75 replace the 70. A new unit at 70 returns without
			// change.
			old = roleList.get(roleList.size() - 1);

			if (old.getLevel() >= playerRoleUnit.getLevel()) {
				return;
			}
			roleList.set(roleList.size() - 1, playerRoleUnit);
			roleIds.set(roleIds.size() - 1, playerRoleUnit.getInstanceId());
		}

		playerPreachArea.initRoleIds();
		playerPreacherProvider.updateArea(playerPreachArea);

		checkPreacher(user.getId(), playerPreacherSet, roleIds);
		// 判断流派突破
		checkBreach(user, playerPreacherSet.getUnits(), playerPreacherSet, playerPreachArea);
		sortSetLevel(user, playerPreacherSet, playerPreachArea, roleList, roleIds);
		// old is set only on a replacement. An append to an area that is not full sends no
		// messages from here.
		if (old != null) {
			changeLevelMsg(user, old);
			changeLevelMsg(user, playerRoleUnit);
		}

	}

	/**
	 * 排序并设置级别
	 * 
	 * @param user
	 * @param playerPreacherSet
	 * @param playerPreachArea
	 * @param roleList
	 * @param roleIds
	 */
	private void sortSetLevel(IUser user, PlayerPreacherSet playerPreacherSet, PlayerPreachArea playerPreachArea,
			List<PlayerRoleUnit> roleList, List<Long> roleIds) {

		// Nothing is done after breach or when there are no members.
		if (playerPreachArea.getBreach() == PreachAreaConstants.BREACH || roleList.isEmpty()) {
			return;
		}

		if (roleList.size() > 1) {
			Collections.sort(roleList, comparator);
		}

		// change records whether roleIds was modified. Different sizes force a full rebuild. Equal
		// sizes are compared position by position.
		boolean change = roleList.size() != roleIds.size();
		if (change) {
			roleIds.clear();
			for (PlayerRoleUnit playerRoleUnit : roleList) {
				roleIds.add(playerRoleUnit.getInstanceId());
			}
		} else {
			PlayerRoleUnit playerRoleUnit = null;
			for (int i = 0; i < roleList.size(); i++) {
				playerRoleUnit = roleList.get(i);
				// roleIds.get(i) is a Long and is unboxed for the comparison with the long id, so
				// the values are compared, not the references.
				if (playerRoleUnit.getInstanceId() != roleIds.get(i)) {
					change = true;
					roleIds.set(i, playerRoleUnit.getInstanceId());
				}
			}
		}

		// The list is sorted in descending order, so the last unit holds the lowest level.
		// Example: members at 90, 85 and 70 give area level 70.
		short level = roleList.get(roleList.size() - 1).getLevel();

		if (level != playerPreachArea.getAreaLevel()) {
			playerPreachArea.setAreaLevel(level);
			if (change) {
				// initRoleIds is needed only when the ids themselves changed.
				playerPreachArea.initRoleIds();
			}
			playerPreacherProvider.updateArea(playerPreachArea);
			// changeLevel refreshes slotted units only if the area's change flag is set.
			changeLevel(user, playerPreacherSet, playerPreachArea);

			PlayerMissionHelper.getDefault().updateProgress(user,
					new MissionParams(3801, level));
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1301, level, 0);
		} else if (change) {
			// 修改后立即修改
			playerPreachArea.initRoleIds();
			playerPreacherProvider.updateArea(playerPreachArea);
		}
	}

	/**
	 * 发送论道信息
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());
		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();

		sendMsg(user, playerPreacherSet, playerPreachArea);
	}

	private void sendMsg(IUser user, PlayerPreacherSet playerPreacherSet, PlayerPreachArea playerPreachArea) {
		PlayerRoleUnit playerRoleUnit = null;
		S2CPreachAreaMsg.PreachArea.Builder areaMsgBuilder = null;
		List<Long> roleIds = playerPreachArea.getRoleIds();
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		S2CPreachAreaMsg.GetPreachAreaResponse.Builder builder = S2CPreachAreaMsg.GetPreachAreaResponse.newBuilder();
		// Adds one entry for each existing member, with that member's target level. Ids whose unit
		// no longer exists are skipped.
		for (Long roleId : roleIds) {
			playerRoleUnit = playerRoleUnitSet.get(roleId);
			if (playerRoleUnit == null) {
				continue;
			}
			areaMsgBuilder = S2CPreachAreaMsg.PreachArea.newBuilder();
			areaMsgBuilder.setLevel(playerRoleUnit.getTargetLevel());
			areaMsgBuilder.setRoleId(playerRoleUnit.getInstanceId());
			builder.addPreachArea(areaMsgBuilder);
		}

		// Every slot record produces a PosInfo. A slot whose unit no longer exists is emptied,
		// given the current time as unlock time, persisted, and reported as empty.
		for (PlayerPreacher playerPreacher : playerPreacherSet.values()) {
			if (playerPreacher.getRoleId() > 0) {
				playerRoleUnit = playerRoleUnitSet.get(playerPreacher.getRoleId());
				if (playerRoleUnit != null) {
					builder.addPosInfo(buildPosInfo(playerPreacher, playerRoleUnit.getTargetLevel(),
							playerRoleUnit.getLevel()));
					// continue skips the empty-slot entry below. Both empty slots and emptied
					// slots fall through to it.
					continue;
				} else {
					playerPreacher.setRoleId(0);
					playerPreacher.setUnLockTime(new Date());
					playerPreacherProvider.updateDB(playerPreacher);
				}
			}
			builder.addPosInfo(buildPosInfo(playerPreacher, 0, 0));
		}

		builder.setAreaLevel(playerPreachArea.getAreaLevel());
		builder.setBreach(playerPreachArea.getBreach());

		CmdUtils.sendCMD(user,
				new CommandMessage(5121, builder.build().toByteArray()));
	}

	/**
	 * 构建
	 * 
	 * @param preacher
	 * @param targetLevel
	 * @param level
	 * @return
	 */
	private S2CPreachAreaMsg.PosInfo.Builder buildPosInfo(PlayerPreacher preacher, int targetLevel, int level) {
		S2CPreachAreaMsg.PosInfo.Builder builder = S2CPreachAreaMsg.PosInfo.newBuilder();
		builder.setPos(preacher.getPos());
		builder.setRoleId(preacher.getRoleId());
		builder.setLevel(targetLevel);
		builder.setOriginLevel(level);
		// Milliseconds are converted to whole seconds, and a null time is sent as 0. Example:
		// 90,500 ms becomes 90.
		builder.setUnLockTime(preacher.getUnLockTime() == null ? 0 : preacher.getUnLockTime().getTime() / 1000);
		return builder;
	}

	/**
	 * 获取论道
	 * 
	 * @param user
	 * @return
	 */
	public short getPreachArea(IUser user) {
		// Returns error code 5134 when server switch 201 is off. Otherwise it runs the check,
		// sends the full state, and returns 0.
		if (!ServerSwitchManager.getDefault().isOpen(201)) {
			return 5134;
		}
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());
		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();

		check(user, playerPreacherSet, playerPreachArea);

		sendMsg(user, playerPreacherSet, playerPreachArea);

		return 0;
	}

	/**
	 * 论道马赛克上阵
	 * 
	 * @param user
	 * @param pos
	 * @param roleId
	 * @return
	 */
	public short preacherMosaic(IUser user, int pos, long roleId) {
		if (!ServerSwitchManager.getDefault().isOpen(201)) {
			return 5134;
		}
		// Checks run in this order: server switch, function 130 open, positive role id, position
		// within the unlocked range, not a member, unit exists, not camp 7, slot free, cooldown
		// over, unit not already in a slot. The first failing check returns its code.
		short code = PlayerFuncOpenUtil.isOpen(user, 130);
		if (code != 0) {
			return code;
		}

		if (roleId <= 0) {
			return 1;
		}

		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());
		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
		// Valid positions run from 1 to the number of slot records. For example, with 3 slots only
		// positions 1 to 3 are accepted.
		if (pos <= 0 || pos > playerPreacherSet.size()) {
			return 5121;
		}

		if (playerPreachArea.isAreaMaster(roleId)) {
			return 5128;
		}

		PlayerRoleUnit playerRoleUnit = PlayerRoleUnitProvider.getDefault().getPlayerRole(user, roleId);
		if (playerRoleUnit == null) {
			return 513;
		}
		if (playerRoleUnit.getCamp() == 7) {
			return 5133;
		}

		PlayerPreacher playerPreacher = playerPreacherSet.get(pos);
		// Occupancy is always checked. Cooldown is checked only when the slot has an unlock time;
		// a slot with a null unlock time has no cooldown.
		if (playerPreacher != null && playerPreacher.getRoleId() != 0) {
			return 5124;
		}
		if (playerPreacher != null && playerPreacher.getUnLockTime() != null) {
			if (playerPreacher.getUnLockTime().after(new Date())) {
				return 5122;
			}
		}
		if (playerPreacherSet.getPreacher(roleId) != null) {
			return 5123;
		}

		// The target level is read before the slot changes and again afterwards. A difference
		// means the placement changed it, which calls for a spell repair.
		short level = playerRoleUnit.getTargetLevel();

		List<DropItem> returnList = new ArrayList<>();

		// 如果级别大于流派级别
		if (level > playerPreachArea.getAreaLevel()) {
			// 返还洗练道具
			returnList = RoleUtil.giveBackByLevel(playerRoleUnit, level, playerPreachArea.getAreaLevel(),
					RoleConstants.ROLE_WASHING_RATIO / 10000);

			if (returnList != null) {

				playerRoleBaseProvider.updateBase(playerRoleUnit);
				playerRoleUnitProvider.updateRole(playerRoleUnit);
				DropUtil.give(user, returnList, 5125, (byte) 1);

			}
		} else if (level < playerPreachArea.getAreaLevel()) {
			// A unit below the area level only advances mission progress here.
			PlayerMissionHelper.getDefault().updateProgress(user,
					new MissionParams(1705, playerPreachArea.getAreaLevel()));
		}

		// With no record for the position, a new one is created with the current time as unlock
		// time and inserted. Otherwise the existing record is updated.
		if (playerPreacher == null) {
			// 新增
			playerPreacher = new PlayerPreacher();
			playerPreacher.setPlayerId(user.getId());
			playerPreacher.setPos(pos);
			playerPreacher.setRoleId(roleId);
			playerPreacher.setUnLockTime(new Date());
			playerPreacherSet.put(playerPreacher);
			playerPreacherProvider.insertDB(playerPreacher);
		} else {
			// 更新
			playerPreacher.setRoleId(roleId);
			playerPreacherProvider.updateDB(playerPreacher);
		}

		short endLevel = playerRoleUnit.getTargetLevel();
		if (level != endLevel) {
			PlayerRoleSpellHelper.getDefault().repairSpell(user, playerRoleUnit, true);
		}
		changeLevelMsg(user, playerRoleUnit);

		PlayerFuncXianceHelper.getDefault().triggerByParams(user,
				new MissionParams(81, 1));
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1303, 1, 0);
		
		// Attributes are recalculated only after the slot record holds the unit.
		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);

		S2CPreachAreaMsg.MosaicResponse.Builder builder = S2CPreachAreaMsg.MosaicResponse.newBuilder();
		builder.setPosInfo(buildPosInfo(playerPreacher, endLevel, playerRoleUnit.getLevel()));
		CmdUtils.sendCMD(user, new CommandMessage(5122,
				builder.build().toByteArray()));

		return 0;
	}

	/**
	 * 论道位下阵
	 * 
	 * @param user
	 * @param pos
	 * @return
	 */
	public short upMosaic(IUser user, int pos) {
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());
		// Uses the same 1-to-size position range as preacherMosaic. An empty or missing slot
		// returns 5125.
		if (pos <= 0 || pos > playerPreacherSet.size()) {
			return 5121;
		}
		PlayerPreacher preacher = playerPreacherSet.get(pos);
		if (preacher == null || preacher.getRoleId() == 0) {
			return 5125;
		}

		long roleId = preacher.getRoleId();
		PlayerRoleUnit playerRoleUnit = PlayerRoleUnitProvider.getDefault().getPlayerRole(user, roleId);
		if (playerRoleUnit == null) {
			return 513;
		}

		// Both levels are read before the slot is cleared, so the response reports the unit's
		// levels as they stood in the slot.
		short level = playerRoleUnit.getLevel();
		short targetLevel = playerRoleUnit.getTargetLevel();
		preacher.setRoleId(0);
		// The cleared slot gets a future unlock time, so preacherMosaic rejects it until then and
		// clearLockCd can charge to lift it.
		preacher.setUnLockTime(TimeUtil.getNextDate(new Date(), 10, PreachAreaConstants.PREACH_LOCK_CD_TIME));
		playerPreacherProvider.updateDB(preacher);

		S2CPreachAreaMsg.MosaicResponse.Builder builder = S2CPreachAreaMsg.MosaicResponse.newBuilder();
		builder.setPosInfo(buildPosInfo(preacher, targetLevel, level));
		CmdUtils.sendCMD(user, new CommandMessage(5122,
				builder.build().toByteArray()));

		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
		// The spell repair is skipped when the unit's level equals the area level.
		if (level != playerPreachArea.getAreaLevel()) {
			PlayerRoleSpellHelper.getDefault().repairSpell(user, playerRoleUnit, true);
		}
		changeLevelMsg(user, playerRoleUnit);

		AttributeCalculator.getDefault().reset(user, playerRoleUnit, true);

		return 0;
	}

	/**
	 * 发送更新级别
	 * 
	 * @param user
	 * @param playerRoleUnit
	 */
	private void changeLevelMsg(IUser user, PlayerRoleUnit playerRoleUnit) {

		// Sends the unit's target and base level. A unit outside camp 7 that has a linked unit
		// also gets that link's spells repaired and its level sent.
		PlayerRoleHelper.getDefault().sendLevelMsg(user, playerRoleUnit.getInstanceId(),
				playerRoleUnit.getTargetLevel(), playerRoleUnit.getLevel());
		if (playerRoleUnit.getLinkId() != 0 && playerRoleUnit.getCamp() != 7) {
			PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
			PlayerRoleUnit linkUnit = playerRoleUnitSet.get(playerRoleUnit.getLinkId());
			if (linkUnit != null) {
				PlayerRoleSpellHelper.getDefault().repairSpell(user, linkUnit, true);
				PlayerRoleHelper.getDefault().sendLevelMsg(user, linkUnit.getInstanceId(), linkUnit.getTargetLevel(),
						linkUnit.getLevel());
			}
		}
	}

	/**
	 * 解锁马赛克
	 * 
	 * @param user
	 * @param pos
	 * @return
	 */
	public short unLockPos(IUser user, int pos) {

		short code = PlayerFuncOpenUtil.isOpen(user, 130);
		if (code != 0) {
			return code;
		}

		PlayerPreacherSet preacherSet = playerPreacherProvider.get(user.getId());
		// Only the next position, size + 1, can be newly unlocked. Lower positions pass this test
		// but are rejected below because a slot already exists there.
		int unLockPos = preacherSet.size() + 1;
		// 下一个可解锁的位置
		if (pos > unLockPos || pos <= 0) {
			return 5126;
		}

		// 是否突破需要加5个位置
		PlayerPreachArea area = preacherSet.getPlayerPreachArea();

		if (area.getBreach() == PreachAreaConstants.BREACH) {
			// unLockPos becomes the cost index in PreachAreaConfig. Breach slots and free unlocks
			// are subtracted so they are not charged. Example: 8 slots, breached, unlockCount 2
			// gives 9 - 5 - 2 = 2.
			unLockPos -= 5;
		}
		// 额外解锁的位置不需要消耗道具
		if (preacherSet.getPlayerPreachArea().getUnlockCount() > 0) {
			unLockPos -= preacherSet.getPlayerPreachArea().getUnlockCount();
		}

		PlayerPreacher preacher = preacherSet.get(pos);
		if (preacher != null) {
			return 5127;
		}

		PreachAreaConfig areaConfig = areaConfigProvider.get(unLockPos);

		if (areaConfig == null) {
			return 5129;
		}

		Resource[] consume = null;
		if (areaConfig.getGoods() != null) {
			code = DropUtil.checkLost(user, areaConfig.getGoods());

			// Goods are tried first. If the player lacks them and resources are configured, the
			// resources are checked and charged instead. If goods fail and no resources exist, the
			// failing code is returned.
			if (code != 0 && areaConfig.getResouce() != null) {
				code = DropUtil.checkLost(user, areaConfig.getResouce());
				consume = areaConfig.getResouce();
			} else {
				consume = areaConfig.getGoods();
			}

		} else if (areaConfig.getResouce() != null) {
			code = DropUtil.checkLost(user, areaConfig.getResouce());
			consume = areaConfig.getResouce();
		}

		if (code != 0) {
			return code;
		}

		// With no cost configured, consume stays null and the slot is free.
		if (consume != null) {
			DropUtil.lost(user, ItemUtil.toItems(consume), 5121);
		}

		// 新增
		preacher = new PlayerPreacher();
		preacher.setPlayerId(user.getId());
		preacher.setPos(pos);
		preacher.setRoleId(0);
		preacher.setUnLockTime(new Date());
		preacherSet.put(preacher);
		playerPreacherProvider.insertDB(preacher);
		RoleLogger.preacherPos(user, pos);
		S2CPreachAreaMsg.UnLockResponse.Builder builder = S2CPreachAreaMsg.UnLockResponse.newBuilder();
		builder.setPosInfo(buildPosInfo(preacher, 0, 0));
		CmdUtils.sendCMD(user, new CommandMessage(5123,
				builder.build().toByteArray()));

		PlayerFuncXianceHelper.getDefault().triggerByParams(user,
				new MissionParams(80, 1));
		PlayerMissionHelper.getDefault().updateProgress(user,
				new MissionParams(3901, 1));

		PlayerPracticeMissionHelper.getDefault().trigger(user, 1302, 1, 0);
		return 0;
	}

	/**
	 * 清除论道锁定CD
	 * 
	 * @param user
	 * @param pos
	 * @return
	 */
	public short clearLockCd(IUser user, int pos) {
		PlayerPreacherSet preacherSet = playerPreacherProvider.get(user.getId());
		PlayerPreacher preacher = preacherSet.get(pos);

		// A missing slot returns 5121. A null or past unlock time means there is no cooldown and
		// returns 5127. An occupied slot returns 5124.
		if (preacher == null) {
			return 5121;
		}

		// 没有解锁时间即没有CD
		if (preacher.getUnLockTime() == null) {
			return 5127;
		}

		Date now = new Date();
		long diffTime = preacher.getUnLockTime().getTime() - now.getTime();

		if (diffTime <= 0) {
			return 5127;
		} else {
			if (preacher.getRoleId() != 0) {
				return 5124;
			}

			// The cost is PREACH_CLEAR_CD_PRICE times the truncated interval hours plus one.
			// Example: an interval of 2 hours gives ff = 3 and a cost of 3 times the price. A
			// negative interval charges a single price.
			float ff = TimeUtil.getIntervalHour(now, preacher.getUnLockTime()) + 1f;
			short code = 0;
			DropItem item = null;
			if (ff - 1f < 0) {
				item = new DropItem((byte) 28,
						0, PreachAreaConstants.PREACH_CLEAR_CD_PRICE);
				code = DropUtil.checkLost(user, item);
			} else {
				item = new DropItem((byte) 28,
						0, PreachAreaConstants.PREACH_CLEAR_CD_PRICE * (int) ff);
				code = DropUtil.checkLost(user, item);
			}
			if (code != 0) {
				return code;
			}
			DropUtil.lost(user, item, 5122);
		}

		// Setting the unlock time to now ends the cooldown.
		preacher.setUnLockTime(new Date());
		playerPreacherProvider.updateDB(preacher);

		S2CPreachAreaMsg.ClearLockCdResponse.Builder builder = S2CPreachAreaMsg.ClearLockCdResponse.newBuilder();
		builder.setPosInfo(buildPosInfo(preacher, 0, 0));
		CmdUtils.sendCMD(user, new CommandMessage(5124,
				builder.build().toByteArray()));

		return 0;
	}

	/**
	 * 流派升级
	 * 
	 * @param user
	 * @return
	 */
	public short areaLevelUp(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(201)) {
			return 5134;
		}
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());
		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();

		// Returns 5130 unless breach has been taken.
		if (playerPreachArea.getBreach() != PreachAreaConstants.BREACH) {
			return 5130;
		}

		// 统计目标品质达到10的不同模板角色数量
		int count = 0;
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		Set<Integer> exist = new HashSet<>();
		for (PlayerRoleUnit playerRoleUnit : playerRoleUnitSet.values()) {
			if (playerRoleUnit.getTargetQuality() >= 10
					&& !exist.contains(playerRoleUnit.getTemplateId())) {
				count++;
				exist.add(playerRoleUnit.getTemplateId());
			}
		}

		// Each distinct template with target quality 10 or more raises the cap by
		// PREACH_ADD_UPPER_LIMIT. Example: 3 such templates give MAX_LEVEL_LIMIT + 3 ×
		// PREACH_ADD_UPPER_LIMIT, clamped to MAX_LEVEL_CLIENT_LIMIT.
		int extraAddLevel = count * PreachAreaConstants.PREACH_ADD_UPPER_LIMIT;
		int limitLevel = RoleConstants.MAX_LEVEL_LIMIT + extraAddLevel;

		if (limitLevel >= RoleConstants.MAX_LEVEL_CLIENT_LIMIT) {
			limitLevel = RoleConstants.MAX_LEVEL_CLIENT_LIMIT;
		}

		// An area already at the cap returns 5131.
		if (playerPreachArea.getAreaLevel() + 1 > limitLevel) {
			return 5131;
		}

		// The cost comes from the next level's UnitExpConfig. A missing config or missing break
		// resources returns 5129.
		UnitExpConfig unitExpConfig = UnitExpConfigProvider.getDefault()
				.get((short) (playerPreachArea.getAreaLevel() + 1));
		if (unitExpConfig == null || unitExpConfig.getBreakResources() == null) {
			return 5129;
		}
		short code = DropUtil.checkLost(user, unitExpConfig.getBreakResources());
		if (code != 0) {
			return code;
		}

		DropUtil.lost(user, unitExpConfig.getBreakResources(), 5124);

		playerPreachArea.setAreaLevel((short) (playerPreachArea.getAreaLevel() + 1));
		playerPreacherProvider.updateArea(playerPreachArea);

		// changeLevel runs after the new level is persisted, so slotted units are refreshed
		// against it.
		changeLevel(user, playerPreacherSet, playerPreachArea);

		PlayerRoleUnit playerRoleUnit = null;
		S2CPreachAreaMsg.AreaLevelUpResponse.Builder builder = S2CPreachAreaMsg.AreaLevelUpResponse.newBuilder();
		for (PlayerPreacher playerPreacher : playerPreacherSet.values()) {
			if (playerPreacher.getRoleId() > 0) {
				playerRoleUnit = playerRoleUnitSet.get(playerPreacher.getRoleId());
				// A slot whose unit no longer exists is emptied and persisted while the response
				// is built, in the same way as in sendMsg.
				if (playerRoleUnit == null) {
					playerPreacher.setRoleId(0);
					playerPreacher.setUnLockTime(new Date());
					playerPreacherProvider.updateDB(playerPreacher);
					builder.addPosInfo(buildPosInfo(playerPreacher, 0, 0));
					continue;
				}

				builder.addPosInfo(buildPosInfo(playerPreacher, playerRoleUnit.getTargetLevel(),
						playerRoleUnit.getLevel()));
				continue;
			}
			builder.addPosInfo(buildPosInfo(playerPreacher, 0, 0));
		}
		builder.setAreaLevel(playerPreachArea.getAreaLevel());
		CmdUtils.sendCMD(user,
				new CommandMessage(5125, builder.build().toByteArray()));

		PlayerGodBabyHelper.getDefault().trigger(user, 1201, 0, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1201, 0, 0);

		// 最后重置玩家属性
		AttributeCalculator.getDefault().resetUserAttr(user);

		PlayerPracticeMissionHelper.getDefault().trigger(user, 1032, 0, 0);
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1033, 0, 0);
		
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1301, playerPreachArea.getAreaLevel(), 0);
		PlayerMissionHelper.getDefault().updateProgress(user,
				new MissionParams(3801, playerPreachArea.getAreaLevel()));
		return 0;
	}

	/**
	 * 修改论道值
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changePreachValue(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());
		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
		// The sum is computed as a long so an int overflow cannot wrap it. The result is clamped
		// to the range 0 to Integer.MAX_VALUE. Example: 10 plus -25 gives 0.
		long val = playerPreachArea.getPreach() + value;
		if (val < 0) {
			val = 0;
		}
		playerPreachArea.setPreach(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) val);
		playerPreacherProvider.updateArea(playerPreachArea);
		// The log records the requested delta, not the clamped change, together with the new
		// total.
		ResourceLogger.change(user, (byte) 18, value, playerPreachArea.getPreach(), operaType);
		PlayerInfoHelper.getDefault().sendResource(user, new byte[] { 18 });
		// A nonzero noticeType also sends a reward message for the delta.
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 18, 0, value, noticeType, carnivalType);
		}
	}

	/**
	 * 获取流派突破状态
	 * 
	 * @param playerId
	 * @return
	 */
	public int getPreachValue(int playerId) {
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(playerId);
		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
		// Returns the breach flag, not the preach amount.
		return playerPreachArea.getBreach();
	}

	/**
	 * 获取是否论道人员
	 * 
	 * @param playerId
	 * @param roleId
	 * @return
	 */
	public int getRoleStatus(int playerId, long roleId) {
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(playerId);
		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
		// Membership is checked before slot occupancy, so a unit that is both is reported as
		// AREA_POS.
		if (playerPreachArea.isAreaMaster(roleId)) {
			return PreachAreaConstants.AREA_POS;
		}

		if (playerPreacherSet.getPreacher(roleId) != null) {
			return PreachAreaConstants.PREACHER_POS;
		}

		return PreachAreaConstants.DEFAULT_POS;
	}

	/**
	 * 突破处理
	 * 
	 * @param playerId
	 * @param preacherSet
	 * @param roles
	 */
	private void updateAllPos(int playerId, PlayerPreacherSet preacherSet, List<PlayerRoleUnit> roles) {
		int count = 0;
		List<PlayerPreacher> updates = new ArrayList<>();
		// Visits positions from slots + former members down to 1. Missing positions are created.
		// Existing slots met after the first five visited move their unit, or their pending
		// cooldown, up 5 positions. Example: 3 slots and 5 members give size 8. Positions 8 to 4
		// are created, then 3, 2 and 1 move to 8, 7 and 6.
		int size = preacherSet.size() + roles.size();
		for (int i = size; i >= 1; i--) {
			count++;
			PlayerPreacher preacher = preacherSet.get(i);
			if (preacher == null) {
				preacher = new PlayerPreacher();
				preacher.setPlayerId(playerId);
				preacher.setPos(i);
				preacher.setUnLockTime(new Date());
				PlayerPreacherProvider.getDefault().insertDB(preacher);
				preacherSet.put(preacher);
			} else {
				if (count > 5) {
					// If position i + 5 has no record, nothing is moved.
					PlayerPreacher other = preacherSet.get(i + 5);
					if (other != null) {
						if (preacher.getRoleId() > 0) {
							other.setRoleId(preacher.getRoleId());
							preacher.setRoleId(0);
						} else {
							if (preacher.getUnLockTime() == null
									|| preacher.getUnLockTime().getTime() <= System.currentTimeMillis()) {
								// An expired or null cooldown is not carried over, and the slot is
								// left out of updates.
								continue;
							}
							other.setUnLockTime(preacher.getUnLockTime());
							preacher.setUnLockTime(new Date());
						}
						updates.add(other);
						updates.add(preacher);
					}
				}

			}
		}

		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);

		for (int i = 0; i < roles.size(); i++) {
			PlayerRoleUnit playerRoleUnit = roles.get(i);
			// Positions 1 to roles.size() always exist because the loop above visits every
			// position up to size, which is at least roles.size().
			PlayerPreacher preacher = preacherSet.get(i + 1);
			preacher.setRoleId(playerRoleUnit.getInstanceId());

			updates.add(preacher);
			// Each former member is placed in the low positions with its base level reset to 1 and
			// persisted.
			playerRoleUnit.setLevel((short) 1);
			playerRoleUnitProvider.updateRole(playerRoleUnit);
			// 通知前台
			PlayerRoleHelper.getDefault().sendLevelMsg(user, playerRoleUnit.getInstanceId(),
					playerRoleUnit.getTargetLevel(), playerRoleUnit.getLevel());
		}
		// Slot records are persisted together after all moves and placements.
		for (PlayerPreacher playerPreacher : updates) {
			PlayerPreacherProvider.getDefault().updateDB(playerPreacher);
		}

		List<PlayerRoleUnit> list = getPreacherUnits(playerId, preacherSet);
		if (!list.isEmpty()) {
			for (PlayerRoleUnit playerRoleUnit : list) {
				PlayerRoleHelper.getDefault().sendLevelMsg(user, playerRoleUnit.getInstanceId(),
						playerRoleUnit.getTargetLevel(), playerRoleUnit.getLevel());
			}

		}

	}

	public void otherUnLockPos(IUser user, int type) {
		try {
			PlayerPreacherSet preacherSet = playerPreacherProvider.get(user.getId());
			PlayerPreachArea preachArea =preacherSet.getPlayerPreachArea();

			// The target number of free slots is benefit 2201 plus the preach positions configured
			// for the player's level.
			int value = PlayerBenefitHelper.getDefault().getBenefitValue(user, 2201) + UnitExpConfigProvider.getDefault().get(user.getLevel()).getPreachPos();
			int unlockCount = preachArea.getUnlockCount();

			int valueCount = value - unlockCount;
			if (valueCount <= 0 || unlockCount == value) {
				return;
			}
			Date time = new Date();
			// Appends one slot at size + 1 for each missing free unlock and raises unlockCount,
			// which unLockPos subtracts when choosing a cost. Example: target 3 with unlockCount 1
			// adds two slots.
			for (int i = 0; i < valueCount; i++) {
				
				int unLockPos = preacherSet.size() + 1;
				preachArea.setUnlockCount(preachArea.getUnlockCount() + 1);
				PlayerPreacher preacher = new PlayerPreacher();
				preacher.setPlayerId(user.getId());
				preacher.setPos(unLockPos);
				preacher.setRoleId(0);
				preacher.setUnLockTime(time);
				preacherSet.put(preacher);
				playerPreacherProvider.insertDB(preacher);
			}
			
			playerPreacherProvider.updateArea(preachArea);
			
			// Only type 1 pushes the full state to the client.
			if(type == 1){
				sendMsg(user, preacherSet, preachArea);
			}
			
		} catch (Throwable e) {
			LoggerFactory.getLogger(getClass()).error("", e);
		}
	}

	public void checkUpQuality(IUser user, PlayerRoleUnit playerRoleUnit) {
		PlayerPreacherSet set = playerPreacherProvider.get(user.getId());
		// Spells are repaired only for units currently in a slot.
		PlayerPreacher preacher = set.getPreacher(playerRoleUnit.getInstanceId());
		if (preacher != null) {
			PlayerRoleSpellHelper.getDefault().repairSpell(user, playerRoleUnit, true);
		}
	}

	@Override
	public int getOpenId() {
		// The same function id 130 is checked in preacherMosaic and unLockPos.
		return 130;
	}

	@Override
	public int getSWeight() {
		return 3001001;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// On login the full area and slot state is pushed.
		sendAllMsg(user);
	}

	public int getUnLockPos(IUser user) {
		PlayerPreacherSet preacherSet = playerPreacherProvider.get(user.getId());
		// The count of slot records, which is the number of unlocked positions.
		return preacherSet.size();
	}

	public int getMosaicRoleNum(IUser user) {

		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());
		if (playerPreacherSet.isEmpty()) {
			return 0;
		}
		int count = 0;
		for (PlayerPreacher data : playerPreacherSet.values()) {
			// Counts only slots that hold a unit.
			if (data.getRoleId() > 0) {
				++count;
			}
		}
		return count;
	}

	public short getMinLevel(IUser user) {
		PlayerPreacherSet playerPreacherSet = playerPreacherProvider.get(user.getId());
		// 判断流派突破
		PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
		// After breach the area level stands in for the minimum.
		if (playerPreachArea.getBreach() == PreachAreaConstants.BREACH) {
			return playerPreachArea.getAreaLevel();
		}
		List<PlayerRoleUnit> units = getAreaUnits(playerPreacherSet, playerPreachArea);

		if(units.isEmpty()){
			return 0;
		}
		
		// The last member is the weakest, because sortSetLevel keeps the ids and the cache ordered
		// strongest first.
		return units.get(units.size() - 1).getLevel();

	}
}
