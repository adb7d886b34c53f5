/*
 * Parses attribute text such as "3_150|10_2500" into arrays and applies those arrays to int
 * attribute arrays by adding, subtracting and scaling them in place. Text comes in two layouts:
 * dense, where the value for key k lands at slot k-1 of a fixed-length array (18 by default), and
 * zip, where entries become alternating (key-1, value) pairs in entry order. Zip arrays from the
 * parsers, or the values field of ZipFormatIntArray and ZipFormatFloatArray, feed the add, reduce
 * and addImmediately methods, which use each stored key directly as an attribute index. In the
 * addImmediately family, slots 9..17 hold rates in ten-thousandths that scale a base slot nine
 * lower instead of being added themselves. No method keeps state between calls.
 */
package com.weldavan.game.battle.attribute;

import java.util.StringTokenizer;

public class AttributesHelper {

	/**
	 * Separates plain numbers in the lists read by toWeight, e.g. "10,20,70".
	 */
	public static final String DELIM_WEIGHT = ",";
	/**
	 * Separates the key from its value inside one entry, e.g. "3_150".
	 */
	public static final String DELIM_VALUE = "_";
	/**
	 * Separates entries; StringTokenizer skips empty tokens, so "1_5||2_7" still yields two
	 * entries.
	 */
	public static final String DELIM_ATTRIBUTE = "|";

	/**
	 * Dense parse with the default length of 18, so keys must lie in 1..18.
	 */
	public static float[] toFloatValues(String expression) {
		return toFloatValues(expression, 18);
	}

	/**
	 * Each entry "k_v" becomes two slots, k-1 then v, in entry order: "3_1.5|10_200" gives [2,
	 * 1.5, 9, 200]. Blank or "0" input gives an empty array here, while the dense parsers return
	 * null.
	 */
	public static float[] toFloatValuesZipFormat(String expression) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return new float[0];
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return new float[0];
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, DELIM_ATTRIBUTE);

		int count = token.countTokens();

		// The array is sized before entries are skipped, so a "0" entry leaves a [0, 0] pair at
		// its position, which the adders read as adding 0 to slot 0.
		float[] attributes = new float[count * 2];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			tmp = tmp.trim();

			if (tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			StringTokenizer t = new StringTokenizer(tmp, DELIM_VALUE);
			// Only the first two "_" tokens are read and any further ones are ignored; a missing
			// value throws NoSuchElementException, and non-numeric text throws
			// NumberFormatException, ending the whole parse.
			int k = Integer.parseInt(t.nextToken());
			float v = Float.parseFloat(t.nextToken());
			// Keys are one-based in the text and zero-based here, so they can index attribute
			// arrays directly.
			attributes[i * 2] = k - 1;
			attributes[i * 2 + 1] = v;
		}
		return attributes;
	}

	/**
	 * The value for key k lands in attributes[k-1], and keys not mentioned stay 0: "2_5|4_7" with
	 * length 6 gives [0,5,0,7,0,0]. A repeated key keeps its last value, and key 0 or a key above
	 * length throws ArrayIndexOutOfBoundsException.
	 */
	public static float[] toFloatValues(String expression, int length) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, DELIM_ATTRIBUTE);

		int count = token.countTokens();

		// The length comes from the caller, not from the entry count, so the array also holds
		// slots for keys that are absent.
		float[] attributes = new float[length];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			tmp = tmp.trim();

			if (tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			StringTokenizer t = new StringTokenizer(tmp, DELIM_VALUE);
			int k = Integer.parseInt(t.nextToken());
			float v = Float.parseFloat(t.nextToken());
			attributes[k - 1] = v;
		}
		return attributes;
	}

	public static short[] toShortValues(String expression) {
		return toShortValues(expression, 18);
	}

	/**
	 * The key is parsed as a short too, so both numbers must fit in -32768..32767.
	 */
	public static short[] toShortValuesZipFormat(String expression) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return new short[0];
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return new short[0];
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, DELIM_ATTRIBUTE);

		int count = token.countTokens();

		short[] attributes = new short[count * 2];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			tmp = tmp.trim();

			if (tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			StringTokenizer t = new StringTokenizer(tmp, DELIM_VALUE);
			short k = Short.parseShort(t.nextToken());
			short v = Short.parseShort(t.nextToken());
			// The cast is needed because k - 1 is computed as an int.
			attributes[i * 2] = (short) (k - 1);
			attributes[i * 2 + 1] = v;
		}
		return attributes;
	}

	/**
	 * The key is parsed as an int here, so only the value has to fit in a short.
	 */
	public static short[] toShortValues(String expression, int length) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, DELIM_ATTRIBUTE);

		int count = token.countTokens();

		short[] attributes = new short[length];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			tmp = tmp.trim();

			if (tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			StringTokenizer t = new StringTokenizer(tmp, DELIM_VALUE);
			int k = Integer.parseInt(t.nextToken());
			short v = Short.parseShort(t.nextToken());
			attributes[k - 1] = v;
		}
		return attributes;
	}

	public static int[] toIntValues(String expression) {
		return toIntValues(expression, 18);
	}

	/**
	 * Same pair layout as toFloatValuesZipFormat, with int values.
	 */
	public static int[] toIntValuesZipFormat(String expression) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return new int[0];
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return new int[0];
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, DELIM_ATTRIBUTE);

		int count = token.countTokens();

		int[] attributes = new int[count * 2];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			tmp = tmp.trim();

			if (tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			StringTokenizer t = new StringTokenizer(tmp, DELIM_VALUE);
			int k = Integer.parseInt(t.nextToken());
			int v = Integer.parseInt(t.nextToken());
			attributes[i * 2] = k - 1;
			attributes[i * 2 + 1] = v;
		}
		return attributes;
	}

	/**
	 * Same layout, but keys stay as written without the minus one: "3_5" gives [3, 5] rather than
	 * [2, 5].
	 */
	public static int[] toIntValuesZipFormatForTwo(String expression) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return new int[0];
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return new int[0];
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, DELIM_ATTRIBUTE);

		int count = token.countTokens();

		int[] attributes = new int[count * 2];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			tmp = tmp.trim();

			if (tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			StringTokenizer t = new StringTokenizer(tmp, DELIM_VALUE);
			int k = Integer.parseInt(t.nextToken());
			int v = Integer.parseInt(t.nextToken());
			attributes[i * 2] = k;
			attributes[i * 2 + 1] = v;
		}
		return attributes;
	}

	/**
	 * Both key and value must fit in a byte, so a value such as 200 throws NumberFormatException.
	 */
	public static byte[] toByteValuesZipFormat(String expression) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return new byte[0];
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return new byte[0];
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, DELIM_ATTRIBUTE);

		int count = token.countTokens();

		byte[] attributes = new byte[count * 2];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			tmp = tmp.trim();

			if (tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			StringTokenizer t = new StringTokenizer(tmp, DELIM_VALUE);
			byte k = Byte.parseByte(t.nextToken());
			byte v = Byte.parseByte(t.nextToken());
			attributes[i * 2] = (byte) (k - 1);
			attributes[i * 2 + 1] = v;
		}
		return attributes;
	}

	/**
	 * Dense int parse; slots for absent keys stay 0.
	 */
	public static int[] toIntValues(String expression, int length) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, DELIM_ATTRIBUTE);

		int count = token.countTokens();

		int[] attributes = new int[length];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			tmp = tmp.trim();

			if (tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			StringTokenizer t = new StringTokenizer(tmp, DELIM_VALUE);
			int k = Integer.parseInt(t.nextToken());
			int v = Integer.parseInt(t.nextToken());
			attributes[k - 1] = v;
		}
		return attributes;
	}

	/**
	 * Writes each nonzero slot i as "(i+1)_value" joined by "|", the inverse of the dense parsers:
	 * [0,5,0,7] gives "2_5|4_7". Zero slots are omitted, so an all-zero array gives "".
	 */
	public static String formatString(short[] attributes) {
		StringBuffer sb = new StringBuffer("");
		// The first flag suppresses the separator before the first written entry, which need not
		// sit at index 0.
		boolean first = true;
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i] == 0) {
				continue;
			}
			if (!first) {
				sb.append(DELIM_ATTRIBUTE);
			}

			sb.append(i + 1).append(DELIM_VALUE).append(attributes[i]);
			if (first) {
				first = false;
			}
		}
		return sb.toString();
	}

	/**
	 * Writes pairs (k, v) as "(k+1)_v": [2,150,9,30] gives "3_150|10_30". Zero values are written
	 * too, and an odd-length array throws when it reads attributes[i + 1].
	 */
	public static String formatStringForZip(short[] attributes) {
		StringBuffer sb = new StringBuffer();
		int key = 0;
		for (int i = 0; i < attributes.length; i = i + 2) {
			key = attributes[i] + 1;

			sb.append(key).append(DELIM_VALUE).append(attributes[i + 1]);

			// The separator follows every pair except the last one.
			if (i < attributes.length - 2) {
				sb.append(DELIM_ATTRIBUTE);
			}
		}

		return sb.toString();
	}

	/**
	 * Each product is truncated toward zero: 7 * 1.5 = 10.5 stores 10, and -7 * 1.5 stores -10.
	 */
	public static void multi(int[] values, double multiple) {
		int count = values.length;
		for (int i = 0; i < count; i++) {
			values[i] = (int) (values[i] * multiple);
		}
	}

	/**
	 * Only indices 0 through 3 are scaled; the other slots are left as they are.
	 */
	public static void multiByBase(int[] values, double multiple) {
		int count = values.length;
		for (int i = 0; i < count; i++) {
			if (i < 0 || i > 3) {
				continue;
			}
			values[i] = (int) (values[i] * multiple);
		}
	}

	/**
	 * The product is computed in float before truncation.
	 */
	public static void multi(int[] values, float multiple) {
		int count = values.length;
		for (int i = 0; i < count; i++) {
			values[i] = (int) (values[i] * multiple);
		}
	}

	/**
	 * The count is capped at the array length, so a count past the end scales the whole array.
	 */
	public static void multi(int[] values, double multiple, int count) {
		count = values.length > count ? count : values.length;
		for (int i = 0; i < count; i++) {
			values[i] = (int) (values[i] * multiple);
		}
	}

	/**
	 * Scales only slots from index 9 on, and only those holding positive values; zero and negative
	 * slots are skipped.
	 */
	public static void multiPercent(int[] values, double multiple) {
		int count = values.length;
		for (int i = 0; i < count; i++) {
			if (i < 9 || values[i] <= 0) {
				continue;
			}
			values[i] = (int) (values[i] * multiple);
		}
	}

	/**
	 * 包.add(5)
	 * 
	 * @param attributes
	 *            包.
	 * @param values
	 *            5.
	 * @param multi
	 */
	public static void add(int[] attributes, short[] values, int multi) {
		// The short values are promoted and multiplied in int, then added slot by slot over the
		// shorter array's length.
		int count = Math.min(attributes.length, values.length);
		for (int i = 0; i < count; i++) {
			attributes[i] += values[i] * multi;
		}
	}

	/**
	 * Keys outside 9..17 get a flat add, floored at 0. Keys 9..17 are rates in ten-thousandths
	 * applied to slot key - 10: with key 12, value 2500 and attributes[2] = 400, slot 2 becomes
	 * 400 + 400 * 0.25 = 500.
	 */
	public static void add(int[] attributes, int key, int value) {
		if (key < 9 || key > 17) {// 不是百分比特殊处理
			attributes[key] += value;
			if (attributes[key] < 0) {
				attributes[key] = 0;
			}
		} else {
			int index = key - 9 - 1;
			int tmp = attributes[index];
			// The result is truncated toward zero and floored at 0, so a rate of -10000 or lower
			// zeroes a positive base.
			tmp = (int) (tmp + tmp * (value / 10000.0));

			attributes[index] = tmp < 0 ? 0 : tmp;
		}
	}

	/**
	 * Applies the same value to each key in turn, using the rules of add(int[], int, int).
	 */
	public static void addSpecialKey(int[] attributes, int[] keys, int value) {
		for (int i = 0; i < keys.length; i++) {
			int key = keys[i];
			if (key < 9 || key > 17) {// 不是百分比特殊处理
				attributes[key] += value;
				if (attributes[key] < 0) {
					attributes[key] = 0;
				}
			} else {
				int index = key - 9 - 1;
				int tmp = attributes[index];
				tmp = (int) (tmp + tmp * (value / 10000.0));

				attributes[index] = tmp < 0 ? 0 : tmp;
			}
		}

	}

	/**
	 * 包.add(5.5)
	 * 
	 * @param attributes
	 *            包.
	 * @param values
	 *            5.5
	 * @param multi
	 */
	public static void add(int[] attributes, float[] values, int multi) {
		// Each product is truncated separately before adding: 2.5 * 3 = 7.5 adds 7.
		int count = Math.min(attributes.length, values.length);
		for (int i = 0; i < count; i++) {
			attributes[i] += (int) (values[i] * multi);
		}
	}

	/**
	 * 
	 * @param attributes
	 * @param values
	 *            属性
	 * @param multi
	 *            加成
	 */
	public static void add(int[] attributes, float[] values, float[] multi) {
		// Each slot has its own factor, and the count is the shortest of the three lengths.
		int count = Math.min(attributes.length, values.length);
		count = Math.min(count, multi.length);
		for (int i = 0; i < count; i++) {
			attributes[i] += (int) (values[i] * multi[i]);
		}
	}

	/**
	 * 包.multi(1.1)
	 * 
	 * @param attributes
	 *            包.
	 * @param multi
	 *            1.1
	 */
	public static void multi(int[] attributes, float[] multi) {
		// Each slot is multiplied by its own factor and truncated; slots past multi's length are
		// left unchanged.
		int count = Math.min(attributes.length, multi.length);
		for (int i = 0; i < count; i++) {
			attributes[i] = (int) (attributes[i] * multi[i]);
		}
	}

	/**
	 * 包.multi(1.1)
	 * 
	 * @param attributes
	 *            包.
	 * @param multi
	 *            1.1
	 */
	public static void multi(ZipFormatIntArray attributes, float multi) {
		// Only the odd positions, which hold values, are scaled, and the keys at even positions
		// are left alone; arrays shorter than one pair are skipped.
		int[] attributeVlues = attributes.values;
		if (attributeVlues == null || attributeVlues.length < 2) {
			return;
		}

		int count = attributeVlues.length;
		for (int i = 1; i < count; i += 2) {
			attributeVlues[i] = (int) (attributeVlues[i] * multi);
		}
	}

	/**
	 * Indices outside 9..17 get a flat add, floored at zero. Indices 9..17 are rates in
	 * ten-thousandths that scale slot i - 9: attributes[1] = 1000 with values[10] = 500 gives 1000
	 * + 50 = 1050. The attribute slots 9..17 themselves never change.
	 */
	public static void addImmediately(int[] attributes, int[] values) {
		int count = Math.min(attributes.length, values.length);
		for (int i = 0; i < count; i++) {
			// The loop runs upward, so slots 0..8 already hold this call's flat bonuses by the
			// time their rates at i + 9 are applied.
			if (i < 9 || i > 17) {
				// 不是百分比特殊处理
				attributes[i] += values[i];
				if (attributes[i] < 0) {
					attributes[i] = 0;
				}
			} else {
				int index = i - 9;
				int tmp = attributes[index];
				tmp = (int) (tmp + tmp * (values[i] / 10000.0));
				attributes[index] = tmp < 0 ? 0 : tmp;
			}
		}
	}
	
	/**
	 * A rate replaces its base instead of adding to it: slot i - 9 becomes floor(base * rate /
	 * 10000), so a base of 1000 with a rate of 2500 gives 250, and a rate of 0 clears the slot.
	 */
	public static void addImmediatelyToZero(int[] attributes, int[] values) {
		int count = Math.min(attributes.length, values.length);
		for (int i = 0; i < count; i++) {
			if (i < 9 || i > 17) {
				// 不是百分比特殊处理
				attributes[i] += values[i];
				if (attributes[i] < 0) {
					attributes[i] = 0;
				}
			} else {
				int index = i - 9;
				int tmp = attributes[index];
				if( values[i] == 0) {// 加成是0的时候
					tmp = 0; //直接清0
				}else {
					// Math.floor rounds toward negative infinity, unlike the int casts elsewhere,
					// which truncate toward zero; negatives are then floored at 0 anyway.
					tmp = (int)( Math.floor(tmp * (values[i] / 10000.0))); //加成 是正数的时候向下取值
				}
				attributes[index] = tmp < 0 ? 0 : tmp;
			}
		}
	}

	/**
	 * Same rules as addImmediately(int[], int[]), with short values promoted to int.
	 */
	public static void addImmediately(int[] attributes, short[] values) {
		int count = Math.min(attributes.length, values.length);
		for (int i = 0; i < count; i++) {
			if (i < 9 || i > 17) {
				// 不是百分比特殊处理
				attributes[i] += values[i];
				if (attributes[i] < 0) {
					attributes[i] = 0;
				}
			} else {
				int index = i - 9;
				int tmp = attributes[index];
				tmp = (int) (tmp + tmp * (values[i] / 10000.0));
				attributes[index] = tmp < 0 ? 0 : tmp;
			}
		}
	}

	/**
	 * Same rules with float values; the compound += truncates the sum, so 100 + 2.7 stores 102.
	 */
	public static void addImmediately(int[] attributes, float[] values) {
		int count = Math.min(attributes.length, values.length);
		for (int i = 0; i < count; i++) {
			if (i < 9 || i > 17) {
				// 不是百分比特殊处理
				attributes[i] += values[i];
				if (attributes[i] < 0) {
					attributes[i] = 0;
				}
			} else {
				int index = i - 9;
				int tmp = attributes[index];
				tmp = (int) (tmp + tmp * (values[i] / 10000.0));
				attributes[index] = tmp < 0 ? 0 : tmp;
			}
		}
	}

	/**
	 * Reads size() pairs, with the key at values[2i] and the value at values[2i+1], and uses keys
	 * as zero-based indexes, as the zip parsers produce them. The same flat and rate split
	 * applies, with rates scaling slot key - 9.
	 */
	public static void addImmediately(int[] attributes, ZipFormatIntArray zip) {
		if (zip == null || zip.size() < 1) {
			return;
		}

		int len = zip.size();
		int key = 0;
		int value = 0;
		int index = 0;
		int tmp = 0;

		for (int i = 0; i < len; i++) {
			key = zip.values[i * 2];
			value = zip.values[i * 2 + 1];

			// Pairs are applied in stored order, so a rate listed before a flat bonus for the same
			// base does not see that bonus.
			if (key < 9 || key > 17) {
				// 不是百分比特殊处理
				attributes[key] += value;
				if (attributes[key] < 0) {
					attributes[key] = 0;
				}
			} else {
				index = key - 9;
				tmp = attributes[index];
				tmp = (int) (tmp + tmp * (value / 10000.0));
				attributes[index] = tmp < 0 ? 0 : tmp;
			}
		}

	}

	/**
	 * Same as addImmediately(int[], ZipFormatIntArray), except rates are in hundredths: value 25
	 * at key 10 raises slot 1 by 25%.
	 */
	public static void addImmediatelyHundred(int[] attributes, ZipFormatIntArray zip) {
		if (zip == null || zip.size() < 1) {
			return;
		}

		int len = zip.size();
		int key = 0;
		int value = 0;
		int index = 0;
		int tmp = 0;

		for (int i = 0; i < len; i++) {
			key = zip.values[i * 2];
			value = zip.values[i * 2 + 1];

			if (key < 9 || key > 17) {
				// 不是百分比特殊处理
				attributes[key] += value;
				if (attributes[key] < 0) {
					attributes[key] = 0;
				}
			} else {
				index = key - 9;
				tmp = attributes[index];
				tmp = (int) (tmp + tmp * (value / 100.0));
				attributes[index] = tmp < 0 ? 0 : tmp;
			}
		}

	}

	/**
	 * Keys are stored as floats and cast back to int; flat values are added in float and then
	 * truncated.
	 */
	public static void addImmediately(int[] attributes, ZipFormatFloatArray zip) {
		if (zip == null || zip.size() < 1) {
			return;
		}

		int len = zip.size();
		int key = 0;
		float value = 0;
		int index = 0;
		int tmp = 0;

		for (int i = 0; i < len; i++) {
			key = (int) zip.values[i * 2];
			value = zip.values[i * 2 + 1];

			if (key < 9 || key > 17) {
				// 不是百分比特殊处理
				attributes[key] = (int) (attributes[key] + value);
				if (attributes[key] < 0) {
					attributes[key] = 0;
				}
			} else {
				index = key - 9;
				tmp = attributes[index];
				// The rate is computed in double.
				tmp = (int) (tmp + tmp * (value * 1f / 10000.0));
				attributes[index] = tmp < 0 ? 0 : tmp;
			}
		}

	}

	/**
	 * Only rate keys 9..17 are used: attributesSure[key - 9] is overwritten with attributes[key -
	 * 9] * value / 10000, truncated and floored at 0. Base 800 with rate 1500 gives 120. The
	 * attributes array is only read, and flat keys are ignored.
	 */
	public static void addImmediatelyPercentage(int[] attributes, ZipFormatIntArray zip, int[] attributesSure) {
		if (zip == null || zip.size() < 1) {
			return;
		}

		int len = zip.size();
		int key = 0;
		int value = 0;
		int index = 0;
		int tmp = 0;

		for (int i = 0; i < len; i++) {
			key = zip.values[i * 2];
			value = zip.values[i * 2 + 1];

			if (key < 9 || key > 17) {
				continue;
			} else {
				index = key - 9;
				tmp = attributes[index];
				tmp = (int) (tmp * (value / 10000.0));
				attributesSure[index] = tmp < 0 ? 0 : tmp;
			}
		}

	}

	/**
	 * Plain slot-by-slot add over the shorter length, with no flooring.
	 */
	public static void add(int[] attributes, int[] values) {
		int count = Math.min(attributes.length, values.length);
		for (int i = 0; i < count; i++) {
			attributes[i] += values[i];
		}
	}

	/**
	 * The count is also capped by length, so only a prefix is added.
	 */
	public static void add(int[] attributes, int[] values, int length) {
		int count = Math.min(attributes.length, values.length);
		count = Math.min(count, length);
		for (int i = 0; i < count; i++) {
			attributes[i] += values[i];
		}
	}

	public static void add(int[] attributes, short[] values) {
		int count = Math.min(attributes.length, values.length);
		for (int i = 0; i < count; i++) {
			attributes[i] += values[i];
		}
	}

	/**
	 * Each sum is truncated after adding, so 10 + 0.9 stores 10.
	 */
	public static void add(int[] attributes, float[] values) {
		int count = Math.min(attributes.length, values.length);
		for (int i = 0; i < count; i++) {
			attributes[i] = (int) (attributes[i] + values[i]);
		}
	}

	/**
	 * Adds each pair's value at its key with no flooring and no rate handling, so keys 9..17 are
	 * added like any other key.
	 */
	public static void add(int[] attributes, ZipFormatIntArray zip) {
		if (zip == null || zip.size() < 1) {
			return;
		}

		int len = zip.size();
		int key = 0;
		int value = 0;

		for (int i = 0; i < len; i++) {
			key = zip.values[i * 2];
			value = zip.values[i * 2 + 1];

			attributes[key] += value;
		}

	}

	/**
	 * Each value is multiplied by level first: value 5 at level 3 adds 15.
	 */
	public static void addByLevel(int[] attributes, ZipFormatIntArray zip, int level) {
		if (zip == null || zip.size() < 1) {
			return;
		}

		int len = zip.size();
		int key = 0;
		int value = 0;

		for (int i = 0; i < len; i++) {
			key = zip.values[i * 2];
			value = zip.values[i * 2 + 1] * level;

			attributes[key] += value;
		}
	}

	/**
	 * For each pair in has, adds its value plus the value of the first pair in all that has the
	 * same key: has [2,10] with all [2,5] adds 15 to slot 2. Keys that appear only in all are not
	 * applied.
	 */
	public static void addHas(int[] attributes, ZipFormatIntArray has, ZipFormatIntArray all) {
		if (has == null || has.size() < 1 || all == null || all.size() < 1) {
			return;
		}

		int key = 0;
		int value = 0;

		int len = has.size();
		int[] alls = all.values;
		int alen = all.size();

		for (int i = 0; i < len; i++) {
			key = has.values[i * 2];
			value = has.values[i * 2 + 1];

			// A linear scan of all for each key, so the cost grows with the product of both sizes.
			for (int j = 0; j < alen; j++) {
				if (alls[j * 2] == key) {
					value += alls[j * 2 + 1];
					break;
				}
			}
			attributes[key] += value;
		}
	}

	/**
	 * The pair count is length / 2, so a trailing odd element is ignored; key and value are each
	 * truncated, so a value of 2.9 adds 2.
	 */
	public static void addZipFormat(int[] attributes, float[] change) {
		if (change == null || change.length < 1) {
			return;
		}

		int len = change.length / 2;
		int key = 0;
		int value = 0;

		for (int i = 0; i < len; i++) {
			key = (int) change[i * 2];
			value = (int) change[i * 2 + 1];

			attributes[key] += value;
		}
	}

	/**
	 * Applies a raw int zip array directly, with no flooring.
	 */
	public static void addZipFormat(int[] attributes, int[] change) {
		if (change == null || change.length < 1) {
			return;
		}

		int len = change.length / 2;
		int key = 0;
		int value = 0;

		for (int i = 0; i < len; i++) {
			key = change[i * 2];
			value = change[i * 2 + 1];

			attributes[key] += value;
		}
	}

	/**
	 * The short value passes through a float before being added to the int slot.
	 */
	public static void addZipFormat(int[] attributes, short[] change) {
		if (change == null || change.length < 1) {
			return;
		}

		int len = change.length / 2;
		int key = 0;
		float value = 0;

		for (int i = 0; i < len; i++) {
			key = change[i * 2];
			value = change[i * 2 + 1];

			attributes[key] = (int) (attributes[key] + value);
		}
	}

	/**
	 * Delegates to addZipFormat(int[], float[]), which walks values.length / 2 pairs rather than
	 * size().
	 */
	public static void add(int[] attributes, ZipFormatFloatArray zip) {
		if (zip == null || zip.size() < 1) {
			return;
		}
		addZipFormat(attributes, zip.values);
	}

	/**
	 * Subtracts each value from its key, undoing add; float values are truncated to int first,
	 * as addZipFormat does.
	 */
	public static void reduce(int[] attributes, ZipFormatIntArray zip) {
		if (zip == null || zip.size() < 1) {
			return;
		}

		// Walks values.length / 2 pairs and does no flooring, so a slot can go negative.
		for (int i = 0; i < zip.values.length / 2; i++) {
			attributes[zip.values[i * 2]] -= zip.values[i * 2 + 1];
		}
	}

	public static void reduce(int[] attributes, ZipFormatFloatArray zip) {
		if (zip == null || zip.size() < 1) {
			return;
		}
		// Truncating each value before subtracting matches addZipFormat(int[], float[]), so adding
		// and then reducing the same array restores the slots.
		for (int i = 0; i < zip.values.length / 2; i++) {
			attributes[(int) zip.values[i * 2]] -= (int) zip.values[i * 2 + 1];
		}
	}

	/**
	 * Comma-separated weights such as "10,20,70" become [10,20,70]; blank or "0" input gives null.
	 */
	public static short[] toWeight(String expression) {
		return toShortArray(expression, DELIM_WEIGHT);
	}

	/**
	 * Token i goes to slot i, and "0" tokens leave a 0. Tokens are not trimmed here, so " 5" makes
	 * Integer.parseInt throw NumberFormatException. Each character of delim counts as a separator.
	 */
	public static int[] toIntArray(String expression, String delim) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, delim);

		int count = token.countTokens();

		int[] values = new int[count];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}
			int v = Integer.parseInt(tmp);
			values[i] = v;
		}
		return values;
	}

	/**
	 * Positional parse into shorts; each token must fit in a short.
	 */
	public static short[] toShortArray(String expression, String delim) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, delim);

		int count = token.countTokens();

		short[] values = new short[count];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}
			short v = Short.parseShort(tmp);
			values[i] = v;
		}
		return values;
	}

	/**
	 * Positional parse into bytes; each token must lie in -128..127.
	 */
	public static byte[] toByteArray(String expression, String delim) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, delim);

		int count = token.countTokens();

		byte[] values = new byte[count];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}
			byte v = Byte.parseByte(tmp);
			values[i] = v;
		}
		return values;
	}

	/**
	 * Positional parse into floats; "0" tokens leave 0.
	 */
	public static float[] toFloatArray(String expression, String delim) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return null;
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, delim);

		int count = token.countTokens();

		float[] values = new float[count];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}
			float v = Float.parseFloat(tmp);
			values[i] = v;
		}
		return values;
	}

	public static int[] toZipFormatGrowthInt(String expression) {
		return toZipFormatGrowthInt(expression, DELIM_VALUE);
	}

	/**
	 * Entries "k_base_growth" become (k-1, growth) pairs, with growth defaulting to 0:
	 * "3_100_5|4_50" gives [2,5,3,0].
	 */
	public static int[] toZipFormatGrowthInt(String expression, String delim) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return new int[0];
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return new int[0];
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, DELIM_ATTRIBUTE);

		int count = token.countTokens();

		int[] attributes = new int[count * 2];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			tmp = tmp.trim();

			if (tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			StringTokenizer t = new StringTokenizer(tmp, DELIM_VALUE);
			int k = Integer.parseInt(t.nextToken());
			// The base token must still be present and numeric, or the parse throws, even though
			// its value is then replaced.
			int v = Integer.parseInt(t.nextToken()); // 基础

			v = 0;
			if (t.hasMoreTokens()) {
				v = Integer.parseInt(t.nextToken());// 每级成长值
			}
			attributes[i * 2] = k - 1;
			attributes[i * 2 + 1] = v; // 成长值
		}

		return attributes;
	}

	public static float[] toZipFormatGrowthFloat(String expression) {
		return toZipFormatGrowthFloat(expression, DELIM_VALUE);
	}

	/**
	 * The base token is skipped without being parsed, so unlike the int version it need not be
	 * numeric; growth defaults to 0.
	 */
	public static float[] toZipFormatGrowthFloat(String expression, String delim) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return new float[0];
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return new float[0];
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, DELIM_ATTRIBUTE);

		int count = token.countTokens();

		float[] attributes = new float[count * 2];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			tmp = tmp.trim();

			if (tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			StringTokenizer t = new StringTokenizer(tmp, DELIM_VALUE);
			int k = Integer.parseInt(t.nextToken());
			t.nextToken(); // 基础

			float v = 0;
			if (t.hasMoreTokens()) {
				v = Float.parseFloat(t.nextToken());// 每级成长值
			}
			attributes[i * 2] = k - 1;
			attributes[i * 2 + 1] = v;
		}

		return attributes;
	}

	/**
	 * Merges other's pairs into array by key: each nonzero value is added to array's current value
	 * from getInt and stored through set. Both branches store value + current, since current is 0
	 * in the first; zero-valued pairs are skipped.
	 */
	public void add(ZipFormatIntArray array, ZipFormatIntArray other) {
		if (other == null || other.size() < 1) {
			return;
		}

		int length = other.values.length;
		int key = 0;
		int value = 0;
		int current = 0;

		for (int i = 0; i < length; i = i + 2) {
			key = other.values[i];
			value = other.values[i + 1];

			if (value != 0) {
				current = array.getInt(key);

				// 没有原基本属性,直接设置
				if (current == 0) {
					array.set(key, value);
				} else {
					array.set(key, value + current);
				}
			}
		}
	}

	/**
	 * Adds percent to every nonzero value and writes it back through set by key: 300 with percent
	 * 50 becomes 350. Zero values stay zero.
	 */
	public static void add(ZipFormatIntArray array, int percent) {
		if (array == null || array.size() < 1) {
			return;
		}

		int length = array.values.length;
		int key = 0;
		int value = 0;

		for (int i = 0; i < length; i = i + 2) {
			key = array.values[i];
			value = array.values[i + 1];

			if (value != 0) {
				array.set(key, value + percent);
			}
		}
	}

	/**
	 * Same as toIntValuesZipFormatForTwo: keys stay one-based.
	 */
	public static int[] toIntValuesZipFormatBujian1(String expression) {
		// 数据判空
		if (expression == null || expression.length() < 1 || expression.equals("0")) {
			return new int[0];
		}

		expression = expression.trim();

		if (expression.length() < 1 || expression.equals("0")) {
			return new int[0];
		}

		// 数据解析
		StringTokenizer token = new StringTokenizer(expression, DELIM_ATTRIBUTE);

		int count = token.countTokens();

		int[] attributes = new int[count * 2];

		String tmp = null;

		for (int i = 0; i < count; i++) {
			tmp = token.nextToken();
			if (tmp == null || tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			tmp = tmp.trim();

			if (tmp.length() < 1 || tmp.equals("0")) {
				continue;
			}

			StringTokenizer t = new StringTokenizer(tmp, DELIM_VALUE);
			int k = Integer.parseInt(t.nextToken());
			int v = Integer.parseInt(t.nextToken());
			attributes[i * 2] = k;
			attributes[i * 2 + 1] = v;
		}
		return attributes;
	}

	/**
	 * Weighted sum of slots 0..3 and 5..8 with weights 0.25, 1, 2, 2, 4, 4, 4, 4, plus
	 * getExtraPower(); slot 4 does not count. values[0] = 400 and values[1] = 100 give 200 plus
	 * the extra.
	 */
	public static long calculatorPower(UnitInstanceAttributes att) {
		int[] values = att.values;
		double tmp = values[0] * 0.25 +
				values[1] * 1.0 +
				values[2] * 2.0 +
				values[3] * 2.0 +
				values[5] * 4.0 +
				values[6] * 4.0 +
				values[7] * 4.0 +
				values[8] * 4.0 +
				att.getExtraPower();//额外加成
		// power keeps the truncated value while the return rounds up, so a sum of 200.5 stores 200
		// and returns 201.
		att.power=(long)tmp;
		return (long)Math.ceil(tmp);
	}

}
