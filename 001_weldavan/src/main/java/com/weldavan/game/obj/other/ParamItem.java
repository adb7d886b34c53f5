/*
 * Wraps a caller-supplied array by reference and gives bounds-tolerant access: get returns null
 * and setParam does nothing for an index at or past the end.
 */
package com.weldavan.game.obj.other;

public class ParamItem<T> {

	private T[] params;

	public ParamItem(T[] params) {
		this.params = params;
	}

	public T get(int index) {
		if (index >= params.length) {
			return null;
		}
		return params[index];
	}

	public T[] getParams() {
		return params;
	}

	public void setParam(int index, T param) {
		if (index >= params.length) {
			return;
		}
		params[index] = param;
	}

	public void setParams(T[] params) {
		this.params = params;
	}

	public int size() {
		return params.length;
	}

}
