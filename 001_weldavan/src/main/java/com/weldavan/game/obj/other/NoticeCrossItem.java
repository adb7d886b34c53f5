/*
 * Serializable key/value pair with a byte key and an untyped value, read back through typed
 * getters.
 */
package com.weldavan.game.obj.other;

import java.io.Serializable;

public class NoticeCrossItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final byte key;
	private final Object value;

	public NoticeCrossItem(byte key, Object value) {
		this.key = key;
		this.value = value;
	}

	public byte getKey() {
		return key;
	}

	/**
	 * Each getter casts the value. A different stored type throws ClassCastException, and a null
	 * value throws NullPointerException on unboxing in the primitive getters.
	 */
	public byte getByteValue() {
		return (Byte) value;
	}

	public short getShortValue() {
		return (Short) value;
	}

	public int getIntValue() {
		return (Integer) value;
	}

	public long getLongValue() {
		return (Long) value;
	}

	public boolean getBooleanValue() {
		return (Boolean) value;
	}

	public String getStringValue() {
		return (String) value;
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(key)).append("-").append(value).toString();
	}

}
