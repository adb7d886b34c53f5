/*
 * Read-only IAttributeGetter over a float array, with each key used directly as an index. The
 * array comes either as given or from AttributesHelper.toFloatValues on a string; the field is
 * final, yet the constructor keeps the caller's array itself, so later writes to it show through.
 * Typed getters narrow by cast and getString is unsupported.
 */
package com.weldavan.game.battle.attribute;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 不可变属性集合
 *
 */
public class NotEditableFloatArray implements IAttributeGetter, Serializable {

	/** 版本号 */
	private static final long serialVersionUID = 5130465007823134425L;
	/** 属性值 */
	public final float[] values;

	public NotEditableFloatArray(float[] attributes) {
		this.values = attributes;
	}

	public NotEditableFloatArray(String attributes) {
		this.values = AttributesHelper.toFloatValues(attributes);
	}



	@Override
	public int getInt(int key) {
		return (int) values[key];
	}

	@Override
	public short getShort(int key) {
		return (short) values[key];
	}

	@Override
	public byte getByte(int key) {
		// Narrows through int and keeps the low eight bits, so 300.0f gives 44.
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
		// Every slot is written, zeros included, keyed by index plus one: [1.5, 0] gives
		// "1_1.5|2_0.0".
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


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return new StringBuilder("[").append(Arrays.toString(values)).append("]").toString();
	}

	@Override
	public int size() {
		if (values == null) {
			return 0;
		}
		return values.length;
	}

}
