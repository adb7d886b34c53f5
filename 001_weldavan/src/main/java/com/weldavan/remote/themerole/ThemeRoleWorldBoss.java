/*
 * Configuration holding a role value, how many rank entries to show and the list of rank reward
 * rows; each field starts at zero or null until its setter is called.
 */
package com.weldavan.remote.themerole;

import java.util.List;

public class ThemeRoleWorldBoss {
	
	/**职业*/
	private int role;
	/**排行展示个数*/
	private int rankShow;
	/**排行奖励*/
	private List<ThemeRoleRankConfItem> rankItem;
	
	
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public int getRankShow() {
		return rankShow;
	}
	public void setRankShow(int rankShow) {
		this.rankShow = rankShow;
	}
	public List<ThemeRoleRankConfItem> getRankItem() {
		return rankItem;
	}
	public void setRankItem(List<ThemeRoleRankConfItem> rankItem) {
		this.rankItem = rankItem;
	}
	
	
}
