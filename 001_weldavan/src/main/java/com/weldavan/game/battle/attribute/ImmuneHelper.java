/*
 * Parses attribute strings written as key_value entries joined by '|', formats arrays back to
 * text, and applies arithmetic to int attribute arrays. Parsed data takes one of two layouts:
 * dense arrays where the parsed key is the index, or zip arrays holding key, value, key, value in
 * input order. The add, reduce and addZipFormat methods apply zip pairs to a dense int array by
 * using each key as an index, so keys must fit that array. Plain delimited lists are read by
 * position through the toXxxArray methods. All members are static and keep no state.
 */
package com.weldavan.game.battle.attribute;

import java.util.StringTokenizer;

public class ImmuneHelper {

	/**
	 * Separates entries, as in 3_10|5_20.
	 */
	public static final String FORMAT_VERTICALLINE = "|";

	/**
	 * Separates the key from its value within one entry, and the further fields in the growth
	 * formats.
	 */
	public static final String FORMAT_UNDERLINE = "_";

	/**
	 * Delimiter for the comma-separated list read by toWeight.
	 */
	public static final String DELIM_WEIGHT = ",";

	/**
	 * Dense parse with length AttributeKey.DODGE_PC, 18, so keys 0 to 17 fit and a key of 18 or
	 * more throws ArrayIndexOutOfBoundsException.
	 */
	public static float[] toFloatValues(String string) {
		return toFloatValues(string, AttributeKey.DODGE_PC);
	}

	/**
	 * Parses into pairs kept in input order, e.g. "3_1.5|5_2" gives [3.0, 1.5, 5.0, 2.0]; null,
	 * empty or "0" input gives an empty array rather than null.
	 */
	public static float[] toFloatValuesZipFormat(String string) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return new float[0];
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return new float[0];
		}
		StringTokenizer st = new StringTokenizer(string, FORMAT_VERTICALLINE);

		int len = st.countTokens();
		// Sized from the token count, so an entry that is just "0" is skipped and leaves a 0, 0
		// pair at its position: "3_1|0|5_2" gives [3, 1, 0, 0, 5, 2].
		float[] values = new float[2 * len];
		int number = 0;
		float value = 0;
		String token = null;
		String tempStr = null;
		for (int i = 0; i < len; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			tempStr = token.trim();
			if (tempStr.length() < 1 || tempStr.equals("0")) {
				continue;
			}
			StringTokenizer st2 = new StringTokenizer(tempStr, FORMAT_UNDERLINE);
			// An entry without '_' makes the second nextToken throw NoSuchElementException; fields
			// after the value are ignored.
			number = Integer.parseInt(st2.nextToken());
			value = Float.parseFloat(st2.nextToken());
			values[i * 2] = number;
			values[i * 2 + 1] = value;
		}
		return values;
	}

	/**
	 * Writes each value at the index equal to its key, e.g. "3_1.5|5_2" with len 18 gives an
	 * 18-slot array with [3] = 1.5, [5] = 2.0 and zeros in every other slot.
	 */
	public static float[] toFloatValues(String string, int len) {
		// Returns null here, unlike the ZipFormat parsers which return an empty array, so callers
		// must check for null.
		if (string == null || string.length() < 1 || string.equals("0")) {
			return null;
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(string, FORMAT_VERTICALLINE);

		int count = st.countTokens();
		float[] values = new float[len];
		int number = 0;
		float value = 0;
		String token = null;
		String tempStr = null;
		for (int i = 0; i < count; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			tempStr = token.trim();
			if (tempStr.length() < 1 || tempStr.equals("0")) {
				continue;
			}
			StringTokenizer st2 = new StringTokenizer(tempStr, FORMAT_UNDERLINE);
			number = Integer.parseInt(st2.nextToken());
			value = Float.parseFloat(st2.nextToken());
			// A key repeated later overwrites the earlier value; a key outside 0 to len - 1 throws
			// ArrayIndexOutOfBoundsException.
			values[number] = value;
		}
		return values;
	}

	/**
	 * Same dense layout as toFloatValues(String) with 18 slots, holding shorts.
	 */
	public static short[] toShortValues(String string) {
		return toShortValues(string, AttributeKey.DODGE_PC);
	}

	/**
	 * Pair layout as in toFloatValuesZipFormat; both key and value must fit a short or parseShort
	 * throws NumberFormatException.
	 */
	public static short[] toShortValuesZipFormat(String string) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return new short[0];
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return new short[0];
		}
		StringTokenizer st = new StringTokenizer(string, FORMAT_VERTICALLINE);

		int len = st.countTokens();
		short[] values = new short[2 * len];
		short number = 0;
		short value = 0;
		String token = null;
		String tempStr = null;
		for (int i = 0; i < len; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			tempStr = token.trim();
			if (tempStr.length() < 1 || tempStr.equals("0")) {
				continue;
			}
			StringTokenizer st2 = new StringTokenizer(tempStr, FORMAT_UNDERLINE);
			number = Short.parseShort(st2.nextToken());
			value = Short.parseShort(st2.nextToken());
			values[i * 2] = number;
			values[i * 2 + 1] = value;
		}
		return values;
	}

	/**
	 * Dense layout by key; the key is parsed as an int but each value must fit a short.
	 */
	public static short[] toShortValues(String string, int len) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return null;
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(string, FORMAT_VERTICALLINE);

		int count = st.countTokens();
		short[] values = new short[len];
		int number = 0;
		short value = 0;
		String token = null;
		String tempStr = null;
		for (int i = 0; i < count; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			tempStr = token.trim();
			if (tempStr.length() < 1 || tempStr.equals("0")) {
				continue;
			}
			StringTokenizer st2 = new StringTokenizer(tempStr, FORMAT_UNDERLINE);
			number = Integer.parseInt(st2.nextToken());
			value = Short.parseShort(st2.nextToken());
			values[number] = value;
		}
		return values;
	}

	/**
	 * Dense int layout with 18 slots, as in toFloatValues(String).
	 */
	public static int[] toIntValues(String string) {
		return toIntValues(string, AttributeKey.DODGE_PC);
	}

	/**
	 * Pair layout in input order with int keys and values, e.g. "2_100|4_50" gives [2, 100, 4,
	 * 50].
	 */
	public static int[] toIntValuesZipFormat(String string) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return new int[0];
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return new int[0];
		}
		StringTokenizer st = new StringTokenizer(string, FORMAT_VERTICALLINE);

		int len = st.countTokens();
		int[] values = new int[2 * len];
		int number = 0;
		int value = 0;
		String token = null;
		String tempStr = null;
		for (int i = 0; i < len; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			tempStr = token.trim();
			if (tempStr.length() < 1 || tempStr.equals("0")) {
				continue;
			}
			StringTokenizer st2 = new StringTokenizer(tempStr, FORMAT_UNDERLINE);
			number = Integer.parseInt(st2.nextToken());
			value = Integer.parseInt(st2.nextToken());
			values[i * 2] = number;
			values[i * 2 + 1] = value;
		}
		return values;
	}

	/**
	 * Pair layout with bytes, so any key or value outside -128 to 127 throws
	 * NumberFormatException.
	 */
	public static byte[] toByteValuesZipFormat(String string) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return new byte[0];
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return new byte[0];
		}
		StringTokenizer st = new StringTokenizer(string, FORMAT_VERTICALLINE);

		int len = st.countTokens();
		byte[] values = new byte[2 * len];
		byte number = 0;
		byte value = 0;
		String token = null;
		String tempStr = null;
		for (int i = 0; i < len; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			tempStr = token.trim();
			if (tempStr.length() < 1 || tempStr.equals("0")) {
				continue;
			}
			StringTokenizer st2 = new StringTokenizer(tempStr, FORMAT_UNDERLINE);
			number = Byte.parseByte(st2.nextToken());
			value = Byte.parseByte(st2.nextToken());
			values[i * 2] = number;
			values[i * 2 + 1] = value;
		}
		return values;
	}

	/**
	 * Dense int layout of length len indexed by key, with the same null and overwrite rules as
	 * toFloatValues(String, int).
	 */
	public static int[] toIntValues(String string, int len) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return null;
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(string, FORMAT_VERTICALLINE);

		int count = st.countTokens();
		int[] values = new int[len];
		int number = 0;
		int value = 0;
		String token = null;
		String tempStr = null;
		for (int i = 0; i < count; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			tempStr = token.trim();
			if (tempStr.length() < 1 || tempStr.equals("0")) {
				continue;
			}
			StringTokenizer st2 = new StringTokenizer(tempStr, FORMAT_UNDERLINE);
			number = Integer.parseInt(st2.nextToken());
			value = Integer.parseInt(st2.nextToken());
			values[number] = value;
		}
		return values;
	}

	/**
	 * Writes nonzero slots as entries keyed by index plus one, e.g. [0, 5, 0, 7] gives "2_5|4_7";
	 * an empty or all-zero array gives an empty string.
	 */
	public static String formatString(short[] values) {
		StringBuffer sb = new StringBuffer("");
		// True until the first entry is written, so '|' goes only between entries and never before
		// the first.
		boolean isNull = true;
		for (int i = 0; i < values.length; i++) {
			if (values[i] == 0) {
				continue;
			}
			if (!isNull) {
				sb.append(ImmuneHelper.FORMAT_VERTICALLINE);
			}
			sb.append(i + 1).append(ImmuneHelper.FORMAT_UNDERLINE).append(values[i]);
			if (isNull) {
				isNull = false;
			}
		}
		return sb.toString();
	}

	/**
	 * Turns a pair array back into text in array order, e.g. [3, 5, 7, 2] gives "3_5|7_2"; the
	 * array must have even length since values[i + 1] is read for each key.
	 */
	public static String formatStringForZip(short[] values) {
		StringBuffer sb = new StringBuffer();
		int key = 0;
		for (int i = 0; i < values.length; i += 2) {
			key = values[i];
			sb.append(key).append(FORMAT_UNDERLINE).append(values[i + 1]);
			// No separator after the last pair, which starts at length - 2.
			if (i < values.length - 2) {
				sb.append(FORMAT_VERTICALLINE);
			}
		}
		return sb.toString();
	}

	/**
	 * Scales every slot in place; the cast truncates toward zero, so 7 * 1.5 gives 10 and -7 * 1.5
	 * gives -10, and a product beyond int range saturates at Integer.MAX_VALUE or MIN_VALUE.
	 */
	public static void multi(int[] attributes, float multiple) {
		int minLen = attributes.length;
		for (int i = 0; i < minLen; i++) {
			attributes[i] = (int) (attributes[i] * multiple);
		}
	}

	/**
	 * Adds values[i] * multi slot by slot over the shorter array only; the product is int
	 * arithmetic and wraps on overflow.
	 */
	public static void add(int[] attributes, short[] values, int multi) {
		int minLen = Math.min(attributes.length, values.length);
		for (int i = 0; i < minLen; i++) {
			attributes[i] += values[i] * multi;
		}
	}

	/**
	 * Each scaled value is truncated before adding, e.g. 0.5 * 3 = 1.5 adds 1.
	 */
	public static void add(int[] attributes, float[] values, int multi) {
		int minLen = Math.min(attributes.length, values.length);
		for (int i = 0; i < minLen; i++) {
			attributes[i] += (int) (values[i] * multi);
		}
	}

	/**
	 * Works over the shortest of the three arrays, scaling each value by the multiplier in the
	 * same slot.
	 */
	public static void add(int[] attributes, float[] values, float[] multi) {
		int minLen = Math.min(attributes.length, values.length);
		minLen = Math.min(minLen, multi.length);
		for (int i = 0; i < minLen; i++) {
			attributes[i] += (int) (values[i] * multi[i]);
		}
	}

	/**
	 * Scales in place by a per-slot factor over the shorter array, truncating as in multi(int[],
	 * float).
	 */
	public static void multi(int[] attributes, float[] multi) {
		int minLen = Math.min(attributes.length, multi.length);
		for (int i = 0; i < minLen; i++) {
			attributes[i] = (int) (attributes[i] * multi[i]);
		}
	}

	/**
	 * Scales only the value half of each key/value pair in place; arrays shorter than one pair are
	 * left alone.
	 */
	public static void multi(ZipFormatIntArray zipFormat, float multi) {
		int[] values = zipFormat.values;
		if (values == null || values.length < 2) {
			return;
		}
		int minLen = values.length;
		// Starts at 1 and steps by 2 so the keys at even positions are never changed.
		for (int i = 1; i < minLen; i += 2) {
			values[i] = (int) (values[i] * multi);
		}
	}

	/**
	 * Slot-by-slot sum over the shorter array; extra slots on either side are untouched.
	 */
	public static void add(int[] attributes, int[] values) {
		int minLen = Math.min(attributes.length, values.length);
		for (int i = 0; i < minLen; i++) {
			attributes[i] += values[i];
		}
	}

	public static void add(int[] attributes, short[] values) {
		int minLen = Math.min(attributes.length, values.length);
		for (int i = 0; i < minLen; i++) {
			attributes[i] += values[i];
		}
	}

	/**
	 * Compound assignment adds in float and truncates the sum, so 5 + 0.7 stores 5.
	 */
	public static void add(int[] attributes, float[] values) {
		int minLen = Math.min(attributes.length, values.length);
		for (int i = 0; i < minLen; i++) {
			attributes[i] += values[i];
		}
	}

	/**
	 * 按照key 值+index 计算 此方法时 i 应为一个value的位置
	 */
	public static void add(int[] attributes, ZipFormatIntArray zip) {
		// Treats size() as the pair count: pair i is read at i * 2 and i * 2 + 1, so size() must
		// not exceed values.length / 2.
		if (zip == null || zip.size() < 1) {
			return;
		}
		int len = zip.size();
		int key = 0, value = 0;
		for (int i = 0; i < len; i++) {
			key = zip.values[i * 2];
			value = zip.values[i * 2 + 1];
			// The key is the target index, so each key must lie within attributes.
			attributes[key] += value;
		}
	}

	/**
	 * Applies a float pair array such as the one from toFloatValuesZipFormat: the key is cast to
	 * int and the value added in float then truncated, e.g. slot 3 holding 10 with pair 3, 2.7
	 * becomes 12.
	 */
	public static void addZipFormat(int[] attributes, float[] change) {
		if (change == null || change.length < 1) {
			return;
		}
		// A trailing unpaired element is ignored.
		int len = change.length / 2;
		int key = 0;
		float value = 0;
		for (int i = 0; i < len; i++) {
			key = (int) change[i * 2];
			value = change[i * 2 + 1];
			attributes[key] += value;
		}
	}

	/**
	 * Same pair walk for int pairs, e.g. [2, 100] adds 100 to attributes[2].
	 */
	public static void addZipFormat(int[] attributes, int[] change) {
		if (change == null || change.length < 1) {
			return;
		}
		int len = change.length / 2;
		int key = 0;
		float value = 0;
		for (int i = 0; i < len; i++) {
			key = change[i * 2];
			value = change[i * 2 + 1];
			attributes[key] += value;
		}
	}

	/**
	 * Same pair walk for short pairs such as those from toShortValuesZipFormat.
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
			attributes[key] += value;
		}
	}

	/**
	 * Hands the wrapped array to addZipFormat once the wrapper is non-null and non-empty.
	 */
	public static void add(int[] attributes, ZipFormatFloatArray zip) {
		if (zip == null || zip.size() < 1) {
			return;
		}
		addZipFormat(attributes, zip.values);
	}

	/**
	 * Reverses add(int[], ZipFormatIntArray) by subtracting each value at its key; here the pair
	 * count comes from values.length / 2, not size().
	 */
	public static void reduce(int[] attributes, ZipFormatIntArray zip) {
		if (zip == null || zip.size() < 1) {
			return;
		}
		for (int i = 0; i < zip.values.length / 2; i++) {
			attributes[zip.values[i * 2]] -= zip.values[i * 2 + 1];
		}
	}

	public static void reduce(int[] attributes, ZipFormatFloatArray zip) {
		if (zip == null || zip.size() < 1) {
			return;
		}
		for (int i = 0; i < zip.values.length / 2; i++) {
			// The value is truncated before subtracting, so pair 3, 2.7 removes 2 from slot 3.
			attributes[(int) zip.values[i * 2]] -= (int) zip.values[i * 2 + 1];
		}
	}

	/**
	 * Reads a comma-separated list of shorts by position, e.g. "10,20,30" gives [10, 20, 30];
	 * null, empty or "0" gives null.
	 */
	public static short[] toWeight(String weight) {
		return toShortArray(weight, DELIM_WEIGHT);
	}

	/**
	 * Positional parse with no keys: slot i holds the i-th token, and a "0" token stays 0.
	 */
	public static int[] toIntArray(String string, String delim) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return null;
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(string, delim);
		int len = st.countTokens();
		int[] values = new int[len];
		int number = 0;
		String token = null;
		for (int i = 0; i < len; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			// Tokens are not trimmed, so a space next to a delimiter makes parseInt throw
			// NumberFormatException.
			number = Integer.parseInt(token);
			values[i] = number;
		}
		return values;
	}

	/**
	 * Positional short parse with the same rules as toIntArray.
	 */
	public static short[] toShortArray(String string, String delim) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return null;
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(string, delim);
		int len = st.countTokens();
		short[] values = new short[len];
		short number = 0;
		String token = null;
		for (int i = 0; i < len; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			number = Short.parseShort(token);
			values[i] = number;
		}
		return values;
	}

	/**
	 * Positional byte parse; tokens outside -128 to 127 throw NumberFormatException.
	 */
	public static byte[] toByteArray(String string, String delim) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return null;
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(string, delim);
		int len = st.countTokens();
		byte[] values = new byte[len];
		byte number = 0;
		String token = null;
		for (int i = 0; i < len; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			number = Byte.parseByte(token);
			values[i] = number;
		}
		return values;
	}

	/**
	 * Positional float parse; unlike the integer versions, Float.parseFloat accepts spaces around
	 * a token.
	 */
	public static float[] toFloatArray(String string, String delim) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return null;
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(string, delim);
		int len = st.countTokens();
		float[] values = new float[len];
		float number = 0;
		String token = null;
		for (int i = 0; i < len; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			number = Float.parseFloat(token);
			values[i] = number;
		}
		return values;
	}

	public static int[] toZipFormatGrowthInt(String string) {
		return toZipFormatGrowthInt(string, FORMAT_UNDERLINE);
	}

	/**
	 * Reads entries of three '_'-separated fields into key/value pairs, keeping the key and the
	 * third field: "3_10_25" gives [3, 25], and "3_10" gives [3, 0].
	 */
	public static int[] toZipFormatGrowthInt(String string, String delim) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return new int[0];
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return new int[0];
		}
		StringTokenizer st = new StringTokenizer(string, FORMAT_VERTICALLINE);

		int len = st.countTokens();
		int[] values = new int[2 * len];
		int number = 0;
		int value = 0;
		String token = null;
		String tempStr = null;
		for (int i = 0; i < len; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			tempStr = token.trim();
			if (tempStr.length() < 1 || tempStr.equals("0")) {
				continue;
			}
			StringTokenizer st2 = new StringTokenizer(tempStr, FORMAT_UNDERLINE);
			number = Integer.parseInt(st2.nextToken());
			// The second field must still parse as an int even though its result is replaced just
			// below.
			value = Integer.parseInt(st2.nextToken());
			if (st2.hasMoreTokens()) {
				value = Integer.parseInt(st2.nextToken());
			}
			else {
				value = 0;
			}
			values[i * 2] = number;
			values[i * 2 + 1] = value;
		}
		return values;
	}

	public static float[] toZipFormatGrowthFloat(String string) {
		return toZipFormatGrowthFloat(string, FORMAT_UNDERLINE);
	}

	/**
	 * Float form of the three-field layout: "3_x_1.5" gives [3.0, 1.5] and "3_x" gives [3.0, 0.0].
	 */
	public static float[] toZipFormatGrowthFloat(String string, String delim) {
		if (string == null || string.length() < 1 || string.equals("0")) {
			return new float[0];
		}
		string = string.trim();
		if (string.length() < 1 || string.equals("0")) {
			return new float[0];
		}
		StringTokenizer st = new StringTokenizer(string, FORMAT_VERTICALLINE);

		int len = st.countTokens();
		float[] values = new float[2 * len];
		int number = 0;
		float value = 0;
		String token = null;
		String tempStr = null;
		for (int i = 0; i < len; i++) {
			token = st.nextToken();
			if (token == null || token.length() < 1 || token.equals("0")) {
				continue;
			}
			tempStr = token.trim();
			if (tempStr.length() < 1 || tempStr.equals("0")) {
				continue;
			}
			StringTokenizer st2 = new StringTokenizer(tempStr, FORMAT_UNDERLINE);
			number = Integer.parseInt(st2.nextToken());
			// Skips the second field without parsing it, so any text is accepted there, but it
			// must be present or nextToken throws.
			st2.nextToken();
			if (st2.hasMoreTokens()) {
				value = Float.parseFloat(st2.nextToken());
			}
			else {
				value = 0;
			}
			values[i * 2] = number;
			values[i * 2 + 1] = value;
		}
		return values;
	}

}
