/*
 * Describes a trigger that fires when a unit holds any of a set of state ids. The constructor
 * parses an underscore-separated string into a type, an id array and extra integer parameters.
 * isTrigger checks a UnitStateList against the ids, and copy makes a per-role instance that shares
 * the parsed arrays.
 */
package com.weldavan.game.battle.spell;

import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.util.StringUtil;

import java.io.Serializable;

public class HoldStateTrigger implements Serializable{
	
	private static final long serialVersionUID = 1L;

	//触发类型
	public int type;
	
	//需要拥有状态的ID
	public int[] holdArrays;
	
	//配置参数
	public int[] holdParmas;
	
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the holdArrays
	 */
	public int[] getHoldArrays() {
		return holdArrays;
	}

	/**
	 * @return the holdParmas
	 */
	public int[] getHoldParmas() {
		return holdParmas;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param holdArrays the holdArrays to set
	 */
	public void setHoldArrays(int[] holdArrays) {
		this.holdArrays = holdArrays;
	}

	/**
	 * @param holdParmas the holdParmas to set
	 */
	public void setHoldParmas(int[] holdParmas) {
		this.holdParmas = holdParmas;
	}

	public HoldStateTrigger(){
		
	}
	
	
	// 格式: 类型_状态ID列表_参数1_参数2...
	public HoldStateTrigger(String values) {
		// Null or empty input leaves the defaults: type 0 and null arrays.
		if(values == null || values.length() <= 0)
			return;
		String[] str = values.split("\\_");
		int[] holds = null;
		int type = 0;
		// Needs at least a type and an id list; with a single part, str.length - 2 is negative and
		// construction throws. Example: 3_101,102_50_2 gives type 3, ids {101,102} and params
		// {50,2}.
		int[] parmas = new int[str.length - 2]; 
		for(int i = 0; i < str.length; i ++){
			if(i == 0){
				type =  Integer.parseInt(str[i]);
			} else if(i == 1){
				holds =  StringUtil.parseArrayByInt(str[i],"\\,");
			} else if(i >= 2){
				parmas[i-2] = Integer.parseInt(str[i]);
			}
		}
		this.holdArrays = holds;
		this.holdParmas = parmas;
		this.type = type;
	}
	
	//触发条件
	public boolean isTrigger(UnitStateList stateList){
		// A missing state list or id array means no trigger; otherwise holding any one of the
		// listed ids is enough.
		if(stateList == null || holdArrays == null){
			return false;
		}
		for(int i = 0 ; i < holdArrays.length; i ++){
			if(stateList.get(holdArrays[i]) != null){
				return true;
			}
		}
		return false;
	}
	
	
	
	private int roleId;
	
	public int getRoleId() {
		return roleId;
	}
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}
	
	public HoldStateTrigger copy(int roleId){
		// The copy holds the same array objects, not clones, so a change to an element is seen
		// through every copy.
		HoldStateTrigger trigger = new HoldStateTrigger();
		trigger.setType(this.type);
		trigger.setHoldArrays(this.holdArrays);
		trigger.setHoldParmas(this.holdParmas);
		trigger.setRoleId(roleId);
		return trigger;
	}
}
