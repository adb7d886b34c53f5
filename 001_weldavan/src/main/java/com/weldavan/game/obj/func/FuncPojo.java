/*
 * Decides whether a feature is open from condition groups parsed out of a '|'-separated string,
 * one OpenGroup per non-blank piece. The groups are alternatives: isOpen is true if any group
 * passes, checkOpen returns 0 as soon as a group gives 0, and getValue returns the first non-zero
 * group value. The list stays null until initFuncs or setConditionList runs, and a null or empty
 * list means open, code 0 and value 0.
 */
package com.weldavan.game.obj.func;

import com.weldavan.game.obj.other.OpenGroup;
import com.weldavan.game.obj.other.OpenParam;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能开启判断
 *
 */
public abstract class FuncPojo {

	/**开启条件*/
	protected List<OpenGroup> conditionList;
	
	/**
	 * 功能开启条件解析
	 * @param conditions
	 */
	protected void initFuncs(String conditions) {
		// The list is replaced before the input is checked, so null or blank input leaves an empty
		// list that counts as open, and 'x| |y' yields two groups.
		conditionList = new ArrayList<OpenGroup>();
		if (conditions == null) {
			return;
		}
		conditions = conditions.trim();
		if (conditions.length() <= 0) {
			return;
		}
		
		String[] strs = conditions.split("\\|");
		for (String str : strs) {
			str = str.trim();
			if (str.length() == 0) {
				continue;
			}
			
			conditionList.add(new OpenGroup(str));
		}
	}
	
	public List<OpenGroup> getConditionList() {
		return conditionList;
	}

	public void setConditionList(List<OpenGroup> conditionList) {
		this.conditionList = conditionList;
	}

	/**
	 * 判断功能是否开启
	 * @return
	 */
	public boolean isOpen(IUser user) {
		if (conditionList == null || conditionList.isEmpty()) {
			return true;
		}
		
		if (conditionList.size() == 1) {
			return conditionList.get(0).isOpen(user);
		}
		
		for (OpenGroup item : conditionList) {
			if (item.isOpen(user)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isOpen(OpenParam openParam) {
		if (conditionList == null || conditionList.isEmpty()) {
			return true;
		}
		
		if (conditionList.size() == 1) {
			return conditionList.get(0).isOpen(openParam);
		}
		
		for (OpenGroup item : conditionList) {
			if (item.isOpen(openParam)) {
				return true;
			}
		}
		return false;
	}
	
	public short checkOpen(IUser user) {
		if (this.conditionList == null || this.conditionList.isEmpty()) {
			return 0;
		}
		
		if (conditionList.size() == 1) {
			return conditionList.get(0).checkOpen(user);
		}
		
		// If no group gives 0, the last group's code is returned, e.g. groups giving 3 then 5
		// yield 5.
		short code = 0;
		for (OpenGroup item : this.conditionList) {
			code = item.checkOpen(user);
			if (code == 0) {
				return code;
			}
		}
		
		return code;
	}
	
	public short checkOpen(OpenParam openParam) {
		if (this.conditionList == null || this.conditionList.isEmpty()) {
			return 0;
		}
		
		if (conditionList.size() == 1) {
			return conditionList.get(0).checkOpen(openParam);
		}
		
		short code = 0;
		for (OpenGroup item : this.conditionList) {
			code = item.checkOpen(openParam);
			if (code == 0) {
				return code;
			}
		}
		
		return code;
	}
	
	public int getValue(byte type) {
		if (this.conditionList == null || this.conditionList.isEmpty()) {
			return 0;
		}
		
		if (conditionList.size() == 1) {
			return conditionList.get(0).getValue(type);
		}
		
		// Returns the first non-zero value in list order, or 0 when every group gives 0.
		int value = 0;
		for (OpenGroup item : this.conditionList) {
			value = item.getValue(type);
			if (value != 0) {
				return value;
			}
		}
		return value;
	}
}
