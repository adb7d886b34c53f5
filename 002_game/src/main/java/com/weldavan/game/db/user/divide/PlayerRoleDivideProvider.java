/*
 * Builds a player's PlayerRoleDivideSet from stored branch and base rows, with one
 * PlayerRoleDivide for each role instance id that still has a unit in the player's
 * PlayerRoleUnitSet. Branch rows are grouped first. Base rows are then attached, and a base row
 * can create a divide on its own only when the role's camp is 7. Divides outside that camp-7 link
 * set are initialised in one full pass, and only after that is each linked divide synced with the
 * divide of its unit's link id.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.user.helper.PlayerDivideHelper;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.CollectionUtils;

public class PlayerRoleDivideProvider extends AbstractUserProvider<Integer, PlayerRoleDivideSet> {

	private final static PlayerRoleDivideProvider DEFAULT = new PlayerRoleDivideProvider();

	public static PlayerRoleDivideProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRoleDivideBranchDBQueue branchDBQueue = PlayerRoleDivideBranchDBQueue.getDefault();
	private PlayerRoleDivideBaseDBQueue baseDBQueue = PlayerRoleDivideBaseDBQueue.getDefault();

	@Override
	protected PlayerRoleDivideSet create(Integer playerId) {
		// 分支
		List<PlayerRoleDivideBranch> branchList = this.branchDBQueue.getDao()
				.queryListByKeys(playerId);
		// With no branch rows the base rows are never queried, so a player who has only base rows
		// gets an empty set.
		if (!CollectionUtils.isEmpty(branchList)) {
			Map<Long, PlayerRoleDivide> map = new HashMap<>();
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(playerId);
			for (PlayerRoleDivideBranch branch : branchList) {
				branch.init();
				long instanceId = branch.getInstanceId();
				// Branch rows whose instance id has no role unit are skipped and never reach the
				// set.
				PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
				if (playerRoleUnit != null) {
					PlayerRoleDivide playerRoleDivide = map.get(instanceId);
					// The first branch row for an instance creates the divide, taking the camp
					// from the role config of the unit's template; later rows for the same
					// instance only add branches.
					if (playerRoleDivide == null) {
						RoleConfig roleConfig = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
						playerRoleDivide = new PlayerRoleDivide(playerId, instanceId, roleConfig.getCamp());
						map.put(instanceId, playerRoleDivide);
					}
					playerRoleDivide.addBranch(branch);
				}
			}

			// 基础
			Set<Long> linkSet = new HashSet<>();
			List<PlayerRoleDivideBase> baseList = this.baseDBQueue.getDao()
					.queryListByKeys(playerId);
			if (!CollectionUtils.isEmpty(baseList)) {
				for (PlayerRoleDivideBase base : baseList) {
					base.init();
					long instanceId = base.getInstanceId();
					PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
					if (playerRoleUnit == null) {
						continue;
					}
					RoleConfig roleConfig = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
					if (7 == roleConfig.getCamp()) {
						linkSet.add(instanceId);
					}
					PlayerRoleDivide playerRoleDivide = map.get(instanceId);
					// Only a camp-7 role gets a divide from a base row alone; for any other camp
					// the base is attached only when a branch row already made the divide, and is
					// otherwise dropped.
					if (playerRoleDivide == null && 7 == roleConfig.getCamp()) {
						playerRoleDivide = new PlayerRoleDivide(playerId, instanceId, roleConfig.getCamp());
						map.put(instanceId, playerRoleDivide);
					}
					if (playerRoleDivide != null) {
						playerRoleDivide.setBase(base);
					}
				}
			}

			Collection<PlayerRoleDivide> playerRoleDivides = map.values();
			// Every non-linked divide runs init before any sync starts, so a link target has
			// already been initialised unless it is itself in the link set.
			for (PlayerRoleDivide playerRoleDivide : playerRoleDivides) {
				if (!linkSet.contains(playerRoleDivide.getInstanceId())) {
					playerRoleDivide.init();
				}
			}
			for (PlayerRoleDivide playerRoleDivide : playerRoleDivides) {
				if (linkSet.contains(playerRoleDivide.getInstanceId())) {
					PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(playerRoleDivide.getInstanceId());
					// map.get gives null when the link id has no divide in this set, and that
					// value is passed to syn as it is.
					PlayerRoleDivide linkDivide = map.get(playerRoleUnit.getLinkId());
					
					PlayerDivideHelper.getDefault().syn(playerRoleDivide, linkDivide);
				}
			}
			
			return new PlayerRoleDivideSet(new ArrayList<>(playerRoleDivides));
		}
		return new PlayerRoleDivideSet(new ArrayList<>());
	}

	/**
	 * Returns an empty set without touching the database.
	 */
	@Override
	protected PlayerRoleDivideSet newInstance(Integer playerId) {
		return new PlayerRoleDivideSet(new ArrayList<>());
	}

}
