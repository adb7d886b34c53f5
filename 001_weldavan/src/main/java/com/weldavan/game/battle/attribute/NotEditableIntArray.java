/*
 * Read-only IAttributeGetter over an int array, with each key used directly as an index. The array
 * is kept as given without copying, or comes from AttributesHelper.toIntValues on a string.
 * Getters cast to the requested type and getString is unsupported.
 */
package com.weldavan.game.battle.attribute;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 不可变属性集合
 *
 */
public class NotEditableIntArray implements IAttributeGetter, Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 5130465007823134425L;
	/** 属性值 */
	public final int[] values;

	public NotEditableIntArray(int[] attributes) {
		this.values = attributes;
	}

	public NotEditableIntArray(String attributes) {
		this.values = AttributesHelper.toIntValues(attributes);
	}

	@Override
	public int getInt(int key) {
		return values[key];
	}

	@Override
	public short getShort(int key) {

		return (short) values[key];
	}

	@Override
	public byte getByte(int key) {

		// Keeps the low eight bits, so 300 gives 44.
		return (byte) values[key];
	}

	@Override
	public float getFloat(int key) {

		return values[key];
	}

	@Override
	public double getDouble(int key) {

		return values[key];
	}

	@Override
	public String getString(int key) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String formatString() {
		// Writes every slot keyed by index plus one, zeros included: [4, 0] gives "1_4|2_0".
		StringBuffer sb = new StringBuffer();
		int key = 0;
		for (int i = 0; i < values.length; i++) {
			key = i + 1;
			sb.append(key).append(ImmuneHelper.FORMAT_UNDERLINE).append(values[i]);
			if (i < values.length - 1) {
				sb.append(ImmuneHelper.FORMAT_VERTICALLINE);
			}
		}
		return sb.toString();
	}


	@Override
	public int size() {
		if (values == null) {
			return 0;
		}
		return values.length;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return new StringBuilder("[").append(Arrays.toString(values)).append("]").toString();
	}

}
