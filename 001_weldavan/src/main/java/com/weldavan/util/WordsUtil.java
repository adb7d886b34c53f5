package com.weldavan.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 文字检测工具: 敏感词、表情、字符规则
 * <p>
 * Words are compared in lower case. Smiles (emoticon codes) are cut out of the text before the
 * global words are searched, so an emoticon never counts as a sensitive word.
 */
public class WordsUtil {

	private static volatile List<String> smiles = Collections.emptyList();
	private static volatile List<String> equalsWords = Collections.emptyList();
	private static volatile List<String> containsWords = Collections.emptyList();

	/**
	 * 加载表情与全局敏感词, 各列表可为 null
	 */
	public static void init(List<String> smileList, List<String> equalsList, List<String> containsList) {
		smiles = copyLower(smileList);
		equalsWords = copyLower(equalsList);
		containsWords = copyLower(containsList);
	}

	/**
	 * 查全局敏感词
	 * @return 找到的第一个敏感词, 没有时为 null
	 */
	public static String filter(String text) {
		if (text == null) {
			return null;
		}
		String lower = text.toLowerCase(Locale.ROOT);
		for (String smile : smiles) {
			if (!smile.isEmpty()) {
				lower = lower.replace(smile, "");
			}
		}
		return filter(lower, equalsWords, containsWords);
	}

	/**
	 * 按给定词表查敏感词(词表为小写, 可为 null): 与 equalsWords 中的词完全相同, 或包含
	 * containsWords 中的词
	 * @return 找到的第一个敏感词, 没有时为 null
	 */
	public static String filter(String text, List<String> equalsWords, List<String> containsWords) {
		if (text == null) {
			return null;
		}
		String lower = text.trim().toLowerCase(Locale.ROOT);
		if (equalsWords != null && equalsWords.contains(lower)) {
			return lower;
		}
		if (containsWords != null) {
			for (String word : containsWords) {
				if (word != null && !word.isEmpty() && lower.contains(word)) {
					return word;
				}
			}
		}
		return null;
	}

	/**
	 * 列表内各词转小写
	 */
	public static void toLowerCase(List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			list.set(i, list.get(i).toLowerCase(Locale.ROOT));
		}
	}

	/**
	 * 是否只由英文字母和数字组成
	 */
	public static boolean isSimpleChar(String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		for (char c : text.toCharArray()) {
			if (!(isNum(c) || isUpperCase(c) || (c >= 'a' && c <= 'z'))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isUpperCase(char c) {
		return c >= 'A' && c <= 'Z';
	}

	public static boolean isNum(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * 是否含 emoji
	 */
	public static boolean checkEmjo(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
			int cp = text.codePointAt(i);
			if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 名字是否符合规则
	 */
	public static boolean checkName(String name, String regexName) {
		return name != null && name.matches(regexName);
	}

	/**
	 * 文字是否符合规则
	 * @param name true 时按名字规则检查, 否则按文本规则
	 */
	public static boolean checkText(String text, boolean name, String regexName, String regexText) {
		return text != null && text.matches(name ? regexName : regexText);
	}

	private static List<String> copyLower(List<String> list) {
		List<String> copy = new ArrayList<String>();
		if (list != null) {
			for (String word : list) {
				if (word != null) {
					copy.add(word.toLowerCase(Locale.ROOT));
				}
			}
		}
		return copy;
	}
}
