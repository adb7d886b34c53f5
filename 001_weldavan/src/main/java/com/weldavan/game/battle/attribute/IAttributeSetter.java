/*
 * Write counterpart of IAttributeGetter: stores values by key in several numeric types, fills
 * slots from int, short or float arrays, or replaces them from a formatted string.
 */
package com.weldavan.game.battle.attribute;

/**
 * 用于key设置
 */
public interface IAttributeSetter {

	public abstract void set(int key, int param);

	public abstract void set(int key, short param);

	public abstract void set(int key, byte param);

	public abstract void set(int key, float param);

	public abstract void set(int key, double param);

	public abstract void getString(int key, String param);

	public abstract void set(float params[]);

	public abstract void set(int[] params);

	public abstract void set(short[] params);

	public abstract void setAllWithFormat(String string);

}
