/*
 * Holds one or more target-type parameter entries in an array that grows by one slot on each
 * addParam. It starts with a single entry from either constructor, and index lookups clamp to the
 * last entry.
 */
package com.weldavan.game.obj.other;

import com.weldavan.util.StringUtil;

/**
 * 多参数任务
 * 
 */
public class MissionParams {

	private MissionParam[] params;

	public MissionParams(int targetType, int param1) {
		params = new MissionParam[1];
		params[0] = new MissionParam(targetType, param1);
	}

	public MissionParams(int targetType, int param1, int param2) {
		params = new MissionParam[1];
		params[0] = new MissionParam(targetType, param1, param2);
	}

	public void addParam(int targetType, int param1) {
		MissionParam[] params = new MissionParam[this.params.length + 1];
		// Both branches copy every existing entry: the single-entry case copies slot 0 directly
		// and the loop covers longer arrays.
		if (this.params.length != 1) {
			for (int i = 0; i < this.params.length; i++) {
				params[i] = this.params[i];
			}
		} else {
			params[0] = this.params[0];
		}
		params[this.params.length] = new MissionParam(targetType, param1);
		this.params = params;
	}

	public void addParam(int targetType, int param1, int param2) {
		MissionParam[] params = new MissionParam[this.params.length + 1];
		if (this.params.length != 1) {
			for (int i = 0; i < this.params.length; i++) {
				params[i] = this.params[i];
			}
		} else {
			params[0] = this.params[0];
		}
		params[this.params.length] = new MissionParam(targetType, param1, param2);
		this.params = params;
	}

	public int size() {
		return params.length;
	}

	public MissionParam[] getMissionParams() {
		return params;
	}

	/**
	 * An index past the end returns the last entry, so with 2 entries, index 5 gives params[1]. A
	 * negative index throws ArrayIndexOutOfBoundsException.
	 */
	public MissionParam getMissionParam(int index) {
		if (index >= size()) {
			return params[size() - 1];
		} else {
			return params[index];
		}
	}

	@Override
	public String toString() {
		return StringUtil.toString(this);
	}

}
