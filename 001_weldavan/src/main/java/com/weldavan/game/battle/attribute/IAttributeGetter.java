/*
 * Read-only access to attribute values by integer key through typed getters, plus a text form and
 * an element count.
 */
package com.weldavan.game.battle.attribute;

public interface IAttributeGetter {

	public abstract int getInt(int key);

	public abstract short getShort(int key);

	public abstract byte getByte(int key);

	public abstract float getFloat(int key);

	public abstract double getDouble(int key);

	public abstract String getString(int key);

	public abstract String formatString();

	public abstract int size();

}
