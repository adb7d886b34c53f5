/*
 * Decides whether a player has unlocked a formation type by requiring every condition in that
 * formation's config row to pass. Subclasses supply the player values the checks read. A type-3
 * condition makes one formation depend on another, so the check recurses through isOpenType,
 * sharing one path list to stop dependency cycles.
 */
package com.weldavan.game.service;

import com.weldavan.game.db.data.role.RoleFormationConfig;
import com.weldavan.game.db.data.role.RoleFormationConfigProvider;
import com.weldavan.game.db.manager.PlayWayManager;
import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.util.PropertyUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CommService implements ICommService {
	
	/**
	 * Registration runs in this base constructor, before any subclass constructor body or field
	 * initialiser has run.
	 */
	public CommService(){
		PlayWayManager.getDefault().setCommService(this);
	}
	
	/**
	 * Public entry point: the dependency walk starts with no visited path.
	 */
	public boolean isOpenType(int playerId, int formationType) {
		return isOpenType(playerId, formationType, null);
	}
	
	/**
	 * 阵型是否开启
	 * 
	 * @param formationType
	 * @return
	 */
	private boolean isOpenType(int playerId, int formationType, List<Integer> beforeList) {
		RoleFormationConfig config = RoleFormationConfigProvider.getDefault().get(formationType);
		
		// A formation with no config row or no conditions counts as open.
		if(config == null || config.getConditionItems() == null || config.getConditionItems().length == 0) {
			return true;
		}
		
		// One visited list holds the formations on the current type-3 dependency path; each entry
		// is removed once its dependency check returns.
		beforeList = beforeList == null ? new ArrayList<Integer>() : beforeList;
		
		if(config.getConditionItems().length == 1) {
			return isOpenOK(playerId, formationType, config.getConditionItems()[0], beforeList);
		}
		
		// All conditions must hold; the first one that fails returns false.
		for(ConditionItem conditionItem : config.getConditionItems()) {
			if(!isOpenOK(playerId, formationType, conditionItem, beforeList)) {
				return false;
			}
		}
		
		return true;
	}

	private boolean isOpenOK(int playerId, int formationType, ConditionItem conditionItem, List<Integer> beforeList) {
		// Types 1, 2, 6 and 7 pass when the player's value is at least param1: with param1 5,
		// stage 5 passes and stage 4 fails.
		if(conditionItem.getType() == 1) {
			if(conditionItem.getParam1() <= getStageId(playerId)) {
				return true;
			}
			
			return false;
		}
		
		if(conditionItem.getType() == 2) {
			if(conditionItem.getParam1() <= getGuildLevel(playerId)) {
				return true;
			}
			
			return false;
		}
		
		if(conditionItem.getType() == 3) {
			// Cycle guard: if A needs B and B needs A, checking A pushes A and checking B pushes
			// B. B's condition then leads back to A's check, which finds A on the path and returns
			// false.
			if(beforeList.contains(formationType)) {
				return false;
			}
			beforeList.add(formationType);
			boolean open = isOpenType(playerId, conditionItem.getParam1(), beforeList);
			beforeList.remove(Integer.valueOf(formationType));
			return open;
		}
		
		if(conditionItem.getType() == 4) {
			return PropertyUtil.CROSS;
			
		}
		
		if(conditionItem.getType() == 5) {
			return isRoadOpenFormation(playerId, formationType);
		}
		
		if(conditionItem.getType() == 6) {
			if(conditionItem.getParam1() <= getPracticeType(playerId)) {
				return true;
			}
			
			return false;
		}
		
		if(conditionItem.getType() == 7) {
			if(conditionItem.getParam1() <= getTutengQuality(playerId)) {
				return true;
			}
			
			return false;
		}

		// Unrecognised condition types keep the formation closed.
		return false;
	}
	

}
