package com.weldavan.game.relic.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.obj.other.RoleNpcFormation;

import java.util.Date;

/**
 * 遗迹战斗死亡记录
 * 
 * 
 */
public abstract class RelicDies {
	/**
	 * The row key is the pair id and player id.
	 */
	@DBColumn(value = "id", isKey = true)
	private long id;
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn("role_formations")
	private String roleFormations;
	@DBColumn("end_time")
	private Date endTime;
	
	// 以下是冗余数据
	private RoleNpcFormation[] roleFormationArray;
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}
	
	/**
	 * @param playerId the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	
	/**
	 * @return the endTime
	 */
	public Date getEndTime() {
		return endTime;
	}
	
	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * @return the roleFormations
	 */
	public String getRoleFormations() {
		return roleFormations;
	}
	
	/**
	 * @param roleFormations the roleFormations to set
	 */
	public void setRoleFormations(String roleFormations) {
		this.roleFormations = roleFormations;
	}
	
	/**
	 * Call this after loading from the database. A null or empty formation string leaves the array
	 * unset.
	 */
	public void init() {
		if (roleFormations != null && roleFormations.length() > 0) {
			roleFormationArray = RoleNpcFormation.toRoleNpcFormationArray(roleFormations);
		}
	}

	/**
	 * @return the roleFormationArray
	 */
	public RoleNpcFormation[] getRoleFormationArray() {
		return roleFormationArray;
	}

	/**
	 * @param roleFormationArray the roleFormationArray to set
	 */
	public void setRoleFormationArray(RoleNpcFormation[] roleFormationArray) {
		// Keeps the stored string in step with the array; null clears both.
		this.roleFormationArray = roleFormationArray;
		if (roleFormationArray != null) {
			this.roleFormations = RoleNpcFormation.formatByArray(roleFormationArray);
		} else {
			this.roleFormations = null;
		}
	}
	
	/**
	 * 是否过期
	 * 
	 * @param now
	 * @return
	 */
	public boolean isTimeout(long now) {
		// endTime must be set before this is called; a null endTime throws. An end time equal to
		// now counts as expired.
		if (this.endTime.getTime() <= now) {
			return true;
		}
		
		return false;
	}
}
