package com.weldavan.game.obj.recruit;

/**
 * A role of a limit-time recruit pool: role id, its rate and its display sort.
 */
public class LimitTimeRecruitRole {

	private int roleId;
	private int rate;
	private int sort;

	public LimitTimeRecruitRole(int roleId, int rate, int sort) {
		this.roleId = roleId;
		this.rate = rate;
		this.sort = sort;
	}

	public int getRoleId() {
		return roleId;
	}

	public int getRate() {
		return rate;
	}

	public int getSort() {
		return sort;
	}
}
