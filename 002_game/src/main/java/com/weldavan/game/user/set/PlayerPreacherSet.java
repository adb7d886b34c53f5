/*
 * Concurrent keyed set of a player's preacher records that also holds the preach area record and a
 * list of role units for callers. The constructor fills the base from the list, then stores the
 * area and calls its init. getAreaLevel reads the area's level to meet IPreachArea. getRoles turns
 * preachers with an assigned role into a JSON summary of those heroes.
 */
package com.weldavan.game.user.set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.base.AbstractConcurrentSet;
import com.weldavan.game.db.user.preach.PlayerPreachArea;
import com.weldavan.game.db.user.preach.PlayerPreacher;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.obj.user.IPreachArea;
import com.weldavan.game.user.unit.PlayerRoleUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 武将布道
 */
public class PlayerPreacherSet extends AbstractConcurrentSet<Integer, PlayerPreacher> implements IPreachArea{

	private static final long serialVersionUID = 1L;
	
	/** 布道区域*/
	private final PlayerPreachArea playerPreachArea;
	
	/** 当前英雄*/
	private List<PlayerRoleUnit> units = new ArrayList<PlayerRoleUnit>();

	public PlayerPreacherSet(PlayerPreachArea playerPreachArea, List<PlayerPreacher> list) {
		super(list);
		
		this.playerPreachArea = playerPreachArea;
		this.playerPreachArea.init();
	}

	public PlayerPreachArea getPlayerPreachArea() {
		return playerPreachArea;
	}
	
	/**
	 * 获取英雄给予的布道
	 * 
	 * @param roleId
	 * @return
	 */
	public PlayerPreacher getPreacher(long roleId){
		// Linear scan over all records that returns the first record with this role id, or null.
		for (PlayerPreacher pp : dataMap.values()) {
			if (pp.getRoleId() == roleId) {
				return pp;
			}
		}
		return null;
	}
	
	public List<PlayerRoleUnit> getUnits() {
		return units;
	}

	/**
	 * Replaces the list reference; the list passed in is kept, not copied.
	 */
	public void setUnits(List<PlayerRoleUnit> units) {
		this.units = units;
	}
	
	
	@Override
	public short getAreaLevel() {
		return playerPreachArea.getAreaLevel();
	}
	
	/**
	 * 已上阵的英雄
	 * 
	 * @return
	 */
	public JSONArray getRoles() {
		JSONArray array = new JSONArray();
		try {
			PlayerRoleUnitSet roleSet = null;
			PlayerRoleUnit roleUnit = null;
			for (PlayerPreacher data : dataMap.values()) {
				// A role id of 0 or below means no hero is assigned, so the record adds nothing to
				// the output.
				if (data.getRoleId() <= 0) {
					continue;
				}
				// The role set is fetched once, with the first assigned record's player id, and
				// reused for every later record.
				if (roleSet == null) {
					roleSet = PlayerRoleUnitProvider.getDefault().get(data.getPlayerId());
				}
				
				roleUnit = roleSet.get(data.getRoleId());
				if (roleUnit == null) {
					continue;
				}
				
				JSONObject obj = new JSONObject();
				obj.put("hero_id", roleUnit.getInstanceId());
				obj.put("role_id", roleUnit.getTemplateId());
				obj.put("hero_quality", roleUnit.getTargetQuality());
				obj.put("hero_level", roleUnit.getTargetLevel());
				array.add(obj);
			}
			return array;
		} catch (Throwable e) {
		}
		// Reached after any Throwable in the loop, which is swallowed; the array then holds only
		// the heroes added before the failure.
		return array;
	}
	
	
	
}
