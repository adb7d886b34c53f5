/*
 * Carries a player's road data for one recruit draw: a role-to-bonus map, the open roles and the
 * previous period's roles, each stored and returned as the same reference. RecruitRatePool.random
 * reads the open and previous roles.
 */
package com.weldavan.game.obj.recruit;

import java.util.List;
import java.util.Map;

/**
 * 卡包奖励信息
 *
 */
public class RecruitRoad {
	/** 加成英雄 */
	private Map<Integer, Integer> addRoleMap;
	/** 已开放英雄 */
	private List<Integer> openRoles;
	/** 上一期招募英雄 */
	private List<Integer> curRoles;
	
	public Map<Integer, Integer> getAddRoleMap() {
		return addRoleMap;
	}

	public void setAddRoleMap(Map<Integer, Integer> addRoleMap) {
		this.addRoleMap = addRoleMap;
	}

	public List<Integer> getOpenRoles() {
		return openRoles;
	}

	public void setOpenRoles(List<Integer> openRoles) {
		this.openRoles = openRoles;
	}

	public List<Integer> getCurRoles() {
		return curRoles;
	}
	public void setCurRoles(List<Integer> curRoles) {
		this.curRoles = curRoles;
	}
}
