/*
 * Stores sparse attributes as one float array of key, value pairs laid out as key0, value0, key1,
 * value1 and so on. Every lookup scans the even positions for the key and reads the next slot,
 * returning 0 when the key is absent. Setters overwrite the first matching pair or append a new
 * pair through add, which grows the array by two. Other arrays of the same layout can be merged in
 * by summing values per key, and all values can be scaled together; the text form is read through
 * AttributesHelper.
 */
package com.weldavan.game.battle.attribute;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 只配置有效的数组数据如{1_1000|19_3000}
 * 如何添加索引呢？
 * 无论有多长按Array[i，i+1]的格式赋值
 */
public class ZipFormatFloatArray implements Serializable, IAttributeGetter, IAttributeSetter {

	private static final long serialVersionUID = -1934539123721629252L;

	/** attributes formatted as {id,value}.**/
	public float[] values;

	/**
	 * len is a count of pairs. Every pair starts as key 0 with value 0, so key 0 already matches
	 * the first pair.
	 */
	public ZipFormatFloatArray(int len){
		/** 每个属性占两项: key, value */
		values = new float[len*2];
	}

	public ZipFormatFloatArray(float[] values){ this.values = values; }

	public ZipFormatFloatArray(String formattedValues) { setAllWithFormat(formattedValues); }

	public void add(int key, float value) {
		int currentLen = 0;
		if (values != null) {
			currentLen = values.length;
		}
		// Each append reallocates and copies, so n appends on an empty array cost O(n²) copying.
		float[] newValues = new float[currentLen + 2];
		if (values != null) {
			System.arraycopy(values, 0, newValues, 0, currentLen);
		}
		newValues[currentLen] = key;
		newValues[currentLen + 1] = value;
		values = newValues;
	}

	@Override
	public void set(int key, int flagValue) {
		for (int i = 0; i < values.length; i += 2) {
			if (values[i] == key) {
				values[i + 1] = flagValue;
				return;
			}
		}
		add(key, flagValue);
	}

	@Override
	public void set(int key, short flagValue) {
		for (int i = 0; i < values.length; i += 2) {
			if (values[i] == key) {
				values[i + 1] = flagValue;
				return;
			}
		}
		add(key, flagValue);
	}

	@Override
	public void set(int key, byte flagValue) {
		for (int i = 0; i < values.length; i += 2) {
			if (values[i] == key) {
				values[i + 1] = flagValue;
				return;
			}
		}
		add(key, flagValue);
	}

	@Override
	public void set(int key, float flagValue) {
		for (int i = 0; i < values.length; i += 2) {
			if (values[i] == key) {
				// An existing entry receives the value as given, so 2.7 stays 2.7.
				// A newly added pair keeps the float as given.
				values[i + 1] = flagValue;
				return;
			}
		}
		add(key, flagValue);
	}

	@Override
	public void set(int key, double flagValue) {
		for (int i = 0; i < values.length; i += 2) {
			if (values[i] == key) {
				values[i + 1] = (float) flagValue;
				return;
			}
		}
		add(key, (float) flagValue);
	}

	@Override
	public void getString(int key, String flagValue) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void set(float[] values) {
		this.values = values;
	}

	@Override
	public void set(int[] values) {
		// The ints are copied raw into the pair layout. The input must already alternate keys and
		// values.
		if (this.values == null || this.values.length != values.length)
			this.values = new float[values.length];
		for (int i = 0; i < values.length; i++)
			this.values[i] = values[i];
	}

	@Override
	public void set(short[] values) {
		if (this.values == null || this.values.length != values.length)
			this.values = new float[values.length];
		for (int i = 0; i < values.length; i++)
			this.values[i] = values[i];
	}

	@Override
	public void setAllWithFormat(String formattedValues){
		this.values = AttributesHelper.toFloatValuesZipFormat(formattedValues);
	}

	@Override
	public int getInt(int key) {
		for (int i=0;i<values.length;i+=2){
			if(values[i]==key) return (int) values[i+1];
		}
		return 0;
	}
	@Override
	public short getShort(int key) {
		for (int i=0;i<values.length;i+=2){
			if(values[i]==key) return (short) values[i+1];
		}
		return 0;
	}
	@Override
	public byte getByte(int key) {
		for (int i=0;i<values.length;i+=2){
			if(values[i]==key) return (byte) values[i+1];
		}
		return 0;
	}

	@Override
	public float getFloat(int key) {
		for (int i=0;i<values.length;i+=2){
			if(values[i]==key) return values[i+1];
		}
		return 0;
	}
	@Override
	public double getDouble(int key) {
		for (int i=0;i<values.length;i+=2){
			if(values[i]==key) return values[i+1];
		}
		return 0;
	}

	@Override
	public String getString(int key) {
		throw new UnsupportedOperationException();
	}

	/**
	 *  format as index_value|index_value
	 * @return
	 */
	public String formatString(){
		if (values == null || values.length < 1) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int key = 0;
		float value = 0;
		for (int i = 0; i < values.length; i += 2) {
			// The key written out is the stored key plus one, and pairs whose value is 0 are left
			// out.
			key = (int) values[i] + 1;
			value = values[i + 1];
			if (value == 0) {
				continue;
			}
			sb.append(key).append("_").append(value);
			/** 在大于1的前提下，后面可能还有 */
			if (i < values.length - 2) {
				sb.append("|");
			}
		}
		return sb.toString();
	}
	public String toString(){
		return new StringBuilder("[").append(Arrays.toString(values)).append("]").toString();
	}

	/**
	 * 键值对的数量
	 * @return
	 */
	public int size(){
		if(this.values==null){
			return 0;
		}
		// The result is a count of pairs: a length of 7 gives 3, and the last slot is ignored.
		return this.values.length / 2;
	}

	public float[] attributeValues(){
		if(values==null) return null;
		final int size = this.values.length / 2;
		float[] attributeValues = new float[size];
		for (int i=0;i<size;i++){
			attributeValues[i] = values[i*2+1];
		}
		return attributeValues;
	}

	public byte[] attributeIndexes(){
		if(values==null) return null;
		final int size = this.values.length / 2;
		byte[] indexes = new byte[size];
		for (int i=0;i<size;i++)
			indexes[i] = (byte) values[i*2];
		return indexes;
	}

	public ZipFormatFloatArray copy(){
		// Cloning the array keeps the copy independent of this instance.
		return new ZipFormatFloatArray(values==null?null: values.clone());
	}

	public void add(ZipFormatIntArray array) {
		if (array == null || array.size() < 1) {
			return;
		}
		int length = array.values.length;
		int key = 0;
		int value = 0;
		float current = 0;
		for (int i = 0; i < length; i += 2) {
			key = array.values[i];
			value = array.values[i + 1];
			if (value == 0) {
				continue;
			}
			// The current value keeps its fraction, so with current 1.5, adding 2 stores 3.5.
			current = getFloat(key);
			if (current == 0) {
				set(key, value);
			} else {
				set(key, value + current);
			}
		}
	}

	public void add(ZipFormatFloatArray array) {
		// Pairs with a value of 0 are skipped, so they never append new keys.
		if (array == null || array.size() < 1) {
			return;
		}
		int length = array.values.length;
		int key = 0;
		float value = 0;
		float current = 0;
		for (int i = 0; i < length; i += 2) {
			key = (int) array.values[i];
			value = array.values[i + 1];
			if (value == 0) {
				continue;
			}
			current = getFloat(key);
			if (current == 0) {
				set(key, value);
			} else {
				set(key, value + current);
			}
		}
	}

	public void clear(){
		Arrays.fill(values,0);
	}

	/**
	 * 找到Key对应的index
	 * @param key
	 * @return
	 */
	public int indexOfKey(int key){
		// The result is the position of the key slot, and the value sits at that position plus
		// one. Duplicate keys resolve to the first match.
		final int length = values.length;
		for (int i=0;i<length; i+=2){
			int tmpKey = (int) values[i];
			if(key==tmpKey) return i;
		}
		return -1;
	}

	/** 将所有key的value设为同一值*/
	public void setAllValueTo(float value){
		for (int i=0; i<values.length;i+=2){
			values[i+1]=value;
		}
	}

	public void set(ZipFormatFloatArray array){
		if (array == null) {
			// A null source zeroes every slot, keys included, so all pairs become key 0 with value
			// 0. The array length is kept.
			clear();
		} else {
			this.values = array.values.clone();
		}
	}

	public void multiply(int multiple){
		int length = values.length;
		float value = 0;
		for (int i=0;i<length;i+=2){
			value = values[i+1];
			value *= multiple;
			values[i+1] = value;
		}
	}

	public void multiply(float multiple){
		int length = values.length;
		float value = 0;
		for (int i=0;i<length;i+=2){
			value = values[i+1];
			value *= multiple;
			values[i+1] = value;
		}
	}

	public void multiply(double multiple){
		int length = values.length;
		float value = 0;
		for (int i=0;i<length;i+=2){
			value = values[i+1];
			// Unlike the int and float versions, each product is floored here. For example, 7
			// times 1.5 stores 10.
			value = (float) Math.floor(value*multiple);
			values[i+1] = value;
		}
	}

	public void multiplyBySeed(int seed) {
		// The seed is read in ten-thousandths, so 15000 means times 1.5 and 2500 means times 0.25.
		double multiple = seed * 1.0 / 10000;
		multiply(multiple);
	}

}
