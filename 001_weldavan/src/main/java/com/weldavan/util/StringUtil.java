/*
 * Parses delimited text into arrays, lists, sets and maps of numbers or strings, and formats such
 * containers back into text. It also has a few text helpers: stack-trace text, a reflective field
 * dump, display width, URL encoding and the working directory. Every parse path ends in parseList,
 * which splits, trims, drops blank parts and applies a converter. parseMap and the two-level
 * parsers split their outer level with parseListByString, and the typed arrays are unboxed from
 * those lists. Formatting goes through join, formatMap or the StringBuffer append helper. All
 * methods are static and share no state.
 */
package com.weldavan.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * 字符串工具
 * <p>
 * The parse methods split like String.split, so their separators are regular expressions
 * ("\\|", "\\_", ","). The format methods join with literal separators ("|", "_", ","), and their
 * output parses back to the same data. Null or empty text parses to an empty, modifiable
 * container; empty parts are skipped and parts are trimmed. A part that is not a number throws
 * NumberFormatException. In maps a repeated key replaces the earlier value, and maps and sets keep
 * the order of the text.
 */
public class StringUtil {

	/**
	 * 异常堆栈文本
	 */
	public static String toString(Throwable e) {
		// printStackTrace writes the whole trace into the StringWriter, including any "Caused by"
		// sections, so the returned text has several lines.
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * 对象字段文本, 如 Foo[id=1, name=a]; 不调用该对象自身的 toString
	 */
	public static String toString(Object obj) {
		// A null object gives the text "null" instead of throwing.
		if (obj == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName()).append('[');
		boolean first = true;
		// Walks from the runtime class up through its superclasses and stops before Object, so the
		// class's own fields come first and inherited fields follow.
		for (Class<?> clazz = obj.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				// Static and synthetic fields are skipped, so only instance state appears.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				if (!first) {
					sb.append(", ");
				}
				first = false;
				sb.append(field.getName()).append('=');
				try {
					// setAccessible lets private fields be read. If access is refused or the read
					// fails, the catch below prints '?' for that field and the dump goes on.
					field.setAccessible(true);
					Object value = field.get(obj);
					// A field that refers back to the object prints "(this)" instead of calling
					// that value's toString.
					if (value == obj) {
						sb.append("(this)");
					} else if (value != null && value.getClass().isArray()) {
						// Wrapping the array in a one-element Object[] lets deepToString handle
						// primitive and nested arrays alike; the outer brackets are then cut off.
						// Example: int[]{1, 2} becomes "[[1, 2]]", which is cut to "[1, 2]".
						String text = Arrays.deepToString(new Object[] { value });
						sb.append(text, 1, text.length() - 1);
					} else {
						sb.append(value);
					}
				} catch (Exception e) {
					sb.append('?');
				}
			}
		}
		return sb.append(']').toString();
	}

	public static String[] parseArray(String text, String split) {
		List<String> list = parseListByString(text, split);
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Each trimmed part goes through Integer.valueOf and blank parts are skipped: "1, ,3" split on
	 * "," gives [1, 3].
	 */
	public static int[] parseArrayByInt(String text, String split) {
		return toIntArray(parseList(text, split, Integer::valueOf));
	}

	/**
	 * 两级分隔拼成一个数组: "20_2|40_2" 得 [20,2,40,2]
	 */
	public static int[] parseArrayByInt(String text, String split1, String split2) {
		// Row boundaries are lost and the numbers are appended in text order. Example: "5|6_7"
		// split on "\\|" and "\\_" gives [5, 6, 7].
		List<Integer> list = new ArrayList<Integer>();
		for (String part : parseListByString(text, split1)) {
			list.addAll(parseListByInt(part, split2));
		}
		return toIntArray(list);
	}

	/**
	 * 二维数组: split1 分行, split2 分列
	 */
	public static int[][] parseTwoArrayByInt(String text, String split1, String split2) {
		List<String> rows = parseListByString(text, split1);
		// Rows come from parseListByString, so a blank row is dropped rather than kept as an empty
		// row, and each row keeps its own length. Example: "1_2||3" gives [[1, 2], [3]].
		int[][] array = new int[rows.size()][];
		for (int i = 0; i < array.length; i++) {
			array[i] = parseArrayByInt(rows.get(i), split2);
		}
		return array;
	}

	public static byte[] parseArrayByByte(String text, String split) {
		List<Byte> list = parseListByByte(text, split);
		// Byte.valueOf throws NumberFormatException for a part outside -128..127, such as "200".
		byte[] array = new byte[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	public static long[] parseArrayByLong(String text, String split) {
		List<Long> list = parseListByLong(text, split);
		long[] array = new long[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	public static float[] parseArrayByFloat(String text, String split) {
		List<Float> list = parseList(text, split, Float::valueOf);
		float[] array = new float[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	public static List<Integer> parseListByInt(String text, String split) {
		return parseList(text, split, Integer::valueOf);
	}

	/**
	 * 同 parseListByInt
	 */
	public static List<Integer> parseListByInt2(String text, String split) {
		return parseListByInt(text, split);
	}

	public static List<Byte> parseListByByte(String text, String split) {
		return parseList(text, split, Byte::valueOf);
	}

	public static List<Long> parseListByLong(String text, String split) {
		return parseList(text, split, Long::valueOf);
	}

	public static List<String> parseListByString(String text, String split) {
		return parseList(text, split, Function.identity());
	}

	public static Set<Integer> parseSetByInt(String text, String split) {
		// The LinkedHashSet drops repeats and keeps the first position of each value: "3,1,3"
		// gives [3, 1].
		return new LinkedHashSet<Integer>(parseListByInt(text, split));
	}

	public static Set<Byte> parseSetByByte(String text, String split) {
		return new LinkedHashSet<Byte>(parseListByByte(text, split));
	}

	public static Map<Integer, Integer> parseMapByInt(String text, String split1, String split2) {
		// Example: "1_10|2_20" split on "\\|" and "\\_" gives {1=10, 2=20}.
		return parseMap(text, split1, split2, Integer::valueOf, Integer::valueOf);
	}

	public static Map<Byte, Byte> parseMapByByte(String text, String split1, String split2) {
		return parseMap(text, split1, split2, Byte::valueOf, Byte::valueOf);
	}

	public static Map<Byte, Integer> parseMapByByteInt(String text, String split1, String split2) {
		return parseMap(text, split1, split2, Byte::valueOf, Integer::valueOf);
	}

	public static Map<Byte, Short> parseMapByByteShort(String text, String split1, String split2) {
		return parseMap(text, split1, split2, Byte::valueOf, Short::valueOf);
	}

	public static Map<Byte, Double> parseMapByByteDouble(String text, String split1, String split2) {
		return parseMap(text, split1, split2, Byte::valueOf, Double::valueOf);
	}

	public static Map<Integer, Byte> parseMapByIntByte(String text, String split1, String split2) {
		return parseMap(text, split1, split2, Integer::valueOf, Byte::valueOf);
	}

	public static Map<Integer, Long> parseMapByIntLong(String text, String split1, String split2) {
		return parseMap(text, split1, split2, Integer::valueOf, Long::valueOf);
	}

	public static Map<Integer, Short> parseMapByIntShort(String text, String split1, String split2) {
		return parseMap(text, split1, split2, Integer::valueOf, Short::valueOf);
	}

	public static Map<Integer, String> parseMapByIntStr(String text, String split1, String split2) {
		// parseMap splits each entry only at the first split2, so the value keeps any later
		// separators: "1_a_b" gives {1="a_b"}.
		return parseMap(text, split1, split2, Integer::valueOf, Function.identity());
	}

	public static Map<Short, Integer> parseMapByShortInt(String text, String split1, String split2) {
		return parseMap(text, split1, split2, Short::valueOf, Integer::valueOf);
	}

	public static Map<String, Integer> parseMapByStrInt(String text, String split1, String split2) {
		return parseMap(text, split1, split2, Function.identity(), Integer::valueOf);
	}

	/**
	 * 两级 map: 每项为 "外键_键_值_键_值...", 如 "1_2_3_4_5|7_2_1" 得 {1={2=3, 4=5}, 7={2=1}}
	 */
	public static Map<Integer, Map<Integer, Integer>> parseMapsByIntArray(String text, String split1, String split2) {
		Map<Integer, Map<Integer, Integer>> maps = new LinkedHashMap<Integer, Map<Integer, Integer>>();
		for (String part : parseListByString(text, split1)) {
			int[] array = parseArrayByInt(part, split2);
			// A part that holds no numbers, such as "_", yields an empty array and is skipped.
			if (array.length == 0) {
				continue;
			}
			Map<Integer, Integer> map = new LinkedHashMap<Integer, Integer>();
			// Pairs start at index 1, after the outer key. A trailing key with no value is
			// dropped: "1_2_3_4" gives {1={2=3}}. A repeated outer key replaces the earlier inner
			// map.
			for (int i = 1; i + 1 < array.length; i += 2) {
				map.put(array[i], array[i + 1]);
			}
			maps.put(array[0], map);
		}
		return maps;
	}

	/**
	 * parseMapsByIntArray 的逆向
	 */
	public static String parseStringByIntArray(Map<Integer, Map<Integer, Integer>> maps, String split1, String split2) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Integer, Map<Integer, Integer>> entry : maps.entrySet()) {
			if (sb.length() > 0) {
				sb.append(split1);
			}
			// Example: {1={2=3}} with "|" and "_" gives "1_2_3". A null inner map writes only the
			// key, which parses back as an empty inner map.
			sb.append(entry.getKey());
			if (entry.getValue() != null) {
				for (Map.Entry<Integer, Integer> item : entry.getValue().entrySet()) {
					sb.append(split2).append(item.getKey()).append(split2).append(item.getValue());
				}
			}
		}
		return sb.toString();
	}

	public static String formatArray(int[] array, String split) {
		StringBuilder sb = new StringBuilder();
		// A null array gives an empty string.
		for (int i = 0; array != null && i < array.length; i++) {
			if (i > 0) {
				sb.append(split);
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}

	public static String formatArray(long[] array, String split) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; array != null && i < array.length; i++) {
			if (i > 0) {
				sb.append(split);
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}

	public static String formatArray(Object[] array, String split) {
		return array == null ? "" : join(Arrays.asList(array), split);
	}

	public static String formatList(List<?> list, String split) {
		return join(list, split);
	}

	public static String formatSet(Set<?> set, String split) {
		return join(set, split);
	}

	/**
	 * "键split2值split1键split2值"
	 */
	public static String formatMap(Map<?, ?> map, String split1, String split2) {
		StringBuilder sb = new StringBuilder();
		if (map != null) {
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append(split1);
				}
				sb.append(entry.getKey()).append(split2).append(entry.getValue());
			}
		}
		return sb.toString();
	}

	/**
	 * 用分隔符连接各值
	 */
	public static String format(String split, Object... values) {
		// A StringBuffer is used because append is declared to take one.
		StringBuffer sb = new StringBuffer();
		append(sb, split, values);
		return sb.toString();
	}

	/**
	 * 把用分隔符连接的各值追加到 sb
	 */
	public static void append(StringBuffer sb, String split, Object... values) {
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(split);
			}
			// A null value is appended as the text "null".
			sb.append(values[i]);
		}
	}

	/**
	 * 显示长度: ASCII 字符算1, 其他字符(如汉字)算2
	 */
	public static int getLenght(String text) {
		if (text == null) {
			return 0;
		}
		int length = 0;
		// Steps by code point, so a character made of a surrogate pair counts once, as 2. Example:
		// "ab汉" gives 1 + 1 + 2 = 4.
		for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
			length += text.codePointAt(i) < 0x80 ? 1 : 2;
		}
		return length;
	}

	/**
	 * 是否整数(可带负号)
	 */
	public static boolean isNumeric(String text) {
		// \d matches only ASCII digits here, and neither "+" nor decimals are allowed. Length is
		// not limited, so a true result can still overflow int or long. Examples: "-12" is true,
		// "1.0" is false.
		return text != null && text.matches("-?\\d+");
	}

	/**
	 * URL 编码(UTF-8)
	 */
	public static String enUrlCode(String text) {
		if (text == null) {
			return "";
		}
		try {
			// URLEncoder uses form encoding, so a space becomes "+". The catch cannot trigger,
			// because UTF-8 support is required of every Java platform.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 服务器安装目录(进程工作目录), 以 / 结尾, 如 .../server_12/
	 */
	public static String getSysGamePath() {
		// Backslashes are turned into '/' so that Windows paths match the slash-ended format.
		// Example: "C:\srv" becomes "C:/srv/".
		String path = System.getProperty("user.dir").replace('\\', '/');
		return path.endsWith("/") ? path : path + "/";
	}

	private static <T> List<T> parseList(String text, String split, Function<String, T> parser) {
		List<T> list = new ArrayList<T>();
		// The empty result is a fresh ArrayList, so callers may add to it.
		if (text == null || text.isEmpty()) {
			return list;
		}
		// String.split drops trailing empty strings. Leading and middle empty parts are caught by
		// the isEmpty check below.
		for (String part : text.split(split)) {
			part = part.trim();
			if (!part.isEmpty()) {
				list.add(parser.apply(part));
			}
		}
		return list;
	}

	private static <K, V> Map<K, V> parseMap(String text, String split1, String split2, Function<String, K> keyParser,
			Function<String, V> valueParser) {
		Map<K, V> map = new LinkedHashMap<K, V>();
		for (String part : parseListByString(text, split1)) {
			// With limit 2, only the first split2 separates the key from the value. A part with no
			// split2 is skipped silently, and a later entry with the same key overwrites the
			// earlier one.
			String[] kv = part.split(split2, 2);
			if (kv.length == 2) {
				map.put(keyParser.apply(kv[0].trim()), valueParser.apply(kv[1].trim()));
			}
		}
		return map;
	}

	private static String join(Collection<?> collection, String split) {
		StringBuilder sb = new StringBuilder();
		if (collection != null) {
			Iterator<?> it = collection.iterator();
			while (it.hasNext()) {
				sb.append(it.next());
				// The separator goes only between elements, never after the last one.
				if (it.hasNext()) {
					sb.append(split);
				}
			}
		}
		return sb.toString();
	}

	private static int[] toIntArray(List<Integer> list) {
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}
}
